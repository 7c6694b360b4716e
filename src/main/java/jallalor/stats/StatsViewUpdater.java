/*
 * Fills the statistics screen from a SparseArray of precomputed results that the activity holds in
 * pendingResults, keyed by integers and read with boxed zero defaults. The two public fields are
 * copied when runOnActivity starts. gameType decides which streak rows, bet rows and type-2 cards
 * show. roundCount decides whether the weekly graphs are hidden or drawn with 5 or 12 as the round
 * bound. The took/success line graph is built here with GraphView, the game and bet graphs are
 * handed to the activity's drawGameGraph and drawBetGraph, and the other values become count or
 * percentage strings with zero-denominator guards before onStatsDisplayed is called.
 */
package jallalor.stats;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.stats.StatsActivity;
import com.jallalor.base.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LineGraphView;

import app.util.ActivityTask;
import app.compat.ViewCompatHelper;
import app.graph.AxisLabel;
import app.graph.DataSeries;
import app.graph.SeriesStyle;
import app.graph.ValueRange;
import app.jallalor.platform.OptionsUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Runs as an ActivityTask against a StatsActivity; runOnActivity casts the activity it receives,
 * so any other Activity type throws ClassCastException there.
 */
public final class StatsViewUpdater extends ActivityTask {
	/**
	 * Chooses the sections: 0 hides the streak rows, exactly 2 shows the bet graph and the
	 * announced-full and coinche cards, and 2 or more fills the full-took, coinche and average bet
	 * rows.
	 */
	public int gameType;
	/**
	 * 1 or 2 hides the game, took and bet graph cards; 3 gives 5 as the round bound for the graphs
	 * and x positions; any other value, including the default 0, gives 12.
	 */
	public long roundCount;

	/**
	 * Only hands the activity to ActivityTask, so gameType and roundCount stay 0 until set; a run
	 * with those defaults hides the streak rows and draws the graphs with 12 as the bound.
	 */
	public StatsViewUpdater(Activity context) {
		super(context);
	}

