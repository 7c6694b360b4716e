package com.google.android.gms.games.snapshot;

/**
 * Stand-in for a Play Games saved game (play-services-games, not served).
 */
public interface Snapshot {

    SnapshotMetadata getMetadata();

    SnapshotContents getSnapshotContents();
}
