/*
 * Runs a game for four seats from the deal to the final score. Round state lives in a shared
 * GameContext, the cards in the CardPackage, and the scores in the PointManager that the context
 * also references. The game step moves through 0 while dealing, 10 once dealt, 20 in the take, 30
 * during tricks and 40 once scored, and each change raises timestamp. The controller is
 * serialized: listeners, handlers and the pause state are transient and rebuilt after loading, and
 * replayRound simulates a deal on a serialized deep copy. A game thread held in waitWhilePaused is
 * woken by setPaused(false) or stop.
 */
package com.valtavik.jallalor.ctrl;

import android.os.Handler;
import android.os.Message;

import ai.rules.JallalorRules;

import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.AdvicedCardAndPlayer;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import listener.GameListener;
import protocol.RandomProvider;

/**
 * The engine of one game: deals, the take (classic turned card, turns 1 and 2, all trumps and no
 * trump), the tricks under JallalorRules, the end of each round through the PointManager and the
 * end of the game. Every step is broadcast to the listeners, which are the four seats plus the
 * application's listener. A screen drives it step by step (startRound, chooseTrump, playCard,
 * finishPackage); a server or a test runs it whole with runGame or playRound.
 */
public class GameCtrl extends AbstractGameCtrl {

	/**
	 * Saved controllers are read back against this id, so changing it makes earlier saved
	 * controllers fail to load.
	 */
	private static final long serialVersionUID = -2617245413127006612L;

	/** Version of the saved controller; a saved game of another version is not resumed. */
	public static final int VERSION = 3;

	/** The classic game deals five cards first, three then two or two then three. */
	public static final int[] DEAL_SPLIT_32 = new int[] { 3, 2 };
	/**
	 * lastUsedMethod holds a reference to one of these arrays and a replay reuses it, so their
	 * contents must never change.
	 */
	public static final int[] DEAL_SPLIT_23 = new int[] { 2, 3 };

	/**
	 * Messages sent to statsHandler, with this controller as obj: a new game starts, a round was
	 * scored, the game is over (arg1 the winning team, 0 north/south or 1 east/west).
	 */
	public static final int MSG_STATS_NEW_GAME = 1;
	public static final int MSG_STATS_ROUND = 2;
	public static final int MSG_STATS_GAME_OVER = 3;

	/** The game listeners: the four seats, then any other added with addListener. */
	public transient ArrayList listeners = new ArrayList();
	/** The application's listener, told of every event like the seats. */
	public transient GameListener listener;
	/** Receives the stats messages; null when the game keeps no stats. */
	public transient Handler statsHandler;
	/**
	 * Not transient, so copies keep it; copyForSimulation clears it on the copy. stop sets it and
	 * wakes a paused game thread.
	 */
	public volatile boolean stopped;
	/** Raised at every step, so a saved copy can tell whether the game moved since. */
	public long timestamp;

	private final int gameType;
	private final int version = VERSION;
	private final CardPackage cardPackage = new CardPackage();
	private GameContext gameContext;
	private GameRules gameRules;
	private String gameName;
	/**
	 * The 3-2 or 2-3 split of the last randomly split deal; a replay reuses it so each seat
	 * receives its cards in the same groups.
	 */
	private int[] lastUsedMethod;
	/**
	 * -1 until setGameId is called; saveNewGameStats sets it back to -1 at every new game.
	 */
	private long gameId = -1L;
	/**
	 * previousStreak holds the value from before the last setCurrentStreak, so only one change can
	 * be undone.
	 */
	private int currentStreak;
	private int previousStreak;
	private int maxWinStreak;
	/**
	 * recordHands and saveNewGameStats clear it; markClean and initialize set it.
	 */
	private boolean clean = true;
	/**
	 * Milliseconds already counted. getGameDuration adds the time run since startTime on top.
	 */
	private long playingTime;
	private PlayerController currentPlayerCtrl;
	/**
	 * 0 after loading until startTimer runs; initGame starts the timer only while this is 0.
	 */
	private transient long startTime;
	private transient volatile boolean paused;
	private transient volatile boolean locked;
	private transient Handler handler;

	/** A classic game. */
	public GameCtrl() {
		// Type 1, the classic game.
		this(1);
	}

	/**
	 * @param gameType 0 bridged, 1 classic, 11 modern; 2 to 4 coinche and 5 Stephanoise for the
	 *        coinche controllers
	 */
	public GameCtrl(int gameType) {
		super();
		this.gameType = gameType;
	}

	/**
	 * After loading, listener, statsHandler and handler are null, paused is false and startTime is
	 * 0. A screen must set the handlers again, and the resumed game is timed only once startTimer
	 * runs.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The listeners are not saved: the seats listen again, the screen adds its own.
		this.listeners = new ArrayList();
		for (Object ctrl : getCtrlList()) {
			this.listeners.add(ctrl);
		}
	}

	// ---------------------------------------------------------------- state

	public GameContext getGameContext() {
		return this.gameContext;
	}

	public final CardPackage getCardPackage() {
		return this.cardPackage;
	}

	public final GameRules getGameRules() {
		return this.gameRules;
	}

	public final int getVersion() {
		return this.version;
	}

	public final boolean isLatestVersion() {
		return this.version == VERSION;
	}

	public final int getGameType() {
		return this.gameType;
	}

	public final int[] getLastUsedMethod() {
		return this.lastUsedMethod;
	}

	public final void setLastUsedMethod(int[] lastUsedMethod) {
		this.lastUsedMethod = lastUsedMethod;
	}

	/** The seat that acts now: the next to play in a trick, else the next to choose trump. */
	public final PlayerController getCurrentPlayerCtrl() {
		// During tricks this is the seat to play. Between rounds it is null, so the seat after the
		// dealer is returned once a deal is made, and the first seat of the list, north, before
		// any deal.
		if (this.currentPlayerCtrl != null) {
			return this.currentPlayerCtrl;
		}
		if (this.gameContext != null && this.gameContext.getNextPlayerToChooseTrump() != null) {
			return this.gameContext.getNextPlayerToChooseTrump();
		}
		return (PlayerController) getCtrlList().getFirst();
	}

	/**
	 * The number of the round that the score panel shows, from 1: the last scored round (as the
	 * panel's list numbers them), or the first one while none is scored yet.
	 */
	public final int getCurrentTurnIndex() {
		// Example: with no round scored it gives 1, with three scored it gives 3, and with no
		// point manager yet it gives 0.
		return getPointManager() == null ? 0 : Math.max(1, getPointManager().getRoundCount());
	}

	/** True while the game may go on: not stopped. Servers also check their table. */
	public boolean isRunning() {
		return !this.stopped;
	}

	public final boolean isStopped() {
		return this.stopped;
	}

	/**
	 * stopped is set before the lock is taken, so a thread woken by notifyAll sees it and leaves
	 * waitWhilePaused.
	 */
	public final void stop() {
		this.stopped = true;
		synchronized (this) {
			notifyAll();
		}
	}

	public final boolean isLocked() {
		return this.locked;
	}

	/** True when nothing is left to save: a new game, or a finished one. */
	public final boolean isClean() {
		return this.clean;
	}

