/*
 * Score screen shown over the card table between rounds and at the end of a game. It is a
 * RelativeLayout with three tabs that are inflated the first time they are needed: the current
 * round in detail, every round plus earlier games, and game statistics with a points graph. It
 * also carries the close, replay and history buttons and an ad bar. showPanel is the entry point:
 * it picks the round to show, then setupButtons reads the theme preference and fills the detail,
 * list and statistics views in that order, and showScore hides the table and makes the panel
 * visible. The attached JallalorGameView supplies the point manager, rules, players and activity;
 * hideScore clears that reference, so any method that reads it needs a panel that is currently
 * shown. Clicks on tabs, list rows, buttons and help labels all arrive in this class's own
 * listener methods, which re-fill views from the same point manager.
 */
package com.valtavik.jallalor.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import app.achievements.AchievementStats;

import ads.AdsManager;
import ads.AdsProvider;

import app.async.StatsUpdateTask;

import app.compat.ViewCompatHelper;


import app.jallalor.dialog2.AdvantageOnGivingDialog;
import app.jallalor.dialog2.DelayedUpdateTask;
import app.jallalor.dialog2.DialogCallback;
import app.jallalor.dialog2.ReplaySimulateDialog;
import app.jallalor.dialog2.RoundStats;
import app.jallalor.dialog2.ScoreColorAdapter;
import app.jallalor.dialog2.ScorePanelSwipeListener;

import app.jallalor.dispatch.ActionRunnable;

import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.JallalorUtils;

import app.graph.AxisLabel;
import app.graph.DataSeries;
import app.graph.SeriesStyle;
import app.graph.ValueRange;

import holder.ListHolder;

import loader.RoundsLoader;

import app.jallalor.platform.OptionsUtils;

import app.jallalor.social.BaseGamesManager;

import tasks.TaskRunner;

import ui.ScoreButtons;

import app.util.ActionUtils;
import app.util.ClickListener;
import app.util.DialogTheme;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.FoldHistoryActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.PreviousGameScore;
import com.valtavik.library.common.AbstractGameActivity;
import com.valtavik.library.view.TextSwitcherFactory;
import com.jallalor.base.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LineGraphView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The panel is its own click, long-click, item-click and focus listener, so one onClick,
 * onLongClick, onItemClick and onFocusChange serve every tab, button, help label and list row it
 * wires up; each handler tells the source apart by view id.
 */
