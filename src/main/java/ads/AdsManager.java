/*
 * Static front for ad handling that forwards create, load, show and reset calls to the single
 * AdsProvider held in adsManager, adding guards of its own. The paused flag blocks creating,
 * loading and showing, loadAds also needs a connected network, and low-priority interstitials are
 * rate-limited per placement. Counters live in static fields; initAds restores them from default
 * shared preferences and saveCounters writes them back, so initAds should run before the first
 * createAds. When no provider is set, most forwarding methods log a warning and then do nothing or
 * return 0 or false.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

import app.ads.AppServices;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.JallalorActivity;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AdsManager
{
    public static AdsProvider adsManager;
    public static int loadCounter;

    /**
     * -1 marks a time as not set; of these only lastLowPriorityShown is persisted, under the key
     * LSInterst.
     */
    public static long lastRefreshTime=-1, lastLowPriorityShown=-1,lastInterstitialShown=-1;

    public static int interstitialCounter;

    /**
     * Per-placement time of the last low-priority show, compared against System.currentTimeMillis
     * by canShowLowPriority; null or -1 entries count as never shown.
     */
    public static final HashMap<String, Long> lastLowPriorityShownTimes = new HashMap<>();

    public static boolean adsEnabled, paused, initialized=false;

    public static AdsConfig config;

    public static final ArrayList<AdsDestroyable> destroyables = new ArrayList<>();


    /**
     * Refused entirely while paused; after the provider builds the ads, the counters are saved, so
     * their values are persisted after every creation.
     */
    public static void createAds(Activity activity, ViewGroup adslayout, ViewGroup.MarginLayoutParams params)
    {
        if(paused) {
            Log.i("Ads", "Create refused because paused");
        }else {
            if (adsManager != null) {
                adsManager.createAds(activity, adslayout,params);
                saveCounters(activity);
            } else {
                Log.w("Ads", "No ad manager (createAds-3) !!");
            }
        }
    }

    public static void resetAds(JallalorActivity activity)
    {
        if (adsManager != null) {
            adsManager.destroyAllAds(activity);
        }
        // Iterates over an array copy, so a destroy call that changes destroyables does not break
        // the loop; the list is emptied only after every entry has run.
        for(AdsDestroyable destroyable : destroyables.toArray(new AdsDestroyable[destroyables.size()]))
        {
            destroyable.destroy();
        }
        destroyables.clear();
        Log.i("Ads","Reset refresh time... ");
        // -1 marks that no refresh has happened since the reset.
        lastRefreshTime = -1;
    }

    public static float getAdHeight(Activity activity) {
        if (adsManager != null) {
            return adsManager.getAdHeight(activity);
        } else {
            Log.w("Ads", "No ad manager  (getAdHeight) !!");
            return 0;
        }
    }

    public static AdsConfig getConfig() {
        // Without a set config, a new AppServices is built on every call, so callers do not share
        // one instance.
        return config == null ? new AppServices(4) : config;
    }

    public static boolean hasAds() {
        if (adsManager != null) {
            return adsManager.hasAds();
        } else {
            Log.w("Ads", "No ad manager  (hasAds) !!");
            return false;
        }
    }

    public static void initAds(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        prefs.getString("adcode","");
        // Defaults are 0, 0 and -1, which match the in-memory defaults; calling saveCounters
        // before this would overwrite the stored values with them.
        loadCounter = prefs.getInt("LCounter",0);
        interstitialCounter = prefs.getInt("ICounter",0);

        lastLowPriorityShown = prefs.getLong("LSInterst",-1L);

        if (adsManager != null) {
            adsManager.initAds(activity);
        }
    }


    public static boolean isInternetAvailable(Activity activity){
        try {
            ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // offline; any exception also yields false.
            return networkInfo != null && networkInfo.isConnected();
        }catch(Exception ex)
        {
            Log.e("Ads","Cannot check internet connectivity",ex);
        }
        return false;
    }

    public static void loadAds(Activity activity) {

        // Connectivity is checked before the paused flag, so offline calls return without logging
        // the pause.
        if(!isInternetAvailable(activity))
        {
            // internet not available
            Log.e("Ads",">>> No internet connection (cannot load banner)");
            return;
        }

        if(paused) {
            Log.i("Ads", "LoadAds refused because paused");
        }else {
            if (adsManager != null) {
                adsManager.loadAds(activity);
            } else {
                Log.w("Ads", "No ad manager (loadAds) !!");
            }
        }
    }


    public static void loadInterstitialAds(Activity activity, boolean waitLooded) {
        if(paused) {
            // nothing is loaded while paused
        }else {
            if (adsManager != null) {
                // No completion Runnable is passed to the provider.
                adsManager.loadInterstitialAds(activity, waitLooded,null);
            } else {
                Log.w("Ads", "No ad manager (loadInterstitialAds) !!");
            }
        }
    }


    public static void moveAdsActivity(AbstractJallalorActivity activity) {
        if (adsManager != null) {
            adsManager.moveAdsActivity(activity);
        } else {
            Log.w("Ads", "No ad manager (moveAdsActivity) !!");
        }
    }

    public static void saveCounters(Activity activity)
    {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("LCounter",loadCounter);
            editor.putInt("ICounter",interstitialCounter);
            editor.putLong("LSInterst",lastLowPriorityShown);
            // apply writes in the background, so a failure to persist is not seen here; the catch
            // only covers errors raised while getting or editing the preferences.
            editor.apply();
        }catch(Exception ex)
        {
            Log.w("Ads","Cannot save counters : "+ex.getMessage());
        }
    }

    public static boolean isAdsSupported() {
        // Ads count as unsupported on API level 26 (Android O) even when adsEnabled is true.
        return adsEnabled && Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
    }

    public static boolean canShowLowPriority(String placement) {
        Long lastShow = lastLowPriorityShownTimes.get(placement);
        long lastPlacementShow = lastShow == null ? -1 : lastShow;
        long time = System.currentTimeMillis();

        // A show of any placement within the last 240000 ms (4 minutes) blocks every placement.
        for(Long v : AdsManager.lastLowPriorityShownTimes.values()) {
            if (v != null && v != -1 && time - v < 240000L) {
                return false;
            }
        }

        // The same placement then needs strictly more than 780000 ms (13 minutes): shown 5 minutes
        // ago, 300000 passes the 4-minute check above but fails this one, so the result is false.
        return lastPlacementShow == -1 || time - lastPlacementShow > 780000L;
    }

    public static void showInterstitialAds(AbstractJallalorActivity activity) {
        // Silently skipped when activity is null or ads are paused.
        if (activity != null && !paused) {
            if (adsManager != null) {
                adsManager.showInterstitialAds(activity);
            } else {
                Log.w("Ads", "No ad manager (showIntersticialAds) !!");
            }
        }
    }

    public static boolean showLowPriorityAds(AbstractJallalorActivity activity, String placement) {
        if (paused) {
            Log.w("Ads", ">>> Dont show low priority interstitial ads - paused : " + paused);
            return false;
        }
        if (!canShowLowPriority(placement)) {
            StringBuilder buff = new StringBuilder();
            buff.append(">>> Dont show low priority interstitial ads ");
            long lastTime = -1;
            // The reported wait uses the newest time across all placements, not only the one asked
            // for.
            for(Long v : lastLowPriorityShownTimes.values()) {
                if (v != null && v > lastTime) {
                    lastTime = v;
                }
            }
            // Integer division floors the minutes: a last show 5 minutes ago gives (780000 -
            // 300000) / 60000 = 8.
            buff.append((780000L + lastTime - System.currentTimeMillis()) / 60000L).append(" minutes left");
            Log.w("Ads", buff.toString());
            return false;
        }
        if (adsManager != null) {
            return adsManager.showLowPriorityInterstitialAds(activity,placement);
        } else {
            Log.w("Ads", "No ad manager (showLowPriorityIntersticialAds) !!");
            return false;
        }
    }
}
