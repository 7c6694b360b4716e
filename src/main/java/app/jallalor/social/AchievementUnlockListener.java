/*
 * Marks one achievement's switch, named by key, as true in the owner's save data once a Play Games
 * call succeeds. Failed tasks and a null savedGame change nothing.
 */
package app.jallalor.social;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.achievements.AchievementManager;

public final class AchievementUnlockListener implements OnCompleteListener {
    public final int mode;
    public final AchievementManager owner;
    public final String key;

    public AchievementUnlockListener(AchievementManager achievementManager, String str, int i) {
        this.mode = i;
        this.owner = achievementManager;
        this.key = str;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.mode) {
            case 0:
                // Mode 0 sets the switch only when the task's Boolean result is true, so a caller
                // must pair mode 0 with a task whose result is a Boolean or the cast throws.
                if (!task.isSuccessful()) {
                    return;
                }
                boolean unlocked = ((Boolean) task.getResult()).booleanValue();
                SaveData saveData = this.owner.savedGame;
                if (saveData != null && unlocked) {
                    saveData.switches.put(this.key, Boolean.TRUE);
                }
                return;
            // Any other mode sets the switch on any success and ignores the result value.
            default:
                if (!task.isSuccessful()) {
                    return;
                }
                SaveData saveData2 = this.owner.savedGame;
                if (saveData2 != null) {
                    saveData2.switches.put(this.key, Boolean.TRUE);
                    return;
                }
                return;
        }
    }
}
