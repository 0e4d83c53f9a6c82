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
 * Measures and lays out only its first child, centred; all other calls are passed on to c.
 */
public abstract class e_2 extends ViewGroup {
    @NotOnlyInitialized
    protected final oc c;

    protected e_2(@RecentlyNonNull Context context, int adType) {
        super(context);
        this.c = new oc(this, adType);
    }

    protected e_2(@RecentlyNonNull Context context, @RecentlyNonNull AttributeSet attributeSet, int adType) {
        super(context, attributeSet);
        this.c = new oc(this, attributeSet, false, adType);
    }

    public void a() {
        this.c.c();
    }

    public void b(@RecentlyNonNull d_2 request) {
        this.c.e(request.a);
    }

    public void c() {
        this.c.f();
    }

    public void d() {
        this.c.g();
    }

    public void e(@RecentlyNonNull AdEventCallback callback) {
        this.c.h(callback);
        // One callback may also be registered as Ja and as AdEventSubscriber when it implements
        // them.
        if (callback instanceof Ja) this.c.i((Ja) callback);

        if (callback instanceof AdEventSubscriber) this.c.l((AdEventSubscriber) callback);
    }

    public void f(@RecentlyNonNull AdDimensions size) {
        this.c.j(size);
    }

    public void g(@RecentlyNonNull String adUnitId) {
        this.c.k(adUnitId);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View view = getChildAt(0);
        // 8 is View.GONE. A 300-wide child in a 320-wide view gets a left of 10.
        if ((view != null) && (view.getVisibility() != 8)) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int childLeft = (right - left - width) / 2;
            int childTop = (bottom - top - height) / 2;
            view.layout(childLeft, childTop, width + childLeft, height + childTop);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        View view = getChildAt(0);
        int height;
        if ((view != null) && (view.getVisibility() != 8)) {
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        } else {
            AdDimensions size;
            // A NullPointerException from c.d() is logged and treated as having no size.
            try {
                size = this.c.d();
            } catch (NullPointerException e) {
                Jk.d("Unable to retrieve ad size.", e);
                size = null;
            }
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
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize keeps the wanted size within the parent's measure specs.
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }
}
