package com.google.android.gms.games.snapshot;

import android.net.Uri;

/**
 * Stand-in for the description of a Play Games saved game (play-services-games, not served).
 */
public interface SnapshotMetadata {

    String getSnapshotId();

    String getDescription();

    long getPlayedTime();

    long getProgressValue();

    long getLastModifiedTimestamp();

    Uri getCoverImageUri();
}
