/*
 * Records card-game statistics in a local SQLite database and answers aggregate questions about
 * them. Messages from the game controller arrive through handleMessage, which passes the writing
 * work to background tasks on the adapter's executor; finishGame, resetStats and the static insert
 * helpers write directly. Most read methods first open the database through openHelper and return
 * a fixed fallback if that fails. They then join jallalor_game and jallalor_turn with the user,
 * team or score tables, narrow the rows with appendFilter by game type and time, and return one
 * COUNT, SUM or AVG value. Teams and users are matched by their stored team_name and user_name
 * numbers rather than by row ids.
 */
package jallalor.stats;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import app.db.AbstractDbAdapter;

import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerTag;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.GameContext;
import com.jallalor.base.R;
import com.valtavik.jallalor.model.FoldHistory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import tasks.TaskRunner;

/**
 * Stores and queries the game statistics.
 */
public final class JallalorStatsDatabase extends AbstractDbAdapter implements PlayerTag, Handler.Callback {
    /**
     * One row per game type. The old_* columns are kept next to the live counters so that
     * getOldStreaks can read a previous snapshot. Every CREATE here uses IF NOT EXISTS, so running
     * it against a database that already has the table leaves that table untouched.
     */
    public static final String GAME_STREAK_SCHEMA = new StringBuilder(300)
            .append("CREATE TABLE IF NOT EXISTS jallalor_game_streak (game_type INTEGER PRIMARY KEY,current_streak INTEGER INT NOT NULL,max_win_streak INTEGER INT NOT NULL,max_loose_streak INTEGER INT NOT NULL,old_current_streak INTEGER INT NOT NULL,old_max_win_streak INTEGER INT NOT NULL,old_max_loose_streak INTEGER INT NOT NULL)")
            .toString();

    /**
     * One row per recorded hand. The hand is a text of up to 30 characters, and trump is a
     * one-digit integer.
     */
    public static final String HAND_STAT_SCHEMA = new StringBuilder(300)
            .append("CREATE TABLE IF NOT EXISTS jallalor_hand_stat (id INTEGER PRIMARY KEY,player_num VARCHAR(1) NOT NULL,hand VARCHAR(30) NOT NULL,trump INTEGER(1),time INTEGER)")
            .toString();

    /**
     * team_name is declared INT, so SQLite gives it integer affinity. The string arguments bound
     * in rawQuery, such as Integer.toString(teamNum), are converted to numbers before the
     * comparison, so "5" still matches a stored 5.
     */
    public static final String TEAM_SCHEMA = new StringBuilder(300)
            .append("CREATE TABLE IF NOT EXISTS jallalor_team (id_team INTEGER PRIMARY KEY AUTOINCREMENT,team_name INT NOT NULL)")
            .toString();

    /**
     * user_name also has integer affinity, which lets the string-bound user numbers in the taker
     * and fold queries match. id_team links each user to a jallalor_team row, and that link is the
     * path every team query takes from a turn's taker to a team.
     */
    public static final String USER_SCHEMA = new StringBuilder(300)
            .append("CREATE TABLE IF NOT EXISTS jallalor_user (id_user INTEGER PRIMARY KEY  AUTOINCREMENT,id_team INTEGER NOT NULL,isIA INTEGER(1) NOT NULL,user_name INT NOT NULL)")
            .toString();

    /**
     * One row per played round. id_taker points at jallalor_user.id_user and may be NULL. Every
     * taker-based query drops such rows through its id_taker = id_user join. time is the column
     * that appendFilter and the maxstart clauses compare against.
     */
    public static final String TURN_SCHEMA = new StringBuilder(300)
            .append("CREATE TABLE IF NOT EXISTS jallalor_turn (id_turn INTEGER PRIMARY KEY AUTOINCREMENT,id_game INTEGER NOT NULL,id_taker INTEGER NULL,result INTEGER(1) NOT NULL,turned_card VARCHAR(10) ,advantage INTEGER,bet INTEGER,coinchstatus INTEGER(1),trump_color INTEGER(1) NULL,time INTEGER,replayed INTEGER(1) NULL)")
            .toString();

    /**
     * Per-player card counts for a turn, linked by id_turn and id_player. id_turn is declared with
     * no type. sumCardsByRank sums the count columns selected by its cardNum switch.
     */
    public static final String CARDS_TURN_SCHEMA = new StringBuilder(300)
            .append("CREATE TABLE IF NOT EXISTS jallalor_cards_turn (id_turn_cards INTEGER PRIMARY KEY AUTOINCREMENT,id_turn,id_player INTEGER NULL,num_as INTEGER(3) NULL,num_saved_as INTEGER(3) NULL,num_jack INTEGER(3) NULL,num_nine INTEGER(3) NULL,num_ten INTEGER(3) NULL,hand_colors VARCHAR(4) NULL,num_trumps INTEGER(3) NULL)")
            .toString();

    /**
     * One score row per team per turn. annoucements, spelled this way in the schema, is the column
     * that the announcement count and sum queries read. fold_score together with bet feeds the two
     * fold-score averages.
     */
    public static final String TURN_TEAM_SCORE_SCHEMA = new StringBuilder(300)
            .append("CREATE TABLE IF NOT EXISTS jallalor_turn_team_score (id_team_turn INTEGER PRIMARY KEY AUTOINCREMENT,id_team INTEGER NOT NULL,id_turn INTEGER NOT NULL,score INTEGER NOT NULL,fold_score INTEGER NOT NULL,annoucements INTEGER NULL)")
            .toString();

    /**
     * Per-user fold results for a turn. averageFoldCount averages num_folds over these rows for
     * one user.
     */
    public static final String FOLDS_TURN_SCHEMA = new StringBuilder(300)
            .append("CREATE TABLE IF NOT EXISTS jallalor_folds_turn (id_fold_turn INTEGER PRIMARY KEY AUTOINCREMENT,id_user INTEGER NOT NULL,id_turn INTEGER NOT NULL,num_folds INTEGER NOT NULL,hand_points INTEGER NOT NULL,fold_points INTEGER NOT NULL)")
            .toString();

    /**
     * id_team_winner stays NULL until finishGame or the game-over task sets it. finishGame uses
     * that NULL to find the open game. countFinishedGames counts games by a non-NULL winner, not
     * by the finished flag.
     */
    public static final String GAME_SCHEMA = new StringBuilder(300)
            .append("CREATE TABLE IF NOT EXISTS jallalor_game (id_game INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER(1) NOT NULL, finished INTEGER(1) NOT NULL, id_team_winner INTEGER NULL)")
            .toString();

    /**
     * Created lazily by createOpenHelper and cleared by closeHelper, both under lock. The query
     * methods pass it to openDatabase before they read.
     */
    public JallalorDbHelper openHelper;

