package com.google.android.gms.games;

import android.net.Uri;

/**
 * Stand-in for a Play Games player (play-services-games, not served).
 */
public interface Player {

    String getPlayerId();

    String getDisplayName();

    Uri getIconImageUri();
}
