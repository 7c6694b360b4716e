/*
 * Runs the internet multiplayer screen: it connects to a game server, lists open tables, lets the
 * player create, join, seat or fill a table with bots, and hands back-key and menu events to an
 * in-game view once a game runs. Connection state lives in a GameHelper fragment, which holds the
 * NetworkAdminManager used for lobby requests and the NetworkIngameThread used during play. Most
 * actions read the manager's session id and the current table's name, wrap them in a task and pass
 * it to the manager's send method. The lobby list is kept in gameItems and shown through a
 * MapListAdapter on a pull-to-refresh list.
 */
package com.valtavik.jallalor.online;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ads.AdsManager;
import ads.AdsProvider;

import app.jallalor.dialog.CreateGameDialog;
import app.jallalor.dialog.GameMessageDialog;
import app.jallalor.dialog.NameInputDialog;
import app.jallalor.dispatch.ActivityAction;
import app.jallalor.ui2.JallalorUtils;
import app.jallalor.social.BaseGamesManager;
import menu.LayoutAction;
import multiplayer.GameHelper;
import app.jallalor.net.AddBotTask;
import app.jallalor.net.AdminCommandTask;
import app.jallalor.net.PlayerReadyTask;
import app.jallalor.net.ServerRequestTask;
import session.StartGameTask;
import tasks.TaskRunner;
import app.jallalor.ui.MapListAdapter;
import app.jallalor.ui.OnlineGameView;
import app.util.DialogTheme;
import app.util.ActionUtils;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.valtavik.jallalor.online.manager.NetworkIngameThread;
import com.jallalor.base.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import network.Connection;
import network.SocketConnection;

import server.AdminLink;
import server.GameLink;
import server.ServerState;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses can change the server address and the rule-edit and password options; the local
 * network activity is checked for by type here.
 */
public class JallalorInternetActivity extends AbstractMultiplayerJallalorActivity {
	/**
	 * Set in onCreate from the tag-registered fragment; most methods treat a null helper as "no
	 * manager" and return null or an empty label.
	 */
	public GameHelper multiplayerHelper;
	
	// adapters
	public ArrayList<Map<String, String>> gameItems;
	/**
	 * The adapter is built over the same gameItems list object, so refreshGameList clears and
	 * refills that list in place and then only notifies the adapter.
	 */
	public MapListAdapter gameListAdapter;
	
	/**
	 * The helper is fetched or created before anything else so that onStart and onResume can
	 * already read its manager.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		multiplayerHelper = findOrCreateHelperFragment();
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	public GameHelper getHelper() {
	   return multiplayerHelper;
   }
	/**
	 * Called when the activity is finished
	 */
	@Override
	public void onDestroy() {
		this.dismissPopup();
		// Both list references are cleared under the activity's lock so no later refresh touches
		// an adapter bound to a dead view.
		synchronized (this) {
			gameItems = null;
			gameListAdapter = null;
		}
		super.onDestroy();
		// The interstitial listener is removed after super.onDestroy so the shared ads provider
		// stops calling back into this activity.
		AdsProvider provider = AdsManager.adsManager;
		if (provider != null) {
			provider.cleanOnInterstitialLoadedListener();
		}
	}
	
