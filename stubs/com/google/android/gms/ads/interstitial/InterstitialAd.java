package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadFailures;
import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): every load fails, so no
 * interstitial ever exists to be shown.
 */
public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // No network request is made: the callback only ever gets a queued failure.
        AdLoadFailures.post(() -> callback.onAdFailedToLoad(AdLoadFailures.noFill()));
    }

    /**
     * The ad unit id.
     */
    public abstract String a();

    public abstract void show(Activity activity);
}
