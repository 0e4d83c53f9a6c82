/*
 * Called on each start. The launch count is saved before the prompt check, so the launch that
 * shows the dialog is counted too. The same prefs and editor are handed to the dialog's listeners.
 */
package actions;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.cyvolix.telugucalender.R;

/**
 * The start-up step: counts each launch and, once the count reaches launch_until_promt and the
 * user has not said "no thanks", asks for a rating.
 */
public class AppInitializer {
	public static void initialize(Activity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = prefs.edit();
		// With the default threshold of 3, the first two launches store 1 and 2 and return early.
		// The third stores 3, and since 3 < 3 is false, the dialog is shown.
		long launchCount = prefs.getLong("launch_count", 0L) + 1;
		editor.putLong("launch_count", launchCount);
		editor.apply();
		// The threshold is read from preferences on every launch, so a stored launch_until_promt
		// replaces the default 3.
		if (prefs.getBoolean("dontshowagain", false) || launchCount < prefs.getLong("launch_until_promt", 3L)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, new DialogClickListener(activity))
				.setNeutralButton(R.string.rate_later, new LaunchCountClickListener(prefs, editor))
				.setNegativeButton(R.string.rate_never, new DialogClickListener(editor))
				.show();
	}
}