	/**
	 * Reconnects and redraws whatever screen matches the manager's state, but only once the player
	 * has an online name; without one nothing is started here and onStart asks for a name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AdsManager.loadInterstitialAds(this, true);
		// Both server flags are turned off on every resume, before any connection is opened.
		ServerState.enableAckMessage = false;
		ServerState.cleanerEnabled = false;
		String playerName = getPlayerOnlineName();
		if (!TaskRunner.isBlank(playerName)) {
			multiplayerHelper.playerName = playerName;
			// connect() replaces the helper's manager, so the getOnlineManager call below returns
			// the newly started one.
			if (!isManagerConnected()) {
				connect();
			}
			final NetworkAdminManager onlineManager = getOnlineManager();
			if (onlineManager != null) {
				if (onlineManager.getCurrentGame() != null) {
					if (getGameController() != null) {
						NetworkIngameThread gameController = getGameController();
						// When a game is running and its writer socket is still open, the in-game
						// screen is left untouched; a closed socket or any error while checking
						// falls through to a detail refresh.
						try {
							if (gameController.writer.isConnected() && !gameController.writer.isClosed()) {
								return;
							}
						} catch (Exception e) {
							Log.w("JallalorMultiIngame", "Error checking is connected");
						}
					}
					refreshGameDetail();
				} else {
					// refresh game list
					refreshGameList(new ArrayList<GameTable>(0));
				}
			}
		}
	}

	public boolean hasNetworkPermission() {
		return ActionUtils.isEnabled(this, true);
	}
	
	/**
	 * Back is offered to the ads provider first, but its answer is only logged and never consumes
	 * the key.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back
			boolean backPressed = false;
			AdsProvider provider = AdsManager.adsManager;
			if (provider != null) {
				backPressed = provider.onBackPressed(this);
			}
			if (backPressed) {
				Log.i("JallalorInternetActivity", "Back pressed on Ads");
			}
			// During a game the in-game view decides what back means, and the key is always
			// consumed.
			if (isGameRunning()) {
				NetworkIngameThread gameController = getGameController();
				if (gameController != null && gameController.gameView != null) {
					gameController.gameView.handleBack();
				}
				return true;
			} else {
				// On the table detail screen back reconnects the manager instead of finishing the
				// activity.
				View detailView = super.findViewById(R.id.serverGameDetailContainer);
				if (detailView != null) {
					NetworkAdminManager onlineManager = getOnlineManager();
					if (onlineManager != null) {
						onlineManager.reconnect();
					}
					return true;
				}
				// On the lobby list the helper is reset, and the key still goes on to the default
				// handling.
				detailView = super.findViewById(R.id.gameServerList);
				if (detailView != null) {
					getHelper().reset();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public NetworkAdminManager getOnlineManager() {
		return multiplayerHelper == null ? null : multiplayerHelper.onlineManager;
	}
	
	/**
	 * Creates or finds the {@link GameHelper}.
	 */
	public GameHelper findOrCreateHelperFragment() {
		FragmentManager fm = getSupportFragmentManager();
		GameHelper helper = (GameHelper) fm.findFragmentByTag("InternetMultiplayerGameHelperFragment");
		if (helper == null) {
			helper = new GameHelper();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(0, helper, "InternetMultiplayerGameHelperFragment").commit();
		}
		return helper;
	}

	@Override
	public final String getPlayerLabel(Player player) {
		return multiplayerHelper != null ? multiplayerHelper.formatPlayerLabel(player) : "";
	}
	
	@Override
	public String getPlayerName(Player player) {
		return getPlayerLabel(player);
	}
	
	/**
	 * Closes the current game
	 */
	@Override
	public void refreshPlayers() {
		Log.d("JallalorInternetActivity", ">>> CloseCurrentGame");
		multiplayerHelper.closeCurrentGame();
	}
	
	@Override
	public final GameTable getGameState() {
		return getOnlineManager() != null ? getOnlineManager().getCurrentGame() : null;
	}
	
	@Override
	public final void toggleTopBarMenu() {
		NetworkAdminManager onlineManager = getOnlineManager();
		if (onlineManager != null && onlineManager.getCurrentGame() != null) {
			refreshPlayers();
		} else {
			finish();
		}
	}
	
	/**
	 * Returns the debug IP only when both debug switches are on; for example showDebugPrefs true
	 * and debugLocalMultiLink false still gives the fixed host name, and an unset debugLocalIP
	 * gives an empty string.
	 */
	public String getServerHost() {
		String playerIP = getBooleanPreference("showDebugPrefs", false) && getBooleanPreference("debugLocalMultiLink", false) ? getStringPreference("debugLocalIP", "") : "game-server.example";
		return playerIP;
	}
	
	public final boolean isManagerConnected() {
		final NetworkAdminManager onlineManager = getOnlineManager();
		return onlineManager != null && onlineManager.isSocketOpen();
	}
	
	public final boolean isConnecting() {
		final NetworkAdminManager onlineManager = getOnlineManager();
		return onlineManager != null && onlineManager.connecting;
	}

	/**
	 * Without network permission a message is shown and the controls are refreshed so the retry
	 * button reflects the failure; no manager is created.
	 */
	public void connect() {
		if (!hasNetworkPermission()) {
			showMessage(getNetworkDisabledMessage());
			updateControlStates();
			return;
		}
		GameHelper helper = this.multiplayerHelper;
		// The helper is reset before a fresh manager is created, then the new manager is started.
		helper.reset();
		helper.onlineManager = helper.createOnlineManager();
		getOnlineManager().start();
	}
	
	/**
	 * Returns -1 without a current game, the table's gameType parsed as an integer otherwise, and
	 * 1 when that text is not a number; for example "2" gives 2 and "x" gives 1.
	 */
	@Override
	public final int getLocalSeatIndex() {
		GameTable game = getGameState();
		if (game == null) {
			return -1;
		}
		try {
			return Integer.parseInt(game.gameType);
		} catch (Exception e) {
			Log.d("BelGameUtils", "Error parsing game type");
			return 1;
		}
	}
	
