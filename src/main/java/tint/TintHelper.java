package tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class TintHelper
{
    // Returns null when either the tint list or the mode is missing
    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode)
    {
        // Without both a tint list and a mode there is no filter.
        if (colorStateList != null && mode != null) {
            // States the tint list does not cover resolve to 0, fully transparent.
            int colorForState = colorStateList.getColorForState(drawable.getState(), 0);
            return new PorterDuffColorFilter(colorForState, mode);
        }
        return null;
    }
}
