package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for the bytes of a Play Games saved game (play-services-games, not served).
 */
public interface SnapshotContents {

    byte[] readFully() throws IOException;

    boolean writeBytes(byte[] content);
}