	@Override
	public final boolean isPlayerAllowed(Player player) {
		// Only the player whose id equals this device's online player id passes; a null player
		// never does.
		return player != null && getOnlinePlayerId().equals(player.getPlayerId());
	}

	public void refreshControls() {
		updateControlStates();
	}

	/**
	 * The create controls follow the connection: enabled, clickable and visible only while the
	 * manager's socket is open.
	 */
	public void updateControlStates() {
		View menuView = super.findViewById(R.id.createGameMenu);
		if (menuView != null) {
			menuView.setEnabled(isManagerConnected());
			menuView.setClickable(isManagerConnected());
		}
		View createButton = super.findViewById(R.id.createGameButton);
		if (createButton != null) {
			createButton.setEnabled(isManagerConnected());
			createButton.setClickable(isManagerConnected());
			createButton.setVisibility(isManagerConnected() ? View.VISIBLE : View.GONE);
		}
		View refreshButton = super.findViewById(R.id.refreshConnection);
		if (refreshButton != null) {
			// Retry is usable only when neither connected nor connecting, so a second connect
			// cannot start mid-attempt, yet it stays visible while a connect is pending.
			refreshButton.setEnabled(!isManagerConnected() && !isConnecting());
			refreshButton.setClickable(!isManagerConnected() && !isConnecting());
			refreshButton.setVisibility(!isManagerConnected() ? View.VISIBLE : View.GONE);
		}
		PullToRefreshListView pullToRefreshView = (PullToRefreshListView) super.findViewById(R.id.gameServerList);
		if (pullToRefreshView != null) {
			pullToRefreshView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			// end a pending refresh
			if (pullToRefreshView.isRefreshing()) {
				pullToRefreshView.onRefreshComplete();
			}
		}
	}

	@Override
	public final void addMenuItems(LinearLayout layout, int type) {
		// Type 1 builds the in-game menu and type 2 the lobby menu; any other type adds nothing.
		switch (type) {
			case 1:
				// Pause or continue is offered only on a local network, and its label follows the
				// server's paused state.
				if (isLocalNetwork()) {
					layout.addView(super.createMenuItem(ServerState.isPaused() ? R.string.continueGame : R.string.pauseGame, new ActivityAction(this, 8)));
				}
				layout.addView(super.createMenuItem(R.string.exit, new ActivityAction(this, 7)));
				break;
			case 2:
				layout.addView(super.createMenuItem(R.string.changeName, new ActivityAction(this, 6)));
				LayoutAction sendMessageAction = new LayoutAction(this, 2);
				// The send-message and default-rules actions hold the menu layout weakly, so an
				// open action does not keep the layout alive.
				sendMessageAction.layoutRef = new WeakReference<>(layout);
				layout.addView(super.createMenuItem(R.string.sendMessage, sendMessageAction));
				final View detailView = super.findViewById(R.id.serverGameDetailRulesTab);
				// Set-default-rules appears only outside a game, with rules loaded and the rules
				// tab on screen.
				if (!isGameRunning() && rulesDetail != null && detailView != null && detailView.isShown()) {
					LayoutAction defaultRulesAction = new LayoutAction(this, 1);
					defaultRulesAction.layoutRef = new WeakReference<>(layout);
					layout.addView(super.createMenuItem(R.string.setDefaultRules, defaultRulesAction));
				}
				break;
		}
	}
	
	/**
	 * Creates the default network rules for the given game type
	 */
	public NetworkGameRules createDefaultRules(int gameTypeIndex) {
		NetworkGameRules rules = new NetworkGameRules();
		app.jallalor.util.JallalorUtils.loadRules(this, gameTypeIndex, rules);
		rules.setGiveAdv(0);
		rules.setOptimizeDeal(false);
		rules.setPlayerActionTimeout(getIntSetting(10, "_defaultPlayerActionTimeout_"));
		rules.setTempoTime(250);
		rules.setEndRoundTimeout(getIntSetting(15, "_scoreTimeout_"));
		return rules;
	}
	
	@Override
	public boolean canEditRules() {
		// Only the internet variant lets rules be edited; the local network subclass is refused.
		return !(this instanceof JallalorLocalNetworkActivity);
	}

	public void showCreateGameMenu() {
		JallalorUtils.setVisibility(super.findViewById(R.id.createGameMenu), View.VISIBLE);
	}
	
	public String getNetworkDisabledMessage() {
		return getString(R.string.NetworkNotEnabled);
	}
	
