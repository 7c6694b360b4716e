/*
 * Wraps Google Mobile Ads interstitial and rewarded-interstitial loading for the game, holding one
 * interstitial and one reward ad plus a weak reference to the activity they were requested for.
 * Callers can show an ad directly through showInterstitial or showLowPriorityInterstitialAds. They
 * can also post a LoadInterstitialRunnable through loadInterstitial, which decides on the UI
 * thread whether to run a waiting callback, keep the current ad or request a new one. The flags
 * shouldReload, adReceived and showNow, with the AdsManager statics interstitialCounter,
 * lastInterstitialShown, paused and destroyables, coordinate these paths. A reward ad dropped
 * before it is earned may still grant a replacement reward through the game listener.
 */
package com.valtavik.jallalor.utils.ads.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.library.common.AbstractGameActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import ads.AdsDestroyable;
import ads.AdsManager;
import ads.AdsProvider;
import ads.GameScoreListener;

import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.GameFinishedListener;
import app.util.ActionUtils;

import java.lang.ref.WeakReference;

public class AdmobInterstitial implements IInterstitialWrapper, AdsDestroyable {

    private static final String TAG = "AdsInterstitialAdmob";

    /**
     * When true, getIntersticialKey prefers the videoless ad unit key; updateIntersticial changes
     * it and reloads when needed.
     */
    boolean videoless;
    InterstitialAd interstitial;
    /**
     * Activity of the latest interstitial or reward request; createRewardVideo overwrites it too,
     * so both ad kinds share it when destroy(Activity, boolean) and LoadInterstitialRunnable check
     * which activity an ad belongs to.
     */
    WeakReference<Activity> mInterstitialActivityWeakRef;

    /**
     * adReceived is set when createInterstitial's load succeeds; shouldReload marks the held ad as
     * shown or failed so the runnable requests a fresh one; showNow makes createInterstitial's
     * callback show the ad as soon as it arrives.
     */
    private boolean adReceived, shouldReload, showNow;

    /**
     * Listener for the pending reward ad; the load, reward and destroy paths all cast it to
     * GameFinishedListener, so any other type fails with a ClassCastException.
     */
    private GameScoreListener ownRewardVideoListener;

    private RewardedInterstitialAd videoAd;

    /**
     * Run by LoadInterstitialRunnable in place of a new request when an ad is already held for the
     * same activity.
     */
    private Runnable onInterstitialLoaded;

    @Override
    public void cleanOnInterstitialLoadedListener() {
        Log.d(TAG, "Clean insterstitial listener");
        onInterstitialLoaded = null;
    }

