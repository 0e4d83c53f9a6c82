/*
 * Every ad call goes straight to delegate, an oc created in the constructor with this view and the
 * ad type. Only layout and measuring are done here. With a visible child, measuring uses that
 * child. Otherwise it falls back to the delegate's AdDimensions in pixels, and then to zero,
 * before the suggested minimums and the parent's specs apply.
 */
package com.google.android.gms.ads;

import adcore.AdDimensions;
import adcore.AdEventCallback;

import adextras.AdEventSubscriber;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.Ja;
import com.google.android.gms.internal.ads.Jk;
import com.google.android.gms.internal.ads.oc;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

/**
 * Measures and lays out only its first child, centred; all other calls are passed on to delegate.
 */
public abstract class BaseAdView extends ViewGroup {
    @NotOnlyInitialized
    protected final oc delegate;

    protected BaseAdView(@RecentlyNonNull Context context, int adType) {
        super(context);
        this.delegate = new oc(this, adType);
    }

    protected BaseAdView(@RecentlyNonNull Context context, @RecentlyNonNull AttributeSet attributeSet, int adType) {
        super(context, attributeSet);
        // Passes the XML attributes and false on to oc along with the ad type.
        this.delegate = new oc(this, attributeSet, false, adType);
    }

    public void destroy() {
        this.delegate.c();
    }

    public void loadAd(@RecentlyNonNull AdRequest request) {
        this.delegate.e(request.requestData);
    }

    public void pause() {
        this.delegate.f();
    }

    public void resume() {
        this.delegate.g();
    }

    /**
     * The callback always reaches h. The two instanceof checks below add it to i and l only when
     * it also has those types.
     */
    public void setAdListener(@RecentlyNonNull AdEventCallback callback) {
        this.delegate.h(callback);
        // One callback may also be registered as Ja and as AdEventSubscriber when it implements
        // them.
        if (callback instanceof Ja) this.delegate.i((Ja) callback);

        if (callback instanceof AdEventSubscriber) this.delegate.l((AdEventSubscriber) callback);
    }

    public void setAdSize(@RecentlyNonNull AdDimensions size) {
        this.delegate.j(size);
    }

    public void setAdUnitId(@RecentlyNonNull String adUnitId) {
        this.delegate.k(adUnitId);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Other children are neither laid out nor measured, so only child 0 is ever visible.
        View view = getChildAt(0);
        // A 300-wide child in a 320-wide view gets a left of 10.
        if ((view != null) && (view.getVisibility() != View.GONE)) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int childLeft = (right - left - width) / 2;
            // Odd gaps round down. For example, a 51-high child in a 100-high view gets a top of
            // 24.
            int childTop = (bottom - top - height) / 2;
            view.layout(childLeft, childTop, width + childLeft, height + childTop);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        View view = getChildAt(0);
        int height;
        if ((view != null) && (view.getVisibility() != View.GONE)) {
            // The child is measured with the parent's own specs, so it is limited just as this
            // view is.
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        } else {
            AdDimensions size;
            // A NullPointerException from delegate.d() is logged and treated as having no size.
            try {
                size = this.delegate.d();
            } catch (NullPointerException e) {
                Jk.d("Unable to retrieve ad size.", e);
                size = null;
            }
            // For example, a 320 × 50 dp size on a density-2 screen gives 640 × 100 pixels.
            if (size != null) {
                Context localContext = getContext();
                width = size.getWidthInPixels(localContext);
                height = size.getHeightInPixels(localContext);
            } else {
                // With neither a child nor a size, both width and height are 0 before the minimums
                // apply.
                height = 0;
            }
        }
        // The suggested minimums come from the view's minWidth, minHeight and background.
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize keeps the wanted size within the parent's measure specs.
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }
}
