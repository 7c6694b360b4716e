/*
 * Runs one of four jobs off the UI thread, chosen by mode, then finishes it on the UI thread
 * through a matching switch in onPostExecute. Mode 0 empties two temp folders, mode 1 deletes the
 * saved game either as files or through the save database, mode 2 loads a game controller into the
 * fold history view, and any other mode resets the stats. Each job reaches its activity only
 * through activityRef and skips its work when the activity has been collected. The int constructor
 * leaves activityRef null, so callers must assign it before execute().
 */
package app.async;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.FoldHistoryActivity;
import com.valtavik.jallalor.stats.StatsActivity;
import com.jallalor.base.R;

import java.io.File;
import java.lang.ref.WeakReference;

import ads.AdsManager;
import app.compat.ViewCompatHelper;
import jallalor.stats.JallalorStatsDatabase;
import storage.StatsExporter;

public final class ActionTask extends AsyncTask {

    /**
     * Held weakly so a pending task does not keep its activity alive; the branch taken decides
     * which activity type it is cast to.
     */
    public WeakReference activityRef;
    /**
     * Read by both doInBackground and onPostExecute, so the two switches must stay aligned: 0, 1
     * and 2 are fixed jobs and every other value means a stats reset.
     */
    public final int mode;

    public ActionTask(int mode) {
        this.mode = mode;
    }

