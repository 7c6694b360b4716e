/*
 * Supplies the ad settings the base provider asks for. Each getter answers on its own with a
 * constant, a value passed in or a base-class image, and none of them keeps state between calls.
 */
package ads.keys;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.valtavik.jallalor.utils.ads.impl.AbstractAdsCustomInfosProvider;

/**
 * The game's ad configuration. It holds no ad unit keys of its own: every network key is empty,
 * the cross-promotion images come from the base class.
 */
public final class BeloteAdsInfosProvider extends AbstractAdsCustomInfosProvider {

    /**
     * Interstitials go into the window's decor view, the top-level view above the activity's own
     * content.
     */
    @Override
    public ViewGroup getInterstitialParentView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Override
    public String getFacebookBannerId(Context context) {
        return "";
    }

    @Override
    public String getFacebookInterstitialId(Context context) {
        return "";
    }

    @Override
    public String getChartBoostInterstitialAppId() {
        return "";
    }

    @Override
    public String getCharBoostInterstitialAppSignature() {
        return "";
    }

    @Override
    public String getAdmobAppId() {
        return "";
    }

    @Override
    public String getAdmobBannerKey(Context context) {
        return "";
    }

    @Override
    public String getAdmobInterstitialKey(Context context) {
        return "";
    }

    @Override
    public String getAdmobNativeMenuBannerKey(Context context) {
        return "";
    }

    @Override
    public String getAdmobVideoLessIntersticialKey(Context context) {
        return "";
    }

    @Override
    public String getAdmobRewardedVideoKey(Context context) {
        return "";
    }

    @Override
    public String getAdinCubeAppId() {
        return "";
    }

    /**
     * The MoPub keys hand back whatever default the caller passes, where the other key getters
     * return a fixed value.
     */
    @Override
    public String getMopubInterstitialKey(Context context, String defaultValue) {
        return defaultValue;
    }

    @Override
    public String getMopubBannerKey(Context context, String defaultValue) {
        return defaultValue;
    }

    @Override
    public String getAmazonBannerKey() {
        return "";
    }

    @Override
    public String getMillenialBannerKey(Context context) {
        return "";
    }

    @Override
    public String getMillenialInterstitialKey(Context context) {
        return "";
    }

    @Override
    public String getMisterbellInterstitialKey(Context context) {
        return "";
    }

    @Override
    public String getMisterbellBannerKey(Context context) {
        return "";
    }

    /**
     * The interstitial uses the same image as the banner, taken from the base class, and has no
     * picture of its own.
     */
    @Override
    public int getInterstitialImage(Activity activity) {
        return getImageBanner(activity);
    }

    /**
     * The ask flag plays no part in the result.
     */
    @Override
    public String getMobFoxInventoryHash(Context context, boolean ask) {
        return "";
    }
}
