/*
 * Extras here merge into one bundle, which the builder shares with the request; the SDK keeps
 * extras per mediation adapter class.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): an ad request with its
 * network extras.
 */
public class AdRequest {
    public final Bundle extras;

    AdRequest(Bundle extras) {
        this.extras = extras;
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        /**
         * Adds network extras (such as "npa") to the request.
         */
        public Builder b(Bundle networkExtras) {
            extras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
