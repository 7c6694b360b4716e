/*
 * Runnable that acts only while its weakly held games manager is alive and the screen isn't
 * finishing. It then turns off the shouldUseGoogleAccount preference and shows a long toast.
 */
package ui;

import android.app.Activity;
import android.widget.Toast;

import com.valtavik.jallalor.AbstractJallalorActivity;

import java.lang.ref.WeakReference;

import app.jallalor.social.BaseGamesManager;
import app.util.StringIds;

/**
 * A games-service step run on the UI thread; kind 4 (the only one): sign-in failed several times
 * in a row, so the Google account is no longer used and the player is told.
 */
public final class UiAction implements Runnable {

    public final Activity activity;
    public final int kind;
    /**
     * Set by the caller after construction. If it is left null, or its manager has been collected,
     * run does nothing.
     */
    public WeakReference managerRef;

    public UiAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        BaseGamesManager manager = managerRef == null ? null : (BaseGamesManager) managerRef.get();
        if (manager == null || activity.isFinishing()) {
            return;
        }
        // The preference is written only when the screen is an AbstractJallalorActivity. The toast
        // shows in either case.
        if (activity instanceof AbstractJallalorActivity) {
            ((AbstractJallalorActivity) activity).putBooleanPref("shouldUseGoogleAccount", false);
        }
        Toast.makeText(activity, StringIds.signin_other_error, Toast.LENGTH_LONG).show();
    }
}
