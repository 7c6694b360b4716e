/*
 * Loads card-game statistics away from the UI thread into the activity's shared pendingResults
 * SparseArray, then has the view redrawn. onPreExecute runs first on the UI thread. It reads the
 * three team spinners and compares game type, period filter, start time and spinner positions with
 * the values the previous run stored under keys 1002, 997, 998 and 994 to 996. From that it sets
 * the dirty flags and shows a waiting dialog when something must be reloaded. doInBackground then
 * queries JallalorStatsDatabase and fills numbered result keys only for the dirty parts.
 * onPostExecute either runs StatsViewUpdater or dismisses the dialog, adding a toast on a database
 * error.
 */
package jallalor.stats;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.widget.Spinner;
import android.widget.Toast;

import com.valtavik.jallalor.stats.StatsActivity;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Async task to load statistics in a background thread.
 */
public final class StatsLoadTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * Activity to notified of update state.
	 */
	public final WeakReference activityRef;

	/**
	 * Game type to compute statistics from.
	 */
	public final int gameType;

	/**
	 * Period filter of the statistics.
	 */
	public final long gameFilter;

	/**
	 * Date filter, games played before this date must be ignored.
	 */
	public final long fromTime;

	/**
	 * Index of selected team in "took" section graph, filtered on taking team
	 * position.
	 */
	public int tookTeamPosition = 0;

	/**
	 * Index of selected team in "games" section graph.
	 */
	public int gameTeamPosition = 0;

	/**
	 * Index of selected team in "bets" section.
	 */
	public int betTeamPosition = 0;

	/*
	 * Following boolean are used to check update status of generated graphs.
	 */
	public boolean paramsChanged = true;

	/**
	 * Becomes true in onPreExecute when the game-team spinner position differs from the one stored
	 * under key 995, or when the filters changed; doInBackground rebuilds the weekly game-count
	 * history under key 501 only while it is true.
	 */
	public boolean gameGraphDirty = true;

	/**
	 * Same rule as gameGraphDirty, but for the took spinner and key 996; when true, doInBackground
	 * rebuilds the took history under key 500.
	 */
	public boolean tookGraphDirty = true;

	/**
	 * When stored results exist, onPreExecute can set this only for game type 2, comparing against
	 * key 994; doInBackground also requires game type 2 before rebuilding key 502.
	 */
	public boolean betGraphDirty = true;

	/**
	 * Constructor.
	 */
	public StatsLoadTask(
			final StatsActivity loader,
			final int type, 
			final long filter, 
			final long fromTime) {
		// The three filters are fixed for the task's life; onPreExecute compares them with the
		// copies the previous task stored under keys 1002, 997 and 998 to decide what
		// doInBackground must recompute.
		this.activityRef = new WeakReference<StatsActivity>(loader);
		this.gameType = type;
		this.gameFilter = filter;
		this.fromTime = fromTime;
	}

	/**
	 * Weekly average bet and fold scores of the selected team.
	 */
	public static ArrayList<Float[]> buildWinRateHistory(
			JallalorStatsDatabase statsDb,
			int gameType,
			int maxCount,
			int teamPosition) {
		
		ArrayList<Float[]> result;

		// Team position 0 selects the north-south team; any other value, including negative ones,
		// selects east-west.
		final int teamId;
		if (teamPosition == 0) {
			teamId = R.string.northsouthteam;
		} else {
			teamId = R.string.eastwestteam;
		}
		final Calendar cal = Calendar.getInstance();
		// The returned week number is unused; calling get() makes the Calendar compute its fields
		// before getWeekRange reads it, and the same instance is reused for every week.
		cal.get(Calendar.WEEK_OF_YEAR);
		result = new ArrayList<Float[]>(10);
		int x = maxCount;
		// Iterates week indexes from maxCount - 1 down to 0, so for maxCount 5 the list holds
		// indexes 4, 3, 2, 1, 0 in that order; a maxCount of 0 or less yields an empty list.
		for (int weekIndex = x - 1; weekIndex >= 0; weekIndex--) {
			float avgBet, foldPointsWon, foldPointsLoss;
			// Get explicit calendar week
			final long[] values = StatsActivity.getWeekRange(cal, weekIndex);
			final long timeMin = values[0];
			final long timeMax = values[1];

			avgBet = statsDb.averageBet(
					gameType,
					teamId,
					timeMin,
					timeMax);

			foldPointsWon = 0.0f;
			foldPointsLoss = 0.0f;
			// Fold scores are queried only for weeks with a positive average bet; otherwise both
			// stay 0, so such a week costs one query instead of three.
			if (avgBet > 0.0f) {
				foldPointsWon = statsDb.averageFoldScoreOnWin(
						gameType,
						teamId,
						values[0],
						values[1]);

				foldPointsLoss = statsDb.averageFoldScoreOnLoss(
						gameType,
						teamId,
						values[0],
						values[1]);

				// The loss average is stored as a magnitude, so -42.5 becomes 42.5 and both fold
				// series are non-negative.
				foldPointsLoss = Math.abs(foldPointsLoss);
			}

			// Each entry is [week index, average bet, fold score on win, fold score on loss], all
			// as Float.
			Float[] weekVal = new Float[4];
			weekVal[0] = Float.valueOf(weekIndex);
			weekVal[1] = Float.valueOf(avgBet);
			weekVal[2] = Float.valueOf(foldPointsWon);
			weekVal[3] = Float.valueOf(foldPointsLoss);
			result.add(weekVal);
		}
		return result;
	}

	/**
	 * Builds one entry per week holding the selected team's game wins and the total wins of both
	 * teams in that week's range, in descending week-index order like buildWinRateHistory.
	 */
	public static ArrayList<Long[]> buildGameCountHistory(
			JallalorStatsDatabase statsDb,
			int gameType,
			int maxWeek,
			int teamItem) {
		long posWeeks;
		long posWeeksWon;
		long negWeeksWon;

		final int posTeamId, negTeamId;
		// teamItem 0 counts north-south as the selected team against east-west; any other value
		// swaps the two.
		if (teamItem == 0) {
			posTeamId = R.string.northsouthteam;
			negTeamId = R.string.eastwestteam;
		} else {
			posTeamId = R.string.eastwestteam;
			negTeamId = R.string.northsouthteam;
		}
		Calendar cal = Calendar.getInstance();
		cal.get(Calendar.WEEK_OF_YEAR);
		final ArrayList<Long[]> result = new ArrayList<Long[]>(10);
		for (int weekIndex = maxWeek - 1; weekIndex >= 0; weekIndex--) {
			// Get explicit calendar week
			final long[] values = StatsActivity.getWeekRange(cal, weekIndex);
			posWeeksWon = statsDb.countTeamGamesWonBefore(
					gameType,
					posTeamId,
					values[0],
					values[1]);
			negWeeksWon = statsDb.countTeamGamesWonBefore(
					gameType,
					negTeamId,
					values[0],
					values[1]);

			// The total is the sum of both teams' wins, not a separate game count: 3 wins against
			// 2 gives the entry [index, 3, 5].
			posWeeks = posWeeksWon + negWeeksWon;
			final Long[] weekVal = new Long[3];
			weekVal[0] = Long.valueOf(weekIndex);
			weekVal[1] = Long.valueOf(posWeeksWon);
			weekVal[2] = Long.valueOf(posWeeks);
			result.add(weekVal);
		}
		return result;
	}

	/**
	 * Builds one entry per week for the took graph; the spinner position picks which seat the turn
	 * and taker-loss counts refer to.
	 */
	public static ArrayList<Long[]> buildTookHistory(
			JallalorStatsDatabase statsDb,
			int gameType,
			int maxWeek,
			int teamItem) {
		long posTook;
		long posReplays;
		long negTook;

		Calendar cal = Calendar.getInstance();
		cal.get(Calendar.WEEK_OF_YEAR);
		int position;
		final int i = teamItem;
		// Spinner position 1 maps to north, 2 to east, 3 to west, and 0 or any other value to
		// south.
		switch (i) {
		case 1:
			position = R.string.north;
			break;
		case 2:
			position = R.string.east;
			break;
		case 3:
			position = R.string.west ;
			break;
		case 0:
		default:
			position = R.string.south;
		}
		final int x = maxWeek;
		final ArrayList<Long[]> result = new ArrayList<Long[]>(10);
		for (int weekIndex = x - 1; weekIndex >= 0; weekIndex--) {
			// Get explicit calendar week
			final long[] values = StatsActivity.getWeekRange(cal, weekIndex);
			final long timeMin = values[0];
			final long timeMax = values[1];
			posTook = 0;
			// If the database cannot be opened for reading, that week's taken-turn count stays 0
			// while the seat counts below are still queried.
			if (statsDb.checkOpenHelper(statsDb.openHelper, false)) {
				Cursor cur = null;
				try {
					StringBuilder countQuery = new StringBuilder(300);
					// The query counts every turn of the filtered games that has a taker, for any
					// seat; the chosen position is not part of it, so element 1 is the same for
					// every spinner choice.
					countQuery.append("SELECT COUNT(id_turn) FROM jallalor_game, jallalor_turn  WHERE ");
					JallalorStatsDatabase.appendFilter(
							gameType, 
							timeMin,
							countQuery);
					// A timeMax of -1 or lower adds no upper time bound.
					if (timeMax > -1) {
						countQuery.append(" jallalor_turn.time < ");
						countQuery.append(Long.toString(timeMax));
						countQuery.append(" AND ");
					}
					countQuery.append(" jallalor_turn.id_game = jallalor_game.id_game AND ")
						.append(" id_taker IS NOT NULL ");
					cur = statsDb.getDatabase(false).rawQuery(countQuery.toString(),
						new String[0]);
					if (cur.moveToNext()) {
						posTook = cur.getLong(0);
					}
				} finally {
					// rawQuery may throw before cur is assigned, so the null check keeps the
					// finally block from failing; otherwise the cursor is closed on every path.
					if (cur != null) {
						cur.close();
					}
				}
			}

			// Both seat-specific counts use the same week range, so each entry is [week index, all
			// taken turns, turns for the seat, taker losses for the seat].
			posReplays = statsDb.countUserTurns(
					gameType,
					position,
					values[0],
					values[1]);

			negTook = statsDb.countUserTakerLosses(
					gameType,
					position,
					values[0],
					values[1]);

			final Long[] weekVal = new Long[4];
			weekVal[0] = Long.valueOf(weekIndex);
			weekVal[1] = Long.valueOf(posTook);
			weekVal[2] = Long.valueOf(posReplays);
			weekVal[3] = Long.valueOf(negTook);
			result.add(weekVal);
		}
		return result;
	}

	/**
	 * Runs on the worker thread and writes into the activity's pendingResults, which onPreExecute
	 * created or checked. With no live activity or no flag set, nothing is queried and -1 is
	 * returned. A result of -2 means the database or the results array is unavailable, and 0 means
	 * the dirty parts were reloaded.
	 */
	@Override
	public final Integer doInBackground(final Void... params) {
		final int status;

		final long fromTime = this.fromTime;
		StatsActivity loader = (StatsActivity) this.activityRef.get();
		if (loader != null 
				&& (this.paramsChanged 
						|| this.gameGraphDirty 
						|| this.tookGraphDirty 
						|| this.betGraphDirty)) {
			JallalorStatsDatabase statsDb = (JallalorStatsDatabase) loader.getStatsDb();

			boolean paramsDirty;
			final int gameType;
			{
				try {
					final SparseArray<Object> results = loader.pendingResults;
					// Database not available: report an error.
					if (!statsDb.checkOpenHelper(statsDb.openHelper, false)
							|| results == null) {
						// Returning from inside the try still runs the finally block, so the
						// loading flag is cleared on this path too.
						status = -2;
						return status;
					}

					// Store summary of the last game type played in preferences
					final int lastType = loader.getIntPref(-1, "lastGameType");
					if (lastType != -1) {
						float nbgames = statsDb.countGamesWithTurns(
								StatsActivity.getStatsTypeIndex(lastType),
								-1);
						float nbwinsteamA = statsDb.countTeamGameWins(
								StatsActivity.getStatsTypeIndex(lastType),
								R.string.northsouthteam,
								-1);

						// Store results !
						SharedPreferences.Editor editor = loader
								.getPreferences().edit();
						editor.putInt("lastNumGamesValue", (int) nbgames);
						// Example: 12 north-south wins out of 20 games stores 60.0; with 0 games
						// the float division gives NaN instead of throwing.
						editor.putFloat(
								"lastPercentValue",
								nbwinsteamA / nbgames * 100f);
						editor.commit();
					}

					paramsDirty = this.paramsChanged;

					gameType = this.gameType;

					// If parameters changed, reload all stats
					if (paramsDirty) {
						// Streak keys 1 to 3 are written only for a non-zero game type; a failure
						// reading the current streak is stored as 0 while the maximum streaks are
						// still read.
						if (gameType != 0) {
							int vstreak, streak, streakLoose;
							try {
								vstreak = statsDb.getCurrentStreak(gameType);
							} catch (RuntimeException e) {
								vstreak = 0;
							}
							streak = statsDb.getMaxWinStreak(gameType);
							streakLoose = statsDb.getMaxLooseStreak(gameType);
							results.put(1, vstreak);
							results.put(2, streak);
							results.put(3, streakLoose);
						}
						// folds number averages
						int north_south_pos = R.string.north;
						int east_west_neg = R.string.west;
						int east_west_pos = R.string.east;
						int north_south_neg = R.string.south;

						// Average fold counts per seat fill keys 4 to 7 in the order north, west,
						// east, south, all filtered from fromTime.
						float north_south_pos_val = statsDb.averageFoldCount(
								gameType,
								north_south_pos,
								fromTime);

						float east_west_neg_val = statsDb.averageFoldCount(
								gameType,
								east_west_neg,
								fromTime);

						float east_west_pos_val = statsDb.averageFoldCount(
								gameType,
								east_west_pos,
								fromTime);

						float north_south_neg_val = statsDb.averageFoldCount(
								gameType,
								north_south_neg,
								fromTime);

						results.put(
								4,
								north_south_pos_val);

						results.put(
								5,
								Float.valueOf(east_west_neg_val));

						results.put(
								6,
								Float.valueOf(east_west_pos_val));

						results.put(
								7,
								Float.valueOf(north_south_neg_val));

						int teamA = R.string.northsouthteam;

						int teamB = R.string.eastwestteam;

						float nbwinsteamA = statsDb.countTeamGameWins(
								gameType,
								teamA,
								fromTime);

						float nbwinsteamB = statsDb.countTeamGameWins(
								gameType,
								teamB,
								fromTime);

						// Keys 8 and 9 hold the game wins of north-south and east-west.
						results.put(
								8, 
								Float.valueOf(nbwinsteamA));

						results.put(
								9, 
								Float.valueOf(nbwinsteamB));

						// Keys 10 to 13 count each team's bets at levels 3 and 5: 10 and 11 for
						// level 3, 12 and 13 for level 5, north-south first in each pair.
						final float game3A_NS = statsDb.
							countTeamBets(
									gameType,
									teamA,
									3,
									this.fromTime);
						final float game3A_EW = 
							statsDb.countTeamBets(
									gameType, 
									teamB,
									3,
									this.fromTime);
						results.put(
								10,
								Float.valueOf(game3A_NS));
						results.put(
								11,
								Float.valueOf(game3A_EW));

						// Number of all contracts 5 per team
						final float game5A_NS = 
							statsDb.countTeamBets(
									gameType,
									teamA,
									5,
									this.fromTime);
						final float game5A_EW = 
							statsDb.countTeamBets(
									gameType,
									teamB,
									5,
									this.fromTime);
						results.put(
								12,
								Float.valueOf(game5A_NS));
						results.put(
								13,
								Float.valueOf(game5A_EW));

						// Total count of completed games, including this filters
						final float finishedgames = statsDb.
							countFinishedGames(gameType, fromTime);

						final float numgames = statsDb.
							countGamesWithTurns(gameType, fromTime);

						// Key 14 holds the finished-game count and key 15 the count from
						// countGamesWithTurns, both as Float.
						results.put(
								14, 
								Float.valueOf(
										finishedgames));
						results.put(
								15, 
								Float.valueOf(
										numgames));
						// Card rank sums per seat for ranks 0 and 3 go to keys 100 to 107 as
						// Double: north 100/101, south 102/103, east 104/105, west 106/107, rank 0
						// first in each pair.
						final double jack_north_south_pos = 
							statsDb.sumCardsByRank(
									gameType,
									north_south_pos,
									0,
									this.fromTime);
						final double nine_north_south_pos = 
							statsDb.sumCardsByRank(
									gameType,
									north_south_pos,
									3,
									this.fromTime);

						final double jack_north_south_neg = 
							statsDb.sumCardsByRank(
									gameType,
									north_south_neg,
									0,
									this.fromTime);
						final double nine_north_south_neg = 
							statsDb.sumCardsByRank(
									gameType,
									north_south_neg,
									3,
									this.fromTime);

						final double jack_east_west_pos = 
							statsDb.sumCardsByRank(
									gameType,
									east_west_pos,
									0,
									this.fromTime);
						final double nine_east_west_pos = 
							statsDb.sumCardsByRank(
									gameType,
									east_west_pos,
									3,
									this.fromTime);
						final double jack_east_west_neg = 
							statsDb.sumCardsByRank(
									gameType,
									east_west_neg,
									0,
									this.fromTime);
						final double nine_east_west_neg = 
							statsDb.sumCardsByRank(
									gameType,
									east_west_neg,
									3,
									this.fromTime);

						results.put(100,
								Double
									.valueOf(jack_north_south_pos));
						results.put(
								101,
								Double
									.valueOf(nine_north_south_pos));
						results.put(
								102,
								Double
									.valueOf(jack_north_south_neg));
						results.put(
								103,
								Double
									.valueOf(nine_north_south_neg));

						results.put(
								104,
								Double.valueOf(jack_east_west_pos));
						results.put(
								105,
								Double.valueOf(nine_east_west_pos));
						results.put(
								106,
								Double.valueOf(jack_east_west_neg));
						results.put(
								107,
								Double.valueOf(nine_east_west_neg));

						// turns per player position
						final float toot_pos_sout = 
							statsDb.countUserTurns(
									gameType, 
									north_south_pos, 
									this.fromTime,
									-1);
						// Turn counts per seat use -1 as the end bound and fill keys 200 north,
						// 201 south, 202 east and 203 west; the long counts are widened to float
						// when boxed.
						final long  toot_pos_nort = 
							statsDb.countUserTurns(
									gameType, 
									north_south_neg, 
									this.fromTime, 
									-1);
						final long  toot_neg_nort = 
							statsDb.countUserTurns(
									gameType, 
									east_west_pos, 
									this.fromTime, 
									-1);
						final long  toot_neg_sout = 
							statsDb.countUserTurns(
									gameType, 
									east_west_neg, 
									this.fromTime, 
									-1);
						results.put(
								200, 
								Float.valueOf(toot_pos_sout));
						results.put(
								201,
								Float.valueOf(toot_pos_nort));
						// Key 203 is written before 202; SparseArray entries are independent, so
						// the order has no effect.
						results.put(
								203, 
								Float.valueOf(toot_neg_sout));
						results.put(
								202, 
								Float.valueOf(toot_neg_nort));

						// Keys 204 to 206 are stored as Long: 204 replayed turns, 205 coinched
						// turns for north-south, 206 all turns.
						final long replays = 
							statsDb.countReplayedTurns(
									gameType,
									fromTime);
						final long all = 
							statsDb.countAllTurns(gameType, fromTime);
						final long fcoinches = 
							statsDb.countCoinchedTurnsTotal(
									gameType,
									R.string.northsouthteam,
									fromTime);
						results.put(
								204, 
								Long.valueOf(replays));
						results.put(
								206, 
								Long.valueOf(all));
						results.put(
								205, 
								Long.valueOf(fcoinches));

						// Taker losses per seat fill keys 207 north, 208 south, 209 east and 210
						// west.
						final float toot = 
							statsDb.countUserTakerLosses(
									gameType, 
									north_south_pos, 
									this.fromTime, 
									-1);
						final float toot_loss_soutN = 
							statsDb.countUserTakerLosses(
									gameType, 
									north_south_neg, 
									this.fromTime, 
									-1);
						final float toot_loss_sout = 
							statsDb.countUserTakerLosses(
									gameType, 
									east_west_pos, 
									this.fromTime, 
									-1);
						final float toot_loss_nort = 
							statsDb.countUserTakerLosses(
									gameType, 
									east_west_neg, 
									this.fromTime, 
									-1);
						results.put(
								207, 
								Float.valueOf(toot));
						results.put(
								208, 
								Float.valueOf(toot_loss_soutN));
						results.put(
								210,
								Float.valueOf(toot_loss_nort));
						results.put(
								209,
								Float.valueOf(toot_loss_sout));


						// Append stats for specific game types
						if (gameType >= 2) {
							// Coinche infos's count
							//
							// Base coinche level is -250, generale is twice it
							float exactNSCoinchebaseCount;
							// Bet thresholds are negative: the base level of -250 and the generale
							// at twice that, -500, are passed to countTeamBetsAtLeast for each
							// team.
							final int coinchebase = -250;
							exactNSCoinchebaseCount = statsDb
								.countTeamBetsAtLeast(
										gameType,
										R.string.northsouthteam,
										coinchebase,
										fromTime);
							float exactNSCoinchegeneraleCount = statsDb
								.countTeamBetsAtLeast(
										gameType,
										R.string.northsouthteam,
										coinchebase * 2,
										fromTime);

							// Eastwest
							float exactEWCoinchebaseCount = statsDb
								.countTeamBetsAtLeast(
										gameType,
										R.string.eastwestteam,
										coinchebase,
										fromTime);
							float exactEWCoinchegeneraleCount = statsDb
								.countTeamBetsAtLeast(
										gameType,
										R.string.eastwestteam,
										coinchebase * 2,
										fromTime);

							// These four calls use the overload with an extra argument: 3 with the
							// base threshold and 5 with the generale threshold, the same numbers
							// used as bet levels for keys 10 to 13.
							final float dbase;
							dbase = statsDb.countTeamBetsAtLeast(
									gameType, 
									R.string.northsouthteam, 
									coinchebase,
									3,
									fromTime);
							final float dgene;
							dgene = statsDb.countTeamBetsAtLeast(
									gameType, 
									R.string.northsouthteam, 
									coinchebase * 2,
									5,
									fromTime);
							final float dbaseew;
							dbaseew = statsDb.countTeamBetsAtLeast(
									gameType, 
									R.string.eastwestteam, 
									coinchebase,
									3,
									fromTime);
							final float dgeneew;
							dgeneew = statsDb.countTeamBetsAtLeast(
									gameType, 
									R.string.eastwestteam, 
									coinchebase * 2,
									5,
									fromTime);

							// Keys 300 to 303 take the four-argument counts (NS base, NS generale,
							// EW base, EW generale), and keys 304 to 307 take the five-argument
							// ones in the same order.
							results.put(
									300, 
									Float.valueOf(
											exactNSCoinchebaseCount));

							results.put(
									301, 
									Float.valueOf(
											exactNSCoinchegeneraleCount));

							results.put(
									302, 
									Float.valueOf(
										exactEWCoinchebaseCount));

							results.put(
									303, 
									Float.valueOf(
										exactEWCoinchegeneraleCount));

							results.put(
									304, 
									Float.valueOf(
											dbase));

							results.put(
									305, 
									Float.valueOf(
											dgene));

							results.put(
									306, 
									Float.valueOf(
										dbaseew));
							results.put(
									307, 
									Float.valueOf(
										dgeneew));

							// Coinche counts
							final long numAllCoinches = 
								statsDb.countOpponentCoinches(
										gameType, 
										R.string.northsouthteam,
										fromTime);
							final long numAllCoinchesNeg = 
								statsDb.countOpponentCoinches(
										gameType, 
										R.string.eastwestteam,
										fromTime);

							final long numWonCoinches = 
								statsDb.countCoinchedWins(
										gameType, 
										R.string.northsouthteam,
										fromTime);
							final long numWonCoinchesNeg =
								statsDb.countCoinchedWins(
										gameType, 
										R.string.eastwestteam,
										fromTime);

							// Keys 308 and 309 hold opponent coinche counts, and keys 310 and 311
							// hold coinched wins, north-south first in each pair.
							results.put(
									308, 
									Long.valueOf(numAllCoinches));
							results.put(
									309, 
									Long.valueOf(numAllCoinchesNeg));

							results.put(
									310, 
									Long.valueOf(numWonCoinches));
							results.put(
									311, 
									Long.valueOf(numWonCoinchesNeg));

							// Keys 312 to 317 hold each team's average bet and its average fold
							// score on win and on loss, with -1 as the end bound; unlike
							// buildWinRateHistory, the loss averages keep their sign.
							float coinchePos = statsDb.averageBet(
									gameType,
									R.string.northsouthteam,
									this.fromTime,
									-1);

							float coincheNeg = statsDb.averageBet(
									gameType,
									R.string.eastwestteam,
									this.fromTime,
									-1);
							results.put(
									312, 
									Float.valueOf(coinchePos));
							results.put(
								313, 
								Float.valueOf(coincheNeg));


							final float foldWinNS = statsDb.averageFoldScoreOnWin(
									gameType,
									R.string.northsouthteam,
									this.fromTime,
									-1);
							final float foldWinEW = statsDb.averageFoldScoreOnWin(
									gameType,
									R.string.eastwestteam,
									this.fromTime,
									-1);
							final float foldLossNS = statsDb.averageFoldScoreOnLoss(
									gameType,
									R.string.northsouthteam,
									this.fromTime,
									-1);
							final float foldLossEW = statsDb.averageFoldScoreOnLoss(
									gameType,
									R.string.eastwestteam,
									this.fromTime,
									-1);
							results.put(314,
									Float.valueOf(foldWinNS));
							results.put(315,
									Float.valueOf(foldWinEW));
							results.put(316,
									Float.valueOf(foldLossNS));
							results.put(317,
									Float.valueOf(foldLossEW));
						}

						// Keys 400 to 402 hold the overall and per-team average scores and are
						// written for every game type once parameters changed.
						final float globalScore = statsDb.averageScore(
								gameType,
								fromTime);
						final float teamAScore = statsDb.averageTeamScore(
								gameType,
								teamA,
								fromTime);
						final float teamBScore = statsDb.averageTeamScore(
								gameType,
								teamB,
								fromTime);
						results.put(
								400, 
								Float.valueOf(globalScore));
						results.put(
								401, 
								Float.valueOf(teamAScore));
						results.put(
								402, 
								Float.valueOf(teamBScore));
					} // If (paramsDirty)

					// Weekly history graphs
					if (this.gameFilter > 2 
							|| this.gameFilter == 0) {
						// Weekly graphs are built only for period filter 0 or filters above 2;
						// filter 3 gives 5 weeks and every other such filter 12. Each graph is
						// rebuilt only when its own flag is set, so a spinner change alone reloads
						// just that history.
						if (this.tookGraphDirty) {
							ArrayList<Long[]> took;
							took = buildTookHistory(
									statsDb,
									gameType,
									this.gameFilter == 3 
										? 5 
										: 12,
									this.tookTeamPosition);
							results.put(500, took);
						}

						if (this.gameGraphDirty) {
							final ArrayList<Long[]> history = buildGameCountHistory(
									statsDb,
									gameType,
									this.gameFilter == 3 
										? 5 
										: 12,
									this.gameTeamPosition);
							results.put(501, history);
						}

						// The bet history exists only for game type 2, the only case in which
						// onPreExecute stores key 994.
						if (gameType == 2 
							&& this.betGraphDirty) {
							ArrayList<Float[]> history = 
								buildWinRateHistory(
									statsDb,
									gameType,
									this.gameFilter == 3 
										? 5 
										: 12,
									this.betTeamPosition);
							results.put(502, history);
						}

					}
					// Reached only after all dirty parts completed; an exception from a query
					// skips it and propagates after the finally block runs.
					status = 0;
				} finally {
					// Clears the loading flag for both the 0 and -2 results; the -1 path never
					// enters this try.
					loader.setLoading(false);
				}
			}
		} else {
			// No activity, or nothing to reload
			status = -1;
		}
		return status;
	}

	/**
	 * Back on the UI thread, a non-negative result hands the game type and period filter to
	 * StatsViewUpdater and runs it. Negative results only close the waiting dialog, adding a toast
	 * for -2.
	 */
	@Override
	public final void onPostExecute(final Integer result) {
		StatsActivity loader = (StatsActivity) this.activityRef.get();
		if (loader != null) {
			if (result.intValue() >= 0) {
				StatsViewUpdater view = new StatsViewUpdater (loader);
				view.gameType = this.gameType;
				view.roundCount = this.gameFilter;
				view.run();
			} else {
				loader.dismissWaitingDialog();
				if (result.intValue() == -2) {
					Toast.makeText(
						loader, R.string.databaseError, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Runs on the UI thread before doInBackground, so spinner positions are read here rather than
	 * on the worker thread; a missing spinner leaves its position at 0.
	 */
	@Override
	public final void onPreExecute() {
		StatsActivity loader = (StatsActivity) this.activityRef.get();
		if (loader != null) {
			Spinner took = (Spinner) 
				loader.findViewById(R.id.tookGraphTeamSpinner);
			if (took != null) {
				this.tookTeamPosition = took.getSelectedItemPosition();
			}
			Spinner games = (Spinner) 
				loader.findViewById(R.id.gameGraphTeamSpinner);
			if (games != null) {
				this.gameTeamPosition = games.getSelectedItemPosition();
			}
			Spinner bets = (Spinner) 
				loader.findViewById(R.id.betGraphTeamSpinner);

			if (bets != null) {
				this.betTeamPosition = bets.getSelectedItemPosition();
			}

			SparseArray<Object> storage = loader.pendingResults;
			// Check params changes

			final long interval = this.fromTime;
			final long scope = this.gameFilter;
			final int gameType = this.gameType;
			if (storage != null) {

				// Game type is compared as Integer, and scope and interval as Long; a null at any
				// of these keys counts as a change.
				final Integer storedGameType = (Integer) storage.get(1002);
				Long storedScope;
				try {
					// Casting a missing entry gives null without an exception; an entry stored as
					// Integer throws ClassCastException and is widened to long instead. Any other
					// type would throw from the second cast.
					storedScope = (Long) storage.get(997);
				} catch (ClassCastException cce) { // Value may be stored as an Integer
					storedScope = ((Integer) storage.get(997)).longValue();
				}
				Long storedInterval;
				try {
					storedInterval = (Long) storage.get(998);
				} catch (ClassCastException cce) { // Value may be stored as an Integer
					storedInterval = ((Integer) storage.get(998)).longValue();
				}

				// Example: a stored game type 2, scope 3 and interval 0 against a new scope 0 sets
				// paramsChanged, which in turn marks every graph below dirty.
				this.paramsChanged = storedGameType == null 
					|| gameType != storedGameType.intValue()
					|| storedScope == null
					|| scope != storedScope.longValue()
					|| storedInterval == null 
					|| interval != storedInterval.longValue();

				final Integer tookTeam = (Integer) storage.get(996);
				this.tookGraphDirty = this.paramsChanged 
					|| (tookTeam == null 
							|| tookTeam.intValue() != this.tookTeamPosition);

				final Integer betTeam = (Integer) storage.get(994);
				// For any game type other than 2 this is false, so no bet history is requested.
				this.betGraphDirty = gameType == 2 
					&&  (this.paramsChanged 
							|| (betTeam == null 
									|| betTeam.intValue() != this.betTeamPosition));

				final Integer gameTeam = (Integer) storage.get(995);
				this.gameGraphDirty = this.paramsChanged 
					|| (gameTeam == null 
							|| gameTeam.intValue() != this.gameTeamPosition);
			} else {
				// On the first run for this activity, a fresh array is attached to it and the
				// flags keep their initial true values, so everything is loaded.
				storage = new SparseArray<Object>(60);
				loader.pendingResults = storage;
			}

			// The current filters and spinner positions are stored before the load starts, so the
			// next task compares against this run's values.
			storage.put(1002, gameType);
			storage.put(997, new Long(scope));
			storage.put(998, new Long(interval));
			storage.put(996, new Integer(this.tookTeamPosition));
			storage.put(995, new Integer(this.gameTeamPosition));
			// Key 994 is updated only for game type 2; for other types the previous bet position
			// stays in place.
			if (gameType == 2) {
				storage.put(994, new Integer(this.betTeamPosition));
			}
			// The dialog is shown only if doInBackground will have work; when all flags are false
			// it returns -1, and onPostExecute dismisses the dialog.
			if (paramsChanged || gameGraphDirty || tookGraphDirty || betGraphDirty) {
				loader.showWaitingDialog(R.string.waitStats);
			}
		}
	}
}
