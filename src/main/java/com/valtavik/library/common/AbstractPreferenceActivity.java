/*
 * Preference-screen base activity that closes one stored MessageDialog whenever it pauses, and on
 * every start locks the screen orientation from the "orientation" preference and reapplies
 * fullscreen flags. Both onCreate overloads touch the decor view before the superclass call and
 * adjust window insets after it. Only a dialog kept in the dialog field is closed by onPause.
 */
package com.valtavik.library.common;

import app.compat.ViewCompatHelper;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import app.jallalor.dialog2.MessageDialog;

/**
 * Class for handling generic activities like :
 * <ul>
 * <li>Closing message dialogs when pausing</li>
 * <li>Applying the orientation preference</li>
 * </ul>
 *
 */
public class AbstractPreferenceActivity extends PreferenceActivity {

    /**
     * Dialog which is currently opened.
     */
    public MessageDialog dialog;
    public boolean dialogShowing;

    /**
     * A failed dismiss is logged and swallowed, and the field is cleared in every case, so calling
     * this twice or with no dialog does nothing harmful.
     */
    public final void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("JallalorOptions", "Cannot close dialog", e);
        }
        dialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getDecorView installs the window's decor view if it does not exist yet, before the
        // superclass builds its content.
        getWindow().getDecorView();
        super.onCreate(savedInstanceState);
        ViewCompatHelper.updateWindowInsets(getWindow());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        getWindow().getDecorView();
        super.onCreate(savedInstanceState, persistentState);
        ViewCompatHelper.updateWindowInsets(getWindow());
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismissDialog();
    }

    @Override
    public final void onStart() {
        super.onStart();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With no stored "orientation" string, the boolean forceLandscapeOrientation is consulted:
        // true becomes "2" and is written back so later starts read it directly, while false falls
        // back to "3" without saving anything.
        String orientationSetting = prefs.getString("orientation", null);
        if (orientationSetting == null) {
            boolean isLandscape = prefs.getBoolean("forceLandscapeOrientation", false);
            if (isLandscape) {
                orientationSetting = "2";
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("orientation", orientationSetting);
                editor.apply();
            } else {
                orientationSetting = "3";
            }
        }
        // "1" locks portrait and "2" landscape; "3" and any other value leave rotation to the
        // user's setting.
        if ("1".equals(orientationSetting)) {
            // Portrait mode
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("2".equals(orientationSetting)) {
            // Landscape mode
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        ViewCompatHelper.applyFullscreenFlags(getWindow());
    }
}
