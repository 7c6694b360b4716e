/*
 * Persists one saved game, plus an optional restore point, in the single row with id 2013 of the
 * jallalor_saved_game table in the JallalorSaves database. createOpenHelper lazily builds a type 0
 * JallalorDbHelper under the inherited lock. createTable creates the table and that row on demand;
 * saveGame and getSavedGame call it first because every read and write targets id 2013, and an
 * update on a missing row changes nothing. Reads of the main save fall back to the restore point
 * when saved_game is null. The last four methods forward to the main ones under other names.
 */
package jallalor.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.db.AbstractDbAdapter;

public final class SavedGameDbAdapter extends AbstractDbAdapter {
    /**
     * game_type belongs to the whole row, so the main save and the restore point share one type
     * value.
     */
    public static final String CREATE_SAVED_GAME_TABLE = new StringBuilder(
            300).append(
            "CREATE TABLE IF NOT EXISTS jallalor_saved_game ")
            .append("(id INTEGER PRIMARY KEY,")
            .append("saved_game BLOB, restore_point BLOB, game_type INTEGER(1) )")
            .toString();

    public JallalorDbHelper mDbHelper = null;

    @Override
    public final SQLiteOpenHelper createOpenHelper() {
        // The lock makes concurrent callers share one helper. Version 2 with type 0 selects the
        // saved-game branch of JallalorDbHelper.
        synchronized (lock) {
            if (mDbHelper == null) {
                mDbHelper = new JallalorDbHelper(context, "JallalorSaves", null,
                        2, 0);
            }
            return mDbHelper;
        }
    }

    /**
     * Closes the open databases before the helper and then clears the field, so the next
     * createOpenHelper call builds a fresh helper.
     */
    public final void closeHelper() {
        synchronized (lock) {
            if (mDbHelper != null) {
                closeDatabases();
                mDbHelper.close();
                mDbHelper = null;
            }
        }
    }

    // Create table
    public final void createTable() {
        if (!openDatabase(mDbHelper, true)) {
            Log.w("SavedGameDBAdapter", "Cannot create save game table in db");
            return;
        }

        final SQLiteDatabase db = getDatabase(true);

        try {
            // IF NOT EXISTS keeps repeated calls harmless, since createTable runs on every save
            // and every load.
            db.execSQL(CREATE_SAVED_GAME_TABLE);

            // Creating an entry in db if needed
            ContentValues values = new ContentValues();
            values.put("id", 2013);
            // hasSavedGame only checks that row 2013 exists. The row is therefore inserted once,
            // with saved_game, restore_point and game_type all null.
            if (!hasSavedGame()) {
                db.insert("jallalor_saved_game", null, values);
            }
        } catch (Exception e) {
            // Failure is ignored
        }
    }