	@Override
	public final void onStart() {
        super.onStart();
        if (getOnlineManager() == null) {
        	setupGameListView();
        	// hide create game button
        	JallalorUtils.setVisibility(super.findViewById(R.id.createGameMenu), View.GONE);
        }
        
        String playerName = getPlayerOnlineName();
        // A null or empty online name opens the name dialog, which holds this activity weakly.
        if (playerName == null || "".equals(playerName)) {
        	NameInputDialog dialog = new NameInputDialog(this, DialogTheme.ThemeHoloTransparent, false, 0);
        	dialog.ownerRef = new WeakReference<>(this);
        	dialog.show();
        }
	}

    /**
     * The error code is not used; every failure shows the same centered toast and resets the
     * controls.
     */
    public void onConnectionFailed(int error) {
		showToastWithGravity(Gravity.CENTER, getString(R.string.NetworkCannotConnectSocket));
		updateControlStates();
	}

	// event handlers
	public void handleReConnect(View view) {
		connect();
	}

	/**
	 * Moves a seated player one seat on: north to east, east to west, west to north; any other
	 * side gives null, and nothing is sent.
	 */
	public void handleGoBottom(View v) {
		String playerId = getPlayerSide(v);
		String servicePointToGo = "north".equals(playerId) ? "east" : "east".equals(playerId) ? "west" : "west".equals(playerId) ? "north" : null;
		if (servicePointToGo != null && getOnlineManager() != null) {
			final NetworkAdminManager onlineManager = getOnlineManager();
			final GameTable game = onlineManager.currentGame;
			if (game != null) {
				// The request carries the session id, table name, current side and target side,
				// and is sent only while a table is current.
				ServerRequestTask task = new ServerRequestTask(0);
				task.managerRef = new WeakReference<>(onlineManager);
				task.firstArg = onlineManager.sessionId;
				task.secondField = game.tableName;
				task.secondArg = playerId;
				task.thirdArg = servicePointToGo;
				onlineManager.send(task);
			}
		}
	}
	
	public void handleHelpToPlay(View view) {
	}

	public void handleCreateGame(View view) {
		try {
			CreateGameDialog dialog = new CreateGameDialog(this, DialogTheme.ThemeHoloTransparent, false);
			dialog.activityRef = new WeakReference<>(this);
			// Password protection is offered only outside the local network subclass.
			dialog.passwordEnabled = !(this instanceof JallalorLocalNetworkActivity);
			dialog.show();
		} catch (Exception e) {
			Log.e("JallalorInternetActivity", "CANNOT CREATE GAME", e);
		}
	}
	
	public void handleCreateGameMenuMore(View v) {
		// Popup type 2 is the lobby menu built by addMenuItems; it opens just below the button,
		// shifted up by 10 dp.
		PopupWindow puw = createPopupWindow(this, 2, android.R.color.background_dark);
		configurePopup(puw, "MENU");
		puw.showAsDropDown(v, 0, -JallalorUtils.dpToPx(10, this));
	}
	
	/**
	 * Asks for a bot name for the seat on the clicked view, prefilled with "Bot " plus the side,
	 * for example "Bot east".
	 */
	public void handleBot(View v) {
		String side = getPlayerSide(v);
		if (side != null) {
			String message = "Bot " + side;
			try {
				GameMessageDialog dialog = new GameMessageDialog(this, DialogTheme.ThemeHoloTransparent, false, 0);
				dialog.activityRef = new WeakReference<>(this);
				dialog.selector = side;
				dialog.payload = message;
				dialog.show();
			} catch (Exception e1) {
				Log.e("JallalorInternetActivity", "Cannot create bot name dialog");
				sendChatMessage(side, message);
			}
		}
	}
	