public class ScorePanel extends RelativeLayout
		implements PopupWindow.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener, View.OnLongClickListener, View.OnFocusChangeListener {

	public static final int NO_FLAG = 0;

	/**
	 * Round shown when no list row picks another one. showPanel sets it to the point manager's
	 * fake round, or to a placeholder with outcome -1 when no round has been played yet, or else
	 * to the last round. showAllRounds, onItemClick and the jallalor label test in
	 * fillRoundDetails read it, and hideScore sets it back to null.
	 */
	public GameRound defaultRound;
	/**
	 * Number displayed for defaultRound. It is the controller's current turn index, or the point
	 * manager's round count when the game view has no controller; onItemClick falls back to it for
	 * rows that are not rounds.
	 */
	public int roundNumber;
	/**
	 * Copied from the contrastScore preference in showPanel; it selects the contrasted tab content
	 * background, but only when the grey theme is off.
	 */
	public boolean contrastScore;
	/**
	 * Coinche level passed to showPanel. In fillRoundDetails a value of 3 switches the coinche row
	 * label to the countered wording.
	 */
	public int coincheLevel;
	/**
	 * Online game flag. When set, the wait progress bar is shown, the help click targets and the
	 * local time, streak and deal advantage statistics rows are skipped, and the history and
	 * replay buttons are hidden.
	 */
	public boolean online;
	/**
	 * Callback told when the panel closes (onDialogResult, with the replay flag). It is also told
	 * once per shown finished game when the close button is pressed (onActivityReady).
	 */
	public DialogCallback cancelListener;
	/**
	 * Set true when the trick history activity is started from the history button. While it is
	 * true, hideScore does nothing and the history button will not start a second activity;
	 * showScore resets it.
	 */
	public boolean historyOpen;
	/**
	 * True when a saved key exists and the panel is not in resume mode; setupButtons then lets
	 * fillRoundDetails animate the totals of the first round shown.
	 */
	public boolean resumeAllowed;
	/**
	 * Grey theme flag, set in setupButtons from the scorePanelIHM int preference (0 means grey).
	 * Almost every background, text colour, drawable and graph colour choice reads it, and
	 * applyTextColor does nothing under it.
	 */
	public boolean greyTheme;
	/**
	 * Round last drawn by fillRoundDetails; showTeamHelp explains the points of this round, not of
	 * defaultRound.
	 */
	public GameRound lastShownRound;
	/**
	 * Makes the finished-game callback in onCloseButton fire only once per showScore; showScore
	 * resets it to false.
	 */
	public boolean endHandled;
	/**
	 * Per-player statistics rebuilt from scratch by fillGameStats and read by selectPlayerTab.
	 * They stay null until the statistics tab has been filled once.
	 */
	public RoundStats northStats;
	public RoundStats southStats;
	public RoundStats eastStats;
	public RoundStats westStats;
	/**
	 * Holder for the close, history and replay buttons and the three tab views, created once by
	 * initButtons.
	 */
	public ScoreButtons buttons;
	/**
	 * Holder created once by fillRoundsList around the listRounds ListView; hideScore detaches the
	 * list's adapter and listeners through it.
	 */
	public ListHolder roundsList;
	/**
	 * Game view the panel reads everything from. showPanel and showScore set it and hideScore sets
	 * it to null at its very end, so methods called after closing see null.
	 */
	public JallalorGameView gameView;
	/**
	 * Maximum handed to the game view's wait progress in online games; showPanel overwrites it on
	 * each show.
	 */
	public int progressMax = 10;
	/**
	 * Swipe listener attached to each tab view as it is inflated and to the rounds list, so a
	 * swipe anywhere on the content can move between pages.
	 */
	public ScorePanelSwipeListener touchListener;

	/**
	 * Builds the swipe listener once. The listener holds this panel through a weak reference, so
	 * it does not keep the panel alive after the view tree is dropped.
	 */
	public ScorePanel(Context activity, AttributeSet attrs) {
		super(activity, attrs);
		ScorePanelSwipeListener swipeListener = new ScorePanelSwipeListener();
		swipeListener.panelRef = new WeakReference<>(this);
		touchListener = swipeListener;
	}// Constructor

	/**
	 * True only when a game view exists and its showSocialStreaks preference is on (default
	 * false); it decides whether streaks come from the signed-in games service.
	 */
	public static boolean isShowSocialStreaks(JallalorGameView gameView) {
		return gameView != null && gameView.getPrefBoolean("showSocialStreaks", false);
	}

	/**
	 * Drawable that highlights the higher score in the rows of earlier games, picked for the
	 * current theme.
	 */
	private int getFirstPlayerTotalBack() {
		if (greyTheme)
			return R.drawable.first_player_grey_total_back;
		else
			return R.drawable.first_player_total_back;
	}

	/**
	 * Colour of the thin separators inserted between the rows of earlier games.
	 */
	private int getSeparatorColor() {
		if (greyTheme)
			return R.color.grey05;
		else
			return R.color.BrownSeparatorColor;
	}

	/**
	 * Formats a score with no digit grouping and at most one decimal, using the default locale's
	 * separator. For example 1234.56 gives "1234.6" and 60.0 gives "60", because the default
	 * pattern keeps no trailing zeros.
	 */
	public static String formatScore(float score) {
		DecimalFormat df = new DecimalFormat();
		df.setGroupingUsed(false);
		df.setMaximumFractionDigits(1);

		return df.format(score);
	}

	/**
	 * Builds a resource name from the level, for example give_adv_level_7, and resolves it by name
	 * through JallalorUtils. Any failure, such as a missing resource, is logged and gives an empty
	 * label. fillGameStats passes the rule's give-advantage value plus 5.
	 */
	public static String getAdvLevelLabel(int level, Context ctx) {
		try {
			String advLevelLabelId = "give_adv_level_" + Integer.toString(level);
			return ctx.getString(JallalorUtils.getStringResourceId(advLevelLabelId));
		} catch (Exception e) {
			Log.e("JallalorScore", "Cannot get reflected string : " + level + " - " + e.getMessage());
			return "";
		}
	}

	/**
	 * Grey and standard themes use different selectors for the three bottom buttons; setupButtons
	 * calls this after it has decided which buttons are visible.
	 */
	private void setButtonBackground(Button button) {
		if (greyTheme) {
			ViewCompatHelper.setBackgroundCompat(button, ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.grey_button_selector));
		} else {
			ViewCompatHelper.setBackgroundCompat(button, ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.menu_button_selector));
		}
	}

	/**
	 * Marks the tab as selected and styles it. In the grey theme, the focused variant is used only
	 * on devices without a touchscreen and only while the tab holds focus; onFocusChange keeps the
	 * background in step when focus moves later.
	 */
	private void setSelectedTabBackground(TextView tab) {
		tab.setSelected(true);
		if (greyTheme) {
			if (app.jallalor.util.JallalorUtils.hasTouchscreen(getContext()) || !tab.hasFocus()) {
				tab.setBackgroundResource(R.drawable.score_grey_tab_background);
			} else {
				tab.setBackgroundResource(R.drawable.score_grey_focused_tab_background);
			}
			tab.setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.White));
			tab.invalidate();
		} else {
			tab.setBackgroundResource(R.drawable.score_tab_background);
			tab.setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.Black));
		}
	}// setSelectedTabBackground(TextView)

	/**
	 * Content background of a tab page. The grey theme takes precedence over contrastScore, so the
	 * contrasted background appears only in the standard theme.
	 */
	private void setTabBackground(View view) {
		if (greyTheme) {
			ViewCompatHelper.setBackgroundCompat(view,
					ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.score_grey_content_background));
		} else if (contrastScore) {
			ViewCompatHelper.setBackgroundCompat(view,
					ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.score_contrasted_content_background));
		} else {
			ViewCompatHelper.setBackgroundCompat(view,
					ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.score_content_background));
		}
	}

	/**
	 * Counterpart of setSelectedTabBackground. In the standard theme only the background changes,
	 * since unselected text is black in both themes.
	 */
	private void setUnSelectedTabBackground(TextView tab) {
		tab.setSelected(false);
		if (greyTheme) {
			if (app.jallalor.util.JallalorUtils.hasTouchscreen(getContext()) || !tab.hasFocus()) {
				tab.setBackgroundResource(R.drawable.score_grey_unselected_tab_background);
			} else {
				tab.setBackgroundResource(R.drawable.score_grey_focused_unselected_tab_background);
			}
			tab.setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.Black));
			tab.invalidate();
		} else {
			tab.setBackgroundResource(R.drawable.score_unselected_tab_background);
			tab.setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.Black));
		}
	}// setUnSelectedTabBackground(TextView)

	/**
	 * Percentage of scoreSum over counter. For example 3 saved aces out of 4 gives 3*100/4 = 75
	 * and "75%"; a zero counter gives "-" instead of dividing.
	 */
	public static String formatPercent(float scoreSum, float counter) {
		if (counter == 0) {
			return "-";
		} else {
			return formatScore(scoreSum * 100 / counter) + "%";
		}
	}

	/**
	 * Appends "pts" to formatRatio's result unless it is the "-" placeholder. For example 450
	 * points over 6 takes gives "75pts".
	 */
	public static String formatPoints(float scoreSum, float counter) {
		String result = formatRatio(scoreSum, counter);
		if (result.equals("-"))
			return result;
		else
			return result + "pts";
	}

	/**
	 * Average of scoreSum over counter, formatted by formatScore. For example 25 folds over 4
	 * takes gives 6.25, shown as "6.2" under DecimalFormat's default half-even rounding; a zero
	 * counter gives "-".
	 */
	public static String formatRatio(float scoreSum, float counter) {
		if (counter == 0) {
			return "-";
		} else {
			return formatScore(scoreSum / counter);
		}
	}

	/**
	 * Gives "/12" when the game is limited to 12 turns and an empty string when it is limited by
	 * points; fillRoundDetails puts it after the round number in the titles.
	 */
	public static String getTurnSuffix(GameRules gameRules) {
		String turnSuffix;
		if (gameRules.isTurnNumber()) {
			turnSuffix = "/" + gameRules.getMaxTurnNumber();
		} else {
			turnSuffix = "";
		}
		return turnSuffix;
	}

	/**
	 * Maps a round outcome code to its title. Code 4 and unknown codes fall to nobodyTook; -1 (the
	 * round under way) stays -1, which fillRoundDetails shows with the in-progress wording.
	 */
	public static int getWinStateTitle(GameRound gameRound) {
		switch (gameRound.getWinstate()) {
		case -1:
			return -1;
		case 0:
			return R.string.success;
		case 1:
			return R.string.loose;
		case 2:
			return R.string.draw;
		case 3:
			return R.string.full;
		case 5:
			return R.string.general;
		case 6:
			return R.string.cancelGameStatus;
		default:
			return R.string.nobodyTook;
		}// switch
	}// getWinStateTitle(GameRound)

	/**
	 * With a game view attached, the name comes from the view. column is the width given to
	 * OptionsUtils on the other path: 8 characters, or 16 in landscape.
	 */
	public final String getPlayerName(PlayerController player) {
		int column = 8;
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			column = 16;
		}

		if (getGameView() != null) {
			return getGameView().getPlayerName(player);
		}

		return OptionsUtils.getPlayerNameFor(gameView.getActivity(), player, column);
	}// getPlayerName(PlayerController)

	/**
	 * With a game view, each team is named from its two players through getScoreText; the
	 * north/south resource picks North and South, and any other id picks East and West. Without a
	 * view, OptionsUtils gives the team name with a width of 6.
	 */
	public final CharSequence getTeamName(GameContext gameContext, int teamResid) {
		JallalorGameView gameView = getGameView();
		if (gameView != null) {
			if (teamResid == R.string.northsouthteam) {
				return gameView.getScoreText(gameContext.getNorthPlayerCtrl(), gameContext.getSouthPlayerCtrl());
			} else {
				return gameView.getScoreText(gameContext.getEastPlayerCtrl(), gameContext.getWestPlayerCtrl());
			}
		} else {
			return OptionsUtils.getTeamName(teamResid, getContext(), 6);
		}
	}// getTeamName(GameContext, int)

	/**
	 * Replays the current round. It needs a game view, a context and a controller, and it stops
	 * with a toast when the saved deck is not valid.
	 */
	public final void replayLastRound() {
		JallalorGameView gameView = getGameView();
		if (gameView != null && gameView.getGameContext() != null) {
			GameCtrl gameCtrl = gameView.getGameCtrl();
			if (gameCtrl != null) {
				// Can replay only if the card package has been saved
				if (!CardPackage.isValidDeck(gameCtrl.getCardPackage().savedDeck)) {
					Toast.makeText(getContext(), R.string.replayError, Toast.LENGTH_SHORT).show();
					return;
				}
				PointManager pointManager = gameView.getPointManager();
				if (pointManager != null) {
					GameRound lastRound = pointManager.getCurrentRound();
					if (lastRound != null && gameView.getGameCtrl() != null) {
						// The broadcast carries the current round's rounded points for both teams,
						// so the replay can take them back out of the totals.
						gameCtrl.broadcastGameReplayed(lastRound.getNorthSouthTeamRoundedPoints(), lastRound.getEastWestTeamRoundedPoints());
					}
					// Passing askingReplay = true makes hideScore refresh the table even when the
					// game is finished, and the same flag reaches the cancel listener.
					closeScore(getGameView().getActivity(), true);
				}
			}
		}
	}// replayLastRound()

	/**
	 * Closes the panel and restores the table. It does nothing when the panel is already detached
	 * (gameView null) or while the trick history is open, so closing from history does not tear
	 * down the panel underneath. The steps below read gameView, so it is cleared only at the end.
	 */
	public final void hideScore(boolean askingReplay) {
		if (gameView != null && !historyOpen) {
			try {
				// Window insets are updated before the table comes back; a failure is only logged
				// so that the rest of the closing still runs.
				ViewCompatHelper.updateWindowInsets(gameView.getActivity().getWindow());
			} catch (Exception e) {
				Log.e("JallalorScore", "Set visible error ", e);
			}

			gameView.onGameEnded();

			// The table is redrawn only while bidding, and then only if the game is not finished
			// or a replay was asked. This keeps a finished game's table unchanged when the panel
			// closes for good.
			boolean refreshViews = !historyOpen && gameView.isBidding()
					&& (gameView.getGameContext() == null || !gameView.getGameContext().isFinished() || askingReplay);

			if (refreshViews) {
				gameView.applyTableTheme();
			}

			Activity activity = gameView.getActivity();
			if (activity != null) {
				Window window = activity.getWindow();
				AbstractGameActivity gameActivity = gameView.getActivity();
				int statusBarColor;
				if (gameActivity != null) {
					// The status bar goes back to the colour of the table theme preference: blue
					// and brown have their own colours, and any other value, including the default
					// green, uses the green one. Without an activity the colour is -1.
					String theme = gameActivity.getStringPref("tableBackTheme", "green");
					int colorRes;
					if ("blue".equals(theme)) {
						colorRes = R.color.BlueStatusBarColor;
					} else if ("brown".equals(theme)) {
						colorRes = R.color.BrownStatusBarColor;
					} else {
						colorRes = R.color.GreenStatusColor;
					}
					statusBarColor = ViewCompatHelper.getColorCompat(gameActivity, colorRes);
				} else {
					statusBarColor = -1;
				}
				ViewCompatHelper.setStatusBarColor(window, statusBarColor);
			}

			// The panel is hidden before the popups and the list are released. closeScore relies
			// on View.GONE to ignore later close requests.
			this.setVisibility(View.GONE);

			gameView.getActivity().dismissPopups();

			// The adapter and listeners are detached so that the list stops calling back into this
			// panel while it is hidden; fillRoundsList attaches new ones on the next fill.
			if (roundsList != null) {
				ListView roundsListView = (ListView) roundsList.value;
				if (roundsListView != null) {
					roundsListView.removeAllViewsInLayout();
					roundsListView.setAdapter(null);
					roundsListView.setOnTouchListener(null);
					roundsListView.setOnItemClickListener(null);
				}
			}

			AbstractJallalorActivity jallalorActivity = gameView.getActivity();
			// The ad provider is a static of AdsManager and can be null. In that case ads are not
			// cleaned and only a warning is logged.
			AdsProvider adsProvider = AdsManager.adsManager;
			if (adsProvider == null) {
				Log.w("Ads", "No ad manager (cleanAds) !!");
			} else {
				adsProvider.cleanAds(jallalorActivity);
			}

			// Free used resources
			defaultRound = null;

			// Trump view and table refresh run only when the earlier test decided the table is
			// being shown again.
			if (refreshViews) {
				gameView.updateTrumpView(0);
			}

			if (getGameView().getGameCtrl() != null && refreshViews) {
				JallalorGameView currentGameView = getGameView();
				(online ? "Multi" : "").concat("InGame");
				currentGameView.refreshView();
			}
			// Detaching the game view marks the panel as closed: getGameView, getPointManager and
			// onClick all see null from now on until showPanel or showScore sets it again.
			gameView = null;
		}
	}// hideScore(boolean)

	/**
	 * Compares the id with the player behind the east seat's controller, and a null id never
	 * matches. fillGameStats uses these four tests to credit each round to its taker.
	 */
	public final boolean isEastPlayer(String userId) {
		return userId != null && userId.equals(((AbstractPlayerCtrl) gameView.getEastPlayer()).getPlayer().getId());
	}

	public final boolean isNorthPlayer(String userId) {
		return userId != null && userId.equals(((AbstractPlayerCtrl) gameView.getNorthPlayer()).getPlayer().getId());
	}

	public final boolean isSouthPlayer(String userId) {
		return userId != null && userId.equals(((AbstractPlayerCtrl) gameView.getSouthPlayer()).getPlayer().getId());
	}

	public final boolean isWestPlayer(String userId) {
		return userId != null && userId.equals(((AbstractPlayerCtrl) gameView.getWestPlayer()).getPlayer().getId());
	}

	/**
	 * Sets the warning line under the score to one of last turn, close to win, close to lose, or
	 * decisive round, or hides it. It also makes the line clickable so that onClick can open the
	 * deal advantage dialog. The line is hidden when the showScoreAlertMessages preference is off.
	 */
	public final void updateCloseToEndMessage(GameContext gameContext, PointManager pointManager) {
		TextView closeToEndMessage = (TextView) findViewById(R.id.closeToEndMessage);
		closeToEndMessage.setOnClickListener(this);
		if (!getGameView().getActivity().getBooleanPref("showScoreAlertMessages", true)) {
			closeToEndMessage.setVisibility(View.GONE);
			return;
		}

		String message = "";
		int visible = View.GONE;
		int textColorRes = greyTheme ? R.color.grey05 : R.color.Black;
		int textColor = ViewCompatHelper.getColorCompat(getContext(), textColorRes);
		Drawable drawable = null;
		// Lead needed before warning that the game is nearly over
		int threshold = gameContext.getGameRules().isScoreOnlyBetPoints() ? 80 : 60;

		boolean maxTurn = gameContext.getGameRules().isTurnNumber();
		// Games limited by turns only warn about the last turn and never compare scores.
		if (maxTurn && !gameContext.isFinished()) {
			// compare number of turns against current turn number
			int maxValue = gameContext.getGameRules().getMaxTurnNumber();
			// A round count of max - 1 means the coming round is the last one. For example a
			// 12-turn game warns after 11 rounds, while games of 4 turns or fewer get no warning.
			if (getPointManager().getRoundCount() == (maxValue - 1) && maxValue > 4) {
				message = getContext().getString(R.string.lastTurn);
				textColor = ViewCompatHelper.getColorCompat(getContext(), greyTheme ? R.color.orange4 : R.color.orange3);
				drawable = ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.warning);
				visible = View.VISIBLE;
			}
		} else if (!gameContext.isFinished() && gameContext.getGameRules().getMaxPoints() > 400) {
			// show whether the game is almost won or lost
			int maxValue = gameContext.getGameRules().getMaxPoints();

			// Needs both totals still under the target. Example with target 1000 and a threshold
			// of 60: North/South 920 against 800 is a lead of 120, and 1000 - 920 = 80, which is
			// within 100, so the line shows close to win.
			if (pointManager.getNorthSouthTotalPoints() < gameContext.getGameRules().getMaxPoints()
					&& pointManager.getEastWestTotalPoints() < gameContext.getGameRules().getMaxPoints()) {
				if (pointManager.getNorthSouthTotalPoints() > pointManager.getEastWestTotalPoints()
						&& (pointManager.getNorthSouthTotalPoints() - pointManager.getEastWestTotalPoints()) > threshold) {
					if ((maxValue - pointManager.getNorthSouthTotalPoints()) <= 100) {
						message = getContext().getString(R.string.closeToWin);
						textColor = ViewCompatHelper.getColorCompat(getContext(), greyTheme ? R.color.Green : R.color.ScoreGreen);
						drawable = ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.check);
						visible = View.VISIBLE;
					}
				} else if (pointManager.getNorthSouthTotalPoints() < pointManager.getEastWestTotalPoints()
						&& pointManager.getEastWestTotalPoints() - pointManager.getNorthSouthTotalPoints() > threshold) {
					if ((maxValue - pointManager.getEastWestTotalPoints()) <= 100) {
						message = getContext().getString(R.string.closeToLose);
						textColor = ViewCompatHelper.getColorCompat(getContext(), greyTheme ? R.color.orange4 : R.color.orange3);
						drawable = ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.warning);
						visible = View.VISIBLE;
					}
				} else if ((maxValue - pointManager.getNorthSouthTotalPoints()) <= 100) {
					message = getContext().getString(R.string.decisiveRound);
					textColor = ViewCompatHelper.getColorCompat(getContext(), greyTheme ? R.color.orange4 : R.color.orange3);
					drawable = ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.warning);
					visible = View.VISIBLE;
				}
			}
		}

		// setCompoundDrawables draws the drawable at the bounds it is given, so they are set here:
		// 32 dp square on large screens and 16 dp otherwise.
		if (drawable != null) {
			if (app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE, getContext())) {
				drawable.setBounds(0, 0, JallalorUtils.dpToPx(32, getContext()), JallalorUtils.dpToPx(32, getContext()));
			} else {
				drawable.setBounds(0, 0, JallalorUtils.dpToPx(16, getContext()), JallalorUtils.dpToPx(16, getContext()));
			}
		}
		closeToEndMessage.setCompoundDrawables(drawable, null, null, null);
		closeToEndMessage.setTextColor(textColor);
		closeToEndMessage.setText(message);
		closeToEndMessage.setVisibility(visible);
	}

	/**
	 * Synchronized, and it returns early when the panel is already gone. A second close request,
	 * for example a double tap, therefore neither runs hideScore twice nor notifies the listener
	 * twice.
	 */
	public final synchronized void closeScore(AbstractJallalorActivity activity, boolean askingReplay) {
		if (activity == null || getVisibility() == View.GONE) {
			Log.i("JallalorScore", ">>>> SCORE ALREADY CLOSED, IGNORING....");
			return;
		}

		hideScore(askingReplay);

		if (cancelListener != null) {
			// The listener runs after hideScore, so it finds the table already restored and the
			// panel already detached from its game view.
			cancelListener.onDialogResult(activity, askingReplay);
		}
	}// closeScore(AbstractJallalorActivity, boolean)

	/**
	 * Handles the close button. For a finished game, the listener's onActivityReady is called once
	 * before the panel closes. The activity is read before closeScore runs, because hideScore sets
	 * gameView to null.
	 */
	public final void onCloseButton() {
		if (gameView == null) {
			return;
		}

		if (!endHandled && gameView.getGameContext().isFinished()) {
			endHandled = true;
			AbstractJallalorActivity activity = getGameView().getActivity();
			synchronized (this) {
				if (cancelListener != null) {
					cancelListener.onActivityReady(activity);
				}
			}
		}
		closeScore(getGameView().getActivity(), false);
	}

	/**
	 * Only the three main tabs have an indicator strip. For the player tabs the id stays -1,
	 * View.NO_ID, for which findViewById returns null, so only the tab's own background changes.
	 */
	public final void selectTab(int tabId) {
		setSelectedTabBackground((TextView) findViewById(tabId));

		int tabIndicatorId = -1;
		if (tabId == R.id.tab_detail) {
			tabIndicatorId = R.id.tab_detail_indicator;
		} else if (tabId == R.id.tab_all) {
			tabIndicatorId = R.id.tab_all_indicator;
		} else if (tabId == R.id.tab_stats) {
			tabIndicatorId = R.id.tab_stats_indicator;
		}
		View tabIndicator = findViewById(tabIndicatorId);
		if (tabIndicator != null) {
			tabIndicator.setBackgroundResource(R.drawable.indicatorselectedback);
		}
	}// selectTab(int)

	/**
	 * The standard theme also repaints the bottom separator of the button bar in the brown
	 * separator colour; the grey theme leaves it as the layout defines it.
	 */
	public final void applyBackground() {
		if (greyTheme) {
			ViewCompatHelper.setBackgroundCompat(this, ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.score_grey_background));
		} else {
			ViewCompatHelper.setBackgroundCompat(this, ViewCompatHelper.getDrawableCompat(getContext(), R.drawable.score_background));

			View buttonBarBottomSeparator = findViewById(R.id.buttonBarBottomSeparator);
			if (buttonBarBottomSeparator != null) {
				buttonBarBottomSeparator.setBackgroundColor(ViewCompatHelper.getColorCompat(getContext(), R.color.BrownSeparatorColor));
			}
		}
	}

	/**
	 * Makes the panel visible over the game. It must come after showPanel has filled the views; it
	 * resets the history and end flags for this showing and attaches the game view again.
	 */
	public final void showScore(JallalorGameView gameView) {
		historyOpen = false;
		endHandled = false;
		this.gameView = gameView;
		// The carpet background is cleared and the status bar darkened to match the panel, and the
		// table zones behind it are hidden, so only the score shows.
		ViewCompatHelper.setBackgroundCompat(findViewById(R.id.CarpetView), null);
		if (greyTheme) {
			ViewCompatHelper.setStatusBarColor(this.gameView.getActivity().getWindow(),
					ViewCompatHelper.getColorCompat(getContext(), R.color.DarkerGreyScorePanelColor));
		} else {
			ViewCompatHelper.setStatusBarColor(this.gameView.getActivity().getWindow(),
					ViewCompatHelper.getColorCompat(getContext(), R.color.DarkerScorePanelColor));
		}
		applyBackground();

		// Hide the table behind the score panel
		View playingZone = findActivityView(R.id.PlayingZone);
		if (playingZone != null) {
			playingZone.setVisibility(View.GONE);
		}
		View southZone = findActivityView(R.id.SouthPlayerZone);
		if (southZone != null) {
			southZone.setVisibility(View.GONE);
		}
		View northZone = findActivityView(R.id.northZone);
		if (northZone != null) {
			northZone.setVisibility(View.GONE);
		}

		// Online: when the whole game is over no wait is needed and the progress bar is hidden;
		// otherwise the game view runs it up to progressMax.
		if (online) {
			ProgressBar waitProgress = (ProgressBar) findViewById(R.id.userScoreWaitProgress);
			if (gameView.getGameContext().isFinished()
					&& GameCtrl.isGameOver(gameView.getPointManager(), gameView.getGameContext().getGameRules())) {
				if (waitProgress != null) {
					waitProgress.setVisibility(View.GONE);
				}
			} else {
				gameView.startWaitProgress(waitProgress, progressMax);
			}
		}

		setupAd(getGameView());
		try {
			ViewCompatHelper.updateWindowInsets(gameView.getActivity().getWindow());
			// Visibility is set after the insets update inside the same try block, so if the
			// update throws, the panel stays hidden and the error is only logged.
			setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.e("JallalorScore", "Set visible error ", e);
		}
	}// showScore(JallalorGameView)

	/**
	 * Shows the tab with every round. The first call inflates score_allrounds into the score view
	 * and posts a loader; fillRoundsList later swaps the loading text for the data. Later calls
	 * only switch to the tab, and return at once when it is already visible.
	 */
	public final void showAllRounds() {
		GameRound gameRound = defaultRound;
		if (findViewById(R.id.allRounds) == null) {
			ViewGroup panel = (ViewGroup) findViewById(R.id.scoreView);
			LayoutInflater inflater = (LayoutInflater) gameView.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View allRoundsLayout = inflater.inflate(R.layout.score_allrounds, panel, false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Landscape puts the page left of the right bar at child index 4; portrait puts it
			// below the top bar at index 0. Both orientations end it above the tab indicators.
			int insertAt = 0;
			if (app.jallalor.util.JallalorUtils.isLandscape(getContext())) {
				params.addRule(ALIGN_PARENT_TOP, -1);
				params.addRule(LEFT_OF, R.id.scoreRightBar);
				params.topMargin = JallalorUtils.dpToPx(5, getContext());
				params.rightMargin = JallalorUtils.dpToPx(3, getContext());
				insertAt = 4; // scoreRightBar position
			} else {
				params.addRule(BELOW, R.id.scoreTopBar);
				params.rightMargin = JallalorUtils.dpToPx(5, getContext());
			}
			params.addRule(ABOVE, R.id.tabIndicatorsBar);
			params.leftMargin = JallalorUtils.dpToPx(5, getContext());

			panel.addView(allRoundsLayout, insertAt, params);

			// The new page comes to the front, then the bar is brought back over it, so the bar
			// stays on top whatever index the page was given.
			panel.bringChildToFront(allRoundsLayout);
			if (app.jallalor.util.JallalorUtils.isLandscape(getContext())) {
				panel.bringChildToFront(findViewById(R.id.scoreRightBar));
			} else {
				panel.bringChildToFront(findViewById(R.id.scoreTopBar));
			}
			allRoundsLayout.setOnTouchListener(touchListener);
			setTabBackground(allRoundsLayout);

			applyTextColor(findViewById(R.id.allRoundsLoading));
			findViewById(R.id.allRoundsLoading).setVisibility(View.VISIBLE);
			findViewById(R.id.allRoundsData).setVisibility(View.GONE);

			long start = System.nanoTime();
			JallalorGameView gameView = getGameView();
			// The loader keeps only weak references to the panel and the game view, plus the round
			// captured from defaultRound before inflation. Posting defers the work until after
			// this layout pass, so the loading text shows first.
			RoundsLoader roundsLoader = new RoundsLoader(7);
			roundsLoader.panelRef = new WeakReference<>(this);
			roundsLoader.gameViewRef = new WeakReference<>(gameView);
			roundsLoader.round = gameRound;
			post(roundsLoader);
		} else if (findViewById(R.id.allRounds).getVisibility() == View.VISIBLE) {
			// All rounds table is already visible. Do nothing
			return;
		}

		// Hides the detail and statistics pages and shows this one, then marks this tab as the
		// selected one.
		switchView(R.id.allRounds, R.id.currentRound, R.id.currentGameStatsView);
		deselectTab(R.id.tab_stats);
		deselectTab(R.id.tab_detail);
		selectTab(R.id.tab_all);
	}// showAllRounds

	/**
	 * Opens a report explaining how one team's points in lastShownRound were obtained. Nothing is
	 * shown unless the view is a JallalorGameView2 with rules. Any exception is logged and the
	 * report is skipped.
	 */
	public final void showTeamHelp(boolean northSouth) {
		Integer coinchFactor = 2;
		if (!(getGameView() instanceof JallalorGameView2) || getGameView().getGameRules() == null) {
			return;
		}

		try {
			GameRules gameRules = getGameView().getGameRules();
			JallalorGameView2 gameView = (JallalorGameView2) getGameView();
			GameRound gameRound = lastShownRound;
			String human;

			// origin and opponent are the jallalor points of the explained side and of the other
			// side. The announcement pair follows the same split.
			int origin = northSouth ? gameRound.getNsJallalor() : gameRound.getEwJallalor();

			int opponent = !northSouth ? gameRound.getNsJallalor() : gameRound.getEwJallalor();

			int originAnnounces = northSouth ? gameRound.getNorthSouthAnnouncementPoints() : gameRound.getEastWestAnnouncementPoints();

			int opponentAnnounces = !northSouth ? gameRound.getNorthSouthAnnouncementPoints() : gameRound.getEastWestAnnouncementPoints();

			// Bet value is 0 when the round had no bet. The rounded points use the team's own took
			// flag, so the opponents are rounded as non-takers.
			int betValue = gameRound.getBet() != null ? gameRound.getBet().getPointValue(gameRules.isRoundBet()) : 0;
			int actualPoints = northSouth ? gameRound.getNorthSouthTeamPoints() : gameRound.getEastWestTeamPoints();
			int rounedPoints = getPointManager().roundPoints(actualPoints, gameRules.isRoundPoints(), gameRules.isRound170Points(),
					northSouth ? gameRound.isNorthSouthTook() : !gameRound.isNorthSouthTook());

			StringBuilder sb = new StringBuilder(100);
			sb.append(getContext().getString(R.string.scoreResultRound,
					OptionsUtils.getTeamName(northSouth ? R.string.northsouthteam : R.string.eastwestteam, getContext(), 6)));
			sb.append("\n\n");
			// Cancelled rounds (6) and rounds nobody took (4) get a single fixed sentence and no
			// breakdown.
			if (gameRound.getWinstate() == 6 || gameRound.getWinstate() == 4) {
				sb.append(getContext().getText(R.string.scoreResultCancelOrNotTook));
			} else if (northSouth == gameRound.isNorthSouthTook()) {
				if (gameRound.getWinstate() == 1) {
					// Loose
					if (origin > 0 && !gameRules.isScoreOnlyBetPoints()) {
						sb.append(getContext().getText(R.string.scoreResultLostWithJallalor));
					} else {
						sb.append(getContext().getText(R.string.scoreResultLost));
					}// if
				} else {
					// success
					sb.append(getContext().getText(R.string.scoreResultOk));
					sb.append("\n");

					// Stephanoise coinche replaces the breakdown: 250 points for a full or general
					// win (outcomes 3 and 5), 160 otherwise, then the bet times coinchFactor (2)
					// and the announcement line.
					if (gameRules.isStephanoiseCoinch() && (gameRound.isEWCoinched() || gameRound.isNSCoinched())) {
						sb.append(Integer.toString(gameRound.getWinstate() == 5 || gameRound.getWinstate() == 3 ? 250 : 160));
						sb.append(" points\n");
						sb.append(getContext().getString(R.string.scoreRoundBetCoinched, String.format(Locale.getDefault(), "%d", betValue),
								String.format(Locale.getDefault(), "%d", coinchFactor)));
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreRoundAnnounceCoinched, String.format(Locale.getDefault(), "%d", betValue)));
						sb.append("\n");
					} else {
						// Under score-only-actual-points the bet line is left out, and a zero bet
						// is never listed.
						if (!gameRules.isScoreOnlyActualPoints()) {
							if (betValue != 0) {
								sb.append(getContext().getString(R.string.scoreRoundBet, String.format(Locale.getDefault(), "%d", betValue)));
								sb.append("\n");
							}
						}// if
						// Full (3) and general (5) wins show fixed 250 and 500 values, and other
						// outcomes show the rounded points. The wording depends on whether
						// rounding is on.
						if (!gameRules.isScoreOnlyBetPoints()) {
							StringBuilder text = new StringBuilder(15);
							if (gameRound.getWinstate() == 5) {
								text.append(" ");
								text.append(getContext().getText(getWinStateTitle(gameRound)));
								text.append(" : 500 ");
							} else if (gameRound.getWinstate() == 3) {
								text.append(" ");
								text.append(getContext().getText(getWinStateTitle(gameRound)));
								text.append(" : 250 ");
							} else {
								text.append(" ");
								text.append(Integer.toString(rounedPoints));
							}
							if (gameRules.isRoundPoints()) {
								sb.append(getContext().getString(R.string.scoreActualRoundedPoints, text));
								sb.append("\n");
							} else {
								sb.append(getContext().getString(R.string.scoreRoundActualPoints, text));
								sb.append("\n");
							}// if

							// Listed announcements take precedence over the jallalor-only line
							// when announcements are enabled and the team has some.
							if (gameRules.isAnnouncements() && originAnnounces > 0) {
								sb.append(getContext().getString(R.string.scoreRoundAnnouncements, String.format(Locale.getDefault(), "%d", originAnnounces)));
								sb.append("\n");
							} else if (origin > 0) {
								sb.append(getContext().getString(R.string.scoreRoundJallalor, String.format(Locale.getDefault(), "%d", origin)));
								sb.append("\n");
							}// if

							// After a full or general win where announcements go to the winner,
							// opponent announcements are listed only when they exceed the
							// opponents' jallalor points.
							if ((gameRound.getWinstate() == 5 || gameRound.getWinstate() == 3)
									&& gameRules.isWinAnnouncesOnFull() && opponentAnnounces > opponent) {
								sb.append(getContext().getString(R.string.scoreRoundOpponentAnnouncements,
										String.format(Locale.getDefault(), "%d", opponentAnnounces)));
								sb.append("\n");
							}// if

							// Overcoinche is tested before coinche, so only one of the two
							// multiplier lines appears.
							if (gameRound.isEWOverCoinched() || gameRound.isNSOverCoinched()) {
								sb.append("\n");
								sb.append(getContext().getString(R.string.scoreResultOverCoinched,
										String.format(Locale.getDefault(), "%d", gameRules.getOverCoinchCoeff())));
								sb.append("\n");
							} else if (gameRound.isEWCoinched() || gameRound.isNSCoinched()) {
								sb.append("\n");
								sb.append(getContext().getString(R.string.scoreResultCoinched,
										String.format(Locale.getDefault(), "%d", gameRules.getCoinchCoeff())));
								sb.append("\n");
							}// if
						}// if
					}// if
				}// if
			} else {
				// The explained team defended. Outcome 1 means the taker failed its contract, and
				// the defenders get the dedans value.
				if (gameRound.getWinstate() == 1) {
					// Opponent / dedans
					sb.append(getContext().getText(R.string.scoreResultOpponentKO));
					sb.append("\n");

					// Base value of a failed contract: 162 points, or 160 when rounding is on.
					// Unless all trumps count as usual points, trump colour 5 drops it to 130 and
					// colour 4 raises it to 258, or 260 with rounding.
					int minDedans = 162;
					if (gameRules.isRoundPoints()) {
						minDedans = 160;
					}

					if (!gameRules.isCountAllTrumpsUsualPoints()) {
						if (gameRound.getTrumpColor() == 5) {
							minDedans = 130;
						} else if (gameRound.getTrumpColor() == 4) {
							minDedans = gameRules.isRoundPoints() ? 260 : 258;
						}
					}

					// When challengers score only the bet and a bet exists, the dedans line shows
					// the bet instead. For example a 100 bet shows 100 rather than 162.
					int dedansValue = gameRules.isChallengersScoreOnlyBet() && betValue > 0 ? betValue : minDedans;
					sb.append(getContext().getString(R.string.scoreResultDedans, Integer.toString(dedansValue)));
					sb.append("\n");
					if (!gameRules.isScoreOnlyActualPoints() && !gameRules.isScoreOnlyBetPoints() && betValue != 0) {
						sb.append(getContext().getString(R.string.scoreRoundBet, Integer.toString(betValue)));
						sb.append("\n");
					}

					if (!gameRules.isScoreOnlyBetPoints()) {
						if (originAnnounces > origin) {
							sb.append(getContext().getString(R.string.scoreRoundAnnouncements, Integer.toString(originAnnounces)));
							sb.append("\n");
						} else if (origin > 0) {
							sb.append(getContext().getString(R.string.scoreRoundJallalor, Integer.toString(origin)));
							sb.append("\n");
						}// if

						// Only opponent announcements beyond their jallalor points are listed.
						human = Integer.toString(opponentAnnounces - opponent);
						if ((opponentAnnounces - opponent) > 0) {
							sb.append(getContext().getString(R.string.scoreRoundOpponentAnnouncements, human));
							sb.append("\n");
						}// if
					}// if

					if (gameRound.isEWOverCoinched() || gameRound.isNSOverCoinched()) {
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultOverCoinched, Integer.toString(gameRules.getOverCoinchCoeff())));
						sb.append("\n");
					} else if (gameRound.isEWCoinched() || gameRound.isNSCoinched()) {
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultCoinched, Integer.toString(gameRules.getCoinchCoeff())));
						sb.append("\n");
					}// if
				} else if (gameRules.isStephanoiseCoinch() && (gameRound.isEWCoinched() || gameRound.isNSCoinched())) {
					sb.append(Integer.toString(gameRound.getWinstate() == 5 || gameRound.getWinstate() == 3 ? 250 : 160));
					sb.append(" points\n");
					sb.append(getContext().getString(R.string.scoreRoundBetCoinched, String.format(Locale.getDefault(), "%d", betValue),
							String.format(Locale.getDefault(), "%d", coinchFactor)));
					sb.append("\n");
					sb.append(getContext().getString(R.string.scoreRoundAnnounceCoinched, String.format(Locale.getDefault(), "%d", betValue)));
					sb.append("\n");
				} else {
					// success
					sb.append(getContext().getText(R.string.scoreResultOpponentOk));
					sb.append("\n");
					// Under score-only-bet-points the defenders of a successful contract get a
					// fixed no-points line instead of a breakdown.
					if (gameRules.isScoreOnlyBetPoints()) {
						sb.append(getContext().getText(R.string.scoreResultOnlyBetPoints0));
					} else {
						if (gameRules.isRoundPoints()) {
							sb.append(getContext().getString(R.string.scoreActualRoundedPoints, String.format(Locale.getDefault(), "%d", rounedPoints)));
							sb.append("\n");
						} else {
							sb.append(getContext().getString(R.string.scoreRoundActualPoints, String.format(Locale.getDefault(), "%d", rounedPoints)));
							sb.append("\n");
						}// if

						// Announcements are listed unless the round was a full or general win
						// whose announcements go to the winner. They are still listed in that case
						// when they are only jallalor.
						if (gameRules.isAnnouncements() && originAnnounces > 0 && ((gameRound.getWinstate() != 5
								&& gameRound.getWinstate() != 3) || !gameRules.isWinAnnouncesOnFull() || originAnnounces == origin)) {
							sb.append(getContext().getString(R.string.scoreRoundAnnouncements, String.format(Locale.getDefault(), "%d", originAnnounces)));
							sb.append("\n");
						} else if (origin > 0) {
							sb.append(getContext().getString(R.string.scoreRoundJallalor, String.format(Locale.getDefault(), "%d", origin)));
							sb.append("\n");
						}// if
					}// if
				}// if
			}// if

			// The report is shown through the game view only when every branch above ran without
			// throwing.
			gameView.showSimulationReport(sb);
		} catch (Exception e) {
			Log.w("JallalorScore", "Cannot show help text", e);
			Exception bogue = new Exception("[SILENT] Cannot show score help text", e);
			Log.e("Error", bogue.getMessage(), bogue);
		}// catch
	}// showTeamHelp

	/**
	 * Hides the two other tab pages (a null id lookup is skipped) and shows the given page with
	 * the theme background. The game view's onGameEnded runs on each switch.
	 */
	public final void switchView(int id, int view, int view2) {
		if (gameView != null) {
			gameView.onGameEnded();
		}

		View currentView = findViewById(view);
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}

		currentView = findViewById(view2);
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}

		findViewById(id).setVisibility(View.VISIBLE);
		setTabBackground(findViewById(id));
	}// switchView

	/**
	 * Fills the player statistics table for one seat: stats1 is the chosen player and stats2 the
	 * partner. The tab ids north, east and west are matched, and anything else selects South. Each
	 * value is averaged per take: over all takes, the player's own takes, the partner's takes and
	 * the opponents' takes.
	 */
	public final void selectPlayerTab(int teamResid) {
		RoundStats stats1;
		RoundStats stats2;

		if (teamResid == R.string.north) {
			selectTab(R.id.tab_north);
			deselectTab(R.id.tab_east);
			deselectTab(R.id.tab_west);
			deselectTab(R.id.tab_south);

			stats1 = northStats;
			stats2 = southStats;
		} else if (teamResid == R.string.east) {
			deselectTab(R.id.tab_north);
			selectTab(R.id.tab_east);
			deselectTab(R.id.tab_west);
			deselectTab(R.id.tab_south);

			stats1 = eastStats;
			stats2 = westStats;
		} else if (teamResid == R.string.west) {
			deselectTab(R.id.tab_north);
			deselectTab(R.id.tab_east);
			selectTab(R.id.tab_west);
			deselectTab(R.id.tab_south);

			stats1 = westStats;
			stats2 = eastStats;
		} else {
			deselectTab(R.id.tab_north);
			deselectTab(R.id.tab_east);
			deselectTab(R.id.tab_west);
			selectTab(R.id.tab_south);

			stats1 = southStats;
			stats2 = northStats;
		}// if

		// Takes are counted over all four players. oppTookTotal starts as the North/South sum,
		// which is the opponents' count when an East/West player is chosen.
		int eastTook = eastStats.tookCount;
		int westTook = westStats.tookCount;
		int oppTookTotal = northStats.tookCount + southStats.tookCount;
		int tookTotal = oppTookTotal + eastTook + westTook;
		int eastColorTook = eastStats.colorTookCount;
		int westColorTook = westStats.colorTookCount;
		int oppColorTookTotal = northStats.colorTookCount + southStats.colorTookCount;
		int colorTookTotal = oppColorTookTotal + eastColorTook + westColorTook;
		// A North/South player is selected: the opponents are East/West
		if (northStats == stats1 || southStats == stats2 || northStats == stats2 || southStats == stats1) {
			// For a North/South player the opponents are East/West, so both take counts switch to
			// the East/West sums.
			oppTookTotal = eastTook + westTook;
			oppColorTookTotal = eastColorTook + westColorTook;
		}

		// Example for the "all" rows: 30 folds for the chosen player over 10 takes in total gives
		// "3". Trump averages divide by colour takes only, that is takes with a trump colour below
		// 4.
		setTabBackground(findViewById(R.id.curentgameplayerstatstable));

		((TextView) findViewById(R.id.nbFoldsAll)).setText(formatRatio(stats1.folds, tookTotal));
		((TextView) findViewById(R.id.nbWonPointsAll)).setText(formatPoints(stats1.wonPoints, tookTotal));
		((TextView) findViewById(R.id.nbHandPointsAll)).setText(formatPoints(stats1.handPoints, tookTotal));
		((TextView) findViewById(R.id.nbTrumpPointsAll)).setText(formatPoints(stats1.trumps, colorTookTotal));
		((TextView) findViewById(R.id.nbPointsToTeammateAll)).setText(formatPoints(stats1.pointsToTeammate, tookTotal));
		((TextView) findViewById(R.id.nbPointsToOpponentsAll)).setText(formatPoints(stats1.pointsToOpponents, tookTotal));
		((TextView) findViewById(R.id.nbAcesAll)).setText(String.format(Locale.getDefault(), "%d", (int) stats1.aces));
		((TextView) findViewById(R.id.nbSafeAcesAll)).setText(formatPercent(stats1.savedAces, stats1.aces));

		((TextView) findViewById(R.id.on_took_stats_label)).setText(gameView.getActivity().getString(R.string.on_took_stats, Integer.toString(stats1.tookCount)));

		((TextView) findViewById(R.id.nbFoldsOnTook)).setText(formatRatio(stats1.foldsOnTook, stats1.tookCount));
		((TextView) findViewById(R.id.nbWonPointsOnTook)).setText(formatPoints(stats1.wonPointsOnTook, stats1.tookCount));
		((TextView) findViewById(R.id.nbHandPointsOnTook)).setText(formatPoints(stats1.handPointsOnTook, stats1.tookCount));
		((TextView) findViewById(R.id.nbTrumpPointsOnTook)).setText(formatPoints(stats1.trumpsOnTook, stats1.colorTookCount));
		((TextView) findViewById(R.id.nbPointsToTeammateOnTook)).setText(formatPoints(stats1.pointsToTeammateOnTook, stats1.tookCount));
		((TextView) findViewById(R.id.nbPointsToOpponentsOnTook)).setText(formatPoints(stats1.pointsToOpponentsOnTook, stats1.tookCount));
		((TextView) findViewById(R.id.nbAcesOnTook)).setText(String.format(Locale.getDefault(), "%d", (int) stats1.acesOnTook));
		((TextView) findViewById(R.id.nbSafeAcesOnTook)).setText(formatPercent(stats1.savedAcesOnTook, stats1.acesOnTook));

		((TextView) findViewById(R.id.on_team_took_stats_label)).setText(gameView.getActivity().getString(R.string.on_team_took_stats, Integer.toString(stats2.tookCount)));

		((TextView) findViewById(R.id.nbFoldsOnTeamTook)).setText(formatRatio(stats1.foldsOnTeamTook, stats2.tookCount));
		((TextView) findViewById(R.id.nbWonPointsOnTeamTook)).setText(formatPoints(stats1.wonPointsOnTeamTook, stats2.tookCount));
		((TextView) findViewById(R.id.nbHandPointsOnTeamTook)).setText(formatPoints(stats1.handPointsOnTeamTook, stats2.tookCount));
		((TextView) findViewById(R.id.nbTrumpPointsOnTeamTook)).setText(formatPoints(stats1.trumpsOnTeamTook, stats2.colorTookCount));
		((TextView) findViewById(R.id.nbPointsToTeammateOnTeamTook)).setText(formatPoints(stats1.pointsToTeammateOnTeamTook, stats2.tookCount));
		((TextView) findViewById(R.id.nbPointsToOpponentsOnTeamTook)).setText(formatPoints(stats1.pointsToOpponentsOnTeamTook, stats2.tookCount));
		((TextView) findViewById(R.id.nbAcesOnTeamTook)).setText(String.format(Locale.getDefault(), "%d", (int) stats1.acesOnTeamTook));
		((TextView) findViewById(R.id.nbSafeAcesOnTeamTook)).setText(formatPercent(stats1.savedAcesOnTeamTook, stats1.acesOnTeamTook));

		((TextView) findViewById(R.id.on_opp_took_stats_label)).setText(gameView.getActivity().getString(R.string.on_opp_took_stats, Integer.toString(oppTookTotal)));

		((TextView) findViewById(R.id.nbFoldsOnOppTook)).setText(formatRatio(stats1.folds - stats1.foldsOnTook - stats1.foldsOnTeamTook, oppTookTotal));
		((TextView) findViewById(R.id.nbWonPointsOnOppTook)).setText(formatPoints(stats1.wonPoints - stats1.wonPointsOnTook - stats1.wonPointsOnTeamTook, oppTookTotal));
		((TextView) findViewById(R.id.nbHandPointsOnOppTook)).setText(formatPoints(stats1.handPoints - stats1.handPointsOnTook - stats1.handPointsOnTeamTook, oppTookTotal));
		((TextView) findViewById(R.id.nbTrumpPointsOnOppTook)).setText(formatPoints(stats1.trumps - stats1.trumpsOnTook - stats1.trumpsOnTeamTook, oppColorTookTotal));
		((TextView) findViewById(R.id.nbPointsToTeammateOnOppTook))
				.setText(formatPoints(stats1.pointsToTeammate - stats1.pointsToTeammateOnTook - stats1.pointsToTeammateOnTeamTook, oppTookTotal));
		((TextView) findViewById(R.id.nbPointsToOpponentsOnOppTook))
				.setText(formatPoints(stats1.pointsToOpponents - stats1.pointsToOpponentsOnTook - stats1.pointsToOpponentsOnTeamTook, oppTookTotal));
		((TextView) findViewById(R.id.nbAcesOnOppTook))
				.setText(String.format(Locale.getDefault(), "%d", (int) (stats1.aces - stats1.acesOnTeamTook - stats1.acesOnTook)));
		((TextView) findViewById(R.id.nbSafeAcesOnOppTook)).setText(formatPercent(stats1.savedAces - stats1.savedAcesOnTeamTook - stats1.savedAcesOnTook,
				stats1.aces - stats1.acesOnTeamTook - stats1.acesOnTook));
	}// selectPlayerTab

	/**
	 * Shows the round detail tab, inflating score_currentround the first time. It does nothing
	 * when that page is already visible, unless it was just created.
	 */
	public final void showCurrentRound() {
		boolean created = false;
		if (gameView != null && gameView.getPointManager() != null && gameView.getGameContext() != null) {
			if (findViewById(R.id.currentRound) == null) {
				ViewGroup panel = (ViewGroup) findViewById(R.id.scoreView);
				LayoutInflater inflater = (LayoutInflater) gameView.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View contentView = inflater.inflate(R.layout.score_currentround, panel, false);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				int insertAt = 0;
				if (app.jallalor.util.JallalorUtils.isLandscape(getContext())) {
					params.addRule(ALIGN_PARENT_TOP, -1);
					params.addRule(LEFT_OF, R.id.scoreRightBar);
					params.topMargin = JallalorUtils.dpToPx(5, getContext());
					params.rightMargin = JallalorUtils.dpToPx(3, getContext());
					insertAt = 4; // scoreRightBar position
				} else {
					params.addRule(BELOW, R.id.scoreTopBar);
					params.rightMargin = JallalorUtils.dpToPx(5, getContext());
				}
				params.addRule(ABOVE, R.id.tabIndicatorsBar);
				params.leftMargin = JallalorUtils.dpToPx(5, getContext());

				panel.addView(contentView, insertAt, params);
				panel.bringChildToFront(contentView);
				if (app.jallalor.util.JallalorUtils.isLandscape(getContext())) {
					panel.bringChildToFront(findViewById(R.id.scoreRightBar));
				} else {
					panel.bringChildToFront(findViewById(R.id.scoreTopBar));
				}
				setTabBackground(contentView);

				// On displays 500 pixels tall or less the swipe listener goes on the inner
				// content; on taller ones it covers the whole page.
				Point displaySize = ViewCompatHelper.getDisplaySize(getGameView().getActivity().getWindowManager().getDefaultDisplay());
				if (displaySize.y <= 500) {
					findViewById(R.id.currentRoundContent).setOnTouchListener(touchListener);
				} else {
					contentView.setOnTouchListener(touchListener);
				}
				created = true;
			} else {
				setTabBackground(findViewById(R.id.currentRound));
			}
		}

		// created makes the first showing switch tabs even though the new page is already visible.
		if (!created && findViewById(R.id.currentRound).getVisibility() == View.VISIBLE) {
			return;
		}

		switchView(R.id.currentRound, R.id.currentGameStatsView, R.id.allRounds);
		deselectTab(R.id.tab_stats);
		selectTab(R.id.tab_detail);
		deselectTab(R.id.tab_all);
	}// showCurrentRound()

	/**
	 * Shows the statistics tab. The first call inflates score_currentgamestats and posts an
	 * ActionRunnable holding a weak reference to the panel, with the loading text shown until
	 * fillGameStats swaps in the data.
	 */
	public final void showCurrentGameStats() {
		if (findViewById(R.id.currentGameStatsView) == null) {
			ViewGroup panel = (ViewGroup) findViewById(R.id.scoreView);
			LayoutInflater inflater = (LayoutInflater) gameView.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View detailsLayout = inflater.inflate(R.layout.score_currentgamestats, panel, false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			int insertAt = 0;
			if (app.jallalor.util.JallalorUtils.isLandscape(getContext())) {
				params.addRule(ALIGN_PARENT_TOP, -1);
				params.addRule(LEFT_OF, R.id.scoreRightBar);
				params.topMargin = JallalorUtils.dpToPx(5, getContext());
				params.rightMargin = JallalorUtils.dpToPx(3, getContext());
				insertAt = 4; // scoreRightBar position
			} else {
				params.addRule(BELOW, R.id.scoreTopBar);
				params.rightMargin = JallalorUtils.dpToPx(5, getContext());
			}
			params.addRule(ABOVE, R.id.tabIndicatorsBar);
			params.leftMargin = JallalorUtils.dpToPx(5, getContext());

			panel.addView(detailsLayout, insertAt, params);
			findViewById(R.id.currentGameStatsViewContent).setOnTouchListener(touchListener);

			panel.bringChildToFront(detailsLayout);
			if (app.jallalor.util.JallalorUtils.isLandscape(getContext())) {
				panel.bringChildToFront(findViewById(R.id.scoreRightBar));
			} else {
				panel.bringChildToFront(findViewById(R.id.scoreTopBar));
			}
			setTabBackground(detailsLayout);

			applyTextColor(findViewById(R.id.gameStatsLoading));
			findViewById(R.id.gameStatsLoading).setVisibility(View.VISIBLE);
			findViewById(R.id.gameStatsData).setVisibility(View.GONE);

			long start = System.nanoTime();
			// The runnable keeps the panel only by weak reference and runs after this layout pass,
			// so the loading text can be drawn first.
			ActionRunnable statsLoader = new ActionRunnable(27);
			statsLoader.target = new WeakReference<>(this);
			post(statsLoader);
		} else if (findViewById(R.id.currentGameStatsView).getVisibility() == View.VISIBLE) {
			// Stats are already visible. Do nothing
			return;
		}// if

		switchView(R.id.currentGameStatsView, R.id.allRounds, R.id.currentRound);
		selectTab(R.id.tab_stats);
		deselectTab(R.id.tab_detail);
		deselectTab(R.id.tab_all);
	}// showCurrentGameStats()

	/**
	 * Mirror of selectTab: it resets the tab and, for the three main tabs, its indicator strip.
	 */
	public final void deselectTab(int tabId) {
		setUnSelectedTabBackground((TextView) findViewById(tabId));

		int tabIndicatorId = -1;
		if (tabId == R.id.tab_detail) {
			tabIndicatorId = R.id.tab_detail_indicator;
		} else if (tabId == R.id.tab_all) {
			tabIndicatorId = R.id.tab_all_indicator;
		} else if (tabId == R.id.tab_stats) {
			tabIndicatorId = R.id.tab_stats_indicator;
		}
		View tabIndicator = findViewById(tabIndicatorId);
		if (tabIndicator != null) {
			tabIndicator.setBackgroundResource(R.drawable.indicatorback);
		}
	}// deselectTab(int)

	/**
	 * Builds the rounds list for the all-rounds tab. The header row, the rows of earlier games,
	 * one row per round with optional subtotals, a row for the round under way when nobody took or
	 * it was cancelled, and a total row all become one adapter. Nothing happens until the tab is
	 * inflated or while the panel is detached.
	 */
	public final void fillRoundsList(GameContext gameContext, PointManager pointManager, GameRound gameRound) {
		if (findViewById(R.id.allRounds) == null || gameView == null) {
			return;
		}

		// The holder is created once and reused for each later fill, and hideScore reaches the
		// list through it.
		if (roundsList == null) {
			roundsList = new ListHolder(22, false);
			roundsList.value = (ListView) findViewById(R.id.listRounds);
		}

		// gather data to put in the list
		List<Map<String, ?>> scoresList = new ArrayList<>();

		// The us/them header is inflated only once, into the header area above the list, so
		// refilling does not add it again.
		if (findViewById(R.id.scoreHeader) == null) {
			// header
			ViewGroup panel = (ViewGroup) findViewById(R.id.allRoundsDataHeader);
			LayoutInflater inflater = (LayoutInflater) gameView.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LinearLayout newRow = (LinearLayout) inflater.inflate(R.layout.score_rounditem, panel, false);
			newRow.setId(R.id.scoreHeader);
			((TextView) newRow.findViewById(R.id.usScore)).setText(R.string.us);
			((TextView) newRow.findViewById(R.id.themScore)).setText(R.string.them);
			panel.addView(newRow, 0);
		}

		// Several winning games: show the previous games results
		if (gameContext.getGameRules().getNumWinningGame() > 1 && !pointManager.getPreviousScores().isEmpty()) {
			// With several winning games, a current-round line is added once, and the earlier
			// games are inserted above it.
			if (findViewById(R.id.currentRoundLine) == null) {
				ViewGroup panel = (ViewGroup) findViewById(R.id.allRoundsDataHeader);
				LayoutInflater inflater = (LayoutInflater) gameView.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final LinearLayout newRow = (LinearLayout) inflater.inflate(R.layout.score_rounditem, panel, false);
				newRow.setId(R.id.currentRoundLine);
				((TextView) newRow.findViewById(R.id.turnNumber)).setText(R.string.currentRound);
				panel.addView(newRow);
			}

			// The counter gives each earlier game its own row id, scoreRound1 to scoreRound8, so a
			// game already shown is found again and not added twice.
			int numberPreviousRounds = 0;
			for (PreviousGameScore previousScore : (java.util.List<PreviousGameScore>) pointManager.getPreviousScores()) {
				++numberPreviousRounds;
				int usScore = previousScore.getNsScore();
				int themScore = previousScore.getEwScore();
				int newRowId = -1;

				switch (numberPreviousRounds) {
				case 1:
					newRowId = R.id.scoreRound1;
					break;
				case 2:
					newRowId = R.id.scoreRound2;
					break;
				case 3:
					newRowId = R.id.scoreRound3;
					break;
				case 4:
					newRowId = R.id.scoreRound4;
					break;
				case 5:
					newRowId = R.id.scoreRound5;
					break;
				case 6:
					newRowId = R.id.scoreRound6;
					break;
				case 7:
					newRowId = R.id.scoreRound7;
					break;
				case 8:
					newRowId = R.id.scoreRound8;
					break;
				default:
					break;
				}// switch

				// Row already displayed
				if (findViewById(newRowId) == null) {
					// Example of the insertion order: game 1 goes in at the current-round line's
					// index, giving game 1, separator, current line. Game 2 then goes in at the
					// new index of that line, so games stay in play order.
					ViewGroup panel = (ViewGroup) findViewById(R.id.allRoundsDataHeader);
					LayoutInflater inflater = (LayoutInflater) gameView.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final LinearLayout newRow = (LinearLayout) inflater.inflate(R.layout.score_rounditem, panel, false);
					newRow.setId(newRowId);
					((TextView) newRow.findViewById(R.id.turnNumber)).setText(getContext().getString(R.string.previousRound, Integer.toString(numberPreviousRounds)));

					((TextView) newRow.findViewById(R.id.usScore)).setText(String.format("%d", usScore));
					((TextView) newRow.findViewById(R.id.themScore)).setText(String.format("%d", themScore));

					int padding = JallalorUtils.dpToPx(3, getContext());
					int halfPadding = JallalorUtils.dpToPx(1, getContext());

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) newRow.getLayoutParams();
					lp.setMargins(padding, padding, padding, padding);
					newRow.setLayoutParams(lp);

					newRow.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);

					// The winner's cell gets the highlight background. On a tie the them cell gets
					// it.
					if (usScore > themScore) {
						newRow.findViewById(R.id.usScore).setBackgroundResource(getFirstPlayerTotalBack());
					} else {
						newRow.findViewById(R.id.themScore).setBackgroundResource(getFirstPlayerTotalBack());
					}

					// Lowest bound
					int currentRoundLineIndex = Math.max(0, panel.indexOfChild(findViewById(R.id.currentRoundLine)));

					// separator
					Context context = getContext();
					View separator = new View(context);
					separator.setBackgroundColor(ViewCompatHelper.getColorCompat(getContext(), getSeparatorColor()));
					int sixPx = JallalorUtils.dpToPx(2, getContext());
					separator.setPadding(0, sixPx, 0, sixPx);
					int onePx = JallalorUtils.dpToPx(1, getContext());
					// The separator is inserted at the index first and the row at the same index
					// after it, which leaves the row above its separator.
					panel.addView(separator, currentRoundLineIndex, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, onePx));

					panel.addView(newRow, currentRoundLineIndex);
				}// if
			}// for
		}// if

		applyTextColor(findViewById(R.id.allRounds));

		// Each round becomes a map keyed like the adapter columns below: turn number (marked (r)
		// when replayed), both rounded scores, an outcome icon and the trump or coinche icon for
		// each side.
		boolean fourColours = gameView.isFourColours();
		final boolean subTotal = gameView.getPrefBoolean("scoreSubTotal", false);

		// Current scores
		int i = 1;
		int usTotal = 0;
		int themTotal = 0;
		// Running totals feed the subtotal rows only; the total row reads the point manager's
		// totals instead.
		for (GameRound roundItem : (java.util.List<GameRound>) pointManager.getGameRounds()) {
			HashMap<String, String> map = new HashMap<>();
			StringBuilder number = new StringBuilder(5);
			number.append(i);
			number.append(".");
			if (roundItem.isReplayed()) {
				number.append(" (r)");
			}// if
			map.put("turnNumber", number.toString());

			map.put("usScore", Integer.toString(roundItem.getNorthSouthTeamRoundedPoints()));
			map.put("themScore", Integer.toString(roundItem.getEastWestTeamRoundedPoints()));

			// Outcome 5 from a -500 bid, and outcome 3 from a -250 or -270 bid, get the starred
			// medal. getAuctionText names these bids general, full and full jallalor.
			if (roundItem.getWinstate() == 5) {
				if (roundItem.getBet() != null && roundItem.getBet().getValue() == -500) {
					map.put("roundState", Integer.toString(R.drawable.red_medal_star));
				} else {
					map.put("roundState", Integer.toString(R.drawable.red_medal));
				}
			} else if (roundItem.getWinstate() == 3) {
				if (roundItem.getBet() != null
						&& (roundItem.getBet().getValue() == -250 || roundItem.getBet().getValue() == -270)) {
					map.put("roundState", Integer.toString(R.drawable.blue_medal_star));
				} else {
					map.put("roundState", Integer.toString(R.drawable.blue_medal));
				}
			} else if (roundItem.getWinstate() == 0) {
				if (roundItem.isForcedTook()) {
					map.put("roundState", Integer.toString(R.drawable.check_forced));
				} else {
					map.put("roundState", Integer.toString(R.drawable.check));
				}
			} else if (roundItem.getWinstate() == 2) {
				if (roundItem.isForcedTook()) {
					map.put("roundState", Integer.toString(R.drawable.equal_forced));
				} else {
					map.put("roundState", Integer.toString(R.drawable.equal));
				}
			} else if (roundItem.getWinstate() == 1) {
				if (roundItem.isForcedTook()) {
					map.put("roundState", Integer.toString(R.drawable.close_forced));
				} else {
					map.put("roundState", Integer.toString(R.drawable.close));
				}
			} else {
				map.put("roundState", Integer.toString(R.drawable.empty_img));
			}

			// Cancelled (6) and not-taken (4) rounds have no icons. Otherwise the taking side
			// shows its trump suit and the other side shows a hand when it coinched.
			if (roundItem.getWinstate() == 6 || roundItem.getWinstate() == 4) {
				map.put("usColor", Integer.toString(R.drawable.empty_img));
				map.put("themColor", Integer.toString(R.drawable.empty_img));
			} else if (roundItem.isNorthSouthTook()) {
				if (roundItem.isEWCoinched()) {
					map.put("themColor", Integer.toString(R.drawable.hand));
				} else {
					map.put("themColor", Integer.toString(R.drawable.empty_img));
				}
				map.put("usColor", Integer.toString(JallalorUtils.getSuitDrawable(roundItem.getTrumpColor(), fourColours)));
			} else {
				if (roundItem.isNSCoinched()) {
					map.put("usColor", Integer.toString(R.drawable.hand));
				} else {
					map.put("usColor", Integer.toString(R.drawable.empty_img));
				}
				map.put("themColor", Integer.toString(JallalorUtils.getSuitDrawable(roundItem.getTrumpColor(), fourColours)));
			}

			scoresList.add(map);

			usTotal += roundItem.getNorthSouthTeamRoundedPoints();
			themTotal += roundItem.getEastWestTeamRoundedPoints();
			// Subtotal rows come after every round from the second up to the one before the last.
			// For example 4 rounds get subtotals after rounds 2 and 3, since the total row covers
			// the last.
			if (subTotal && i > 1 && i < pointManager.getRoundCount()) {
				// Add subtotal everything after 1st item and before last round
				HashMap<String, String> totalMap = new HashMap<>();
				totalMap.put("turnNumber", "-");
				totalMap.put("usScore", Integer.toString(usTotal));
				totalMap.put("themScore", Integer.toString(themTotal));
				totalMap.put("roundState", Integer.toString(R.drawable.empty_img));
				totalMap.put("usColor", Integer.toString(R.drawable.empty_img));
				totalMap.put("themColor", Integer.toString(R.drawable.empty_img));
				scoresList.add(totalMap);
			}// if
			i++;
		}// for

		// A not-taken (4) or cancelled (6) round under way adds one more numbered row, since such
		// a round is not in the point manager's list.
		if (gameRound.getWinstate() == 4) {
			HashMap<String, String> last = new HashMap<>();

			last.put("turnNumber", i + ".");
			last.put("usScore", getContext().getString(R.string.nobodyTook));
			last.put("themScore", getContext().getString(R.string.nobodyTook));
			last.put("roundState", Integer.toString(R.drawable.empty_img));
			last.put("usColor", Integer.toString(R.drawable.empty_img));
			last.put("themColor", Integer.toString(R.drawable.empty_img));
			scoresList.add(last);
		} else if (gameRound.getWinstate() == 6) {
			HashMap<String, String> last = new HashMap<>();

			last.put("turnNumber", i + ".");
			last.put("usScore", getContext().getString(R.string.cancelGameStatus));
			last.put("themScore", getContext().getString(R.string.cancelGameStatus));
			last.put("roundState", Integer.toString(R.drawable.empty_img));
			last.put("usColor", Integer.toString(R.drawable.empty_img));
			last.put("themColor", Integer.toString(R.drawable.empty_img));
			scoresList.add(last);
		}

		// In landscape or on large screens the total label carries the target, for example "Total
		// /1000" or "Total /12" for a game limited by turns.
		StringBuilder turnNumber = new StringBuilder(20);
		turnNumber.append("Total");
		if (app.jallalor.util.JallalorUtils.isLandscape(getContext()) || app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE, getContext())) {
			if (gameContext.getGameRules().isTurnNumber()) {
				turnNumber.append(" /");
				turnNumber.append(gameContext.getGameRules().getMaxTurnNumber());
			} else {
				turnNumber.append(" /");
				turnNumber.append(gameContext.getGameRules().getMaxPoints());
			}
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("turnNumber", turnNumber.toString());
		map.put("usScore", Integer.toString(pointManager.getNorthSouthTotalPoints()));
		map.put("themScore", Integer.toString(pointManager.getEastWestTotalPoints()));
		map.put("roundState", Integer.toString(R.drawable.empty_img));
		map.put("usColor", Integer.toString(R.drawable.empty_img));
		map.put("themColor", Integer.toString(R.drawable.empty_img));
		scoresList.add(map);

		// The string arrays map each map key to the row view of the same position in
		// score_rounditem.
		ScoreColorAdapter scoreAdapter = new ScoreColorAdapter(getContext(), scoresList, R.layout.score_rounditem,
				new String[] { "turnNumber", "usScore", "themScore", "roundState", "usColor", "themColor" },
				new int[] { R.id.turnNumber, R.id.usScore, R.id.themScore, R.id.roundState, R.id.usColor, R.id.themColor });
		// The adapter is told about the grey theme so that its rows can be drawn to match.
		scoreAdapter.highlighted = greyTheme;
		ListView roundsListView = (ListView) roundsList.value;
		roundsListView.setAdapter(scoreAdapter);

		if (!greyTheme) {
			roundsListView.setDivider(new ColorDrawable(ViewCompatHelper.getColorCompat(getContext(), R.color.BrownSeparatorColor)));
			roundsListView.setDividerHeight(1);
		}

		roundsListView.forceLayout();
		// Inner item click listener
		roundsListView.setOnItemClickListener(this);
		// Scroll down to the last row
		DelayedUpdateTask scrollTask = new DelayedUpdateTask(1);
		// Scrolling is posted to the list so it runs after the new adapter has laid out its rows.
		// The target is the last row, the total.
		scrollTask.target = new WeakReference<>(roundsListView);
		scrollTask.value = scoreAdapter.getCount() - 1;
		roundsListView.post(scrollTask);

		// Set a touch listener on rounds list to allow swipe to next page
		roundsListView.setOnTouchListener(touchListener);

		findViewById(R.id.allRoundsLoading).setVisibility(View.GONE);
		findViewById(R.id.allRoundsData).setVisibility(View.VISIBLE);
	}// fillRoundsList

	/**
	 * Draws cumulative team totals per round as two lines from the origin, plus a target line. In
	 * a game limited by turns the target is a vertical line at the last turn; otherwise it is a
	 * horizontal line at the target points. The graph view is rebuilt on each call.
	 */
	public final void drawScoreGraph(GameContext gameContext, PointManager pointManager, ViewGroup panel) {
		int roundCount = getPointManager().getRoundCount();
		int numberPoints = roundCount + 1;
		ValueRange[] northSouthPoints = new ValueRange[numberPoints];
		ValueRange[] eastWestPoints = new ValueRange[numberPoints];
		ValueRange[] limitPoints = new ValueRange[2];

		// Point 0 is the origin, so the series hold roundCount + 1 points, one more than the
		// rounds.
		northSouthPoints[0] = new ValueRange(0, 0, false);
		eastWestPoints[0] = new ValueRange(0, 0, false);

		int northSouthTotal = 0;
		int eastWestTotal = 0;
		int yLimit;
		// Turn mode: the top of the axis is the higher total cut down to a multiple of 500 plus
		// 500. For example 1234 gives 1234 / 500 = 2 in integer division, so 1000, then 1500.
		if (gameContext.getGameRules().isTurnNumber()) {
			yLimit = Math.max(getPointManager().getNorthSouthTotalPoints(), getPointManager().getEastWestTotalPoints());
			yLimit = Math.round(yLimit / 500) * 500;
			yLimit += 500;

			limitPoints[0] = new ValueRange(gameContext.getGameRules().getMaxTurnNumber(), 0, false);
			limitPoints[1] = new ValueRange(gameContext.getGameRules().getMaxTurnNumber(), yLimit, false);
		} else {
			// Points mode: the axis reaches the target or the higher total, whichever is larger.
			yLimit = Math.max(gameContext.getGameRules().getMaxPoints(),
					Math.max(getPointManager().getNorthSouthTotalPoints(), getPointManager().getEastWestTotalPoints()));

			limitPoints[0] = new ValueRange(0, gameContext.getGameRules().getMaxPoints(), false);
			limitPoints[1] = new ValueRange(numberPoints, gameContext.getGameRules().getMaxPoints(), false);
		}

		List<AxisLabel> horizontalLabels = new ArrayList<>();
		horizontalLabels.add(new AxisLabel(""));
		int maxValue = gameContext.getGameRules().isTurnNumber() ? gameContext.getGameRules().getMaxTurnNumber() : roundCount;
		// At most about ten labels on the horizontal axis
		int step = maxValue / 10;
		int xIndex = 0;

		// Label step, about a tenth of the axis rounded up and at least 1. For example 25 turns
		// gives 25 / 10 = 2, then 3 because of the remainder, so every third index is labelled; 7
		// rounds give a step of 1.
		step = maxValue % 10 != 0 ? step + 1 : step;
		step = Math.max(1, step);

		// Accumulates each round's rounded points into the running totals and places them at x =
		// 1, 2, … in play order.
		for (GameRound particularRound : (java.util.List<GameRound>) pointManager.getGameRounds()) {
			++xIndex;

			// NORTH/SOUTH Turn
			northSouthTotal += particularRound.getNorthSouthTeamRoundedPoints();
			// EAST/WEST Turn
			eastWestTotal += particularRound.getEastWestTeamRoundedPoints();

			northSouthPoints[xIndex] = new ValueRange(xIndex, northSouthTotal, true);
			eastWestPoints[xIndex] = new ValueRange(xIndex, eastWestTotal, true);

			if ((xIndex % step) == 0) {
				horizontalLabels.add(new AxisLabel(Integer.toString(xIndex)));
			} else {
				horizontalLabels.add(new AxisLabel(""));
			}// if
		}// for

		LinearLayout graphLayout = (LinearLayout) panel.findViewById(R.id.graph);

		GraphView graphView = new LineGraphView(panel.getContext(), "");

		// The left bar width and the graph text size are fixed here, so the vertical labels use
		// the same space on every screen.
		graphView.setLeftBarWidth(27);
		int northSouthColor = greyTheme ? R.color.Green : R.color.ScoreGreen;
		int eastWestColor = greyTheme ? R.color.orange4 : R.color.orange3;

		SeriesStyle nsStyle = new SeriesStyle(ViewCompatHelper.getColorCompat(getContext(), northSouthColor), 3, 0);
		SeriesStyle ewStyle = new SeriesStyle(ViewCompatHelper.getColorCompat(getContext(), eastWestColor), 3, 0);

		((TextView) findViewById(R.id.graphNSLegend)).setTextColor(ViewCompatHelper.getColorCompat(getContext(), northSouthColor));
		((TextView) findViewById(R.id.graphEWLegend)).setTextColor(ViewCompatHelper.getColorCompat(getContext(), eastWestColor));

		graphView.c(new DataSeries("North/South", nsStyle, northSouthPoints));
		graphView.c(new DataSeries("East/West", ewStyle, eastWestPoints));
		// The target line uses its own red, lighter in the grey theme.
		SeriesStyle limitStyle = new SeriesStyle(Color.parseColor(greyTheme ? "#ff4343" : "#C5181C"), 3, 1);
		graphView.c(new DataSeries("Limit", limitStyle, limitPoints));

		int textColor = Color.parseColor("#000000");
		if (greyTheme) {
			textColor = ViewCompatHelper.getColorCompat(getContext(), R.color.grey05);
		}

		graphView.getGraphViewStyle().verticalLabelColor = textColor;
		graphView.getGraphViewStyle().horizontalLabelColor = textColor;
		graphView.getGraphViewStyle().gridColor = textColor;
		graphView.getGraphViewStyle().textSize = getResources().getDimension(R.dimen.graph_text_size);

		// Number of vertical label slots from the axis top: under 500 gives 2, up to 750 gives 3,
		// and 751 to 999 gives 4. From 1000 up it is 5 when the remainder past the thousands is
		// under 250 or over 750, and 4 otherwise.
		int maxIntervals;
		if (yLimit < 500) {
			maxIntervals = 2;
		} else if (yLimit <= 750) {
			maxIntervals = 3;
		} else if (yLimit >= 1000) {
			int remainder = yLimit % 1000;
			if (remainder < 250 || remainder > 750) {
				maxIntervals = 5;
			} else {
				maxIntervals = 4;
			}
		} else {
			maxIntervals = 4;
		}// if

		// Labels run from the top down, and the last one is empty for the zero line. For example a
		// top of 1500 with 4 slots gives 1500, 1000, 500, then an empty label.
		String[] verticalLabels = new String[maxIntervals];
		verticalLabels[maxIntervals - 1] = "";
		for (int j = 0; j < maxIntervals - 1; j++) {
			String theLabel = Integer.toString((maxIntervals - 1 - j) * yLimit / (maxIntervals - 1));

			verticalLabels[j] = theLabel;
		}// for

		graphView.setVerticalLabels(verticalLabels);

		// Turn mode replaces the per-round labels with one label per turn from 0 to the maximum,
		// so the axis covers the whole game and not just the rounds played.
		if (gameContext.getGameRules().isTurnNumber()) {
			horizontalLabels.clear();
			int value = gameContext.getGameRules().getMaxTurnNumber();
			for (int k = 0; k <= value; k++) {
				if ((k % step) == 0) {
					horizontalLabels.add(new AxisLabel(Integer.toString(k)));
				} else {
					horizontalLabels.add(new AxisLabel(""));
				}
			}
		}

		((TextView) panel.findViewById(R.id.graphNSLegend)).setText(getTeamName(gameContext, R.string.northsouthteam) + " : " + northSouthTotal);
		((TextView) panel.findViewById(R.id.graphEWLegend)).setText(getTeamName(gameContext, R.string.eastwestteam) + " : " + eastWestTotal);

		graphView.setHorizontalLabels(horizontalLabels.toArray(new AxisLabel[horizontalLabels.size()]));

		graphView.C = 0;
		graphView.D = horizontalLabels.size();

		// Removing the previous graph stops a repeated fill from stacking graph views in the same
		// layout.
		graphLayout.removeAllViews();
		graphLayout.addView(graphView);
		graphLayout.forceLayout();
	}// drawScoreGraph

	/**
	 * Fills the detail tab for one round. It builds the title and the per-team rows (card points,
	 * announcements, jallalor, carried points, coinche factors, rounded result, totals), then the
	 * end-of-game text and streak. It also records the round in lastShownRound for showTeamHelp.
	 * isCurrentRound decides whether the totals are animated.
	 */
	public final void fillRoundDetails(JallalorGameView belGameView, GameContext gameContext, PointManager pointManager, int roundNumber, GameRound gameRound,
			boolean isCurrentRound) {
		StringBuilder scoreTitleText;

		int winStateTitle = getWinStateTitle(gameRound);
		// An outcome of -1 is the round under way. In coinche with a bet, the title names the bet,
		// its suit, any coinche wording and the turn.
		if (winStateTitle == -1) {
			// Score title on current round
			final JallalorGameView gv = gameView;
			if (gv != null && gv.getGameContext() instanceof CoincheGameContext && gameRound.getBet() != null) {
				Auction bet = gameRound.getBet();

				String coinchState;

				if (gameRound.isNSCoinched() || gameRound.isEWCoinched()) {
					// A threshold of 3 selects the countered and overcountered wording instead of
					// coinched and overcoinched.
					if (gameContext.getJallalorThreshold() == 3) {
						coinchState = getContext().getString(R.string.countered);
					} else {
						coinchState = getContext().getString(R.string.coinched);
					}
				} else if (gameRound.isNSOverCoinched() || gameRound.isEWOverCoinched()) {
					if (gameContext.getJallalorThreshold() == 3) {
						coinchState = getContext().getString(R.string.overcountered);
					} else {
						coinchState = getContext().getString(R.string.overcoinched);
					}
				} else {
					coinchState = "";
				}

				scoreTitleText = new StringBuilder(getContext().getString(R.string.betsum, getAuctionText(gameContext, bet),
						JallalorUtils.getSuitSymbol(bet.getColor(), getContext()), coinchState, Integer.toString(roundNumber),
						getTurnSuffix(gameContext.getGameRules())));
			} else {
				scoreTitleText = new StringBuilder(getContext().getString(R.string.scores, Integer.toString(roundNumber),
						getTurnSuffix(gameContext.getGameRules())));
			}
		} else {
			// Score panel after winning, or loosing, or not taking
			String takerId = gameRound.getTakerId();
			// The taker is found by comparing the round's taker id with each seat's player id. A
			// missing or unknown id leaves it null, which changes the title form.
			PlayerController takePlayer = null;
			if (takerId != null) {
				if (takerId.equals(((AbstractPlayerCtrl) gameView.getNorthPlayer()).getPlayer().getId())) {
					takePlayer = gameView.getNorthPlayer();
				} else if (takerId.equals(((AbstractPlayerCtrl) gameView.getSouthPlayer()).getPlayer().getId())) {
					takePlayer = gameView.getSouthPlayer();
				} else if (takerId.equals(((AbstractPlayerCtrl) gameView.getEastPlayer()).getPlayer().getId())) {
					takePlayer = gameView.getEastPlayer();
				} else if (takerId.equals(((AbstractPlayerCtrl) gameView.getWestPlayer()).getPlayer().getId())) {
					takePlayer = gameView.getWestPlayer();
				}
			}

			if ((gameView != null && gameView.getGameContext() instanceof CoincheGameContext)) {
				if (takePlayer != null && gameRound.getBet() != null && gameContext != null) {
					Auction bet = gameRound.getBet();
					StringBuilder coinchState = new StringBuilder(30);
					if (gameRound.isNSCoinched() || gameRound.isEWCoinched()) {
						if (gameContext.getJallalorThreshold() == 3) {
							coinchState.append(" ");
							coinchState.append(getContext().getText(R.string.countered));
						} else {
							coinchState.append(" ");
							coinchState.append(getContext().getText(R.string.coinched));
						}
					} else if (gameRound.isNSOverCoinched() || gameRound.isEWOverCoinched()) {
						if (gameContext.getJallalorThreshold() == 3) {
							coinchState.append(" ");
							coinchState.append(getContext().getText(R.string.overcountered));
						} else {
							coinchState.append(" ");
							coinchState.append(getContext().getText(R.string.overcoinched));
						}
					}

					scoreTitleText = new StringBuilder(getContext().getString(R.string.endCoincheTurn, getGameView().getPlayerName(takePlayer),
							getAuctionText(gameContext, bet), JallalorUtils.getSuitSymbol(bet.getColor(), getContext()),
							this.getContext().getString(winStateTitle), coinchState, Integer.toString(roundNumber),
							getTurnSuffix(gameContext.getGameRules())));
				} else {
					// In coinche without a known taker or bet, only the outcome title with the
					// round number is shown.
					scoreTitleText = new StringBuilder(getContext().getString(winStateTitle, Integer.toString(roundNumber)));
				}
			} else if (takePlayer == null) {
				// Outside coinche with no taker, the title shows roundNumber + 1.
				scoreTitleText = new StringBuilder(getContext().getString(winStateTitle, Integer.toString(roundNumber + 1)));
			} else {
				// Outside coinche with a taker, the title names the player, the outcome and the
				// turn, with a forced-take mark when the round was a forced take.
				CharSequence forcedTook = gameRound.isForcedTook() ? getContext().getText(R.string.forcedTookTitle) : "";
				scoreTitleText = new StringBuilder(getContext().getString(R.string.endTurn, getGameView().getPlayerName(takePlayer),
						getContext().getString(winStateTitle), Integer.toString(roundNumber), getTurnSuffix(gameContext.getGameRules()), forcedTook));
			}
		}// if

		// A replayed round gets the replayed suffix on whichever title was built.
		if (gameRound.isReplayed()) {
			scoreTitleText.append(getContext().getText(R.string.replayedTitle));
		}// if

		// Identity test: it is true only when the round is the point manager's own last round
		// object.
		boolean isLastRound = pointManager.getLastRound() == gameRound;

		applyTextColor(findViewById(R.id.currentRound));

		// Small landscape screens with low, medium or high density and no large layout move the
		// title onto the first header row and hide the two title rows to save height.
		boolean scoreTitleOnlyOnFirstHeaderRow = false;
		if (app.jallalor.util.JallalorUtils.isLandscape(getContext())) {
			boolean lowDensity = true;
			try {
				DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
				lowDensity = metrics.densityDpi == DisplayMetrics.DENSITY_LOW || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
						|| metrics.densityDpi == DisplayMetrics.DENSITY_HIGH;
			} catch (Exception e) {
				// Density unavailable: rely on the screen size only
			}
			if (lowDensity && !app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE, getContext())) {
				scoreTitleOnlyOnFirstHeaderRow = true;
			}
		}

		if (scoreTitleOnlyOnFirstHeaderRow) {
			findViewById(R.id.scoreTitle).setVisibility(View.GONE);
			findViewById(R.id.roundTitle).setVisibility(View.GONE);
			findViewById(R.id.scoreTitleSeparator).setVisibility(View.GONE);
			// Round number and winning event on the same line as prev/next
			((TextView) findViewById(R.id.firstHeaderRow)).setText(scoreTitleText);
		} else {
			findViewById(R.id.roundTitle).setVisibility(View.VISIBLE);
			findViewById(R.id.scoreTitle).setVisibility(View.VISIBLE);
			findViewById(R.id.scoreTitleSeparator).setVisibility(View.VISIBLE);

			// Round number and winning event in the table header
			((TextView) findViewById(R.id.scoreTitle)).setText(scoreTitleText);

			if (isLastRound) {
				((TextView) findViewById(R.id.roundTitle)).setText(R.string.lastRound);
			} else {
				((TextView) findViewById(R.id.roundTitle)).setText(getContext().getString(R.string.formerRound, roundNumber));
			}
			// Nothing on second header row
			((TextView) findViewById(R.id.firstHeaderRow)).setText("");
		}

		// Saved here so that a later tap on a team's result explains this round.
		lastShownRound = gameRound;

		GameRules gameRules = gameContext.getGameRules();
		int nsAnnouncementPoints = gameRound.getNorthSouthAnnouncementPoints();
		int ewAnnouncementPoints = gameRound.getEastWestAnnouncementPoints();
		int nsJallalorTierce = gameRound.getNsJallalor();
		int eastWestJallalorTierce = gameRound.getEwJallalor();

		// Online games drop the result label icons and tighten the padding. Offline games make the
		// result labels and cells open help texts through onClick.
		if (online) {
			((TextView) findViewById(R.id.scoreResultLabel)).setCompoundDrawables(null, null, null, null);
			((TextView) findViewById(R.id.scoreRoundResultLabel)).setCompoundDrawables(null, null, null, null);

			findViewById(R.id.scoreActualPoints)
					.setPadding(JallalorUtils.dpToPx(3, getContext()), JallalorUtils.dpToPx(3, getContext()), 0, JallalorUtils.dpToPx(3, getContext()));
			findViewById(R.id.actualAnnounceLabel)
					.setPadding(JallalorUtils.dpToPx(3, getContext()), JallalorUtils.dpToPx(3, getContext()), 0, JallalorUtils.dpToPx(3, getContext()));
		} else {
			findViewById(R.id.scoreResultLabel).setOnClickListener(this);
			findViewById(R.id.scoreRoundResultLabel).setOnClickListener(this);
			findViewById(R.id.scoreResultNSPoints).setOnClickListener(this);
			findViewById(R.id.scoreResultEWPoints).setOnClickListener(this);
		}

		// The label reads as jallalor only when jallalor lets the taker pass, jallalor is not bridged,
		// and either announcements do not count toward passing or each side's announcements are
		// only jallalor points. The comparison is crossed when the jallalor was stolen.
		if (gameRules.isPassWithJallalor() && !gameRules.isBridgedJallalor()
				&& (!gameRules.isAnnouncementCountToPass()
						// North South won
						|| (!defaultRound.isStolenJallalor()
								&& nsAnnouncementPoints == nsJallalorTierce
								&& eastWestJallalorTierce == ewAnnouncementPoints)
						// East West won
						|| (defaultRound.isStolenJallalor()
								&& nsAnnouncementPoints == eastWestJallalorTierce
								&& nsJallalorTierce == ewAnnouncementPoints))) {
			((TextView) findViewById(R.id.actualAnnounceLabel)).setText(R.string.score_jallalor_label);
		} else {
			((TextView) findViewById(R.id.actualAnnounceLabel)).setText(R.string.announcePoints);
		}

		// The previous score row needs at least two rounds and the showPreviousScore preference,
		// and is hidden on landscape screens smaller than large. It shows each total minus the
		// point manager's last rounded points.
		if (pointManager.getRoundCount() >= 2 && belGameView.getActivity().getBooleanPref("showPreviousScore", false)
				&& (!app.jallalor.util.JallalorUtils.isLandscape(getContext()) || app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE, getContext()))) {
			findViewById(R.id.previousScoreRow).setVisibility(View.VISIBLE);
			findViewById(R.id.previousScoreSeparator).setVisibility(View.VISIBLE);
			getNorthSouthCell(R.id.previousScoreRow).setText(
					String.format(Locale.getDefault(), "%d", pointManager.getNorthSouthTotalPoints() - pointManager.getNorthSouthTeamRoundedPoints()));
			getEastWestCell(R.id.previousScoreRow)
					.setText(String.format(Locale.getDefault(), "%d", pointManager.getEastWestTotalPoints() - pointManager.getEastWestTeamRoundedPoints()));
		} else {
			findViewById(R.id.previousScoreRow).setVisibility(View.GONE);
			findViewById(R.id.previousScoreSeparator).setVisibility(View.GONE);
		}

		// The round result row is always visible. What goes into it depends on whether jallalor or
		// announcements count toward passing.
		findViewById(R.id.scoreRoundResultRow).setVisibility(View.VISIBLE);

		StringBuilder nsPoints = new StringBuilder(10);
		StringBuilder ewPoints = new StringBuilder(10);

		// The round result adds jallalor or counted announcements to the card points. Counted
		// announcements are added in full. Otherwise only the jallalor part is added and the rest
		// gets its own row. Example: 120 announced including 20 jallalor gives 20 on the first row
		// and 100 on the second.
		if ((nsJallalorTierce + eastWestJallalorTierce) > 0
				&& (gameRules.isPassWithJallalor()
						|| ((nsAnnouncementPoints + ewAnnouncementPoints) > 0 && gameRules.isAnnouncementCountToPass()))) {
			// This branch needs some jallalor in the round. Counted announcements fill the first
			// row in full and are added to the card points; for example 140 card points plus 50
			// announced gives 190.
			findViewById(R.id.scoreActualAnnouncePointsRow).setVisibility(View.VISIBLE);
			if (gameRules.isAnnouncementCountToPass()) {
				// Display all announcement and compute the out turn sum
				getNorthSouthCell(R.id.scoreActualAnnouncePointsRow).setText(String.format(Locale.getDefault(), "%d", nsAnnouncementPoints));
				getEastWestCell(R.id.scoreActualAnnouncePointsRow).setText(String.format(Locale.getDefault(), "%d", ewAnnouncementPoints));

				nsPoints.append(gameRound.getNorthSouthTeamPoints() + nsAnnouncementPoints);
				ewPoints.append(gameRound.getEastWestTeamPoints() + ewAnnouncementPoints);

				findViewById(R.id.scoreAnnouncePointsRow).setVisibility(View.GONE);
			} else {
				// Only display announcement different than jallalor and compute
				// the out turn sum
				getNorthSouthCell(R.id.scoreActualAnnouncePointsRow).setText(String.format(Locale.getDefault(), "%d", nsJallalorTierce));
				getEastWestCell(R.id.scoreActualAnnouncePointsRow).setText(String.format(Locale.getDefault(), "%d", eastWestJallalorTierce));

				// Only display annonces non equal to jallalor
				if (nsAnnouncementPoints > nsJallalorTierce || ewAnnouncementPoints > eastWestJallalorTierce) {
					// Announcements beyond jallalor get a second row of their own. Example: 120
					// announced with 20 jallalor shows 20 on the first row and 100 on the second.
					findViewById(R.id.scoreAnnouncePointsRow).setVisibility(View.VISIBLE);
					getNorthSouthCell(R.id.scoreAnnouncePointsRow)
							.setText(String.format(Locale.getDefault(), "%d", nsAnnouncementPoints - nsJallalorTierce));
					getEastWestCell(R.id.scoreAnnouncePointsRow)
							.setText(String.format(Locale.getDefault(), "%d", ewAnnouncementPoints - eastWestJallalorTierce));
				} else {
					// Hide often null announces
					findViewById(R.id.scoreAnnouncePointsRow).setVisibility(View.GONE);
				}
				nsPoints.append(gameRound.getNorthSouthTeamPoints() + nsJallalorTierce);
				ewPoints.append(gameRound.getEastWestTeamPoints() + eastWestJallalorTierce);
			}
		} else {
			findViewById(R.id.scoreActualAnnouncePointsRow).setVisibility(View.GONE);
			// Without jallalor counting, announcements get their own row only when a side has
			// some, and the result row is the card points alone.
			if ((nsAnnouncementPoints + ewAnnouncementPoints) > 0) {
				findViewById(R.id.scoreAnnouncePointsRow).setVisibility(View.VISIBLE);
				getNorthSouthCell(R.id.scoreAnnouncePointsRow).setText(String.format(Locale.getDefault(), "%d", nsAnnouncementPoints));
				getEastWestCell(R.id.scoreAnnouncePointsRow).setText(String.format(Locale.getDefault(), "%d", ewAnnouncementPoints));
			} else {
				findViewById(R.id.scoreAnnouncePointsRow).setVisibility(View.GONE);
			}
			nsPoints.append(gameRound.getNorthSouthTeamPoints());
			ewPoints.append(gameRound.getEastWestTeamPoints());
		}// if
		getNorthSouthCell(R.id.scoreRoundResultRow).setText(nsPoints);
		getEastWestCell(R.id.scoreRoundResultRow).setText(ewPoints);

		// Bridged jallalor never shows the first announcement row, whatever the branch above
		// decided.
		if (gameContext.getGameRules().isBridgedJallalor()) {
			findViewById(R.id.scoreActualAnnouncePointsRow).setVisibility(View.GONE);
		}

		// The coinche row is hidden by default; the trump-colour or coinche branches below show it
		// again when they apply.
		findViewById(R.id.scoreCoinchExtraRow).setVisibility(View.GONE);

		// Points carried over from an earlier round are shown, except on cancelled (6), not-taken
		// (4) and draw (2) outcomes.
		if (gameRound.getPreviousLitigiousPoints() > 0 && gameRound.getWinstate() != 6 && gameRound.getWinstate() != 4
				&& gameRound.getWinstate() != 2) {
			findViewById(R.id.scoreLitigiousExtraRow).setVisibility(View.VISIBLE);

			// The carried points go to the side that won the round. That is North/South when they
			// took and did not lose, or when East/West took and lost (outcome 1). Example:
			// East/West take and fail with 80 carried, so North/South shows 80 and East/West shows
			// "-".
			if ((gameRound.isNorthSouthTook() && gameRound.getWinstate() != 1)
					|| (!gameRound.isNorthSouthTook() && gameRound.getWinstate() == 1)) {
				getNorthSouthCell(R.id.scoreLitigiousExtraRow)
						.setText(String.format(Locale.getDefault(), "%d", gameRound.getPreviousLitigiousPoints()));
				getEastWestCell(R.id.scoreLitigiousExtraRow).setText("-");
			} else {
				getEastWestCell(R.id.scoreLitigiousExtraRow)
						.setText(String.format(Locale.getDefault(), "%d", gameRound.getPreviousLitigiousPoints()));
				getNorthSouthCell(R.id.scoreLitigiousExtraRow).setText("-");
			}
		} else {
			findViewById(R.id.scoreLitigiousExtraRow).setVisibility(View.GONE);
		}// if

		// Totals animate from the value before the point manager's last round to the current
		// total.
		animateTotal(R.id.scoreTotalNSPoints,
				getPointManager().getNorthSouthTotalPoints() - getPointManager().getNorthSouthTeamRoundedPoints(),
				getPointManager().getNorthSouthTotalPoints(), isCurrentRound);
		animateTotal(R.id.scoreTotalEWPoints,
				getPointManager().getEastWestTotalPoints() - getPointManager().getEastWestTeamRoundedPoints(),
				getPointManager().getEastWestTotalPoints(), isCurrentRound);
		getNorthSouthCell(R.id.scoreResultRow).setText(String.format(Locale.getDefault(), "%d", gameRound.getNorthSouthTeamRoundedPoints()));
		getEastWestCell(R.id.scoreResultRow).setText(String.format(Locale.getDefault(), "%d", gameRound.getEastWestTeamRoundedPoints()));

		getNorthSouthCell(R.id.scoreActualPointsRow).setText(String.format(Locale.getDefault(), "%d", gameRound.getNorthSouthTeamPoints()));
		getEastWestCell(R.id.scoreActualPointsRow).setText(String.format(Locale.getDefault(), "%d", gameRound.getEastWestTeamPoints()));

		// Modern jallalor with trump color 4 or above shows a multiplier: x 2 for color 5, x 3
		// otherwise.
		if (gameContext.getGameRules().isModernJallalor() && gameRound.getTrumpColor() >= 4) {
			String extraFactor;
			// Both cells show the same factor here. The label names the trump colour through
			// OptionsUtils.
			if (gameRound.getTrumpColor() == 5) {
				extraFactor = "x 2";
			} else {
				extraFactor = "x 3";
			}
			findViewById(R.id.scoreCoinchExtraRow).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.coinchLabel)).setText(OptionsUtils.colorToText(gameRound.getTrumpColor(), getContext()));
			getNorthSouthCell(R.id.scoreCoinchExtraRow).setVisibility(View.VISIBLE);
			getNorthSouthCell(R.id.scoreCoinchExtraRow).setText(extraFactor);
			getEastWestCell(R.id.scoreCoinchExtraRow).setVisibility(View.VISIBLE);
			getEastWestCell(R.id.scoreCoinchExtraRow).setText(extraFactor);
		} else if (!gameRound.isNSCoinched() && !gameRound.isEWCoinched()) {
			findViewById(R.id.scoreCoinchExtraRow).setVisibility(View.GONE);
		} else {
			// A coinched or overcoinched round shows the factor only in the winner's cell, x 2 or
			// x 4. The loser's cell is made invisible, which keeps the column width.
			findViewById(R.id.scoreCoinchExtraRow).setVisibility(View.VISIBLE);

			String coinchLabel;
			if (gameRound.isNSOverCoinched() || gameRound.isEWOverCoinched()) {
				if (coincheLevel == 3) {
					coinchLabel = getContext().getString(R.string.overcountered);
				} else {
					coinchLabel = getContext().getString(R.string.overcoinched);
				}
			} else {
				if (coincheLevel == 3) {
					coinchLabel = getContext().getString(R.string.counteredBy,
							getTeamName(gameContext, gameRound.isNSCoinched() ? R.string.northsouthteam : R.string.eastwestteam));
				} else {
					coinchLabel = getContext().getString(R.string.coinchedBy,
							getTeamName(gameContext, gameRound.isNSCoinched() ? R.string.northsouthteam : R.string.eastwestteam));
				}
			}

			TextView winningCoinche = null;
			TextView loosingCoinche = null;

			// Outcome 1 means the taker lost, so the defending side is the winner here.
			if (gameRound.getWinstate() == 1) {
				if (gameRound.isNorthSouthTook()) {
					loosingCoinche = getNorthSouthCell(R.id.scoreCoinchExtraRow);
					winningCoinche = getEastWestCell(R.id.scoreCoinchExtraRow);
				} else {
					winningCoinche = getNorthSouthCell(R.id.scoreCoinchExtraRow);
					loosingCoinche = getEastWestCell(R.id.scoreCoinchExtraRow);
				}// if
			} else if (gameRound.getWinstate() == 0 || gameRound.getWinstate() == 5 || gameRound.getWinstate() == 3) {
				if (gameRound.isNorthSouthTook()) {
					winningCoinche = getNorthSouthCell(R.id.scoreCoinchExtraRow);
					loosingCoinche = getEastWestCell(R.id.scoreCoinchExtraRow);
				} else {
					loosingCoinche = getNorthSouthCell(R.id.scoreCoinchExtraRow);
					winningCoinche = getEastWestCell(R.id.scoreCoinchExtraRow);
				}// if
			} else {
				// Other outcomes (draw, not taken, cancelled) hide the row, and the cells below
				// stay unset because neither side won.
				findViewById(R.id.scoreCoinchExtraRow).setVisibility(View.GONE);
			}

			String coinchFactor;
			if (gameRound.isNSOverCoinched() || gameRound.isEWOverCoinched()) {
				coinchFactor = " x 4";
			} else {
				coinchFactor = " x 2";
			}
			// Both cells are null on the hidden-row path, so the label and factor are left
			// untouched.
			if (winningCoinche != null && loosingCoinche != null) {
				loosingCoinche.setVisibility(View.INVISIBLE);
				winningCoinche.setVisibility(View.VISIBLE);
				winningCoinche.setText(coinchFactor);
				((TextView) findViewById(R.id.coinchLabel)).setText(coinchLabel);
			}// if
		}// if

		// With bridged jallalor the announcement label shows a chelem result. It is lost when the
		// defending side holds the announcement, and won otherwise.
		if (gameContext.getGameRules().isBridgedJallalor() &&
				(gameRound.getEastWestAnnouncementPoints() > 0 || gameRound.getNorthSouthAnnouncementPoints() > 0)) {
			if (	// North South took
			(gameRound.isNorthSouthTook() && gameRound.getEastWestAnnouncementPoints() > 0) ||
			// East West took
					(!gameRound.isNorthSouthTook() && gameRound.getNorthSouthAnnouncementPoints() > 0)) {
				// An announcement of exactly 150 on either side selects the low chelem wording;
				// any other value selects the high chelem wording.
				if (gameRound.getEastWestAnnouncementPoints() == 150 || gameRound.getNorthSouthAnnouncementPoints() == 150) {
					((TextView) findViewById(R.id.announceLabel)).setText(R.string.lowChelemLost);
				} else {
					((TextView) findViewById(R.id.announceLabel)).setText(R.string.highChelemLost);
				}// if
			} else {
				if (gameRound.getEastWestAnnouncementPoints() == 150 || gameRound.getNorthSouthAnnouncementPoints() == 150) {
					((TextView) findViewById(R.id.announceLabel)).setText(R.string.lowChelemWon);
				} else {
					((TextView) findViewById(R.id.announceLabel)).setText(R.string.highChelemWon);
				}// if
			}
		} else {
			((TextView) findViewById(R.id.announceLabel)).setText(R.string.announcePoints);
		}// if

		String targetScore;
		// The target appears in the total label only for games limited by points, for example
		// "(1000)".
		if (!gameContext.getGameRules().isTurnNumber()) {
			targetScore = getContext().getString(R.string.totalPoints);

			((TextView) findViewById(R.id.totalPoints)).setText(targetScore + " (" + gameContext.getGameRules().getMaxPoints() + ")");
		}

		// The warning line is refreshed on each fill, so it follows whichever round is shown.
		updateCloseToEndMessage(gameContext, pointManager);

		// The row of winning games appears only when several winning games are needed, and never
		// for challenge or saved games.
		if (gameContext.isChallenge() || gameContext.isSavedGame() || gameContext.getGameRules().getNumWinningGame() <= 1) {
			findViewById(R.id.scoreGlobalRoundsRow).setVisibility(View.GONE);
		} else {
			findViewById(R.id.scoreGlobalRoundsRow).setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.globalGameRoundLabel))
					.setText(getContext().getString(R.string.globalRoundLabel, Integer.toString(gameContext.getGameRules().getNumWinningGame())));

			// Win counts animate from the saved values to the current ones.
			animateTotal(R.id.globalGameRoundNS, getPointManager().getSavedGlobalNSWin(), getPointManager().getGlobalNSWin(), isCurrentRound);
			animateTotal(R.id.globalGameRoundEW, pointManager.getSavedGlobalEWWin(), pointManager.getGlobalEWWin(), isCurrentRound);
		}

		TextView endOfGameTextView = (TextView) findViewById(R.id.endOfGame);
		TextView currentStreakTextView = (TextView) findViewById(R.id.currentStreak);

		// The end-of-game text and the streak appear only once the round finishes the game;
		// otherwise both are hidden.
		if (gameContext.isFinished()) {
			if (gameContext.isChallenge()) {
				// Challenge result: North/South's lead is compared with the challenged points. For
				// example a lead of 120 against 100 shows won; a lead equal to it shows a draw.
				int scoreDelta = pointManager.getNorthSouthTotalPoints() - pointManager.getEastWestTotalPoints();
				int challengePoints = gameContext.getChallengedPoints();
				if (scoreDelta > challengePoints) {
					endOfGameTextView.setText(getContext().getString(R.string.wonChallenge, Integer.toString(scoreDelta), Integer.toString(challengePoints)));
				} else if (scoreDelta < challengePoints) {
					endOfGameTextView.setText(
							getContext().getString(R.string.lostChallenge, Integer.toString(scoreDelta), Integer.toString(challengePoints)));
				} else {
					endOfGameTextView.setText(
							getContext().getString(R.string.drawChallenge, Integer.toString(scoreDelta), Integer.toString(challengePoints)));
				}
			} else if (gameContext.isSavedGame()) {
				int scoreDelta = pointManager.getNorthSouthTotalPoints() - pointManager.getEastWestTotalPoints();
				int challengePoints = gameContext.getChallengedPoints();
				if (scoreDelta > challengePoints) {
					endOfGameTextView.setText(getContext().getString(R.string.wonSaved, Integer.toString(scoreDelta), Integer.toString(challengePoints)));
				} else if (scoreDelta < challengePoints) {
					endOfGameTextView.setText(getContext().getString(R.string.lostSaved, Integer.toString(scoreDelta), Integer.toString(challengePoints)));
				} else {
					endOfGameTextView.setText(getContext().getString(R.string.drawSaved, Integer.toString(scoreDelta)));
				}
			} else {
				// The number of replayed rounds is shown only when it is above zero.
				int numberRoundReplayed = pointManager.countReplayedRounds();
				if (numberRoundReplayed > 0) {
					((TextView) findViewById(R.id.numRoundsReplayed))
							.setText(getContext().getString(R.string.numRoundsReplayed, Integer.toString(numberRoundReplayed)));
					((TextView) findViewById(R.id.numRoundsReplayed)).setVisibility(View.VISIBLE);
				} else {
					((TextView) findViewById(R.id.numRoundsReplayed)).setVisibility(View.GONE);
				}// if

				GameCtrl gameCtrl = belGameView.getGameCtrl();
				// A finished round that does not end the whole match shows the won or lost round
				// text. Once the match is over, it shows the final result in the win or lose
				// colour.
				boolean isOver = GameCtrl.isGameOver(pointManager, gameContext.getGameRules());
				if (!isOver) {
					if (pointManager.getNorthSouthTotalPoints() > pointManager.getEastWestTotalPoints()) {
						endOfGameTextView.setText(getContext().getText(R.string.globalRoundWon));
					} else {
						endOfGameTextView.setText(getContext().getText(R.string.globalRoundLost));
					}
				} else {
					if (pointManager.getNorthSouthTotalPoints() > pointManager.getEastWestTotalPoints()) {
						endOfGameTextView.setText(R.string.youWon);
						endOfGameTextView.setTextColor(ViewCompatHelper.getColorCompat(getContext(), getWinColor()));
					} else {
						endOfGameTextView.setText(R.string.youLoose);
						if (greyTheme) {
							endOfGameTextView.setTextColor(Color.parseColor("#ff4343"));
						} else {
							endOfGameTextView.setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.looseColor));
						}
					}// if
				}// if

				// Game statistics has not been updated yet
				if (gameCtrl != null) {
					// Local streak and record come from the controller. The comment inside notes
					// that game statistics are not updated yet at this point.
					int currentStreak = gameCtrl.getCurrentStreak();
					int maxStreak = gameCtrl.getMaxWinStreak();
					try {
						// Uses the social streak when North/South won, the social preference is on
						// and a signed-in manager has saved stats. That streak plus one counts
						// this win.
						BaseGamesManager baseGamesManager = belGameView.getActivity().getGamesManager(true);
						if (pointManager.getNorthSouthTotalPoints() > pointManager.getEastWestTotalPoints() && isShowSocialStreaks(belGameView)
								&& baseGamesManager != null && baseGamesManager.isSignedIn()) {
							AchievementStats achievementStats = baseGamesManager.savedGame;
							if (achievementStats != null) {
								currentStreak = achievementStats.getStreak(gameContext.getJallalorThreshold(), gameContext.getGameRules().isAnnouncements()) + 1;
								maxStreak = 1000; // We do not know, but
													// display as new record
							}
						}

						if (currentStreak <= 0 && pointManager.getNorthSouthTotalPoints() > pointManager.getEastWestTotalPoints()) {
							// May be the first win. In this case, social
							// won't store it immediately
							currentStreak = 1;
						}

						try {
							// The stats task gets a weak reference to the view and the streak, in
							// the field named errorCounter. If it cannot start, this is logged and
							// the display still goes on.
							StatsUpdateTask statsTask = new StatsUpdateTask();
							statsTask.activityRef = new WeakReference<>(belGameView);
							statsTask.errorCounter = currentStreak;
							TaskRunner.execute(statsTask);
						} catch (Exception e) {
							Log.e("JallalorScore", "Cannot execute AsyncSaveScorePanelStatsTask", e);
						}

						// A zero streak or a game with several winning games shows no streak line.
						if (currentStreak != 0 && gameContext.getGameRules().getNumWinningGame() <= 1) {
							// Do not show streak on rated game

							String streakText = OptionsUtils.getStreakText(currentStreak, getContext());
							// With a signed-in manager but local streaks preferred, the social
							// streak is moved on by this result so that both can be shown side by
							// side.
							if (baseGamesManager != null && baseGamesManager.isSignedIn() && !isShowSocialStreaks(belGameView)) {
								int socialProposedStreak = baseGamesManager.savedGame.getStreak(gameContext.getJallalorThreshold(),
										gameContext.getGameRules().isAnnouncements());

								// A win makes a negative social streak 1 and adds one to a
								// positive one, so 3 becomes 4 and -2 becomes 1. A loss makes a
								// non-negative one -1 and lowers a negative one, so -2 becomes -3.
								if (gameCtrl.getPointManager().getEastWestTotalPoints() < gameCtrl.getPointManager().getNorthSouthTotalPoints()) {
									// You won. Streak matching should be 1
									if (socialProposedStreak < 0) {
										socialProposedStreak = 1;
									} else {
										socialProposedStreak++;
									}
								} else {
									// You lost. Streak matching should be -1
									if (socialProposedStreak >= 0) {
										socialProposedStreak = -1;
									} else {
										socialProposedStreak--;
									}
								}
								// A win that matches the record gets the new record line added
								// below the streak text.
								maxStreak = Math.max(socialProposedStreak, maxStreak);
								streakText = getStreakText(currentStreak, socialProposedStreak);
							}

							if (currentStreak > 0 && currentStreak == maxStreak) {
								streakText += "\n" + belGameView.getActivity().getString(R.string.new_record);
							}// if

							if (currentStreak < 0) {
								// Loose
								if (greyTheme) {
									currentStreakTextView.setTextColor(Color.parseColor("#ff4343"));
								} else {
									currentStreakTextView.setTextColor(
											ViewCompatHelper.getColorCompat(getContext(), R.color.looseColor));
								}
							} else if (currentStreak > 0) {
								// Win
								int color = greyTheme ? R.color.Green : R.color.ScoreGreen;
								currentStreakTextView.setTextColor(ViewCompatHelper.getColorCompat(getContext(), color));
							} else {
								// Not yet defined streak (maybe your first
								// game)
								int color = greyTheme ? R.color.grey05 : R.color.Black;
								currentStreakTextView.setTextColor(ViewCompatHelper.getColorCompat(getContext(), color));
							}
							currentStreakTextView.setText(streakText);
							currentStreakTextView.setVisibility(View.VISIBLE);
						} else {
							currentStreakTextView.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						Log.e("JallalorScore", "Error managing social streak", e);
					}
				} else {
					currentStreakTextView.setVisibility(View.GONE);
				}
			}
			endOfGameTextView.setVisibility(View.VISIBLE);
		} else {
			endOfGameTextView.setVisibility(View.GONE);
			currentStreakTextView.setVisibility(View.GONE);
		}

		// Offline finished games that are neither saved nor challenges, and that are not flagged
		// as updating the database, get a short toast.
		if (!online && !gameContext.isSavedGame() && !gameContext.isChallenge() && gameContext.isFinished() && !gameContext.isGameDBUpdating()) {
			Toast.makeText(getContext(), ">>> Fin de partie non enregistr\u00e9e en base...", Toast.LENGTH_SHORT).show();
		}// if
	}// fillRoundDetails

	/**
	 * Rebuilds the statistics tab from every round in the point manager. Per-player counters are
	 * credited to the taker and the partner, along with team win counts, coinche counts and bet
	 * averages. It then draws the graph and fills the table cells, ending on South's player tab.
	 * Nothing happens before the tab is inflated or without a point manager.
	 */
	public final void fillGameStats(JallalorGameView gameView, GameContext gameContext) {
		if (findViewById(R.id.currentGameStatsView) == null) {
			return;
		}

		final PointManager pointManager = gameView.getPointManager();
		if (pointManager == null) {
			return;
		}

		applyTextColor(findViewById(R.id.currentGameStatsView));

		int nobodyTookCount = gameContext.getNumNotTook();
		int cancelledCount = gameContext.getNumCancelled();

		// New stats objects on each call, so refilling never double counts.
		northStats = new RoundStats();
		southStats = new RoundStats();
		eastStats = new RoundStats();
		westStats = new RoundStats();

		long nsWonGlobalGames = 0;
		long ewWonGlobalGames = 0;
		int nsTotalAnnounces = 0;
		int ewTotalAnnounces = 0;
		int numReplayedRounds = 0;
		int nsCoinches = 0;
		int nsWonCount = 0;
		int ewWonCount = 0;
		int ewCoinches = 0;
		int nsCoincheWon = 0;
		int ewCoincheWon = 0;
		int numTookFirstTurn = 0;
		float nsBetCount = 0;
		float nsTotalBet = 0;
		float ewBetCount = 0;
		float ewTotalBet = 0;
		float nsWonBetCount = 0;
		float nsLostTotalDiffWithBet = 0;
		float nsWonTotalDiffWithBet = 0;
		float ewWonBetCount = 0;
		float ewWonTotalDiffWithBet = 0;
		float ewLostTotalDiffWithBet = 0;

		// All four players accumulate folds, points, aces and saved aces on every round. Only the
		// taker's and partner's on-took and on-team-took fields depend on who took.
		for (GameRound particularRound : (java.util.List<GameRound>) pointManager.getGameRounds()) {

			nsTotalAnnounces += particularRound.getNorthSouthAnnouncementPoints();
			ewTotalAnnounces += particularRound.getEastWestAnnouncementPoints();

			northStats.folds += particularRound.getNumNorthFolds();
			southStats.folds += particularRound.getNumSouthFolds();
			eastStats.folds += particularRound.getNumEastFolds();
			westStats.folds += particularRound.getNumWestFolds();
			northStats.handPoints += particularRound.getNumNorthHandPoints();
			southStats.handPoints += particularRound.getNumSouthHandPoints();
			eastStats.handPoints += particularRound.getNumEastHandPoints();
			westStats.handPoints += particularRound.getNumWestHandPoints();
			northStats.wonPoints += particularRound.getNumNorthWonPoints();
			southStats.wonPoints += particularRound.getNumSouthWonPoints();
			eastStats.wonPoints += particularRound.getNumEastWonPoints();
			westStats.wonPoints += particularRound.getNumWestWonPoints();
			northStats.pointsToTeammate += particularRound.getNumNorthPointsToTeammate();
			southStats.pointsToTeammate += particularRound.getNumSouthPointsToTeammate();
			eastStats.pointsToTeammate += particularRound.getNumEastPointsToTeammate();
			westStats.pointsToTeammate += particularRound.getNumWestPointsToTeammate();
			northStats.pointsToOpponents += particularRound.getNumNorthPointsToOpponents();
			southStats.pointsToOpponents += particularRound.getNumSouthPointsToOpponents();
			eastStats.pointsToOpponents += particularRound.getNumEastPointsToOpponents();
			westStats.pointsToOpponents += particularRound.getNumWestPointsToOpponents();
			northStats.aces += particularRound.getNumNorthAs();
			southStats.aces += particularRound.getNumSouthAs();
			eastStats.aces += particularRound.getNumEastAs();
			westStats.aces += particularRound.getNumWestAs();
			northStats.savedAces += particularRound.getNumNorthSavedAs();
			southStats.savedAces += particularRound.getNumSouthSavedAs();
			eastStats.savedAces += particularRound.getNumEastSavedAs();
			westStats.savedAces += particularRound.getNumWestSavedAs();

			// Bet points compared with the round score. A round without a bet gives 0, and
			// negative points are compared as 162; for example a score of 170 then gives a
			// difference of 8.
			int auctionPoints = particularRound.getBet() != null ? particularRound.getBet().getPoints(gameContext.getGameRules()) : 0;
			if (auctionPoints < 0) {
				auctionPoints = 162;
			}

			// Trumps count only for trump colours below 4, matching colorTookCount, which divides
			// the trump averages.
			if (particularRound.getTrumpColor() < 4) {
				northStats.trumps += particularRound.getNumNorthTrumps();
				southStats.trumps += particularRound.getNumSouthTrumps();
				eastStats.trumps += particularRound.getNumEastTrumps();
				westStats.trumps += particularRound.getNumWestTrumps();
			}

			if (particularRound.isReplayed()) {
				numReplayedRounds++;
			}// if
			// A round where North/South coinched counts for them, and counts as won when its
			// outcome is 1. East/West are counted only when North/South did not coinche.
			if (particularRound.isNSCoinched()) {
				nsCoinches++;
				if (particularRound.getWinstate() == 1) {
					nsCoincheWon++;
				}
			} else if (particularRound.isEWCoinched()) {
				ewCoinches++;
				if (particularRound.getWinstate() == 1) {
					ewCoincheWon++;
				}
			}// if

			// Cancelled rounds (6) are not credited to any taker. A round whose taker matches no
			// seat is credited to nobody, and only the all-rounds counters above apply to it.
			if (isNorthPlayer(particularRound.getTakerId()) && particularRound.getWinstate() != 6) {
				if (particularRound.getTrumpColor() < 4) {
					northStats.colorTookCount++;
					northStats.trumpsOnTook += particularRound.getNumNorthTrumps();
					southStats.trumpsOnTeamTook += particularRound.getNumSouthTrumps();
				}

				if (particularRound.isForcedTook()) {
					northStats.forcedTookCount++;
				}

				northStats.acesOnTook += particularRound.getNumNorthAs();
				southStats.acesOnTeamTook += particularRound.getNumSouthAs();
				northStats.savedAcesOnTook += particularRound.getNumNorthSavedAs();
				southStats.savedAcesOnTeamTook += particularRound.getNumSouthSavedAs();
				northStats.foldsOnTook += particularRound.getNumNorthFolds();
				southStats.foldsOnTeamTook += particularRound.getNumSouthFolds();
				northStats.handPointsOnTook += particularRound.getNumNorthHandPoints();
				southStats.handPointsOnTeamTook += particularRound.getNumSouthHandPoints();
				northStats.wonPointsOnTook += particularRound.getNumNorthWonPoints();
				southStats.wonPointsOnTeamTook += particularRound.getNumSouthWonPoints();
				northStats.pointsToTeammateOnTook += particularRound.getNumNorthPointsToTeammate();
				southStats.pointsToTeammateOnTeamTook += particularRound.getNumSouthPointsToTeammate();
				northStats.pointsToOpponentsOnTook += particularRound.getNumNorthPointsToOpponents();
				southStats.pointsToOpponentsOnTeamTook += particularRound.getNumSouthPointsToOpponents();
				northStats.tookCount++;
				// Outcomes 1 and 2 count as not won for the taker's team, and the opposing team's
				// win count goes up instead.
				if (particularRound.getWinstate() != 1 && particularRound.getWinstate() != 2) {
					northStats.tookWonCount++;
					nsWonCount++;
					if (particularRound.getBet() != null) {
						nsWonBetCount++;

						int roundScore = particularRound.getNorthSouthTeamPoints();
						// The score compared with the bet includes all announcements when they
						// count toward passing. Otherwise it includes at most 20 points when
						// jallalor lets the taker pass. Example: 150 card points plus 20 jallalor
						// against a bet of 120 adds 50.
						if (gameContext.getGameRules().isAnnouncements() && gameContext.getGameRules().isAnnouncementCountToPass()) {
							roundScore += particularRound.getNorthSouthAnnouncementPoints();
						} else if (gameContext.getGameRules().isPassWithJallalor()) {
							roundScore += Math.min(20, particularRound.getNorthSouthAnnouncementPoints());
						}

						nsWonTotalDiffWithBet += (roundScore - auctionPoints);
					}
				} else {
					if (particularRound.getBet() != null) {
						int roundScore = particularRound.getNorthSouthTeamPoints();
						if (gameContext.getGameRules().isAnnouncements() && gameContext.getGameRules().isAnnouncementCountToPass()) {
							roundScore += particularRound.getNorthSouthAnnouncementPoints();
						} else if (gameContext.getGameRules().isPassWithJallalor()) {
							roundScore += Math.min(20, particularRound.getNorthSouthAnnouncementPoints());
						}
						nsLostTotalDiffWithBet += (roundScore - auctionPoints);
					}
					ewWonCount++;
				}// if

				// Full (3) and general (5) wins also count as winning games for the taker's team.
				if (particularRound.getWinstate() == 3 || particularRound.getWinstate() == 5) {
					nsWonGlobalGames++;
				}

				// Average bets use absolute bet points, so negative values count by their size.
				if (particularRound.getBet() != null) {
					nsTotalBet += Math.abs(particularRound.getBet().getPoints(gameContext.getGameRules()));
					nsBetCount++;
				}
			} else if (isSouthPlayer(particularRound.getTakerId()) && particularRound.getWinstate() != 6) {
				// Same crediting as for North, with South as taker and North as partner.
				if (particularRound.getTrumpColor() < 4) {
					southStats.colorTookCount++;
					southStats.trumpsOnTook += particularRound.getNumSouthTrumps();
					northStats.trumpsOnTeamTook += particularRound.getNumNorthTrumps();
				}

				if (particularRound.isForcedTook()) {
					southStats.forcedTookCount++;
				}

				southStats.acesOnTook += particularRound.getNumSouthAs();
				northStats.acesOnTeamTook += particularRound.getNumNorthAs();
				northStats.savedAcesOnTeamTook += particularRound.getNumNorthSavedAs();
				southStats.savedAcesOnTook += particularRound.getNumSouthSavedAs();
				southStats.foldsOnTook += particularRound.getNumSouthFolds();
				northStats.foldsOnTeamTook += particularRound.getNumNorthFolds();
				southStats.handPointsOnTook += particularRound.getNumSouthHandPoints();
				northStats.handPointsOnTeamTook += particularRound.getNumNorthHandPoints();
				southStats.wonPointsOnTook += particularRound.getNumSouthWonPoints();
				northStats.wonPointsOnTeamTook += particularRound.getNumNorthWonPoints();
				northStats.pointsToTeammateOnTeamTook += particularRound.getNumNorthPointsToTeammate();
				southStats.pointsToTeammateOnTook += particularRound.getNumSouthPointsToTeammate();
				northStats.pointsToOpponentsOnTeamTook += particularRound.getNumNorthPointsToOpponents();
				southStats.pointsToOpponentsOnTook += particularRound.getNumSouthPointsToOpponents();
				southStats.tookCount++;
				if (particularRound.getWinstate() == 3 || particularRound.getWinstate() == 5) {
					nsWonGlobalGames++;
				}

				if (particularRound.getWinstate() != 1 && particularRound.getWinstate() != 2) {
					southStats.tookWonCount++;
					nsWonCount++;
					if (particularRound.getBet() != null) {
						nsWonBetCount++;

						int roundScore = particularRound.getNorthSouthTeamPoints();
						if (gameContext.getGameRules().isAnnouncements() && gameContext.getGameRules().isAnnouncementCountToPass()) {
							roundScore += particularRound.getNorthSouthAnnouncementPoints();
						} else if (gameContext.getGameRules().isPassWithJallalor()) {
							roundScore += Math.min(20, particularRound.getNorthSouthAnnouncementPoints());
						}

						nsWonTotalDiffWithBet += (roundScore - auctionPoints);
					}
				} else {
					if (particularRound.getBet() != null) {
						int roundScore = particularRound.getNorthSouthTeamPoints();
						if (gameContext.getGameRules().isAnnouncements() && gameContext.getGameRules().isAnnouncementCountToPass()) {
							roundScore += particularRound.getNorthSouthAnnouncementPoints();
						} else if (gameContext.getGameRules().isPassWithJallalor()) {
							roundScore += Math.min(20, particularRound.getNorthSouthAnnouncementPoints());
						}
						nsLostTotalDiffWithBet += (roundScore - auctionPoints);
					}
					ewWonCount++;
				}// if

				if (particularRound.getBet() != null) {
					nsTotalBet += Math.abs(particularRound.getBet().getPoints(gameContext.getGameRules()));
					nsBetCount++;
				}
			} else if (isEastPlayer(particularRound.getTakerId()) && particularRound.getWinstate() != 6) {
				// Same crediting for East as taker with West as partner, counting toward East/West
				// totals.
				if (particularRound.getTrumpColor() < 4) {
					eastStats.colorTookCount++;
					eastStats.trumpsOnTook += particularRound.getNumEastTrumps();
					westStats.trumpsOnTeamTook += particularRound.getNumWestTrumps();
				}

				if (particularRound.isForcedTook()) {
					eastStats.forcedTookCount++;
				}

				eastStats.acesOnTook += particularRound.getNumEastAs();
				westStats.acesOnTeamTook += particularRound.getNumWestAs();
				westStats.savedAcesOnTeamTook += particularRound.getNumWestSavedAs();
				eastStats.savedAcesOnTook += particularRound.getNumEastSavedAs();
				eastStats.foldsOnTook += particularRound.getNumEastFolds();
				westStats.foldsOnTeamTook += particularRound.getNumWestFolds();
				eastStats.handPointsOnTook += particularRound.getNumEastHandPoints();
				westStats.handPointsOnTeamTook += particularRound.getNumWestHandPoints();
				eastStats.wonPointsOnTook += particularRound.getNumEastWonPoints();
				westStats.wonPointsOnTeamTook += particularRound.getNumWestWonPoints();
				westStats.pointsToTeammateOnTeamTook += particularRound.getNumWestPointsToTeammate();
				eastStats.pointsToTeammateOnTook += particularRound.getNumEastPointsToTeammate();
				westStats.pointsToOpponentsOnTeamTook += particularRound.getNumWestPointsToOpponents();
				eastStats.pointsToOpponentsOnTook += particularRound.getNumEastPointsToOpponents();
				eastStats.tookCount++;
				if (particularRound.getWinstate() == 3 || particularRound.getWinstate() == 5) {
					ewWonGlobalGames++;
				}

				if (particularRound.getWinstate() != 1 && particularRound.getWinstate() != 2) {
					eastStats.tookWonCount++;
					ewWonCount++;
					if (particularRound.getBet() != null) {
						ewWonBetCount++;

						int roundScore = particularRound.getEastWestTeamPoints();
						if (gameContext.getGameRules().isAnnouncements() && gameContext.getGameRules().isAnnouncementCountToPass()) {
							roundScore += particularRound.getEastWestAnnouncementPoints();
						} else if (gameContext.getGameRules().isPassWithJallalor()) {
							roundScore += Math.min(20, particularRound.getEastWestAnnouncementPoints());
						}

						ewWonTotalDiffWithBet += (roundScore - auctionPoints);
					}
				} else {
					if (particularRound.getBet() != null) {
						int roundScore = particularRound.getEastWestTeamPoints();
						if (gameContext.getGameRules().isAnnouncements() && gameContext.getGameRules().isAnnouncementCountToPass()) {
							roundScore += particularRound.getEastWestAnnouncementPoints();
						}
						ewLostTotalDiffWithBet += (roundScore - auctionPoints);
					}
					nsWonCount++;
				}// if

				if (particularRound.getBet() != null) {
					ewTotalBet += Math.abs(particularRound.getBet().getPoints(gameContext.getGameRules()));
					ewBetCount++;
				}
			} else if (isWestPlayer(particularRound.getTakerId()) && particularRound.getWinstate() != 6) {
				// Same crediting for West as taker with East as partner.
				if (particularRound.getTrumpColor() < 4) {
					westStats.colorTookCount++;
					westStats.trumpsOnTook += particularRound.getNumWestTrumps();
					eastStats.trumpsOnTeamTook += particularRound.getNumEastTrumps();
				}

				if (particularRound.isForcedTook()) {
					westStats.forcedTookCount++;
				}

				eastStats.acesOnTeamTook += particularRound.getNumEastAs();
				westStats.acesOnTook += particularRound.getNumWestAs();
				westStats.savedAcesOnTook += particularRound.getNumWestSavedAs();
				eastStats.savedAcesOnTeamTook += particularRound.getNumEastSavedAs();
				westStats.foldsOnTook += particularRound.getNumWestFolds();
				eastStats.foldsOnTeamTook += particularRound.getNumEastFolds();
				westStats.handPointsOnTook += particularRound.getNumWestHandPoints();
				eastStats.handPointsOnTeamTook += particularRound.getNumEastHandPoints();
				westStats.wonPointsOnTook += particularRound.getNumWestWonPoints();
				eastStats.wonPointsOnTeamTook += particularRound.getNumEastWonPoints();
				westStats.pointsToTeammateOnTook += particularRound.getNumWestPointsToTeammate();
				eastStats.pointsToTeammateOnTeamTook += particularRound.getNumEastPointsToTeammate();
				westStats.pointsToOpponentsOnTook += particularRound.getNumWestPointsToOpponents();
				eastStats.pointsToOpponentsOnTeamTook += particularRound.getNumEastPointsToOpponents();
				westStats.tookCount++;
				if (particularRound.getWinstate() == 3 || particularRound.getWinstate() == 5) {
					ewWonGlobalGames++;
				}

				if (particularRound.getWinstate() != 1 && particularRound.getWinstate() != 2) {
					westStats.tookWonCount++;
					ewWonCount++;
					if (particularRound.getBet() != null) {
						ewWonBetCount++;

						int roundScore = particularRound.getEastWestTeamPoints();
						if (gameContext.getGameRules().isAnnouncements() && gameContext.getGameRules().isAnnouncementCountToPass()) {
							roundScore += particularRound.getEastWestAnnouncementPoints();
						} else if (gameContext.getGameRules().isPassWithJallalor()) {
							roundScore += Math.min(20, particularRound.getEastWestAnnouncementPoints());
						}

						ewWonTotalDiffWithBet += (roundScore - auctionPoints);
					}
				} else {
					if (particularRound.getBet() != null) {
						int roundScore = particularRound.getEastWestTeamPoints();
						if (gameContext.getGameRules().isAnnouncements() && gameContext.getGameRules().isAnnouncementCountToPass()) {
							roundScore += particularRound.getEastWestAnnouncementPoints();
						} else if (gameContext.getGameRules().isPassWithJallalor()) {
							roundScore += Math.min(20, particularRound.getEastWestAnnouncementPoints());
						}
						ewLostTotalDiffWithBet += (roundScore - auctionPoints);
					}
					nsWonCount++;
				}// if

				if (particularRound.getBet() != null) {
					ewTotalBet += Math.abs(particularRound.getBet().getPoints(gameContext.getGameRules()));
					ewBetCount++;
				}
			}

			// First-turn takes are counted for every round, whoever took.
			if (particularRound.isTookFirstTurn()) {
				numTookFirstTurn++;
			}
		}// for

		// The graph goes into the parent of the graph layout, which also holds the two legends.
		drawScoreGraph(gameContext, pointManager, (ViewGroup) findViewById(R.id.graph).getParent());
		if (!online) {
			// Offline only: game duration, streak and deal advantage; online games hide these
			// three rows.
			getPlayerCellText(R.id.statsTimeValue).setText(ActionUtils.formatDuration(getContext(), getGameView().getGameCtrl().getGameDuration()));

			int currentStreak = gameView.getGameCtrl().getCurrentStreak();

			// With a signed-in games manager, the social streak is either shown alone when the
			// social preference is on (falling back to the local streak if it is not positive), or
			// shown next to the local one.
			if (gameView.getActivity().getGamesManager(false) != null && gameView.getActivity().getGamesManager(true).isSignedIn()
					&& gameView.getActivity().getGamesManager().getAchievements() != null) {
				// May have more than current local streak
				int totalStreak = gameView.getActivity().getGamesManager().getAchievements().getStreak(gameContext.getJallalorThreshold(),
						gameContext.getGameRules().isAnnouncements());

				if (isShowSocialStreaks(gameView)) {
					int displayedStreak = totalStreak > 0 ? totalStreak : currentStreak;
					getPlayerCellText(R.id.currentStreakValue).setText(OptionsUtils.getStreakText(displayedStreak, getContext()));
				} else {
					getPlayerCellText(R.id.currentStreakValue).setText(getStreakText(currentStreak, totalStreak));
				}
			} else {
				getPlayerCellText(R.id.currentStreakValue).setText(OptionsUtils.getStreakText(currentStreak, getContext()));
			}

			// With deal optimising on, automatic mode shows the level and the advantage; manual
			// mode shows the level label plus the advantage in brackets. Without it the row is
			// hidden.
			if (gameContext.getGameRules().isOptimizeDeal()) {
				if (gameContext.getGameRules().isAutoOptimize()) {
					getPlayerCellText(R.id.statsCardAdvantage).setText(getContext().getString(R.string.autoGiveAdv,
							gameContext.getGameRules().getGiveAdv(), gameContext.getDealAdvantage()));
				} else {
					getPlayerCellText(R.id.statsCardAdvantage)
							.setText(getAdvLevelLabel(gameContext.getGameRules().getGiveAdv() + 5, getContext()) + " (" + gameContext.getDealAdvantage() + ")");
				}
			} else {
				findViewById(R.id.statsCardAdvantageRow).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.statsTimeRow).setVisibility(View.GONE);
			findViewById(R.id.statsCardAdvantageRow).setVisibility(View.GONE);
			findViewById(R.id.statsCurrentStreakRow).setVisibility(View.GONE);
		}
		// Each team row shows contracts won and winning games, both counted in the loop above.
		getPlayerCellText(R.id.nsWinNum).setText(getContext().getString(R.string.numTeamWin, String.format("%d", nsWonCount), Long.toString(nsWonGlobalGames)));
		getPlayerCellText(R.id.ewWinNum).setText(getContext().getString(R.string.numTeamWin, String.format("%d", ewWonCount), Long.toString(ewWonGlobalGames)));

		String nTookNum = Integer.toString(northStats.tookCount);
		String sTookNum = Integer.toString(southStats.tookCount);
		String eTookNum = Integer.toString(eastStats.tookCount);
		String wTookNum = Integer.toString(westStats.tookCount);

		// When a forced third turn applies at threshold 1, each player's take count is followed by
		// their forced takes in brackets, under a matching heading.
		if (gameContext.getGameRules().isShouldForceThirdTurn() && gameContext.getJallalorThreshold() == 1) {
			getPlayerCellText(R.id.stats_took_num).setText(R.string.stats_took_num_with_forced);

			nTookNum += "  (" + northStats.forcedTookCount + ")";
			sTookNum += "  (" + southStats.forcedTookCount + ")";
			eTookNum += "  (" + eastStats.forcedTookCount + ")";
			wTookNum += "  (" + westStats.forcedTookCount + ")";
		} else {
			getPlayerCellText(R.id.stats_took_num).setText(R.string.stats_took_num);
		}

		getPlayerCellText(R.id.nTook).setText(nTookNum);
		getPlayerCellText(R.id.nTookWin).setText(String.format(Locale.getDefault(), "%d", northStats.tookWonCount));
		getPlayerCellText(R.id.sTook).setText(sTookNum);
		getPlayerCellText(R.id.sTookWin).setText(String.format(Locale.getDefault(), "%d", southStats.tookWonCount));
		getPlayerCellText(R.id.eTook).setText(eTookNum);
		getPlayerCellText(R.id.eTookWin).setText(String.format(Locale.getDefault(), "%d", eastStats.tookWonCount));
		getPlayerCellText(R.id.wTook).setText(wTookNum);
		getPlayerCellText(R.id.wTookWin).setText(String.format(Locale.getDefault(), "%d", westStats.tookWonCount));
		getPlayerCellText(R.id.cancelledNum).setText(String.format(Locale.getDefault(), "%d", cancelledCount));
		getPlayerCellText(R.id.nobodyTookNum).setText(String.format(Locale.getDefault(), "%d", nobodyTookCount));
		getPlayerCellText(R.id.nsAnnouncesTotal).setText(String.format(Locale.getDefault(), "%d", nsTotalAnnounces));

		getPlayerCellText(R.id.ewAnnouncesTotal).setText(String.format(Locale.getDefault(), "%d", ewTotalAnnounces));
		getPlayerCellText(R.id.numReplayedTurn).setText(String.format(Locale.getDefault(), "%d", numReplayedRounds));
		getPlayerCellText(R.id.numUndo).setText(String.format(Locale.getDefault(), "%d", gameContext.getNumUndos()));

		TextView northView = getPlayerCellText(R.id.tab_north);
		northView.setOnClickListener(this);
		northView.setText(getNorthName());

		TextView southView = getPlayerCellText(R.id.tab_south);
		southView.setOnClickListener(this);
		southView.setText(getSouthName());

		TextView eastView = getPlayerCellText(R.id.tab_east);
		eastView.setOnClickListener(this);
		eastView.setText(getEastName());

		TextView westView = getPlayerCellText(R.id.tab_west);
		westView.setOnClickListener(this);
		westView.setText(getWestName());

		int teamNorthSouthTook = northStats.tookCount + southStats.tookCount;
		int teamEastWestTook = eastStats.tookCount + westStats.tookCount;
		int roundsCount = teamNorthSouthTook + teamEastWestTook;
		// Share of takes per team. For example 6 North/South takes and 4 East/West takes give 60%
		// and 40%; with no takes both show 0%.
		float teamNorthSouthPercent = roundsCount == 0 ? 0 : teamNorthSouthTook * 100f / roundsCount;
		float teamEastWestPercent = roundsCount == 0 ? 0 : teamEastWestTook * 100f / roundsCount;

		getPlayerCellText(R.id.nsTookPercent).setText(formatScore(teamNorthSouthPercent) + "%");
		getPlayerCellText(R.id.ewTookPercent).setText(formatScore(teamEastWestPercent) + "%");

		getPlayerCellText(R.id.tookPercentEastWestTeamName).setText(getTeamName(gameContext, R.string.eastwestteam));
		getPlayerCellText(R.id.tookPercentNorthSouthTeamName).setText(getTeamName(gameContext, R.string.northsouthteam));

		// Coinche games show average bets, average margins over the bet on won and lost contracts,
		// and coinche counts; other games hide these rows and show first-turn takes instead.
		if (gameContext instanceof CoincheGameContext) {
			findViewById(R.id.tookFirstTurnRow).setVisibility(View.GONE);
			getPlayerCellText(R.id.nsAverageBet).setText(formatScore(nsBetCount == 0 ? 0 : nsTotalBet / nsBetCount));
			getPlayerCellText(R.id.ewAverageBet).setText(formatScore(ewBetCount == 0 ? 0 : ewTotalBet / ewBetCount));

			// Each average divides by its own count and shows 0 when the count is 0. For example
			// margins of 30 and 10 over 2 won bets show 20.
			getPlayerCellText(R.id.nsAverageDiffWithBet).setText(formatScore(nsWonBetCount == 0 ? 0 : nsWonTotalDiffWithBet / nsWonBetCount));
			getPlayerCellText(R.id.ewAverageDiffWithBet).setText(formatScore(ewWonBetCount == 0 ? 0 : ewWonTotalDiffWithBet / ewWonBetCount));

			// Lost bet counts are the bet rounds that were not won.
			float nsLostBetCount = nsBetCount - nsWonBetCount;
			float ewLostBetCount = ewBetCount - ewWonBetCount;

			getPlayerCellText(R.id.nsAverageDiffWithBetOnLose).setText(formatScore(nsLostBetCount == 0 ? 0 : nsLostTotalDiffWithBet / nsLostBetCount));
			getPlayerCellText(R.id.ewAverageDiffWithBetOnLose).setText(formatScore(ewLostBetCount == 0 ? 0 : ewLostTotalDiffWithBet / ewLostBetCount));

			getPlayerCellText(R.id.nsCoincheNum).setText(String.format(Locale.getDefault(), "%d", nsCoinches));
			getPlayerCellText(R.id.ewCoincheNum).setText(String.format(Locale.getDefault(), "%d", ewCoinches));
			getPlayerCellText(R.id.nsCoincheWonNum).setText(String.format(Locale.getDefault(), "%d", nsCoincheWon));
			getPlayerCellText(R.id.ewCoincheWonNum).setText(String.format(Locale.getDefault(), "%d", ewCoincheWon));
		} else {
			findViewById(R.id.averageBetRowLabel).setVisibility(View.GONE);
			findViewById(R.id.averageBetRowLine).setVisibility(View.GONE);
			findViewById(R.id.averageBetRow).setVisibility(View.GONE);
			findViewById(R.id.averageDiffWithBetRowLabel).setVisibility(View.GONE);
			findViewById(R.id.averageDiffWithBetRowLine).setVisibility(View.GONE);
			findViewById(R.id.averageDiffWithBetRow).setVisibility(View.GONE);
			findViewById(R.id.averageDiffWithBetRowLoses).setVisibility(View.GONE);
			findViewById(R.id.coincheLabel).setVisibility(View.GONE);
			findViewById(R.id.coincheLine).setVisibility(View.GONE);
			findViewById(R.id.coincheNSRow).setVisibility(View.GONE);
			findViewById(R.id.coincheEWRow).setVisibility(View.GONE);
			getPlayerCellText(R.id.numTookFirstTurn).setText(gameView.getActivity().getString(R.string.numTookFirstTurnValue, Integer.toString(numTookFirstTurn),
					Integer.toString(getPointManager().getRoundCount())));
		}// if

		// The player table opens on South, whose stats are ready because they were rebuilt above.
		selectPlayerTab(R.string.south);

		findViewById(R.id.gameStatsLoading).setVisibility(View.GONE);
		findViewById(R.id.gameStatsData).setVisibility(View.VISIBLE);
	}// fillGameStats

	/**
	 * Entry point before showScore. It records the options, picks the round to show, then lets
	 * setupButtons fill all three tabs. Any exception is logged and leaves the panel partly
	 * filled.
	 */
	public final void showPanel(final JallalorGameView gameView, int coinche, boolean resumeMode, boolean isKeyDefined, final boolean onlineGame, int progressbarMax,
			final ClickListener customClickListener) {
		try {
			contrastScore = gameView.getPrefBoolean("contrastScore", false);

			initButtons();

			this.online = onlineGame;
			this.progressMax = progressbarMax;
			// Resume is allowed only with a saved key and outside resume mode.
			resumeAllowed = isKeyDefined && !resumeMode;
			this.coincheLevel = coinche;
			this.gameView = gameView;
			GameContext gameContext = gameView.getGameContext();

			// Result is stored into default round
			if (gameView.getPointManager().getFakeGameRound() != null) {
				defaultRound = gameView.getPointManager().getFakeGameRound();
			} else if (gameView.getPointManager().getGameRounds().isEmpty()) {
				// With no round played yet, a placeholder round with outcome -1 is built from the
				// context's taker, trump and bet, so the detail tab shows the round under way.
				Auction auction = gameContext instanceof CoincheGameContext ? ((CoincheGameContext) gameContext).getBet() : null;
				String takerId = gameContext.getTakerCtrl() != null ? ((AbstractPlayerCtrl) gameContext.getTakerCtrl()).getPlayer().getId() : null;
				defaultRound = new GameRound(false, takerId, gameContext.getTrumpColor(), false, gameContext.isForcedTook(), -1, auction, 0, 0, 0, 0, 0,
						0, 0, false, false, false, false, false, 0, 0, false);
			} else {
				defaultRound = gameView.getPointManager().getLastRound();
			}// if

			// The controller's turn index is used when there is a controller; otherwise it is the
			// number of rounds played.
			roundNumber = gameView.getGameCtrl() == null ? gameView.getPointManager().getRoundCount() : gameView.getGameCtrl().getCurrentTurnIndex();
			setupButtons(roundNumber, defaultRound, !onlineGame, resumeMode, customClickListener);
		} catch (final Exception e) {
			Log.e("JallalorScore", "Cannot create score panel", e);
			Exception bogue = new Exception("[SILENT] Cannot create score panel", e);
			Log.e("Error", bogue.getMessage(), bogue);
		} // catch
	}// showPanel()

	/**
	 * Recolours every text under the view to black in the standard theme, walking child views
	 * recursively. It does nothing in the grey theme and skips list views, whose rows keep their
	 * adapter colours.
	 */
	public final void applyTextColor(View view) {
		if (greyTheme) {
			return;
		}

		if (view instanceof ListView) {
			// Don't color list rows content
			return;
		}

		if (view instanceof ViewGroup) {
			ViewGroup panel = (ViewGroup) view;
			int childCount = panel.getChildCount();
			for (int i = 0; i < childCount; i++) {
				applyTextColor(panel.getChildAt(i));
			}// for
		} else if (view instanceof TextView) {
			// Views tagged keepColor keep their colour. Views tagged separator, which are not text
			// views, get the brown separator colour.
			if (!"keepColor".equals(view.getTag())) {
				((TextView) view).setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.Black));
			}
		} else if ("separator".equals(view.getTag())) {
			view.setBackgroundColor(ViewCompatHelper.getColorCompat(getContext(), R.color.BrownSeparatorColor));
		}
	}// applyTextColor

	/**
	 * Reads the theme, wires the tabs, fills every tab and sets the three bottom buttons for the
	 * game's state. It returns early without a game view, context or point manager.
	 */
	public final void setupButtons(int currentTurn, GameRound gameRound, boolean offlineMode, boolean resumeMode, View.OnClickListener customClickListener) {
		final JallalorGameView gameView = getGameView();
		if (gameView == null) {
			return;
		}
		final GameContext gameContext = gameView.getGameContext();
		if (gameContext == null) {
			return;
		}

		final PointManager pointManager = gameView.getPointManager();
		if (pointManager == null) {
			return;
		}

		// The theme is read here, before anything is drawn, because every background chosen below
		// depends on it.
		this.greyTheme = gameView.getActivity().getIntPref(0, "scorePanelIHM") == 0;

		((View) buttons.detailTab).setOnClickListener(this);
		((View) buttons.allTab).setOnClickListener(this);
		((View) buttons.statsTab).setOnClickListener(this);

		// Without a touchscreen the tabs also listen for focus, so the grey theme can show which
		// tab is focused.
		if (!app.jallalor.util.JallalorUtils.hasTouchscreen(getContext())) {
			((View) buttons.detailTab).setOnFocusChangeListener(this);
			((View) buttons.allTab).setOnFocusChangeListener(this);
			((View) buttons.statsTab).setOnFocusChangeListener(this);
		}

		// Display current turn score as default
		showCurrentRound();
		// The detail page must exist before fillRoundDetails looks up its rows, so it is shown
		// first and the background is applied after it.
		applyBackground();

		// Totals animate only when resume is allowed and the panel is not in resume mode.
		fillRoundDetails(gameView, gameContext, pointManager, currentTurn, gameRound, resumeAllowed && !resumeMode);
		fillRoundsList(gameContext, pointManager, gameRound);
		fillGameStats(gameView, gameContext);
		// The close button is looked up again and wired to the custom listener when one is given;
		// without one it uses this panel's onClick.
		buttons.closeButton = (Button) findViewById(R.id.scoreCloseButton);
		((Button) buttons.closeButton).setOnClickListener(customClickListener == null ? this : customClickListener);
		if (!app.jallalor.util.JallalorUtils.hasTouchscreen(getContext())) {
			((Button) buttons.closeButton).requestFocus();
		}
		((Button) buttons.closeButton).setEnabled(true);
		// A finished round that does not end the match labels the button next round, or a short
		// "next" on small portrait screens. Otherwise it reads finish, resume or next.
		if (gameContext.isFinished() && !GameCtrl.isGameOver(pointManager, gameContext.getGameRules())) {
			// Continue
			((Button) buttons.closeButton).setOnLongClickListener(null);
			if (app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE, getContext()) || app.jallalor.util.JallalorUtils.isLandscape(getContext())) {
				((Button) buttons.closeButton).setText(R.string.nextRound);
			} else {
				((Button) buttons.closeButton).setText(R.string.next);
			}
		} else {
			// End score menu
			if (gameContext.isFinished() || gameContext.isSavedGame()) {
				((Button) buttons.closeButton).setOnLongClickListener(null);
				((Button) buttons.closeButton).setText(R.string.finish);
			} else if (resumeMode) {
				((Button) buttons.closeButton).setText(R.string.resumeGame);
			} else {
				((Button) buttons.closeButton).setText(R.string.next);
			}
		}

		// The history button is wired when the remaining card count is 8 and a contract exists. It
		// is hidden for games cancelled under 11 points or by seven square, and online.
		if (getGameView().getGameContext().getRemainingCardsCount() == 8 && getGameView().getGameContext().getContract() != null) {
			buttons.historyButton = (Button) findViewById(R.id.showHistory);
			if (gameContext.isCancelledByLessThan11Pts() || gameContext.isCancelledBySevenSquare() || online) {
				((Button) buttons.historyButton).setVisibility(View.GONE);
			} else {
				((Button) buttons.historyButton).setVisibility(View.VISIBLE);
			}
			((Button) buttons.historyButton).setOnLongClickListener(this);
			((Button) buttons.historyButton).setOnClickListener(this);
		} else {
			((Button) buttons.replayButton).setVisibility(View.GONE);
			((Button) buttons.historyButton).setVisibility(View.GONE);
		}// if

		// Replay is offered offline, outside resume mode and challenges, when the remaining card
		// count is 8 or there is no contract.
		if (offlineMode && !resumeMode && !gameContext.isChallenge()
				&& (gameContext.getRemainingCardsCount() == 8 || gameContext.getContract() == null)) {
			((Button) buttons.replayButton).setOnClickListener(this);
			((Button) buttons.replayButton).setOnLongClickListener(this);
			((Button) buttons.replayButton).setVisibility(View.VISIBLE);
		} else if (gameContext.isChallenge() || gameContext.isSavedGame() || !offlineMode) {
			((Button) buttons.replayButton).setVisibility(View.GONE);
		}
		// The bar's weight sum equals the visible buttons. For example with replay hidden and
		// history shown it is 2, so the two buttons share the width.
		int visibleButtons = 3;

		if (((Button) buttons.replayButton).getVisibility() == View.GONE) {
			--visibleButtons;
		}
		if (((Button) buttons.historyButton).getVisibility() == View.GONE) {
			--visibleButtons;
		}

		setButtonBackground((Button) buttons.replayButton);
		setButtonBackground((Button) buttons.closeButton);
		setButtonBackground((Button) buttons.historyButton);
		((LinearLayout) findViewById(R.id.scoreButtonBar)).setWeightSum(visibleButtons);
	}// setupButtons()

	/**
	 * Shows a total in a TextSwitcher. When animation is asked, a handler exists and the value
	 * changed, it shows the old value first and posts the new one, so it slides in; otherwise it
	 * shows the new value at once.
	 */
	public final void animateTotal(int scoreTextSwitcherId, int oldValue, int newValue, boolean animate) {
		TextSwitcher scoreTextSwitcher = (TextSwitcher) findViewById(scoreTextSwitcherId);

		// Needed because all views are removed when android re-create
		// activity on simple rotation
		if (scoreTextSwitcher.getChildCount() != 2) {
			// The switcher needs the two child views its factory builds. Otherwise they are
			// rebuilt with the theme's total style.
			scoreTextSwitcher.removeAllViews();
			TextSwitcherFactory factory = new TextSwitcherFactory();
			factory.contextRef = new WeakReference<>(getContext());
			factory.textColorRes = greyTheme ? R.style.GreyScoreTableTotalTextStyle : R.style.ScoreTableTotalTextStyle;
			scoreTextSwitcher.setFactory(factory);
		}

		// Animations are cleared first so that the plain path sets its text without sliding.
		scoreTextSwitcher.setInAnimation(null);
		scoreTextSwitcher.setOutAnimation(null);

		Handler handler = getHandler();
		if (handler != null && animate && oldValue != newValue) {
			scoreTextSwitcher.setText(Integer.toString(oldValue));

			Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
			Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_to_bottom);
			// The out animation is given a start time of 1500.
			out.setStartTime(1500);
			// add the animation on to the TextSwitcher
			scoreTextSwitcher.setInAnimation(in);
			scoreTextSwitcher.setOutAnimation(out);

			// The new value is posted through the handler so that it arrives after the old value
			// has been set, and the switch then runs both animations.
			DelayedUpdateTask updateTask = new DelayedUpdateTask(2);
			updateTask.target = new WeakReference<>(scoreTextSwitcher);
			updateTask.value = newValue;
			handler.post(updateTask);
		} else {
			scoreTextSwitcher.setText(Integer.toString(newValue));
		}
	}

	/**
	 * Places the ad bar along the bottom at the ad height converted from dp to px, and lifts the
	 * button bar separator by that height. Errors are logged and leave the panel without an ad.
	 */
	public final void setupAd(JallalorGameView gameView) {
		try {
			Context ctxt = this.getContext();
			final int height = JallalorUtils.dpToPx((int) AdsManager.getAdHeight(gameView.getActivity()), ctxt);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			params.addRule(ALIGN_PARENT_BOTTOM, -1);
			params.addRule(CENTER_HORIZONTAL, -1);
			if (findViewById(R.id.buttonBarBottomSeparator) != null) {
				// Move visible button bar separator up to stand on the Ad line
				((RelativeLayout.LayoutParams) findViewById(R.id.buttonBarBottomSeparator).getLayoutParams()).bottomMargin = height;
			}

			FrameLayout adBar = (FrameLayout) findViewById(R.id.adPlaceHolder);
			adBar.setLayoutParams(params);
			adBar.setClipChildren(true);

			// Create adView with the right parameters
			FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
			AdsManager.createAds(gameView.getActivity(), adBar, linearParams);
		} catch (Exception e) {
			Log.e("JallalorScore", "Cannot create score panel Ad", e);
			Exception bogue = new Exception("[SILENT] Cannot create score panel Ad", e);
			Log.e("Error", bogue.getMessage(), bogue);
		} // catch
	}// setupAd(JallalorGameView)

	/**
	 * Looks the buttons and tabs up once; later calls keep the same holder.
	 */
	public final void initButtons() {
		if (buttons == null) {
			buttons = new ScoreButtons();
			buttons.closeButton = (Button) findViewById(R.id.scoreCloseButton);
			buttons.historyButton = (Button) findViewById(R.id.showHistory);
			buttons.replayButton = (Button) findViewById(R.id.replayLastRoundButton);
			buttons.allTab = findViewById(R.id.tab_all);
			buttons.detailTab = findViewById(R.id.tab_detail);
			buttons.statsTab = findViewById(R.id.tab_stats);
		}// if
	}// initButtons

	/**
	 * Exceptions thrown while dispatching a touch to the panel's children are logged and the event
	 * is reported as not handled.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent e) {
		try {
			return super.dispatchTouchEvent(e);
		} catch (Exception ex) {
			Log.e("JallalorScore", "Cannot dispatch touch event on score panel", ex);
			return false;
		}
	}

	/**
	 * Score rows hold the North/South cell at child 1 and the East/West cell at child 2; both
	 * helpers cast the row to a ViewGroup and return that child.
	 */
	public final TextView getEastWestCell(int id) {
		return (TextView) ((ViewGroup) findViewById(id)).getChildAt(2);
	}// getEastWestCell(int)

	public String getEastName() {
		return getPlayerName(getGameView().getEastPlayer());
	}

	/**
	 * @return the gameView
	 */
	public JallalorGameView getGameView() {
		return gameView;
	}

	public String getNorthName() {
		return getPlayerName(getGameView().getNorthPlayer());
	}

	/**
	 * Gives null instead of failing once hideScore has detached the game view.
	 */
	public PointManager getPointManager() {
		if (gameView == null) {
			return null;
		}

		return gameView.getPointManager();
	}

	public String getSouthName() {
		return getPlayerName(getGameView().getSouthPlayer());
	}

	public String getWestName() {
		return getPlayerName(getGameView().getWestPlayer());
	}

	/**
	 * Grey theme uses plain green for a win; the standard theme has its own win colour.
	 */
	public int getWinColor() {
		return greyTheme ? R.color.Green : R.color.winColor;
	}

	/**
	 * Looks the view up in the activity rather than in the panel, which is how showScore reaches
	 * the table zones. It gives null without a game view or activity.
	 */
	public final View findActivityView(int id) {
		JallalorGameView gameView = getGameView();
		if (gameView != null && gameView.getActivity() != null) {
			return gameView.getActivity().findViewById(id);
		}
		return null;
	}

	public final TextView getNorthSouthCell(int id) {
		return (TextView) ((ViewGroup) findViewById(id)).getChildAt(1);
	}// getNorthSouthCell(int)

	/**
	 * Dispatches every click the panel listens to. It ignores clicks once the panel is detached,
	 * and closes any open dialog of a JallalorGameView2 before acting.
	 */
	@Override
	public final void onClick(View view) {
		if (getGameView() == null) {
			return;
		}

		try {
			final JallalorGameView belGameView = getGameView();
			// Close all dialogs
			if (belGameView instanceof JallalorGameView2) {
				((JallalorGameView2) belGameView).closeDialog();
			}
		} catch (final Exception e) {
			Log.e("JallalorScore", "Cannot close open windows");
			Exception bogue = new Exception("[SILENT] Cannot close open windows", e);
			Log.e("Error", bogue.getMessage(), bogue);
		} // catch

		// The id decides the action: tab switches, close, replay, history, three help texts, the
		// deal advantage dialog, player tabs, or a team's explanation.
		final int viewId = view.getId();
		if (viewId == R.id.tab_detail) {
			showCurrentRound();
		} else if (viewId == R.id.tab_all) {
			showAllRounds();
		} else if (viewId == R.id.tab_stats) {
			showCurrentGameStats();
		} else if (viewId == R.id.scoreCloseButton) {
			onCloseButton();
		} else if (viewId == R.id.replayLastRoundButton) {
			replayLastRound();
		} else if (viewId == R.id.showHistory) {
			JallalorGameView belGameView = getGameView();

			// historyOpen stops a second history activity, and it also keeps hideScore from
			// tearing down the panel while history is shown.
			if (!historyOpen && belGameView != null && belGameView.getGameCtrl() != null) {
				historyOpen = true;
				AdsManager.moveAdsActivity(belGameView.getActivity());
				belGameView.getActivity().getFoldHistory().setGameCtrl(belGameView.getGameCtrl());
				Intent intent = new Intent(getContext(), FoldHistoryActivity.class);
				// The history activity is started without a history entry and for a result, after
				// the ads and the controller have been handed over.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				belGameView.getActivity().startActivityForResult(intent, 0);
			}
		} else if (viewId == R.id.scoreRoundResultLabel) {
			if (!(getGameView() instanceof JallalorGameView2) || getGameView().getGameRules() == null) {
				return;
			}

			try {
				// Builds the help for the round result row from the rules: card points, then
				// counted announcements, jallalor passing, the more-than-opponent rule and minimum
				// 80, each added only when it applies.
				GameRules gameRules = getGameView().getGameRules();
				JallalorGameView2 belGameView = (JallalorGameView2) getGameView();

				final StringBuilder sb = new StringBuilder(100);
				sb.append(getContext().getString(R.string.scoreRoundResultHelp));
				sb.append("\n");
				sb.append(getContext().getString(R.string.scoreRoundResultHelpActual));
				if (gameRules.isAnnouncementCountToPass()) {
					sb.append("\n");
					sb.append(getContext().getString(R.string.scoreRoundResultHelpAnnounces));
				}
				if (gameRules.isPassWithJallalor()) {
					sb.append("\n");
					sb.append(getContext().getString(R.string.scoreRoundResultHelpJallalor));
				}
				// The more-than-opponent line also appears in every non-coinche game.
				if (gameRules.isShouldPassWithMoreThanOpponent() || !(belGameView.getGameContext() instanceof CoincheGameContext)) {
					sb.append("\n\n");
					sb.append(getContext().getString(R.string.scoreRoundResultHelpMoreThanOpponent));
				}
				if (gameRules.isMinimum80()) {
					sb.append("\n");
					sb.append(getContext().getString(R.string.scoreRoundResultHelpMinimum80));
				}

				sb.append("\n\n");
				sb.append(getContext().getString(R.string.scoreRoundResultHelpMorePrefs));

				belGameView.showSimulationReport(sb);
			} catch (Exception e) {
				Log.w("JallalorScore", "Cannot show help text", e);
				Exception bogue = new Exception("[SILENT] Cannot show score help text", e);
				Log.e("Error", bogue.getMessage(), bogue);
			}// catch
		} else if (viewId == R.id.scoreResultLabel) {
			if (!(getGameView() instanceof JallalorGameView2) || getGameView().getGameRules() == null) {
				return;
			}

			try {
				GameRules gameRules = getGameView().getGameRules();
				JallalorGameView2 belGameView = (JallalorGameView2) getGameView();

				StringBuilder sb = new StringBuilder(100);
				sb.append(getContext().getString(R.string.scoreResultHelp));
				sb.append("\n");

				// Coinche help depends on the scoring mode: score only bet, score only actual
				// points, or the default mix. Each variant is worded with or without
				// announcements.
				if (belGameView.getGameContext() instanceof CoincheGameContext) {
					if (gameRules.isScoreOnlyBetPoints()) {
						sb.append(getContext().getString(R.string.scoreResultHelpTakerWin));
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultHelpOnlyBet));
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultHelpOpponentNoScore));
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultHelpLossTakerNoScore));
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultHelpOpponent));
						if (gameRules.isChallengersScoreOnlyBet()) {
							sb.append(" ");
							sb.append(getContext().getString(R.string.scoreResultHelpContract));
						} else {
							sb.append(" 160");
						}
						sb.append("\n");
					} else if (gameRules.isScoreOnlyActualPoints()) {
						sb.append(getContext().getString(R.string.scoreResultHelpOnWin));
						sb.append("\n");

						if (gameRules.isAnnouncements()) {
							sb.append(getContext().getString(R.string.scoreResultHelpRegularAll));
						} else {
							sb.append(getContext().getString(R.string.scoreResultHelpRegularAllWithoutAnnounces));
						}

						sb.append(getContext().getString(R.string.scoreResultHelpLossTaker));
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultHelpRegularTakerLoose));
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultHelpOpponent));
						sb.append("\n");
						if (gameRules.isAnnouncements()) {
							sb.append(getContext().getString(R.string.scoreResultHelpRegularAllOnLoose));
						} else {
							sb.append(getContext().getString(R.string.scoreResultHelpRegularAllOnLooseWithoutAnnounces));
						}
					} else {
						sb.append(getContext().getString(R.string.scoreResultHelpTakerWin));
						sb.append("\n");
						if (gameRules.isAnnouncements()) {
							sb.append(getContext().getString(R.string.scoreResultHelpOnlyActual));
						} else {
							sb.append(getContext().getString(R.string.scoreResultHelpOnlyActualWithoutAnnounces));
						}

						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultHelpOpponent));
						if (gameRules.isAnnouncements()) {
							sb.append(getContext().getString(R.string.scoreResultHelpRegularAll));
						} else {
							sb.append(getContext().getString(R.string.scoreResultHelpRegularAllWithoutAnnounces));
						}
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultHelpLossTaker));
						sb.append(getContext().getString(R.string.scoreResultHelpRegularTakerLoose));
						sb.append("\n");
						sb.append(getContext().getString(R.string.scoreResultHelpOpponent));
						sb.append("\n");

						if (gameRules.isAnnouncements()) {
							sb.append(getContext().getString(R.string.scoreResultHelpOnlyActualOpponentWin));
						} else {
							sb.append(getContext().getString(R.string.scoreResultHelpOnlyActualOpponentWinWithoutAnnounces));
						}
					}
				} else {
					sb.append(getContext().getString(R.string.scoreResultHelpOnWin));
					sb.append("\n");

					if (gameRules.isAnnouncements()) {
						sb.append(getContext().getString(R.string.scoreResultHelpRegularAll));
					} else {
						sb.append(getContext().getString(R.string.scoreResultHelpRegularAllWithoutAnnounces));
					}
					sb.append("\n");
					sb.append(getContext().getString(R.string.scoreResultHelpLossTaker));
					sb.append("\n");
					sb.append(getContext().getString(R.string.scoreResultHelpRegularTakerLoose));
					sb.append("\n");
					sb.append(getContext().getString(R.string.scoreResultHelpOpponentNoScore));
					sb.append("\n");
					if (gameRules.isAnnouncements()) {
						sb.append(getContext().getString(R.string.scoreResultHelpRegularAllOnLoose));
					} else {
						sb.append(getContext().getString(R.string.scoreResultHelpRegularAllOnLooseWithoutAnnounces));
					}
				}
				sb.append("\n\n");
				sb.append(getContext().getString(R.string.scoreRoundResultHelpMorePrefs));

				belGameView.showSimulationReport(sb);
			} catch (Exception e) {
				Log.w("JallalorScore", "Cannot show help text", e);
				Exception bogue = new Exception("[SILENT] Cannot show score help text", e);
				Log.e("Error", bogue.getMessage(), bogue);
			}// catch
		} else if (viewId == R.id.closeToEndMessage) {
			JallalorGameView belGameView = getGameView();
			if (!(belGameView instanceof JallalorGameView2)) {
				return;
			}

			JallalorGameView2 belotGV = (JallalorGameView2) belGameView;

			try {
				AbstractJallalorActivity activity = belotGV.getActivity();
				if (activity != null) {
					// Tapping the warning line opens the deal advantage dialog, which keeps a weak
					// reference to the view.
					final AdvantageOnGivingDialog levelChooser = new AdvantageOnGivingDialog(activity, DialogTheme.ThemeHoloTransparent, true);
					levelChooser.gameRef = new WeakReference<>(belotGV);
					belotGV.showDialog(levelChooser);
				}
			} catch (final Exception e) {
				Log.e("GameView", "Cannot show change AI Level dialog", e);
				Exception e2 = new Exception("[SILENT] Cannot show change deal advantage dialog", e);
				Log.e("Error", e2.getMessage(), e2);
			} // catch
		} else if (viewId == R.id.tab_north) {
			selectPlayerTab(R.string.north);
		} else if (viewId == R.id.tab_east) {
			selectPlayerTab(R.string.east);
		} else if (viewId == R.id.tab_west) {
			selectPlayerTab(R.string.west);
		} else if (viewId == R.id.tab_south) {
			selectPlayerTab(R.string.south);
		} else if (viewId == R.id.scoreResultNSPoints) {
			showTeamHelp(true);
		} else if (viewId == R.id.scoreResultEWPoints) {
			showTeamHelp(false);
		}
	}// onClick

	/**
	 * Keeps the three main tabs' grey backgrounds in step with keyboard focus. The standard theme
	 * does not change on focus.
	 */
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Allow tabs background focus changed on keyboard
		final int id = v.getId();
		if (id == R.id.tab_all || id == R.id.tab_detail || id == R.id.tab_stats) {
			if (hasFocus) {
				if (v.isSelected()) {
					if (greyTheme) {
						v.setBackgroundResource(R.drawable.score_grey_focused_tab_background);
					}
				} else if (greyTheme) {
					v.setBackgroundResource(R.drawable.score_grey_focused_unselected_tab_background);
				}
			} else {
				if (v.isSelected()) {
					if (greyTheme) {
						v.setBackgroundResource(R.drawable.score_grey_tab_background);
					}
				} else if (greyTheme) {
					v.setBackgroundResource(R.drawable.score_grey_unselected_tab_background);
				}
			}
		}
	}

	/**
	 * A tap on a list row shows that round in the detail tab. It ignores other lists, negative
	 * positions, a hidden tab and a detached panel.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int parentViewId = parent.getId();
		if (parentViewId != R.id.listRounds) {
			// unknown list
			return;
		} else if (position < 0) {
			// invalid row
			return;
		}

		final JallalorGameView gameView = getGameView();
		if (findViewById(R.id.allRounds).getVisibility() == View.GONE || gameView == null || gameView.getGameContext() == null) {
			return;
		}

		PointManager pointManager = gameView.getPointManager();

		GameRound gameRound;
		int localRoundNumber;

		// Positions below the round count are taken as round indexes, with round number position +
		// 1. Any later position falls back to defaultRound and roundNumber.
		if (position >= 0 && position < pointManager.getRoundCount()) {
			gameRound = (GameRound) pointManager.getGameRounds().get(position);
			localRoundNumber = position + 1;
		} else {
			gameRound = defaultRound;
			localRoundNumber = roundNumber;
		}// if

		// Totals are not animated when browsing earlier rounds.
		fillRoundDetails(gameView, gameView.getGameContext(), pointManager, localRoundNumber, gameRound, false);
		showCurrentRound();
	}// onItemClick

	/**
	 * Long press on history shows a help toast. On replay it shows the replay/simulate chooser
	 * unless the shouldShowReplaySimulate preference is off, in which case it shows a toast. Both
	 * ids consume the event.
	 */
	@Override
	public final boolean onLongClick(View v) {
		int id = v.getId();
		if (id == R.id.showHistory) {
			Toast toast = Toast.makeText(v.getContext(), R.string.showtrickHelp, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return true;
		}
		if (id == R.id.replayLastRoundButton) {
			JallalorGameView belGameView = getGameView();

			if (belGameView instanceof JallalorGameView2) {
				JallalorGameView2 belotGV = (JallalorGameView2) belGameView;
				AbstractGameActivity act = belotGV.getActivity();
				if (act != null) {
					boolean askUser = act.getBooleanPref("shouldShowReplaySimulate", true);
					if (!askUser) {
						Toast toast = Toast.makeText(v.getContext(), R.string.replayHelp, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return true;
					}
					try {
						final ReplaySimulateDialog replayChooser = new ReplaySimulateDialog(act, DialogTheme.ThemeHoloTransparent, true);
						replayChooser.activityRef = new WeakReference<>(act);
						replayChooser.panelRef = new WeakReference<>(this);
						belotGV.showDialog(replayChooser);
						return true;
					} catch (final Exception e) {
						Log.e("JallalorScore", "Cannot ask replay/simulate");
						return true;
					} // catch
				}// if
			}// if
			return true;
		}
		return false;
	}// onLongClick

	public final TextView getPlayerCellText(int id) {
		return (TextView) findViewById(id);
	}// getPlayerCellText(int)

	/**
	 * Stores the listener used by closeScore and onCloseButton.
	 */
	public void setOnCancelListener(DialogCallback callback) {
		cancelListener = callback;
	}

	/**
	 * Bid text for titles: the values -250, -270 and -500 are named full, full jallalor and
	 * general, and any other bid shows its points under the rules. A null bid gives an empty
	 * string.
	 */
	public final CharSequence getAuctionText(GameContext gameContext, Auction auction) {
		if (auction == null) {
			return "";
		} else {
			StringBuilder bidText = new StringBuilder(5);
			if (auction.getValue() == -250) {
				return bidText.append(getContext().getString(R.string.full));
			} else if (auction.getValue() == -270) {
				return bidText.append(getContext().getString(R.string.full_jallalor));
			} else if (auction.getValue() == -500) {
				return bidText.append(getContext().getString(R.string.general));
			} else {
				return bidText.append(auction.getPoints(gameContext.getGameRules()));
			}
		}
	}// getAuctionText(GameContext, Auction)

	/**
	 * Pairs the local streak with the social one in a plural or singular form. Below -1 is a
	 * losing plural, -1 a single loss, 0 and 1 the singular winning form, and 2 or more the
	 * winning plural; the count is shown as a positive number.
	 */
	public final String getStreakText(int currentStreak, int socialProposedStreak) {
		Context context = getContext();
		if (currentStreak < -1) {
			return context.getString(R.string.loosingStreaksWithSocial, Math.abs(currentStreak), OptionsUtils.getStreakText(socialProposedStreak, context));
		} else if (currentStreak == -1) {
			return context.getString(R.string.loosingStreakWithSocial, Math.abs(currentStreak), OptionsUtils.getStreakText(socialProposedStreak, context));
		} else if (currentStreak < 2) {
			return context.getString(R.string.winningStreakWithSocial, Math.abs(currentStreak), OptionsUtils.getStreakText(socialProposedStreak, context));
		} else {
			return context.getString(R.string.winningStreaksWithSocial, Math.abs(currentStreak), OptionsUtils.getStreakText(socialProposedStreak, context));
		}
	}

	/**
	 * The panel is registered as a popup dismiss listener but takes no action on dismiss.
	 */
	@Override
	public final void onDismiss() {
		// Required by PopupWindow.OnDismissListener
	}

}// ScorePanel
