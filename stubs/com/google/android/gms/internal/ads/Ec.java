/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.internal.ads;

import adcore.VideoLifecycleListener;

/** Hands a video controller's callbacks to the app's listener. */
public final class Ec {
    public final VideoLifecycleListener listener;

    public Ec(VideoLifecycleListener listener) {
        this.listener = listener;
    }
}
