/* Stand-in for part of the Google Mobile Ads SDK, which no registry here serves: no ad server is reached. */
package rewarded;

import android.app.Activity;

/** A loaded rewarded ad: showing it hands the reward to the listener at once. */
public final class RewardAd {
    public interface OnUserEarnedRewardListener {
        void onUserEarnedReward(String type, int amount);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Type and amount are fixed here, while the SDK reports the reward set for the ad unit.
        listener.onUserEarnedReward("reward", 1);
    }
}
