/*
 * Records the end of a game and updates the stored win and loss streaks on a worker thread. The
 * weak reference holds the statistics database itself. Nothing happens if that database has been
 * collected, the game is already marked finished, or the database cannot be opened for writing.
 * Otherwise the game-row update and the streak-row update for the game type's key share one
 * transaction. The new maximum win streak and current streak are then pushed to gameCtrl.
 */
package jallalor.stats;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.valtavik.jallalor.ctrl.GameCtrl;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

/**
 * AsyncTask marking a game as finished in the database and updating the
 * win and loss streaks.
 */
public final class WinStreakUpdateTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Weak reference to the statistics database.
	 */
	public WeakReference activityRef;

	/**
	 * Game id.
	 */
	public long gameId;

	/**
	 * Game controller receiving the new streaks.
	 */
	public GameCtrl gameCtrl;

	/**
	 * ID of winning team.
	 */
	public int winningTeam;

	@Override
	public final Void doInBackground(final Void... params) {
		final JallalorStatsDatabase statsDb = 
			(JallalorStatsDatabase) this.activityRef.get();
		if (statsDb != null) {
			final long gid = gameId;
			final GameCtrl ctrl = this.gameCtrl;
			final int resultTeam = this.winningTeam;
			if (!statsDb.isGameFinished(gid)) {
				if (statsDb.checkOpenHelper(statsDb.openHelper, true)) {
					SQLiteDatabase db = statsDb.getDatabase(true);
					try {
						db.beginTransaction();
						long teamWinnerId = 
							statsDb.findTeamId(resultTeam);
						// If no team id is found, nothing is written and setTransactionSuccessful
						// is never called, so endTransaction rolls the transaction back.
						if (teamWinnerId != -1) {

							final ContentValues values = 
								new ContentValues();
							values.put("finished", Integer.valueOf(1));
							values.put("id_team_winner", teamWinnerId);
							db.update(
									"jallalor_game", 
									values, 
									"id_game=?", 
									new String[] { Long.toString(gid) });

							int gameType = statsDb.getGameType(gid);

							final int maxWinStreak;
	
							final int currentStreak;
	
							final int maxLooseStreak;
	
							final int oldMaxWinStreak;
	
							final int oldMaxLooseStreak;
	
							int oldCurrentStreak;

							// Streak row key derived from the game type
							final int key;
							// Game type 5 uses streak row 3, other types above 1 use row 2, and
							// types 1 or below use row 1.
							if (gameType == 5) {
								key = 3;
							} else if (gameType > 1) {
								key = 2;
							} else {
								key = 1;
							}
							// A missing or unreadable row throws; the row is then inserted inside
							// the same transaction and the streak starts from 0.
							try {
								oldCurrentStreak = 
									statsDb.getCurrentStreak(key);
							} catch (RuntimeException e) {
								// No streak row could be read: create it.
								JallalorStatsDatabase.insertStreakRow(
										db, key);
								oldCurrentStreak = 0;
							}
							oldMaxWinStreak = statsDb.getMaxWinStreak(key);
							oldMaxLooseStreak = statsDb.getMaxLooseStreak(key);
							// Positive streaks count north-south wins and negative ones losses. A
							// win from -2 restarts at 1 and a win from 3 gives 4; a loss from 3
							// restarts at -1, a loss from -2 gives -3, and the loss maximum
							// compares absolute values.
							if (resultTeam == R.string.northsouthteam) {
								currentStreak = ((oldCurrentStreak >= 0 ? 
										oldCurrentStreak : 0) + 1);
								if (oldMaxWinStreak < currentStreak) {
									maxWinStreak = currentStreak;
									maxLooseStreak = oldMaxLooseStreak;
								} else {
									maxWinStreak = oldMaxWinStreak;
									maxLooseStreak = oldMaxLooseStreak;
								}
							} else {
								currentStreak = ((oldCurrentStreak <= 0 ? 
										oldCurrentStreak : 0) - 1);
								if (oldMaxLooseStreak < Math.abs(currentStreak)) {
									maxWinStreak = oldMaxWinStreak;
									maxLooseStreak = Math.abs(currentStreak);
								} else {
									maxWinStreak = oldMaxWinStreak;
									maxLooseStreak = oldMaxLooseStreak;
								}
							}
							// Only the max win streak and the current streak reach the controller;
							// the max loss streak is written to the database only.
							ctrl.setMaxWinStreak(maxWinStreak);
							ctrl.setCurrentStreak(currentStreak);
							ContentValues vals = new ContentValues();
							vals.put(
									"current_streak", 
									Integer.valueOf(currentStreak));
							vals.put(
									"max_win_streak", 
									Integer.valueOf(maxWinStreak));
							vals.put(
									"max_loose_streak", 
									Integer.valueOf(maxLooseStreak));
							// The pre-update streak values are saved beside the new ones in the
							// same row.
							vals.put(
									"old_current_streak",
									Integer.valueOf(oldCurrentStreak));
							vals.put(
									"old_max_win_streak",
									Integer.valueOf(oldMaxWinStreak));
							vals.put(
									"old_max_loose_streak",
									Integer.valueOf(oldMaxLooseStreak));
							db.update(
									"jallalor_game_streak", 
									vals, 
									"game_type = " + key, 
									null);
							db.setTransactionSuccessful();
							Log.d(
									"StatsAdapter", 
									">>> Game successfully updated in DB");
						}
					} finally {
						try {
							// Exceptions from ending the transaction are logged instead of
							// propagated.
							db.endTransaction();
						} catch (Exception e) {
							android.util.Log.e(
									"StatsAdapter",
									"Cannot end DB transaction : ",
									e);
						}
					}
				}
			}
		}
		return null;
	}
}
