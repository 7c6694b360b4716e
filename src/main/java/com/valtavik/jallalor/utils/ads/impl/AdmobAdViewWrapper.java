/*
 * Wraps an AdMob banner view and acts as its listener. It tracks loading, loaded and paused flags,
 * and together these decide shouldForceBannerLoad. createAdview builds and configures the view,
 * and loadAd sends a request, with non-personalised extras when the manager asks for them. The
 * listener callbacks update the flags and shared AdsManager counters, and hide the manager's image
 * view once a real ad arrives. The constructor registers the wrapper in AdsManager.destroyables,
 * and destroy removes it and drops every reference.
 */
package com.valtavik.jallalor.utils.ads.impl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.jallalor.util.JallalorUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ads.AdsDestroyable;
import ads.AdsManager;

public class AdmobAdViewWrapper extends AdListener implements IAdViewWrapper, AdsDestroyable {

	private static final String TAG = "AdsAdmob";
	private int numAdsLoaded = 0;
	private boolean isLoading;
	private boolean isBannerLoaded;
	private Activity activity;

	private boolean isPaused;

	/**
	 * These counters are cleared in onAdLoaded.
	 */
	private int noFillCounter = 0; // amount of ads failed, set to 0 once ad have been loaded
	private int errorCounter = 0; // amount of errors, set to 0 once ad have been loaded
	private static final int NUM_ALLOWED_NO_FILL = 4;
	private static final int NUM_ALLOWED_ERRORS = 3;

	private AdView adview;
	private AndroidAdManager adManager;

	/**
	 * Private, so instances come only from createAdview, which also sets this wrapper as the
	 * view's listener.
	 */
	private AdmobAdViewWrapper(Activity activity, AdView adview, AndroidAdManager adManager) {
		this.adview = adview;
		this.adManager = adManager;
		this.activity = activity;
		AdsManager.destroyables.add(this);
	}

	public static AdmobAdViewWrapper createAdview(final Activity activity, AndroidAdManager am, String adkey, int androidMinimumHeight) {
		
		Log.i(TAG, "Ad adked : " + adkey);

		// Try to generate ad view
		AdView adview = new AdView(activity);
		adview.setId(2131296359);
		adview.setAdUnitId(adkey);
		adview.setAdSize(getAdSize(activity));
		adview.setMinimumHeight(androidMinimumHeight);
		AdmobAdViewWrapper wrapper = new AdmobAdViewWrapper(activity, adview, am);
		adview.setAdListener(wrapper);

		updateLayerType(adview);

		return wrapper;
	}

