/*
 * Receives the Google Mobile Ads initialization-complete callback and hands the resulting status,
 * along with the stored ad manager, to AndroidAdManager.logAdapterStatuses.
 */
package com.valtavik.jallalor.utils.ads.impl;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitializationForwarder implements OnInitializationCompleteListener {

    public final AndroidAdManager adManager;

    public InitializationForwarder(AndroidAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AndroidAdManager.logAdapterStatuses(adManager, status);
    }
}
