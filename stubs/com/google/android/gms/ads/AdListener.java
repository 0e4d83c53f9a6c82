/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.ads;

import adcore.AdEventCallback;

/** The ad listener: onAdLoaded() is called when an ad has loaded. */
public abstract class AdListener implements AdEventCallback {
    /**
     * Only onAdLoaded exists here; the SDK's AdListener also has empty failure, open, click and
     * close callbacks.
     */
    @Override
    public void onAdLoaded() {
    }
}
