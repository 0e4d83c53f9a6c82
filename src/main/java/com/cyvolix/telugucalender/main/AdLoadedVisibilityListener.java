package com.cyvolix.telugucalender.main;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps one ad view id per instance; onAdLoaded() makes that view visible on the activity.
 */
class AdLoadedVisibilityListener extends AdListener {
    final MainActivity activity;
    final int viewId;

    AdLoadedVisibilityListener(MainActivity aThis, int id) {
        this.activity = aThis;
        this.viewId = id;
    }

    @Override
    public void onAdLoaded() {
        activity.findViewById(viewId).setVisibility(View.VISIBLE);
    }
}