    public ActionTask(JallalorActivity jallalorActivity) {
        mode = 1; //DELETE SAVE
        activityRef = new WeakReference<>(jallalorActivity);
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] request) {
        switch (mode) {
            case 0:
                Context context = (Context) this.activityRef.get();
                int deleteCount = 0;
                if (context != null) {
                    Log.i("IOUtils", ">>> Starting clear temp folder");
                    // The temp folder is created only when external storage is writable; otherwise
                    // null is passed to deleteFiles.
                    File jallalorDir = Environment.getExternalStorageDirectory();
                    File tmpStorageDir = null;
                    if (jallalorDir.canWrite()) {
                        tmpStorageDir = new File(jallalorDir, "JallalorAndr/temp");
                        tmpStorageDir.mkdirs();
                    }
                    // deleteCount adds the counts from both folders so that one total is logged.
                    deleteCount = 0 + StatsExporter.deleteFiles(tmpStorageDir, -1);
                    File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File tmpStorageDir2 = null;
                    // getExternalFilesDir returns null when shared storage is unavailable, so the
                    // null check must come before canWrite.
                    if (picturesDir != null && picturesDir.canWrite()) {
                        tmpStorageDir2 = new File(picturesDir, "temp");
                        tmpStorageDir2.mkdirs();
                    }
                    deleteCount += StatsExporter.deleteFiles(tmpStorageDir2, -1);
                    Log.i("IOUtils", ">>> Deleted " + deleteCount + " files");
                }
                return null;
            case 1:
                JallalorActivity jallalorActivity = (JallalorActivity) this.activityRef.get();
                if (jallalorActivity != null) {
                    Log.i("BelGameCtrlUtils", "DELETE SAVED GAME...  ");
                    try {
                        // With the preference unset, the default true sends the delete through the
                        // database; the file branch runs only when the preference is explicitly
                        // false.
                        if (!jallalorActivity.getBooleanPref("shouldSaveInDB", true)) {
                            Context context2 = jallalorActivity.getApplicationContext();
                            // getFileStreamPath resolves the name inside the app's private files
                            // directory.
                            File saveFileRestore = context2.getFileStreamPath("jallalorRestore.sav");
                            if (saveFileRestore.exists()) {
                                saveFileRestore.delete();
                            }
                            File saveFileBackUp = context2.getFileStreamPath("jallalor.sav");
                            if (saveFileBackUp.exists()) {
                                saveFileBackUp.delete();
                            }
                            try {
                                jallalorActivity.getApplicationContext().getFileStreamPath("jallalor.sav").delete();
                            } catch (Exception e3) {
                                Log.e("IOUtils", "Cannot read saved game context", e3);
                            }
                        } else {
                            // The finally block closes the save database even when deleteSavedGame
                            // throws; the outer catch then logs the failure.
                            try {
                                jallalorActivity.getSaveDatabase().deleteSavedGame(false);
                            } finally {
                                jallalorActivity.closeSaveDatabase();
                            }
                        }
                    } catch (Exception e4) {
                        Log.e("BelGameCtrlUtils", "Could not delete game context", e4);
                    }
                }
                return null;
            case 2:
                FoldHistoryActivity foldHistoryActivity = (FoldHistoryActivity) this.activityRef.get();
                // Result code read by nobody in onPostExecute: -1 when the activity is gone or the
                // application is not an AbstractJallalorApplication, 0 when loaded, -2 when loading
                // threw.
                int errorCode = -1;
                if (foldHistoryActivity != null && (foldHistoryActivity.getApplication() instanceof AbstractJallalorApplication)) {
                    try {
                        foldHistoryActivity.getHistoryView().setGameCtrl(ViewCompatHelper.loadGameCtrl(foldHistoryActivity, false));
                        Log.i("AsyncBel", "Ctrl loaded for Fold History");
                        errorCode = 0;
                    } catch (Exception e5) {
                        Log.e("AsyncBel", "Cannot load gameCtrl for foldHistory", e5);
                        errorCode = -2;
                    }
                }
                return errorCode;
            default:
                JallalorStatsDatabase db = null;
                boolean statsReset = false;
                Activity statActivity = (Activity) this.activityRef.get();
                if (statActivity != null) {
                    try {
                        // Reuses the activity's own stats database when it has one, and otherwise
                        // opens a new one on the activity.
                        db = statActivity instanceof AbstractJallalorActivity ? (JallalorStatsDatabase) ((AbstractJallalorActivity) statActivity).getStatsDatabase(true) : new JallalorStatsDatabase(statActivity);
                        statsReset = db.resetStats();
                        // Returning inside try still runs the finally, so the database is closed
                        // on success, on failure and on this early return.
                        return statsReset;
                    } catch (Exception ex) {
                        Log.e("AsyncBel", "Cannot reset stats", ex);
                    } finally {
                        if (db != null) {
                            db.closeHelper();
                        }
                    }
                }
                // Reached when the activity is gone or the reset threw. Because every path returns
                // a Boolean, the cast in onPostExecute holds.
                return Boolean.FALSE;
        }

    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                JallalorActivity jallalorActivity = (JallalorActivity) this.activityRef.get();
                if (jallalorActivity != null) {
                    // Lets the activity refresh its resume button now that the saved game has been
                    // removed.
                    jallalorActivity.updateResumeButton();
                    return;
                }
                return;
            case 2:
                FoldHistoryActivity foldHistoryActivity = (FoldHistoryActivity) this.activityRef.get();
                if (foldHistoryActivity != null) {
                    // Set whatever the background load returned, since result is not read in this
                    // branch.
                    foldHistoryActivity.ctrlLoaded = true;
                    foldHistoryActivity.populateViews(false);
                    return;
                }
                return;
            default:
                Context context = (Activity) this.activityRef.get();
                // For example, resetStats returning true shows the success toast, and for a
                // StatsActivity it also triggers a recreate; false or a failed reset shows the
                // error toast.
                if (((Boolean) result).booleanValue()) {
                    if (context != null) {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, context.getText(R.string.stats_reset_ok), 0).show();
                        if (context instanceof StatsActivity) {
                            Activity statsActivity = (StatsActivity) context;
                            Log.i("Ads", "Reset refresh time... ");
                            // Set before recreate(), so the recreated StatsActivity sees
                            // lastRefreshTime as -1.
                            AdsManager.lastRefreshTime = -1L;
                            statsActivity.recreate();
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (context != null) {
                    Toast.makeText(context, context.getText(R.string.stats_reset_error), 0).show();
                }
                return;
        }
    }
}
