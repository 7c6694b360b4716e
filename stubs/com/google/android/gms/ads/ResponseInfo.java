package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): which mediation adapter
 * served an ad; none ever does.
 */
public class ResponseInfo {
    /**
     * This is always null here, unlike the SDK once an ad has loaded.
     */
    public String getMediationAdapterClassName() {
        return null;
    }
}
