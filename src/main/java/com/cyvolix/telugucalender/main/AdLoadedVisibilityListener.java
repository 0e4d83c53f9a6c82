package com.cyvolix.telugucalender.main;

import android.view.View;

/**
 * Keeps one ad view id per instance; k() makes that view visible on the activity.
 */
class AdLoadedVisibilityListener extends D0.b_2 {
    final MainActivity activity;
    final int viewId;

    AdLoadedVisibilityListener(MainActivity aThis, int id) {
        this.activity = aThis;
        this.viewId = id;
    }

    @Override
    public void k() {
        activity.findViewById(viewId).setVisibility(View.VISIBLE);
    }
}
