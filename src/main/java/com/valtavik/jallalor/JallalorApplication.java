/*
 * Concrete application class that inherits all startup logic and supplies the two factories, each
 * call returning a new AndroidAdManager or BeloteAdsInfosProvider.
 */
package com.valtavik.jallalor;

import com.valtavik.jallalor.utils.ads.impl.AndroidAdManager;

import ads.keys.BeloteAdsInfosProvider;

public class JallalorApplication extends AbstractJallalorApplication {
    @Override
    public final AndroidAdManager createAdManager() {
        return new AndroidAdManager();
    }

    @Override
    public final BeloteAdsInfosProvider createTracker() {
        return new BeloteAdsInfosProvider();
    }
}
