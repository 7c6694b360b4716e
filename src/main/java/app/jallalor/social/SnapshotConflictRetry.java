/*
 * Continuation that hands a snapshot open result back to the owner's conflict resolution and
 * counts the attempts.
 */
package app.jallalor.social;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class SnapshotConflictRetry implements Continuation {
    public final BaseGamesManager owner;
    public final int attempt;

    public SnapshotConflictRetry(BaseGamesManager baseGamesManager, int i) {
        this.owner = baseGamesManager;
        this.attempt = i;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Bounds the retries: one built with attempt 4 forwards 5, while one built with 5 or more
        // throws, failing the chained task.
        if (this.attempt >= 5) {
            throw new Exception("Could not resolve snapshot conflicts");
        }
        return this.owner.resolveSnapshotTask((SnapshotsClient.DataOrConflict) task.getResult(), this.attempt + 1);
    }
}
