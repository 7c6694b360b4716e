package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services availability (play-services-base): Play services are never
 * available here, so every check answers SERVICE_MISSING.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SERVICE_MISSING here, unlike the real check of the device.
        return ConnectionResult.SERVICE_MISSING;
    }
}
