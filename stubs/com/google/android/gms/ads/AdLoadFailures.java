/*
 * This class has no SDK counterpart. Failures are always queued on the main looper, never run
 * inline.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): no ad network is
 * reached. Every load is answered with a "no fill" failure, posted on the main thread as the SDK
 * answers, so no ad is ever loaded or shown.
 */
public final class AdLoadFailures {
    private AdLoadFailures() {
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad network in this build");
    }

    public static void post(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }
}
