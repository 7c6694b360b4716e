/*
 * Base Android activity for the multiplayer lobby of a four-seat card game: subclasses supply the
 * table state, server connection and player actions, and this class draws the game-detail screen
 * from that state. refreshGameDetail builds the detail layout and its rules form once, then on
 * every call refills the seat rows from getGameState, using isPlayerAllowed to decide which
 * controls the local south seat may use. saveRules writes a NetworkGameRules object into shared
 * preferences under "Net_" keys, picking the keys by game category. Dialogs and the help popup are
 * kept in currentDialog and popupWindow, so each new one closes the one before. Toasts from any
 * thread go through the main-looper handler as message 999.
 */
package com.valtavik.jallalor.online;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.jallalor.dialog.AIConfigurationDialog;
import app.jallalor.dialog.GameMessageDialog;
import app.jallalor.dialog.KickPlayerDialog;
import app.jallalor.social.BaseGamesManager;
import app.jallalor.ui.RulesFormListener;
import app.jallalor.ui2.JallalorUtils;
import app.util.DialogTheme;
import tasks.ViewRunnable;
import messaging.Messager;
import ads.AdsManager;
import server.ServerState;
import network.Connection;

import com.valtavik.jallalor.AbstractJallalorActivity;
import app.compat.ViewCompatHelper;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.model.GameTable;
import com.jallalor.base.R;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract lobby activity; it is its own Handler callback and its own click and long-click
 * listener for the detail screen's buttons.
 */
public abstract class AbstractMultiplayerJallalorActivity extends AbstractJallalorActivity implements Handler.Callback, View.OnClickListener, View.OnLongClickListener {
	/**
	 * Rules form built by refreshGameDetail; it holds a reference back to this activity, which
	 * onDestroy and the next rebuild clear.
	 */
	public RulesFormListener rulesDetail;
	public String onlinePlayerId;
	/**
	 * Cache filled on the first getBanList call and never reloaded, so later changes to the stored
	 * preference are not seen by this instance.
	 */
	public HashMap banList;
	/**
	 * The one help popup opened by showPopup; dismissPopup closes it and sets it back to null.
	 */
	public PopupWindow popupWindow;
	/**
	 * Bound to the main looper, so messages sent from network threads are handled on the UI thread
	 * by handleMessage below.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper(), this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each onCreate installs a fresh Messager as the shared server message handler, replacing
		// whatever an earlier activity put there; the write is done under the ServerState class
		// lock.
		Messager jallalorDlg = new Messager();
		boolean initialized = ServerState.initialized;
		synchronized (ServerState.class) {
			ServerState.messageHandler = jallalorDlg;
		}
	}

	/**
	 * Maps the seat container that holds a view to a side string; any parent other than east, west
	 * or north, south included, gives null.
	 */
	public static String getPlayerSide(View nameView) {
		int parentId = ((ViewGroup) nameView.getParent()).getId();
		String side = null;
		if (parentId == R.id.east)
			side = "east";
		else if (parentId == R.id.west)
			side = "west";
		else if (parentId == R.id.north)
			side = "north";
		return side;
	}

	/**
	 * True only when a table exists and its started flag is set; showGameScreen uses this to
	 * switch to the in-game layout at most once.
	 */
	public boolean isGameRunning() {
		return getGameState() != null && getGameState().started;
	}

	@Override
	public void onDestroy() {

		// After the base teardown, the rules form's links to this activity and to its rules copy
		// are cut, so the listener cannot keep the destroyed activity reachable.
		super.onDestroy();

		if (rulesDetail != null) {
			rulesDetail.activity = null;
			rulesDetail.currentRules = null;
			rulesDetail = null;
		}

		// Each top-level container is detached by JallalorUtils; findViewById may return null here
		// when that layout was never set.
		JallalorUtils.detachView(findViewById(R.id.serverGameDetailContainer));
		JallalorUtils.detachView(findViewById(R.id.gameListContainer));
		JallalorUtils.detachView(findViewById(R.id.onlineMainView));
		JallalorUtils.detachView(findViewById(R.id.CarpetView));
	}

	/**
	 * The table can start only when no seat is empty and the north, east and west ready flags are
	 * all set; refreshGameDetail uses this to enable the start button.
	 */
	public final boolean canStartGame() {
		GameTable gameTable = getGameState();
		return gameTable != null
				&& gameTable.countEmptySeats() == 0
				&& gameTable.northReady
				&& gameTable.eastReady
				&& gameTable.westReady;
	}

	/**
	 * Subclasses override this to let the local player edit rules; canUpdateRules near the end
	 * delegates here.
	 */
	public boolean canEditRules() {
		return false;
	}

	/**
	 * A player is controllable when the player in the opposite seat is allowed: for example, with
	 * south allowed, north becomes controllable, and east and west are paired the same way.
	 * Identity comparison is used, so a Player not seated at the table gives false.
	 */
	public final boolean isPlayerControllable(Player player) {
		GameTable gameTable = getGameState();

		if (gameTable == null) return false;

		return (isPlayerAllowed(gameTable.southPlayer) && (player == gameTable.northPlayer))
				|| (isPlayerAllowed(gameTable.northPlayer) && (player == gameTable.southPlayer))
				|| (isPlayerAllowed(gameTable.eastPlayer) && (player == gameTable.westPlayer))
				|| (isPlayerAllowed(gameTable.westPlayer) && (player == gameTable.eastPlayer));
	}

	public void onGameDetailClosed() {
	}

	/**
	 * Opens the AI settings dialog for one seat; nothing happens when there is no table. Any
	 * dialog already showing is closed first, so only one dialog is managed at a time.
	 */
	public final void showAiConfigDialog(String playerId, AIConfiguration aiConfiguration) {
		if (getGameState() == null) return;

		dismissDialog();

		AIConfigurationDialog dlg =
				new AIConfigurationDialog(this, DialogTheme.ThemeHoloTransparent);
		// The dialog holds the activity weakly, so a dialog left open cannot keep the activity
		// alive.
		dlg.activityRef = new WeakReference<>(this);
		dlg.aiConfiguration = aiConfiguration;
		dlg.seatIndex = playerId;

		// Window tweaks are applied only when the window and its decor view exist; if
		// requestWindowFeature is refused by the platform, the exception is logged and the dialog
		// is still shown with its default window.
		if (dlg.getWindow() != null && dlg.getWindow().getDecorView() != null) {
			try {
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// Alpha 0 hides the decor background so the transparent theme shows through.
				if (dlg.getWindow().getDecorView().getBackground() != null)
					dlg.getWindow().getDecorView().getBackground().setAlpha(0);

				WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
				lp.horizontalMargin = 0;
				lp.verticalMargin = 0;
				lp.gravity = Gravity.CENTER;
			} catch (AndroidRuntimeException me) {
				Log.w("AIcfDialog", "Cannot change window feature", me);
			}
		}

		showManagedDialog(dlg);
	}

