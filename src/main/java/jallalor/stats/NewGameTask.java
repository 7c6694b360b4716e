/*
 * Creates a game record on a background thread and reports its id back to the game controller. The
 * caller sets gameCtrl, gameType and dbRef before executing. The database is held weakly, so if it
 * has been collected the task does nothing. The insert runs inside a transaction that the finally
 * block always ends.
 */
package jallalor.stats;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.valtavik.jallalor.ctrl.GameCtrl;

import java.lang.ref.WeakReference;

/**
 * Inserts a jallalor_game row with finished 0 and hands its row id to the controller.
 */
public final class NewGameTask extends AsyncTask<Object,Object,Object> {
    public GameCtrl gameCtrl;
    public int gameType;
    public WeakReference<JallalorStatsDatabase> dbRef;

    @Override
    public final Object doInBackground(Object[] params) {
        // dbRef itself must be non-null; only a cleared reference is handled.
        JallalorStatsDatabase db = dbRef.get();
        if (db != null) {
            GameCtrl controller = gameCtrl;
            int type = gameType;

            if (db.openDatabase(db.openHelper, true)) {
                SQLiteDatabase database = db.getDatabase(true);

                try {
                    database.beginTransaction();

                    ContentValues values = new ContentValues();

                    values.put("finished", 0);
                    values.put("type", type);

                    // insert returns -1 instead of throwing when the row cannot be added, so the
                    // controller can receive -1 as the game id.
                    long rowID = database.insert("jallalor_game", null, values);

                    database.setTransactionSuccessful();

                    // Storing row id in GameCtrl
                    controller.setGameId(rowID);

                    Log.d("StatsAdapter", ">>> New game created id : " + rowID);
                } catch (Exception e) {
                    Log.e("StatsAdapter", "Cannot create new game", e);
                } finally {
                    try {
                        database.endTransaction();
                    } catch (Exception e) {
                        Log.e("StatsAdapter", "Cannot end DB transaction : " + e.getMessage());
                    }
                }
            }
        }
        return null;
    }
}