	@Override
	public final void runOnActivity(Activity context) {
		// Both fields are copied into finals once, so every branch below works from the same pair
		// of values.
		StatsActivity activityRef = (StatsActivity) context;
		final long roundNum = roundCount;
		final int type = gameType;
		// Defaults for SparseArray.get: a missing key yields zero, but each present key must hold
		// exactly the boxed type its cast names (Integer, Long, Double or Float), or the cast
		// throws ClassCastException.
		Long lZero = 0L;
		Integer iZero = 0;
		Double dZero = 0.0;
		Float fZero = 0.0f;

		// Start time for the duration logged at the end.
		final long start = System.currentTimeMillis();
		final SparseArray res = activityRef.pendingResults;
		// Leaves without touching any view, and without calling onStatsDisplayed, when the layout
		// lacks the streak label or no results are pending.
		if (activityRef.findViewById(R.id.currentStreakLabel) == null || res == null) {
			return;
		}

		// Type 0 hides the six streak label and value views and their separator; any other type
		// shows them and fills them from keys 1 to 3.
		if (type == 0) {
			activityRef.findViewById(R.id.currentStreakLabel).setVisibility(View.GONE);
			activityRef.findViewById(R.id.currentStreakValue).setVisibility(View.GONE);
			activityRef.findViewById(R.id.maxWinStreakLabel).setVisibility(View.GONE);
			activityRef.findViewById(R.id.maxWinStreakValue).setVisibility(View.GONE);
			activityRef.findViewById(R.id.maxLooseStreakLabel).setVisibility(View.GONE);
			activityRef.findViewById(R.id.maxLooseStreakValue).setVisibility(View.GONE);
			activityRef.findViewById(R.id.streakSeparatorBar).setVisibility(View.GONE);
		} else {
			activityRef.findViewById(R.id.currentStreakLabel).setVisibility(View.VISIBLE);
			activityRef.findViewById(R.id.currentStreakValue).setVisibility(View.VISIBLE);
			activityRef.findViewById(R.id.maxWinStreakLabel).setVisibility(View.VISIBLE);
			activityRef.findViewById(R.id.maxWinStreakValue).setVisibility(View.VISIBLE);
			activityRef.findViewById(R.id.maxLooseStreakLabel).setVisibility(View.VISIBLE);
			activityRef.findViewById(R.id.maxLooseStreakValue).setVisibility(View.VISIBLE);
			activityRef.findViewById(R.id.streakSeparatorBar).setVisibility(View.VISIBLE);

			// Key 1 is read as a signed value: negative values get the loosing strings and the
			// others the winning strings, with the sign dropped by Math.abs.
			int cwStreak = (Integer) res.get(1, iZero);
			int maxWinStreak = (Integer) res.get(2, iZero);
			int maxLooseStreak = (Integer) res.get(3, iZero);

			String streakString;

			// Singular or plural wording by value: -3 gives loosingStreaks with 3, -1 gives
			// loosingStreak with 1, 0 or 1 give winningStreak, and 5 gives winningStreaks with 5.
			if (cwStreak < -1) {
				streakString = activityRef.getString(R.string.loosingStreaks, Math.abs(cwStreak));
			} else if (cwStreak == -1) {
				streakString = activityRef.getString(R.string.loosingStreak, Math.abs(cwStreak));
			} else if (cwStreak < 2) {
				streakString = activityRef.getString(R.string.winningStreak, Math.abs(cwStreak));
			} else {
				streakString = activityRef.getString(R.string.winningStreaks, Math.abs(cwStreak));
			}

			((TextView) activityRef.findViewById(R.id.currentStreakValue)).setText(streakString);

			// Values below 2, including 0, use the singular string; 2 and up use the plural. The
			// loose streak below splits the same way.
			if (maxWinStreak < 2) {
				((TextView) activityRef.findViewById(R.id.maxWinStreakValue)).setText(activityRef.getString(
						R.string.winningStreak, maxWinStreak));
			} else {
				((TextView) activityRef.findViewById(R.id.maxWinStreakValue)).setText(activityRef.getString(
						R.string.winningStreaks, maxWinStreak));
			}

			if (maxLooseStreak < 2) {
				((TextView) activityRef.findViewById(R.id.maxLooseStreakValue)).setText(activityRef.getString(
						R.string.loosingStreak, maxLooseStreak));
			} else {
				((TextView) activityRef.findViewById(R.id.maxLooseStreakValue)).setText(activityRef.getString(
						R.string.loosingStreaks, maxLooseStreak));
			}
		}

		// Round counts 1 and 2 hide both graph cards and never read keys 500 and 501; every other
		// count builds the took graph and asks the activity to draw the game graph.
		if (roundNum == 1 || roundNum == 2) {
			activityRef.findViewById(R.id.gameGraphCard).setVisibility(View.GONE);
			activityRef.findViewById(R.id.tookGraphCard).setVisibility(View.GONE);
		} else {
			// Key 500 is a list of Long arrays read as week number, total, took and success; when
			// it is absent the took graph is left as it was, yet its card is still made visible
			// below.
			List<Long[]> values = (List<Long[]>) res.get(500);

			// 3 gives 5 and any other count reaching here gives 12; drawGameGraph and drawBetGraph
			// repeat the same choice inline.
			final int maxRound = roundNum == 3 ? 5 : 12;

			if (values != null) {
				// With contrast enabled, the success legend text takes GraphBlue, matching the
				// success series color chosen below.
				if (activityRef.isContrastEnabled()) {
					((TextView) activityRef.findViewById(R.id.graphSuccessPercent)).setTextColor(ViewCompatHelper
							.getColorCompat(activityRef, R.color.GraphBlue));
				}

				Calendar cal = Calendar.getInstance();

				// The list starts with one empty label, so it holds one more entry than the number
				// of Long[] items in the list.
				ArrayList<AxisLabel> xLabels = new ArrayList<AxisLabel>();
				// Leading empty label
				xLabels.add(new AxisLabel(""));

				// Current week of year from the device calendar, used to turn each stored week
				// number into an age in weeks for the x labels.
				int currentDate = cal.get(Calendar.WEEK_OF_YEAR);
				ArrayList<ValueRange> dataTook = new ArrayList<ValueRange>();
				ArrayList<ValueRange> dataSuccess = new ArrayList<ValueRange>();
				// Entries that are not Long[] are skipped; the loop iterates as Object because the
				// list came from an unchecked cast.
				for (Object v : values) {
					if (v instanceof Long[]) {
						Long[] valueList = (Long[]) v;
						int weekNum = valueList[0].intValue();
						long total = valueList[1];
						long took = valueList[2];
						long success = valueList[3];
						float tookRatio = 0f;
						float successRatio = 0f;

						// Age in weeks, wrapped across the year end: with current week 3, stored
						// week 50 and 52 weeks in the year, 3 - 50 = -47, so the label becomes 52
						// + 3 - 50 = 5. An entry from the current week also wraps, because 0 is
						// not kept.
						int week = currentDate - weekNum;
						if (week <= 0) {
							week = activityRef.getWeeksInYear() + currentDate - weekNum;
						}

						// A label is added for every entry, but data points only when total is
						// positive, so labels and points can differ in count.
						xLabels.add(new AxisLabel(Integer.toString(week)));
						// Both ratios are percentages: total 20, took 8 and success 6 give
						// tookRatio 40 and successRatio 75. When took is 0, successRatio stays 0
						// instead of dividing by zero.
						if (total > 0) {
							if (took != 0) {
								successRatio = success * 100f / took;
							}
							tookRatio = took * 100f / total;

							// The x position is maxRound minus the stored week number, not the
							// wrapped age used for the label.
							dataTook.add(new ValueRange(maxRound - weekNum, tookRatio, false));
							dataSuccess.add(new ValueRange(maxRound - weekNum, successRatio, false));
						}
					}
				}

				// Two fixed values, (0, 100) and (0, 0), fed as the grey series named Max ahead of
				// the two data series.
				ValueRange[] range = new ValueRange[2];
				range[0] = new ValueRange(0, 100, false);
				range[1] = new ValueRange(0, 0, false);

				LinearLayout graphLayout = (LinearLayout) activityRef.findViewById(R.id.tookGraph);
				((TextView) activityRef.findViewById(R.id.tookGraphTitle))
						.setText(activityRef.getString(R.string.tookGraphTitle));
				// A new LineGraphView is created on each run; the layout is cleared just before it
				// is added.
				GraphView graphView = new LineGraphView(activityRef, "");

				SeriesStyle dataMaxStyle = new SeriesStyle(ViewCompatHelper.getColorCompat(activityRef,
						R.color.grey05), 1, 0);
				SeriesStyle dataTookStyle = new SeriesStyle(ViewCompatHelper.getColorCompat(activityRef,
						R.color.orange4), 2, 0);
				// The success series color follows the contrast setting, as the legend text above
				// does.
				SeriesStyle dataSuccessStyle = new SeriesStyle(ViewCompatHelper.getColorCompat(activityRef,
						activityRef.isContrastEnabled() ? R.color.GraphBlue : R.color.Green), 2, 0);

				graphView.c(new DataSeries("Max", dataMaxStyle, range));
				graphView.c(new DataSeries("Took", dataTookStyle, dataTook.toArray(new ValueRange[dataTook.size()])));
				graphView.c(new DataSeries("Success", dataSuccessStyle,
						dataSuccess.toArray(new ValueRange[dataSuccess.size()])));

				// Labels and grid share one color parsed from a hex string; the text size comes
				// from a dimension resource.
				graphView.getGraphViewStyle().verticalLabelColor = Color.parseColor("#c3c3bb");
				graphView.getGraphViewStyle().horizontalLabelColor = Color.parseColor("#c3c3bb");
				graphView.getGraphViewStyle().gridColor = Color.parseColor("#c3c3bb");
				graphView.getGraphViewStyle().textSize = activityRef.getResources().getDimension(R.dimen.graph_text_size);

				// Fixed vertical labels from 100% down in steps of 25, the last one empty.
				graphView.setVerticalLabels(new String[] { "100%", "75%", "50%", "25%", "" });

				((TextView) activityRef.findViewById(R.id.graphTookPercent)).setText(OptionsUtils.getTeamName(
						R.string.graphNumTook, activityRef, 6));
				((TextView) activityRef.findViewById(R.id.graphSuccessPercent)).setText(OptionsUtils.getTeamName(
						R.string.graphNumTookSuccess, activityRef, 6));

				// The horizontal labels include the leading empty one.
				graphView.setHorizontalLabels(xLabels.toArray(new AxisLabel[xLabels.size()]));
				graphView.C = 0;
				graphView.D = xLabels.size();

				// Clearing before adding keeps a single graph in the layout when the task runs
				// again.
				graphLayout.removeAllViews();
				graphLayout.addView(graphView);
			}
			// Game graph
			activityRef.drawGameGraph(roundNum == 3 ? 5 : 12, (List<Object[]>) res.get(501));
			// Both cards become visible here even when key 500 was missing; drawGameGraph receives
			// key 501 as it is, possibly null.
			activityRef.findViewById(R.id.gameGraphCard).setVisibility(View.VISIBLE);
			activityRef.findViewById(R.id.tookGraphCard).setVisibility(View.VISIBLE);
		}

		// The bet graph shows only when type is exactly 2 and the round count is not 1 or 2, and
		// then it draws from key 502.
		if (roundNum == 1 || roundNum == 2 || type != 2) {
			activityRef.findViewById(R.id.betGraphCard).setVisibility(View.GONE);
		} else {
			activityRef.drawBetGraph(roundNum == 3 ? 5 : 12, (List<Object[]>) res.get(502));
			activityRef.findViewById(R.id.betGraphCard).setVisibility(View.VISIBLE);
		}

		// Keys 4 to 15 hold Float values for folds, team rounds, full results and finished and
		// started games, each falling back to 0.
		float statsTotalNWonFolds = (Float) res.get(4, fZero);
		float statsTotalWWonFolds = (Float) res.get(5, fZero);
		float statsTotalEWonFolds = (Float) res.get(6, fZero);
		float statsTotalSWonFolds = (Float) res.get(7, fZero);
		float statsTotalNSRounds = (Float) res.get(8, fZero);
		float statsTotalEWRounds = (Float) res.get(9, fZero);
		float statsNSFullAnn = (Float) res.get(10, fZero);
		float statsEWFullAnn = (Float) res.get(11, fZero);
		float statsNSFullWon = (Float) res.get(12, fZero);
		float statsEWFullWon = (Float) res.get(13, fZero);
		float statsTotalFinished = (Float) res.get(14, fZero);
		float statsTotalStarted = (Float) res.get(15, fZero);
		// Sum of both team round values, used as the denominator of the two win percentages below,
		// which show 0 when it is zero.
		float statsTotalRounds = statsTotalNSRounds + statsTotalEWRounds;
		double statsNSAt = (Double) res.get(100, dZero);
		double statsSAt = (Double) res.get(102, dZero);
		double statsWAt = (Double) res.get(104, dZero);
		double statsEAt = (Double) res.get(106, dZero);
		// Sum of the values under keys 100, 102, 104 and 106, the denominator for the At
		// percentages near the end; keys 101, 103, 105 and 107 are summed the same way for Jack.
		double statsTotalAt = statsNSAt + statsSAt + statsWAt + statsEAt;
		double statsNSJack = (Double) res.get(101, dZero);
		double statsSJack = (Double) res.get(103, dZero);
		double statsWJack = (Double) res.get(105, dZero);
		double statsEJack = (Double) res.get(107, dZero);
		double statsTotalJack = statsNSJack + statsSJack + statsWJack + statsEJack;

		// Team names are fetched once and reused for every team label, including the bet rows
		// filled later.
		CharSequence NSName = OptionsUtils.getTeamName(R.string.northsouthteam, activityRef, 10);
		CharSequence EWName = OptionsUtils.getTeamName(R.string.eastwestteam, activityRef, 10);

		((TextView) activityRef.findViewById(R.id.northSouthName)).setText(NSName);
		((TextView) activityRef.findViewById(R.id.eastWestName)).setText(EWName);

		((TextView) activityRef.findViewById(R.id.northSouthFullName)).setText(NSName);
		((TextView) activityRef.findViewById(R.id.eastWestFullName)).setText(EWName);

		((TextView) activityRef.findViewById(R.id.northSouthFullAnnName)).setText(NSName);
		((TextView) activityRef.findViewById(R.id.eastWestFullAnnName)).setText(EWName);

		((TextView) activityRef.findViewById(R.id.totalFinished)).setText(AbstractJallalorActivity
				.formatNumber(statsTotalFinished, 0));
		((TextView) activityRef.findViewById(R.id.totalPlayedValue)).setText(AbstractJallalorActivity
				.formatNumber(statsTotalStarted, 0));

		((TextView) activityRef.findViewById(R.id.northSouthNameForAnnounces)).setText(NSName);
		((TextView) activityRef.findViewById(R.id.eastWestNameForAnnounces)).setText(EWName);

		((TextView) activityRef.findViewById(R.id.northSouthNameForCoinch)).setText(NSName);
		((TextView) activityRef.findViewById(R.id.eastWestNameForCoinch)).setText(EWName);

		((TextView) activityRef.findViewById(R.id.nsWinNum)).setText(AbstractJallalorActivity
				.formatNumber(statsTotalNSRounds, 0));
		((TextView) activityRef.findViewById(R.id.nsWinPercent)).setText(AbstractJallalorActivity
				.formatNumber(statsTotalRounds == 0 ? 0.0 : statsTotalNSRounds * 100 / statsTotalRounds, 0) + "%");
		((TextView) activityRef.findViewById(R.id.ewWinNum)).setText(AbstractJallalorActivity
				.formatNumber(statsTotalEWRounds, 0));
		((TextView) activityRef.findViewById(R.id.ewWinPercent)).setText(AbstractJallalorActivity
				.formatNumber(statsTotalRounds == 0 ? 0.0 : statsTotalEWRounds * 100 / statsTotalRounds, 0) + "%");

		// Took percentages
		float tookN = (Float) res.get(200, fZero);
		float tookS = (Float) res.get(201, fZero);
		float tookW = (Float) res.get(203, fZero);
		float tookE = (Float) res.get(202, fZero);

		// Keys 204 to 206 hold Long values; a Float stored there would throw on the cast.
		long replayedTurns = (Long) res.get(204, lZero);
		long totalPlayedRounds = (Long) res.get(206, lZero);
		long totalWonRounds = (Long) res.get(205, lZero);

		// Denominator for the four took percentages, so they add up to about 100; when all four
		// are zero, each shows 0.
		final float totalHasTook = tookN + tookS + tookW + tookE;
		// Took won percentages
		float nWonTook = (Float) res.get(207, fZero);
		// Each won-took value is later divided by the matching took value: 8 took and 6 won show
		// 75.0%, and a zero took value shows 0.
		float sWonTook = (Float) res.get(208, fZero);
		float wWonTook = (Float) res.get(210, fZero);
		float eWonTook = (Float) res.get(209, fZero);

		((TextView) activityRef.findViewById(R.id.northAverageWonFolds)).setText(AbstractJallalorActivity
				.formatNumber(statsTotalNWonFolds, 0));
		((TextView) activityRef.findViewById(R.id.eastAverageWonFolds)).setText(AbstractJallalorActivity
				.formatNumber(statsTotalEWonFolds, 0));
		((TextView) activityRef.findViewById(R.id.westAverageWonFolds)).setText(AbstractJallalorActivity
				.formatNumber(statsTotalWWonFolds, 0));
		((TextView) activityRef.findViewById(R.id.southAverageWonFolds)).setText(AbstractJallalorActivity
				.formatNumber(statsTotalSWonFolds, 0));

		((TextView) activityRef.findViewById(R.id.nTookPercent)).setText(AbstractJallalorActivity.formatDecimal(
				totalHasTook == 0 ? 0 : tookN * 100f / totalHasTook, 1)
				+ "%");
		((TextView) activityRef.findViewById(R.id.sTookPercent)).setText(AbstractJallalorActivity.formatDecimal(
				totalHasTook == 0 ? 0 : tookS * 100f / totalHasTook, 1)
				+ "%");
		((TextView) activityRef.findViewById(R.id.wTookPercent)).setText(AbstractJallalorActivity.formatDecimal(
				totalHasTook == 0 ? 0 : tookW * 100f / totalHasTook, 1)
				+ "%");
		((TextView) activityRef.findViewById(R.id.eTookPercent)).setText(AbstractJallalorActivity.formatDecimal(
				totalHasTook == 0 ? 0 : tookE * 100f / totalHasTook, 1)
				+ "%");

		// Full for NS
		String avgPercent;
		// The NS full percentage divides by totalWonRounds: 3 announced plus 2 won over 40 rounds
		// gives 5 * 100 / 40 = 12.5, shown as 12.50 with two to three fraction digits and no
		// grouping. With no won rounds, the fixed text 0.00 is used, which always has a dot, while
		// the formatter follows the default locale.
		if (totalWonRounds == 0) {
			avgPercent = "0.00";
		} else {
			DecimalFormat numberFormatter = new DecimalFormat();
			numberFormatter.setGroupingUsed(false);
			numberFormatter.setMaximumFractionDigits(3);
			numberFormatter.setMinimumFractionDigits(2);
			numberFormatter.setMinimumIntegerDigits(1);
			avgPercent = numberFormatter.format((statsNSFullAnn + statsNSFullWon) * 100 / totalWonRounds);
		}
		((TextView) activityRef.findViewById(R.id.nsFullNum)).setText(activityRef.getString(
				R.string.stats_full_data_with_percent, AbstractJallalorActivity.formatNumber(statsNSFullAnn, 0),
				AbstractJallalorActivity.formatNumber(statsNSFullWon, 0), avgPercent));

		// FUll for EW
		long totalPlayed = totalPlayedRounds - totalWonRounds;
		// The EW denominator is rounds played minus rounds won, and zero or negative falls back to
		// 0.00. For example, 50 played, 40 won and 1 plus 1 full give 2 * 100 / 10 = 20.00.
		if (totalPlayed <= 0) {
			avgPercent = "0.00";
		} else {
			DecimalFormat numberFormatter = new DecimalFormat();
			numberFormatter.setGroupingUsed(false);
			numberFormatter.setMaximumFractionDigits(3);
			numberFormatter.setMinimumFractionDigits(2);
			numberFormatter.setMinimumIntegerDigits(1);
			avgPercent = numberFormatter.format((statsEWFullAnn + statsEWFullWon) * 100 / totalPlayed);
		}
		((TextView) activityRef.findViewById(R.id.ewFullNum)).setText(activityRef.getString(
				R.string.stats_full_data_with_percent, AbstractJallalorActivity.formatNumber(statsEWFullAnn, 0),
				AbstractJallalorActivity.formatNumber(statsEWFullWon, 0), avgPercent));

		// Type exactly 2 shows the four announced-full and coinche views; any other type hides
		// them.
		final int coincheVisibility = type == 2 ? View.VISIBLE : View.GONE;

		activityRef.findViewById(R.id.stats_announced_full_label).setVisibility(coincheVisibility);
		activityRef.findViewById(R.id.stats_announced_full_separator).setVisibility(coincheVisibility);
		activityRef.findViewById(R.id.fullAnnouncedCard).setVisibility(coincheVisibility);
		activityRef.findViewById(R.id.numCoincheCard).setVisibility(coincheVisibility);

		((TextView) activityRef.findViewById(R.id.nTookWinPercent)).setText(AbstractJallalorActivity
				.formatDecimal(tookN == 0 ? 0 : nWonTook * 100f / tookN, 1)
				+ "%");
		((TextView) activityRef.findViewById(R.id.sTookWinPercent)).setText(AbstractJallalorActivity
				.formatDecimal(tookS == 0 ? 0 : sWonTook * 100f / tookS, 1)
				+ "%");
		((TextView) activityRef.findViewById(R.id.wTookWinPercent)).setText(AbstractJallalorActivity
				.formatDecimal(tookW == 0 ? 0 : wWonTook * 100f / tookW, 1)
				+ "%");
		((TextView) activityRef.findViewById(R.id.eTookWinPercent)).setText(AbstractJallalorActivity
				.formatDecimal(tookE == 0 ? 0 : eWonTook * 100f / tookE, 1)
				+ "%");

		((TextView) activityRef.findViewById(R.id.northName)).setText(OptionsUtils.getPlayerName(R.string.north,
				activityRef, 10));
		((TextView) activityRef.findViewById(R.id.southName)).setText(OptionsUtils.getPlayerName(R.string.south,
				activityRef, 10));
		((TextView) activityRef.findViewById(R.id.eastName)).setText(OptionsUtils.getPlayerName(R.string.east,
				activityRef, 10));
		((TextView) activityRef.findViewById(R.id.westName)).setText(OptionsUtils.getPlayerName(R.string.west,
				activityRef, 10));

		((TextView) activityRef.findViewById(R.id.northNameForCards)).setText(OptionsUtils.getPlayerName(
				R.string.north, activityRef, 10));
		((TextView) activityRef.findViewById(R.id.southNameForCards)).setText(OptionsUtils.getPlayerName(
				R.string.south, activityRef, 10));
		((TextView) activityRef.findViewById(R.id.eastNameForCards)).setText(OptionsUtils.getPlayerName(
				R.string.east, activityRef, 10));
		((TextView) activityRef.findViewById(R.id.westNameForCards)).setText(OptionsUtils.getPlayerName(
				R.string.west, activityRef, 10));

		((TextView) activityRef.findViewById(R.id.northNameForFolds)).setText(OptionsUtils.getPlayerName(
				R.string.north, activityRef, 10));
		((TextView) activityRef.findViewById(R.id.southNameForFolds)).setText(OptionsUtils.getPlayerName(
				R.string.south, activityRef, 10));
		((TextView) activityRef.findViewById(R.id.eastNameForFolds)).setText(OptionsUtils.getPlayerName(
				R.string.east, activityRef, 10));
		((TextView) activityRef.findViewById(R.id.westNameForFolds)).setText(OptionsUtils.getPlayerName(
				R.string.west, activityRef, 10));

		// Type 2 or more fills the rows from keys 300 to 317 and shows roundsBet; lower types only
		// hide roundsBet and leave those rows as they were.
		if (type >= 2) {

			float NSFullTookCount = (Float) res.get(300, fZero);
			float NSFullTookWon = (Float) res.get(301, fZero);
			float EWFullTookCount = (Float) res.get(302, fZero);
			float EWFullTookWon = (Float) res.get(303, fZero);

			// The full-won values are divided by the matching full-took values, each guarded
			// against zero: 4 took and 1 won show 25.0%.
			float NSFullWonCount = (Float) res.get(304, fZero);
			float NSFullWonWon = (Float) res.get(305, fZero);
			float EWFullWonCount = (Float) res.get(306, fZero);
			float EWFullWonWon = (Float) res.get(307, fZero);

			// Keys 308 to 311 hold Long values, unlike the Float keys around them.
			long NSCoinche = (Long) res.get(308, lZero);
			long EWCoinche = (Long) res.get(309, lZero);

			long NSCoinchesWon = (Long) res.get(310, lZero);
			long EWCoinchesWon = (Long) res.get(311, lZero);

			((TextView) activityRef.findViewById(R.id.nFullTookNum)).setText(activityRef.getString(
					R.string.stats_full_data, AbstractJallalorActivity.formatNumber(NSFullTookCount, 0),
					AbstractJallalorActivity.formatNumber(NSFullTookWon, 0)));

			((TextView) activityRef.findViewById(R.id.eFullTookNum)).setText(activityRef.getString(
					R.string.stats_full_data, AbstractJallalorActivity.formatNumber(EWFullTookCount, 0),
					AbstractJallalorActivity.formatNumber(EWFullTookWon, 0)));

			((TextView) activityRef.findViewById(R.id.nFullTookWonNum)).setText(activityRef.getString(
					R.string.stats_full_data,
					AbstractJallalorActivity.formatDecimal(NSFullTookCount == 0 ? 0 : NSFullWonCount * 100 / NSFullTookCount, 1)
							+ "%",
					AbstractJallalorActivity.formatDecimal(NSFullTookWon == 0 ? 0 : NSFullWonWon * 100 / NSFullTookWon, 1) + "%"));

			((TextView) activityRef.findViewById(R.id.eFullTookWonNum)).setText(activityRef.getString(
					R.string.stats_full_data,
					AbstractJallalorActivity.formatDecimal(EWFullTookCount == 0 ? 0 : EWFullWonCount * 100 / EWFullTookCount, 1)
							+ "%",
					AbstractJallalorActivity.formatDecimal(EWFullTookWon == 0 ? 0 : EWFullWonWon * 100 / EWFullTookWon, 1) + "%"));

			// Coinch part
			((TextView) activityRef.findViewById(R.id.nsCoincheNum)).setText(AbstractJallalorActivity
					.formatNumber(NSCoinche, 0));

			((TextView) activityRef.findViewById(R.id.ewCoincheNum)).setText(AbstractJallalorActivity
					.formatNumber(EWCoinche, 0));

			((TextView) activityRef.findViewById(R.id.nsCoincheWonNum)).setText(AbstractJallalorActivity
					.formatNumber(NSCoinchesWon, 0));

			((TextView) activityRef.findViewById(R.id.ewCoincheWonNum)).setText(AbstractJallalorActivity
					.formatNumber(EWCoinchesWon, 0));

			activityRef.findViewById(R.id.roundsBet).setVisibility(View.VISIBLE);

			((TextView) activityRef.findViewById(R.id.nsTeamNameForAvgBet)).setText(NSName);
			((TextView) activityRef.findViewById(R.id.ewTeamNameForAvgBet)).setText(EWName);
			((TextView) activityRef.findViewById(R.id.ewTeamNameForBetDiff)).setText(EWName);
			((TextView) activityRef.findViewById(R.id.ewTeamNameForBetDiffOnLoss)).setText(EWName);

			// Keys 312 to 317 are shown through formatNumber with 0 as its second argument.
			float NSAvgBets = (Float) res.get(312, fZero);
			float EWAvgBets = (Float) res.get(313, fZero);

			float NSAvgBetDiff = (Float) res.get(314, fZero);
			float EWAvgBetDiff = (Float) res.get(315, fZero);

			float NSAvgBetDiffLoss = (Float) res.get(316, fZero);
			float EWAvgBetDiffLoss = (Float) res.get(317, fZero);

			((TextView) activityRef.findViewById(R.id.nsAverageBet)).setText(AbstractJallalorActivity
					.formatNumber(NSAvgBets, 0));
			((TextView) activityRef.findViewById(R.id.ewAverageBet)).setText(AbstractJallalorActivity
					.formatNumber(EWAvgBets, 0));

			((TextView) activityRef.findViewById(R.id.ewAverageDiffWithBet)).setText(AbstractJallalorActivity
					.formatNumber(EWAvgBetDiff, 0));
			((TextView) activityRef.findViewById(R.id.nsAverageDiffWithBet)).setText(AbstractJallalorActivity
					.formatNumber(NSAvgBetDiff, 0));

			((TextView) activityRef.findViewById(R.id.ewAverageDiffWithBetOnLose)).setText(AbstractJallalorActivity
					.formatNumber(EWAvgBetDiffLoss, 0));
			((TextView) activityRef.findViewById(R.id.nsAverageDiffWithBetOnLose)).setText(AbstractJallalorActivity
					.formatNumber(NSAvgBetDiffLoss, 0));
		} else {
			activityRef.findViewById(R.id.roundsBet).setVisibility(View.GONE);
		}

		// Specific stats
		((TextView) activityRef.findViewById(R.id.numReplayedTurn)).setText(AbstractJallalorActivity
				.formatNumber(replayedTurns, 0));

		((TextView) activityRef.findViewById(R.id.numRoundPlayedValue)).setText(AbstractJallalorActivity
				.formatNumber(totalPlayedRounds, 0));

		// Won count with its share of played rounds: 30 won of 40 gives 30 * 100 / 40.0 = 75.0,
		// formatted with 1 as the digit argument. The product is computed in long before the
		// division, and zero played rounds shows 0.
		String numRoundWonText = "" + totalWonRounds + " ("
				+ AbstractJallalorActivity.formatDecimal(
						(totalPlayedRounds == 0 ? 0 : (totalWonRounds * 100) / (double) totalPlayedRounds), 1)
				+ "%)";

		((TextView) activityRef.findViewById(R.id.numRoundWonValue)).setText(numRoundWonText);

		((TextView) activityRef.findViewById(R.id.nAsPercent)).setText(""
				+ ""
				+ (long) statsNSAt
				+ " (" + AbstractJallalorActivity.formatDecimal(statsTotalAt == 0 ? 0 : statsNSAt * 100 / statsTotalAt, 2) + "%)");

		((TextView) activityRef.findViewById(R.id.sAsPercent)).setText(""
				+ ""
				+ (long) statsSAt
				+ " (" + AbstractJallalorActivity.formatDecimal(statsTotalAt == 0 ? 0 : statsSAt * 100 / statsTotalAt, 2) + "%)");

		((TextView) activityRef.findViewById(R.id.wAsPercent)).setText(""
				+ ""
				+ (long) statsWAt
				+ " (" + AbstractJallalorActivity.formatDecimal(statsTotalAt == 0 ? 0 : statsWAt * 100 / statsTotalAt, 2) + "%)");

		((TextView) activityRef.findViewById(R.id.eAsPercent)).setText(""
				+ ""
				+ (long) statsEAt
				+ " (" + AbstractJallalorActivity.formatDecimal(statsTotalAt == 0 ? 0 : statsEAt * 100 / statsTotalAt, 2) + "%)");

		((TextView) activityRef.findViewById(R.id.nJackPercent)).setText(""
				+ ""
				+ (long) statsNSJack
				+ " (" + AbstractJallalorActivity.formatDecimal(statsTotalJack == 0 ? 0 : statsNSJack * 100 / statsTotalJack, 2)
				+ "%)");

		((TextView) activityRef.findViewById(R.id.sJackPercent)).setText(""
				+ ""
				+ (long) statsSJack
				+ " (" + AbstractJallalorActivity.formatDecimal(statsTotalJack == 0 ? 0 : statsSJack * 100 / statsTotalJack, 2)
				+ "%)");

		((TextView) activityRef.findViewById(R.id.wJackPercent)).setText(""
				+ ""
				+ (long) statsWJack
				+ " (" + AbstractJallalorActivity.formatDecimal(statsTotalJack == 0 ? 0 : statsWJack * 100 / statsTotalJack, 2)
				+ "%)");

		((TextView) activityRef.findViewById(R.id.eJackPercent)).setText(""
				+ ""
				+ (long) statsEJack
				+ " (" + AbstractJallalorActivity.formatDecimal(statsTotalJack == 0 ? 0 : statsEJack * 100 / statsTotalJack, 2)
				+ "%)");

		// Keys 400 to 402 hold one overall announce value and one per team; the per-team values
		// are shown as ints through String.format with the default locale.
		final float statsAnnounces = (Float) res.get(400, fZero);
		final float statsNSAnnounces = (Float) res.get(401, fZero);
		final float statsEWAnnounces = (Float) res.get(402, fZero);

		((TextView) activityRef.findViewById(R.id.stats_ns_announcements_total)).setText(String.format(
				Locale.getDefault(), "%d", (int) statsNSAnnounces));
		((TextView) activityRef.findViewById(R.id.stats_ew_announcements_total)).setText(String.format(
				Locale.getDefault(), "%d", (int) statsEWAnnounces));

		// Each team value is divided by the overall one, or set to zero when the overall is zero,
		// then cast to int for display: 3 over 4 gives 0.75, shown as 0.
		float avgNSAnnounces = statsAnnounces == 0 ? 0 : (statsNSAnnounces / statsAnnounces);
		float avgEWAnnounces = statsAnnounces == 0 ? 0 : (statsEWAnnounces / statsAnnounces);

		((TextView) activityRef.findViewById(R.id.stats_ns_announcements_avg)).setText(String.format(
				Locale.getDefault(), "%d", (int) avgNSAnnounces));
		((TextView) activityRef.findViewById(R.id.stats_ew_announcements_avg)).setText(String.format(
				Locale.getDefault(), "%d", (int) avgEWAnnounces));

		// Logs the elapsed time since start under the tag AbstractGameActivity.
		Log.i("AbstractGameActivity", "Creating stats took ..."
				+ (System.currentTimeMillis() - start) + "ms");

		// Reached only after every view is filled; the early return at the top skips it.
		activityRef.onStatsDisplayed();
	}
}