	/**
	 * Save detail rule of game on disk.
	 */
	public final void saveRules(boolean createGame, int gameCategory, NetworkGameRules rules) {
		// Keys are written to one editor and saved together by a single apply at the end.
		final SharedPreferences sharedPreferencesHere = getSharedPrefs();
		final SharedPreferences.Editor edit = sharedPreferencesHere.edit();

		// The win type is stored as an int: 1 when the game ends after a number of turns, 0 when
		// it ends on points.
		edit.putInt("Net_R.id.winType", rules.isTurnNumber() ? 1 : 0);
		edit.putInt("Net_gamePoints", rules.getMaxPoints());
		edit.putInt("Net_R.id.turnNumber", rules.getMaxTurnNumber());
		edit.putInt("Net_R.id.numGamesWin", rules.getNumWinningGame());
		edit.putBoolean("Net_roundPoints", rules.isRoundPoints());
		edit.putBoolean("Net_roundBet", rules.isRoundBet());
		// Categories 1 and 2 are the only ones whose all-trump flag is stored under this key.
		if (gameCategory == 1 || gameCategory == 2)
			edit.putBoolean("Net_allTrumpRule", rules.isAllowAllTrumps());

		// The bot tempo is written only when saving for an existing game, not when creating one,
		// and it is stored as a string in a "def_" key rather than a "Net_" key.
		if (!createGame)
			edit.putString("def_BotTempo__", Integer.toString(rules.getTempoTime()));

		edit.putBoolean("Net_roundPoints", rules.isRoundPoints());
		edit.putBoolean("Net_roundBet", rules.isRoundBet());

		// Categories 1 and 2 get different key sets: 1 stores the classic turn rules and
		// announcement-to-pass flag, 2 stores the score and pass-condition choices encoded as
		// string numbers.
		if (gameCategory == 1) {
			edit.putBoolean("Net_ruleCowMode", rules.isCowMode());
			edit.putBoolean("Net_ruleOnlyFirstTurn", rules.isClassicOnlyFirstTurn());
			edit.putBoolean("Net_ruleOnlySecondTurn", rules.isClassicOnlySecondTurn());
		}

		if (gameCategory == 1) {
			edit.putBoolean("Net_R.id.passWithAnnouncementsClassic", rules.isAnnouncementCountToPass());
			edit.putBoolean("Net_R.id.announcements", rules.isAnnouncements());
		} else if (gameCategory == 2) {
			edit.putBoolean("Net_R.id.announcements",
					rules.isAnnouncements());

			// Score rule code: only-bet points give 1, only-actual points give 2, otherwise 0,
			// matching the markType spinner index in refreshGameDetail.
			edit.putString("Net_betPointScoreRule", Integer.toString(rules.isScoreOnlyBetPoints() ? 1 : rules.isScoreOnlyActualPoints() ?
					2 : 0));

			// Pass condition code: with "more than opponent" set it is 3 or 2, otherwise 1 or 0,
			// the higher one when announcements count. Example: both flags true gives 3, only the
			// announcement flag gives 1; this matches the passCondition spinner index built in
			// refreshGameDetail.
			if (rules.isShouldPassWithMoreThanOpponent())
				edit.putString("Net_passConditionRule", Integer.toString(rules.isAnnouncementCountToPass() ? 3 : 2));
			else
				edit.putString("Net_passConditionRule", Integer.toString(rules.isAnnouncementCountToPass() ? 1 : 0));
		}
		// Stored inverted: the key holds true when cards are not shuffled.
		edit.putBoolean("Net_dontShuffleCards", !rules.isShuffleCards());
		edit.putBoolean("Net_round170Points",
				rules.isRound170Points());
		edit.putBoolean("Net_clockWise", rules.isPlayClockWise());
		edit.putBoolean("Net_pissTrump_", rules.isForceToPlayTrumpOnOpponentMasterTrump());
		edit.putBoolean("Net_forceToOvertakeTeammateCut", rules.isForceToOvertakeTeammateTrumpOnCut());
		edit.putBoolean("Net_forceToOvertakeOpponentCut", rules.isForceToOvertakeOppponentTrumpOnCut());
		edit.putBoolean("Net_forcedJack", rules.isShouldForceTurnedJack());
		edit.putString("Net_coinchCoeff", Integer.toString(rules.getCoinchCoeff()));
		edit.putString("Net_overCoinchCoeff", Integer.toString(rules.getOverCoinchCoeff()));
		edit.putBoolean("Net_squareEightCancel", rules.isEightSquareShouldCancelAnnounces());
		edit.putBoolean("Net_squareSevenCancel", rules.isSevenSquareShouldCancel());
		edit.putBoolean("Net_cardInManyAnnounces",
				rules.isAllowACardToBeUsedInManyAnnounces());
		edit.putBoolean("Net_coinchOn80", rules.isCoinchOn80());
		edit.putBoolean("Net_defaultAllTrumpCount", rules.isCountAllTrumpsUsualPoints());
		edit.putBoolean("Net_forcedThirdTurn", rules.isShouldForceThirdTurn());
		edit.putBoolean("Net_cancelIfCoinched", rules.isCancelIfCoinched());
		edit.putBoolean("Net_cancelIfFull", rules.isCancelIfFull());
		edit.putBoolean("Net_jallalorWithKing", rules.isJallalorWithKing());
		// Category 3 skips both generale keys, matching the form, which hides the generale row for
		// that category.
		if (gameCategory != 3)
			edit.putBoolean("Net_allowGeneral", rules.isAllowGenerale());
		if (gameCategory != 3)
			edit.putBoolean("Net_startOnGeneral", rules.isStartOnGenerale());
		// Categories 0 and 4 leave the pass-with-jallalor key untouched.
		if (gameCategory != 4 && gameCategory != 0)
			edit.putBoolean("Net_passWithJallalor", rules.isPassWithJallalor());

		// The extra all-trump keys are written only while all-trumps are allowed; otherwise their
		// previous stored values stay as they were.
		if (rules.isAllowAllTrumps()) {
			edit.putBoolean("Net_allowAllTrumpsJallalor", rules.isAllowAllTrumpsJallalor());
			edit.putBoolean("Net_allTrumpRound", rules.isAllTrumpTurn());
			edit.putBoolean("Net_allTrumpsAfterNoTrumps", rules.isAllTrumpsAfterNoTrumps());
		}

		edit.putBoolean("Net_forceToCutEvenIfTeammateCut", rules.isForceToCutEvenIfTeammateCut());

		edit.putBoolean("Net_cannotWinOnFullLoose", rules.isCannotWinWithCapotLoose());
		edit.putBoolean("Net_winAnnouncesOnFull", rules.isWinAnnouncesOnFull());

		// For categories other than 0 and 1 the stored flag is the negation of the rule: true
		// means coinche is allowed only on your own turn.
		if (gameCategory != 1 && gameCategory != 0)
			edit.putBoolean("Net_coinchOnlyAtYourTurn", !rules.isCanCoinchAfterNextPlayer());

		if (gameCategory != 1 && gameCategory != 0)
			edit.putBoolean("Net_challengersScoreBet", rules.isChallengersScoreOnlyBet());

		edit.putBoolean("Net_lessThan11PtsShouldCancel", rules.isCanCancelWithLessThan11Pts());
		edit.putBoolean("Net_keepSameDealer", rules.isKeepSameDealer());
		edit.putBoolean("Net_forceToCut", rules.isForceToCut());
		edit.putBoolean("Net_canCoinchFullBet", rules.isCanCoinchFullBet());
		edit.putBoolean("Net_fullScore10", rules.isScoreCapot172());

		// apply queues the write asynchronously; the catch logs anything thrown while queuing it,
		// and rules are then not saved.
		try {
			edit.apply();
		} catch (Exception e) {
			Log.e("SaveRules", "Cannot save rules", e);
		}
	}

