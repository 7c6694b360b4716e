package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Play Games saved-games client (play-services-games, not served): opening,
 * resolving and committing fail, as nobody is signed in.
 */
public class SnapshotsClient {

    SnapshotsClient() {
    }

    /**
     * Fails at once whatever the name; the real client opens or creates the saved game.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        return Games.unavailable();
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, String snapshotId,
            SnapshotMetadataChange change, SnapshotContents contents) {
        return Games.unavailable();
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return Games.unavailable();
    }

    /**
     * An opened snapshot, or the two versions that conflict.
     */
    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        public DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        public SnapshotConflict(Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }
    }
}
