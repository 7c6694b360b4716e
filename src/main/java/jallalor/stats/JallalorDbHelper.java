/*
 * Opens and migrates two different SQLite databases through one SQLiteOpenHelper subclass, chosen
 * by the type field set at construction: type 0 is the saved-game store, and any other value is
 * the statistics store. For the saved-game store, onCreate only sets a version and leaves table
 * creation to the code that uses the database, while onUpgrade adds one column. For statistics,
 * onCreate builds every table from the schema strings in JallalorStatsDatabase and seeds streak
 * rows and two teams of two players. Its onUpgrade applies cumulative, version-guarded steps, so a
 * database from any older version gets each later change in order.
 */
package jallalor.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jallalor.base.R;

public final class JallalorDbHelper extends SQLiteOpenHelper {
    // 0 for the saved games database, any other value for the statistics database
    public final int type;

    /**
     * type must be fixed here because the framework calls onCreate or onUpgrade when the database
     * is first opened, and both of them branch on it.
     */
    public JallalorDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int type) {
        super(context, name, factory, version);
        this.type = type;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Saved games database
        if (type == 0) {
            Log.i(JallalorDbHelper.class.getName(), "Creating DATABASE");
            db.setVersion(2);
            return;
        }

        Log.i("StatsAdapter", "Creating DATABASE");

        // Game statistics tables creation
        db.execSQL(JallalorStatsDatabase.TEAM_SCHEMA);
        db.execSQL(JallalorStatsDatabase.USER_SCHEMA);
        db.execSQL(JallalorStatsDatabase.TURN_SCHEMA);
        db.execSQL(JallalorStatsDatabase.CARDS_TURN_SCHEMA);
        db.execSQL(JallalorStatsDatabase.TURN_TEAM_SCORE_SCHEMA);
        db.execSQL(JallalorStatsDatabase.GAME_SCHEMA);
        db.execSQL(JallalorStatsDatabase.FOLDS_TURN_SCHEMA);
        db.execSQL(JallalorStatsDatabase.GAME_STREAK_SCHEMA);
        db.execSQL(JallalorStatsDatabase.HAND_STAT_SCHEMA);
        // Streak rows are seeded here for game types 1 and 2; onUpgrade adds the type 3 row only
        // for databases older than version 14.
        JallalorStatsDatabase.insertStreakRow(db, 1);
        JallalorStatsDatabase.insertStreakRow(db, 2);

        long team_id;

        // Team and player names are stored as integer R.string resource ids, not as text.
        // db.insert returns the new row id, or -1 on failure, and that id links the next two
        // players to this team.
        ContentValues values = new ContentValues();
        values.put("team_name", R.string.northsouthteam);
        team_id = db.insert("jallalor_team", null, values);

        values = new ContentValues();
        values.put("id_team", team_id);
        values.put("user_name", R.string.south);
        // isIA is 0 only for the south player; north, east and west are all stored with 1.
        values.put("isIA", 0);
        db.insert("jallalor_user", null, values);

        values = new ContentValues();
        values.put("id_team", team_id);
        values.put("user_name", R.string.north);
        values.put("isIA", 1);
        db.insert("jallalor_user", null, values);

        values = new ContentValues();
        values.put("team_name", R.string.eastwestteam);
        team_id = db.insert("jallalor_team", null, values);

        values = new ContentValues();
        values.put("id_team", team_id);
        values.put("user_name", R.string.east);
        values.put("isIA", 1);
        db.insert("jallalor_user", null, values);

        values = new ContentValues();
        values.put("id_team", team_id);
        values.put("user_name", R.string.west);
        values.put("isIA", 1);
        db.insert("jallalor_user", null, values);

        // Database version
        db.setVersion(17);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Saved games database
        if (type == 0) {
            Log.i("SavedGameDBAdapter", "Old : " + oldVersion + " newversion : " + newVersion);
            if (oldVersion < 2) { // Version 2
                try {
                    db.execSQL("ALTER TABLE jallalor_saved_game ADD game_type INTEGER(1);");
                } catch (Exception e) {
                    // Column might already exist
                }
            }
            return;
        }

        Log.i("StatsAdapter", ">>> UPDATE DB Old : " + oldVersion + " newversion : " + newVersion);
        // Each guard tests oldVersion alone, so an upgrade from version 4, for example, runs the
        // version 5, 6, 12, 14, 15, 16 and 17 steps in that order. Versions 7 to 11 and 13 have no
        // step here.
        if (oldVersion < 3) { // Version 3
            // Both columns share one try, so if adding time throws, bet is not attempted.
            try {
                db.execSQL("ALTER TABLE jallalor_turn ADD time INTEGER;");
                db.execSQL("ALTER TABLE jallalor_turn ADD bet INTEGER;");
            } catch (Exception e) {
                // Column might already exist
            }
        }

        if (oldVersion < 4) { // Version 4
            try {
                db.execSQL("ALTER TABLE jallalor_turn ADD coinchstatus INTEGER(1);");
            } catch (Exception e) {
                // Column might already exist
            }
        }

        if (oldVersion < 5) { // Version 5
            try {
                db.execSQL("ALTER TABLE jallalor_turn ADD replayed INTEGER(1);");
            } catch (Exception e) {
                // Column might already exist
            }
        }

        if (oldVersion < 6) { // Version 6
            try {
                db.execSQL(JallalorStatsDatabase.CARDS_TURN_SCHEMA);
            } catch (Exception e) {
                // Table might already exist
            }
        }

        if (oldVersion < 12) { // Version 12
            // Within this try, a failing statement skips every statement after it; for example, an
            // error on the streak table skips the streak rows, the folds table and num_trumps.
            // fold_score has its own try below, so it is attempted regardless.
            try {
                db.execSQL(JallalorStatsDatabase.GAME_STREAK_SCHEMA);
                JallalorStatsDatabase.insertStreakRow(db, 1);
                JallalorStatsDatabase.insertStreakRow(db, 2);
                db.execSQL(JallalorStatsDatabase.FOLDS_TURN_SCHEMA);
                db.execSQL("ALTER TABLE jallalor_cards_turn ADD num_trumps INTEGER(3);");
            } catch (Exception e) {
                // Table or column might already exist
            }
            try {
                db.execSQL("ALTER TABLE jallalor_turn_team_score ADD fold_score INTEGER;");
            } catch (Exception e) {
                // Column might already exist
            }
        }

        // Steps 14 to 16 share this outer try: an exception from the streak insert, either version
        // 15 ALTER or the hand stat table skips every later step, including version 17, and is
        // only logged. The version 17 ALTER catches its own failure.
        try {
            if (oldVersion < 14) { // Version 14
                JallalorStatsDatabase.insertStreakRow(db, 3);
            }

            if (oldVersion < 15) { // Version 15
                db.execSQL("ALTER TABLE jallalor_turn ADD advantage INTEGER;");
                db.execSQL("ALTER TABLE jallalor_cards_turn ADD hand_colors VARCHAR(4);");
            }

            if (oldVersion < 16) { // Version 16
                db.execSQL(JallalorStatsDatabase.HAND_STAT_SCHEMA);
            }

            if (oldVersion < 17) { // Version 17
                try {
                    db.execSQL("ALTER TABLE jallalor_hand_stat ADD trump INTEGER(1);");
                } catch (Exception e){
                    // Column might already exist
                }
            }
        } catch (Exception e) {
            Log.e("StatsAdapter", "Cannot update db : ", e);
        }
    }
}
