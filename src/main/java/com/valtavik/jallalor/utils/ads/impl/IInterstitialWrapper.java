/*
 * Declares what an ad provider offers: creating, loading and showing interstitials, including a
 * low-priority show per placement, creating and showing reward videos, and pause, resume and
 * destroy hooks tied to an activity.
 */
package com.valtavik.jallalor.utils.ads.impl;

import android.app.Activity;

import ads.GameScoreListener;

public interface IInterstitialWrapper {
    void cleanOnInterstitialLoadedListener();

    void createInterstitial(Activity activity);

    void createRewardVideo(Activity activity, GameScoreListener callback);

    void destroy(Activity context, boolean forceDestroy);

    boolean isLoaded();

    void loadInterstitial(Activity context, Runnable callback);

    boolean showLowPriorityInterstitialAds(Activity app, String adsPlacement);

    void pause(Activity app);

    void resume(Activity app);

    boolean showInterstitial(Activity context);

    void showRewardVideo(Activity context);

    void updateIntersticial(Activity context, boolean videoless);
}