    // ===================================
    //  Constructors
    // ===================================
    public JallalorStatsDatabase(Context context) {
        // All database state lives in openHelper and the base adapter, so construction only hands
        // the context to the superclass.
        super(context);
    }

    /**
     * Sorts the caller's array in place, largest first, then concatenates the digits. For example
     * {1, 3, 2} becomes "321", and the caller's array is left as {3, 2, 1}. An empty array gives
     * "". A null element makes the sort throw.
     */
    public static String joinDescending(Integer[] result) {
        Arrays.sort(result, Collections.reverseOrder());
        StringBuilder builder = new StringBuilder(4);
        for (Integer digit : result) {
            builder.append(digit);
        }
        return builder.toString();
    }

    /**
     * Seeds the streak row that getCurrentStreak, getMaxWinStreak, getMaxLooseStreak and
     * getOldStreaks read for this game type. Every counter, live and old, starts at 0. game_type
     * is the primary key, so a second insert for the same type is rejected rather than adding a
     * duplicate row.
     */
    public static void insertStreakRow(SQLiteDatabase db, int gameTypePta) {
        ContentValues args = new ContentValues();
        args.put("game_type", gameTypePta);
        args.put("current_streak", 0);
        args.put("old_current_streak", 0);
        args.put("max_win_streak", 0);
        args.put("old_max_win_streak", 0);
        args.put("max_loose_streak", 0);
        args.put("old_max_loose_streak", 0);
        db.insert("jallalor_game_streak", null, args);
    }

    /**
     * True when north (0) or south (2) won the fold.
     */
    public static boolean isTerminalFold(FoldHistory currentFoldInformation) {
        // Reads getState twice and compares it with the literal values 0 and 2. Any other state,
        // such as 1 or 3, returns false.
        return currentFoldInformation.getState() == 0 ||
                currentFoldInformation.getState() == 2;
    }

    /**
     * The row id is supplied by the caller instead of being autoincremented, so later lookups by
     * the caller's game id (isGameFinished, gameExists, getGameType) find this row. id_team_winner
     * is left NULL, which marks the game as open for finishGame.
     */
    public static void insertGame(SQLiteDatabase db, long gamePta, int mGameTypePta) {
        final ContentValues args = new ContentValues();
        // Set the finish state of the game to false
        args.put("finished", 0);
        // Set the type of the game
        args.put("type", mGameTypePta);
        // Set the id of the game
        args.put("id_game", gamePta);
        // Insert the game in database
        db.insert("jallalor_game", null, args);
    }

    /**
     * Opens the adapter's database for writing through the given helper and reports whether that
     * worked.
     */
    public static boolean isReady(JallalorStatsDatabase adapter, JallalorDbHelper db) {
        return adapter.openDatabase(db, true);
    }

    /**
     * Returns the adapter's writable database. The call does not open it, so use isReady first.
     */
    public static SQLiteDatabase openWritable(JallalorStatsDatabase adapter) {
        return adapter.getDatabase(true);
    }

    /**
     * Each clause this appends ends with " AND ", so callers must always append at least one more
     * condition after it. Type 0 adds no type clause, type 1 matches stored types 0 and 1, type 3
     * matches only type 5, and every other value, negatives included, matches types 2 to 4. A
     * sinceTime of -1 or below adds no time clause, and the bound is strict. For example, type 2
     * with sinceTime 1000 appends " (type > 1 AND type < 5) AND  jallalor_turn.time > 1000 AND ".
     */
    public static void appendFilter(int type, long sinceTime, StringBuilder queryBuilder) {
        // The type test reads the unqualified type column, which only jallalor_game has. Every
        // caller must therefore include jallalor_game in its FROM list whenever type is not 0.
        if (type == 1) {
            queryBuilder.append(" (type = 1 OR type = 0) AND ");
        } else if (type == 3) {
            queryBuilder.append(" type = 5 AND ");
        } else if (type != 0) {
            queryBuilder.append(" (type > 1 AND type < 5) AND ");
        }
        // The time clause names jallalor_turn.time, so callers must also join jallalor_turn. Every
        // query in this class does.
        if (sinceTime > -1) {
            queryBuilder.append(" jallalor_turn.time > ").append(Long.toString(sinceTime)).append(" AND ");
        }
    }

