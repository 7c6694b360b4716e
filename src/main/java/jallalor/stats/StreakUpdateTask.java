/*
 * On a background thread, marks a finished game as unfinished and rewrites its streak row with the
 * values from getOldStreaks, all in one transaction. The caller sets gameId, gameType and dbRef
 * before executing. If the database has been collected, the task does nothing.
 */
package jallalor.stats;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class StreakUpdateTask extends AsyncTask<Object, Integer, Object> {
    public long gameId;
    public int gameType;
    public WeakReference<JallalorStatsDatabase> dbRef;

    @Override
    public final Object doInBackground(Object[] params) {
        JallalorStatsDatabase db = dbRef.get();
        if (db == null)
            return null;

        final long id = gameId;
        final int type = gameType;

        if (db.openDatabase(db.openHelper, true)) {
            final SQLiteDatabase database = db.getDatabase(true);

            // Both updates happen in this transaction. Returning early or throwing leaves it
            // unmarked, so endTransaction in the finally block rolls it back.
            database.beginTransaction();

            try {
                // Only a game that isGameFinished reports as finished is changed.
                if (!db.isGameFinished(id))
                    return null;

                // Update jallalor_game set finished = 0 where id = id_game
                ContentValues values = new ContentValues();
                values.put("finished", 0);
                database.update("jallalor_game", values, "id_game=?", new String[] {Long.toString(id)});

                // Maps game type to streak row: type 5 gives row 3, types 2 to 4 and 6 upward give
                // row 2, and anything below 2 gives row 1. For example, type 0 or 1 updates row 1.
                int streak_type = 1;
                if (type == 5)
                    streak_type = 3;
                else if (type >= 2)
                    streak_type = 2;

                final int[] streaks = db.getOldStreaks(streak_type);

                values = new ContentValues();
                // Indices 0, 1 and 2 of getOldStreaks go into both the current and the old_
                // columns, so afterwards each pair holds the same value.
                values.put("current_streak", streaks[0]);
                values.put("max_win_streak", streaks[1]);
                values.put("max_loose_streak", streaks[2]);
                values.put("old_current_streak", streaks[0]);
                values.put("old_max_win_streak", streaks[1]);
                values.put("old_max_loose_streak", streaks[2]);
                database.update("jallalor_game_streak", values, "game_type = " + streak_type, null);

                // Notifying DB transaction is finished
                database.setTransactionSuccessful();
            } finally {
                // There is no catch, so exceptions other than those from endTransaction leave
                // doInBackground after the rollback.
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    Log.e("StatsAdapter", "Cannot end DB transaction : " + e.getMessage());
                }
            }
        }

        return null;
    }
}