	/**
	 * Refreshes the lobby detail screen from the current table; with no table it does nothing. The
	 * layout and the rules form are built only when the detail container is not yet in the view
	 * tree, while the title, seats and start button are refreshed on every call.
	 */
	public final void refreshGameDetail() {
		GameTable gameTable = getGameState();

		if (gameTable == null)
			return;

		if (findViewById(R.id.serverGameDetailContainer) == null) {
			// Replacing the content view discards any previous screen; adjustDetailLayout must run
			// after this so it can find the new container and add the ad.
			setContentView(R.layout.multi_game_detail_tab);

			adjustDetailLayout();

			// A form left from an earlier build is unlinked before a new one takes its place.
			if (rulesDetail != null) {
				rulesDetail.activity = null;
				rulesDetail.currentRules = null;
				rulesDetail = null;
			}

			// The value from getLocalSeatIndex is used as the game category that chooses which
			// rule rows appear below.
			int gameCategory = getLocalSeatIndex();
			final RulesFormListener ruleForm = new RulesFormListener();
			ruleForm.updating = false;
			// This cast requires every subclass that reaches here to be a JallalorInternetActivity;
			// the JallalorLocalNetworkActivity check below can therefore only match a subclass of
			// it, because any other type throws ClassCastException here first.
			ruleForm.activity = (JallalorInternetActivity) this;
			ruleForm.gameType = gameCategory;
			rulesDetail = ruleForm;
			// Work on a copy of the table rules
			String rulesJson = new Gson().toJson(gameTable.rules);
			// The JSON round trip gives the form its own NetworkGameRules object, so edits in the
			// form do not change gameTable.rules directly.
			NetworkGameRules rules = (NetworkGameRules) new Gson().fromJson(rulesJson, NetworkGameRules.class);
			gameCategory = rulesDetail.gameType;
			int id = R.id.rulesScrollContent;
			// The rules panel is looked up through the form's activity field, which was just set
			// to this activity.
			final TableLayout rulesPanel = ((TableLayout) rulesDetail.activity.findViewById(id));
			ruleForm.addSectionHeader(rulesPanel, R.string.gameRules_network_title);

			// Each number row is given its allowed range: both timeouts 1 to 200, bot tempo 100 to
			// 10000, max points 100 to 10000, turns 3 to 50 and winning games 1 to 5.
			ruleForm.addNumberRow(rulesPanel, R.id.playerActionTimeout, R.string.playerActionTimeout, R.string.playerActionTimeoutSum,
					"PlayerActionTimeout", rules.getPlayerActionTimeout(), 1, 200);
			// The bot tempo row is added only for the local-network activity.
			if (rulesDetail.activity instanceof JallalorLocalNetworkActivity)
				ruleForm.addNumberRow
						(rulesPanel, R
								.id.botTempo, R
								.string
								.botTempo, R.string.botTempoSum,
								"TempoTime",
								rules.getTempoTime(), 100, 10000);
			ruleForm.addNumberRow(rulesPanel, R.id.endRoundTimeout, R.string.scoreTimeout, R.string.scoreTimeoutSum,
					"EndRoundTimeout", rules.getEndRoundTimeout(), 1, 200);
			ruleForm.addSectionHeader(rulesPanel, R.string.gameRules_general);
			ruleForm.addCheckBoxRow(rulesPanel, R.id.clockWise, R.string.ClockWise, -1, "PlayClockWise",
					rules.isPlayClockWise());
			if (gameCategory != 3)
				ruleForm.addCheckBoxRow
						(rulesPanel, R
								.id.general,
								R.string
										.pref_allow_general, R.string.pref_allow_general_sum,
								"AllowGenerale", rules.isAllowGenerale());
			// Category 5 edits a separate all-trumps flag under the same view id, so only one of
			// the two rows exists at a time.
			if(gameCategory == 5)
				ruleForm.addCheckBoxRow
						(rulesPanel, R
								.id.allTrumpNoTrump,
								R.string.pref_allow_stephanoise_alltrumps, -1,
										"AllowAllTrumpsInStephanoise",
										rules.isAllowAllTrumpsInStephanoise());
			else
				ruleForm.addCheckBoxRow
					(rulesPanel, R
							.id.allTrumpNoTrump,
							R.string.allTrumpNoTrumpRules, -1,
							"AllowAllTrumps", rules.isAllowAllTrumps());
			ruleForm.addCheckBoxRow(rulesPanel, R.id.rulesCancel, R.string.cancelAllowed,
					R.string.cancelAllowedSum, "CanCancelWithLessThan11Pts",
					rules.isCanCancelWithLessThan11Pts());

			ruleForm.addSectionHeader(rulesPanel, R.string.pref_win_cat);
			// The win type spinner starts at index 1 for turn-number games and 0 for point games,
			// the same encoding saveRules uses.
			ruleForm.addSpinnerRow(rulesPanel, R.id.winType, R.string.winType, -1, rules.isTurnNumber() ? 1 : 0, R.array.winType,
					"manageWinTypeUpdate");
			ruleForm.addNumberRow(rulesPanel, R.id.maxPoints, R.string.maxPoints, -1, "MaxPoints",
					rules.getMaxPoints(), 100, 10000);
			ruleForm.addNumberRow(rulesPanel, R.id.turnNumber, R.string.turnNumber, -1, "MaxTurnNumber",
					rules.getMaxTurnNumber(), 3, 50);
			ruleForm.addNumberRow(rulesPanel, R.id.numWinningGames, R.string.multi_game_num_wins, -1, "NumWinningGame",
					rules.getNumWinningGame(), 1, 5);

			ruleForm.addCheckBoxRow(rulesPanel, R.id.roundPoints, R.string.RoundPoints,
					-1, "RoundPoints", rules.isRoundPoints());

			ruleForm.addCheckBoxRow(rulesPanel, R.id.round170, R.string.pref_round_170_points,
					R.string.pref_round_170_points_sum, "Round170Points", rules.isRound170Points());
			ruleForm.addCheckBoxRow(rulesPanel, R.id.min80, R.string.pref_min_score,
					R.string.pref_min_score_sum, "Minimum80", rules.isMinimum80());
			ruleForm.addCheckBoxRow(rulesPanel, R.id.winAnnouncesOnFull, R.string.multi_win_announces_on_full,
					R.string.pref_win_announces_on_full_sum, "WinAnnouncesOnFull", rules.isWinAnnouncesOnFull());

			// Category 3 gets no announcement section at all.
			if (gameCategory != 3) {
				ruleForm.addSectionHeader(rulesPanel, R.string.pref_announce_cat);

				ruleForm.addCheckBoxRow(rulesPanel, R.id.rulesAnnouncement, R.string.announcements,
						-1, "Announcements", rules.isAnnouncements());
				ruleForm.addCheckBoxRow(rulesPanel, R.id.rulesNoTrumpsAnnouncement, R.string.pref_announces_at_notrump,
						R.string.pref_announces_at_notrump_sum, "AnnouncementsAtNoTrumps", rules.isAnnouncementsAtNoTrumps());
				ruleForm.addCheckBoxRow(rulesPanel, R.id.rulesCardInManyAnnouncement, R.string.card_in_many_announces,
						R.string.pref_card_in_many_announces_sum,
						"AllowACardToBeUsedInManyAnnounces", rules.isAllowACardToBeUsedInManyAnnounces());
				ruleForm.addCheckBoxRow(rulesPanel, R.id.rulesAllowCarre8, R.string.pref_square_eight_cancel_announces,
						R.string.pref_square_eight_cancel_announces_sum,
						"EightSquareShouldCancelAnnounces", rules.isEightSquareShouldCancelAnnounces());
				ruleForm.addCheckBoxRow(rulesPanel, R.id.rulesAllowCarre7, R.string.pref_square_seven_cancel_announces,
						R.string.pref_square_seven_cancel_announces_sum,
						"SevenSquareShouldCancel", rules.isSevenSquareShouldCancel());
			}

			// Categories 0, 1 and 11 get the classic section; categories 2, 3 and 4 get the
			// coinche section; any other category gets neither.
			if (gameCategory == 1 || gameCategory == 0 || gameCategory == 11) {
				ruleForm.addSectionHeader(rulesPanel, R.string.pref_classic_sum);

				ruleForm.addCheckBoxRow(rulesPanel, R.id.rulesAnnouncementCountToPass, R.string.announcementsCountToPassRules,
						R.string.pref_pass_with_announces_sum, "AnnouncementCountToPass",
						rules.isAnnouncementCountToPass());

				ruleForm.addCheckBoxRow(rulesPanel, R.id.forcedJack, R.string.pref_forced_jack,
						R.string.pref_forced_jack_sum, "ShouldForceTurnedJack", rules.isShouldForceTurnedJack());

				ruleForm.addCheckBoxRow(rulesPanel, R.id.passWith82, R.string.pref_pass_with_82,
						R.string.pref_pass_with_82_sum, "ClassicPassWith82", rules.isClassicPassWith82());

				ruleForm.addCheckBoxRow(rulesPanel, R.id.onlyFirstTurn, R.string.pref_only_first_turn,
						R.string.pref_only_first_turn_sum, "ClassicOnlyFirstTurn",
						rules.isClassicOnlyFirstTurn());

				ruleForm.addCheckBoxRow(rulesPanel, R.id.onlySecondTurn, R.string.pref_only_second_turn,
						R.string.pref_only_first_second_sum, "ClassicOnlySecondTurn",
						rules.isClassicOnlySecondTurn());

				ruleForm.addCheckBoxRow(rulesPanel, R.id.cowMode, R.string.pref_cow_mode,
						R.string.pref_cow_mode_sum, "CowMode", rules.isCowMode());

				ruleForm.addCheckBoxRow(rulesPanel, R.id.forcedThirdTurn, R.string.pref_forced_third_turn,
						R.string.pref_forced_third_turn_sum, "ShouldForceThirdTurn",
						rules.isShouldForceThirdTurn());

				ruleForm.addCheckBoxRow(rulesPanel, R.id.allTrumpTurn, R.string.pref_all_trump_turn,
						R.string.pref_all_trump_turn_sum, "AllTrumpTurn",
						rules.isAllTrumpTurn());

				ruleForm.addCheckBoxRow(rulesPanel, R.id.allTrumpTurnAfterNoTrump, R.string.pref_all_trump_turn_after_notrump,
						R.string.pref_all_trump_turn_after_notrump_sum,
						"AllTrumpsAfterNoTrumps",
						rules.isAllTrumpsAfterNoTrumps());

				ruleForm.addCheckBoxRow(rulesPanel, R.id.reportAnnouncesOnLitigious, R.string.pref_report_announces_on_litigious,
						R.string.pref_report_announces_on_litigious_sum,
						"ReportAnnouncesOnLitigious",
						rules.isReportAnnouncesOnLitigious());
			} else {
				if (gameCategory == 2 || gameCategory == 3 || gameCategory == 4) {
					ruleForm.addSectionHeader(rulesPanel, R.string.pref_coinche_sum);

					ruleForm.addSpinnerRow(rulesPanel, R.id.markType, R.string.markOnlyBet, R.string.markTypeHelp,
							rules.isScoreOnlyBetPoints() ? 1 : rules.isScoreOnlyActualPoints() ? 2 : 0, R.array.betPointLabels, "");

					// Index built with the announcement flag tested first: counted announcements
					// give 3 or 1 and uncounted give 2 or 0, the higher when "more than opponent"
					// is set; the result equals the code saveRules stores.
					ruleForm.addSpinnerRow(rulesPanel, R.id.passCondition, R.string.passCondition, -1,
							rules.isAnnouncementCountToPass() ? (rules.isShouldPassWithMoreThanOpponent() ? 3 : 1) :
									(rules.isShouldPassWithMoreThanOpponent() ? 2 : 0), R.array.netPassConditionCoinche, "");

					ruleForm.addCheckBoxRow(rulesPanel, R.id.startOnGeneral, R.string.pref_start_on_general,
							R.string.pref_start_on_general_sum, "StartOnGenerale",
							rules.isStartOnGenerale());

					ruleForm.addCheckBoxRow(rulesPanel, R.id.challengersScoreBet, R.string.pref_challengers_score_bet,
							R.string.pref_challengers_score_bet_sum,
							"ChallengersScoreOnlyBet",
							rules.isChallengersScoreOnlyBet());

					ruleForm.addCheckBoxRow(rulesPanel, R.id.challengerScore160, R.string.pref_challengers_score_160,
							R.string.pref_challengers_score_160_sum, "ChallengersScoreOnly160",
							rules.isChallengersScoreOnly160());
					ruleForm.addCheckBoxRow(rulesPanel, R.id.coinchCountFullNotAnnounced, R.string.pref_scoreFullIfNotAnnounced,
							R.string.pref_scoreFullIfNotAnnounced_sum,
							"CoinchCountFullNotAnnounced",
							rules.isCoinchCountFullNotAnnounced());
					ruleForm.addCheckBoxRow(rulesPanel, R.id.coinchOn80, R.string.pref_allow_coinch_on_80,
							R.string.pref_allow_coinch_on_80_sum,
							"CoinchOn80",
							rules.isCoinchOn80());
					ruleForm.addCheckBoxRow(rulesPanel, R.id.coinchOnFull, R.string.pref_can_coinch_full_bet,
							R.string.pref_can_coinch_full_bet_sum,
							"CanCoinchFullBet",
							rules.isCanCoinchFullBet());
				}
			}

			ruleForm.addSectionHeader(rulesPanel, R.string.pref_jallalor_cat);
			ruleForm.addCheckBoxRow(rulesPanel, R.id.passWithJallalor, R.string.passWithJallalor,
					R.string.pref_pass_with_jallalor_sum, "PassWithJallalor",
					rules.isPassWithJallalor());

			ruleForm.addCheckBoxRow(rulesPanel, R.id.jallalorWithKing, R.string.pref_play_jallalor_with_king,
					R.string.pref_play_jallalor_with_king_sum, "JallalorWithKing",
					rules.isJallalorWithKing());


			ruleForm.addCheckBoxRow(rulesPanel, R.id.alwaysScoreJallalor, R.string.pref_always_score_jallalor,
					R.string.pref_always_score_jallalor_sum, "AlwaysScoreJallalor",
					rules.isAlwaysScoreJallalor());

			ruleForm.addSectionHeader(rulesPanel, R.string.pref_cut_type);
			ruleForm.addCheckBoxRow(rulesPanel, R.id.forceToCut, R.string.pref_force_cut, R.string.pref_force_cut_sum,
					"ForceToCut", rules.isForceToCut());
			ruleForm.addCheckBoxRow(rulesPanel, R.id.forcePiss, R.string.pref_force_piss, R.string.pref_force_piss_sum,
					"ForceToPlayTrumpOnOpponentMasterTrump", rules.isForceToPlayTrumpOnOpponentMasterTrump());
			ruleForm.addCheckBoxRow(rulesPanel, R.id.cutEvenfOnTeammateCut, R.string.pref_force_tocut_evenifteammatecut,
					R.string.pref_force_tocut_evenifteammatecut_sum,
					"ForceToCutEvenIfTeammateCut",
					rules.isForceToCutEvenIfTeammateCut());
			ruleForm.addCheckBoxRow(rulesPanel, R.id.neverForceOverCutTeammate, R.string.multi_neverForceOverCutTeammate,
					R.string.pref_neverForceOverCutTeammate_sum,
					"NeverForceRiseOnTeammateTrump",
					rules.isNeverForceRiseOnTeammateTrump());

			// The copied rules become the form's current rules only after every row has been
			// added.
			ruleForm.currentRules = rules;

			// The rules icon shows a tooltip on long press; closeGame, startGame and the top bar
			// go to onClick.
			findViewById(R.id.showRulesMenu).setOnLongClickListener(this);

			findViewById(R.id.closeGame).setOnClickListener(this);
			findViewById(R.id.startGame).setOnClickListener(this);
			findViewById(R.id.topBarIconContainer).setOnClickListener(this);

			final ScrollView gameDetailScrollContainer =
					(ScrollView) findViewById(R.id.serverGameDetailPlayerTab);
			// The task is posted to the player tab's scroll view so it runs after that view has
			// been laid out; it holds the view only weakly.
			final Runnable gameDetailOp = new ViewRunnable(this, 3);
			ViewRunnable refThread =
					(ViewRunnable) gameDetailOp;
			refThread.viewRef = new WeakReference<View>(gameDetailScrollContainer);
			gameDetailScrollContainer.post(gameDetailOp);
		}

		((TextView) findViewById(R.id.topBarText)).setText(getString(R.string.multiNewGame,
				getString(app.jallalor.util.JallalorUtils.gameTypeName(getLocalSeatIndex()))));

		((TextView) findViewById(R.id.southName)).setText(getPlayerName(gameTable.southPlayer));
		ImageView placeholder = (ImageView) findViewById(R.id.southBot);
		// The south seat is drawn here directly, not through updateSeat, so it never gets kick,
		// bot or seat-change controls.
		if (gameTable.southPlayer.isBot())
			placeholder.setImageResource(R.drawable.bot);
		else
			placeholder.setImageResource(R.drawable.user_image);

		// The other three seats share updateSeat, with host rights given when the south player is
		// allowed.
		updateSeat(gameTable.northPlayer, gameTable.northReady,
				R.id.northReady,
				R.id.waitInvitedNorth,
				R.id.changeNorthSit,
				R.id.configureBotNorth,
				R.id.kickNorth,
				R.id.addBotNorth,
				R.id.setNorth,
				R.id.northPosition,
				R.id.northName,
				R.id.northBot,
				isSouthPlayerSeated());
		updateSeat(gameTable.eastPlayer, gameTable.eastReady,
				R.id.eastReady,
				R.id.waitInvitedEast,
				R.id.changeEastSit,
				R.id.configureBotEast,
				R.id.kickEast,
				R.id.addBotEast,
				R.id.setEast,
				R.id.eastPosition,
				R.id.eastName,
				R.id.eastBot,
				isSouthPlayerSeated());
		updateSeat(gameTable.westPlayer, gameTable.westReady,
				R.id.westReady,
				R.id.waitInvitedWest,
				R.id.changeWestSit,
				R.id.configureBotWest,
				R.id.kickWest,
				R.id.addBotWest,
				R.id.setWest,
				R.id.westPosition,
				R.id.westName,
				R.id.westBot,
				isSouthPlayerSeated());

		// When the local south seat is not allowed, the form is refilled from the table's own
		// rules object so it follows the server's values; the updating flag is true only while the
		// views are being refilled.
		if (gameTable.rules != null && !isSouthPlayerSeated() && rulesDetail != null) {
			final NetworkGameRules rules = gameTable.rules;

			rulesDetail.updating = true;
			rulesDetail.currentRules = rules;
			rulesDetail.updateViewsFromRules(rules);
			rulesDetail.updating = false;
		}

		// The start button is shown only to an allowed south player and is enabled only when
		// canStartGame holds.
		if (isSouthPlayerSeated()) {
			findViewById(R.id.startGame).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.startGame)).setText(R.string.StartOnlineGame);
			findViewById(R.id.startGame).setEnabled(canStartGame());
		} else
			findViewById(R.id.startGame).setVisibility(View.GONE);
	}

	public final void showToast(int resId) {
		Toast toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		// The toast is centred and pushed down by 10 dp.
		toast.setGravity(Gravity.CENTER, 0, JallalorUtils.dpToPx(10, this));
		toast.show();
	}

	// Shows the toasts posted to the handler
	@Override
	public boolean handleMessage(Message msg) {
		// Message 999 carries the gravity in arg1 and the text in obj; any other code returns
		// false, so the Handler falls back to its own handleMessage.
		switch (msg.what) {
			case 999: {
				String playerName = (String) msg.obj;
				showToastWithGravity(msg.arg1, playerName);
				return true;
			}
			default:
				return false;
		}
	}

	/**
	 * Shows a short toast with the given gravity.
	 */
	public final void showToastWithGravity(final int gravity, final String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, 0, JallalorUtils.dpToPx(10, this));
		toast.show();
	}

	/**
	 * The tab argument is ignored: the visible state of the player tab decides which tab is shown
	 * next.
	 */
	public void handleSwipeDetailsRules(View tab) {
		View currentTab = findViewById(R.id.serverGameDetailPlayerTab);
		if (currentTab != null && currentTab.getVisibility() == View.VISIBLE)
			handleGameDetailTab(findViewById(R.id.serverGameDetailRulesTab));
		else
			handleGameDetailTab(findViewById(R.id.serverGameDetailPlayerTab));
	}

	public final void showCenteredToast(String messag) {
		showToastWithGravity(Gravity.CENTER, messag);
	}

	/**
	 * Switches the detail screen to the given tab only when it is hidden, and swaps the rules icon
	 * to match. Opening the rules tab also refills the form from the table's current rules, with
	 * updating set only around the refill.
	 */
	public void handleGameDetailTab(View tt) {
		if (tt != null && getGameState() != null) {
			if (tt.getId() == R.id.serverGameDetailPlayerTab) {
				if (findViewById(R.id.serverGameDetailPlayerTab).getVisibility() != View.VISIBLE) {
					((ImageView) findViewById(R.id.showRulesMenu)).setImageResource(android.R.drawable.ic_menu_preferences);
					findViewById(R.id.serverGameDetailRulesTab).setVisibility(View.GONE);
					findViewById(R.id.serverGameDetailPlayerTab).setVisibility(View.VISIBLE);
				}
			} else if (tt.getId() == R.id.serverGameDetailRulesTab) {
				if (findViewById(R.id.serverGameDetailRulesTab).getVisibility() != View.VISIBLE) {
					((ImageView) findViewById(R.id.showRulesMenu)).setImageResource(R.drawable.server_players_icon);
					findViewById(R.id.serverGameDetailPlayerTab).setVisibility(View.GONE);
					findViewById(R.id.serverGameDetailRulesTab).setVisibility(View.VISIBLE);

					RulesFormListener ruleForm = rulesDetail;
					// Reads the table's live rules, not the copy made when the form was built.
					final NetworkGameRules rules = getGameState().rules;

					ruleForm.updating = true;
					ruleForm.currentRules = rules;
					ruleForm.updateViewsFromRules(rules);
					ruleForm.updating = false;
				}
			}
		}
	}

	/**
	 * Any open dialog is closed before the table check, so a missing table still closes it; any
	 * failure is logged and no message dialog is shown.
	 */
	public void handleOpenMessage(View touchedView) {
		try {
			dismissDialog();
			if (getGameState() == null)
				return;

			GameMessageDialog gmd =
					new GameMessageDialog(this, DialogTheme.ThemeHoloTransparent, false, 1);
			gmd.activityRef = new WeakReference<>(this);
			showManagedDialog(gmd);
		} catch (Exception exc) {
			Log.e("JallalorInternetActivity", "CANNOT SEND MESSAGE", exc);
		}
	}

	public boolean isLocalNetwork() {
		return false;
	}

	public abstract void startOnlineGame();

	public abstract void cancelGame();

	/**
	 * Finds the player on the seat that holds the touched view. A bot is kicked at once without a
	 * ban, while a human needs confirmation through KickPlayerDialog.
	 */
	public void handleKick(View touchedView) {
		GameTable gameTable = getGameState();
		Player playerNamePanel = null;
		if (gameTable != null) {
			int parentId = ((ViewGroup) touchedView.getParent()).getId();
			if (parentId == R.id.east)
				playerNamePanel = gameTable.eastPlayer;
			else if (parentId == R.id.west)
				playerNamePanel = gameTable.westPlayer;
			else if (parentId == R.id.north)
				playerNamePanel = gameTable.northPlayer;
			else if (parentId == R.id.south)
				playerNamePanel = gameTable.southPlayer;
		}
		if (playerNamePanel != null) {

			if (playerNamePanel.isBot())
				kickPlayer(getPlayerSide(touchedView), false);
			else {
				String playerKey = getPlayerSide(touchedView);
				KickPlayerDialog dlg =
						new KickPlayerDialog(this, DialogTheme.ThemeHoloTransparent, true);
				dlg.activityRef = new WeakReference<>(this);
				dlg.player = playerNamePanel;
				dlg.playerKey = playerKey;
				showManagedDialog(dlg);
			}
		}
	}

	/**
	 * Adds a banner ad to the detail container when ads are enabled and there is room: portrait
	 * with a display height over 600 pixels, or a screen size check passing regardless of
	 * orientation.
	 */
	public final void adjustDetailLayout() {
		if (AdsManager.hasAds()) {
			final View rulesContainer = findViewById(R.id.serverGameDetailContainer);
			if (rulesContainer != null &&
					(!app.jallalor.util.JallalorUtils.isLandscape(this)
							&& getApplicationContext().getResources().getDisplayMetrics().heightPixels > 600
							|| app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(3, this))) {
				// The ad height comes in dp and is converted to pixels for both the ad's layout
				// params and the start bar's margin.
				final int adHeightDp = (int) AdsManager.getAdHeight(this);
				final int adHeight = JallalorUtils.dpToPx(adHeightDp, this);
				final RelativeLayout.LayoutParams adLayoutParam =
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adHeight);

				adLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				adLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				AdsManager.createAds(this, (ViewGroup) findViewById(R.id.serverGameDetailContainer), adLayoutParam);
				((RelativeLayout.LayoutParams) findViewById(R.id.startButtonBar).getLayoutParams()).bottomMargin = adHeight;
			}
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		// Tooltip text: showGameDetails while the player tab is visible, updateRules when the
		// rules tab is visible and south is allowed, otherwise showRules.
		if (view.getId() == R.id.showRulesMenu) {
			// show tooltip
			int res = R.string.showRules;
			View playerTab = findViewById(R.id.serverGameDetailPlayerTab);
			if (playerTab != null && playerTab.getVisibility() == View.VISIBLE)
				res = R.string.showGameDetails;
			else if (isSouthPlayerSeated())
				res = R.string.updateRules;
			JallalorUtils.showToastNearView(view, res);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.closeGame)
			closeGame();
		else if (viewId == R.id.startGame)
			startOnlineGame();
		else if (viewId == R.id.topBarIconContainer)
			toggleTopBarMenu();
	}

	public abstract void closeGame();

	public abstract void sendPrivateMessage(String playerKey, String message);

	public abstract void sendMessageToAll(String message);

	public abstract void configureBot(String playerKey, AIConfiguration aiConfiguration);

	/**
	 * Any of the four views of a seat, whether avatar, position, name or configure button, opens
	 * the AI dialog for that seat with its configuration from the table rules; touches on south
	 * views do nothing.
	 */
	public void handleConfigureBot(View touchedView) {
		GameTable gameTable = getGameState();
		if (gameTable != null) {
			int touchedViewId = touchedView.getId();
			if (touchedViewId == R.id.eastBot ||
					touchedViewId == R.id.eastPosition ||
					touchedViewId == R.id.eastName ||
					touchedViewId == R.id.configureBotEast) {
				showAiConfigDialog(gameTable.eastPlayer.getPlayerId(), gameTable.rules.getEastAIConfiguration());
			} else if (touchedViewId == R.id.westBot ||
					touchedViewId == R.id.westPosition ||
					touchedViewId == R.id.westName ||
					touchedViewId == R.id.configureBotWest) {
				showAiConfigDialog(gameTable.westPlayer.getPlayerId(), gameTable.rules.getWestAIConfiguration());
			} else if (touchedViewId == R.id.northBot ||
					touchedViewId == R.id.northPosition ||
					touchedViewId == R.id.northName ||
					touchedViewId == R.id.configureBotNorth) {
				showAiConfigDialog(gameTable.northPlayer.getPlayerId(), gameTable.rules.getNorthAIConfiguration());
			}
		}
	}

	/**
	 * Closes this class's popup, then lets the base class close its own.
	 */
	public final void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		super.dismissPopup();
	}

	/**
	 * Closes the dialog shown through displayDialog, if any.
	 */
	public final void dismissDialog() {
		// currentDialog is cleared even when dismiss throws, so a broken dialog is never kept as
		// the current one.
		try {
			if (currentDialog != null && currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
		} catch (Exception e) {
			Log.w("JallalorInternetActivity", "Cannot close dialog", e);
		}
		currentDialog = null;
	}

	public final boolean isDialogShowing() {
		return currentDialog != null && currentDialog.isShowing();
	}

	/**
	 * A help text in a popup below anchor, shifted by x and y dp; a touch closes it.
	 */
	public final void showPopup(View anchor, String message, int x, int y) {
		// Any earlier popup is closed first, so popupWindow holds at most one popup.
		dismissPopup();
		TextView text = new TextView(this);
		text.setText(message);
		ViewCompatHelper.setTextAppearanceSafely(text, R.style.PopupMessageHelpStyle);
		popupWindow = new PopupWindow(this);
		popupWindow.setContentView(text);
		popupWindow.setBackgroundDrawable(ViewCompatHelper.getDrawableCompat(this, R.drawable.name));
		// Outside touches are passed to the popup, so a tap elsewhere closes it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The x and y offsets are given in dp and converted to pixels here.
		popupWindow.showAsDropDown(anchor, JallalorUtils.dpToPx(x, this), JallalorUtils.dpToPx(y, this));
	}

	public void showStatusMessage(int messageId) {
		showCenteredToast(getString(messageId));
	}

	/**
	 * Closes the popups and dialogs of the lobby before the game table is shown.
	 */
	public final void prepareView() {
		// Popup first, then the managed dialog, then the waiting dialog: all three must be gone
		// before the content view is replaced.
		dismissPopup();
		dismissDialog();
		dismissWaitingDialog();
	}

	/**
	 * Shows the table once per game: the manager asks again until the in-game thread runs.
	 */
	public final void showGameScreen() {
		if (!isGameRunning()) {
			prepareView();
			// Setting the in-game layout drops the lobby views, so any form or popup tied to them
			// must already be closed.
			setContentView(R.layout.ingame);
		}
	}

	public void handleHelpRules(View touchedView) {
		// Maps a touched AI label to its help text; an id not in this chain leaves descriptionId
		// at -1 and nothing is shown.
		int id = touchedView.getId();
		int descriptionId = -1;
		if (id == R.id.lonelyCardLabel)
			descriptionId = R.string.aiLonelyCardLabel;
		else if (id == R.id.aiCallLabel)
			descriptionId = R.string.aiCallHelp;
		else if (id == R.id.riskyStart)
			descriptionId = R.string.pref_start_risky_sum;
		else if (id == R.id.aiAlwaysStartTrumpWhenTeammateTookLabel)
			descriptionId = R.string.aiAlwaysStartTrumpWhenTeammateTookHelp;
		else if (id == R.id.aiShouldFollowCallOnlyIfAsIsAnnouncedLabel)
			descriptionId = R.string.aiShouldFollowCallOnlyIfAsIsAnnouncedHelp;
		else if (id == R.id.aiShouldConsiderSecondTeammateAnnounceAs90Label)
			descriptionId = R.string.aiShouldConsiderSecondTeammateAnnounceAs90Help;
		else if (id == R.id.aiShouldStartWithTrumpWhenTeammateBet80Label)
			descriptionId = R.string.aiShouldStartWithTrumpWhenTeammateBet80Help;
		else if (id == R.id.aiAllowToOverTakeOn80WithAsThirdLabel)
			descriptionId = R.string.aiAllowToOverTakeOn80WithAsThirdHelp;
		else if (id == R.id.aiAllowToBet90OrMoreWithout34Label)
			descriptionId = R.string.aiAllowToBet90OrMoreWithout34Help;
		else if (id == R.id.aiShouldStartSmallTrumpIfTeammateHasNineLabel)
			descriptionId = R.string.aiShouldStartSmallTrumpIfTeammateHasNineHelp;
		else if (id == R.id.aiShouldAnnounceLonelyNineLabel)
			descriptionId = R.string.aiShouldAnnounceLonelyNineHelp;

		if (descriptionId != -1) {
			dismissPopup();
			// The help popup is placed 20 dp right of and 20 dp below the label.
			showPopup(touchedView, getString(descriptionId), 20, 20);
		}
	}

	public void handleScoreMenuMore(View view) {
	}

	public abstract void sendChatMessage(String message, String playerKey);

	// Ban list is stored as "key||value" entries separated by ":::"
	public final Map getBanList() {
		// The preference is split on ":::" into entries and each entry on "||" into key and value.
		// An entry with no "||" throws, and the catch then replaces the whole map with an empty
		// one, dropping the entries already parsed.
		try {
			if (banList == null) {
				String[] entries = getStringPreference("multiPlayerBanList", "").split(":::");
				final HashMap rRtn = new HashMap();
				for (String entry : entries) {
					String[] parts = entry.split("\\|\\|");
					rRtn.put(parts[0], parts[1]);
				}
				banList = rRtn;
			}
		} catch (Exception me) {
			banList = new HashMap();
		}
		return banList;
	}

	public abstract void refreshPlayers();

	public abstract Connection getServerConnection();

	public abstract GameTable getGameState();

	/**
	 * Computed once per instance and cached. A signed-in games account id wins; otherwise the
	 * stored id is used, with the device's ANDROID_ID as its default. The chosen value is always
	 * written back, so the fallback id stays stable across launches until a signed-in id replaces
	 * it.
	 */
	public String getOnlinePlayerId() {

		if (onlinePlayerId == null) {
			String localId;

			try {
				BaseGamesManager gameClient = getGamesManager(true);
				// With no games manager or no sign-in the id stays null and the stored fallback
				// below is used.
				if (gameClient != null && gameClient.isSignedIn())
					localId = gameClient.getCurrentPlayerId();
				else
					localId = null;
			} catch (Exception ex) {
				Log.w("AbstractGameActivity", "Cannot get google player Id");
				localId = null;
			}

			onlinePlayerId = localId;

			if (localId == null) {
				String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

				onlinePlayerId = getStringPreference("OnlinePlayerId_", android_id);
			}
			saveStringPreference("OnlinePlayerId_", onlinePlayerId);
		}

		return onlinePlayerId;
	}

	public abstract int getLocalSeatIndex();

	public abstract String getPlayerName(Player player);

	public abstract String getPlayerLabel(Player player);

	/**
	 * True when a table exists and its south player passes isPlayerAllowed; this decides host
	 * rights in updateSeat and the start button's visibility.
	 */
	public final boolean isSouthPlayerSeated() {
		return getGameState() != null && isPlayerAllowed(getGameState().southPlayer);
	}

	public abstract boolean isPlayerAllowed(Player player);

	public abstract void kickPlayer(String side, boolean banPlayer);

	public abstract void toggleTopBarMenu();

	@Override
	public void onResume() {
		super.onResume();
		// Re-runs the ad layout on resume; it only acts when the detail container is present.
		adjustDetailLayout();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Application-wide resources are released every time the activity stops.
		getJallalorApplication().releaseResources();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// A managed dialog is not kept across a pause.
		dismissDialog();
	}

	/**
	 * Sets one seat row's controls from its player: host rights decide the kick, change-seat and
	 * add-bot buttons, and isPlayerAllowed decides whether the ready box can be toggled.
	 */
	public final void updateSeat(
			Player player,
			boolean playerReady,
			int readyCheckboxId,
			int waitFriendReadyId,
			int changeSeatButtonId,
			int configureBotButtonId,
			int kickButtonId,
			int addBotButtonId,
			int setPlayerButtonId,
			int avatarId,
			int playerNameId,
			int botAvatarId,
			boolean hostPlayer) {
		// Empty seat: a host sees the add-bot button and others see the take-seat button, never
		// both; the name shows the empty label and nothing in the row is clickable.
		if (player == null) {
			findViewById(kickButtonId).setVisibility(View.GONE);
			findViewById(configureBotButtonId).setVisibility(View.GONE);
			if (hostPlayer)
				findViewById(addBotButtonId).setVisibility(View.VISIBLE);
			else
				findViewById(addBotButtonId).setVisibility(View.GONE);
			if (!hostPlayer)
				findViewById(setPlayerButtonId).setVisibility(View.VISIBLE);
			else
				findViewById(setPlayerButtonId).setVisibility(View.GONE);

			findViewById(changeSeatButtonId).setVisibility(View.GONE);

			findViewById(botAvatarId).setClickable(false);
			findViewById(avatarId).setClickable(false);
			findViewById(playerNameId).setClickable(false);
			findViewById(readyCheckboxId).setEnabled(false);
			((CheckBox) findViewById(readyCheckboxId)).setChecked(false);
			((TextView) findViewById(playerNameId)).setText(R.string.serverGameEmpty);
			findViewById(botAvatarId).setVisibility(View.INVISIBLE);
		} else {
			findViewById(addBotButtonId).setVisibility(View.GONE);
			if (hostPlayer)
				findViewById(kickButtonId).setVisibility(View.VISIBLE);
			else
				findViewById(kickButtonId).setVisibility(View.GONE);
			findViewById(setPlayerButtonId).setVisibility(View.GONE);
			player.isBot();
			findViewById(waitFriendReadyId).setVisibility(View.GONE);
			findViewById(changeSeatButtonId).setVisibility(hostPlayer ? View.VISIBLE : View.GONE);
			((TextView) findViewById(playerNameId)).setText(getPlayerLabel(player));
			// Only an allowed player can change their own ready box; others see the server's flag
			// read-only.
			findViewById(readyCheckboxId).setEnabled(isPlayerAllowed(player));
			((CheckBox) findViewById(readyCheckboxId)).setChecked(playerReady);
			// The box shows the server's flag at once: its check animation is not replayed on each refresh.
			findViewById(readyCheckboxId).jumpDrawablesToCurrentState();

			ImageView placeholder = (ImageView) findViewById(botAvatarId);
			placeholder.setVisibility(View.VISIBLE);
			// A bot's avatar, position and name take clicks only when the bot is controllable,
			// i.e. its partner seat is allowed.
			if (player.isBot()) {
				findViewById(botAvatarId).setClickable(isPlayerControllable(player));
				findViewById(avatarId).setClickable(isPlayerControllable(player));
				findViewById(playerNameId).setClickable(isPlayerControllable(player));

				View configureView =
						findViewById(configureBotButtonId);
				// Inside this branch the player is a bot, so the button is visible when the bot is
				// controllable, hidden when its partner is a human, and visible otherwise.
				// Example: an east bot with a human west who is not allowed gets GONE.
				configureView.setVisibility(
						!player.isBot()
								? View.GONE
								: isPlayerControllable(player)
								? View.VISIBLE
								: (getPartner(player) != null && !getPartner
								(player).isBot())
								? View.GONE : View.VISIBLE);
			} else {
				findViewById(botAvatarId).setClickable(false);
				findViewById(avatarId).setClickable(false);
				findViewById(playerNameId).setClickable(false);
				findViewById(configureBotButtonId).setVisibility(View.GONE);
			}

			if (player.isBot())
				placeholder.setImageResource(R.drawable.bot);
			else
				placeholder.setImageResource(R.drawable.user_image);
		}
	}

	/**
	 * Returns the opposite seat's player, pairing north with south and east with west; null when
	 * there is no table or the player is not seated, compared by identity.
	 */
	private Player getPartner(Player player) {
		GameTable gameTable = getGameState();

		if (gameTable == null) return null;

		if (player == gameTable.northPlayer)
			return gameTable.southPlayer;
		else if (player == gameTable.southPlayer)
			return gameTable.northPlayer;
		else if (player == gameTable.eastPlayer)
			return gameTable.westPlayer;
		else if (player == gameTable.westPlayer)
			return gameTable.eastPlayer;

		return null;
	}

	// Other names that callers use for members of this class.
	public boolean canUpdateRules() {
		return canEditRules();
	}

	public String getServerConfig() {
		return getOnlinePlayerId();
	}

	public void showMessage(String message) {
		showCenteredToast(message);
	}

	public void showErrorMessage(String message) {
		showCenteredToast(message);
	}
}
