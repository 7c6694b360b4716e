/*
 * Runs a background login session against a game server: connect, check client version 53,
 * identify the player, then loop through three phases (refresh the game list every wait interval
 * until a table becomes current, poll that table every refresh interval until it starts, then wait
 * until it finishes or the game screen closes). The worker thread reports to the UI only through
 * the base class's main-looper Handler, and handleMessage turns each message id into dialog,
 * toast, popup, list or screen changes. The getters and setters for currentGame and gameList go
 * through the shared LOCK. Commands coming from the UI (join, rules, chat, leave, close) are
 * queued as tasks on the inherited single-thread executor, so they run one at a time in submission
 * order. The thread must be started for the session to run, and run always ends in disconnect.
 */
package com.valtavik.jallalor.online.manager;

import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import server.GameLink;

import app.jallalor.dispatch.ActionRunnable;
import app.jallalor.dispatch.ClickDispatcher;
import app.jallalor.net.AdminCommandTask;
import app.jallalor.net.AsyncCommandTask;
import app.jallalor.net.CoincheMessageHandler;
import app.jallalor.net.ServerRequestTask;
import app.codec.JallalorCodec;
import app.compat.ViewCompatHelper;

import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.jallalor.base.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import multiplayer.GameHelper;

import network.Connection;

import protocol.RandomProvider;

