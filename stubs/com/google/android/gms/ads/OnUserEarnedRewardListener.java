// Stand-in for the Google Mobile Ads SDK (not the real SDK): the reward listener of RewardedAd.show.
// No rewarded ad is ever shown, so it is never called.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    /**
     * Takes no RewardItem, unlike the SDK's listener.
     */
    void onUserEarnedReward();
}
