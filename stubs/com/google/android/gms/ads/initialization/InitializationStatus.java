package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): the state of each
 * mediation adapter after initialization (there are none).
 */
public interface InitializationStatus {
    /**
     * The values are Object here, not the SDK's AdapterStatus.
     */
    Map<String, Object> getAdapterStatusMap();
}