import json.JsonArray;
import json.JsonMessage;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NetworkAdminManager extends AbstractNetworkThread {
	/**
	 * Static, so one monitor is shared by every instance; it guards currentGame in the getter and
	 * setter and gameList in fetchGameList, joinGame, getGameList and the MSG_GET_PLAYERS handler.
	 */
	public static final Object LOCK = new Object();

	/** socket connection to game server. */
	public Connection socket;

	/**
	 * Once set to true, later disconnect calls do nothing, so run's finally, cancel and the
	 * invalid-session path send stop only once; nothing here resets it.
	 */
	public boolean disconnecting = false;
	/**
	 * True only while socket.connect is running inside runSession; the finally there clears it
	 * even when connect throws.
	 */
	public boolean connecting;

	public final String playerName;
	public final String playerPassword;
	/**
	 * Taken from the identify reply's SESSION_ID; it stays null when that key is missing, and it
	 * is passed to every later server command.
	 */
	public String sessionId;

	public GameTable currentGame;

	/**
	 * Raw list of GameTable built by fetchGameList and replaced as a whole under LOCK, never
	 * edited in place.
	 */
	public ArrayList gameList;
	/**
	 * Parsed from the identify reply with the true flag, and cleared at the start of each
	 * runSession; here it is only logged.
	 */
	public GameTable oldGame;

	public NetworkAdminManager(GameHelper helper, String playerName, String playerPassword) {
		super(helper, "LOCAL_ADMIN Thread");
		this.playerName = playerName;
		this.playerPassword = playerPassword;

	}

	public final GameTable getCurrentGame() {
		synchronized (LOCK) {
			return currentGame;
		}
	}

	/**
	 * A table parsed with round 0 came without rules: it keeps the previous round and rules, so the
	 * round comparison in the refresh loop does not fire. Example: old round 3, new round 0, stored
	 * round 3.
	 */
	public final void setCurrentGame(GameTable currentGame) {
		// Passing null clears the table, which sends runSession back to its list-fetching phase
		// and makes reconnect and chat fall back to a list refresh.
		synchronized (LOCK) {
			GameTable oldGame = this.currentGame;
			this.currentGame = currentGame;
			if (currentGame != null) {
				if (oldGame != null && currentGame.round == 0) {
					currentGame.round = oldGame.round;
					currentGame.rules = oldGame.rules;
				}
			}
		}
	}

	/**
	 * Reads currentGame without taking LOCK and does nothing when no table is current; the local
	 * playerName holds the table name.
	 */
	public final void sendRules(NetworkGameRules rules, boolean waitAck) {
		GameTable currentGame = this.currentGame;
		if (currentGame == null) {
			return;
		}
		final String currentSessionId = this.sessionId;
		final String playerName = currentGame.tableName;
		final AdminCommandTask task = new AdminCommandTask(1);
		task.managerRef = new WeakReference<>(this);
		task.gameId = currentSessionId;
		task.playerName = playerName;
		task.payload = rules;
		// The waitAck flag is handed to the task; the task then runs after any commands already
		// queued on the single worker.
		task.notify = waitAck;
		execute(task);
	}

	/**
	 * Unlike the base cancel, this leaves the executor running, so the leave and close tasks that
	 * disconnect queues still get executed.
	 */
	@Override
	public final void cancel() {
		disconnect(true);
	}

	@Override
	public final void disconnect(boolean closeConnexion) {
		if (!disconnecting) {
			disconnecting = true;
			try {
				// A current table gets the same AsyncCommandTask(0) that reconnect builds,
				// carrying the session and table name; any exception here is swallowed so the stop
				// command below is still sent.
				final GameTable currentGame = getCurrentGame();
				if (currentGame != null) {
					Log.i("BelAndrNetAdminManager", "DISCONNECT  ADMIN !!!");
					final String currentSessionId = this.sessionId;
					final String playerName = currentGame.tableName;
					final AsyncCommandTask task = new AsyncCommandTask(0);
					task.managerRef = new WeakReference<>(this);
					task.operation = currentSessionId;
					task.payload = playerName;
					execute(task);
				}
			} catch (Exception e) {
			}
			// The stop line is written at once on the calling thread, while the close task is
			// queued behind the leave task, so the single worker runs the leave task before
			// closing the connection captured here.
			try {
				Log.i("BelAndrNetAdminManager", "SEND ADMIN STOP !!!");
				sendLine(RandomProvider.buildCommand("stop", sessionId));
				final Connection tmpCon = this.socket;
				final ActionRunnable closeTask = new ActionRunnable(8);
				closeTask.target = new WeakReference<>(tmpCon);
				execute(closeTask);
			} catch (Exception e) {
				try {
					Log.e("BelAndrNetAdminManager","Error closing connection", e);
				} catch (Exception ex) {
					Log.e("BelAndrNetAdminManager","Error closing connection", ex);
				}
			}
		}
	}

	/**
	 * Routes base-class callers such as getString and the toast handling to the internet activity;
	 * getInternetActivity uses super.getActivity, so this override does not call itself.
	 */
	@Override
	public AbstractMultiplayerJallalorActivity getActivity() {
		return getInternetActivity();
	}

	/**
	 * Runs on the main looper. Each id handled here returns true; ids not listed
	 * (MSG_TOAST_GRAVITY) and all messages arriving after the activity is gone fall through to the
	 * base handler.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		final JallalorInternetActivity act = getInternetActivity();
		if (act != null) {
			switch (msg.what) {
			case MSG_GAME_LOADED:
				final GameTable loadedGame = getCurrentGame();
				act.dismissWaitingDialog();
				if (loadedGame != null && act.getOnlineManager() != null) {
					act.refreshGameDetail();
				}
				return true;
			case MSG_GAME_CONTINUE:
				act.dismissWaitingDialog();
				return true;
			case MSG_TOAST:
				act.dismissWaitingDialog();
				act.showCenteredToast((String) msg.obj);
				return true;
			case MSG_CHANGE_ACTIVITY:
				act.showProgress(msg.arg1);
				return true;
			case MSG_CONNECTION_FAILED:
				act.onConnectionFailed(msg.arg1);
				return true;
			// Refreshes posted by the polling loop carry arg1 1 and are skipped while a CarpetView
			// is in the layout; any other arg1 always refreshes.
			case MSG_REFRESH:
				if (msg.arg1 != 1 || act.findViewById(R.id.CarpetView) == null) {
					final GameTable refreshGame = getCurrentGame();
					act.dismissWaitingDialog();
					if (refreshGame != null && act.getOnlineManager() != null) {
						act.refreshGameDetail();
					}
				}
				return true;
			case MSG_CHANGE_OVERLAY:
				act.refreshControls();
				return true;
			// Starts an in-game thread only if none exists. The gameType string is parsed as a
			// decimal number: 0, 1 and 11 get a NetworkIngameThread, and any other value, for
			// example "5", gets a CoincheMessageHandler. Both receive the session and the current
			// table.
			case MSG_SHOW_GAME:
				act.dismissPopup();
				act.showGameScreen();
				final GameHelper multiplayerHelper = act.multiplayerHelper;
				final NetworkAdminManager manager = multiplayerHelper.onlineManager;
				if (multiplayerHelper.ingameThread == null && manager != null) {
					final GameTable game = manager.getCurrentGame();
					final int gameType = Integer.parseInt(game.gameType);
					if (gameType != 0 && gameType != 1 && gameType != 11) {
						multiplayerHelper.ingameThread = new CoincheMessageHandler(multiplayerHelper,
								((JallalorInternetActivity) multiplayerHelper.getActivity()).getServerConfig(), manager.sessionId,
								game);
					} else {
						multiplayerHelper.ingameThread = new NetworkIngameThread(multiplayerHelper,
								((JallalorInternetActivity) multiplayerHelper.getActivity()).getServerConfig(), manager.sessionId,
								game);
					}
					multiplayerHelper.ingameThread.start();
				}

				return true;
			case MSG_SHOW_CREATE:
				act.showCreateGameMenu();
				return true;
			// The list view is only refreshed while no table is current; the list is read under
			// LOCK so fetchGameList cannot swap it during the refresh.
			case MSG_GET_PLAYERS:
				final GameTable currentGame = getCurrentGame();
				if (currentGame == null) {
					synchronized (LOCK) {
						act.refreshGameList(gameList);
					}
				}
				return true;
			case MSG_CHAT_MESSAGE:
				// Only the first message of the batch is shown. Its sender is matched against the
				// south, north, east and west seats in that order, and player stays null when no
				// seat matches.
				final List<com.valtavik.jallalor.model.Message> messages = (List<com.valtavik.jallalor.model.Message>) msg.obj;

				if (messages.isEmpty()) {
					return true;
				}
				final com.valtavik.jallalor.model.Message message = messages.get(0);
				final String playerId = message.getFromPlayerId();

				Player player = null;
				final GameTable gameState = act.getGameState();
				if (gameState != null) {
					if (gameState.southPlayer != null
							&& playerId.equals(gameState.southPlayer.getPlayerId())) {
						player = gameState.southPlayer;
					} else if (gameState.northPlayer != null
							&& playerId.equals(gameState.northPlayer.getPlayerId())) {
						player = gameState.northPlayer;
					} else if (gameState.eastPlayer != null
							&& playerId.equals(gameState.eastPlayer.getPlayerId())) {
						player = gameState.eastPlayer;
					} else if (gameState.westPlayer != null
							&& playerId.equals(gameState.westPlayer.getPlayerId())) {
						player = gameState.westPlayer;
					}
				}

				final String chatMessage = message.getMessage();

				// The previous popup is dismissed before the container check, so a message that
				// arrives without the detail container still closes the old popup.
				act.dismissPopup();
				if (act.findViewById(R.id.serverGameDetailContainer) == null) {
					return true;
				}
				final View view = act.findViewById(R.id.serverGameDetailContainer);

				// The popup is stored on the activity rather than locally, so it stays reachable
				// from there after this handler returns.
				act.popupWindow = new PopupWindow(act);

				final LinearLayout layout = new LinearLayout(act.getApplicationContext());
				layout.setOrientation(LinearLayout.VERTICAL);

				final TextView text = new TextView(act.getApplicationContext());
				text.setText(act.getString(R.string.userSaid, act.getPlayerLabel(player)));

				final int popupResource = R.style.PopupMessageHelpStyle;

				ViewCompatHelper.setTextAppearanceSafely(text, popupResource);

				layout.addView(text);

				final TextView textMsg = new TextView(act.getApplicationContext());
				textMsg.setText(chatMessage);
				ViewCompatHelper.setTextAppearanceSafely(textMsg, popupResource);

				layout.addView(textMsg);
				final ClickDispatcher hideListener = new ClickDispatcher(1);
				hideListener.target = new WeakReference<>(act);
				textMsg.setOnClickListener(hideListener);

				act.popupWindow.setBackgroundDrawable(ViewCompatHelper.getDrawableCompat(act, R.drawable.name));

				// Lets a touch outside the popup reach the popup window; the message text also
				// gets the click dispatcher set above.
				act.popupWindow.setOutsideTouchable(true);

				act.popupWindow.setContentView(layout);

				act.popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
				act.popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
				act.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
				act.popupWindow.update();
				return true;
			// The refresh button is usable only when the manager is neither connected nor
			// connecting; the pull-to-refresh list then shows the connecting label, unless the
			// list is missing.
			case MSG_OVERLAY_SHOW:
				final PullToRefreshBase gameServerList;
				final View refreshButton = act.findViewById(R.id.refreshConnection);
				if (refreshButton != null) {
					refreshButton
					.setEnabled(!act.isManagerConnected() && !act.isConnecting());
					refreshButton
					.setClickable(!act.isManagerConnected() && !act.isConnecting());
				}
				gameServerList = (PullToRefreshListView) act
						.findViewById(R.id.gameServerList);
                if (gameServerList == null) {
                    return true;
                }
                gameServerList.setRefreshingLabel(act.getString(R.string.connectingToServer));
				gameServerList.setRefreshing(true);
				return true;
			// Saves whatever the rules editor holds, using the game type parsed from the
			// activity's game state.
			case MSG_OVERLAY_HIDE:
				if (act.rulesDetail != null) {
					act.saveRules(act.canEditRules(), Integer.parseInt(act.getGameState().gameType), act.rulesDetail.getRules());
				}
				return true;
			}
		}
		return super.handleMessage(msg);
	}

	/**
	 * arg1 carries a string resource id that the UI shows through showProgress.
	 */
	public final void sendStatus(int resId) {
		sendMessageArgs(MSG_CHANGE_ACTIVITY, resId, 0);
	}

	/**
	 * Parses a server reply with the false flag. A null parse leaves the current table unchanged
	 * and posts nothing; otherwise the table is stored before MSG_GAME_LOADED is posted, so the UI
	 * reads the new table.
	 */
	public final void loadGame(String answer) {
		GameTable loadedGame = JallalorCodec.parseGame(answer, false);

		if (loadedGame != null) {
			setCurrentGame(loadedGame);
			sendMessageWhat(MSG_GAME_LOADED);
			// The server hands a player's chat lines out with any game reply, not only the refresh.
			if (loadedGame.messages != null && !loadedGame.messages.isEmpty()) {
				sendMessageObject(MSG_CHAT_MESSAGE, loadedGame.messages);
			}
		}
	}

	public void updatePlayerList() {
		sendMessageWhat(AbstractNetworkThread.MSG_GET_PLAYERS);
	}

	/**
	 * The table is found by comparing playerId with tableName in a snapshot of the list taken
	 * without the lock; game stays null when nothing matches.
	 */
	public final void joinGame(String playerId, String gamePassword) {

		// refresh list (to avoid a blocking call on remote server)
		final ArrayList localGameList = this.gameList;
		GameTable game = null;
		if (localGameList != null) {
			// get game on table list
			for (Object o : localGameList) {
				GameTable g = (GameTable) o;
				if (g.tableName.equals(playerId)) {
					game = g;
					break;
				}
			}
		}

		synchronized (LOCK) {
			// It is checked again against whatever list is held at this point under LOCK, and the
			// join task is queued only for a table found there.
			if (gameList.contains(game)) {
				final String currentSessionId = this.sessionId;
				if (game != null) {
					sendMessageArgs(MSG_CHANGE_ACTIVITY, R.string.NetworkCurrentlyConnecting,
							0);
					final GameLink joinTask = new GameLink(3);
					joinTask.q = new WeakReference<>(this);
					joinTask.sessionId = currentSessionId;
					joinTask.z = game;
					joinTask.A = gamePassword;
					execute(joinTask);
				}
			}
		}
	}

	/**
	 * reconnect for current game only
	 */
	public void reconnect() {
		// reconnecting ?
		if (!isSocketOpen()) {
			// With no open socket there is nothing to rejoin, so the table is cleared and the list
			// branch below is taken.
			setCurrentGame(null);
		}
		final GameTable game = getCurrentGame();
		if (game == null) {
			// Without a current table, the list is refreshed only while the activity still exists.
			if (getInternetActivity() != null) {
				updatePlayerList();
			}
			return;
		}

		final String currentSessionId = this.sessionId;
		final String playerName = game.tableName;
		// The same task shape that disconnect queues for the current table, carrying the session
		// and table name.
		final AsyncCommandTask task = new AsyncCommandTask(0);
		task.managerRef = new WeakReference<>(this);
		task.operation = currentSessionId;
		task.payload = playerName;
		execute(task);
	}

	public void clearFinishedGame() {
		// avoid reconnexion for current game
		// The table has been left: it is cleared, finished or not, and the list refreshed.
		setCurrentGame(null);
		// Posting MSG_GET_PLAYERS right after clearing lets the handler's null-table check pass
		// and show the list.
		updatePlayerList();
	}

	/**
	 * Goes to the base getActivity to avoid the override above; the cast assumes the owning
	 * fragment sits in a JallalorInternetActivity.
	 */
	public JallalorInternetActivity getInternetActivity() {
		return (JallalorInternetActivity) super.getActivity();
	}

	public final List getGameList() {
		synchronized (LOCK) {
			return gameList;
		}
	}

	@Override
	public final void run() {
		// An IOException from the session becomes a cannot-connect message, and an interrupt
		// restores the thread's interrupted flag; the finally disconnects after both and after a
		// normal return.
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			runSession(playerName, playerPassword);
		} catch (IOException e) {

			sendMessageArgs(MSG_CONNECTION_FAILED,
					R.string.NetworkCannotConnectSocket, 0);
		} catch (InterruptedException e) {
			Log.w("BelAndrNetAdminManager", "Thread interrupted");
			Thread.currentThread().interrupt();
		} finally {
			disconnect(true);
		}
	}

	/**
	 * Milliseconds passed to Thread.sleep: 10 s between list fetches and between end-of-game
	 * checks.
	 */
	public int getWaitInterval() {
		return 10000;
	}

	/**
	 * Milliseconds between refreshGame polls while waiting for the table to start.
	 */
	public int getRefreshInterval() {
		return 1500;
	}

	public final GameTable getCurrentGameLocked() {
		return getCurrentGame();
	}

	public final boolean isSocketOpen() {
		try {
			// Any exception from the connection checks is logged and the socket is treated as
			// closed.
			return socket != null && socket.isConnected() && !socket.isClosed();
		} catch (Exception e) {
			Log.e("BelAndrNetAdminManager", "Error during connection check", e);
		}
		return false;
	}

	/**
	 * get and store (in gameList) the current server active games
	 *
	 * @return true unless an error occur
	 * @throws IOException
	 */
	public boolean fetchGameList(boolean useJSON) throws IOException {
		// A dead socket posts the failure message and throws; run then posts the same message
		// again before disconnecting.
		if (socket == null || socket.isClosed() || !socket.isConnected()) { // failure
			sendMessageArgs(MSG_CONNECTION_FAILED,
					R.string.NetworkCannotConnectSocket, 0);
			throw new IOException("Socket closed");
		}
		String answer;

		// Each command expects exactly one reply line, read directly after it is written.
		sendLine(RandomProvider.buildCommand("listAvailableGames", sessionId));

		answer = socket.readLine();

		// A failed reply shows a toast and returns false, which makes runSession return false and
		// end the session.
		if (!JallalorCodec.isSuccess(answer)) {
			Log.e("BelAndrNetAdminManager", "Cannot get game list : " + answer);
			showMessage(getString(R.string.NetworkCannotGetGameList, getString(ViewCompatHelper.mapErrorToStringRes(answer))));
			return false;
		} else {

			final ArrayList newGameList = new ArrayList();

			// A parse error stops the loop but keeps the entries parsed so far: with three games
			// where the second fails, the new list holds one table and still replaces the old one.
			try {
				final JsonArray jsonArray = new JsonMessage(answer).getJsonArray("GAMES");

				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.values.size(); ++i) {
						newGameList.add(JallalorCodec.jsonToGame(jsonArray.getJsonObject(i)));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			synchronized (LOCK) {
				gameList = newGameList;
			}
			updatePlayerList();
		}
		return true;
	}

	public boolean runSession(String playerName, String playerPassword) throws IOException, InterruptedException {
		oldGame = null;

		// The activity creates the connection; connect errors are only logged, and the isConnected
		// check below decides how to continue.
		socket = getInternetActivity().createConnection();
		try {
			connecting = true;
			sendMessageWhat(MSG_OVERLAY_SHOW);
			// connect to server with a timeout
			socket.connect(10000);
		} catch (IOException e) {
			Log.e("BelAndrNetAdminManager",
					">>> Error connecting admin socket : " + e.getMessage(), e);
		} finally {
			connecting = false;
		}

		// check socket connected
		if (socket.isConnected()) {
			sendMessageWhat(MSG_CHANGE_OVERLAY);
		} else {
			sendMessageArgs(MSG_CONNECTION_FAILED,
					R.string.NetworkLookForLocalServer, 0);
			// No connection posts a failure message and returns; run's finally then disconnects.
			return true;
		}

		if (socket == null) {
			throw new IOException("Socket closed");
		}

		sendLine(RandomProvider.buildCommand("checkVersion", null, Integer.toString(53)));

		String answer = socket.readLine();

		// check server version
		if (!JallalorCodec.isSuccess(answer)) {
			Log.e("BelAndrNetAdminManager", "BAD CLIENT VERSION (53): " + answer);

			final Exception exception = new Exception("[SILENT] ["
					+ socket.getClass().getSimpleName() + "] "
					+ "BAD CLIENT VERSION (53): " + answer);

			Log.e("Error", exception.getMessage(), exception);

			showMessage(getString(R.string.NetworkBadVersion));
			return false;
		}

		// send ID
		Log.d("BelAndrNetAdminManager",
				">>> VERSION OK, identifying with " + playerName);
		sendLine(RandomProvider.buildCommand("identifyPlayer", null, playerName, playerPassword));
		// The create menu is requested before the identify reply is read, so it is shown even if
		// login then fails.
		sendMessageWhat(MSG_SHOW_CREATE);

		answer = socket.readLine();

		if (!JallalorCodec.isSuccess(answer)) { // failure
			Log.e("BelAndrNetAdminManager", "CANNOT IDENTIFY USER ON SERVER "
					+ answer);
			showMessage(getString(R.string.NetworkCannotLogin));
			return false;
		}

		Log.i("BelAndrNetAdminManager", "IDENTIFICATION OK");

		String sessionId = null;
		try {
			// A reply without SESSION_ID leaves sessionId null, and that null is used in later
			// commands.
			sessionId = RandomProvider.parseJson(answer).getString("SESSION_ID");
		} catch (JSONException e) {
			// No session ID
		}
		this.sessionId = sessionId;

		oldGame = (JallalorCodec.parseGame(answer, true));

		// old game was started
		if (oldGame != null) {
			System.out.println(">>>> OLD GAME STARTED : " + oldGame.started);
		}

		// main login loop
		for (;;) {
			// test connection state
			if (!socket.isConnected()) {
				break;
			}

			// refresh the game list until a game is selected
			while (getCurrentGame() == null) {
				// InterruptedException from this sleep is not caught here, so it reaches run.
				if (!fetchGameList(true)) {
					return false;
				}
				Thread.sleep(getWaitInterval());
			}

			/* Attente active de début de partie */
			while (getCurrentGame() != null
					&& !getCurrentGame().started) {

				final GameTable myGame = getCurrentGame();
				// The poll sends the table name with its current step and round.
				sendLine(RandomProvider.buildCommand("refreshGame", sessionId, myGame.tableName, Integer.toString(myGame.step),
								Integer.toString(myGame.round)));

				answer = socket.readLine();

				// game may not exists if admin leave game and create a new one
				// or if no more available
				if (!JallalorCodec.isSuccess(answer)) { // failure
					Log.e("BelAndrNetAdminManager",
							"Server error refreshing game : " + answer);
					showMessage(getString(R.string.NetworkErrorRefreshingGame, getString(ViewCompatHelper.mapErrorToStringRes(answer))));
					// On failure the table is cleared. Code 102 disconnects; any other code
					// refreshes the list. The break leads back to the connection check and then to
					// list fetching.
					setCurrentGame(null);

					int replyCode = JallalorCodec.parseResultCode(answer);
					if (replyCode == 102) {
						Log.e("BelAndrNetAdminManager", ">>> INVALID SESSION, CLOSE CONNECTION");
						disconnect(true);
					} else {
						updatePlayerList();
					}
					break;
				}

				GameTable gameMess = JallalorCodec.parseGame(answer, false);
				if (gameMess != null) {
					// Only a positive round that differs from the stored one shows the rules
					// toast: stored 3 and reply 4 toast, while reply 0 does not.
					if (gameMess.round > 0 && gameMess.round != myGame.round) {
						sendMessageWithObject(MSG_TOAST_GRAVITY,
								getString(R.string.OnlineRulesUpdated),
								Gravity.CENTER_VERTICAL | Gravity.TOP, 0);
					}
					setCurrentGame(gameMess);
					sendMessageArgs(MSG_REFRESH, 1, 0);
					if (gameMess.messages != null
							&& !gameMess.messages.isEmpty()) {
						sendMessageObject(MSG_CHAT_MESSAGE, gameMess.messages);
					}
				}

				Thread.sleep(getRefreshInterval());

			}

			final GameTable gameTable = getCurrentGame();
			final JallalorInternetActivity activity = getInternetActivity();
			// The game screen is requested only when the activity is not already running a game.
			if (gameTable != null && gameTable.started && activity != null && !activity.isGameRunning()) {
				sendMessageWhat(MSG_SHOW_GAME);
			}

			/* Attente active de fin de partie (ou interruption de thread) */
			while (getCurrentGame() != null && !getCurrentGame().finished) {
				// The wait ends early when the activity is gone, its game is no longer running, or
				// its controller is closed; an interrupt during this sleep ends the session
				// normally instead of reaching run.
				if (activity == null || !activity.isGameRunning() ||
						(activity.getGameController() != null && activity.getGameController().closed)) {
					break;
				}

				try {
					Thread.sleep(getWaitInterval());
				} catch (InterruptedException e) {
					return true;
				}
			}

			// Without an activity or with a closed controller the session ends; otherwise another
			// pass starts from the connection check.
			if (activity == null || activity.getGameController() != null && activity.getGameController().closed) {
				return true;
			}
		}
		return true;
	}

	public final void sendLine(String string) {
		try {
			// Write failures are logged and swallowed, so a caller still goes on to read a reply.
			socket.writeLine(string);
		} catch (Exception e) {
			Log.e("BelAndrNetAdminManager", "Cannot send command : "
					+ e.getMessage(), e);
		}
	}

	// Chat
	public final void sendChatMessage(String msg, String type) {
		final GameTable game = currentGame;
		// Without a current table the message is dropped and the list refreshed instead; otherwise
		// a ServerRequestTask(1) carries the session, table, text and type.
		if (game == null) {
			updatePlayerList();
			return;
		}

		final String currentSessionId = this.sessionId;
		final String tableName = game.tableName;
		final ServerRequestTask task = new ServerRequestTask(1);
		task.managerRef = new WeakReference<>(this);
		task.firstArg = currentSessionId;
		task.secondField = tableName;
		task.secondArg = msg;
		task.thirdArg = type;
		execute(task);
	}

	// Other names that callers use for members of this class.
	public void handleResponse(String answer) {
		loadGame(answer);
	}

	public void showStatus(int resId) {
		sendStatus(resId);
	}

	public void sendCommand(String string) {
		sendLine(string);
	}
}
