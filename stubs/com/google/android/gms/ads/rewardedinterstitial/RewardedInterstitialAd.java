package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadFailures;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): every load fails, so no
 * rewarded ad is ever shown and no reward earned.
 */
public abstract class RewardedInterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedInterstitialAdLoadCallback callback) {
        // Unlike the SDK, loads never reach a network, and the callback only gets a queued
        // failure.
        AdLoadFailures.post(() -> callback.onAdFailedToLoad(AdLoadFailures.noFill()));
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
