/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package rewarded;

import adsupport.AdLoadError;

/** Told how a rewarded ad load ended. */
public abstract class RewardAdLoadCallback {
    public void onAdLoaded(Object loadedAd) {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }
}
