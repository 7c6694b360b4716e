/*
 * Contract an ad network implementation fulfils for AdsManager: creating and removing banners
 * inside a ViewGroup, and showing interstitial, low-priority, rewarded video and more-apps ads. It
 * also carries hooks that mirror Activity lifecycle callbacks, plus a consent reset and context
 * queries.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

public interface AdsProvider {

    // call on application Init
    void initApp(Application application);

    void cleanOnInterstitialLoadedListener();

    void cleanAds(final Activity activity);

    /**
     * AdsManager passes MarginLayoutParams here and ignores the boolean result.
     */
    boolean createAds(Activity activity, ViewGroup adslayout, ViewGroup.LayoutParams params);

    void destroyAllAds(Activity activity);

    float getAdHeight(Activity activity);

    String getCurrentAdSystem();

    boolean hasAds();

    void initAds(Activity activity);

    boolean loadAds(Activity activity);

    /**
     * AdsManager.loadInterstitialAds passes null for the Runnable.
     */
    void loadInterstitialAds(Activity activity, boolean waitLooded, Runnable runnable);

    void loadRewardVideoAds(final Activity activity, final GameScoreListener listener);

    void moveAdsActivity(Activity activity);

    void onCreateActivity(Activity activity);

    boolean onBackPressed(Activity activity);

    void onDestroyActivity(Activity activity);

    void onPauseActivity(Activity activity);

    void onResumeActivity(Activity activity);

    void onSartActivity(Activity activity);

    void onStopActivity(Activity activity);

    void resetConsent();

    boolean showInterstitialAds(Activity activity);

    boolean showMoreAppsAds(Activity activity);

    void showRewardVideoAds(final Activity activity);

    /**
     * AdsManager calls this only after its own pause and per-placement timing checks pass.
     */
    boolean showLowPriorityInterstitialAds(Activity activity, String placement);

    boolean shouldUseNPA(Context context);

    boolean isAmazonAds(Activity act);
}
