/*
 * Completes a Play Games task for a BaseGamesManager in one of two ways, chosen by the mode given
 * at construction. Mode 0 expects the task result to be an Intent. Other modes expect an
 * AnnotatedData wrapping an AchievementBuffer. SignInSuccessThread uses mode 1 right after
 * sign-in, so achievements held on the server are copied into the local save data.
 */
package app.jallalor.social;

import android.content.Intent;
import android.util.Log;

import app.achievements.AchievementManager;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AchievementSyncListener implements OnCompleteListener {
    public final int mode;
    public final BaseGamesManager owner;

    public AchievementSyncListener(BaseGamesManager baseGamesManager, int i) {
        this.mode = i;
        this.owner = baseGamesManager;
    }

    @Override
    public final void onComplete(Task task) {
        // mode 0 opens the returned intent; any other mode copies the achievement states into the save data
        switch (this.mode) {
            case 0:
                if (task.isSuccessful()) {
                    // Request code 5003 lets the activity's result handling recognise this launch;
                    // a failed task is only logged.
                    this.owner.activity.startActivityForResult((Intent) task.getResult(), 5003);
                } else {
                    Log.e("GoogleAPI", "Error", task.getException());
                }
                return;
            default:
                if (task.isSuccessful()) {
                    // The owner must be an AchievementManager here or the cast throws; with no
                    // save data loaded, the result is ignored.
                    SaveData saveData = ((AchievementManager) this.owner).savedGame;
                    if (saveData != null) {
                        AchievementBuffer achievementBuffer = (AchievementBuffer) ((AnnotatedData) task.getResult()).get();
                        if (achievementBuffer != null) {
                            try {
                                int count = achievementBuffer.getCount();
                                for (int i = 0; i < count; i++) {
                                    try {
                                        Achievement achievementRef = achievementBuffer.get(i);
                                        String achievementId = achievementRef.getAchievementId();
                                        // State 0 is the library's unlocked state, so only
                                        // unlocked achievements whose switch getSwitch reports as
                                        // false are written; a switch already set is never
                                        // cleared.
                                        if (!saveData.getSwitch(achievementId) && achievementRef.getState() == 0) {
                                            saveData.switches.put(achievementId, Boolean.TRUE);
                                        }
                                    } catch (Exception e2) {
                                        Log.e("GoogleAPI", "Cannot update achievement : " + i, e2);
                                    }
                                }
                            } finally {
                                // Releasing in finally frees the buffer even when getCount or
                                // something outside the inner catch throws.
                                achievementBuffer.release();
                            }
                        }
                    }
                }
                return;
        }
    }
}
