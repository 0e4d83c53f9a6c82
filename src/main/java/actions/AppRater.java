/*
 * Sends the user to the app's rating page, preferring the market: scheme and falling back to the
 * web store page.
 */
package actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class AppRater {
	/**
	 * Opens the app's store page, or its web page where no store app answers, and closes the
	 * dialog.
	 */
	public static void onRateClick(Context context, DialogInterface dialog, int which) {
		try {
			// Uses the running context's package name, so the link always matches the installed
			// application id.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
		// Runs after whichever start succeeded.
		dialog.dismiss();
	}
}
