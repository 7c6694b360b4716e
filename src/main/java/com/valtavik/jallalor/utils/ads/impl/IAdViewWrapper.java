/*
 * Declares the calls one banner view answers; AndroidAdManager makes several of the same calls
 * (getView, onAdAttachedToParent, loadAd, shouldForceBannerLoad, pause, resume) on its
 * AdmobAdViewWrapper.
 */
package com.valtavik.jallalor.utils.ads.impl;

import android.app.Activity;
import android.view.View;

/**
 * One banner view of an ad network: loading, its height, and the pause and resume of its
 * activity.
 */
public interface IAdViewWrapper {
    float getAdHeight(Activity activity);

    int getNumLoadedAds();

    View getView();

    boolean loadAd();

    void onAdAttachedToParent();

    void beforeAdDetachedToParent();

    void pause();

    boolean shouldForceBannerLoad();

    void resetNumLoadedAds();

    void resume();

    boolean canMoveAdView();

    boolean isNative();
}