    /**
     * Get the number of turns taken by the user that ended with a result of 0, 3 or 5.
     */
    public final long countUserTakerLosses(int gameType, int playerNum, long minTime, long maxstart) {
        // Counts turns where the user whose user_name equals playerNum was the taker and the
        // result was 0, 3 or 5. The time window is open at both ends: after minTime, applied
        // through appendFilter, and before maxstart. Either bound is skipped when it is -1.
        if (!openDatabase(openHelper, false)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            // Now we will query only the turn where playerNum is the taker
            StringBuilder query = new StringBuilder(300);
            query.append("SELECT COUNT(id_turn) FROM jallalor_game, jallalor_turn, jallalor_user  WHERE ");
            appendFilter(gameType, minTime, query);
            // We append a clause for max time if needed
            if (maxstart > -1) {
                query.append(" jallalor_turn.time < ").append(Long.toString(maxstart)).append(" AND ");
            }
            // User is taker
            query.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" id_taker = id_user AND ")
                    .append(" user_name = ? AND ")
                    .append(" (result = ? OR result = ? OR result = ?)");

            final SQLiteDatabase database = getDatabase(false);
            // The four placeholders are bound in order: user_name, then the three result values.
            cursor = database.rawQuery(query.toString(),
                    new String[]{
                            Integer.toString(playerNum),
                            Integer.toString(0),
                            Integer.toString(3),
                            Integer.toString(5)});
            long num;
            // COUNT always yields exactly one row, so a query that matches nothing returns 0
            // through this branch. The else branch only covers a cursor with no rows at all.
            if (cursor.moveToNext()) {
                num = cursor.getLong(0);
            } else {
                num = 0L;
            }
            return num;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the number of bets of the given value taken by the team.
     */
    public final float countTeamBets(int gameType, int teamNum, int betVal, long maxstart) {
        // Only getDatabase is called here, with no openDatabase check first, so this method relies
        // on the database already being open. maxstart is passed to appendFilter as the lower time
        // bound, so only turns after it are counted.
        getDatabase(false);
        Cursor cursor = null;
        try {
            // Now we will query only the turn where the team is the taker
            final StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(id_turn) FROM jallalor_turn, jallalor_user, jallalor_team, jallalor_game  WHERE ");
            appendFilter(gameType, maxstart, query1);
            query1.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" team_name = ? AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ")
                    .append(" jallalor_user.id_user = jallalor_turn.id_taker AND ")
                    .append(" (bet = ? OR bet = ?) ");

            final SQLiteDatabase database = getDatabase(false);
            // Matches two bet values built from the absolute value of betVal. For example, betVal
            // -80 binds 80 and 82, and betVal 100 binds 100 and 102. The count is returned as a
            // float.
            cursor = database.rawQuery(query1.toString(),
                    new String[]{
                            Integer.toString(teamNum),
                            Integer.toString(Math.abs(betVal)),
                            Integer.toString(Math.abs(betVal) + 2)});
            long num = -1;
            if (cursor.moveToNext()) {
                num = cursor.getLong(0);
            }
            return num;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the number of bets of at least the given value taken by the team, whatever their result.
     */
    public final float countTeamBetsAtLeast(int gameType, int teamNum, int betVal, long maxstart) {
        // Unlike the five-argument overload, this version binds the time bound as a parameter
        // instead of writing it into the SQL text. jallalor_turn.time has integer affinity, so the
        // bound string still compares as a number.
        if (!openDatabase(openHelper, false)) {
            return 0f;
        }
        Cursor cursor = null;
        try {
            StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(id_turn) FROM jallalor_turn, jallalor_user, jallalor_team, jallalor_game WHERE ");
            // the type filter only; the time bound is a parameter
            appendFilter(gameType, -1, query1);
            // Placeholders appear in the order time (if any), team_name, bet. The list is filled
            // in that same order, so the time argument has to be added before the other two.
            final List<String> args = new ArrayList<>();
            if (maxstart > -1) {
                query1.append(" jallalor_turn.time > ? AND ");
                args.add(Long.toString(maxstart));
            }
            query1.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" team_name = ? AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ")
                    .append(" jallalor_user.id_user = jallalor_turn.id_taker AND ")
                    .append(" bet >= ? ");
            args.add(Integer.toString(teamNum));
            args.add(Integer.toString(Math.abs(betVal)));
            cursor = getDatabase(false).rawQuery(query1.toString(), args.toArray(new String[0]));
            // Returns -1 only if the cursor has no row. For a COUNT query that does not happen, so
            // no match gives 0.
            return cursor.moveToNext() ? cursor.getLong(0) : -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Ends the last game that is still open (no winner yet), as when a new game replaces an
     * unfinished one: the team ahead in points is its winner; a game left at a tie (no round
     * scored) gets none, so it counts as neither finished nor won.
     */
    public final void finishGame(GameContext gameContext, PointManager pointManager) {
        // Opens the database for writing because the game row is updated below. If the open fails,
        // nothing is recorded.
        if (!openDatabase(openHelper, true)) {
            return;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase(true);
            // Picks the most recent game that still has no winner. The highest id_game is taken as
            // the latest, so the method relies on ids growing with each new game.
            cursor = database.rawQuery(
                    "SELECT id_game FROM jallalor_game WHERE id_team_winner IS NULL ORDER BY id_game DESC LIMIT 1",
                    new String[]{});
            // When every game already has a winner, there is nothing to close.
            if (!cursor.moveToNext()) {
                return;
            }
            long gameId = cursor.getLong(0);
            int northSouth = pointManager.getNorthSouthTotalPoints();
            int eastWest = pointManager.getEastWestTotalPoints();
            // team_name holds the string resource id of each team, so the resource id itself is
            // the team number to look up. On a tie northSouth > eastWest is false, so the
            // east-west team is looked up. Its id then only serves the -1 check below, because the
            // winner is not written on a tie.
            long teamId = findTeamId(northSouth > eastWest ? R.string.northsouthteam : R.string.eastwestteam);
            // If the chosen team has no jallalor_team row, the game is left open, with finished
            // and winner both unchanged.
            if (teamId == -1) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("finished", 1);
            // Example: 1200 against 900 writes finished 1 and the north-south team id. A tie such
            // as 0 against 0 writes finished 1 and leaves id_team_winner NULL. Such a game is
            // still chosen again by the next call's IS NULL query, and countFinishedGames does not
            // count it.
            if (northSouth != eastWest) {
                values.put("id_team_winner", teamId);
            }
            database.update("jallalor_game", values, "id_game=?", new String[]{Long.toString(gameId)});
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the number of bets of at least the given value taken by the team with the given result.
     */
    public final float countTeamBetsAtLeast(int gameType, int teamNum, int betVal,
                               int result, long maxstart) {
        // Same join as the four-argument overload, with an extra result filter. Here the time
        // bound goes through appendFilter and is written into the SQL text as a strict lower
        // bound.
        if (!openDatabase(openHelper, false)) {
            return 0f;
        }
        Cursor cursor = null;
        try {
            // Now we will query only the turn where the team is the taker
            StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(id_turn) FROM jallalor_turn, jallalor_user, jallalor_team, jallalor_game WHERE ");
            appendFilter(gameType, maxstart, query1);
            query1.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" team_name = ? AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ")
                    .append(" jallalor_user.id_user = jallalor_turn.id_taker AND ")
                    .append(" bet >= ? AND result = ? ");

            final SQLiteDatabase database = getDatabase(false);
            // Bound in order: team_name, the absolute bet threshold, the result. For example,
            // betVal -90 with result 1 counts this team's taken turns with bet >= 90 and result 1.
            cursor = database.rawQuery(query1.toString(),
                    new String[]{
                            Integer.toString(teamNum),
                            Integer.toString(Math.abs(betVal)),
                            Integer.toString(result)});
            long num = -1;
            if (cursor.moveToNext()) {
                num = cursor.getLong(0);
            }
            return num;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the number of turns taken by the team with the given result.
     */
    public final float countTeamResults(int gameType, int teamNum, int typeResult, long minTime) {
        // The 0 fallback is an int that the float return type widens. It is also returned after a
        // logged exception, which makes a failed query look the same as "no matching turns".
        int num = 0;
        if (!openDatabase(openHelper, false)) {
            return num;
        }
        Cursor temp = null;
        try {
            // Now we will query only the turn where the team is the taker
            StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(jallalor_turn.id_turn) FROM jallalor_turn, jallalor_team, jallalor_user, jallalor_game  WHERE ");
            // Counts turns whose taker belongs to the team named teamNum and whose result equals
            // typeResult, after minTime.
            appendFilter(gameType, minTime, query1);
            query1.append(" team_name = ? AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ")
                    .append(" jallalor_user.id_user = jallalor_turn.id_taker AND ")
                    .append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" result = ?");

            final SQLiteDatabase database = getDatabase(false);
            temp = database.rawQuery(query1.toString(),
                    new String[]{
                            Integer.toString(teamNum),
                            Integer.toString(typeResult)});
            long tempVal = 0;
            if (temp.moveToNext()) {
                tempVal = temp.getLong(0);
            }
            return tempVal;
        } catch (Exception e) {
            Log.e("StatsAdapter", "Cannot get teamfull win num", e);
        } finally {
            if (temp != null) {
                temp.close();
            }
        }
        return num;
    }

    /**
     * Get the team id of the team num
     */
    public final long findTeamId(int teamNum) {
        // Does not open the database itself; callers such as finishGame open it first. teamNum is
        // an int, so concatenating it into the selection yields only digits and a possible minus
        // sign. Returns -1 when no team has that name.
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = getDatabase(false);
            cursor = database.query("jallalor_team",
                    new String[]{"id_team"},
                    "team_name = " + teamNum, null, null, null, null);
            long id = -1;
            if (cursor.moveToNext()) {
                id = cursor.getLong(0);
            }
            return id;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return the number of games won for team num.
     */
    public final float countTeamGameWins(int gameType, int teamNum, long minTime) {
        // The float is both the result and the 0 fallback for a database that cannot be opened.
        float maxGamesStreak = 0f;
        if (!openDatabase(openHelper, false)) {
            return maxGamesStreak;
        }
        Cursor cursor = null;
        try {
            final StringBuilder query1 = new StringBuilder(300);
            // DISTINCT is needed because the join with jallalor_turn produces one row per turn.
            // Without it, a game won in 8 turns would count 8 times. The turn join also means
            // games with no turn rows are never counted.
            query1.append("SELECT COUNT(DISTINCT jallalor_game.id_game) FROM jallalor_game, jallalor_team, jallalor_turn WHERE ");
            // The time filter applies to turns, so a game counts as won within the window if any
            // of its turns is after minTime.
            appendFilter(gameType, minTime, query1);
            query1.append(" jallalor_game.id_game = jallalor_turn.id_game AND ")
                    .append(" id_team_winner = id_team AND team_name = ?");
            final SQLiteDatabase database = getDatabase(false);
            cursor = database.rawQuery(query1.toString(), new String[]{Integer.toString(teamNum)});
            if (cursor.moveToNext()) {
                maxGamesStreak = cursor.getLong(0);
            } else {
                // Not reached for this COUNT query, which always returns a row. An empty match
                // gives 0.
                maxGamesStreak = -1f;
            }
            return maxGamesStreak;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts distinct games won by the team that have at least one turn inside the window
     * (minTime, maxTime). maxTime is appended without any -1 check, so callers must always pass a
     * real upper bound. Unlike countTeamGameWins, the result is returned as a long, not a float.
     */
    public final long countTeamGamesWonBefore(int gameType, int teamNum, long minTime, long maxTime) {
        long maxGamesStreak = 0;
        if (!openDatabase(openHelper, false)) {
            return maxGamesStreak;
        }
        Cursor cursor = null;
        try {
            final StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(DISTINCT jallalor_game.id_game) FROM jallalor_game, jallalor_team, jallalor_turn WHERE ");
            appendFilter(gameType, minTime, query1);
            query1.append(" jallalor_game.id_game = jallalor_turn.id_game AND ")
                    .append(" id_team_winner = id_team AND team_name = ? AND ")
                    .append(" jallalor_turn.time < ").append(Long.toString(maxTime));

            final SQLiteDatabase database = getDatabase(false);
            cursor = database.rawQuery(query1.toString(), new String[]{Integer.toString(teamNum)});
            if (cursor.moveToNext()) {
                maxGamesStreak = cursor.getLong(0);
            }
            return maxGamesStreak;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the number of finished games
     */
    public final float countFinishedGames(int gameType, long minTime) {
        // Returns -1 when the database cannot be opened, while the sibling count methods mostly
        // return 0.
        if (!openDatabase(openHelper, false)) {
            return -1;
        }
        Cursor cursor = null;
        try {
            StringBuilder query = new StringBuilder(300);
            query.append("SELECT COUNT(DISTINCT jallalor_game.id_game) FROM jallalor_game, jallalor_turn where ")
                    .append(" jallalor_turn.id_game = jallalor_game.id_game AND ");
            appendFilter(gameType, minTime, query);
            // A game counts as finished here only when it has a winner. The finished flag is not
            // read, so tied games closed by finishGame are left out. The join with jallalor_turn
            // also drops games that have no turns.
            query.append(" id_team_winner IS NOT NULL ");

            final SQLiteDatabase database = getDatabase(false);
            cursor = database.rawQuery(query.toString(), new String[]{});

            long count;
            if (cursor.moveToNext()) {
                count = cursor.getLong(0);
            } else {
                count = -1;
            }
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the number of games played
     */
    public final float countGamesWithTurns(int gameType, long minTime) {
        float count = 0f;
        if (!openDatabase(openHelper, false)) {
            return count;
        }
        Cursor temp = null;
        try {
            StringBuilder query = new StringBuilder(300);
            // Counts every game that has at least one turn after minTime, finished or not.
            query.append("SELECT COUNT(DISTINCT jallalor_game.id_game) FROM jallalor_game, jallalor_turn where ");

            appendFilter(gameType, minTime, query);
            // Games without any row in jallalor_turn drop out of the join, so they are not counted
            // as played.
            query.append(" jallalor_turn.id_game = jallalor_game.id_game");

            final SQLiteDatabase database = getDatabase(false);
            temp = database.rawQuery(query.toString(), new String[]{});

            if (temp.moveToNext()) {
                count = temp.getLong(0);
            }
        } finally {
            if (temp != null) {
                temp.close();
            }
        }
        return count;
    }

    /**
     * Get the number of games played with announcements.
     */
    public final float countGamesWithAnnouncements(int gameType, long minTime) {
        // Counts distinct games in which at least one team scored a positive announcement value on
        // some turn. A game with ten such turns still counts once because of DISTINCT.
        if (!openDatabase(openHelper, false)) {
            return -1;
        }
        Cursor cursor = null;
        try {
            StringBuilder query = new StringBuilder(300);
            query.append("SELECT COUNT(DISTINCT jallalor_game.id_game) FROM jallalor_game, jallalor_turn, jallalor_turn_team_score where ");

            appendFilter(gameType, minTime, query);
            query.append(" jallalor_turn.id_game = jallalor_game.id_game")
                    .append(" AND jallalor_turn.id_turn = jallalor_turn_team_score.id_turn")
                    .append(" AND annoucements > 0");

            final SQLiteDatabase database = getDatabase(false);
            cursor = database.rawQuery(query.toString(), new String[]{});

            long count;
            if (cursor.moveToNext()) {
                count = cursor.getLong(0);
            } else {
                count = -1;
            }
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the user id of the user num
     */
    public final long findUserId(int userNum) {
        // Mirrors findTeamId for users, but opens the database first and returns -1 both when the
        // open fails and when no user has that user_name.
        if (!openDatabase(openHelper, false)) {
            return -1;
        }
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = getDatabase(false);
            cursor = database.query("jallalor_user",
                    new String[]{"id_user"}, "user_name = " + userNum, null, null, null, null);
            long id = -1;
            if (cursor.moveToNext()) {
                id = cursor.getLong(0);
            }
            return id;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return whether the game is finished.
     */
    public final boolean isGameFinished(long currentSaveFilePta) {
        // Returns true only when the stored flag is exactly 1. An unknown game id, a flag of 0, or
        // a database that cannot be opened all give false.
        if (!openDatabase(openHelper, false)) {
            return false;
        }
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = getDatabase(false);
            cursor = database.query("jallalor_game",
                    new String[]{"finished"},
                    "id_game = " +
                            Long.toString(currentSaveFilePta), null, null, null, null);
            boolean finished = false;
            if (cursor.moveToNext()) {
                finished = cursor.getInt(0) == 1;
            }
            return finished;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Checks that the row exists by its row count instead of reading a value. A failed open also
     * reports false, so "missing" and "unreadable" look the same to the caller.
     */
    public final boolean gameExists(long gamePta) {
        boolean exists = false;
        if (openDatabase(openHelper, false)) {
            Cursor cursor = null;
            try {
                final SQLiteDatabase sqLiteDatabase = getDatabase(false);
                cursor = sqLiteDatabase.query("jallalor_game",
                        new String[]{"id_game"},
                        "id_game = " + gamePta,
                        null, null, null, null);
                exists = cursor.getCount() > 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exists;
    }

    /**
     * Clears all per-game history in one transaction. The team and user rows are kept, so their
     * ids stay valid for future games. The streak rows are zeroed rather than deleted, so
     * getCurrentStreak still finds a row for each game type afterwards.
     */
    public final boolean resetStats() {
        if (!openDatabase(openHelper, true)) {
            return false;
        }
        final SQLiteDatabase database = getDatabase(true);
        database.beginTransaction();
        try {
            // A where clause of "1" is true for every row, so each delete empties its whole table.
            database.delete("jallalor_turn_team_score", "1", null);
            database.delete("jallalor_turn", "1", null);
            database.delete("jallalor_game", "1", null);
            database.delete("jallalor_cards_turn", "1", null);
            database.delete("jallalor_turn_team_score", "1", null);
            database.delete("jallalor_folds_turn", "1", null);

            // Reset all win streaks to 0
            ContentValues streaks = new ContentValues();
            streaks.put("current_streak", 0);
            streaks.put("max_win_streak", 0);
            streaks.put("max_loose_streak", 0);
            streaks.put("old_current_streak", 0);
            streaks.put("old_max_win_streak", 0);
            streaks.put("old_max_loose_streak", 0);
            // Passing null as the where clause updates every game type's row, including the old_*
            // snapshot columns.
            database.update("jallalor_game_streak", streaks, null, null);

            // Marks the transaction for commit. Any exception before this line makes
            // endTransaction in finally roll back every delete and the streak reset, and the
            // method returns false.
            database.setTransactionSuccessful();

            // The cached summary values stored in the default shared preferences are zeroed to
            // match the emptied tables. apply writes them asynchronously.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putFloat("lastPercentValue", 0f);
            editor.putInt("lastNumGamesValue", 0);
            editor.putInt("lastStreakValue", 0);
            editor.apply();
            return true;
        } catch (Exception e) {
            Log.e("StatsAdapter", "Cannot reset stats", e);
        } finally {
            database.endTransaction();
        }
        return false;
    }

    /**
     * Acts on the game controller's stats messages (GameCtrl.MSG_STATS_*, the controller as obj):
     * a new game gets its row, a scored round its turn, and the end of the game its winner team.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        // The cast happens before the switch, so every message delivered here, even one with an
        // unknown what, must carry a GameCtrl or null in obj.
        final GameCtrl gameCtrl = (GameCtrl) msg.obj;
        switch (msg.what) {
            case GameCtrl.MSG_STATS_NEW_GAME:
                // The task holds the adapter only through a WeakReference, so a pending task does
                // not keep the adapter reachable. The game type is read here on the handler
                // thread, before the task runs.
                NewGameTask newGameTask = new NewGameTask();
                newGameTask.gameCtrl = gameCtrl;
                newGameTask.gameType = gameCtrl.getGameType();
                newGameTask.dbRef = new WeakReference<>(this);
                TaskRunner.execute(getExecutor(), newGameTask);
                return true;
            case GameCtrl.MSG_STATS_ROUND:
                // The round task gets the context, point manager, adapter and game id as
                // arguments, not as fields. Unlike the other two paths, it holds a strong
                // reference to this adapter while it is queued.
                TaskRunner.execute(getExecutor(), new StatsTask(0), gameCtrl.getGameContext(),
                        gameCtrl.getPointManager(), this, gameCtrl.getGameId());
                return true;
            case GameCtrl.MSG_STATS_GAME_OVER:
                // arg1 picks the winner. 0 means north-south and any other value means east-west.
                // The value passed is the team's resource id, which is also the team_name stored
                // in jallalor_team.
                return updateGameAsync(gameCtrl.getGameId(), gameCtrl,
                        msg.arg1 == 0 ? R.string.northsouthteam : R.string.eastwestteam);
            default:
                return false;
        }
    }

    /**
     * Returns true once the win-streak task is queued, and handleMessage passes that value back as
     * "handled". If scheduling throws, the failure is logged, the game context is not marked as
     * updating, and false is returned.
     */
    public final boolean updateGameAsync(long idGame, GameCtrl gameCtrl, int winningTeam) {
        try {
            ThreadPoolExecutor executor = getExecutor();
            WinStreakUpdateTask winStreakUpdateTask = new WinStreakUpdateTask();
            winStreakUpdateTask.gameId = idGame;
            winStreakUpdateTask.winningTeam = winningTeam;
            winStreakUpdateTask.gameCtrl = gameCtrl;
            winStreakUpdateTask.activityRef = new WeakReference<>(this);

            TaskRunner.execute(executor, winStreakUpdateTask);
            // Runs after the task has been handed to the executor, so the context is marked only
            // when scheduling succeeded.
            gameCtrl.getGameContext().markGameDBUpdating();
            return true;
        } catch (Exception e) {
            Log.e("StatsAdapter", "Cannot execute AsyncUpdateGame", e);
            return false;
        }
    }

    @Override
    public final SQLiteOpenHelper createOpenHelper() {
        // Uses the same lock as closeHelper, so a helper cannot be created while another thread is
        // closing and clearing it. Later calls reuse the one instance until closeHelper drops it.
        synchronized (lock) {
            if (openHelper == null) {
                // Opens a database file named JallalorStats with schema version 17.
                openHelper = new JallalorDbHelper(context, "JallalorStats", null, 17, 1);
            }
            return openHelper;
        }
    }

    public final void closeHelper() {
        synchronized (lock) {
            if (openHelper != null) {
                // The databases are closed before the helper so no open handle remains on it.
                // Setting the field to null makes the next createOpenHelper build a new helper.
                closeDatabases();
                openHelper.close();
                openHelper = null;
            }
        }
    }

    /**
     * @return the sum of the announcement points of the team.
     */
    public final float sumAnnouncements(int gameType, int teamNum, long minTime) {
        // Sums the team's announcement points over every turn-score row that matches the type and
        // time filter. With no matching rows, SUM yields a single NULL value instead of an empty
        // result.
        if (!openDatabase(openHelper, false)) {
            return -1;
        }
        Cursor cursor = null;
        try {
            StringBuilder query = new StringBuilder(300);
            query.append("SELECT SUM(annoucements) FROM jallalor_game, jallalor_turn, jallalor_turn_team_score, jallalor_team where ");

            appendFilter(gameType, minTime, query);
            query.append(" jallalor_turn.id_game = jallalor_game.id_game")
                    .append(" AND jallalor_turn.id_turn = jallalor_turn_team_score.id_turn")
                    .append(" AND jallalor_turn_team_score.id_team = jallalor_team.id_team")
                    .append(" AND team_name = ?");

            final SQLiteDatabase database = getDatabase(false);
            cursor = database.rawQuery(query.toString(), new String[]{Integer.toString(teamNum)});

            long avgStPlayer;
            if (cursor.moveToNext()) {
                avgStPlayer = cursor.getLong(0);
            } else {
                avgStPlayer = -1;
            }
            return avgStPlayer;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Averages only turns with result 1 that were taken by the team named teamNum. The method
     * returns 0 when the database cannot be opened, when no row is found, or when the query
     * throws.
     */
    public final float averageFoldScoreOnLoss(int gameType, int teamNum, long minTime, long maxstart) {
        if (!openDatabase(openHelper, false)) {
            return 0f;
        }
        Cursor cursor = null;
        try {
            StringBuilder query = new StringBuilder(300);
            // The average is taken per turn-team-score row of the taker's team, because both
            // jallalor_user and jallalor_turn_team_score are joined to the same jallalor_team. For
            // example, fold_score 62 with bet -80 contributes 62 - 80 = -18.
            query.append("SELECT avg(fold_score - abs(bet)) FROM jallalor_game, jallalor_turn, jallalor_turn_team_score, jallalor_user, jallalor_team WHERE ");

            // We append a clause for max time if needed
            appendFilter(gameType, minTime, query);
            // An upper time bound is added only when maxstart is not -1. Together with
            // appendFilter, this bounds the window on both sides.
            if (maxstart > -1) {
                query.append(" jallalor_turn.time < ").append(Long.toString(maxstart)).append(" AND ");
            }

            query.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" jallalor_turn_team_score.id_turn = jallalor_turn.id_turn AND ")
                    .append(" jallalor_turn.id_taker = jallalor_user.id_user AND ")
                    .append(" jallalor_turn_team_score.id_team = jallalor_team.id_team AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ")
                    .append(" bet IS NOT NULL AND ")
                    .append(" fold_score IS NOT NULL AND ")
                    // Filter for the team
                    .append(" team_name = ? AND ")
                    // Set the result
                    .append(" result = ? ");

            final SQLiteDatabase database = getDatabase(false);
            cursor = database.rawQuery(query.toString(),
                    new String[]{
                            Integer.toString(teamNum),
                            Integer.toString(1)});

            float avg;
            // AVG returns one row even when nothing matches. Its value is then NULL rather than a
            // missing row.
            if (cursor.moveToNext()) {
                avg = cursor.getFloat(0);
            } else {
                avg = 0;
            }
            return avg;
        } catch (Exception e) {
            Log.e("StatsAdapter", "Cannot get average bet on loss", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Same join and arithmetic as averageFoldScoreOnLoss, but over turns with result 0, 3 or 5,
     * the same result set that countUserTakerLosses counts.
     */
    public final float averageFoldScoreOnWin(int gameType, int teamNum, long minTime, long maxstart) {
        if (!openDatabase(openHelper, false)) {
            return 0f;
        }
        Cursor cursor = null;
        try {
            StringBuilder query = new StringBuilder(300);
            query.append("SELECT avg(fold_score - abs(bet)) FROM jallalor_game, jallalor_turn, jallalor_turn_team_score, jallalor_user, jallalor_team WHERE ");

            // We append a clause for max time if needed
            appendFilter(gameType, minTime, query);
            if (maxstart > -1) {
                query.append(" jallalor_turn.time < ").append(Long.toString(maxstart)).append(" AND ");
            }

            query.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" jallalor_turn_team_score.id_turn = jallalor_turn.id_turn AND ")
                    .append(" jallalor_turn.id_taker = jallalor_user.id_user AND ")
                    .append(" jallalor_turn_team_score.id_team = jallalor_team.id_team AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ")
                    .append(" bet IS NOT NULL AND ")
                    .append(" fold_score IS NOT NULL AND ")
                    // Filter for the team
                    .append(" team_name = ? AND ")
                    // Set the result
                    .append(" (result = ? OR result = ? OR result = ?)");

            final SQLiteDatabase database = getDatabase(false);
            // Bound in order: team_name, then the three accepted result values.
            cursor = database.rawQuery(query.toString(),
                    new String[]{
                            Integer.toString(teamNum),
                            Integer.toString(0),
                            Integer.toString(3),
                            Integer.toString(5)
                    });

            float avg;
            if (cursor.moveToNext()) {
                avg = cursor.getFloat(0);
            } else {
                avg = 0;
            }
            return avg;
        } catch (Exception e) {
            Log.e("StatsAdapter", "Cannot get average bet on win", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    /**
     * @return the average bet taken by the team.
     */
    public final float averageBet(int gameType, int teamNum, long minStartTime, long maxstart) {
        // Unlike the fold-score averages, bet is averaged as stored, without abs. For example,
        // bets of 80 and -100 average to -10, not 90.
        if (!openDatabase(openHelper, false)) {
            return 0f;
        }
        Cursor cursor = null;
        float avgBet = 0f;
        try {
            StringBuilder query = new StringBuilder(300);

            query.append("SELECT avg(bet) FROM jallalor_game, jallalor_turn, jallalor_user, jallalor_team  WHERE ");

            // We append a clause for max time if needed
            appendFilter(gameType, minStartTime, query);
            // Same optional upper bound as the other windowed queries. maxstart -1 leaves the
            // window open-ended.
            if (maxstart > -1) {
                query.append(" jallalor_turn.time < ").append(Long.toString(maxstart)).append(" AND ");
            }

            query.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" jallalor_turn.id_taker = jallalor_user.id_user AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ");

            query.append(" bet IS NOT NULL AND ");

            query.append(" team_name = ?");

            final SQLiteDatabase database = getDatabase(false);
            cursor = database.rawQuery(query.toString(), new String[]{Integer.toString(teamNum)});

            if (cursor.moveToNext()) {
                avgBet = cursor.getFloat(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return avgBet;
    }

    /**
     * @return the average number of folds won by the user.
     */
    public final float averageFoldCount(int gameType, int userNum, long minStartTime) {
        // Averages num_folds over this user's jallalor_folds_turn rows in the filtered turns. Each
        // row weighs the same whatever game it came from.
        if (!openDatabase(openHelper, false)) {
            return 0f;
        }
        Cursor temp = null;
        float avgBet = 0;
        try {
            StringBuilder query = new StringBuilder(300);
            query.append("SELECT avg(num_folds) FROM jallalor_game, jallalor_folds_turn, jallalor_turn, jallalor_user WHERE ");

            appendFilter(gameType, minStartTime, query);

            query.append(" jallalor_turn.id_game = jallalor_game.id_game  AND ")
                    .append(" jallalor_folds_turn.id_turn = jallalor_turn.id_turn AND ")
                    .append(" num_folds IS NOT NULL AND ")
                    .append(" jallalor_folds_turn.id_user = jallalor_user.id_user");

            query.append(" AND user_name = ?");

            final SQLiteDatabase database = getDatabase(false);
            temp = database.rawQuery(query.toString(), new String[]{Integer.toString(userNum)});

            if (temp.moveToNext()) {
                avgBet = temp.getFloat(0);
            }
        } finally {
            if (temp != null) {
                temp.close();
            }
        }
        return avgBet;
    }

    /**
     * @return the number of cards of the given rank held by the user.
     */
    public final long sumCardsByRank(int gameType, int userNum, int cardNum, long minStartTime) {
        if (!openDatabase(openHelper, false)) {
            return 0;
        }
        // Only a fixed set of column names can reach the SQL text, so cardNum never puts
        // caller-chosen text into the query. For example, cardNum 3 gives SUM(num_jack). Values 1,
        // 2, 6 and any others map to "".
        String cardLabel = switch (cardNum) {
            case 0 -> "num_as";
            case 3 -> "num_jack";
            case 4 -> "num_ten";
            case 5 -> "num_nine";
            default -> "";
        };
        // An unmapped rank returns 0 without running a query.
        if ("".equals(cardLabel)) {
            return 0;
        }
        Cursor cursor = null;
        // The -1 default survives only if the cursor has no row. A SUM query always yields one
        // row.
        long avgBet = -1;
        try {
            StringBuilder query = new StringBuilder(300);
            query.append("SELECT SUM(").append(cardLabel).append(") FROM ")
                    .append("jallalor_turn").append(",")
                    .append("jallalor_game").append(",")
                    .append("jallalor_cards_turn").append(",")
                    .append("jallalor_user")
                    .append(" WHERE ");

            appendFilter(gameType, minStartTime, query);

            // The card rows are joined to the user through id_player = id_user and filtered by
            // user_name, so each player is counted by number.
            query.append(" jallalor_game.id_game = jallalor_turn.id_game AND ")
                    .append(" id_player = id_user AND user_name = ? AND ")
                    .append(" jallalor_turn.id_turn = jallalor_cards_turn.id_turn ");

            final SQLiteDatabase database = getDatabase(false);
            cursor = database.rawQuery(query.toString(),
                    new String[]{Integer.toString(userNum)});

            if (cursor.moveToNext()) {
                avgBet = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return avgBet;
    }

    /**
     * Does not open the database. Callers must do that first. Returns -1 when no game has this id.
     */
    public final int getGameType(long gamePta) {
        Cursor cursor = null;
        try {
            final SQLiteDatabase sqLiteDatabase = getDatabase(false);
            cursor = sqLiteDatabase.query("jallalor_game",
                    new String[]{"type"},
                    "id_game = " + gamePta,
                    null, null, null, null);
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Does not open the database and has no fallback value. It throws a RuntimeException when no
     * streak row exists for the type, so insertStreakRow must have seeded that type first.
     */
    public final int getCurrentStreak(int gameType) {
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = getDatabase(false);
            cursor = database.query("jallalor_game_streak",
                    new String[]{"current_streak"},
                    "game_type = " + gameType,
                    null, null, null, null);
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            throw new RuntimeException("NoStreak");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return the longest loosing streak
     */
    public final int getMaxLooseStreak(int gameType) {
        // When the type has no row, the result is -1, unlike getMaxWinStreak, which gives 0. A
        // database that cannot be opened gives 0.
        if (!openDatabase(openHelper, false)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = getDatabase(false);
            cursor = database.query("jallalor_game_streak",
                    new String[]{"max_loose_streak"},
                    "game_type = " + gameType,
                    null, null, null, null);
            int win_streak = -1;
            if (cursor.moveToNext()) {
                win_streak = cursor.getInt(0);
            }
            return win_streak;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return the longest winning streak
     */
    public final int getMaxWinStreak(int gameType) {
        // Returns 0 both when no row exists for the type and when the database cannot be opened.
        if (!openDatabase(openHelper, false)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = getDatabase(false);
            cursor = database.query("jallalor_game_streak",
                    new String[]{"max_win_streak"},
                    "game_type = " + gameType,
                    null, null, null, null);
            int win_streak = 0;
            if (cursor.moveToNext()) {
                win_streak = cursor.getInt(0);
            }
            return win_streak;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return the number of times the opponents' takes were coinched
     */
    public final long countOpponentCoinches(int gameType, int teamNum, long startTs) {
        // team_name <> teamNum keeps only turns whose taker belongs to another team. Those turns
        // are counted when coinchstatus is 1 or 2.
        if (!openDatabase(openHelper, false)) {
            return 0;
        }
        Cursor temp = null;
        try {
            StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(id_turn) FROM jallalor_turn, jallalor_team, jallalor_user, jallalor_game WHERE ");
            appendFilter(gameType, startTs, query1);
            query1.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ")
                    .append(" jallalor_user.id_user = jallalor_turn.id_taker AND ")
                    .append(" team_name <> ? AND ")
                    .append(" (coinchstatus = 1 OR coinchstatus = 2) ");

            final SQLiteDatabase database = getDatabase(false);
            temp = database.rawQuery(query1.toString(),
                    new String[]{
                            Integer.toString(teamNum)
                    });
            long tot = -1;
            if (temp.moveToNext()) {
                tot = temp.getLong(0);
            }
            return tot;
        } finally {
            if (temp != null) {
                temp.close();
            }
        }
    }

    /**
     * Same filter as countOpponentCoinches, narrowed to opponent-taken turns with result 1.
     */
    public final long countCoinchedWins(int gameType, int teamNum, long startTs) {
        if (!openDatabase(openHelper, false)) {
            return 0;
        }
        Cursor temp = null;
        try {
            StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(id_turn) FROM jallalor_turn, jallalor_team, jallalor_user, jallalor_game WHERE ");
            appendFilter(gameType, startTs, query1);
            query1.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" team_name <> ? AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ")
                    .append(" jallalor_user.id_user = jallalor_turn.id_taker AND ")
                    .append(" (coinchstatus = 1 OR coinchstatus = 2) AND ")
                    .append(" result = ?");

            final SQLiteDatabase database = getDatabase(false);
            temp = database.rawQuery(query1.toString(),
                    new String[]{Integer.toString(teamNum), Integer.toString(1)});
            long tot = -1;
            if (temp.moveToNext()) {
                tot = temp.getLong(0);
            }
            return tot;
        } finally {
            if (temp != null) {
                temp.close();
            }
        }
    }


    /**
     * @return the number of played turns
     */
    public final long countAllTurns(int gameType, long minstart) {
        // Counts every turn that belongs to a game matching the type and time filter, whoever took
        // it.
        if (!openDatabase(openHelper, false)) {
            return 0;
        }
        Cursor temp = null;

        try {
            StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(id_turn) FROM jallalor_turn, jallalor_game WHERE ");
            appendFilter(gameType, minstart, query1);
            query1.append(" jallalor_turn.id_game = jallalor_game.id_game");

            final SQLiteDatabase database = getDatabase(false);
            temp = database.rawQuery(query1.toString(), new String[0]);
            long tot = -1;
            if (temp.moveToNext()) {
                tot = temp.getLong(0);
            }
            return tot;
        } finally {
            if (temp != null) {
                temp.close();
            }
        }
    }

    /**
     * @return the number of replayed turns
     */
    public final long countReplayedTurns(int gameType, long minstart) {
        // Only turns whose replayed flag is exactly 1 are counted. Rows where it is NULL or 0 are
        // left out.
        if (!openDatabase(openHelper, false)) {
            return 0;
        }
        Cursor temp = null;
        try {
            StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(id_turn) FROM jallalor_turn, jallalor_game WHERE ");
            appendFilter(gameType, minstart, query1);
            query1.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" replayed = 1 ");

            final SQLiteDatabase database = getDatabase(false);
            temp = database.rawQuery(query1.toString(), new String[0]);
            long tot = -1;
            if (temp.moveToNext()) {
                tot = temp.getLong(0);
            }
            return tot;
        } finally {
            if (temp != null) {
                temp.close();
            }
        }
    }

    /**
     * @return the number of turns lost by the opponent takers plus the turns with result 0 taken by the team
     */
    public final long countCoinchedTurnsTotal(int gameType, int teamNum, long minstart) {
        // Adds two counts: turns with result 1 taken by other teams, and turns with result 0 taken
        // by this team. For example, 4 and 3 give 7.
        if (!openDatabase(openHelper, false)) {
            return 0;
        }
        Cursor temp = null;
        try {
            StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(id_turn) FROM jallalor_turn, jallalor_team, jallalor_user, jallalor_game WHERE ");
            appendFilter(gameType, minstart, query1);
            query1.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" team_name <> ? AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ")
                    .append(" jallalor_user.id_user = jallalor_turn.id_taker AND ")
                    .append(" result = ?");

            final SQLiteDatabase database = getDatabase(false);
            temp = database.rawQuery(query1.toString(),
                    new String[]{Integer.toString(teamNum), Integer.toString(1)});
            long tot = 0;
            if (temp.moveToNext()) {
                tot = temp.getLong(0);
            }
            // The first cursor is closed here because the variable is reassigned below. finally
            // then closes only the second cursor.
            temp.close();

            query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(id_turn) FROM jallalor_turn, jallalor_team, jallalor_user, jallalor_game WHERE ");
            appendFilter(gameType, minstart, query1);
            query1.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" team_name = ? AND ")
                    .append(" jallalor_user.id_team = jallalor_team.id_team AND ")
                    .append(" jallalor_user.id_user = jallalor_turn.id_taker AND ")
                    .append(" result = ?");

            // Same filter text as the first query except team_name = instead of <>, with result
            // bound to 0 instead of 1.
            temp = getDatabase(false).rawQuery(query1.toString(),
                    new String[]{Integer.toString(teamNum), Integer.toString(0)});
            if (temp.moveToNext()) {
                tot += temp.getLong(0);
            }

            return tot;
        } finally {
            if (temp != null) {
                temp.close();
            }
        }
    }

    /**
     * Returns {old_current_streak, old_max_win_streak, old_max_loose_streak} in that order. All
     * three are 0 when the database cannot be opened or the type has no row.
     */
    public final int[] getOldStreaks(int gameType) {
        if (!openDatabase(openHelper, false)) {
            return new int[]{0, 0, 0};
        }
        Cursor cursor = null;
        try {
            final SQLiteDatabase sqLiteDatabase = getDatabase(false);
            // The three column names are passed as one projection entry. The entry is joined into
            // the SELECT list as text, so the cursor still has three columns, read by index below.
            cursor = sqLiteDatabase.query("jallalor_game_streak",
                    new String[]{"old_current_streak, old_max_win_streak, old_max_loose_streak"},
                    "game_type = " + gameType, null, null, null, null);
            if (cursor.moveToNext()) {
                return new int[]{cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getInt(2)};
            }
            return new int[]{0, 0, 0};
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @return the number of turns taken by the user between minstart and maxstart.
     */
    public final long countUserTurns(int gameType, int userNum, long minstart, long maxstart) {
        // Like countUserTakerLosses without the result filter. It counts every turn the user took
        // in the window (minstart, maxstart), and a bound of -1 drops that side of the window.
        if (!openDatabase(openHelper, false)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            // Now we will query only the turn where userNum is the taker
            final StringBuilder query1 = new StringBuilder(300);
            query1.append("SELECT COUNT(id_turn) FROM jallalor_game, jallalor_turn, jallalor_user  WHERE ");
            appendFilter(gameType, minstart, query1);

            // We append a clause for max time if needed
            if (maxstart > -1) {
                query1.append(" jallalor_turn.time < ").append(Long.toString(maxstart)).append(" AND ");
            }

            // User is taker
            query1.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
                    .append(" id_taker = id_user AND ")
                    .append(" user_name = ?");

            cursor = getDatabase(false).rawQuery(query1.toString(), new String[]{Integer.toString(userNum)});
            long num;
            if (cursor.moveToNext()) {
                num = cursor.getLong(0);
            } else {
                num = 0;
            }
            return num;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Other names that callers use for members of this class.
    public float averageScore(int gameType, long minTime) {
        // Despite its name, this returns the number of distinct games with announcements,
        // including -1 when the database cannot be opened.
        return countGamesWithAnnouncements(gameType, minTime);
    }

    public float averageTeamScore(int gameType, int teamNum, long minTime) {
        // Returns the team's summed announcement points from sumAnnouncements. No averaging is
        // done.
        return sumAnnouncements(gameType, teamNum, minTime);
    }
}
