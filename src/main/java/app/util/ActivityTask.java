/*
 * Base for Runnable tasks that must not keep an Activity alive. Each task holds its target only
 * through a WeakReference, and run() dispatches to one of two hooks. Subclasses override the hook
 * that matches the constructor they call; the other stays a no-op.
 */
package app.util;

import android.app.Activity;

import app.jallalor.dispatch.SavedGameResumer;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;

import java.lang.ref.WeakReference;

/**
 * Two modes, fixed by the constructor. 0 runs runOnActivity on a weakly held Activity. 1 runs
 * runOnMultiplayer on a weakly held multiplayer activity. Both skip the call once the activity is
 * collected.
 */
public abstract class ActivityTask implements Runnable {
    public final int mode;
    public final Object target;

    public ActivityTask(Activity activity) {
        mode = 0;
        target = new WeakReference<>(activity);
    }

    public ActivityTask(AbstractMultiplayerJallalorActivity activity) {
        mode = 1;
        target = new WeakReference<>(activity);
    }

    public void runOnActivity(Activity activity) {
    }

    public void runOnMultiplayer(AbstractMultiplayerJallalorActivity activity) {
    }

    /**
     * True only for SavedGameResumer tasks, which are the only ones run() skips while their
     * activity is finishing.
     */
    public boolean isFinishingSafe() {
        return this instanceof SavedGameResumer;
    }

    public void execute() {
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Activity activity = (Activity) ((WeakReference) target).get();
                // Other tasks still run on a finishing activity, as long as it has not been
                // collected.
                if (activity != null && (!this.isFinishingSafe() || !activity.isFinishing())) {
                    this.runOnActivity(activity);
                }
                break;
            }
            case 1: {
                AbstractMultiplayerJallalorActivity mobileActivity = (AbstractMultiplayerJallalorActivity) ((WeakReference) target).get();
                if (mobileActivity != null) {
                    this.runOnMultiplayer(mobileActivity);
                }
                break;
            }
        }
    }
}
