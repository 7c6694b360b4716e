/*
 * Saves a game controller in two phases. onPreExecute serializes it on the UI thread into an
 * in-memory byte buffer, and doInBackground then hands that buffer to
 * ViewCompatHelper.saveGameContext off the UI thread. The buffer, together with the game type and
 * challenge flag captured beside it, is the only state passed between the two phases. When
 * onPreExecute decides no save is needed, the buffer stays null and doInBackground does nothing. A
 * timestamp preference records the last controller saved, so a repeat save of the same one is
 * skipped unless forced.
 */
package app.async;

import android.os.AsyncTask;
import android.util.Log;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.GameCtrl;

import app.compat.ViewCompatHelper;
import storage.StatsExporter;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;

public final class SaveGameTask extends AsyncTask {
    /**
     * forceSave skips the timestamp check; saveTimestamp, when forced, decides whether the
     * timestamp is recorded; finishActivity makes doInBackground close the save database
     * afterwards.
     */
    public final boolean forceSave, saveTimestamp, finishActivity;
    public ByteArrayOutputStream buffer;
    public ObjectOutputStream objectStream;
    public GameCtrl gameCtrl;
    public final WeakReference<AbstractJallalorActivity> activityRef;
    /**
     * Captured in onPreExecute so that the background phase never has to read gameCtrl, which is
     * cleared before it runs.
     */
    public int savedCtrlType;
    public boolean savedCtrlFlag;

    public SaveGameTask(AbstractJallalorActivity context, GameCtrl ctrl, boolean forceSave2, boolean finish, boolean timestamp) {
        this.forceSave = forceSave2;
        this.finishActivity = finish;
        this.saveTimestamp = timestamp;
        this.activityRef = new WeakReference<>(context);
        this.gameCtrl = ctrl;
    }

    @Override
    public final void onPreExecute() {
        // Stays null, and every exit from onPreExecute assigns it to gameCtrl, so the task drops
        // its controller reference once serialization is done.
        GameCtrl gameCtrl2 = null;
        super.onPreExecute();

        AbstractJallalorActivity abstractJallalorActivity = this.activityRef.get();
        if (abstractJallalorActivity != null && this.gameCtrl != null) {
            long lastSavedCtrlTS = -1;
            try {
                // If the read throws, -1 is kept, so the equality check below falls through and a
                // save is attempted.
                lastSavedCtrlTS = abstractJallalorActivity.getPreferences().getLong("lastSavedCtrlTS", -1);
            } catch (Exception e) {
            }
            if (this.gameCtrl.getGameContext().isSavedGame()) {
                Log.i("AsyncSavBel", ">>> NO NEED TO SAVE : Debug or saved game");
            } else if (!this.forceSave && lastSavedCtrlTS == this.gameCtrl.timestamp) {
                Log.i("AsyncSavBel", ">>> NO NEED TO SAVE ALREADY SAVED TS : " + lastSavedCtrlTS);
            } else {
                try {
                    this.savedCtrlType = this.gameCtrl.getGameType();
                    this.savedCtrlFlag = this.gameCtrl.getGameContext().isChallenge();
                    this.buffer = new ByteArrayOutputStream();
                    this.objectStream = new ObjectOutputStream(this.buffer);
                    this.objectStream.writeObject(this.gameCtrl);
                    this.objectStream.flush();
                    // A forced save with saveTimestamp false writes the buffer but leaves the
                    // preference unchanged, so a later unforced save of the same controller still
                    // runs.
                    if (this.forceSave && !this.saveTimestamp) {
                        this.gameCtrl = gameCtrl2;
                        return;
                    }
                    try {
                        abstractJallalorActivity.putLongPref(this.gameCtrl.timestamp, "lastSavedCtrlTS");
                    } catch (Exception e2) {
                        Log.e("AsyncSavBel", "Cannot save game TS", e2);
                    }
                } catch (Exception e3) {
                    Log.e("AsyncSavBel", ">>> Cannot create Object OOS", e3);
                }
            }
        }
        this.gameCtrl = gameCtrl2;
        return;
    }

    @Override
    public final Object doInBackground(Object[] request) {
        AbstractJallalorActivity activity = this.activityRef.get();
        // A null buffer means onPreExecute skipped the save or never reached serialization.
        if (activity != null && this.buffer != null) {
            try {
                try {
                    ViewCompatHelper.saveGameContext(activity, this.buffer, this.savedCtrlType, this.savedCtrlFlag, this.forceSave, this.saveTimestamp);
                } catch (Exception e) {
                    Log.e("AsyncUtils", "Cannot save ctrl", e);
                    Exception silentError = new Exception("[SILENT] Cannot save ctrl", e);
                    Log.e("Error", silentError.getMessage(), silentError);
                }
            } finally {
                // Runs whether saveGameContext succeeded or threw; the streams are closed quietly
                // so that cleanup cannot throw.
                if (this.finishActivity) {
                    activity.closeSaveDatabase();
                }
                StatsExporter.closeQuietly(this.buffer);
                StatsExporter.closeQuietly(this.objectStream);
                this.gameCtrl = null;
            }
        }
        return null;
    }
}
