/*
 * One listener class whose behavior is fixed by the constructor used. Mode 0 holds a Context and
 * forwards each click to AppRater.onRateClick. Mode 1 holds an editor and saves dontshowagain as
 * true, skipping a null editor. The target is cast according to mode, so the two must match.
 */
package actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class DialogClickListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final Object target;

	// constructor: mode=0
	public DialogClickListener(Context context) {
		this.mode = 0;
		this.target = context;
	}

	// constructor: mode=1
	public DialogClickListener(SharedPreferences.Editor editor) {
		this.mode = 1;
		this.target = editor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0:
				final Context context = (Context) target;
				AppRater.onRateClick(context, dialog, which);
				break;
			case 1:
				final SharedPreferences.Editor editor = (SharedPreferences.Editor) target;

				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
					editor.apply();
				}
				break;
		}
	}


}
