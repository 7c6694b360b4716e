/*
 * Shows the stats screen and loads the stats into it. onStart inflates the layout, places an
 * optional ad banner and fills the team and seat spinners. onResume restores the saved stat type
 * and period from preferences, selects them in the two top spinners, calls applyStatsFilter once
 * and only then attaches this activity as the spinners' listener. applyStatsFilter turns the
 * period code into a start timestamp, saves both choices and runs a StatsLoadTask on the
 * application's executor. drawBetGraph and drawGameGraph turn rows bucketed by week into line
 * graphs. onStart must run before onResume, because it is where the spinner fields are looked up.
 */
package com.valtavik.jallalor.stats;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.jallalor.dispatch.ActionRunnable;

import app.jallalor.platform.OptionsUtils;

import app.jallalor.social.BaseGamesManager;

import tasks.TaskRunner;

import storage.StatsExporter;


import app.jallalor.ui2.JallalorUtils;

import app.compat.ViewCompatHelper;

import app.graph.AxisLabel;
import app.graph.DataSeries;
import app.graph.SeriesStyle;
import app.graph.ValueRange;

import ads.AdsManager;
import ads.AdsProvider;

import jallalor.stats.StatsLoadTask;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.AbstractJallalorApplication;
import com.jallalor.base.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LineGraphView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatsActivity extends AbstractJallalorActivity implements AdapterView.OnItemSelectedListener
{
	/**
	 * Looked up in onStart, given adapters in onResume, and cleared and set to null in onDestroy.
	 */
	public Spinner statChoiceSpinner;
	public Spinner statPeriodSpinner;
	/**
	 * These three spinners only trigger a reload with the current type and period; their selected
	 * item is not read in this class.
	 */
	public Spinner betGraphTeamSpinner;
	public Spinner gameGraphTeamSpinner;
	public Spinner tookGraphTeamSpinner;

	/**
	 * -1 means no filter applied yet; onPause resets it to -1, and applyStatsFilter sets it to the
	 * chosen code.
	 */
	public int statsType = -1;
	/**
	 * Period code 0 to 4, as interpreted by applyStatsFilter; -1 between onPause and the next
	 * onResume.
	 */
	public long statsPeriod = -1;
	/**
	 * Set only by handleGoBack; once true, onStart skips all setup and onResume calls finish.
	 */
	public boolean goBackPressed;
    /**
     * True while StatsLoadTask queries the database.
     */
    public volatile boolean loading;

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * When non-null, onStop writes -2 under key 1002.
     */
    public SparseArray<Object> pendingResults;

	/**
	 * -1 until getWeeksInYear computes the value; after that the value is reused for the lifetime
	 * of this instance.
	 */
	public int cachedWeekCount = -1;

	////////////////////////////////////////////////////////////////
	// ABSTRACTGAMEACTIVITY/ACTIVITY METHODS                      //
	////////////////////////////////////////////////////////////////

	@Override
	public final void addMenuItems(LinearLayout toAdd, int viewIndex)
	{
		/* RESET STATS */
		ActionRunnable resetAction = new ActionRunnable(16);
		// The runnable holds the activity through a WeakReference, so the menu action does not
		// keep the activity reachable on its own.
		resetAction.target = new WeakReference<>(this);
		toAdd.addView(
			createMenuItem(R.string.pref_reset_stats, resetAction)
		);
		/* IMPORT STATS */
		ActionRunnable importAction = new ActionRunnable(15);
		importAction.target = new WeakReference<>(this);
		toAdd.addView(
				createMenuItem(R.string.pref_import_stats, importAction)
		);
		/* EXPORT STATS */
		ActionRunnable exportAction = new ActionRunnable(14);
		exportAction.target = new WeakReference<>(this);
		toAdd.addView(
				createMenuItem(R.string.pref_export_stats, exportAction)
		);

        // The achievements and leaderboard entries are added only when a games manager exists and
        // Play Services is available for its activity.
        BaseGamesManager gamesManager = getGamesManager(true);
        if (gamesManager != null && BaseGamesManager.isPlayServicesAvailable(gamesManager.activity))
		{
			/* SHOW ACHIEVEMENTS */
			ActionRunnable achievementsAction = new ActionRunnable(17);
			achievementsAction.target = new WeakReference<>(this);
			toAdd.addView(
					createMenuItem(R.string.pref_show_achievements, achievementsAction)
			);
			/* SHOW LEADERBOARD */
			ActionRunnable leaderboardAction = new ActionRunnable(18);
			leaderboardAction.target = new WeakReference<>(this);
			toAdd.addView(
					createMenuItem(R.string.pref_show_leaderboard, leaderboardAction)
			);
		}
	}

	/**
	 * Builds the path "data/data/<package>/databases/JallalorStats" from the application package
	 * name, with no leading slash; importStatsFile passes it to StatsExporter.
	 */
	public static StringBuilder getStatsDbPath(Activity activity)
    {
        return new StringBuilder(50).append("data/data/").append(activity.getApplication().getPackageName())
                .append("/databases/JallalorStats");
    }

    public static void importStatsFile(Activity activity, boolean restart)
    {
        // With read permission granted, the import runs at once. Otherwise only a permission
        // request is made, and its request code records the restart flag: 201 when restart is
        // true, 202 when it is false.
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            StringBuilder sb = getStatsDbPath(activity);
            try {
                // On an IOException the user sees a toast with the exception message and the error
                // is logged; the activity is not recreated in that case.
                StatsExporter.importDatabase(sb.toString());
                Toast.makeText(activity.getApplicationContext(), R.string.prefs_import_ok, Toast.LENGTH_SHORT).show();
                // recreate rebuilds the activity so the screen reloads against the imported
                // database.
                if (restart)
                    activity.recreate();
            } catch (IOException ioe) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.prefs_import_error, ioe.getMessage()),
                        Toast.LENGTH_SHORT).show();
                Log.e("Stats", "Cannot export stats", ioe);
            }
        } else
            activity.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                    restart ? 201 : 202);
    }

	@Override
	public final void onDestroy()
	{
		// Detaches from the games manager, then removes the listeners and adapters before nulling
		// the spinner fields. A later onResume needs onStart to look the spinners up again.
		super.onDestroy();

        BaseGamesManager gamesManager = getGamesManager(false);
        if (gamesManager != null)
            gamesManager.detachActivity(this);

		statChoiceSpinner.setOnItemSelectedListener(null);
		statChoiceSpinner.setAdapter(null);
		statPeriodSpinner.setOnItemSelectedListener(null);
		statPeriodSpinner.setAdapter(null);
		statChoiceSpinner = null;
		statPeriodSpinner = null;
		JallalorUtils.detachView(findViewById(R.id.statsView));
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		// Dispatches on the id of the spinner that fired, so a single listener serves all five
		// spinners.
		int id0 = parent.getId();
		if (id0 == R.id.statChoice)
		{
			// Positions 0 to 3 become type codes equal to the position, and the current period is
			// kept; any other position does nothing.
			if (pos == 0)
			{
				applyStatsFilter(0, statsPeriod);
				return;
			}
			if (pos == 1)
			{
				applyStatsFilter(1, statsPeriod);
				return;
			}
			if (pos == 2)
			{
				applyStatsFilter(2, statsPeriod);
				return;
			}
			if (pos == 3)
			{
				applyStatsFilter(3, statsPeriod);
				return;
			}
		}
		else if (id0 == R.id.statPeriodChoice)
		{
            // Positions 1 to 4 map to the same period code, and every other position maps to 0;
            // for example, position 3 gives code 3 and position 5 gives code 0. The current type
            // is kept.
            long l = pos != 1 ? pos != 2 ? pos != 3 ? pos != 4 ? 0 : 4 : 3 : 2 : 1;
            applyStatsFilter(statsType, l);
			return;
		}
		else if (id0 == R.id.gameGraphTeamSpinner)
		{
			// A team or seat change reloads with the unchanged type and period.
			applyStatsFilter(statsType, statsPeriod);
			return;
		}
		else if (id0 == R.id.betGraphTeamSpinner)
		{
			applyStatsFilter(statsType, statsPeriod);
			return;
		}
		else if (id0 == R.id.tookGraphTeamSpinner)
		{
			applyStatsFilter(statsType, statsPeriod);
			return;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // Back is consumed here and goes through handleGoBack, so it can show an ad before the
        // activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleGoBack(null);
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		// Clearing both fields here means onResume always starts again from the saved preferences.
		statsType = -1;
		statsPeriod = -1;
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// When back was pressed earlier, for example before an ad, returning to this activity
		// closes it.
		if (goBackPressed)
		{
			finish();
			return;
		}

		// The type defaults to 0. The period read is wrapped in a try, so any exception, such as a
		// value stored under "statsTime" with a non-long type, leaves the period at 0.
		int type = getIntPref(0, "statsType");
		long period = 0;
		try { period = getPrefs().getLong("statsTime", 0); } catch (Exception e1) {}
		statsType = type;
		statsPeriod = period;

        ArrayAdapter<CharSequence> adapter1 =
                ArrayAdapter.createFromResource(this, R.array.statsTypes, R.layout.top_menu_spinner_dropdown_white_item);
		adapter1.setDropDownViewResource(R.layout.spinner_white_style);
		statChoiceSpinner.setAdapter(adapter1);
        // Types 1 to 3 select that position; any other value selects position 0.
        statChoiceSpinner.setSelection(type == 2 ? 2 : type == 3 ? 3 : type == 1 ? 1 : 0);
        ArrayAdapter<CharSequence> adapter2 =
                ArrayAdapter.createFromResource(this, R.array.statsPeriods, R.layout.top_menu_spinner_dropdown_white_item);
		adapter2.setDropDownViewResource(R.layout.spinner_white_style);
		statPeriodSpinner.setAdapter(adapter2);
        // Periods 1 to 4 select that position; any other value selects position 0.
        statPeriodSpinner.setSelection
                (period == 1 ? 1 : period == 2 ? 2 : period == 3 ? 3 : period == 4 ? 4 : 0);

		// The first load is started explicitly here, and the listeners are attached only after the
		// adapters and selections are set.
		applyStatsFilter(type, period);
        statPeriodSpinner.setOnItemSelectedListener(this);
        statChoiceSpinner.setOnItemSelectedListener(this);
        if (gameGraphTeamSpinner != null)
            gameGraphTeamSpinner.setOnItemSelectedListener(this);
        if (tookGraphTeamSpinner != null)
            tookGraphTeamSpinner.setOnItemSelectedListener(this);
        if (betGraphTeamSpinner != null)
            betGraphTeamSpinner.setOnItemSelectedListener(this);
    }

	@Override
	public final void onStart()
	{
		super.onStart();
        // Once back has been pressed, the layout and spinners are not rebuilt; onResume then
        // finishes the activity.
        if (goBackPressed)
            return;
		setupActivity();

        BaseGamesManager gamesManager = getGamesManager(true);
        if (gamesManager != null)
            gamesManager.startSignIn(this);
        AdsManager.loadInterstitialAds(this, false);

        applyWindowFlags();
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.stats);

        if (AdsManager.hasAds())
        {
            // The banner is placed only in portrait, or in landscape when isLayoutSizeAtLeast2(3,
            // this) holds; loadAds runs in every case where ads exist.
            if (!app.jallalor.util.JallalorUtils.isLandscape(this) || app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(3, this))
            {
                final RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        JallalorUtils.dpToPx((int) AdsManager.getAdHeight(this), this));
                adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                AdsManager.createAds(this, (ViewGroup) findViewById(R.id.statsView), adViewParams);

                // keep the scrolled content above the ad banner
                View spc = findViewById(R.id.statsScrollContainer);
                if (spc != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spc.getLayoutParams();
                    // The same ad height, converted from dp to pixels, is used for both the banner
                    // height and this margin, so the two stay equal.
                    params.bottomMargin = JallalorUtils.dpToPx((int) AdsManager.getAdHeight(this), this);
                }
            }
            AdsManager.loadAds(this);
        }

		statChoiceSpinner = (Spinner) findViewById(R.id.statChoice);
		statPeriodSpinner = (Spinner) findViewById(R.id.statPeriodChoice);

        ArrayAdapter<String> spinAdapter = new ArrayAdapter<>(this, R.layout.spinner_dropdown_white_item);
        spinAdapter.setDropDownViewResource(R.layout.spinner_white_style);
		// 6 is passed unchanged to getTeamName for every team label on this screen.
		int nbTeam = 6;
		String nsTeam = OptionsUtils.getTeamName(R.string.northsouthteam, this, nbTeam).toString();
		spinAdapter.add(nsTeam);
		String ewTeam = OptionsUtils.getTeamName(R.string.eastwestteam, this, nbTeam).toString();
		spinAdapter.add(ewTeam);
		// Each spinner gets its own adapter instance, because spinAdapter is replaced before each
		// new spinner is set up.
		betGraphTeamSpinner = (Spinner) findViewById(R.id.betGraphTeamSpinner);
		betGraphTeamSpinner.setAdapter(spinAdapter);
		betGraphTeamSpinner.setSelection(0);

        spinAdapter = new ArrayAdapter<>(this, R.layout.spinner_dropdown_white_item);
        spinAdapter.setDropDownViewResource(R.layout.spinner_white_style);
        spinAdapter.add(OptionsUtils.getTeamName(R.string.northsouthteam, this, nbTeam).toString());
        spinAdapter.add(OptionsUtils.getTeamName(R.string.eastwestteam, this, nbTeam).toString());
		gameGraphTeamSpinner = (Spinner) findViewById(R.id.gameGraphTeamSpinner);
		gameGraphTeamSpinner.setAdapter(spinAdapter);
		gameGraphTeamSpinner.setSelection(0);

        // Seat entries are added in the order south, north, east, west, and position 0 is
        // selected.
        int nbPlayer = 10;
        spinAdapter = new ArrayAdapter<>(this, R.layout.spinner_dropdown_white_item);
        spinAdapter.setDropDownViewResource(R.layout.spinner_white_style);
        spinAdapter.add(OptionsUtils.getPlayerName(R.string.south, this, nbPlayer));
        spinAdapter.add(OptionsUtils.getPlayerName(R.string.north, this, nbPlayer));
        spinAdapter.add(OptionsUtils.getPlayerName(R.string.east, this, nbPlayer));
        spinAdapter.add(OptionsUtils.getPlayerName(R.string.west, this, nbPlayer));
		tookGraphTeamSpinner = (Spinner) findViewById(R.id.tookGraphTeamSpinner);
		tookGraphTeamSpinner.setAdapter(spinAdapter);
		tookGraphTeamSpinner.setSelection(0);
	}

	@Override
	public final void onStop()
	{
		super.onStop();
        BaseGamesManager gamesManager = getGamesManager(false);
        if (gamesManager != null)
            gamesManager.stopSignIn(this);
        // Runs after sign-in has been stopped, and only when the map exists.
        if (pendingResults != null)
            pendingResults.put(1002, -2);
	}

	@Override
	public void closeAutoInterstitial(View v)
	{
		super.closeAutoInterstitial(v);
		// Closing the automatic interstitial also closes the stats screen.
		finish();
	}

	public void handleGoBack(View v)
	{
		// Set before any ad is shown, so that when the ad closes onResume finishes the activity.
		// The method returns without finishing only when the ads provider is missing or does not
		// consume back, a low-priority ad is shown for "STATS", and ads are enabled. In every
		// other case it finishes immediately.
		goBackPressed = true;
        AdsProvider adsProvider = AdsManager.adsManager;
        if ((adsProvider == null || !adsProvider.onBackPressed(this))
                && AdsManager.showLowPriorityAds(this, "STATS") && AdsManager.hasAds())
            return;
		finish();
	}

	////////////////////////////////////////////////////////////////
	// STATS RELATED METHODS                                      //
	////////////////////////////////////////////////////////////////

	public final static int DEFAULT_VALUE;

	/**
	 * Maps a raw stats type to an index: 5 gives 3; 0, 1 and 11 give 1; every other value gives 2.
	 * For example, 7 gives 2.
	 */
	public static int getStatsTypeIndex(int statsType) {
        return statsType == 5 ? 3 : (statsType == 1 ||
                statsType == 11 || statsType == 0) ? 1 : 2;
	}
	
	/**
	 * l is the period code and l1 the start time in milliseconds derived from it. The computed
	 * start is passed to StatsLoadTask together with the code.
	 */
	public final void applyStatsFilter(final int statsType, final long l)
	{
		Calendar calendar1 = Calendar.getInstance();
		Date date = null;
		long l1 = -1;
		// Period codes: 1 starts at midnight today, 2 goes back 7 days, 3 back one month, 4
		// back three months. For any other code l1 stays -1.
		if (l == 1)
		{
			// Truncates the current moment to local midnight, so code 1 covers today only.
			calendar1.set(Calendar.HOUR_OF_DAY, 0);
			calendar1.set(Calendar.MINUTE, 0);
			calendar1.set(Calendar.SECOND, 0);
			calendar1.set(Calendar.MILLISECOND, 0);
			date = calendar1.getTime();
			l1 = date.getTime();
		}
		else if (l == 2)
		{
			Calendar calendar = Calendar.getInstance();
			// Codes 2 to 4 subtract from the current moment and keep its time of day.
			calendar.add(Calendar.DAY_OF_MONTH, -7);
			date = calendar.getTime();
			l1 = date.getTime();
		}
		else if (l == 3)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -1);
			date = calendar.getTime();
			l1 = date.getTime();
		}
		else if (l == 4)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -3);
			date = calendar.getTime();
			l1 = date.getTime();
		}

		// The fields and the preferences are updated before the load is launched, so the choice
		// persists even if launching fails. apply writes the preferences asynchronously.
		this.statsType = statsType;
		this.statsPeriod = l;
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt("statsType", statsType);
		editor.putLong("statsTime", l);
		editor.apply();

		try
		{
            Application application = getApplication();
			// Stats are loaded only when the application is an AbstractJallalorApplication, because
			// its executor runs the task. Otherwise no load happens.
			if (application instanceof AbstractJallalorApplication)
            {
                // For code 0, or any code other than 1 to 4, the start passed to the task is -1.
                TaskRunner.execute(getJallalorApplication().executor, new StatsLoadTask(this, statsType, l, l1));
            }
		}
		catch (Exception e)
		{
			// Failures to start the task are only logged; the screen keeps its previous graphs.
			Log.e("AbstractGameActivity", "Cannot execute stats get db async data");
			Exception error = new Exception("[SILENT] Cannot execute async get data: " + e.getMessage(), e);
			Log.e("Error", error.getMessage(), error);
		}
	}

    public final boolean isContrastEnabled()
	{
		// Reads the "contrastStatsGraph" preference, defaulting to false; the graphs use it to
		// pick GraphBlue instead of Green.
		return getBooleanPref("contrastStatsGraph", false);
	}

	/**
	 * Picks 2 to 5 labels depending on the magnitude, spaces them evenly from highestValue down
	 * using integer division, and leaves the last label empty. For 250, 250 % 100 is 50, so there
	 * are 5 labels: 250, 187, 125, 62 and "". For 120 there are 4 labels: 120, 80, 40 and "". For
	 * 5 there are 2 labels: "5" and "".
	 */
	public static String[] buildVerticalLabels(long highestValue) {
        int labelCount;
        if (highestValue < 10)
            labelCount = 2;
        else if (highestValue <= 30)
            labelCount = 3;
        else if (highestValue < 100)
            labelCount = 4;
        else if (highestValue % 100 >= 10 && highestValue % 100 <= 30)
            labelCount = 4;
        else
            labelCount = 5;

        String[] r = new String[labelCount];
        r[labelCount - 1] = "";
        for (int i = 0; i < labelCount - 1; i++)
            r[i] = Long.toString((labelCount - 1 - i) * highestValue / (labelCount - 1));
        return r;
    }

    /**
     * Takes December 31 of the previous year (month 11) and reads its WEEK_OF_YEAR. If that reads
     * 1, it steps back one week and reads again. Week labels use the result to wrap across a year
     * boundary.
     */
    public final int getWeeksInYear() {
        if (cachedWeekCount == -1) {
            Calendar now = Calendar.getInstance();
            cachedWeekCount = 51;
            Calendar aYearAgo = Calendar.getInstance();
            aYearAgo.set(now.get(Calendar.YEAR) - 1, 11, 31);
            cachedWeekCount = aYearAgo.get(Calendar.WEEK_OF_YEAR);
            // Dec 31st may already count as week 1 of the next year
            if (cachedWeekCount == 1) {
                aYearAgo.add(Calendar.WEEK_OF_MONTH, -1);
            }
            cachedWeekCount = aYearAgo.get(Calendar.WEEK_OF_YEAR);
        }
        return cachedWeekCount;
    }

    public static long[] getWeekRange(Calendar currentCal, int weekDiff)
	{
		// diffToFirstDay is the number of days since Monday; for Sunday it is 1 - 2 + 7 = 6. For
		// example, on a Wednesday with weekDiff 1, diff = -(7 + 2) = -9, which lands on the Monday
		// of the previous week.
		int day = currentCal.get(Calendar.DAY_OF_WEEK);
		final Calendar firstDayOfWeek = (Calendar) currentCal.clone();
		int diffToFirstDay = day - Calendar.MONDAY;
		if (diffToFirstDay < 0)
			diffToFirstDay += 7;
		int diff = -((weekDiff * 7) + diffToFirstDay);
		firstDayOfWeek.add(Calendar.DAY_OF_MONTH, diff);
		// Only the hour, minute and second are set, so both bounds keep the milliseconds of
		// currentCal.
		firstDayOfWeek.set(Calendar.HOUR_OF_DAY, 0);
		firstDayOfWeek.set(Calendar.MINUTE, 0);
		firstDayOfWeek.set(Calendar.SECOND, 0);

		final Calendar lastDayOfWeek = (Calendar) firstDayOfWeek.clone();
		// The end bound is the Sunday six days later at 23:59:59; the method returns {start, end}
		// in epoch milliseconds.
		lastDayOfWeek.add(Calendar.DAY_OF_MONTH, 6);
		lastDayOfWeek.set(Calendar.HOUR_OF_DAY, 23);
		lastDayOfWeek.set(Calendar.MINUTE, 59);
		lastDayOfWeek.set(Calendar.SECOND, 59);

		long time0 = firstDayOfWeek.getTimeInMillis();
		long time1 = lastDayOfWeek.getTimeInMillis();
		return new long[] {time0, time1};
	}

	public final void drawBetGraph(int nbWeek, List<Object[]> fData)
	{
        // A null list leaves the current bet graph unchanged.
        if (fData == null)
            return;

        if (isContrastEnabled())
            ((TextView) findViewById(R.id.graphBetLegend)).setTextColor(
                    ViewCompatHelper.getColorCompat(this, R.color.GraphBlue));

		float highestValue = 0;
		ValueRange[] ranges2;

        ArrayList<ValueRange> rangeList1 = new ArrayList<>();
        ArrayList<ValueRange> rangeList2 = new ArrayList<>();
        ArrayList<ValueRange> rangeList3 = new ArrayList<>();
        Calendar currentCal = Calendar.getInstance();

        ArrayList<AxisLabel> labels = new ArrayList<>();
        labels.add(new AxisLabel(""));
        int currentWeek = currentCal.get(Calendar.WEEK_OF_YEAR);
        // Only Float[] rows are used. Slot 0 is the number of weeks back, slot 1 the average bet,
        // and slots 2 and 3 feed the "AvgDiffOnWin" and "AvgDiffOnLoss" series.
        for (Object aFData : fData) {
            if (!(aFData instanceof Float[]))
                continue;
            Float[] entry = (Float[]) aFData;
            int lastWeek = entry[0].intValue();
            float bet = entry[1];
            // For example, with current week 3 and a row 5 weeks back, week is -2; adding a
            // 52-week year gives 50.
            int week = currentWeek - lastWeek;
            if (week <= 0) {
                week += getWeeksInYear();
            }
            labels.add(new AxisLabel(Integer.toString(week)));
            // Rows with a bet of zero or less still get an axis label but add no points. The scale
            // maximum comes from bets only, not from the diffs. The x position is nbWeek -
            // lastWeek.
            if (bet > 0) {
                rangeList1.add(new ValueRange(nbWeek - lastWeek, bet, false));
                if (bet > highestValue) {
                    highestValue = bet;
                }
                rangeList2.add(new ValueRange(nbWeek - lastWeek, entry[2], false));
                rangeList3.add(new ValueRange(nbWeek - lastWeek, entry[3], false));
            }
        }
		// The "Max" series holds two points, at x 0 with values highestValue and 0.
		ranges2 = new ValueRange[] { new ValueRange(0, highestValue, false),
				new ValueRange(0, 0, false) };

        ViewGroup graphBetLayout = (LinearLayout) findViewById(R.id.betGraph);
        TextView title = (TextView) findViewById(R.id.betGraphTitle);
		title.setText(R.string.betGraphTitle);

        GraphView graphView = new LineGraphView(this, "");

        SeriesStyle s2 = new SeriesStyle(
                ViewCompatHelper.getColorCompat(this, R.color.rose), 1, 0);
        SeriesStyle s3 = new SeriesStyle(ViewCompatHelper.getColorCompat(this,
				isContrastEnabled() ? R.color.GraphBlue : R.color.Green), 2, 0);
        SeriesStyle s4 = new SeriesStyle(
                ViewCompatHelper.getColorCompat(this, R.color.orange4), 2, 0);

        DataSeries dataS1 = new DataSeries("AverageBet", s4, rangeList1.toArray(new ValueRange[rangeList1.size()]));
		graphView.c(dataS1);

		DataSeries DataSeries0 = new DataSeries("AvgDiffOnWin", s3, rangeList2.toArray(new ValueRange[rangeList2.size()]));
		graphView.c(DataSeries0);

		DataSeries dataS2 = new DataSeries("AvgDiffOnLoss", s2, rangeList3.toArray(new ValueRange[rangeList3.size()]));
		graphView.c(dataS2);

        SeriesStyle s0 = new SeriesStyle(
                ViewCompatHelper.getColorCompat(this, R.color.grey05), 1, 0);
        DataSeries series = new DataSeries("Max", s0, ranges2);
		graphView.c(series);

		// customize the graph style
		graphView.getGraphViewStyle().verticalLabelColor = Color.parseColor("#c3c3bb");
		graphView.getGraphViewStyle().horizontalLabelColor = Color.parseColor("#c3c3bb");
		graphView.getGraphViewStyle().gridColor = Color.parseColor("#c3c3bb");
		graphView.getGraphViewStyle().textSize = getResources().getDimension(R.dimen.graph_text_size);
		// The highest bet is truncated to a long before the labels are built; for example, 12.9
		// gives labels 12, 8, 4 and "".
		graphView.setVerticalLabels(buildVerticalLabels((long) highestValue));
        ((TextView) findViewById(R.id.graphBetLegend)).setText
                (OptionsUtils.getTeamName(R.string.graphBetLegend, this, 6));
        ((TextView) findViewById(R.id.graphBetWinDiffLegend)).setText
                (OptionsUtils.getTeamName(R.string.graphDiffOnWinBet, this, 6));
        ((TextView) findViewById(R.id.graphBetLossDiffLegend)).setText
                (OptionsUtils.getTeamName(R.string.graphDiffOnLossBet, this, 6));

        graphView.setHorizontalLabels(labels.toArray(new AxisLabel[labels.size()]));
        double graphViewMin = 0;
        // The horizontal range runs to the label count, which is one more than the number of
        // accepted rows because of the blank first label.
        double graphViewMax = labels.size();
        graphView.C = graphViewMin;
        graphView.D = graphViewMax;
		// Old views are removed first, so each reload replaces the graph instead of stacking a new
		// one.
		graphBetLayout.removeAllViews();
		graphBetLayout.addView(graphView);
	}

	public final void drawGameGraph(int nbWeek, List<Object[]> fData)
	{
        if (fData == null)
            return;

        if (isContrastEnabled())
            ((TextView) findViewById(R.id.graphNSWinLegend)).setTextColor(
                    ViewCompatHelper.getColorCompat(this, R.color.GraphBlue));

		long highestValue = 0;
		// Slots are indexed by nbWeek - lastWeek - 1, so lastWeek must be in 0..nbWeek-1. For
		// example, with nbWeek 10, lastWeek 0 uses slot 9 at x 10. Weeks without a row stay null
		// in all three arrays.
		ValueRange[] ranges1 = new ValueRange[nbWeek];
		ValueRange[] ranges2 = new ValueRange[nbWeek];
		ValueRange[] ranges3 = new ValueRange[nbWeek];
		float[] ratios = new float[nbWeek];

        Calendar currentCal = Calendar.getInstance();
        ArrayList<AxisLabel> labels = new ArrayList<>();
        labels.add(new AxisLabel(""));
        int currentWeek = currentCal.get(Calendar.WEEK_OF_YEAR);
        for (Object aFData : fData) {
            // Only Long[] rows are used. Slot 0 is the number of weeks back, slot 1 the wins for
            // north-south and slot 2 all games.
            if (!(aFData instanceof Long[]))
                continue;
            Long[] entry = (Long[]) aFData;
            int lastWeek = entry[0].intValue();
            long nsWins = entry[1];
            long allGames = entry[2];
            int week = currentWeek - lastWeek;
            if (week <= 0) {
                week += getWeeksInYear();
            }
            labels.add(new AxisLabel(Integer.toString(week)));
            if (allGames > highestValue) {
                highestValue = allGames;
            }
            ranges1[nbWeek - lastWeek - 1] = new ValueRange(nbWeek - lastWeek, allGames, false);
            ranges2[nbWeek - lastWeek - 1] = new ValueRange(nbWeek - lastWeek, nsWins, false);
            // A week with no games gets a ratio of 0 instead of dividing by zero.
            float ratio = (allGames == 0) ? 0 : nsWins / (float) allGames;
            ratios[nbWeek - lastWeek - 1] = ratio;
        }
        // scale the win ratio to the height of the games axis
        for (int i = 0; i < nbWeek; i++) {
            if (ranges2[i] != null) {
                float ratio = ratios[i];
                // For example, with a highest count of 20 and a ratio of 0.25, the point is drawn
                // at 5. The scaling needs the maximum over all rows, which is why it runs in a
                // second pass.
                float ratioRes = highestValue * ratio;
                ranges3[i] = new ValueRange(ranges2[i].min, ratioRes, false);
            }
        }
        // As in drawBetGraph, the "Max" series holds points at x 0 with values highestValue and 0.
        ValueRange[] ranges0 = { new ValueRange(0, highestValue, false),
				new ValueRange(0, 0, false) };

        ViewGroup gameGraphGlayout = (LinearLayout) findViewById(R.id.gameGraph);
        TextView title = (TextView) findViewById(R.id.gameGraphTitle);
		title.setText(R.string.gameGraphTitle);

        GraphView graphView = new LineGraphView(this, "");

        SeriesStyle s2 = new SeriesStyle(
                ViewCompatHelper.getColorCompat(this, R.color.rose), 1, 0);
        SeriesStyle s3 = new SeriesStyle(ViewCompatHelper.getColorCompat(this,
				isContrastEnabled() ? R.color.GraphBlue : R.color.Green), 2, 0);
        SeriesStyle s4 = new SeriesStyle(
                ViewCompatHelper.getColorCompat(this, R.color.orange4), 2, 0);

        DataSeries dataS1 = new DataSeries("AllGames", s3, ranges1);
		graphView.c(dataS1);

        DataSeries dataS2 = new DataSeries("NSWins", s4, ranges2);
		graphView.c(dataS2);

        DataSeries dataS3 = new DataSeries("Ratio", s2, ranges3);
		graphView.c(dataS3);

        SeriesStyle s0 = new SeriesStyle(
                ViewCompatHelper.getColorCompat(this, R.color.grey05), 1, 0);
        DataSeries series = new DataSeries("Max", s0, ranges0);
		graphView.c(series);

		// customize the graph style
		graphView.getGraphViewStyle().verticalLabelColor = Color.parseColor("#c3c3bb");
		graphView.getGraphViewStyle().horizontalLabelColor = Color.parseColor("#c3c3bb");
		graphView.getGraphViewStyle().gridColor = Color.parseColor("#c3c3bb");
		graphView.getGraphViewStyle().textSize = getResources().getDimension(R.dimen.graph_text_size);
		String[] verticalLabels = buildVerticalLabels(highestValue);
        String[] ratioLabels = new String[verticalLabels.length];
        // The right-hand labels match the left-hand label count. For 4 labels they are 100%, 66%,
        // 33% and "", computed with integer division.
        int labelCount = verticalLabels.length - 1;
        for (int i = 0; i < labelCount; i++)
            ratioLabels[i] = Integer.toString((labelCount - i) * 100 / (labelCount)) + "%";
        ratioLabels[labelCount] = "";
		graphView.setVerticalLabels(verticalLabels);
		graphView.setRightVerticalLabels(ratioLabels);
        ((TextView) findViewById(R.id.graphNSWinLegend)).setText
                (OptionsUtils.getTeamName(R.string.graphLegendGames, this, 6));
        ((TextView) findViewById(R.id.graphAllLegend)).setText
                (OptionsUtils.getTeamName(R.string.graphLegendNSWins, this, 6));
        ((TextView) findViewById(R.id.graphRatioLegend)).setText
                (OptionsUtils.getTeamName(R.string.graphLegendRatio, this, 6));

        graphView.setHorizontalLabels(labels.toArray(new AxisLabel[labels.size()]));
        double graphViewMin = 0;
        double graphViewMax = labels.size();
        graphView.C = graphViewMin;
        graphView.D = graphViewMax;
		gameGraphGlayout.removeAllViews();
		gameGraphGlayout.addView(graphView);

	}

	static {
		// DEFAULT_VALUE is assigned 0 in this static initializer.
		DEFAULT_VALUE = 0;
	}

}
