/*
 * Implements AdsProvider on top of the Google Mobile Ads SDK, keeping at most one banner in the
 * banner field and sending every full-screen ad call to the single interstitial object. Lifecycle
 * calls fan out to both: pause and resume reach the banner, if any, and the interstitial, while
 * destroyAllAds drops the banner and destroys the interstitial. initApp starts the SDK and passes
 * its completion to an InitializationForwarder holding this manager. Many provider hooks are empty
 * or return fixed answers.
 */
package com.valtavik.jallalor.utils.ads.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import ads.AdsManager;
import ads.AdsProvider;
import ads.GameScoreListener;

/**
 * The AdMob provider behind AdsManager: one banner per screen (AdmobAdViewWrapper) and one
 * interstitial and rewarded ad (AdmobInterstitial).
 */
public class AndroidAdManager implements AdsProvider {

    private static final String TAG = "AndroidAdManager";

    /**
     * A fallback image under the banner; a loaded banner hides it.
     */
    public ImageView imageView;

    public AdmobAdViewWrapper banner;

    public final AdmobInterstitial interstitial = new AdmobInterstitial();

    /**
     * Static, taking the manager and the status; it logs only the adapter names, the keys of the
     * status map.
     */
    public static void logAdapterStatuses(AndroidAdManager manager, InitializationStatus status) {
        Log.i(TAG, "Ads initialized, adapters : " + status.getAdapterStatusMap().keySet());
    }

    @Override
    public void initApp(Application application) {
        MobileAds.initialize(application, new InitializationForwarder(this));
    }

    @Override
    public void cleanOnInterstitialLoadedListener() {
        interstitial.cleanOnInterstitialLoadedListener();
    }

    @Override
    public void cleanAds(Activity activity) {
        destroyAllAds(activity);
    }

    /**
     * Puts a new banner at the bottom of the layout, replacing the banner of an earlier screen.
     */
    @Override
    public boolean createAds(Activity activity, ViewGroup adslayout, ViewGroup.LayoutParams params) {
        // The earlier banner is destroyed first, so two banners never run at once.
        if (banner != null) {
            banner.destroy();
        }
        // The height is treated as dp and turned into pixels with the screen density, then
        // truncated: 50 at density 2.0 gives 100.
        banner = AdmobAdViewWrapper.createAdview(activity, this, AdsManager.getConfig().getAdmobBannerKey(activity),
                (int) (getAdHeight(activity) * activity.getResources().getDisplayMetrics().density));
        adslayout.addView(banner.getView(), params);
        // Runs after addView, so the wrapper hears of the attach only once its view has a parent.
        banner.onAdAttachedToParent();
        return true;
    }

    @Override
    public void destroyAllAds(Activity activity) {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        // Passes true, where onDestroyActivity passes false and leaves the banner alone.
        interstitial.destroy(activity, true);
    }

    @Override
    public float getAdHeight(Activity activity) {
        return AdmobAdViewWrapper.getAdHeightImpl(activity);
    }

    @Override
    public String getCurrentAdSystem() {
        return "admob";
    }

    @Override
    public boolean hasAds() {
        return true;
    }

    @Override
    public void initAds(Activity activity) {
    }

    @Override
    public boolean loadAds(Activity activity) {
        // Short-circuits: it loads only when a banner exists and it asks for a forced load, and
        // returns false with no banner.
        return banner != null && banner.shouldForceBannerLoad() && banner.loadAd();
    }

    @Override
    public void loadInterstitialAds(Activity activity, boolean waitLooded, Runnable runnable) {
        // waitLooded is not passed on; only the activity and the runnable reach the interstitial.
        interstitial.loadInterstitial(activity, runnable);
    }

    @Override
    public void loadRewardVideoAds(Activity activity, GameScoreListener listener) {
        // Rewarded video also goes through the interstitial object, which holds both kinds of
        // full-screen ad.
        interstitial.createRewardVideo(activity, listener);
    }

    @Override
    public void moveAdsActivity(Activity activity) {
    }

    @Override
    public void onCreateActivity(Activity activity) {
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }

    @Override
    public void onDestroyActivity(Activity activity) {
        // The banner survives until destroyAllAds or the next createAds.
        interstitial.destroy(activity, false);
    }

    @Override
    public void onPauseActivity(Activity activity) {
        if (banner != null) {
            banner.pause();
        }
        interstitial.pause(activity);
    }

    @Override
    public void onResumeActivity(Activity activity) {
        if (banner != null) {
            banner.resume();
        }
        interstitial.resume(activity);
    }

    @Override
    public void onSartActivity(Activity activity) {
    }

    @Override
    public void onStopActivity(Activity activity) {
    }

    @Override
    public void resetConsent() {
    }

    @Override
    public boolean showInterstitialAds(Activity activity) {
        return interstitial.showInterstitial(activity);
    }

    @Override
    public boolean showMoreAppsAds(Activity activity) {
        return false;
    }

    @Override
    public void showRewardVideoAds(Activity activity) {
        interstitial.showRewardVideo(activity);
    }

    @Override
    public boolean showLowPriorityInterstitialAds(Activity activity, String placement) {
        return interstitial.showLowPriorityInterstitialAds(activity, placement);
    }

    @Override
    public boolean shouldUseNPA(Context context) {
        // Always true, so callers are told to request non-personalized ads whatever the context.
        return true;
    }

    @Override
    public boolean isAmazonAds(Activity act) {
        return false;
    }
}
