package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): the reward of a watched
 * ad.
 */
public interface RewardItem {
}
