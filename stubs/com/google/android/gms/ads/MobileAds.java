package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): initialization
 * completes at once with no mediation adapter.
 */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Initialization completes with no network work and an empty adapter map.
        AdLoadFailures.post(() -> listener.onInitializationComplete(
                () -> Collections.emptyMap()));
    }
}