	public final void markClean() {
		this.clean = true;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final Handler getHandler() {
		return this.handler;
	}

	public final void setGameId(long gameId) {
		this.gameId = gameId;
	}

	public final long getGameId() {
		return this.gameId;
	}

	public final int getCurrentStreak() {
		return this.currentStreak;
	}

	public final void setCurrentStreak(int currentStreak) {
		// Example: changing a streak of 2 to 5 keeps 2 as the previous value. cancelLastStreak
		// then gives 2, and a second cancel still gives 2.
		this.previousStreak = this.currentStreak;
		this.currentStreak = currentStreak;
		// The value is copied into the context once one exists; before initGame only the
		// controller keeps it.
		if (this.gameContext != null) {
			this.gameContext.setCurrentStreak(currentStreak);
		}
	}

	/** Puts back the streak that the last game changed, when its score is replaced. */
	public final void cancelLastStreak() {
		this.currentStreak = this.previousStreak;
		if (this.gameContext != null) {
			this.gameContext.setCurrentStreak(this.currentStreak);
		}
	}

	public final int getMaxWinStreak() {
		return this.maxWinStreak;
	}

	public final void setMaxWinStreak(int maxWinStreak) {
		this.maxWinStreak = maxWinStreak;
	}

	public final void incrementTimestamp() {
		this.timestamp++;
	}

	// ---------------------------------------------------------------- timer and pause

	public final void startTimer() {
		this.startTime = System.currentTimeMillis();
	}

	/** Playing time in milliseconds, pauses left out. */
	public final long getGameDuration() {
		// Example: 60 000 ms already counted plus a start 10 000 ms ago gives 70 000. While
		// paused, setPaused has already added the running span, so only playingTime is returned;
		// the same holds when startTime is 0 after loading.
		long running = (this.startTime > 0 && !this.paused) ? System.currentTimeMillis() - this.startTime : 0L;
		return this.playingTime + running;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final void setPaused(boolean paused) {
		// Repeating the current state does nothing, so a second pause never adds the same span
		// twice.
		if (paused == this.paused) {
			return;
		}
		if (paused) {
			// With no start time, as in a loaded game that has not been timed yet, nothing is
			// added.
			if (this.startTime > 0) {
				this.playingTime += System.currentTimeMillis() - this.startTime;
			}
			this.paused = true;
			// Each seat hears of the pause on the calling thread.
			for (Object ctrl : getCtrlList()) {
				((PlayerController) ctrl).onGamePaused();
			}
		} else {
			// The timer restarts on resume, so the paused span is never counted; notifyAll wakes a
			// game thread held in waitWhilePaused.
			this.startTime = System.currentTimeMillis();
			this.paused = false;
			synchronized (this) {
				notifyAll();
			}
		}
	}

	/** Holds the calling game thread while the game is paused. */
	protected final void waitWhilePaused() {
		synchronized (this) {
			// The 500 ms wait rechecks paused and stopped even if no notify arrives.
			while (this.paused && !this.stopped) {
				try {
					wait(500L);
				} catch (InterruptedException e) {
					// An interrupt restores the thread's flag and returns, even though the game
					// may still be paused.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	// ---------------------------------------------------------------- set up

	/** Gets a controller ready for a new game: fresh listeners, not stopped, nothing to save. */
	public void initialize() {
		// Drops every listener, seats included. initGame adds the seats back; a screen must add
		// its own listener again.
		this.listeners = new ArrayList();
		this.stopped = false;
		this.clean = true;
		this.timestamp = 0L;
		this.playingTime = 0L;
		startTimer();
	}

	public GameContext createGameContext(CardPackage mPackage, GameRules gameRules, PlayerController northCtrl,
			PlayerController southCtrl, PlayerController eastCtrl, PlayerController westCtrl) {
		// Public and overridable, so a subclass can build its own context; the version passed is
		// the controller's.
		return new GameContext(getVersion(), mPackage, gameRules, northCtrl, southCtrl, eastCtrl, westCtrl);
	}

	/**
	 * Seats the four controllers (north first, then clockwise or counterclockwise), builds the
	 * context and the point manager, and makes the seats listeners.
	 */
	public void initGame(String gameName, GameRules gameRules, PlayerController northCtrl,
			PlayerController southCtrl, PlayerController eastCtrl, PlayerController westCtrl) {
		this.gameName = gameName;
		this.gameRules = gameRules;
		// getNextCtrl follows the seat order in getCtrlList, and finishFold's index switch expects
		// it: 0 north, 2 south, with 1 and 3 east or west depending on the play direction.
		getCtrlList().clear();
		addControllers(northCtrl, southCtrl, eastCtrl, westCtrl, gameRules.isPlayClockWise());
		this.gameContext = createGameContext(this.cardPackage, gameRules, northCtrl, southCtrl, eastCtrl, westCtrl);
		setPointManager(createPointManager(northCtrl, southCtrl, eastCtrl, westCtrl));
		// The context references the same point manager, so both see one score.
		this.gameContext.pointManager = getPointManager();
		// The game starts as finished, so the first startRound opens a new game.
		this.gameContext.setFinished(true);
		if (this.listeners == null) {
			this.listeners = new ArrayList();
		}
		// Seats already listening are not added again, so calling initGame after initialize or
		// readObject keeps one entry per seat.
		for (Object ctrl : getCtrlList()) {
			if (!this.listeners.contains(ctrl)) {
				addListener((GameListener) ctrl);
			}
		}
		// A running timer is kept, so setting up a game again while it is timed does not restart
		// its clock.
		if (this.startTime == 0L) {
			startTimer();
		}
		incrementTimestamp();
	}

	/** Runs a whole game on the calling thread, as a server table does, then lets the seats go. */
	public void runGame(String gameName, NetworkGameRules gameRules, PlayerController northCtrl,
			PlayerController southCtrl, PlayerController eastCtrl, PlayerController westCtrl) {
		initGame(gameName, gameRules, northCtrl, southCtrl, eastCtrl, westCtrl);
		// notifyListeners runs even when a seat's error propagates out of reportError, so a server
		// can release its remote seats.
		try {
			playGame();
		} finally {
			notifyListeners();
		}
	}

	/** Plays rounds until the game is over or stopped. */
	public final void playGame() {
		// At least one round is always played. The loop ends when finishPackage marks the game
		// finished or when stop is called.
		do {
			playRound();
		} while (isRunning() && !this.gameContext.isFinished());
	}

	/** Plays one whole round: deal, take or auction, tricks, score. */
	public final void playRound() {
		// Here the pause is honoured only between rounds; playTricks also waits before each card.
		waitWhilePaused();
		startRound(false);
		if (!isRunning()) {
			return;
		}
		startBidding();
		playBidding();
		pollAIBidding();
		if (!isRunning()) {
			return;
		}
		// A deal nobody took is scored at once, with no tricks.
		if (this.gameContext.getTaker() == null) {
			finishPackage(true);
			return;
		}
		broadcastGameStart();
		// Tricks are skipped when a seat cancels with fewer than 11 points or four sevens
		// cancelled the round, and such a round is scored just below. In a normal round, playCard
		// has already scored it on the last trick.
		if (!checkCancelledByLowPoints(this.gameContext.getTaker()) && !this.gameContext.isCancelledBySevenSquare()) {
			playTricks();
		}
		if (isRunning() && (this.gameContext.isCancelledBySevenSquare() || this.gameContext.isCancelledByLessThan11Pts())) {
			finishPackage(true);
		}
	}

	// ---------------------------------------------------------------- deal

	/**
	 * The next dealer: the seat after the last one, or a seat drawn at random for the first deal.
	 * Under the keep-same-dealer rule a deal nobody took is dealt again by the same seat.
	 */
	public PlayerController chooseDealer() {
		final PlayerController dealer = this.gameContext.getCurrentDealer();
		if (dealer == null) {
			// The first dealer is drawn among all seats using the shared RandomProvider.
			return (PlayerController) getCtrlList().get(RandomProvider.getRandom().nextInt(getCtrlList().size()));
		}
		// Example: with keep-same-dealer on and one untaken deal in a row, the same seat deals
		// again; with none in a row, the next seat deals.
		if (this.gameRules.isKeepSameDealer() && this.gameContext.getNumUnTookInARow() > 0) {
			return dealer;
		}
		return getNextCtrl(dealer);
	}

	/**
	 * Opens a round: a new game first when the last one is over, the deck saved (or put back for a
	 * replay), a dealer, and the deal.
	 */
	public void startRound(boolean replay) {
		final GameContext context = this.gameContext;
		this.currentPlayerCtrl = null;
		// A replay never opens a new game, even after the last round ended it.
		if (context.isFinished() && !replay) {
			getPointManager().resetForNewGame();
			context.resetTurnNumber();
			saveNewGameStats();
		}
		if (!replay) {
			// The deck order is saved before dealing, so startRound(true) can restore it and deal
			// the same hands.
			this.cardPackage.saveDeck();
			context.incrementTurnNumber();
			context.setCurrentDealer(chooseDealer());
		} else if (this.cardPackage.savedDeck != null && !this.cardPackage.savedDeck.isEmpty()) {
			this.cardPackage.deck.clear();
			this.cardPackage.addCards(this.cardPackage.savedDeck);
		}
		context.reset();
		// This must come before updateLastClockTime overwrites the context's clock, so a replay
		// without randomness reuses the previous round's clock time.
		if (replay && this.gameRules.isReplayWithoutRand()) {
			this.gameRules.setClockTime(context.getLastClockTime());
		}
		context.updateLastClockTime();
		context.setTakingRound(0);
		context.setReplayMode(replay);
		context.setFinished(false);
		context.setGameStep(0);
		// Listeners learn the dealer before any card is dealt.
		broadcastGivingCards(((AbstractPlayerCtrl) context.getCurrentDealer()).getPlayer());
		dealCards(this.cardPackage, replay);
		for (Object ctrl : getCtrlList()) {
			((AbstractPlayerCtrl) ctrl).initAnnouncements();
		}
		// The seat after the dealer speaks first in the take.
		context.setGameStep(10);
		context.setNextPlayerToChooseTrump(getNextCtrl(context.getCurrentDealer()));
		recordHands();
		incrementTimestamp();
	}

	/** The dealt hands go to the history: every round start ends here, and the game has state to keep. */
	protected void recordHands() {
		this.clean = false;
		// Hands are recorded from the seat after the dealer, in playing order.
		final PlayerController first = getNextCtrl(this.gameContext.getCurrentDealer());
		final PlayerController second = getNextCtrl(first);
		final PlayerController third = getNextCtrl(second);
		this.gameContext.recordHandHistory(((AbstractPlayerCtrl) first).getPlayer(),
				((AbstractPlayerCtrl) second).getPlayer(), ((AbstractPlayerCtrl) third).getPlayer(),
				((AbstractPlayerCtrl) getNextCtrl(third)).getPlayer());
	}

	/**
	 * Classic deal: five cards each (3-2 or 2-3 from the player after the dealer) and the turned
	 * card. A deal the rules don't want is gathered, cut and dealt again.
	 */
	public void dealCards(CardPackage pack, boolean replay) {
		// An invalid deck is replaced by a fresh pack. A replay does not overwrite its saved order
		// with the new one.
		if (!CardPackage.isValidDeck(pack.deck)) {
			pack.reset();
			if (!replay) {
				pack.saveDeck();
			}
		}
		int[] split = DEAL_SPLIT_32;
		// Saved games and challenges always deal 3-2, a replay reuses the last split, and
		// otherwise the split is drawn and remembered.
		if (!this.gameContext.isSavedGame() && !this.gameContext.isChallenge()) {
			if (replay && this.lastUsedMethod != null && this.lastUsedMethod.length == 2) {
				split = this.lastUsedMethod;
			} else {
				split = RandomProvider.getRandom().nextBoolean() ? DEAL_SPLIT_32 : DEAL_SPLIT_23;
				setLastUsedMethod(split);
			}
		}
		PlayerController ctrl = this.gameContext.getCurrentDealer();
		// Both loops start after the dealer and take four steps, so each ends on the dealer again;
		// hands are cleared only in the first loop. Of the 32 cards, 20 are dealt, the 21st is
		// turned up, and 11 stay for dealRemainingCards.
		for (int i = 0; i < 4; i++) {
			ctrl = getNextCtrl(ctrl);
			((AbstractPlayerCtrl) ctrl).getPlayer().hand.clear();
			ctrl.receiveCards(CardPackage.drawCards(split[0], pack.deck));
		}
		for (int i = 0; i < 4; i++) {
			ctrl = getNextCtrl(ctrl);
			ctrl.receiveCards(CardPackage.drawCards(split[1], pack.deck));
		}
		this.gameContext.turnedCard = (Card) pack.deck.removeFirst();
		// Replays, saved games and challenges must reproduce their hands, so they skip every
		// redeal check.
		if (this.gameContext.isReplayMode() || this.gameContext.isSavedGame() || this.gameContext.isChallenge()) {
			broadcastTurnedCard();
			return;
		}
		// The && groups bind first. A redeal happens when deal optimisation asks for one, or when
		// a checked team holds four sevens. checkSecureGivings(true) is always true, so only east
		// and west are ever checked, and only when the rules secure the deal.
		if (shouldRedeal(pack) || !checkSecureGivings(true) && (isHandCancellable(this.gameContext.getNorthPlayerCtrl())
				|| isHandCancellable(this.gameContext.getSouthPlayerCtrl()))
				|| !checkSecureGivings(false) && (isHandCancellable(this.gameContext.getEastPlayerCtrl())
						|| isHandCancellable(this.gameContext.getWestPlayerCtrl()))) {
			// The cards are gathered, reset, shuffled and saved, then dealt again recursively with
			// the same replay flag; this repeats until a deal passes every check.
			this.gameContext.markRelaunched();
			gatherCards(pack);
			pack.reset();
			pack.shuffle();
			pack.saveDeck();
			dealCards(pack, replay);
			return;
		}
		broadcastTurnedCard();
	}

	private void broadcastTurnedCard() {
		final Card turnedCard = this.gameContext.turnedCard;
		for (GameListener l : snapshotListeners()) {
			l.onCardReceived(turnedCard);
		}
	}

	private void gatherCards(CardPackage pack) {
		// Hands are gathered north, west, south, east, with the turned card, then cut at a random
		// index.
		pack.collectFromPlayers(((AbstractPlayerCtrl) this.gameContext.getNorthPlayerCtrl()).getPlayer(),
				((AbstractPlayerCtrl) this.gameContext.getWestPlayerCtrl()).getPlayer(),
				((AbstractPlayerCtrl) this.gameContext.getSouthPlayerCtrl()).getPlayer(),
				((AbstractPlayerCtrl) this.gameContext.getEastPlayerCtrl()).getPlayer(),
				this.gameContext.turnedCard, CardPackage.randomCutIndex());
	}

	/**
	 * Deal optimisation: positive favours a north/south contract, negative an east/west one, 0 is
	 * off. The rules' advantage runs from 0 to 10, 5 being neutral; each step away from 5 checks
	 * one more deal out of five.
	 */
	public int computeOptimizedDealOffset() {
		if (this.gameRules == null || !this.gameRules.isOptimizeDeal()) {
			return 0;
		}
		int advantage = this.gameRules.getGiveAdv() - 5;
		if (advantage == 0) {
			advantage = 1;
		}
		// Example: an advantage of 8 gives +3, returned on draws 0 to 2 out of 0 to 4, three times
		// in five. An advantage of 5 is treated as +1, one time in five, favouring north/south. An
		// advantage of 0 gives -5, returned every time.
		return RandomProvider.getRandom().nextInt(5) < Math.abs(advantage) ? advantage : 0;
	}

	/**
	 * Classic deal optimisation: asks the seats, silently, who would take the turned card on the
	 * first turn; redeals when it is the team the offset does not favour.
	 */
	public boolean shouldRedeal(CardPackage pack) {
		final int offset = computeOptimizedDealOffset();
		final Card turnedCard = this.gameContext.turnedCard;
		if (offset == 0 || turnedCard == null) {
			return false;
		}
		PlayerController ctrl = this.gameContext.getCurrentDealer();
		// Seats are asked in speaking order, and only the first that would take counts. Example:
		// with an offset of +3 and east willing, northSouth is false while offset > 0 is true, so
		// they differ and the deal is redone. If nobody would take, the deal stands.
		for (int i = 0; i < 4; i++) {
			ctrl = getNextCtrl(ctrl);
			if (ctrl.wantsFirstTurn(turnedCard)) {
				final boolean northSouth = ctrl == this.gameContext.getNorthPlayerCtrl()
						|| ctrl == this.gameContext.getSouthPlayerCtrl();
				return northSouth != offset > 0;
			}
		}
		return false;
	}

	/** Whether the deal needs no check of that team's hands (true: north/south). */
	public boolean checkSecureGivings(boolean northSouth) {
		return northSouth ? hasSecureGivingsPartner() : hasSecureGivings();
	}

	/** East/west hands are checked only when the rules secure the deal. */
	public boolean hasSecureGivings() {
		return this.gameRules == null || !this.gameRules.isSecureGivings();
	}

	/** North/south hands are never checked. */
	public boolean hasSecureGivingsPartner() {
		return true;
	}

	/** A hand that would cancel the round: the four sevens under the rule that cancels on them. */
	public boolean isHandCancellable(PlayerController playerCtrl) {
		if (!this.gameRules.isSevenSquareShouldCancel()) {
			return false;
		}
		final List hand = ((AbstractPlayerCtrl) playerCtrl).getPlayer().hand;
		// The hand must hold the seven of each color 0 to 3; one missing seven ends the check.
		for (int color = 0; color < 4; color++) {
			if (!hand.contains(CardPackage.findCard(7, color))) {
				return false;
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- take and auction

	/** The auction opens. */
	public void startBidding() {
		incrementTimestamp();
		this.gameContext.setGameStep(20);
	}

	/**
	 * Classic take: first turn on the turned card (or all trumps / no trump where the rules allow
	 * it), then the bridged overbids, the second turn on another color, and a forced third turn.
	 * A take deals the rest of the cards.
	 */
	public void playBidding() {
		final GameContext context = this.gameContext;
		final Card turnedCard = context.turnedCard;
		final Player dealer = ((AbstractPlayerCtrl) context.getCurrentDealer()).getPlayer();
		// Under the only-second-turn rule the whole first turn is skipped.
		if (!this.gameRules.isClassicOnlySecondTurn()) {
			PlayerController ctrl = context.getCurrentDealer();
			// Each seat from the one after the dealer speaks once, and the loop stops at the first
			// take or when the game stops. onRoundStart lets a subclass pace each decision.
			for (int i = 0; i < 4 && context.getTaker() == null && isRunning(); i++) {
				ctrl = getNextCtrl(ctrl);
				context.setNextPlayerToChooseTrump(ctrl);
				onRoundStart();
				if (ctrl.wantsFirstTurn(turnedCard)) {
					int color = turnedCard.color;
					// Only under this rule, with a turned card of figure type 3 that the seat
					// reads as color 4, does the take become all trumps instead of the turned
					// color.
					if (this.gameRules.isAllowAllTrumpOnForcedJack() && turnedCard.figure.getType() == 3
							&& ctrl.getCardColor(turnedCard) == 4) {
						color = 4;
					}
					chooseTrump(ctrl, color, false, false);
				} else {
					// A seat that refuses the turned color may still bid 4 (all trumps) or 5 (no
					// trump); any other answer is a pass.
					final int allTrumps = ctrl.bidTrump(turnedCard, dealer, true);
					if (allTrumps == 4 || allTrumps == 5) {
						chooseTrump(ctrl, allTrumps, false, false);
					} else {
						broadcastPlayerPassed(((AbstractPlayerCtrl) ctrl).getPlayer(), false);
						context.recordPass((AbstractPlayerCtrl) ctrl, "first");
					}
				}
			}
			// Overbids happen only after a first-turn take, and only under the bridged rule.
			if (context.getTaker() != null && this.gameRules.isBridgedJallalor()) {
				playBridgedTurn(turnedCard);
			}
		}
		if (context.getTaker() == null && !this.gameRules.isClassicOnlyFirstTurn()) {
			PlayerController ctrl = context.getCurrentDealer();
			for (int i = 0; i < 4 && context.getTaker() == null && isRunning(); i++) {
				ctrl = getNextCtrl(ctrl);
				context.setNextPlayerToChooseTrump(ctrl);
				onRoundStart();
				final int color = ctrl.scoreCard(turnedCard);
				// A second-turn bid must be between 0 and 5 and differ from the turned color;
				// anything else, such as -1, is a pass.
				if (color >= 0 && color <= 5 && color != turnedCard.color) {
					chooseTrump(ctrl, color, true, false);
				} else {
					broadcastPlayerPassed(((AbstractPlayerCtrl) ctrl).getPlayer(), false);
					context.recordPass((AbstractPlayerCtrl) ctrl, "second");
				}
			}
		}
		if (context.getTaker() == null && this.gameRules.isShouldForceThirdTurn() && isRunning()) {
			// The forced third turn asks only the seat after the dealer. An answer outside 0 to 5
			// still leaves the deal untaken.
			final PlayerController forced = getNextCtrl(context.getCurrentDealer());
			final int color = forced.askInt(-1);
			if (color >= 0 && color <= 5) {
				chooseTrump(forced, color, true, true);
			}
		}
		// Only a take completes the hands and gathers announcements; in an untaken deal each seat
		// keeps five cards.
		if (context.getTaker() != null) {
			dealRemainingCards();
			collectAnnouncements();
		}
		incrementTimestamp();
	}

	/** Bridged rule: after a take, the others may bid a higher color, until nobody does. */
	private void playBridgedTurn(Card turnedCard) {
		final GameContext context = this.gameContext;
		boolean raised = true;
		while (raised && isRunning()) {
			raised = false;
			PlayerController ctrl = context.getTaker();
			// Each pass asks the three seats after the current taker. The first to name a color
			// the comparator ranks before the current trump takes over, and the pass restarts from
			// that new taker. The loop ends after a full pass with no overbid.
			for (int i = 0; i < 3; i++) {
				ctrl = getNextCtrl(ctrl);
				final int color = ctrl.rateCard(turnedCard, context.getTaker(), context.getTrumpColor());
				if (color >= 0 && color <= 5 && color != context.getTrumpColor()
						&& JallalorRules.comparator.compare(color, context.getTrumpColor()) < 0) {
					// The taking round is kept: an overbid on a second-turn take stays in round 2,
					// otherwise round 1.
					chooseTrump(ctrl, color, context.getTakingRound() == 2, false);
					raised = true;
					break;
				}
			}
		}
	}

	/**
	 * A seat takes with this trump. secondTurn is true when it takes on the second turn or over a
	 * first take; forced when the rules made it take.
	 */
	public void chooseTrump(PlayerController ctrl, int trump, boolean secondTurn, boolean forced) {
		final GameContext context = this.gameContext;
		context.setTaker(ctrl);
		context.setTrumpColor(trump);
		context.recordTake(trump, ctrl);
		context.setTakingRound(secondTurn ? 2 : 1);
		context.setForcedTook(forced);
		// lastPlayer is set to the dealer, so playTricks starts with the seat after the dealer.
		context.setLastPlayer(context.getCurrentDealer());
		broadcastTrumpSelected(trump, ((AbstractPlayerCtrl) ctrl).getPlayer());
		incrementTimestamp();
	}

	/** The taker gets the turned card and two more, the others three. */
	public final void dealRemainingCards() {
		final GameContext context = this.gameContext;
		final PlayerController taker = context.getTaker();
		final Card turnedCard = context.turnedCard;
		if (turnedCard != null) {
			taker.receiveCards(Collections.singletonList(turnedCard));
			for (GameListener l : snapshotListeners()) {
				// Listeners learn through onCardPlayedBy that the turned card went to the taker.
				l.onCardPlayedBy(((AbstractPlayerCtrl) taker).getPlayer(), turnedCard);
			}
		}
		PlayerController ctrl = context.getCurrentDealer();
		for (int i = 0; i < 4; i++) {
			ctrl = getNextCtrl(ctrl);
			// The taker holds 5 cards plus the turned card, so it draws 2; the other seats draw 3
			// each, and 2 + 3 × 3 = 11, the cards left after the deal. The min guards against a
			// short deck.
			final int count = 8 - ((AbstractPlayerCtrl) ctrl).getPlayer().hand.size();
			if (count > 0) {
				ctrl.receiveCards(CardPackage.drawCards(Math.min(count, this.cardPackage.deck.size()),
						this.cardPackage.deck));
			}
		}
	}

	/** Chelem announcements after the auction; the coinche game asks its taker. */
	public void pollAIBidding() {
		incrementTimestamp();
	}

	/**
	 * Gathers the seats' announcements, from the player after the dealer. Each seat keeps its own
	 * only when they can beat the best one seen so far. Four sevens cancel the round and four
	 * eights the announcements where the rules say so. The announcements are declared with the
	 * first card of each seat and settled at the end of the first trick.
	 */
	public void collectAnnouncements() {
		final GameContext context = this.gameContext;
		if (!context.isAnnouncementsEnabled()) {
			return;
		}
		Announcement best = null;
		PlayerController ctrl = context.getCurrentDealer();
		for (int i = 0; i < 4; i++) {
			ctrl = getNextCtrl(ctrl);
			final List own = ctrl.getAnnouncements();
			if (own == null || own.isEmpty()) {
				continue;
			}
			// Each seat filters its announcements against the best one from the seats before it
			// (an empty list for the first), and only then is the best updated with its own. Seats
			// with no announcement are skipped entirely.
			final List kept = ctrl.filterAnnouncements(best == null ? new ArrayList() : Collections.singletonList(best));
			best = context.getBestAnnouncement(ctrl, best);
			if (kept == null) {
				continue;
			}
			for (Object o : kept) {
				final Announcement announcement = (Announcement) o;
				// Only uncancelled square announcements (type 3) with at least one card are
				// checked; the figure of the first card decides which rule applies.
				if (announcement.isCancelled() || announcement.getType() != 3 || announcement.cards.isEmpty()) {
					continue;
				}
				final int figure = ((Card) announcement.cards.get(0)).figure.getType();
				if (figure == 7 && this.gameRules.isSevenSquareShouldCancel()) {
					cancelByAnnounce(ctrl);
				} else if (figure == 6 && this.gameRules.isEightSquareShouldCancelAnnounces()) {
					context.cancelAnnouncementsByHeightSquare();
					for (GameListener l : snapshotListeners()) {
						l.onPlayerSeated(((AbstractPlayerCtrl) ctrl).getPlayer());
					}
				}
			}
		}
	}

	/**
	 * End of the first trick: the team holding the best announcement scores all of its own and
	 * shows them, the other team's are cancelled. None count at no trump unless the rules say so.
	 */
	public final void settleAnnouncements() {
		final GameContext context = this.gameContext;
		if (!context.isAnnouncementsEnabled()) {
			return;
		}
		// Example: at no trump (5) without the rule, or after an eight-square, counted is false.
		// Every seat's announcements are then cancelled and both totals are 0.
		final boolean counted = !context.isAnnouncementsCancelledByHeightSquare()
				&& (context.getTrumpColor() != 5 || this.gameRules.isAnnouncementsAtNoTrumps());
		Announcement best = null;
		PlayerController bestCtrl = null;
		// The best is tracked by identity: the seat changes only when getBestAnnouncement returns
		// a different announcement.
		for (Object o : getCtrlList()) {
			final Announcement candidate = context.getBestAnnouncement((PlayerController) o, best);
			if (candidate != best) {
				best = candidate;
				bestCtrl = (PlayerController) o;
			}
		}
		int northSouth = 0;
		int eastWest = 0;
		for (Object o : getCtrlList()) {
			final AbstractPlayerCtrl seat = (AbstractPlayerCtrl) o;
			// The winning team is the best seat and its teammate; their uncancelled announcements
			// are scored under the trump color.
			final boolean winningTeam = counted && bestCtrl != null
					&& (seat == bestCtrl || seat.isTeammate(((AbstractPlayerCtrl) bestCtrl).getPlayer()));
			final ArrayList announcements = seat.getAnnouncements2();
			if (announcements.isEmpty()) {
				continue;
			}
			for (Object a : announcements) {
				final Announcement announcement = (Announcement) a;
				if (!winningTeam) {
					announcement.setCancelled(true);
				} else if (!announcement.isCancelled()) {
					if (seat.isNorthSouthTeam()) {
						northSouth += announcement.getScore(context.getTrumpColor());
					} else {
						eastWest += announcement.getScore(context.getTrumpColor());
					}
				}
			}
			// Every seat's announcements, cancelled or not, go into the context; only the winners'
			// are then shown.
			addAnnouncementsToContext(seat, announcements);
			if (winningTeam) {
				broadcastAnnouncementResult(seat.getPlayer(), announcements);
			}
		}
		context.setNorthSouthAnnouncements(northSouth);
		context.setEastWestAnnouncements(eastWest);
	}

	private void addAnnouncementsToContext(PlayerController seat, List announcements) {
		final GameContext context = this.gameContext;
		for (Object a : announcements) {
			if (seat == context.getNorthPlayerCtrl()) {
				context.addNorthAnnouncement((Announcement) a);
			} else if (seat == context.getSouthPlayerCtrl()) {
				context.addSouthAnnouncement((Announcement) a);
			} else if (seat == context.getEastPlayerCtrl()) {
				context.addEastAnnouncement((Announcement) a);
			} else {
				context.addWestAnnouncement((Announcement) a);
			}
		}
	}

	/** The round is cancelled by this seat's four sevens. */
	public void cancelByAnnounce(PlayerController cancelCtrl) {
		this.gameContext.cancelBySevenSquare();
		broadcastCancelledByAnnounces(((AbstractPlayerCtrl) cancelCtrl).getPlayer());
	}

	/**
	 * Base check of an announcement against the game: it is valid while the announcing team has
	 * not already won the game this round. The coinche game adds its own limits.
	 */
	public boolean isAnnouncementValid(GameRound round, boolean isNorthSouth, int playerScore, int opponentScore) {
		final int total = isNorthSouth ? getPointManager().getNorthSouthTotalPoints()
				: getPointManager().getEastWestTotalPoints();
		// Example: with a target of 1000, a north/south total of 980 is valid and 1000 is not.
		// Under the turn-count rule an announcement is always valid.
		return this.gameRules.isTurnNumber() || total < this.gameRules.getMaxPoints();
	}

	/**
	 * A seat whose hand is worth less than 11 points may cancel the round when the rules allow it
	 * and it confirms. Returns true when the round is cancelled.
	 */
	public boolean checkCancelledByLowPoints(PlayerController auctionWinner) {
		final GameContext context = this.gameContext;
		if (!context.canCancelWithLessThan11Pts()) {
			return false;
		}
		final int trump = context.getTrumpColor();
		for (Object o : getCtrlList()) {
			final AbstractPlayerCtrl seat = (AbstractPlayerCtrl) o;
			final List<Card> hand = seat.getPlayer().hand;
			// Under the only-without-trumps rule, when the trump is a color (below 4), a seat
			// holding a trump cannot cancel.
			if (this.gameRules.isCancelOnlyWithoutTrumps() && trump < 4 && JallalorRules.containsSuit(trump, hand)) {
				continue;
			}
			final int points = JallalorRules.computeHandPoints(hand, trump,
					this.gameRules.isCountJallalorToCancelWith11pts(), false);
			// The first seat in list order that is under 11 points and confirms cancels the round.
			// Its hand is shown to every listener as a copy, and no other seat is asked.
			if (points < 11 && seat.isConfirmed()) {
				context.cancelByLessThan11Pts();
				for (GameListener l : snapshotListeners()) {
					l.onAnnouncementsShown(seat.getPlayer(), new ArrayList(hand));
				}
				return true;
			}
		}
		return false;
	}

	/** Turn at which the announcements are shown: they are declared on the first trick, shown from the second. */
	public static int getAnnouncementTurnCount(GameContext context) {
		return 1;
	}

	// ---------------------------------------------------------------- tricks

	/** Plays the tricks to the end of the round, each seat choosing its card. */
	public final void playTricks() {
		final GameContext context = this.gameContext;
		context.setGameStep(30);
		// The first leader is the seat after lastPlayer, which chooseTrump set to the dealer. The
		// loop ends when the seat to play has no card left, or on stop.
		PlayerController ctrl = getNextCtrl(context.getLastPlayer() != null ? context.getLastPlayer()
				: context.getCurrentDealer());
		while (isRunning() && !((AbstractPlayerCtrl) ctrl).getPlayer().hand.isEmpty()) {
			waitWhilePaused();
			// Set before asking, so getCurrentPlayerCtrl names the seat that is choosing.
			this.currentPlayerCtrl = ctrl;
			final LinkedList<Card> trick = context.getCurrentFoldCards();
			final ArrayList<Card> legal = JallalorRules.legalCardsToPlay(((AbstractPlayerCtrl) ctrl).getPlayer().hand,
					trick, context.getTrumpColor(), this.gameRules);
			Card card;
			try {
				card = ctrl.chooseCardToPlay(context.getTrumpColor(), trick);
				// The legal cards are computed before the seat chooses. A null or illegal card
				// becomes an IllegalStateException naming the seat and its legal cards.
				if (card == null || !legal.contains(card)) {
					throw new IllegalStateException("Illegal card " + card + " from "
							+ ((AbstractPlayerCtrl) ctrl).getPlayer().getName() + ", legal " + Card.joinCards(legal));
				}
			} catch (RuntimeException e) {
				// reportError rethrows in this class, so the return is reached only when a
				// subclass handles the error.
				reportError(ctrl, trick, e);
				return;
			}
			final PlayerController winner = playCard(ctrl, new AdvicedCard("Played", card));
			onCardPlayed();
			// The trick winner leads next; otherwise play passes to the next seat.
			ctrl = winner != null ? winner : getNextCtrl(ctrl);
		}
	}

	/**
	 * Plays a seat's card on the table. Belote and rebelote are told with the card. Returns the
	 * winner when the card closes the trick, else null; the last trick also ends the round.
	 */
	public PlayerController playCard(PlayerController ctrl, AdvicedCard advicedCard) {
		final GameContext context = this.gameContext;
		final Card card = advicedCard.card;
		final Player player = ((AbstractPlayerCtrl) ctrl).getPlayer();
		// The first card of a trick records the leader and clears the table.
		if (context.getCurrentFoldSize() == 0) {
			context.setFirstFoldPlayer(ctrl);
			context.resetCurrentFold();
		}
		// Announcements are declared with a seat's card only on the first trick, while the history
		// is still empty.
		if (context.getHistory().isEmpty() && ((AbstractPlayerCtrl) ctrl).hasPendingAnnouncement()) {
			final ArrayList announcements = ((AbstractPlayerCtrl) ctrl).getAnnouncements2();
			for (GameListener l : snapshotListeners()) {
				l.onAnnouncements(player, announcements, false);
			}
		}
		// Belote is checked before the card leaves the hand and joins the trick.
		final boolean[] jallalor = checkJallalor(ctrl, card, advicedCard.isDontSayJallalor());
		player.hand.remove(card);
		context.addCardToFold(ctrl, advicedCard);
		context.setLastPlayer(ctrl);
		// The next seat is set even after the fourth card; finishFold then replaces it with the
		// winner.
		this.currentPlayerCtrl = getNextCtrl(ctrl);
		context.setNextPlayerToDoAction(this.currentPlayerCtrl);
		for (GameListener l : snapshotListeners()) {
			l.onTrickStarted(player, card, jallalor[0], jallalor[1]);
			l.onCardPlayedBy(player, card);
		}
		incrementTimestamp();
		// Example: after the second card, onTurnEnd runs and null is returned. The fourth card
		// closes the trick, and when the winner has no card left the round is scored, except in
		// replay mode, where replayRound reads the result itself.
		if (context.getCurrentFoldSize() < 4) {
			onTurnEnd();
			return null;
		}
		final PlayerController winner = finishFold();
		if (((AbstractPlayerCtrl) winner).getPlayer().hand.isEmpty() && !context.isReplayMode()) {
			finishPackage(true);
		}
		return winner;
	}

	/**
	 * Belote (first of the trump king and queen, the other still in hand) and rebelote (the second
	 * one) of the seat playing this card.
	 */
	private boolean[] checkJallalor(PlayerController ctrl, Card card, boolean dontSay) {
		final GameContext context = this.gameContext;
		final int trump = context.getTrumpColor();
		final int type = card.figure.getType();
		final boolean[] result = new boolean[2];
		// Returns {belote, rebelote}. Only figure types 1 and 2 count, and never before a trump is
		// chosen or at no trump (5).
		if (type != 1 && type != 2 || trump < 0 || trump == 5) {
			return result;
		}
		// At all trumps (4), belote needs the rule. Under the first-only rule, once any belote is
		// counted, only the seat that said it in this color may continue.
		if (trump == 4) {
			if (!this.gameRules.isAllowAllTrumpsJallalor() || this.gameRules.isOnlyFirstAllTrumpJallalor()
					&& context.countNorthSouthBelotes() + context.countEastWestBelotes() > 0
					&& context.getPlayerSaidJallalor(card.color) != ctrl) {
				return result;
			}
		} else if (card.color != trump) {
			return result;
		}
		final AbstractPlayerCtrl seat = (AbstractPlayerCtrl) ctrl;
		// A seat that already said belote in this color gets rebelote, and the belote is scored
		// for its team. Otherwise the seat says belote when dontSay is off and it still holds the
		// matching card.
		if (context.getPlayerSaidJallalor(card.color) == ctrl) {
			result[1] = true;
			context.setJallalorForSuit(card.color, seat.isNorthSouthTeam());
		} else if (!dontSay && seat.hasMatchingCard(card)) {
			result[0] = true;
			context.setPlayerSaidJallalor(card.color, ctrl);
		}
		return result;
	}

	/**
	 * Closes the trick on the table: its winner under JallalorRules, its history line, its cards
	 * to the winner's pile, and the last-trick 10. The winner leads the next trick.
	 */
	public PlayerController finishFold() {
		final GameContext context = this.gameContext;
		final int trump = context.getTrumpColor();
		final boolean clockWise = this.gameRules.isPlayClockWise();
		final FoldHistory foldHistory = new FoldHistory();
		foldHistory.setFirstPlayerPosition(getCtrlList().indexOf(context.getFirstFoldPlayer()));
		Card maxCard = null;
		// Cards are compared in play order against the best so far, starting from none, with
		// JallalorRules.beats deciding under the trump; the leader wins unless beaten.
		PlayerController winner = context.getFirstFoldPlayer();
		for (Object o : context.getCurrentFold()) {
			final AdvicedCardAndPlayer played = (AdvicedCardAndPlayer) o;
			if (JallalorRules.beats(played.card, maxCard, trump)) {
				maxCard = played.card;
				winner = played.getPlayerCtrl();
			}
			// Seat index maps to compass: 0 is north and 2 south; 1 is east when playing clockwise
			// and west otherwise, and 3 is the reverse.
			switch (getCtrlList().indexOf(played.getPlayerCtrl())) {
			case 0:
				foldHistory.setNorthCard(played);
				break;
			case 1:
				if (clockWise) {
					foldHistory.setEastCard(played);
				} else {
					foldHistory.setWestCard(played);
				}
				break;
			case 2:
				foldHistory.setSouthCard(played);
				break;
			default:
				if (clockWise) {
					foldHistory.setWestCard(played);
				} else {
					foldHistory.setEastCard(played);
				}
				break;
			}
		}
		final LinkedList<Card> foldCards = context.getCurrentFoldCards();
		context.setFirstFoldPlayer(winner);
		foldHistory.setWinnerPosition(getCtrlList().indexOf(winner));
		context.getHistory().add(foldHistory);
		// Announcements are settled once the first trick is in the history.
		if (context.getHistory().size() == 1) {
			settleAnnouncements();
		}
		if (winner == context.getNorthPlayerCtrl()) {
			context.northCards.addAll(foldCards);
		} else if (winner == context.getSouthPlayerCtrl()) {
			context.southCards.addAll(foldCards);
		} else if (winner == context.getEastPlayerCtrl()) {
			context.eastCards.addAll(foldCards);
		} else {
			context.westCards.addAll(foldCards);
		}
		// An empty hand for the winner marks the round's last trick, whose 10 goes to the winner's
		// team.
		final boolean lastFold = ((AbstractPlayerCtrl) winner).getPlayer().hand.isEmpty();
		if (lastFold) {
			context.setNorthSouthLastFold(((AbstractPlayerCtrl) winner).isNorthSouthTeam());
		}
		final Player winnerPlayer = ((AbstractPlayerCtrl) winner).getPlayer();
		for (GameListener l : snapshotListeners()) {
			l.onTrickWon(winnerPlayer, maxCard);
			l.onTrickCompleted(winnerPlayer, maxCard, foldCards, lastFold);
		}
		context.resetCurrentFold();
		// lastPlayer is set to the seat before the winner, so getNextCtrl(lastPlayer) makes the
		// winner the next leader.
		context.setLastPlayer(getPreviousCtrl(winner));
		context.setNextPlayerToDoAction(winner);
		this.currentPlayerCtrl = winner;
		incrementTimestamp();
		onFoldEnd();
		return winner;
	}

	/** True when the round's eight tricks are played. */
	public final boolean isRoundOver() {
		return this.gameContext.getHistory().size() >= 8 && this.gameContext.getCurrentFoldSize() == 0;
	}

	/**
	 * Closes the round. With scoreRound the PointManager scores it (a replay only shows its score);
	 * then every seat hears the result, the game ends at the rules' target, and the cards go back
	 * to the pack for the next deal.
	 */
	public void finishPackage(boolean scoreRound) {
		final GameContext context = this.gameContext;
		final PointManager pointManager = getPointManager();
		if (scoreRound) {
			// The point manager scores from the context; without scoreRound the current round is
			// only shown.
			pointManager.startRound(context);
		}
		if (context.getTaker() != null) {
			context.resetUnTookInARow();
		}
		// A replay never ends the game.
		final boolean over = !context.isReplayMode() && isGameOver(pointManager, this.gameRules);
		context.setFinished(over);
		context.setGameStep(40);
		// A scored deal that nobody took sends onGameStart to the listeners.
		if (context.getTaker() == null && scoreRound) {
			for (GameListener l : snapshotListeners()) {
				l.onGameStart();
			}
		}
		final GameRound round = pointManager.getCurrentRound();
		// A tie in rounded points counts as not won by north/south.
		final boolean northSouthWon = round != null && round.getNorthSouthTeamRoundedPoints() > round.getEastWestTeamRoundedPoints();
		if (over) {
			// The win is recorded before listeners receive the score, so the global win counts
			// they get include this game.
			pointManager.recordGameWin();
		}
		for (GameListener l : snapshotListeners()) {
			l.onRoundScored(round, pointManager.getNorthSouthTotalPoints(), pointManager.getEastWestTotalPoints(),
					over, northSouthWon, pointManager.getGlobalNSWin(), pointManager.getGlobalEWWin());
		}
		sendStats(MSG_STATS_ROUND, 0);
		// The deck is rebuilt from this round's history and hands, so this must run before the
		// next startRound resets the context.
		returnCardsToPack();
		this.currentPlayerCtrl = null;
		incrementTimestamp();
		// An untaken deal calls onDealEnd; a taken one calls onRoundEnd.
		if (context.getTaker() == null) {
			onDealEnd();
		} else {
			onRoundEnd();
		}
		// The deal ends once the seats have seen its score (a server waits for them just above).
		for (GameListener l : snapshotListeners()) {
			l.resetTrump();
		}
		if (over) {
			// The game-over stats and the listener reset come last, after every listener has reset
			// its trump.
			notifyTeamReachedScore(this.listener);
		}
	}

	/**
	 * The cards go back to the pack for the next deal: a deal nobody took is gathered as it is (the
	 * hands and the turned card onto the undealt cards, then a cut); a played one trick by trick,
	 * then a cut. The pack is shuffled instead where the rules ask for it, or after three deals in a
	 * row that nobody took under that rule.
	 */
	private void returnCardsToPack() {
		final GameContext context = this.gameContext;
		final LinkedList deck = this.cardPackage.deck;
		if (context.getTaker() == null) {
			gatherCards(this.cardPackage);
		} else {
			// Each trick's cards go in north, east, south, west order, then any cards still on the
			// table, then the hands in list order; rotating the deck then cuts it.
			final ArrayList<Card> cards = new ArrayList<Card>(32);
			for (Object o : context.getHistory()) {
				final FoldHistory fold = (FoldHistory) o;
				final AdvicedCard[] played = { fold.getNorthCard(), fold.getEastCard(), fold.getSouthCard(), fold.getWestCard() };
				for (AdvicedCard card : played) {
					if (card != null && card.card != null) {
						cards.add(card.card);
					}
				}
			}
			cards.addAll(context.getCurrentFoldCards());
			for (Object o : getCtrlList()) {
				cards.addAll(((AbstractPlayerCtrl) o).getPlayer().hand);
			}
			deck.clear();
			this.cardPackage.addCards(cards);
			Collections.rotate(deck, CardPackage.randomCutIndex());
		}
		// Example: with the shuffle rule off and the after-3 rule on, a third untaken deal in a
		// row gives a count of 3 and the pack is reset. A taken deal never meets that condition.
		if (!CardPackage.isValidDeck(deck) || this.gameRules.isShuffleCards() || context.getTaker() == null
				&& this.gameRules.isShuffleCardsAfter3RoundsNotTook() && context.getNumUnTookInARow() >= 3) {
			this.cardPackage.reset();
		}
	}

	/** A replayed deal, scored without being recorded: what the AI seats would have made of it. */
	public final GameRound replayRound() {
		// The copy is deep, so the live game's seats, hands and scores are untouched. Its
		// transient listener and stats handler are null, so only the copied seats hear the
		// simulation.
		final GameCtrl copy = copyForSimulation();
		final GameContext context = copy.getGameContext();
		context.markSimulation();
		// startRound(true) restores the saved deck and sets replay mode, so the deal is the same,
		// no redeal check runs, and playCard does not score the round.
		copy.startRound(true);
		copy.startBidding();
		copy.playBidding();
		copy.pollAIBidding();
		if (context.getTaker() != null && !context.isCancelledBySevenSquare()) {
			copy.broadcastGameStart();
			copy.playTricks();
		}
		// The copy's point manager builds the round from the copied context, alongside the live
		// game's last round.
		return copy.getPointManager().createReplayRound(context, getPointManager().getLastRound());
	}

	private GameCtrl copyForSimulation() {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Every object reachable from the controller must be serializable; otherwise the copy
			// fails with IllegalStateException.
			out.writeObject(this);
			out.close();
			final GameCtrl copy = (GameCtrl) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
			// The copy can run even when the live game has been stopped.
			copy.stopped = false;
			return copy;
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Cannot copy the game", e);
		}
	}

	/** Clears the round in progress, before a restart. */
	public void resetRound() {
		this.gameContext.reset();
		this.currentPlayerCtrl = null;
		incrementTimestamp();
	}

	public final boolean isGameOverByPoints() {
		return isGameOver(getPointManager(), this.gameRules);
	}

	/**
	 * The game is over when a team reaches the target points (or the number of rounds is played,
	 * under the turn rule) and the two totals differ.
	 */
	public static boolean isGameOver(PointManager pointManager, GameRules rules) {
		if (pointManager == null || rules == null) {
			return false;
		}
		final int northSouth = pointManager.getNorthSouthTotalPoints();
		final int eastWest = pointManager.getEastWestTotalPoints();
		// Example: with a target of 1000, 1010 to 990 ends the game and 1010 to 1010 does not,
		// under any rule. Under the turn rule, the round count decides instead of the points.
		if (northSouth == eastWest) {
			return false;
		}
		if (rules.isTurnNumber()) {
			return pointManager.getRoundCount() >= rules.getMaxTurnNumber();
		}
		return Math.max(northSouth, eastWest) >= rules.getMaxPoints();
	}

	// ---------------------------------------------------------------- stats

	/** A new game starts: the stats get their game line. */
	public void saveNewGameStats() {
		// gameId returns to -1 before the new-game message, so the handler receives a controller
		// with no id yet.
		this.gameId = -1L;
		this.clean = false;
		sendStats(MSG_STATS_NEW_GAME, 0);
	}

	/** The game is over: the stats record the winner, and the listener hears the end of the game. */
	public void notifyTeamReachedScore(GameListener gameListener) {
		final PointManager pointManager = getPointManager();
		// Team 0 when north/south has more points, otherwise 1; isGameOver has already ruled out a
		// tie.
		final int winningTeam = pointManager.getNorthSouthTotalPoints() > pointManager.getEastWestTotalPoints() ? 0 : 1;
		sendStats(MSG_STATS_GAME_OVER, winningTeam);
		// Only a listener that is not among the game listeners is reset here.
		if (gameListener != null && !this.listeners.contains(gameListener)) {
			gameListener.reset(false);
		}
	}

	private void sendStats(int what, int arg1) {
		final Handler stats = this.statsHandler;
		if (stats != null) {
			// The message carries what, arg1, 0 and this controller as obj; nothing is sent when
			// no handler is set.
			final Message message = stats.obtainMessage(what, arg1, 0, this);
			stats.sendMessage(message);
		}
	}

	// ---------------------------------------------------------------- hooks, subclasses pace the game here

	/** After each take or auction decision. */
	public void onRoundStart() {
	}

	/** After each card that does not close a trick. */
	public void onTurnEnd() {
	}

	/** After each trick. */
	public void onFoldEnd() {
	}

	/** After each round's score. */
	public void onRoundEnd() {
	}

	/** After a deal that nobody took, once its (empty) score is out. */
	public void onDealEnd() {
	}

	/** After each card played in playTricks. */
	public void onCardPlayed() {
	}

	/** The AI seats need nothing more here; a subclass may wake them. */
	public void notifyAIPlayers() {
	}

	/** The game is over or stopped: a server lets its remote seats go. */
	public void notifyListeners() {
	}

	/** A seat failed to give a card: the game cannot go on. */
	public void reportError(PlayerController controller, LinkedList cards, RuntimeException rte) {
		// Rethrowing ends playTricks and propagates out of playGame, and runGame still calls
		// notifyListeners.
		throw rte;
	}

	// ---------------------------------------------------------------- broadcasts

	public void addListener(GameListener gameListener) {
		if (this.listeners == null) {
			this.listeners = new ArrayList();
		}
		if (!this.listeners.contains(gameListener)) {
			this.listeners.add(gameListener);
		}
	}

	/** The listeners and the application's listener, copied so a listener may leave meanwhile. */
	protected final List<GameListener> snapshotListeners() {
		final ArrayList<GameListener> result = new ArrayList<GameListener>();
		if (this.listeners != null) {
			// Iterating over a copy lets a listener leave during a broadcast without breaking the
			// loop. The application's listener comes last and appears only once.
			for (Iterator it = new ArrayList(this.listeners).iterator(); it.hasNext();) {
				result.add((GameListener) it.next());
			}
		}
		if (this.listener != null && !result.contains(this.listener)) {
			result.add(this.listener);
		}
		return result;
	}

	/** Card play starts, with the turned card (null in coinche). */
	public void broadcastGameStart() {
		// Step 30 is also set here, so card play is visible as soon as this runs, before
		// playTricks.
		this.gameContext.setGameStep(30);
		final Card turnedCard = this.gameContext.turnedCard;
		for (GameListener l : snapshotListeners()) {
			l.onOwnCardPlayed(turnedCard);
		}
		incrementTimestamp();
	}

	public final void broadcastGivingCards(Player dealer) {
		for (GameListener l : snapshotListeners()) {
			l.setDealer(dealer);
		}
	}

	public final void broadcastPlayerPassed(Player player, boolean normalPass) {
		for (GameListener l : snapshotListeners()) {
			l.onPlayerPassed(player, normalPass);
		}
	}

	public final void broadcastTrumpSelected(int trump, Player taker) {
		for (GameListener l : snapshotListeners()) {
			l.onTrumpChosen(trump, taker);
		}
	}

	/** The taker announced a chelem: 150 low, 200 high. */
	public final void broadcastBidResult(int bidScore, Player taker) {
		for (GameListener l : snapshotListeners()) {
			l.onBidPlaced(bidScore, taker);
		}
	}

	public void broadcastCancelledByAnnounces(Player player) {
		for (GameListener l : snapshotListeners()) {
			l.onTurnStart(player);
		}
	}

	/** A round is played again: the scores it gave are taken off. */
	public void broadcastGameReplayed(int northSouthPoints, int eastWestPoints) {
		for (GameListener l : snapshotListeners()) {
			l.deductPoints(northSouthPoints, eastWestPoints);
		}
	}

	/** A seat shows its announcements. */
	public final void broadcastAnnouncementResult(Player player, List announcements) {
		for (GameListener l : snapshotListeners()) {
			l.onAnnouncements(player, announcements, true);
		}
	}

	// Other names that callers use for members of this class.
	public GameRules getRules() {
		return getGameRules();
	}

	public int getGameMode() {
		return getGameType();
	}

	public GameContext getGame() {
		return getGameContext();
	}

	public GameContext getBoard() {
		return getGameContext();
	}

	public CardPackage getPackage() {
		return getCardPackage();
	}

	public void addAnnouncement(int bidScore, Player taker) {
		broadcastBidResult(bidScore, taker);
	}

	public void applyCard(PlayerController ctrl, int trump, boolean secondTurn, boolean forced) {
		chooseTrump(ctrl, trump, secondTurn, forced);
	}

	public boolean isGameCancelled() {
		return isStopped();
	}

	public void setStats(int[] stats) {
		// Index 2 is read as the streak, so the array needs at least three entries.
		setCurrentStreak(stats[2]);
	}

	public void setLastStreak(int currentStreak) {
		setCurrentStreak(currentStreak);
	}

	public GameContext getState() {
		return getGameContext();
	}

	public void setupGame(String gameName, GameRules gameRules, PlayerController northCtrl, PlayerController southCtrl, PlayerController eastCtrl, PlayerController westCtrl) {
		initGame(gameName, gameRules, northCtrl, southCtrl, eastCtrl, westCtrl);
	}
}
