/*
 * Runs on a JallalorActivity to open the WarnGameDialog for warnCode, unless the code is -1 or a
 * game start is already in progress. It sets the activity's isStartingGame flag and
 * startGameDialog field, and makes the activity the dialog's dismiss listener. Any failure while
 * opening is logged.
 */
package app.jallalor.dispatch;

import android.app.Activity;
import android.util.Log;

import com.valtavik.jallalor.JallalorActivity;

import app.jallalor.dialog2.WarnGameDialog;
import app.util.ActivityTask;
import app.util.DialogTheme;

import java.lang.ref.WeakReference;

public final class WarnDialogOpener
extends ActivityTask {
    /**
     * Passed to the dialog as its game index; -1 means no dialog is opened.
     */
    public final int warnCode;

    @Override
    public final boolean isFinishingSafe() {
        // Overrides the ActivityTask hook to report true unconditionally.
        return true;
    }

    public WarnDialogOpener(JallalorActivity activity, int warnCode) {
        super(activity);
        this.warnCode = warnCode;
    }

    @Override
    public final void runOnActivity(Activity activity) {
        JallalorActivity jallalorActivity = (JallalorActivity)activity;
        // isStartingGame prevents a second dialog while one is open; it is set here and not
        // cleared by this class.
        if (this.warnCode != -1 && !jallalorActivity.isStartingGame) {
            try {
                jallalorActivity.isStartingGame = true;
                WarnGameDialog warnGameDialog = new WarnGameDialog(jallalorActivity, DialogTheme.ThemeHoloTransparent, true, 0);
                warnGameDialog.gameIndex = this.warnCode;
                // The dialog holds the activity only weakly.
                warnGameDialog.activityRef = new WeakReference<JallalorActivity>(jallalorActivity);
                // The activity receives the dismiss callback of the dialog.
                warnGameDialog.setOnDismissListener(jallalorActivity);
                jallalorActivity.startGameDialog = warnGameDialog;
                warnGameDialog.show();
            }
            catch (Exception e) {
                Log.e("JallalorAct", "Cannot open warn dialog", e);
            }
        }
    }
}