    // Clear saved game (the main save is kept when keep is true)
    @SuppressWarnings("unused")
    public final void clearSavedGame(boolean keep) {
        if (!openDatabase(mDbHelper, true))
            return;
        final SQLiteDatabase db = getDatabase(true);

        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            // With keep true, only restore_point is cleared; with keep false, both blobs are
            // cleared. The row and game_type stay, so getSavedGameType reports -1 once both blobs
            // are null.
            if (!keep)
                values.putNull("saved_game");
            values.putNull("restore_point");

            db.update("jallalor_saved_game", values, "id = 2013", null);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("SavedGameDBAdapter",
                    "Cannot delete game in db : " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    // Return saved game type
    @SuppressWarnings("unused")
    public final int getSavedGameType(boolean backup) {
        if (!openDatabase(mDbHelper, false))
            return -1;
        Cursor c = null;
        try {
            // backup selects which blob decides whether a game exists; game_type is read alongside
            // it.
            final String column = backup ? "restore_point" : "saved_game";

            // false = read only
            c = getDatabase(false).query(
                    "jallalor_saved_game",
                    new String[] {
                            column, "game_type"
                    },
                    "id = 2013", null, null, null, null);

            // Example: with saved_game null, restore_point set and game_type 3, the backup call
            // returns 3. A non-null blob with a null game_type returns 99. No row, a failed open
            // or an exception gives -1.
            if (c.moveToNext()) {
                // No game saved in this column
                if (c.isNull(0)) {
                    // If backup is asked, we return here
                    if (backup)
                        return -1;
                    // Or retrieve the backup
                    return getSavedGameType(true);
                } else if (!c.isNull(1))
                    return c.getInt(1);
                else
                    return 99;
            }
        } catch (Exception e) {
            Log.e("SavedGameDBAdapter",
                    "Cannot read game in db : " + e.getMessage());
        } finally {
            // Cursor must be closed
            if (c != null)
                c.close();
        }
        return -1;
    }

    // Return if saved game exists
    @SuppressWarnings("unused")
    public final boolean hasSavedGame() {
        if (!openDatabase(mDbHelper, false))
            return false;
        Cursor c = null;
        try {
            final String column = "saved_game";

            // false = read only
            c = getDatabase(false).query("jallalor_saved_game",
                    new String[] {
                        column
                    },
                    "id = 2013",
                    null, null, null, null);

            // True whenever row 2013 exists, even if its saved_game is null, because only the row
            // count is tested.
            return c.getCount() == 0 ? false : true;
        } catch (Exception e) {
            Log.e("SavedGameDBAdapter",
                    "Cannot read game in db : " + e.getMessage());
        } finally {
            // Cursor must be closed
            if (c != null)
                c.close();
        }
        return false;
    }

    // Return classic or backup saved game
    @SuppressWarnings("unused")
    public final byte[] getSavedGame(boolean backup) {
        if (!openDatabase(mDbHelper, false))
            return null;
        // Ensures the table and row exist before querying; any failure there is swallowed inside
        // createTable.
        createTable();
        Cursor c = null;
        String column = backup ? "restore_point" : "saved_game";
        try {

            // false = read only
            c = getDatabase(false).query("jallalor_saved_game",
                    new String[] {
                        column
                    },
                    "id = 2013",
                    null, null, null, null);

            if (c.moveToNext()) {
                // No game saved in this column, falling back to the backup
                if (!backup && c.isNull(0)) {
                    if (!c.isClosed())
                        c.close();
                    return getSavedGame(true);
                }
                return c.getBlob(0);
            }
        } catch (Exception e) {
            Log.e("SavedGameDBAdapter", "Cannot read game in db : ", e);
        } finally {
            // Cursor must be closed
            if (c != null)
                c.close();
        }
        // Reached when the query throws or when row 2013 is missing.
        return null;
    }

    // Save game
    @SuppressWarnings("unused")
    public final void saveGame(int game_type, byte[] game, boolean backup) {
        if (!openDatabase(mDbHelper, true)) {
            Log.w("SavedGameDBAdapter", "Did not save game in db");
            return;
        }
        final SQLiteDatabase db = getDatabase(true);

        // Creating save table
        createTable();

        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("saved_game", game);
            values.put("game_type", game_type);
            // Storing restore BLOB
            if (backup) {
                values.put("restore_point", game);
            }

            db.update("jallalor_saved_game", values, "id = 2013", null);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("SavedGameDBAdapter",
                    "Cannot save game in db : ", e);
        } finally {
            db.endTransaction();
        }
    }

    public SavedGameDbAdapter(Context context) {
        super(context);
    }

    // Other names that callers use for members of this class.
    public void deleteSavedGame(boolean keep) {
        clearSavedGame(keep);
    }

    public int getSavedGameState(boolean backup) {
        return getSavedGameType(backup);
    }

    public byte[] loadGameContext(boolean backup) {
        return getSavedGame(backup);
    }

    public void saveGameContext(int game_type, byte[] game, boolean backup) {
        saveGame(game_type, game, backup);
    }
}