    @Override
    public void createInterstitial(Activity activity) {
        // destroy() also tears down any reward ad, which can grant its replacement reward, and
        // removes this object from AdsManager.destroyables until it is added again at the end.
        if (interstitial != null) {
            destroy();
        }

        mInterstitialActivityWeakRef = new WeakReference<>(activity);

        AdsProvider adsManager = AdsManager.adsManager;
        // When the ads manager asks for non-personalized ads, the request carries the extra npa=1;
        // with no manager the request stays personalized.
        boolean useNonPersonalize = adsManager == null ? false : adsManager.shouldUseNPA(activity);
        Bundle bundle = new Bundle();
        if (useNonPersonalize) {
            bundle.putString("npa", "1");
        }

        AdRequest adRequest = new AdRequest.Builder()
                .b(bundle)
                .build();

        final String key = getIntersticialKey(activity);
        InterstitialAd.load(activity,
                key,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded( InterstitialAd ad) {
                        interstitial = ad;
                        adReceived = true;
                        // A show asked for before the ad arrived happens here, counted like other
                        // shows, and only while the requesting activity is still reachable.
                        if (showNow) {
                            if (mInterstitialActivityWeakRef.get() != null) {
                                setShouldReload(true);
                                // increment interstitial counter
                                AdsManager.interstitialCounter += 1;
                                interstitial.show(mInterstitialActivityWeakRef.get());
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad( LoadAdError loadAdError) {
                        Log.e(TAG, "CANNOT Load Interstitial  : " + loadAdError);
                        // Setting shouldReload lets the next LoadInterstitialRunnable request
                        // again instead of waiting on a failed ad.
                        interstitial = null;
                        setShouldReload(true);
                    }
                });
        AdsManager.destroyables.add(this);
    }

    @Override
    public void createRewardVideo(Activity activity, GameScoreListener callback) {
        if (videoAd != null) {
            videoAd = null;
        }


        AdsProvider adsManager = AdsManager.adsManager;
        boolean useNonPersonalize = adsManager == null ? false : adsManager.shouldUseNPA(activity);
        Bundle bundle = new Bundle();
        if (useNonPersonalize) {
            bundle.putString("npa", "1");
        }

        ownRewardVideoListener = callback;

        AdRequest adRequest = new AdRequest.Builder()
                .b(bundle)
                .build();
        final String key = AdsManager.getConfig().getAdmobRewardedVideoKey(activity);
        RewardedInterstitialAd.load(activity,
                key,
                adRequest,
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded( RewardedInterstitialAd ad) {
                        videoAd = ad;

                        Log.d(TAG, "Reward : onRewardedVideoAdLoaded");
                        // The loaded reward ad is shown at once only while the listener's dialog
                        // is showing and its panel has an activity; otherwise it is just kept for
                        // showRewardVideo.
                        if (ownRewardVideoListener != null) {
                            GameFinishedListener lastListener =  (GameFinishedListener) ownRewardVideoListener;
                            Dialog dlg = (Dialog) lastListener.gameRef.get();
                            JallalorGameView panel = (JallalorGameView) lastListener.panelRef.get();
                            if (dlg != null && panel != null && panel.getActivity() != null && dlg.isShowing()) {
                                AbstractJallalorActivity jallalorActivity = panel.getActivity();
                                // The restore point is saved before the ad takes the screen, and
                                // only a JallalorActivity supports it.
                                if (jallalorActivity != null && jallalorActivity instanceof JallalorActivity) {
                                    ((JallalorActivity) jallalorActivity).saveRestorePoint();
                                }
                                AbstractJallalorActivity act = panel.getActivity();
                                // While AdsManager.paused is set, the ad stays loaded but is not
                                // shown.
                                if (!AdsManager.paused) {
                                    AdsProvider manager = AdsManager.adsManager;
                                    if (manager == null) {
                                        Log.w("Ads", "No ad manager (showRewardVideoAds) !!");
                                        return;
                                    }
                                    manager.showRewardVideoAds(act);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad( LoadAdError loadAdError) {
                        Log.e(TAG, "CANNOT Load Reward Interstitial  : " + loadAdError);
                        videoAd = null;
                    }
                });

        // Set after the load call, so the reward ad also takes over the shared activity reference.
        mInterstitialActivityWeakRef = new WeakReference<>(activity);
        AdsManager.destroyables.add(this);
    }

    /**
     * Called from destroy(). A reward ad still held here was loaded but never earned, because
     * onRewardEarned clears it, so the player may get the reward anyway through
     * grantScoreReplacement.
     */
    private void destroyRewardVideoAd() {
        Log.d(TAG, ">>> Destroy admob reward video");
        if (videoAd != null) {
            if (mInterstitialActivityWeakRef.get() != null && ownRewardVideoListener != null) {
                GameFinishedListener listener = (GameFinishedListener) ownRewardVideoListener;
                if (System.currentTimeMillis() >= 5000L) {
                    JallalorGameView panel = (JallalorGameView) listener.panelRef.get();
                    if (panel != null && panel.getActivity() != null) {
                        AbstractGameActivity gameActivity = panel.getActivity();
                        // Both counts default to 0. Example: rewarded 6 and destroyed 2 gives
                        // 0.33, below 0.5, so the reward is granted and destroyed becomes 3; with
                        // rewarded under 4 the ratio is never computed, which also avoids dividing
                        // by zero.
                        int destroyedCount = gameActivity.getIntPreference(0, "rewardDestroyed");
                        int rewardedCount = gameActivity.getIntPreference(0, "rewarded");
                        // Grant the reward anyway while destroyed rewards stay rare
                        if (rewardedCount < 4 || (float) destroyedCount / rewardedCount < 0.5F) {
                            listener.grantScoreReplacement();
                            destroyedCount++;
                            gameActivity.putIntPreference(destroyedCount, "rewardDestroyed");
                        }
                    }
                }
            }
            videoAd = null;
        }
        // The listener is dropped even when no reward ad was held, so a later load callback finds
        // no listener.
        ownRewardVideoListener = null;
    }

    @Override
    public void destroy(Activity activity, boolean forceDestroy) {
        // Without force, a held interstitial requested for a different activity survives; with
        // force, with matching activities or with no ad held, everything is destroyed.
        if (!forceDestroy && interstitial != null) {
            if (mInterstitialActivityWeakRef != null && mInterstitialActivityWeakRef.get() != activity) {
                // Loaded for another activity, keep it
                return;
            }
        }
        destroy();
    }

    public InterstitialAd getInterstitial() {
        return interstitial;
    }

    public Runnable getOnInterstitialLoaded() {
        return onInterstitialLoaded;
    }

    @Override
    public boolean isLoaded() {
        // Only checks that an ad object is held; showing does not clear the field, so shouldReload
        // is what marks the ad as used.
        return interstitial != null;
    }

    public boolean isShouldReload() {
        return shouldReload;
    }

    @Override
    public void loadInterstitial(Activity activity, Runnable callback) {
        try {
            // The callback is stored before posting so the runnable can run it instead of loading;
            // errors from posting are only logged.
            onInterstitialLoaded = callback;
            activity.runOnUiThread(new LoadInterstitialRunnable(this,activity));
        } catch (Exception e) {
            Log.e("InterstitialAds", "Cannot load admob interstitial ads");
        }
    }

    @Override
    public void pause(Activity activity) {

    }

    @Override
    public void resume(Activity activity) {

    }

    public void setAdReceived(boolean adReceived) {
        this.adReceived = adReceived;
    }

    public void setShouldReload(boolean shouldReload) {
        this.shouldReload = shouldReload;
    }

    public void setShowNow(boolean showNow) {
        this.showNow = showNow;
    }

    @Override
    public boolean showInterstitial(Activity activity) {
        // A held ad is shown at once; the field stays set, and shouldReload tells the runnable to
        // fetch a replacement.
        if (isLoaded()) {
            setShouldReload(true);
            interstitial.show(activity);
            return true;
        }

        // With no ad held, a fresh load starts through createInterstitial and the call reports
        // that nothing was shown.
        if (interstitial == null && activity != null || !adReceived) {
            // Trying to reload interstitial
            createInterstitial(activity);

            return false;
        }

        if (interstitial != null) {

            AdsManager.interstitialCounter += 1;

            setShouldReload(true);
            try {
                interstitial.show(activity);
                adReceived = false;

                return true;
            } catch (IllegalStateException ise) {

                String additionals = " - Videoless : " + videoless + " - AdUnit : " + interstitial.a();

                final Throwable throwable = new Exception("[SILENT] Cannot show insterstitial Ad... " + additionals, ise);
                Log.e("Error", throwable.getMessage(), throwable);
            }
        }
        return false;
    }

    @Override
    public boolean showLowPriorityInterstitialAds(Activity activity, String adsPlacement) {
        Log.d(TAG, "Show low priority interstitial (loaded : " + (interstitial != null) + ")");
        if (interstitial != null) {

            setShouldReload(true);

            // The show time is recorded per placement before showing, so it is stored even if show
            // throws.
            AdsManager.lastLowPriorityShownTimes.put(adsPlacement,System.currentTimeMillis());

            try {

                AdsManager.interstitialCounter += 1;

                interstitial.show(activity);
                return true;
            } catch (Throwable e) {

                Log.e(TAG,"Cannot show interstitial",e);
            }
        }
        return false;
    }

    @Override
    public void showRewardVideo(Activity activity) {
        // Does nothing if no reward ad is loaded; the reward itself is handled by onRewardEarned.
        if (videoAd != null) {
            videoAd.show(activity, this::onRewardEarned);
        }
    }

    @Override
    public void updateIntersticial(Activity context, boolean videoless) {
        // Acts only when the flag changes. Switching to videoless always starts a load for the
        // videoless key; switching back loads only when no interstitial is held and keeps the
        // current ad otherwise.
        if (this.videoless != videoless) {
            this.videoless = videoless;

            if (interstitial == null || videoless) {
                createInterstitial(context);
            }
        }
    }

    @Override
    public void destroy() {
        Log.d(TAG, "Destroy admob interstitial");
        onInterstitialLoaded = null;
        if (interstitial != null) {
            interstitial = null;
        }

        // Clearing an unearned reward ad here can grant its replacement reward.
        destroyRewardVideoAd();

        if (mInterstitialActivityWeakRef != null) {
            mInterstitialActivityWeakRef.clear();
        }

        adReceived = false;
        setShowNow(false);
        AdsManager.destroyables.remove(this);
    }

    private String getIntersticialKey(Activity context) {
        String interstitialKey = null;
        try {
            SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // Either the videoless flag or the default shared preference IsVideoLessInt selects
            // the videoless key; errors there are logged and a null or blank key falls back to the
            // classic interstitial key.
            if (videoless ||
                    defaultPref != null && defaultPref.getBoolean(("IsVideoLess" + "Int"), false)) {
                ActionUtils.splitLines("Videoless Interstitial");
                interstitialKey = AdsManager.getConfig().getAdmobVideoLessIntersticialKey(context);
            }
        } catch (Throwable t) {
            Log.e(TAG, "CANNOT GET VIDEOLESS INSTERSTICIAL KEY", t);
        }

        if (interstitialKey == null || "".equals(interstitialKey.trim())) {
            ActionUtils.splitLines("Classic Interstitial");
            interstitialKey = AdsManager.getConfig().getAdmobInterstitialKey(context);
        }
        return interstitialKey;
    }


    /**
     * Clearing the ad on an earned reward means a later destroyRewardVideoAd finds no ad and does
     * not grant the reward a second time.
     */
    private void onRewardEarned( RewardItem rewardItem) {
        // The watched ad is used up, so it is no longer held.
        videoAd = null;
        if (ownRewardVideoListener != null) {
            ((GameFinishedListener) ownRewardVideoListener).grantScoreReplacement();
        }
    }

    /**
     * Holds the wrapper and the activity weakly, so a queued task does not keep them alive, and
     * returns without action if either is gone.
     */
    public static class LoadInterstitialRunnable implements Runnable {

        private final WeakReference<AdmobInterstitial> admobInterstitialWeakReference;
        private final WeakReference<Activity> activityWeakReference;
        public LoadInterstitialRunnable(AdmobInterstitial admobInterstitial, Activity admobActivity) {
            this.admobInterstitialWeakReference = new WeakReference<>(admobInterstitial);
            this.activityWeakReference = new WeakReference<Activity>(admobActivity);
        }

        @Override
        public void run() {
            final Activity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            AdmobInterstitial admobInterstitial = admobInterstitialWeakReference.get();
            if (admobInterstitial == null) {
                return;
            }

            // Nothing is loaded while ads are paused or the activity is destroyed.
            if (AdsManager.paused) {
                Log.d(TAG, "Interstitial : Ad Utils paused");
                return;
            }


            if (activity.isDestroyed()) {
                Log.d(TAG, "Interstitial : Cannot load interstitial, activity destroyed");
                return;
            }


            InterstitialAd ad = admobInterstitial.interstitial;
            WeakReference<Activity> activityRef = admobInterstitial.mInterstitialActivityWeakRef;

            // An ad requested for another activity is treated as missing, which leads to a new
            // request for this one.
            if (activityRef != null && activityRef.get() != activity) {
                Log.d(TAG, "Interstitial : Loaded for another activity, should reload...");
                ad = null;
            }

            // With a usable ad and a waiting callback, the callback runs and no request is made.
            if (ad != null && admobInterstitial.getOnInterstitialLoaded() != null) {
                admobInterstitial.getOnInterstitialLoaded().run();
                return;
            }

            if (ad == null) {
                admobInterstitial.createInterstitial(activity);
                ad = admobInterstitial.getInterstitial();
            } else {
                // lastInterstitialShown is stamped when a request is made below, so this throttles
                // repeat requests: 15,000 ms since the last one is at most 20,000, so the method
                // returns and logs 15s, while 25,000 ms goes on; -1 skips the check.
                if (AdsManager.lastInterstitialShown != -1) {
                    if (System.currentTimeMillis() - AdsManager.lastInterstitialShown <= 20_000) {
                        Log.d(TAG, "Should not load admob interstitial : " + (System.currentTimeMillis() - AdsManager.lastInterstitialShown) / 1000 + "s");
                        return;
                    }
                }

            }

            // A held ad that has been neither shown nor failed is kept, so no request is made.
            if (!admobInterstitial.isShouldReload() && admobInterstitial.isLoaded()) {
                Log.d(TAG, "Should not reload admob interstitial");
                return;
            }

            // Both flags are reset before requesting; this request's callback only stores the ad
            // and never shows it.
            admobInterstitial.setShowNow(false);
            admobInterstitial.setShouldReload(false);

            try {

                AdsProvider adsManager = AdsManager.adsManager;
                boolean useNonPersonalize = adsManager == null ? false : adsManager.shouldUseNPA(activity);
                Bundle bundle = new Bundle();
                if (useNonPersonalize) {
                    bundle.putString("npa", "1");
                }

                AdRequest adRequest = new AdRequest.Builder()
                        .b(bundle)
                        .build();

                final String key = admobInterstitial.getIntersticialKey(activity);
                InterstitialAd.load(activity,
                        key,
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded( InterstitialAd ad) {
                                admobInterstitial.interstitial = ad;
                            }

                            @Override
                            public void onAdFailedToLoad( LoadAdError loadAdError) {
                                Log.e(TAG, "CANNOT Load Interstitial  : " + loadAdError);
                                admobInterstitial.interstitial = null;
                            }
                        });
                // adReceived is cleared for the new request, and this callback never sets it back;
                // only createInterstitial's callback does.
                admobInterstitial.setAdReceived(false);
                AdsManager.lastInterstitialShown = System.currentTimeMillis();
                Log.d(TAG, "Ask load admob interstitial");

            } catch (Throwable throwable) {
                Log.e(TAG, "Error loading interstitial ads", throwable);
            }
        }
    }
}
