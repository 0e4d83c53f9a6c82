/*
 * On click, raises launch_until_promt by 3 from its stored value, or from 3 if the key is absent.
 * So the first click stores 6 and the next stores 9.
 */
package actions;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class LaunchCountClickListener implements DialogInterface.OnClickListener {
	public final SharedPreferences prefs;
	public final SharedPreferences.Editor editor;

	public LaunchCountClickListener(SharedPreferences prefs, SharedPreferences.Editor editor) {
		this.prefs = prefs;
		this.editor = editor;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		editor.putLong("launch_until_promt", prefs.getLong("launch_until_promt", 3L) + 3L);
		editor.apply();
		editor.commit();
	}
}