	/**
	 * Adds a bot to the given seat: it builds an AIConfiguration from the stored AI rules and
	 * sends it with the bot name in an AddBotTask.
	 */
	@Override
	public final void sendChatMessage(final String side, String message) {
		final NetworkAdminManager onlineManager = getOnlineManager();
		if (onlineManager != null) {
			AIConfiguration aiConf = new AIConfiguration();
			aiConf.setAiVersion(1);
			boolean stephRule = app.jallalor.util.JallalorUtils.getBooleanRule(this, "dontMakeTeammateCut", false);
			boolean overTakeOn80 = app.jallalor.util.JallalorUtils.getBooleanRule(this, "allowToOverTakeOn80WithAsThird", false);
			boolean smallTrumpIfNine = app.jallalor.util.JallalorUtils.getBooleanRule(this, "shouldStartSmallTrumpIfTeammateHasNine", false);
			boolean bet90Without34 = app.jallalor.util.JallalorUtils.getBooleanRule(this, "allowToBet90OrMoreWithout34", false);
			boolean answerTMAsThird = app.jallalor.util.JallalorUtils.getBooleanRule(this, "shouldOnlyAnnounceAsOnThirdTurn", true);
			boolean announceNtTmBet80 = app.jallalor.util.JallalorUtils.getBooleanRule(this, "shouldStartWithTrumpWhenTeammateBet80", false);
			boolean teammate90 = app.jallalor.util.JallalorUtils.getBooleanRule(this, "shouldConsiderSecondTeammateAnnounceAs90", true);
			boolean announceIfFirst4 = app.jallalor.util.JallalorUtils.getBooleanRule(this, "shouldStartAtTrumpIfTeammateTook", true);
			boolean announceLonely9 = app.jallalor.util.JallalorUtils.getBooleanRule(this, "shouldAnnounceLonelyNine", true);
			boolean followCutOnlyIfAnnounced = app.jallalor.util.JallalorUtils.getBooleanRule(this, "shouldFollowCallOnlyIfAnnounced", true);
			int aiCallConf = app.jallalor.util.JallalorUtils.getIntRule(this, "AICallConf", 0);
			int aiTASACallConfig = app.jallalor.util.JallalorUtils.getIntRule(this, "AITASACallConf", 1);
			boolean higherTrumpGuard = app.jallalor.util.JallalorUtils.getBooleanRule(this, "shouldStartHigherTrump", false);
			boolean announceGuardOn110 = app.jallalor.util.JallalorUtils.getBooleanRule(this, "shouldAnnounceAcesIfAnnounceIs110Ormore", false);
			boolean classicMaster = app.jallalor.util.JallalorUtils.getBooleanRule(this, "offensiveMode", false);
			int aiBetMethod = app.jallalor.util.JallalorUtils.getIntRule(this, "aiBetMethod", 0);
			int lonelyJallalor = app.jallalor.util.JallalorUtils.getIntRule(this, "lonelyJallalorCard", 3);
			int aiLevel = app.jallalor.util.JallalorUtils.getIntRule(this, "AITeammateLevel", 2);
			// The network-specific value wins; -1 marks it unset and falls back to the general
			// preference, which defaults to 1.
			int minTmClassic = getIntPreference(-1, "Net_" + "minTeammateOffensiveValue_");
			if (minTmClassic == -1) {
				minTmClassic = getIntPreference(1, "minTeammateOffensiveValue_");
			}
			boolean announceBoth90IfNt = app.jallalor.util.JallalorUtils.getBooleanRule(this, "shouldAnnounceTwoAcesWithNoTrump", false);
			boolean supportNoOverBetIfNt = getBooleanPreference("dontOverBetOn90WithoutTrump", false);
			aiConf.setPreferToPlayMaster(true);
			aiConf.setAllowToOverTakeOn80WithAsThird(overTakeOn80);
			aiConf.setShouldStartSmallTrumpIfTeammateHasNine(smallTrumpIfNine);
			aiConf.setAllowToBet90OrMoreWithout34(bet90Without34);
			aiConf.setShouldOnlyAnnounceAsOnThirdTurn(answerTMAsThird);
			aiConf.setShouldStartWithTrumpWhenTeammateBet80(announceNtTmBet80);
			aiConf.setShouldConsiderSecondTeammateAnnounceAs90(teammate90);
			aiConf.setShouldStartWithTrumpWhenTeammateBet80(announceNtTmBet80);
			aiConf.setShouldStartAtTrumpIfTeammateTook(announceIfFirst4);
			aiConf.setShouldAnnounceLonely9(announceLonely9);
			aiConf.setShouldFollowCallOnlyIfAnnounced(followCutOnlyIfAnnounced);
			aiConf.setCallManagement(aiCallConf);
			aiConf.setTASACallManagement(aiTASACallConfig);
			aiConf.setAiLevel(aiLevel);
			aiConf.setShouldStartHigherTrump(higherTrumpGuard);
			aiConf.setLonelyJallalor(lonelyJallalor);
			aiConf.setShouldAnnounceAcesIfAnnounceIs110Ormore(announceGuardOn110);
			// The stored value is scaled by 4; for example a stored 2 becomes 8.
			aiConf.setMinClassicOffensive(minTmClassic * 4);
			aiConf.setStephanoiseCoincheAnnounceTwoAcesWithNoTrump(announceBoth90IfNt);
			aiConf.setShouldNotMakeTeammateCut(stephRule);
			aiConf.setDontOverBetOn90WithoutTrump(supportNoOverBetIfNt);
			// Bet methods 2, 3 and 4 each switch on one bet configuration; offensive mode is
			// applied only with method 4, and other values keep the defaults.
			if (aiBetMethod == 2) {
				aiConf.setMasterTrumpBetConfiguration(true);
			} else if (aiBetMethod == 3) {
				aiConf.setAcesBetConfiguration(true);
			} else if (aiBetMethod == 4) {
				aiConf.setOddAndPairBetConfiguration(true);
				aiConf.setOffensiveMode(classicMaster);
			}
			// With no current table the player list is refreshed instead, and no bot is added.
			if (onlineManager.getCurrentGame() == null) {
				onlineManager.updatePlayerList();
			} else {
				// The task gets the session id, the table name, the bot name taken from message
				// and the seat taken from side.
				AddBotTask task = new AddBotTask();
				task.managerRef = new WeakReference<>(onlineManager);
				task.gameId = onlineManager.sessionId;
				task.playerId = onlineManager.currentGame.tableName;
				task.botName = message;
				task.seat = side;
				task.aiConfig = aiConf;
				onlineManager.send(task);
			}
		}
	}