	/**
	 * Returns the banner height in dp. Large but not xlarge screens in landscape get 65, other
	 * large or bigger screens get 90, and everything smaller gets 53. For example, a large tablet
	 * in landscape returns 65, and an xlarge one returns 90.
	 */
	public static float getAdHeightImpl(Activity a) {

		if (JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, a)) {
			if (JallalorUtils.isLandscape(a) && !JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_XLARGE, a)) {
				return 65f;
			} else {
				return 90f;
			}
		}

		return 53f;
	}

	private static AdSize getAdSize(Activity a) {
		// A full-width banner of the computed height is used only on large screens that are not
		// Kindle Fire devices.
		if (JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, a) && !isKindleFire()) {
			return new AdSize(AdSize.FULL_WIDTH, (int) getAdHeightImpl(a));
		}

		return AdSize.h;
	}

	private void increaseErrorCounter() {
		errorCounter++;
	}

	private void increaseNotFillCounter() {
		noFillCounter++;
	}

	public static boolean isKindleFire() {
		// Matches the manufacturer "Amazon" with a model of exactly "Kindle Fire" or any model
		// starting with "KF".
		return android.os.Build.MANUFACTURER.equals("Amazon") && (android.os.Build.MODEL.equals("Kindle Fire") || android.os.Build.MODEL.startsWith("KF"));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void updateLayerType(View v) {
		// Forces software rendering on the ad view.
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void destroy() {
		if (this.adview != null) {
			this.adview.destroy();
			this.adview = null;
		}

		isLoading = false;
		isBannerLoaded = false;
		this.adManager = null;
		this.activity = null;
		AdsManager.destroyables.remove(this);
	}

	@Override
	public float getAdHeight(Activity a) {
		return getAdHeightImpl(a);
	}

	@Override
	public int getNumLoadedAds() {
		return numAdsLoaded;
	}

	@Override
	public View getView() {
		return this.adview;
	}

	@Override
	public boolean loadAd() {
		// With no view there is nothing to load into, so the wrapper is torn down and the caller
		// is told the load failed.
		if (this.adview == null) {
			// prevent strange case
			destroy();
			return false;
		}

		try {
			// start the new Ad request
			AdRequest.Builder builder = new AdRequest.Builder();
			
			// With no global ads manager, the request stays personalised.
			boolean npa = AdsManager.adsManager == null ? false : AdsManager.adsManager.shouldUseNPA(activity);
			Bundle extras = new Bundle();
			if (npa) {
				extras.putString("npa", "1");
			}
			Bundle extrasGDPR = new Bundle();
			extrasGDPR.putBoolean("gdpr", true);
			boolean bPerso = AdsManager.adsManager == null ? false : AdsManager.adsManager.shouldUseNPA(activity);
			if (bPerso) {
				extrasGDPR.putString("gdpr_consent", "0");
			} else {
				extrasGDPR.putString("gdpr_consent", "1");
			}

			AdRequest req = builder.b(extras).build();
			this.adview.loadAd(req);
			// Marked as loading only after loadAd has been called without throwing. A throw leaves
			// the flags unchanged and returns false.
			isLoading = true;
			return true;
		} catch (Throwable e) {
			Log.e(TAG, "Cannot load ad", e);
			return false;
		}
	}

	@Override
	public void onAdFailedToLoad(LoadAdError error) {
		// reset the AdManager number of loads and in progress
		Log.i("Ads", "Reset refresh time... ");
		// Resetting the shared refresh time and both flags makes shouldForceBannerLoad true again,
		// unless the wrapper is paused.
		AdsManager.lastRefreshTime = -1;
		isLoading = false;
		isBannerLoaded = false;

		Log.i(TAG, "Error loading ad : " + error);
	}

	@Override
	public void onAdLoaded() {
		Log.i(TAG, "Ad received - Banner adapter class name: " + this.adview.getResponseInfo().getMediationAdapterClassName());

		// get in here when a real ad has successfully loaded.
		this.numAdsLoaded++;
		isLoading = false;
		isBannerLoaded = true;

		this.noFillCounter = 0;
		this.errorCounter = 0;

		// Counts loads globally, while numAdsLoaded counts them for this wrapper alone and can be
		// reset by resetNumLoadedAds.
		AdsManager.loadCounter++;
		ImageView adViewObject = this.adManager.imageView;
		if (adViewObject != null) {
			adViewObject.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAdAttachedToParent() {

	}

	@Override
	public void beforeAdDetachedToParent() {

	}

	@Override
	public synchronized void pause() {
		if (this.adview != null) {
			this.adview.pause();
			this.isPaused = true;
		}
	}

	@Override
	public boolean shouldForceBannerLoad() {
		// True only when the wrapper is not paused, no request is in flight and no banner has
		// loaded yet.
		return !this.isPaused && !isLoading && !isBannerLoaded;
	}

	@Override
	public void resetNumLoadedAds() {
		this.numAdsLoaded = 0;
	}

	@Override
	public void resume() {
		// Resumes only a view that this wrapper itself paused, so extra resume calls do nothing.
		if (this.isPaused && this.adview != null) {
			this.adview.resume();
			this.isPaused = false;
		}
	}

	@Override
	public boolean canMoveAdView() {
		return true;
	}

	@Override
	public boolean isNative() {
		return false;
	}
}
