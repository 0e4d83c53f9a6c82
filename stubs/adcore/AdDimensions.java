/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package adcore;

import android.content.Context;

/** A banner size in dp. */
public final class AdDimensions {
    private final int width;
    private final int height;

    public AdDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        // Scales by density alone, unlike the SDK's AdSize, which gives full-width sizes the
        // screen's width.
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
