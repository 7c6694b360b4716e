/*
 * Holds an ad manager and an activity, so that dispatch can pass both, together with the given
 * SeatCtrl, to AndroidAdManager.handleConsentInfo.
 */
package com.valtavik.jallalor.utils.ads.impl;

import android.app.Activity;

import game.SeatCtrl;

public final class AdManagerBinding {

    public final AndroidAdManager adManager;
    public final Activity activity;

    public AdManagerBinding(AndroidAdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    public final void dispatch(SeatCtrl seatCtrl) {
        AndroidAdManager.handleConsentInfo(adManager, activity, seatCtrl);
    }

}
