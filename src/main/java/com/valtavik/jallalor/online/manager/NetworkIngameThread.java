/*
 * Runs an online game session on a background thread and keeps the local game model and screen in
 * step with a game server. run() lays out the four seats so the local player always sits south,
 * builds the controllers, the shared GameContext and an OnlineGameView, connects, binds to the
 * table, then reads one server line at a time. handleServerOperation updates the shared model and
 * posts numbered messages that handleMessage turns into view updates. Most operations are answered
 * at once with "operation##OK". Operations that need a local decision are stored in
 * pendingRequest, and their answer is left to the dialogs, which restoreView can reopen after the
 * activity is rebuilt.
 */
package com.valtavik.jallalor.online.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.jallalor.advice.AuctionAdvisor;
import ads.AdsManager;
import app.bluetooth.FakeBluetoothConnection;
import app.codec.JallalorCodec;
import com.valtavik.jallalor.AbstractJallalorActivity;
import multiplayer.GameHelper;
import app.jallalor.dialog.OptionsDialog;
import app.jallalor.dispatch.ActionRunnable;
import json.JsonArray;
import json.JsonMessage;
import listeners.CancelListener;
import ai.rules.JallalorRules;
import network.Connection;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.dialog2.JallalorDialog;
import protocol.RandomProvider;
import app.jallalor.net.AsyncCommandTask;
import app.jallalor.net.GameShutdownTask;
import app.jallalor.ui.AnnounceAction;
import app.jallalor.ui.ChelemAnnounceButtons;
import app.jallalor.ui.OnlineGameView;
import app.jallalor.ui.TakeTurnAction;
import app.util.ClickListener;

