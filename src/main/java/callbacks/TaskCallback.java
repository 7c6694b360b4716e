/*
 * Receives the result of opening the player's cloud save. The snapshot is stored on the manager
 * for a later commit, its bytes become stats merged into the manager's saved data, and a
 * successful read is recorded in a preference.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.achievements.AchievementStats;
import app.jallalor.social.BaseGamesManager;

/**
 * Completion of a games-service task; kind 12 (the only one) receives the player's opened cloud
 * save: it is kept to be committed later, and its data is merged into the manager's.
 */
public final class TaskCallback implements OnCompleteListener {

    public final int kind;
    public final Object owner;

    public TaskCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onComplete(Task task) {
        BaseGamesManager manager = (BaseGamesManager) owner;
        // A failed task or a null result is only logged; the manager keeps its previous snapshot
        // and data.
        if (!task.isSuccessful() || task.getResult() == null) {
            Log.e("GoogleAPI", ">>> Cannot load snapshot", task.getException());
            return;
        }
        Snapshot snapshot = (Snapshot) task.getResult();
        // The snapshot is kept before its contents are read, so it is still held for commit when
        // parsing fails.
        manager.pendingSnapshot = snapshot;
        try {
            AchievementStats loaded = manager.createSnapshotData(snapshot.getSnapshotContents().readFully());
            // The first load takes the data as read; later loads merge into what the manager
            // already holds.
            manager.savedGame = manager.savedGame == null ? loaded : manager.savedGame.merge(loaded);
            if (manager.activity != null) {
                // Only a successful read writes "OK"; a failure leaves the preference as it was.
                manager.activity.putStringPref("lastSnapshotResult", "OK");
            }
        } catch (Exception e) {
            Log.e("GoogleAPI", ">>> Cannot read snapshot", e);
        }
    }
}
