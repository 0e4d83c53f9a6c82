/*
 * Keeps a load result in slot 0 of an array shared with its creator: the loaded object on success,
 * or null plus a debug log on failure.
 */
package actions;

import android.util.Log;

import adsupport.AdLoadError;
import rewarded.RewardAd;
import rewarded.RewardAdLoadCallback;

class AdHolderCallback
		extends RewardAdLoadCallback {
	final RewardAd[] adHolder;

	AdHolderCallback(RewardAd[] adHolder) {
		super();
		this.adHolder = adHolder;
	}

	@Override
	public void onAdLoaded(Object loadedAd) {
		adHolder[0] = (RewardAd) loadedAd;
	}

	@Override
	public void onAdFailedToLoad(AdLoadError error) {
		adHolder[0] = null;
		Log.d("RewardedAd", "The rewarded ad failed to load. " + error.getMessage());
	}
}
