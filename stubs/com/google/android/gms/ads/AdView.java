/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/** A banner view for layouts. */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context, 0);
    }

    /**
     * Only the one- and two-argument constructors exist; the SDK's AdView also has one taking a
     * default style.
     */
    public AdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }
}
