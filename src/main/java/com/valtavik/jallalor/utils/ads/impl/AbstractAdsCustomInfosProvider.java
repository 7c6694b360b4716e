/*
 * Base ad configuration in which subclasses supply the per-network keys and ids. It also
 * implements two shared helpers: getImageBanner randomly picks a house-ad image id, and
 * getAdlessURL turns such an id into a store link. The image ids that getImageBanner can return
 * are exactly the ones getAdlessURL matches, so every banner it picks maps to a fixed details
 * link. Any other id falls back to ActionUtils.getAdlessAppUrl.
 */
package com.valtavik.jallalor.utils.ads.impl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.util.ActionUtils;

import ads.AdsConfig;

import java.util.Random;

public abstract class AbstractAdsCustomInfosProvider implements AdsConfig {

    public String getAdmobPublisherId() {
        return "pub-0000000000000000";
    }

    public abstract ViewGroup getInterstitialParentView(Activity activity);

    public abstract String getFacebookBannerId(Context context);

    public abstract String getFacebookInterstitialId(Context context);

    public abstract String getChartBoostInterstitialAppId();

    public abstract String getCharBoostInterstitialAppSignature();

    public abstract String getAdmobAppId();

    @Override
    public abstract String getAdmobBannerKey(Context context);

    @Override
    public abstract String getAdmobInterstitialKey(Context context);

    public abstract String getAdmobNativeMenuBannerKey(Context context);

    @Override
    public abstract String getAdmobVideoLessIntersticialKey(Context context);

    @Override
    public abstract String getAdmobRewardedVideoKey(Context context);

    public abstract String getAdinCubeAppId();

    public abstract String getMopubInterstitialKey(Context context, String defaultValue);

    public abstract String getMopubBannerKey(Context context, String defaultValue);

    public abstract String getAmazonBannerKey();

    public String getStartAppId(Context context) {
        return null;
    }

    public abstract String getMillenialBannerKey(Context context);

    public abstract String getMillenialInterstitialKey(Context context);

    public abstract String getMisterbellInterstitialKey(Context context);

    public abstract String getMisterbellBannerKey(Context context);

    @Override
    public abstract int getInterstitialImage(Activity activity);

    public abstract String getMobFoxInventoryHash(Context context, boolean ask);

    /**
     * Each matched id calls ActionUtils.ensureGameApplication before its fixed link is returned.
     * An id not listed falls through to the generic adless link.
     */
    @Override
    public String getAdlessURL(Activity activity, int imgId) {
        if (imgId == 2131230815) {
            ActionUtils.ensureGameApplication(activity);
            return "market://details?id=com.valtavik.ta";
        } else if (imgId == 2131230808) {
            ActionUtils.ensureGameApplication(activity);
            return "market://details?id=com.valtavik.solitaire";
        } else if (imgId == 2131230809) {
            ActionUtils.ensureGameApplication(activity);
            return "market://details?id=com.valtavik.adless.jallalor";
        } else if (imgId == 2131230814) {
            ActionUtils.ensureGameApplication(activity);
            return "market://details?id=com.valtavik.president";
        }

        return ActionUtils.getAdlessAppUrl(activity);
    }

    /**
     * The returned value is one of the ids getAdlessURL recognises, so the caller can pass it
     * straight back to that method.
     */
    @Override
    public int getImageBanner(Activity activity) {
        int lBanner = -1;

        // The draw gives 0 to 4. Cases 0 to 2 each get one value, while 3 and 4 both land in
        // default, so default is chosen two times in five.
        int alea = new Random().nextInt(5);

        switch (alea) {
            case 0:
                // Each case checks the current store URL so that, where possible, it avoids
                // choosing the id tied to that URL. When the URL matches, it picks an alternate id
                // instead.
                if (!ActionUtils.getStoreUrl(activity).contains("valtavik.jallalor")) {
                    lBanner = 2131230809;
                } else {
                    lBanner = 2131230815;
                }
                break;
            case 1:
                if (!ActionUtils.getStoreUrl(activity).contains("valtavik.president")) {
                    lBanner = 2131230814;
                } else {
                    lBanner = 2131230815;
                }
                break;

            case 2:
                if (!ActionUtils.getStoreUrl(activity).contains("valtavik.solitaire")) {
                    lBanner = 2131230808;
                } else {
                    lBanner = 2131230815;
                }
                break;
            default:
                if (!ActionUtils.getStoreUrl(activity).contains("valtavik.ta")) {
                    lBanner = 2131230815;
                } else {
                    lBanner = 2131230808;
                }
                break;
        }

        return lBanner;
    }
}