	@Override
	public final void sendMessageToAll(final String message) {
		final NetworkAdminManager onlineManager = getOnlineManager();
		// Chat goes out only while a table is current; outside a game the message is dropped.
		if (onlineManager != null && onlineManager.getCurrentGame() != null) {
			onlineManager.sendChatMessage(message, "all");
		}
	}
	
	@Override
	public final void sendPrivateMessage(String recipient, final String message) {
		final NetworkAdminManager onlineManager = getOnlineManager();
		// The recipient is sent as given; sendMessageToAll uses the same call with "all".
		if (onlineManager != null && onlineManager.getCurrentGame() != null) {
			onlineManager.sendChatMessage(message, recipient);
		}
	}
	
	@Override
	public final void configureBot(String defaultBotName, final AIConfiguration config) {
		final NetworkAdminManager onlineManager = getOnlineManager();
		if (onlineManager != null && onlineManager.getCurrentGame() != null) {
			GameTable game = onlineManager.currentGame;
			if (game != null) {
				AdminLink task = new AdminLink();
				task.q = new WeakReference<>(onlineManager);
				task.sessionId = onlineManager.sessionId;
				task.B = game.tableName;
				task.z = defaultBotName;
				task.A = config;
				onlineManager.send(task);
			}
		}
	}
	
	@Override
	public final boolean getBooleanPreference(String prefName, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(prefName, defaultValue);
	}
	
	@Override
	public final void kickPlayer(String playerId, boolean isBan) {
		final NetworkAdminManager onlineManager = getOnlineManager();
		// A null player id is ignored; with no current table the player list is refreshed instead
		// of sending a kick.
		if (onlineManager != null && playerId != null) {
			GameTable game = onlineManager.currentGame;
			if (game != null) {
				// The ban flag travels with the request, so the same task serves both kick and
				// ban.
				AdminCommandTask task = new AdminCommandTask(0);
				task.managerRef = new WeakReference<>(onlineManager);
				task.gameId = onlineManager.sessionId;
				task.playerName = playerId;
				task.payload = game.tableName;
				task.notify = isBan;
				onlineManager.send(task);
			} else {
				// no current game: refresh the player list
				onlineManager.updatePlayerList();
			}
		}
	}
	
	@Override
	public final void closeGame() {
		refreshPlayers();
	}
	
	@Override
	public final void startOnlineGame() {
		// Without a current table only the player list is refreshed; with one, the game counter is
		// increased, the table's rules are saved under its parsed game type, and the start request
		// is sent.
		final NetworkAdminManager onlineManager = getOnlineManager();
		if (onlineManager != null) {
			GameTable game = getGameState();
			if (game == null) {
				onlineManager.updatePlayerList();
			} else {
				try {
			    	// A failure to bump the counter is logged and does not stop the game from
			    	// starting.
			    	setIntPreference(getIntPreference(0, "multiGameCounter") + 1, "multiGameCounter");
			    } catch (Exception e) {
			    	Log.d("AbstractGameActivity", "Cannot increase num games", e);
			    }
				// save the rules
				saveRules(false, Integer.parseInt(game.gameType), game.rules);
				StartGameTask task = new StartGameTask();
				task.managerRef = new WeakReference<>(onlineManager);
				task.sessionId = onlineManager.sessionId;
				onlineManager.send(task);
			}
		} 
	}
	
	@Override
	public final void cancelGame() {
		// Returns to an empty lobby and resets the helper; any exception along the way is
		// swallowed.
		try {
			JallalorUtils.setVisibility(super.findViewById(R.id.createGameMenu), View.GONE);
			refreshGameList(new ArrayList<GameTable>(0));
			getHelper().reset();
		} catch (Exception e) {
			// ignored
		}
	}
	
