/*
 * Continuation that starts conflict resolution at attempt 0 for an opened snapshot result and
 * returns the resolved Snapshot.
 */
package app.jallalor.social;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class SnapshotDataContinuation implements Continuation {
    public final BaseGamesManager owner;

    public SnapshotDataContinuation(BaseGamesManager baseGamesManager) {
        this.owner = baseGamesManager;
    }

    @Override
    public final Object then(Task task) {
        SnapshotsClient.DataOrConflict dataOrConflict = (SnapshotsClient.DataOrConflict) task.getResult();
        // getResult does not wait, so the returned task must already be complete and successful,
        // or this continuation fails.
        return (Snapshot) this.owner.resolveSnapshotTask(dataOrConflict, 0).getResult();
    }
}