import com.valtavik.jallalor.ctrl.AbstractGameCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.AdvicedCardAndPlayer;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.BotPlayer;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.valtavik.jallalor.online.ctrl.NetworkClientPlayerController;
import com.valtavik.jallalor.online.ctrl.NetworkPointManager;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.jallalor.base.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class NetworkIngameThread extends AbstractNetworkThread {
	/**
	 * Card put into other players' hands for the cards this client cannot see, so their hand sizes
	 * follow the deal; cardPlayed removes these from the front of those hands.
	 */
	public static final Card placeholderCard = CardPackage.SUIT0_SEVEN_COPY;

	/**
	 * Set by disconnect. While a view exists, later disconnect calls return once they have cleaned
	 * up the view, and message 2 skips its progress dialog.
	 */
	public boolean closed = false;
	public final CardPackage cardPackage = new CardPackage();
	/**
	 * southController always holds the local player, whatever seat the server gives it; the other
	 * three are placed relative to it by run.
	 */
	public NetworkClientPlayerController southController;
	public NetworkClientPlayerController northController;
	public NetworkClientPlayerController eastController;
	public NetworkClientPlayerController westController;
	public GameContext gameContext;
	public NetworkPointManager pointManager;
	public NetworkGameRules rules;
	public final String tableId;
	public final String roomId;
	public final String playerName;
	/**
	 * Last server operation still waiting for a local answer. run clears it before each new server
	 * line, and restoreView reads it to reopen the matching dialog; it is accessed through
	 * synchronized accessors.
	 */
	public String pendingRequest = null;
	public final GameTable gameInfo;
	public boolean finished = false;
	/**
	 * Gives the seat order: run fills it with addControllers, and foldTerminated uses controller
	 * positions in its list to file cards by seat.
	 */
	public final AbstractGameCtrl gameCtrl = new NetworkGameCtrl(0);
	public OnlineGameView gameView;
	/**
	 * Server seat name of the local player ("north", "south", "east" or "west"), set in run;
	 * findController maps all positions relative to it.
	 */
	public String localSeat;
	public Connection writer;
	/**
	 * When run fails, hasError becomes true only if reconnectAllowed is false. hasError then stops
	 * disconnect from sending "stop" and makes run post message 6.
	 */
	public boolean reconnectAllowed;
	public boolean hasError;
	/**
	 * Cleared by pointComputed and by each south cardPlayed. If south's confirmed card differs
	 * from it, this card is put back into south's hand.
	 */
	public Card pendingCard;

	/**
	 * Takes the table name and the first rules from gameInfo. A gameCreated message from the
	 * server can replace the rules later in run.
	 */
	public NetworkIngameThread(final GameHelper activity, final String playerName, final String roomIdLocale, final GameTable gameInfo) {
		super(activity, "INGAME Thread");
		this.roomId = roomIdLocale;
		this.gameInfo = gameInfo;
		this.tableId = gameInfo.tableName;
		this.rules = gameInfo.rules;

		this.playerName = playerName;
		
		((AbstractMultiplayerJallalorActivity)activity.getActivity()).prepareView();
	}

	/**
	 * Creates a new BotPlayer or Player with only the id and name of the source, keeping whether
	 * it is a bot. A null player, such as an empty seat or a playerName that matches no seat,
	 * throws and ends run through its catch.
	 */
	public static Player copyPlayer(final Player player) {
		if(player == null) {
			throw new RuntimeException("Player in multiplayer game is null... Someone should have quit");
		}
		final Player copy;
		if(player.isBot()) {
			copy = new BotPlayer(player.getPlayerId(), player.getName());
		} else {
			copy = new Player(player.getPlayerId(), player.getName());
		}
		return copy;
	}

	/**
	 * Rebuilds the in-game screen for a new activity from the stored context and view state. It
	 * cancels any open alert, replays the current fold, shows trump and bet once a taker exists,
	 * and reopens the dialog matching pendingRequest.
	 */
	public void restoreView(final AbstractMultiplayerJallalorActivity activity) {
		if(gameView != null) {
			gameView.resetRound();
			final Dialog alertDialog = gameView.alertDialog;
			if(alertDialog != null) {
				alertDialog.cancel();
				gameView.alertDialog = null;
			}
		}

		activity.prepareView();

		if(gameView != null) {
			activity.setContentView(R.layout.ingame);
			gameView.setTableVisibility(View.VISIBLE);
			gameView.updateFoldZoneLayout();
			Log.d("NetworkGameView", "!!!! Show Ingame !!!!!");
			gameView.showTable();
			if(gameContext != null) {
				// The turn marker counts as the local player's turn only while a card is awaited.
				gameView.updatePlayerTurn("playCard".equals(this.getPendingRequest()));
				gameView.showTotalPlayerNames();
				if(gameView.getPrefBoolean("showTotalScore", true)) {
					gameView.updateTotalScores();
				}
			}
			if(gameView.getPrefBoolean("showNamesOnline", true)) {
				gameView.setPlayerNameTexts(gameContext.getNorthPlayerCtrl(), gameContext.getEastPlayerCtrl(),
						gameContext.getWestPlayerCtrl());
			}
			if(gameContext.getTaker() != null) {
				gameView.showTrumpAndBet(gameContext.turnedCard, gameContext.getTaker(), gameContext.getTrumpColor());
			}
			// Game step 20 is the value gameAboutToStart sets, so the fold zone is shown once card
			// play has begun.
			if(gameContext.getGameStep() == 20) {
				gameView.setFoldZoneVisible(true);
			}
			if(!gameContext.getCurrentFold().isEmpty()) {
				// The fold is copied to an array before it is walked, and empty slots are skipped.
				@SuppressWarnings("unchecked")
				List<AdvicedCardAndPlayer> tmpFold = gameContext.getCurrentFold();
				AdvicedCardAndPlayer[] tmpCardFold = new AdvicedCardAndPlayer[tmpFold.size()];
				tmpCardFold = tmpFold.toArray(tmpCardFold);
				for(AdvicedCardAndPlayer card : tmpCardFold) {
					if(card != null) {
						gameView.addFoldCard(card.getPlayerCtrl(), card.card);
					}
				}
				gameView.refreshHiddenHand(null);
				gameView.updatePlayerTurn(false);
			}

			if("playCard".equals(this.getPendingRequest())) {
				gameContext.getCurrentFoldCards();
				gameView.showUserWait();
			} else if("wantToTakeFirstTurn".equals(this.getPendingRequest())) {
				Card turnedCard = gameContext.turnedCard;
				gameView.showDealDialog();
			} else if("wantToTakeSecondTurn".equals(this.getPendingRequest())) {
				Card turnedCard = gameContext.turnedCard;
				if(gameView.isGameActive()) {
					JallalorDialog dialog = new TakeTurnAction(gameView, null, 0, false, 3);
					dialog.showDialog(gameView.getRules().getPlayerActionTimeout(), true);
					gameView.currentDialog = dialog;
				}
			} else if("wantToTakeBridgedTurn".equals(this.getPendingRequest())) {
				Card turnedCard = gameContext.turnedCard;
				if(gameView.isGameActive()) {
					JallalorDialog dialog = new TakeTurnAction(gameView, null, 0, false, 2);
					dialog.showDialog(gameView.getRules().getPlayerActionTimeout(), true);
					gameView.currentDialog = dialog;
				}
			} else if("wantToTakeAllTrumps".equals(this.getPendingRequest())) {
				// The flag is true when the trump color is 5, the code that showTrumpLabel shows
				// as no trumps.
				gameView.showAnnounceDialog(gameContext.getTrumpColor() == 5);
			}
		}
	}

	/**
	 * Returns count copies of the same placeholder instance; zero or a negative count gives an
	 * empty list.
	 */
	public static ArrayList<Card> repeatPlaceholder(final int count) {
		final ArrayList<Card> placeholders = new ArrayList<Card>();
		for(int i = 0; i < count; i++) {
			placeholders.add(placeholderCard);
		}
		return placeholders;
	}

	/**
	 * Frames the line as "operation##response", for example ("playerPassed", "OK") becomes
	 * "playerPassed##OK". A null operation sends the response unchanged, which disconnect uses for
	 * a prebuilt message. Write errors are only logged, so a failed reply does not end the read
	 * loop.
	 */
	public final void sendMessage(final String operation, final String response) {
		final String message;
		if(operation != null) {
			message = operation + "##" + response;
		} else {
			message = response;
		}
		try {
			System.out.println(">>>> " + operation + " : " + message);
			this.writer.writeLine(message);
		} catch (IOException exception) {
			Log.e("JallalorMultiIngame", "Cannot send " + message + " : " + exception.getMessage() + " (closed ? " + this.writer.isClosed()
					+ " -- connected : " + this.writer.isConnected() + ")");
		}
	}

	/**
	 * Synchronized with getPendingRequest because the network loop writes the value while view
	 * code reads it.
	 */
	public final synchronized void setPendingRequest(final String pendingRequest) {
		this.pendingRequest = pendingRequest;
	}

	@Override
	public final String getString(final int resId, final Object... args) {
		final Context context = getActivity();
		if(context == null) {
			return "";
		}
		return context.getString(resId, args);
	}

	@Override
	public boolean handleMessage(final Message msg) {
		if(gameView == null) { return super.handleMessage(msg); }
		final NetworkIngameThread manager = gameView.gameManager;
		switch(msg.what) {
			// Posted after connecting and before bindGame is sent.
			case 1 : {
				gameView.getMultiplayerActivity().setContentView(R.layout.ingame);
				Log.w("JallalorMultiIngame", "!!!! Show Ingame !!!!!");
				gameView.showTable();
				return true;
			}
			case 2 :
				if(manager.closed) { return true; }
				gameView.showProgressDialog(R.string.GameStarting);
				return true;
			// Posted for every server line. It hides waiting indicators and resets the round,
			// unless the game is finished and over.
			case 3 : {
				final String operation = (String)msg.obj;
				gameView.dismissProgressDialog();

				if(gameView.isGameActive()) {
					View progressView = gameView.findViewByIdSafe(R.id.userWaitProgress);
					if(progressView != null) {
						progressView.setVisibility(View.GONE);
					}
				}

				if(gameView.gameContext.isFinished() && GameCtrl.isGameOver(manager.pointManager, gameView.getRules())) { return true; }
				gameView.resetRound();
				return true;
			}
			// Posted after gameCreated synced the rules. It sets the in-game layout only if the
			// carpet view is not already on screen.
			case 4 : {
				final AbstractMultiplayerJallalorActivity activity = gameView.getMultiplayerActivity();
				if(activity == null) { return true; }

				Log.w("JallalorMultiIngame", "!!!! IS INGAME : " + (activity.findViewById(R.id.CarpetView) != null) + " !!!!!");
				if(activity.findViewById(R.id.CarpetView) == null) {
					activity.setContentView(R.layout.ingame);
					gameView.setTableVisibility(View.VISIBLE);
					gameView.updateFoldZoneLayout();
					Log.d("NetworkGameView", "!!!! Show Ingame !!!!!");
				}
				return true;
			}
			// Code 5 follows a server error line and code 6 follows a failed run. They differ only
			// in the argument given to GameShutdownTask.
			case 5 :
				gameView.showAlertDialog(R.string.ConnectionClosedByServer, new GameShutdownTask(gameView.getMultiplayerActivity(), 1));
				return true;
			case 6 :
				gameView.showAlertDialog(R.string.ConnectionClosedByServer, new GameShutdownTask(gameView.getMultiplayerActivity(), 0));
				return true;
			case 7 :
				// A seated south player gets the progress dialog that offers continuing; anyone
				// else gets a plain one.
				if(gameView.getMultiplayerActivity().isSouthPlayerSeated()) {
					gameView.showContinueProgressDialog(R.string.GamePaused);
				} else {
					gameView.showProgressDialog(R.string.GamePaused);
				}
				return true;
			case 8 :
				gameView.showGameDialog();
				return true;
			case 9 :
				try {
					final OptionsDialog dialog = new ChelemAnnounceButtons(gameView.getMultiplayerActivity(), gameView);
					dialog.show();
					gameView.currentDialog = dialog;
				} catch(Exception e) {
					Log.e("NetworkGameView", "Cannot open chelem dialog", e);
				}
				return true;
			case 10 : {
				@SuppressWarnings("unchecked")
				final List<Announcement> suggestedAnnouncements = (List<Announcement>)msg.obj;
				final JallalorDialog dialog = new AnnounceAction(gameView, gameView.southController, suggestedAnnouncements, true, 0);
				gameView.currentDialog = dialog;
				dialog.show();
				return true;
			}
			case 11 : {
				@SuppressWarnings("unchecked")
				List<Announcement> announceList = (List<Announcement>)msg.obj;
				// arg1 is the index from getControllerIndex. arg2 1 means the announcements were
				// approved and need a dialog; otherwise they are only shown.
				final NetworkClientPlayerController playerCtrl = getControllerByIndex(msg.arg1);

				if(msg.arg2 == 1) {
					try {
						JallalorDialog dialog2 = new AnnounceAction(gameView, playerCtrl, announceList, false, 1);
						gameView.currentDialog = dialog2;
						dialog2.show();
					} catch(Exception e) {
						Log.e("NetworkGameView", "Cannot open announcement dialog", e);
					}
					return true;
				}
				gameView.showAnnouncements(playerCtrl, announceList);
				gameView.setFoldZoneVisible(true);
				return true;
			}
			case 12 : {
				// nobodyTook: the table is hidden and the local played-card zone is emptied, but
				// only when the fold zone view also exists.
				gameView.setTableVisibility(View.GONE);
				ViewGroup ownPlayedCardLayout = (FrameLayout)gameView.findViewByIdSafe(R.id.SouthPlayerPlayingZone);
				ViewGroup foldZone = (ViewGroup)gameView.findViewByIdSafe(R.id.FoldZone);
				if(ownPlayedCardLayout != null && foldZone != null) {
					ownPlayedCardLayout.removeAllViews();
				}
				gameView.getFoldZone();
				return true;
			}
			case 13 : {
				final GameContext context = gameView.gameContext;
				if(context == null) { return true; }
				if(gameView.isGameActive()) {
					// forceToTake: the take dialog is shown only while the game is active, but the
					// round scores are refreshed either way.
					final JallalorDialog dialog = new TakeTurnAction(gameView, null, 0, true, 0);
					dialog.showDialog(gameView.getRules().getPlayerActionTimeout(), true);
					gameView.currentDialog = dialog;
				}
				gameView.showRoundScores(context.getCurrentDealer());
				return true;
			}
			case 14 :
				if(gameView.gameContext == null) { return true; }
				gameView.showDealDialog();
				return true;
			case 15 :
				if(gameView.gameContext != null && gameView.isGameActive()) {
					final JallalorDialog dialog = new TakeTurnAction(gameView, null, 0, false, 3);
					dialog.showDialog(gameView.getRules().getPlayerActionTimeout(), true);
					gameView.currentDialog = dialog;
				}
				return true;
			case 16 :
				if(gameView.gameContext != null && gameView.isGameActive()) {
					final JallalorDialog dialog = new TakeTurnAction(gameView, null, 0, false, 2);
					dialog.showDialog(gameView.getRules().getPlayerActionTimeout(), true);
					gameView.currentDialog = dialog;
				}
				return true;
			case 17 : {
				// arg1 comes from wantToTakeAllTrumps as parseBoolean(param) ? 0 : 1, so a server
				// "false" gives highChelem true here.
				final boolean highChelem = msg.arg1 == 1;
				if(gameView.gameContext == null) { return true; }
				gameView.showAnnounceDialog(highChelem);
				return true;
			}
			case 18 : {
				final NetworkClientPlayerController controller = getControllerByIndex(msg.arg1);
				// arg2 1 is a normal pass (string pass); any other value shows pass2.
				if(msg.arg2 == 1) {
					gameView.showSayResource(R.string.pass, controller);
				} else {
					gameView.showSayResource(R.string.pass2, controller);
				}
				return true;
			}
			case 19 :
				showTrumpLabel(gameView);
				return true;
			case 20 :
				refreshView(gameView);
				return true;
			case 21 : {
				final GameContext context = gameView.gameContext;
				if(context == null) { return true; }

				gameView.refreshHiddenHand(null);
				gameView.updatePlayerTurn(false);
				final Card turnedCard = context.turnedCard;
				if(!gameView.isGameActive()) { return true; }

				gameView.showTurnedCard(gameView.getFoldZone(), turnedCard);
				return true;
			}
			case 22 :
				gameView.refreshHiddenHand(null);
				gameView.updatePlayerTurn(false);
				return true;
			case 23 : {
				final GameContext context = gameView.gameContext;
				if(context == null) { return true; }

				context.getCurrentFoldCards();
				gameView.showUserWait();
				return true;
			}
			case 24 : {
				// obj is the controller and arg1 the card's uniqueId. arg2 is 1 or 2 when one of
				// the two announcement flags came with the card, 0 otherwise. An unknown id leaves
				// the fold unchanged.
				final PlayerController controller = (PlayerController)msg.obj;
				final Card playedCard = CardPackage.getCardByIndex(msg.arg1);
				final boolean jallalorN1 = msg.arg2 == 1;
				final boolean jallalorN2 = msg.arg2 == 2;
				if(playedCard != null) {
					gameView.addFoldCard(controller, playedCard);
				}

				gameView.refreshHiddenHand(null);
				gameView.updatePlayerTurn(false);

				if(jallalorN1 || jallalorN2) {
					gameView.showJallalorAnnouncement(controller, jallalorN2);
				}
				return true;
			}
			case 25 :
				if(gameView.getMultiplayerActivity() == null) { return true; }
				gameView.dismissProgressDialog();
				manager.cancel();
				return true;
			case 26 : {
				// Arrives 500 ms after foldTerminated. arg1 is the controller index and arg2 the
				// card id, or -1 when none was sent, in which case getCardByIndex is expected to
				// return null.
				final NetworkClientPlayerController controller = getControllerByIndex(msg.arg1);
				final Card winningCard = CardPackage.getCardByIndex(msg.arg2);

				if(!gameView.isGameActive()) { return true; }
				if(gameView.getPrefBoolean("showCurrentScore", true)) {
					gameView.updateScoreBars();
				}
				final FrameLayout foldZone = (FrameLayout)gameView.findViewByIdSafe(R.id.FoldZone);
				if(foldZone == null) { return true; }

				try {
					// animationStyle 1 moves the whole fold through the foldWonCards view over
					// half the tempo time. Otherwise, when the winning card is known, every other
					// card view slides toward it for 200 ms and stays there.
					final boolean animate = gameView.getPrefInt(1, "animationStyle_") == 1;
					if(animate) {
						final View animatedView = gameView.findViewByIdSafe(R.id.foldWonCards);
						if(animatedView != null) {
							final Animation animation = gameView.createWonCardsAnimation(controller);
							animation.setDuration(gameView.networkRules.getTempoTime() / 2);
							gameView.clearFoldCards(foldZone, false);
							animatedView.setVisibility(View.VISIBLE);
							animatedView.startAnimation(animation);
						}
					} else if(winningCard != null) {
						final int[] position = new int[2];
						foldZone.getLocationOnScreen(position);
						final int[] size = new int[] { foldZone.getWidth(), foldZone.getHeight() };
						int winningGravity = 0;
						CardView winningView = null;
						final int childCount = foldZone.getChildCount();
						//	extract winning card gravity
						for(int i = 0; i < childCount; i++) {
							final View child = foldZone.getChildAt(i);
							if(child instanceof CardView) {
								if(((CardView)child).getCard().uniqueId == winningCard.uniqueId) {
									winningView = (CardView)child;
									winningGravity = ((FrameLayout.LayoutParams)child.getLayoutParams()).gravity;
									break;
								}
							}
						}
						if(winningView != null) {
							winningView.bringToFront();

							// Animate
							for(int i = 0; i < childCount; i++) {
								final View child = foldZone.getChildAt(i);
								if(child instanceof CardView && child != winningView) {
									final int subCardGravity = ((FrameLayout.LayoutParams)child.getLayoutParams()).gravity;
									final Animation animation = gameView.createCardAnimation(
											winningView, winningGravity, (CardView)child, subCardGravity, position, size);
									animation.setDuration(200);
									animation.setFillAfter(true);
									child.startAnimation(animation);
								}
							}
						}
					}
				} catch(Exception e) {
					Log.e("NetworkGameView", "Cannot animate card", e);
				}
				// Code 991 is posted after 450 ms; this switch has no case for it, so it goes to
				// the superclass.
				gameView.sendDelayedMessage(991, -1, 450);
				return true;
			}
			case 27 :
				gameView.setFoldZoneVisible(msg.arg1 == 1);
				return true;
			case 28 : {
				// givingCards: shows a cleared hidden hand and the scores together with the new
				// dealer.
				final GameContext context = gameView.gameContext;
				if(context == null) { return true; }
				gameView.refreshHiddenHand(null);
				gameView.showRoundScores(context.getCurrentDealer());
				return true;
			}
			case 29 : {
				// pointComputed: opens the round score panel for the rules' end-of-round timeout
				// and hides the bet text. The listeners hold the view and the panel only weakly.
				AdsManager.loadAds(gameView.getMultiplayerActivity());
				final int delay = gameView.getRules().getEndRoundTimeout();
				final ScorePanel scorePanel = gameView.getScorePanel();
				if(scorePanel == null) { return true; }

				final TextView bet = (TextView)gameView.findViewByIdSafe(R.id.bet);
				if(bet != null) {
					bet.setText("");
					bet.setVisibility(View.GONE);
				}

				gameView.updateScoreBars();
				if(gameView.getPrefBoolean("showTotalScore", true)) {
					gameView.updateTotalScores();
				}

				gameView.setTableVisibility(View.INVISIBLE);
				final ClickListener clickListener = new ClickListener();
				clickListener.target = new WeakReference<>(gameView);
				clickListener.action = new WeakReference<>(scorePanel);
				scorePanel.showPanel(gameView, 1, false, false, true, delay, clickListener);
				final CancelListener cancelListener = new CancelListener(11, false);
				cancelListener.viewRef = new WeakReference<>(gameView);
				scorePanel.setOnCancelListener(cancelListener);
				scorePanel.showScore(gameView);

				gameView.takerShown = true;
				return true;
			}
		}
		return super.handleMessage(msg);
	}

	/**
	 * Sends a command off this thread through an AsyncCommandTask, which holds this manager only
	 * through a weak reference.
	 */
	public final void sendToServer(final String command, final String param) {
		final AsyncCommandTask task = new AsyncCommandTask(1);
		task.managerRef = new WeakReference<>(this);
		task.operation = command;
		task.payload = param;
		execute(task);
	}

	/**
	 * Sends bindGame for the room, with the player name and table name as parameters. An
	 * IOException here goes up to run's catch.
	 */
	public final void sendBindGame() throws IOException {
		this.writer.writeLine(RandomProvider.buildMessage("bindGame", roomId, new String[] { playerName, tableId }));
	}

	@Override
	public final void run() {
		final Reference activityRef = this.ownerRef;
		final AbstractJallalorActivity activity = activityRef == null ? null : getActivity();
		if(activity == null) { return; }
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		Player south = null;
		Player north = null;
		Player east = null;
		Player west = null;

		// Rotates the table so the local player becomes south and the server's opposite seat
		// becomes north. Example: local east, clockwise: south=east, north=west, east=north,
		// west=south, localSeat "east".
		if(gameInfo.northPlayer != null && playerName.equals(gameInfo.northPlayer.getPlayerId())) {
			south = gameInfo.northPlayer;
			north = gameInfo.southPlayer;
			if(rules.isPlayClockWise()) {
				east = gameInfo.westPlayer;
				west = gameInfo.eastPlayer;
			} else {
				east = gameInfo.eastPlayer;
				west = gameInfo.westPlayer;
			}
			localSeat = "north";
		} else if(gameInfo.southPlayer != null && playerName.equals(gameInfo.southPlayer.getPlayerId())) {
			south = gameInfo.southPlayer;
			north = gameInfo.northPlayer;
			if(rules.isPlayClockWise()) {
				east = gameInfo.eastPlayer;
				west = gameInfo.westPlayer;
			} else {
				east = gameInfo.westPlayer;
				west = gameInfo.eastPlayer;
			}
			localSeat = "south";
		} else if(gameInfo.eastPlayer != null && playerName.equals(gameInfo.eastPlayer.getPlayerId())) {
			south = gameInfo.eastPlayer;
			north = gameInfo.westPlayer;
			if(rules.isPlayClockWise()) {
				east = gameInfo.northPlayer;
				west = gameInfo.southPlayer;
			} else {
				east = gameInfo.southPlayer;
				west = gameInfo.northPlayer;
			}
			localSeat = "east";
		} else if(gameInfo.westPlayer != null && playerName.equals(gameInfo.westPlayer.getPlayerId())) {
			south = gameInfo.westPlayer;
			north = gameInfo.eastPlayer;
			if(rules.isPlayClockWise()) {
				east = gameInfo.southPlayer;
				west = gameInfo.northPlayer;
			} else {
				east = gameInfo.northPlayer;
				west = gameInfo.southPlayer;
			}
			localSeat = "west";
		}

		// copyPlayer throws when any seat is empty, so an incomplete table ends the run in the
		// catch before connecting.
		south = copyPlayer(south);
		north = copyPlayer(north);
		east = copyPlayer(east);
		west = copyPlayer(west);

		southController = createController(south, north, rules, rules.getNorthAIConfiguration());
		northController = createController(north, south, rules, rules.getNorthAIConfiguration());
		// When play is counter-clockwise, the east/west swap here undoes the swap made above.
		// eastController and westController therefore hold the same server seats in both
		// directions, which is what findController expects, since it ignores play direction.
		if(rules.isPlayClockWise()) {
			eastController = createController(east, west, rules, rules.getNorthAIConfiguration());
			westController = createController(west, east, rules, rules.getNorthAIConfiguration());
		} else {
			westController = createController(east, west, rules, rules.getNorthAIConfiguration());
			eastController = createController(west, east, rules, rules.getNorthAIConfiguration());
		}
		// createPointManager reads the players from the controllers, so the controllers must be
		// created before this call.
		pointManager = createPointManager(northController.getPlayer(),
				southController.getPlayer(),
				eastController.getPlayer(),
				westController.getPlayer());
		gameCtrl.addControllers(northController, southController, eastController, westController, rules.isPlayClockWise());
		gameContext = createGameContext(rules, northController, southController, eastController, westController);
		final OnlineGameView view = new OnlineGameView(ownerRef.get());
		view.takerShown = false;
		view.networkRules = rules;
		view.gameManager = this;
		view.southController = southController;
		view.northController = northController;
		view.eastController = eastController;
		view.westController = westController;
		gameView = view;
		view.gameContext = gameContext;

		try {
			this.writer = getActivity().getServerConnection();
			// Connects within the action timeout in seconds, and allows four times that for each
			// read. Example: 20 s gives 20000 ms to connect and 80000 ms per read;
			// FakeBluetoothConnection keeps its own timeout.
			this.writer.connect(rules.getPlayerActionTimeout() * 1000);
			Log.d("JallalorMultiIngame", ">> BOT TEMP : " + rules.getTempoTime());
			if(!(this.writer instanceof FakeBluetoothConnection)) {
				this.writer.setTimeout(rules.getPlayerActionTimeout() * 4 * 1000);
			}
			if(!this.writer.isConnected() || getActivity() == null) {
				// Returning here still runs finally; hasError is false, so disconnect(true) sends
				// "stop".
				showMessage(getString(R.string.NetworkCannotConnectSocket));
				return;
			}

			getActivity().onGameDetailClosed();

			sendMessageWhat(1);

			sendBindGame();

			sendMessageWhat(2);

			// Reads until the server closes the stream or a line cannot be parsed. An error line
			// posts message 5 but is still parsed. The loop also ends once the game is finished
			// and GameCtrl reports it over.
			String serverResponse = this.writer.readLine();
			while(serverResponse != null) {
				System.out.println(">>>>>> Server Msg : " + serverResponse);
				if(RandomProvider.isErrorMessage(serverResponse)) {
					sendMessageWhat(5);
				}
				final JsonMessage message = RandomProvider.parseMessage(serverResponse);
				if(message == null) {
					break;
				}
				setPendingRequest(null);
				try {
					sendMessageObject(3, message.getString("OPERATION"));
				} catch (JSONException je) {
					Log.e("JallalorMultiIngame", "Error on hide dialog : ", je);
				}
				try {
					final String operation = (String)message.getField("OPERATION");
					final JsonArray params = message.getArray("PARAMS");

					// gameCreated is answered here: params[0] holds the JSON rules, which replace
					// the current rules and reset the read timeout. The OK reply is sent even when
					// syncing the rules fails.
					if("gameCreated".equals(operation)) {
						try {
							final String jsonRules = params.getString(0);
							this.rules = (NetworkGameRules)new Gson().fromJson(jsonRules, NetworkGameRules.class);
							gameContext.setGameRules(this.rules);
							if(!(this.writer instanceof FakeBluetoothConnection)) {
								this.writer.setTimeout(this.rules.getPlayerActionTimeout() * 4 * 1000);
							}
							sendMessageWhat(4);
						} catch (Exception e) {
							Log.e("JallalorMultiIngame", "Cannot sync rules", e);
						}
						sendMessage(operation, "OK");
					} else {
						handleServerOperation(operation, params);
					}
					if(gameContext.isFinished() && GameCtrl.isGameOver(pointManager, this.rules)) {
						break;
					}
				} catch(JSONException je) {
					// A protocol error on one line only shows a message; the loop goes on with the
					// next line.
					showMessage(getString(R.string.NetworkIngameProtocolError));
				}
				serverResponse = this.writer.readLine();
			}
			// Set only when the loop ends normally, not on an exception.
			finished = true;
		} catch(Exception e) {
			Log.e("JallalorMultiIngame", "Error during multiplayer", e);
			// An exception counts as an error only if reconnecting is not allowed. Either way,
			// finally disconnects, sending "stop" only when there was no error, and posts message
			// 6 after an error.
			hasError = !reconnectAllowed;
		} finally {
			disconnect(!hasError);
			if(hasError) {
				sendMessageWhat(6);
			}
		}
	}

	@Override
	public final void disconnect(final boolean waitForResume) {
		if(gameView != null) {
			try {
				final GameContext gameContext = gameView.gameContext;
				if(gameContext == null || !gameContext.isFinished()) {
					gameView.resetRound();
				}
				if(gameView.progressDialog != null) {
					gameView.dismissProgressDialog();
					gameView.progressDialog.cancel();
				}
			} catch(Exception e) {
				Log.e("NetworkGameView", "Error on closing view : " + e.getMessage());
			}
			if(closed) { return; }
		}
		closed = true;
		if(waitForResume) {
			try {
				Log.i("JallalorMultiIngame", "SEND INGAME STOP !!!");
				sendMessage(null, RandomProvider.buildMessage("stop", roomId));

				final ActionRunnable closeAction = new ActionRunnable(9);
				closeAction.target = new WeakReference<>(this);
				execute(closeAction);
			} catch(Exception e) {
				if(waitForResume) {
					Log.e("JallalorMultiIngame", "Error closing connection", e);
				}
			}
		}
	}

	/**
	 * Applies one server operation to the shared model and posts a view message. Operations that
	 * ask the local player for a decision only set pendingRequest and post a dialog, with no reply
	 * here. params[1] usually holds the server seat name, which findController maps, and unknown
	 * operations get no reply.
	 */
	public void handleServerOperation(final String operation, final JsonArray params) {
		Log.d("JallalorMultiIngame", "SERVER_OPERATION:: " + operation);
		if("gamePaused".equals(operation)) {
			sendMessageWhat(7);
			sendMessage(operation, "OK");
		} else if("packageTerminatedTerminated".equals(operation)) {
			this.southController.resetTrump();
			sendMessage(operation, "OK");
		} else if("announcesCancelled".equals(operation)) {
			// This branch and the next one report who caused the cancellation; the branch after
			// them records a chelem announcement.
			final AbstractPlayerCtrl playerCtrl = findController(params.getString(1));
			gameContext.cancelAnnouncementsByHeightSquare();
			final Reference activityRef = this.ownerRef;
			final AbstractMultiplayerJallalorActivity activity = activityRef != null ? getActivity() : null;
			if(activity != null) {
				showMessage(getString(R.string.cancelAnnounces, activity.getPlayerName(playerCtrl.getPlayer())));
			}
			sendMessage(operation, "OK");
		} else if("cancelledByAnnounce".equals(operation)) {
			final NetworkClientPlayerController controller = findController(params.getString(1));
			gameContext.cancelBySevenSquare();
			gameContext.decrementTurnNumber();
			showMessage(getString(R.string.cancelGame, OptionsUtils.getPlayerNameFor(getActivity(), controller, 10)));
			sendMessage(operation, "OK");
		} else if("playerAnnouncedChelem".equals(operation)) {
			final NetworkClientPlayerController playerCtrl = findController(params.getString(1));

			try {
				final int chelemPoints = Integer.parseInt(params.getString(2));

				// Only 200 and 150 change the context; any other value, or a parse failure, leads
				// to the OK reply alone.
				if(chelemPoints == 200) { // high chelem
					gameContext.setHighChelem(true);
					showMessage(getString(R.string.highChelemAnnounced, OptionsUtils.getPlayerNameFor(getActivity(), playerCtrl, 10)));
				} else if(chelemPoints == 150) { // low chelem
					gameContext.setLowChelem(true);
					showMessage(getString(R.string.lowChelemAnnounced, OptionsUtils.getPlayerNameFor(getActivity(), playerCtrl, 10)));
				}
			} catch(Exception e) {
				Log.w("JallalorMultiIngame", "Error in OPERATION_GAME_PLAYER_ANNOUNCED_CHELEM");
			}
			sendMessage(operation, "OK");
		} else if("cancelledForLessThan11Pts".equals(operation)) {
			final NetworkClientPlayerController playerCtrl = findController(params.getString(1));
			// The cards go into the message separated by single spaces, for example two cards A
			// and B give "A B". The message is posted with code 9999, which handleMessage does not
			// handle itself.
			final ArrayList<Card> cards = JallalorCodec.parseCards(params.getString(2));
			gameContext.cancelByLessThan11Pts();
			gameContext.decrementTurnNumber();
			final StringBuilder cardList = new StringBuilder(50);
			for(Card card : cards) {
				if(cardList.length() > 0) {
					cardList.append(" ");
				}
				cardList.append(card);
			}
			sendMessageWithObject(9999, getString(R.string.cancelGameLess11pts, OptionsUtils.getPlayerNameFor(getActivity(), playerCtrl, 10), cardList), 17, 0);
			sendMessage(operation, "OK");
		} else if("wantToCancelGame".equals(operation)) {
			setPendingRequest(operation);
			sendMessageWhat(8);
		} else if("wantToAnnounceChelem".equals(operation)) {
			setPendingRequest(operation);
			sendMessageWhat(9);
		} else if("wantToAnnounce".equals(operation)) {
			setPendingRequest(operation);
			final Player playerShadow = southController.getPlayer();
			final GameRules rules = gameContext.getGameRules();

			// Suggestions come from the local hand. With none, "[]" is sent straight away and no
			// dialog opens.
			final List<Announcement> suggestedAnnouncements = AuctionAdvisor.buildAnnouncements(playerShadow.hand, rules);
			if(suggestedAnnouncements.isEmpty()) {
				sendMessage(operation, "[]");
			} else {
				sendMessageObject(10, suggestedAnnouncements);
			}
		} else if("playerAnnounced".equals(operation)) {
			setPendingRequest(operation);
			final NetworkClientPlayerController playerCtrl = findController(params.getString(1));
			final ArrayList<Announcement> playerAnnounceList = JallalorCodec.parseAnnouncements(params.getString(2));
			final boolean approved = Boolean.parseBoolean(params.getString(3));

			// Cancelled announcements are skipped, and the rest are stored for the seat of the
			// controller they match by identity. Message 11 is always posted, but only a rejected
			// list is answered here; an approved one waits for its dialog.
			if(approved) {
				for(Announcement announce : playerAnnounceList) {
					if(announce.isCancelled()) {
						continue;
					}
					if(playerCtrl == this.northController) {
						gameContext.addNorthAnnouncement(announce);
					} else if(playerCtrl == this.southController) {
						gameContext.addSouthAnnouncement(announce);
					} else if(playerCtrl == this.eastController) {
						gameContext.addEastAnnouncement(announce);
					} else if(playerCtrl == this.westController) {
						gameContext.addWestAnnouncement(announce);
					}
				}
			}
			sendMessageWithObject(11, playerAnnounceList, getControllerIndex(playerCtrl), approved ? 1 : 0);
			if(!approved) {
				sendMessage(operation, "OK");
			}
		} else if("nobodyTook".equals(operation)) {
			gameContext.decrementTurnNumber();
			sendMessageWhat(12);
			sendMessage(operation, "OK");
		} else if("forceToTake".equals(operation)) {
			setPendingRequest(operation);
			sendMessageWhat(13);
		} else if("pointComputed".equals(operation)) {
			// Step 30 and the "nextRound" request mark the end of a round. params[0] and [1] are
			// points, params[2] is a JSON history, and params[3], [5] and [6] are optional,
			// defaulting to false, 0 and 0. Any other failure skips the score panel, but OK is
			// still sent.
			gameContext.setGameStep(30);
			setPendingRequest("nextRound");
			pendingCard = null;
			try {
				final String history = params.getString(2);
				final JsonMessage roundContext = new JsonMessage(history);

				final int pointN1 = params.getInt(0);
				final int pointN2 = params.getInt(1);
				boolean finished = false;
				try {
					finished = params.getBoolean(3);
				} catch(Exception ignored) {}
				gameContext.setFinished(finished);

				int chelemTeam = 0;
				try {
					chelemTeam = params.getInt(5);
				} catch(Exception e) {}

				int chelemValue = 0;
				try {
					chelemValue = params.getInt(6);
				} catch(Exception e) {}
				gameInfo.finished = finished;
				pointManager.loadRoundState(localSeat, roundContext, pointN1, pointN2, chelemTeam, chelemValue);

				sendMessageWhat(29);
			} catch(Exception e) {
				Log.e("JallalorMultiIngame", ">>> Cannot manage points", e);
			}
			sendMessage(operation, "OK");
		} else if("givingCards".equals(operation)) {
			// New deal: step 0, the turn number goes up, the context and all four hands are
			// cleared, and params[1] names the dealer.
			gameContext.setGameStep(0);
			final NetworkClientPlayerController playerCtrl = findController(params.getString(1));
			gameContext.incrementTurnNumber();
			gameContext.reset();
			northController.getPlayer().hand.clear();
			eastController.getPlayer().hand.clear();
			westController.getPlayer().hand.clear();
			southController.getPlayer().hand.clear();
			gameContext.setCurrentDealer(playerCtrl);

			sendMessageWhat(28);
			sendMessage(operation, "OK");
		} else if("wantToTakeFirstTurn".equals(operation)) {
			setPendingRequest(operation);
			sendMessageWhat(14);
		} else if("wantToTakeSecondTurn".equals(operation)) {
			setPendingRequest(operation);
			sendMessageWhat(15);
		} else if("wantToTakeBridgedTurn".equals(operation)) {
			setPendingRequest(operation);
			sendMessageWhat(16);
		} else if("wantToTakeAllTrumps".equals(operation)) {
			setPendingRequest(operation);
			// The posted flag is the reverse of the server value; see case 17 of handleMessage.
			sendMessageArgs(17, Boolean.parseBoolean(params.getString(1)) ? 0 : 1, 0);
		} else if("playerPassed".equals(operation)) {
			final NetworkClientPlayerController playerCtrl = findController(params.getString(1));
			final boolean normalPass = Boolean.parseBoolean(params.getString(2));
			sendMessageArgs(18, getControllerIndex(playerCtrl), normalPass ? 1 : 0);
			sendMessage(operation, "OK");
		} else if("trumpSelected".equals(operation)) {
			// params[2] is the trump color code and params[1] the taker's seat; all four
			// controllers are told of the choice.
			final int trumpColor = Integer.parseInt(params.getString(2));
			final AbstractPlayerCtrl playerCtrl = findController(params.getString(1));

			gameContext.setTrumpColor(trumpColor);
			gameContext.setTaker(playerCtrl);
			gameContext.recordTake(trumpColor, playerCtrl);
			northController.onTrumpChosen(trumpColor, playerCtrl.getPlayer());
			southController.onTrumpChosen(trumpColor, playerCtrl.getPlayer());
			eastController.onTrumpChosen(trumpColor, playerCtrl.getPlayer());
			westController.onTrumpChosen(trumpColor, playerCtrl.getPlayer());

			sendMessageWhat(19);
			sendMessage(operation, "OK");
		} else if("gameAboutToStart".equals(operation)) {
			// Brings each other hand up to 8 placeholders; example: north holding 5 gets 3 more,
			// and a hand already at 8 or more gets none.
			gameContext.setGameStep(20);
			gameContext.resetCurrentFold();
			northController.receiveCards(NetworkIngameThread.repeatPlaceholder(Math.max(0, 8 - northController.getPlayer().hand.size())));
			eastController.receiveCards(NetworkIngameThread.repeatPlaceholder(Math.max(0, 8 - eastController.getPlayer().hand.size())));
			westController.receiveCards(NetworkIngameThread.repeatPlaceholder(Math.max(0, 8 - westController.getPlayer().hand.size())));
			sendMessageWhat(20);
			sendMessage(operation, "OK");
		} else if("turnedCard".equals(operation)) {
			gameContext.turnedCard = JallalorCodec.parseCard(params.getString(0));

			sendMessageWhat(21);
			sendMessage(operation, "OK");
		} else if("addCardsToHand".equals(operation)) {
			// South gets the real cards. Before a card has been turned, the other hands are
			// brought up to south's new size; example: south at 5 makes the others receive 5 each
			// from empty.
			final ArrayList<Card> cards = JallalorCodec.parseCards(params.getString(0));

			southController.receiveCards(cards);
			if(gameContext.turnedCard == null) {
				final int firstCards = southController.getPlayer().hand.size();
				northController.receiveCards(NetworkIngameThread.repeatPlaceholder(Math.max(0, firstCards - northController.getPlayer().hand.size())));
				eastController.receiveCards(NetworkIngameThread.repeatPlaceholder(Math.max(0, firstCards - eastController.getPlayer().hand.size())));
				westController.receiveCards(NetworkIngameThread.repeatPlaceholder(Math.max(0, firstCards - westController.getPlayer().hand.size())));
			}
			sendMessageWhat(22);
			sendMessage(operation, "OK");
		} else if("playCard".equals(operation)) {
			setPendingRequest(operation);
			sendMessageWhat(23);
		} else if("cardPlayed".equals(operation)) {
			// params[1] is the seat, params[2] the card, and params[3] and [4] the two
			// announcement flags. If both flags are set, message 24 carries 1.
			Log.d("JallalorMultiIngame", params.getString(1) + " played " + params.getString(2) + " FOLD BEF : " + Card.joinCards(gameContext.getCurrentFoldCards()));
			final AbstractPlayerCtrl playerCtrl = findController(params.getString(1));
			final Card card = JallalorCodec.parseCard(params.getString(2));
			final boolean jallalorN1 = Boolean.parseBoolean(params.getString(3));
			final boolean jallalorN2 = Boolean.parseBoolean(params.getString(4));

			if(jallalorN2) {
				// The second flag marks the trump suit for the local pair (south and its partner
				// north) or for the other pair.
				gameContext.setJallalorForSuit(gameContext.getTrumpColor(), playerCtrl == this.northController || playerCtrl == this.southController);
			}
			// The first card of a fold records its player as leader and shows the fold zone
			// through message 27.
			if(gameContext.getCurrentFold().isEmpty()) {
				gameContext.setFirstFoldPlayer(playerCtrl);
				sendMessageArgs(27, 1, 0);
			}
			if(card != null) {
				gameContext.addCardToFold(playerCtrl, new AdvicedCard("Network", card));
			}

			if(playerCtrl == southController) {
				// Synchronized because pendingCard is read and cleared here, while south's hand
				// also changes here. If south's confirmed card differs from the pending one, the
				// pending card is put back in the hand.
				synchronized (this) {
					this.southController.getPlayer().hand.remove(card);
					if(pendingCard != null && card != null && !card.equals(pendingCard)) {
						this.southController.getPlayer().hand.add(pendingCard);
					}
					pendingCard = null;
				}
			} else {
				// Other hands hold only placeholders, so any one entry, here the first, is
				// removed.
				playerCtrl.getPlayer().hand.remove(0);
			}
			if(card != null) {
				sendMessageWithObject(24, playerCtrl, card.uniqueId, jallalorN1 ? 1 : (jallalorN2 ? 2 : 0));
			}
			sendMessage(operation, "OK");
		} else if("foldTerminated".equals(operation)) {
			final NetworkClientPlayerController playerCtrl = findController(params.getString(1));
			final Card lastCard = JallalorCodec.parseCard(params.getString(2));

			// Walks the fold from its leader in seat order, moving the leader mark to each card
			// that beats the best so far; when the walk ends, the leader is the fold's winner.
			// Each card is filed by controller position: 0 north, 2 south, 1 and 3 east or west by
			// play direction.
			Card maxCard = null;
			FoldHistory foldHistory = new FoldHistory();
			foldHistory.setFirstPlayerPosition(gameCtrl.getCtrlList().indexOf(gameContext.getFirstFoldPlayer()));

			PlayerController nextPlayer = gameContext.getFirstFoldPlayer();
			for(AdvicedCard card : (LinkedList<AdvicedCard>)gameContext.getCurrentFold()) {
				if(JallalorRules.beats(card.card, maxCard, gameContext.getTrumpColor())) {
					maxCard = card.card;
					gameContext.setFirstFoldPlayer(nextPlayer);
				}

				switch (gameCtrl.getCtrlList().indexOf(nextPlayer)) {
					case 3 :
						if(gameContext.getGameRules().isPlayClockWise()) {
							foldHistory.setWestCard(card);
						} else {
							foldHistory.setEastCard(card);
						}
						break;
					case 2 :
						foldHistory.setSouthCard(card);
						break;
					case 1 :
						if(gameContext.getGameRules().isPlayClockWise()) {
							foldHistory.setEastCard(card);
						} else {
							foldHistory.setWestCard(card);
						}
						break;
					case 0 :
						foldHistory.setNorthCard(card);
						break;
				}
				nextPlayer = gameCtrl.getNextCtrl(nextPlayer);
			}

			// The local pair is flagged when it wins a fold while the context reports exactly 8
			// remaining cards.
			if((gameContext.getFirstFoldPlayer() == southController || gameContext.getFirstFoldPlayer() == northController) && gameContext.getRemainingCardsCount() == 8) {
				gameContext.setNorthSouthLastFold(true);
			}

			foldHistory.setWinnerPosition(gameCtrl.getCtrlList().indexOf(gameContext.getFirstFoldPlayer()));
			gameContext.getHistory().add(foldHistory);

			final LinkedList<Card> foldCards = gameContext.getCurrentFoldCards();
			// The winner's pile, chosen with the same position mapping, takes the fold's cards
			// before the fold is cleared.
			switch (gameCtrl.getCtrlList().indexOf(gameContext.getFirstFoldPlayer())) {
				case 3 :
					if(gameContext.getGameRules().isPlayClockWise()) {
						gameContext.westCards.addAll(foldCards);
					} else {
						gameContext.eastCards.addAll(foldCards);
					}
					break;
				case 2 :
					gameContext.southCards.addAll(foldCards);
					break;
				case 1 :
					if(gameContext.getGameRules().isPlayClockWise()) {
						gameContext.eastCards.addAll(foldCards);
					} else {
						gameContext.westCards.addAll(foldCards);
					}
					break;
				case 0 :
					gameContext.northCards.addAll(foldCards);
					break;
			}

			gameContext.resetCurrentFold();

			// The animation message uses the seat and card the server sent in params[1] and [2],
			// with -1 for no card, and is delayed 500 ms.
			final int ctrlIndex = getControllerIndex(playerCtrl);
			final int winnerCardId = lastCard != null ? lastCard.uniqueId : -1;
			final Handler handler = this.handler;
			if(handler != null) {
				handler.sendMessageDelayed(handler.obtainMessage(26, ctrlIndex, winnerCardId), 500);
			}
			sendMessage(operation, "OK");
		} else if("gameFinished".equals(operation)) {
			// params[0] defaults to true. false records the game score; true posts message 25,
			// which dismisses the progress dialog and cancels this manager.
			boolean manual = true;
			try {
				manual = params.getBoolean(0);
			} catch(Exception ignored) {}
			if(!manual) {
				pointManager.recordGameScore();
			} else {
				sendMessageWhat(25);
			}
			sendMessage(operation, "OK");
		}
	}

	/**
	 * Maps a server seat name to the local-view controller: the local seat is south and its
	 * opposite is north. Example: localSeat "east" turns "west" into north and "north" into east.
	 * An unknown name gives null, and playerPosition must not be null.
	 */
	public final NetworkClientPlayerController findController(final String playerPosition) {
		if(playerPosition.equals(this.localSeat)) {
			return southController;
		}
		if("south".equals(this.localSeat)) {
			if("north".equals(playerPosition)) {
				return this.northController;
			}
			if("east".equals(playerPosition)) {
				return this.eastController;
			}
			if("west".equals(playerPosition)) {
				return this.westController;
			}
		}
		else if("north".equals(this.localSeat)) {
			if("south".equals(playerPosition)) {
				return this.northController;
			}
			if("east".equals(playerPosition)) {
				return this.westController;
			}
			if("west".equals(playerPosition)) {
				return this.eastController;
			}
		}
		else if("east".equals(this.localSeat)) {
			if("south".equals(playerPosition)) {
				return this.westController;
			}
			if("north".equals(playerPosition)) {
				return this.eastController;
			}
			if("west".equals(playerPosition)) {
				return this.northController;
			}
		}
		else if("west".equals(this.localSeat)) {
			if("south".equals(playerPosition)) {
				return this.eastController;
			}
			if("north".equals(playerPosition)) {
				return this.westController;
			}
			if("east".equals(playerPosition)) {
				return this.northController;
			}
		}
		return null;
	}

	public GameContext createGameContext(final GameRules rules, final NetworkClientPlayerController northCtrl,
			final NetworkClientPlayerController southCtrl, final NetworkClientPlayerController eastCtrl, final NetworkClientPlayerController westCtrl) {
		// Every controller and the context share the one cardPackage.
		return new GameContext(53, cardPackage, rules, northCtrl, southCtrl, eastCtrl, westCtrl);
	}

	public NetworkClientPlayerController createController(final Player pShadow, final Player partnerShadow, final GameRules pRules,
			final AIConfiguration aiConf) {
		return new NetworkClientPlayerController(this.cardPackage, pShadow, partnerShadow, -1, pRules, aiConf);
	}

	/**
	 * The arguments are not used: the players are read from the controllers, which must already
	 * exist.
	 */
	public NetworkPointManager createPointManager(final Player northPlayer, final Player southPlayer, final Player eastPlayer, final Player westPlayer) {
		return new NetworkPointManager(this.northController.getPlayer(), this.southController.getPlayer(), this.eastController.getPlayer(),
				this.westController.getPlayer());
	}

	public final synchronized String getPendingRequest() {
		return this.pendingRequest;
	}

	/**
	 * Shown for message 20 when card play starts: trump and bet, a hidden hand, no turn marker and
	 * a visible fold zone.
	 */
	public void refreshView(final OnlineGameView gameView) {
		final GameContext context = gameView.gameContext;
		if(context == null) { return; }

		gameView.showTrumpAndBet(context.turnedCard, context.getTaker(), context.getTrumpColor());
		gameView.hideBetViews();
		gameView.refreshHiddenHand(null);
		gameView.updatePlayerTurn(false);
		gameView.setFoldZoneVisible(true);
	}

	public void showTrumpLabel(final OnlineGameView gameView) {
		final GameContext context = gameView.gameContext;
		final AbstractMultiplayerJallalorActivity activity = gameView.getMultiplayerActivity();
		if(context == null || activity == null) { return; }
		// When the rules force the turned jack and the turned card's figure index is 3, an
		// explanation toast is shown first. Trump codes 0 to 5 choose the taker's message; any
		// other code leaves -1.
		if(context.getGameRules().isShouldForceTurnedJack()) {
			final Card turnedCard = context.turnedCard;
			if(turnedCard != null && turnedCard.figure.getIndex() == 3) {
				activity.showCenteredToast(activity.getString(R.string.ForcedJackExplanation));
			}
		}
		final PlayerController taker = context.getTaker();
		int messageResource = -1;
		switch (context.getTrumpColor()) {
			case 0 :
				messageResource = R.string.takeSquare;
				break;
			case 1 :
				messageResource = R.string.takeSpade;
				break;
			case 2 :
				messageResource = R.string.takeHeart;
				break;
			case 3 :
				messageResource = R.string.takeClover;
				break;
			case 4 :
				messageResource = R.string.takeAllTrumps;
				break;
			case 5 :
				messageResource = R.string.takeNoTrumps;
				break;
		}
		gameView.showSayResource(messageResource, taker);
	}

	/**
	 * Turns the index from getControllerIndex back into a controller, so controllers can travel
	 * through a Message's int arguments: 1 south, 2 north, 3 east, 4 west. Any other value gives
	 * null.
	 */
	public final NetworkClientPlayerController getControllerByIndex(final int ctrlId) {
		switch (ctrlId) {
			case 1 :
				return this.southController;
			case 2 :
				return this.northController;
			case 3 :
				return this.eastController;
			case 4 :
				return this.westController;
		}
		return null;
	}

	/**
	 * Compares by identity; a controller that is not one of the four gives 0, which
	 * getControllerByIndex maps to null.
	 */
	public final int getControllerIndex(final NetworkClientPlayerController ctrl) {
		if(ctrl == this.southController) {
			return 1;
		}
		if(ctrl == this.northController) {
			return 2;
		}
		if(ctrl == this.eastController) {
			return 3;
		}
		if(ctrl == this.westController) {
			return 4;
		}
		return 0;
	}

	/**
	 * Cancels, then interrupts the thread, so a blocking read can end as well.
	 */
	public final void cancel2() {
		cancel();
		interrupt();
	}

	public GameContext getGameContext() {
		return gameContext;
	}
}
