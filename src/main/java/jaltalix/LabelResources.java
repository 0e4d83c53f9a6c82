/*
 * Supplies resource identifiers by position: two twelve-entry arrays of string and drawable ids,
 * and getLabel, which maps a position from 0 to 11 to a string resolved through the given
 * activity.
 */
package jaltalix;

import android.app.Activity;

public class LabelResources {

    public static int[] stringIds = new int[]{
            2131820699, 2131820849, 2131820700,
            2131820666, 2131820824, 2131820841,
            2131820848, 2131820671, 2131820631,
            2131820667, 2131820694, 2131820664
    };

    public static int[] drawableIds = new int[]{
        2131230901, 2131230946, 2131230902,
            2131230885, 2131230937, 2131230944, 2131230945,
            2131230887, 2131230854, 2131230886, 2131230900, 2131230884
    };

    /**
     * A position outside 0 to 11 returns the literal "error" without touching the activity;
     * otherwise the chosen id is resolved with getString.
     */
    public static String getLabel(final Activity activity, final int position){
        final int id;
        switch (position){
            case 0:id = 2131820705;break;
            case 1:id = 2131820704;break;
            case 2:id = 2131820708;break;
            case 3:id = 2131820701;break;
            case 4:id = 2131820709;break;
            case 5:id = 2131820707;break;
            case 6:id = 2131820706;break;
            case 7:id = 2131820702;break;
            case 8:id = 2131820712;break;
            case 9:id = 2131820711;break;
            case 10:id = 2131820710;break;
            case 11:id = 2131820703;break;
            default:return "error";
        }
        return activity.getString(id);
    }
}
