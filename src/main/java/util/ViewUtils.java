/*
 * Both ids must resolve in the activity's current layout, because each result is used without a
 * null check.
 */
package util;

import android.app.Activity;

public class ViewUtils {
    /**
     * Sets the visibility of two views of the activity at once.
     */
    public static void setVisibility(Activity activity, int firstId, int firstVisibility, int secondId, int secondVisibility) {
        activity.findViewById(firstId).setVisibility(firstVisibility);
        activity.findViewById(secondId).setVisibility(secondVisibility);
    }
}
