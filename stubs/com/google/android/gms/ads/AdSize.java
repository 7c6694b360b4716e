/*
 * The size is exposed as public fields here, not through the SDK's getters.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): a banner size in dp.
 */
public class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * The standard 320x50 banner.
     */
    public static final AdSize h = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
