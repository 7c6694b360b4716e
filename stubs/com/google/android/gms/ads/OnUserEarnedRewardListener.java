package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): called when a rewarded
 * ad is watched, which never happens here.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
