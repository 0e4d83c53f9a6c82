/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package com.google.android.gms.internal.ads;

import android.content.Context;

import rewarded.RewardAd;
import rewarded.RewardAdLoadCallback;

/** Loads a rewarded ad: the callback gets a blank ad at once. */
public final class Ij {
    public Ij(Context context, String adUnitId) {
    }

    public void b(mc request, RewardAdLoadCallback callback) {
        // The context, ad unit and request are ignored and a blank ad comes back at once, whereas
        // the SDK fetches rewarded ads from its server and calls back later.
        callback.onAdLoaded(new RewardAd());
    }
}
