/*
 * Logs each earned reward's amount and type under the RewardedAd tag, and does nothing else.
 */
package actions;

import android.util.Log;

import rewarded.RewardAd;

public final class RewardListener implements RewardAd.OnUserEarnedRewardListener {
	/**
	 * The class holds no state, so one shared instance serves every rewarded ad.
	 */
	public static final RewardListener INSTANCE = new RewardListener();

	/**
	 * Private, so INSTANCE stays the only instance.
	 */
	private RewardListener() {
	}

	@Override
	public void onUserEarnedReward(String type, int amount) {
		Log.d("RewardedAd", "The user earned the reward: " + amount + " " + type);
	}
}