	@Override
	public void handleSwipeDetailsRules(View v) {
		final View playerView = super.findViewById(R.id.serverGameDetailPlayerTab);
		if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
			handleGameDetailTab(super.findViewById(R.id.serverGameDetailRulesTab));
		} else {
			handleGameDetailTab(super.findViewById(R.id.serverGameDetailPlayerTab));
		}
	}

	public final NetworkIngameThread getGameController() {
		return multiplayerHelper == null ? null : multiplayerHelper.ingameThread;
	}
	
	@Override
	public final boolean isGameRunning() {
		return getGameController() != null;
	}

    public void handleLastFoldClick(View view) {
        NetworkIngameThread gameController = getGameController();
        if (gameController != null) {
			OnlineGameView gameView = gameController.gameView;
			if (gameView != null) {
				gameView.handleLastFoldClick(view);
			}
        }
    }

	/**
	 * The clicked view must be a CheckBox; its checked state is sent as the ready flag together
	 * with the session id and table name.
	 */
	public void handlePlayerReady(View view) {
		final NetworkAdminManager onlineManager = getOnlineManager();
		if (onlineManager != null && onlineManager.getCurrentGame() != null) {
			boolean checked = ((CheckBox) view).isChecked();
			GameTable game = onlineManager.currentGame;
			if (game == null) {
				onlineManager.updatePlayerList();
				return;
			}
			PlayerReadyTask task = new PlayerReadyTask();
			task.managerRef = new WeakReference<>(onlineManager);
			task.playerId = onlineManager.sessionId;
			task.ready = checked;
			task.gameId = game.tableName;
			onlineManager.send(task);
		}
	}
	
	/**
	 * Sends a seat request with the session id, table name and the side read from the clicked
	 * view, while a table is current.
	 */
	public void handlePlayHere(View v) {
		String pos = getPlayerSide(v);
		if (pos != null && getOnlineManager() != null) {
			final NetworkAdminManager onlineManager = getOnlineManager();
			GameTable game = onlineManager.currentGame;
			if (game != null) {
				GameLink task = new GameLink(2);
				task.q = new WeakReference<>(onlineManager);
				task.sessionId = onlineManager.sessionId;
				task.z = game.tableName;
				task.A = pos;
				onlineManager.send(task);
			}
		}
	}
	
	@Override
	public void handleScoreMenuMore(View view) {
		// Popup type 1 is the in-game menu built by addMenuItems.
		PopupWindow puw = createPopupWindow(this, 1, android.R.color.background_dark);
		configurePopup(puw, "MENU");
		puw.showAsDropDown(view, 0, -JallalorUtils.dpToPx(10, this));
	}
	
	/**
	 * Both connections use a new unconnected socket to the same host; they differ only in port.
	 */
	public Connection createConnection() {
		return new SocketConnection(new Socket(), new InetSocketAddress(getServerHost(), 44300));
	}
	
	@Override
    public Connection getServerConnection() {
        return new SocketConnection(new Socket(), new InetSocketAddress(getServerHost(), 40180));
    }
	
	/**
	 * A stored online name always wins; the signed-in games account name is used only as the
	 * default, and a failure to read it leaves null.
	 */
	public final String getPlayerOnlineName() {
		String name = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		try {
			BaseGamesManager helper = getGamesManager(true);
			name = helper != null && helper.isSignedIn() ? helper.getPlayerName() : null;
		} catch (Exception e) {
			Log.w("JallalorInternetActivity", "Cannot get google player name");
		}
		return prefs.getString("playerOnlineName", name);
	}
	
	public final void setupGameListView() {
		// The layout is inflated only once; later calls just reload the ads.
		if (super.findViewById(R.id.gameListContainer) == null) {
			setContentView(R.layout.multi_list_games);
			View menuView = super.findViewById(R.id.topBarIconContainer);
			if (menuView != null) { 
				menuView.setOnClickListener(this);
			}
			if (AdsManager.hasAds() && super.findViewById(R.id.buttonBarPanel) != null) {
		    	// The ad banner is pinned to the bottom at its dp height converted to pixels, and
		    	// the button bar gets the same bottom margin so the banner does not cover it.
		    	int adHeight = JallalorUtils.dpToPx((int) AdsManager.getAdHeight(this), this);
				RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adHeight);
				adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				AdsManager.createAds(this, (ViewGroup) super.findViewById(R.id.gameListContainer), adParams);
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) super.findViewById(R.id.buttonBarPanel).getLayoutParams();
				params.bottomMargin = adHeight;
				
			}
		} else {
			AdsManager.loadAds(this);
		}
	}
	
	/**
	 * Refreshes the list of games
	 * 
	 * @param games descriptions
	 */
	public final void refreshGameList(ArrayList<GameTable> games) {
		// Any open popup is dismissed first; a null list then ends the refresh with nothing else
		// changed.
		dismissPopup();
		if (games == null) {
			return;
		}
		// With the list already built, the shared item list is refilled and the adapter notified;
		// otherwise the view, listener and adapter are built from scratch.
		if (gameItems != null && super.findViewById(R.id.gameServerList) != null) {
			gameItems.clear();
			populateGameItems(games);
			
			final boolean isConnected = isManagerConnected();
			updateTitle(games.size(), isConnected);
			
			gameListAdapter.notifyDataSetChanged();
			((PullToRefreshListView) super.findViewById(R.id.gameServerList)).forceLayout();
		} else {
			setupGameListView();
			final boolean isConnected = isManagerConnected();
			updateTitle(games.size(), isConnected);
			
			PullToRefreshListView pullToRefreshView = (PullToRefreshListView) super.findViewById(R.id.gameServerList);
			if (pullToRefreshView != null) {
				// One listener serves both pull-to-refresh and item clicks, holding the activity
				// and list view weakly.
				final GameListListener refreshListener = new GameListListener();
				refreshListener.activityRef = new WeakReference<>(this);
				refreshListener.listViewRef = new WeakReference<>(pullToRefreshView);
				pullToRefreshView.setShowIndicator(true);
				gameItems = new ArrayList<Map<String,String>>();
				populateGameItems(games);
				pullToRefreshView.setOnRefreshListener(refreshListener);
				// Each item key maps to one row view id, in the same order in both arrays.
				gameListAdapter = new MapListAdapter(this, gameItems, R.layout.multi_list_gameitem,
						new String[] { "gameName", "gameType", "gameDate", "numPlayers", "hasPassword", "hasBots" }, 
						new int[] { R.id.gameName, R.id.gameType, R.id.gameDate, R.id.numPlayers, R.id.hasPassword, R.id.hasBots});
				final ListView listView = pullToRefreshView.getRefreshableView();
				listView.setOnItemClickListener(refreshListener);
				showCreateGameMenu();
				listView.setAdapter(gameListAdapter);
				pullToRefreshView.forceLayout();
			}
		}
		updateControlStates();
	}

	/**
	 * Fills the list items from the given games
	 * 
	 * @param games servers list
	 */
	public final void populateGameItems(List<GameTable> games) {
		for (GameTable description : games) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("gameName", description.title);
			item.put("id", description.tableName);
			try {
				// A non-numeric game type falls back to the name for type 0.
				item.put("gameType", getString(app.jallalor.util.JallalorUtils.gameTypeName(Integer.parseInt(description.gameType))));
			} catch (Exception e) {
				item.put("gameType", getString(app.jallalor.util.JallalorUtils.gameTypeName(0)));
			}
			// Shows occupied seats out of four; for example one empty seat gives "3 / 4".
			item.put("numPlayers", (4 - description.countEmptySeats()) + " / 4");
			SimpleDateFormat format = null;
			Date aDate = description.createdAt;
			// Tables created today show the time; older ones show day and month, month first only
			// when the default language string equals "EN".
			if (DateUtils.isToday(aDate.getTime())) {
				format = new SimpleDateFormat("HH:mm");
			} else {
				format = new SimpleDateFormat( "EN".equals(Locale.getDefault().getLanguage()) ? "MM/dd" : "dd/MM");
			}
			item.put("gameDate", format.format(aDate));
			int disconnectedPlayers = description.countDisconnectedPlayers();
			// Icon columns store a drawable id as text, or null to show no icon; the bot icon
			// appears when a player is disconnected.
			item.put("hasBots", disconnectedPlayers > 0 ? String.valueOf(R.drawable.bot) : null);
			item.put("hasPassword", TaskRunner.hasPassword(description.comment) ? String.valueOf(R.drawable.lock) : null);
			gameItems.add(item);
		}
	}
	
	/**
	 * 
	 * @param gameCount the current game count
	 * @param isConnected true if the user is connected, false otherwise
	 */
	public final void updateTitle(int gameCount, boolean isConnected) {
		// A disconnected state overrides the count; otherwise zero games get their own text and
		// any other count fills the title template.
		TextView aView = (TextView) super.findViewById(R.id.topBarText);
		if (aView != null) {
			if (isConnected) {
				String gameListName = "";
				if (gameCount == 0) {
					gameListName = getString(R.string.gameListNoGame);
				} else {
					gameListName = getString(R.string.gameListTitle, String.valueOf(gameCount));
				}
				aView.setText(gameListName);
			} else {
				aView.setText(R.string.gameListDisconnected);
			}
		}
	}
}
