/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.internal.ads;

import android.util.AttributeSet;
import android.view.ViewGroup;

import adcore.AdDimensions;
import adcore.AdEventCallback;
import adextras.AdEventSubscriber;

/** A banner view's state: a load calls its listener's onAdLoaded() at once, with a blank ad. */
public final class oc {
    private final ViewGroup view;
    private AdEventCallback listener;
    private AdDimensions size;
    private String adUnitId;

    public oc(ViewGroup view, int adType) {
        this.view = view;
    }

    public oc(ViewGroup view, AttributeSet attributeSet, boolean isInterstitial, int adType) {
        this.view = view;
    }

    public void c() {
        listener = null;
    }

    public AdDimensions d() {
        return size;
    }

    public void e(mc request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void f() {
    }

    public void g() {
    }

    public void h(AdEventCallback callback) {
        listener = callback;
    }

    public void i(Ja appEventListener) {
    }

    public void j(AdDimensions adSize) {
        size = adSize;
        view.requestLayout();
    }

    public void k(String unitId) {
        adUnitId = unitId;
    }

    public void l(AdEventSubscriber subscriber) {
    }
}
