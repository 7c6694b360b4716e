/*
 * Holds the mutable state of one four-seat card game: the seat controllers, a card list per seat,
 * the cards now on the table, the finished folds, the bidding log, per-suit jallalor flags,
 * counters and text logs for debug reports. Controllers and rules code drive it through setters
 * and the record, add, mark and increment methods. reset clears the per-round state between deals
 * but keeps game-wide counters such as undos, relaunches, cancels and not-took totals. Java
 * serialization writes the default fields and then the transient cards as ids, and readObject
 * reads them back in the same order. appendGameDetails builds a text report from these fields, the
 * rules and each controller's announcements, and the short methods at the end give other names for
 * the accessors above.
 */
package com.valtavik.jallalor.model;

import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import app.jallalor.advice.AnnouncementComparator;
import app.jallalor.advice.AuctionAdvisor;
import jallalor.helpers.JallalorHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * State of a jallalor game: players, current round, folds, announcements and debug history.
 */
public class GameContext implements Serializable
{
	private static final long serialVersionUID = 6740120369800901394L;

	// The cards of the current fold, with the player of each card.
	private LinkedList<AdvicedCardAndPlayer> currentFold = new LinkedList<>();

	/**
	 * Cards of each player and turned cards. They are not serialized by default but written as card ids in
	 * writeObject.
	 */
	public transient LinkedList<Card> northCards = new LinkedList<>();
	/**
	 * Adding another transient card list here means adding a matching write and read in the same
	 * slot of writeObject and readObject, or every later value in the stream is read into the
	 * wrong field.
	 */
	public transient LinkedList<Card> southCards = new LinkedList<>();
	public transient LinkedList<Card> eastCards = new LinkedList<>();
	public transient LinkedList<Card> westCards = new LinkedList<>();

	/**
	 * Each of these five cards is written with getCardIdOrNull and read with getCardById in the
	 * order turned, undone, previous, replay, last. reset nulls only turnedCard, so the other four
	 * keep their values from round to round.
	 */
	public transient Card turnedCard;
	public transient Card undoneTurnedCard;
	public transient Card previousTurnedCard;
	public transient Card lastTurnedCard;
	
	public transient Card replayTurnedCard;

	// The point manager of the game this context belongs to (GameCtrl.initGame sets it).
	public transient PointManager pointManager;

	/**
	 * Filled by the add...Announcement methods and emptied by reset. getBestAnnouncement and the
	 * report read each controller's getAnnouncements2 list, not these lists.
	 */
	private List<Announcement> northAnnouncements = new ArrayList<>();
	private List<Announcement> southAnnouncements = new ArrayList<>();
	private List<Announcement> eastAnnouncements = new ArrayList<>();
	private List<Announcement> westAnnouncements= new ArrayList<>();

	/**
	 * Both streaks are set from outside, read by hasChallengeOrStreak and printed in the report.
	 * reset leaves them unchanged.
	 */
	private int currentStreak;
	private int currentChallengeStreak;

	private boolean finished;
	/**
	 * Starts at -1, so the first incrementTurnNumber gives 0. resetTurnNumber puts it back to -1.
	 */
	private int turnNumber = -1;
	private PlayerController nextPlayerToChooseTrump;
	private PlayerController nextPlayerToDoAction;

	// The history of every fold in the current jallalor round.
	private LinkedList<FoldHistory> history = new LinkedList<>();

	/**
	 * The int-keyed accessors map suit codes 0 to 3 onto these four fields. reset nulls all four.
	 */
	private PlayerController playerSaidJallalorClover = null;
	private PlayerController playerSaidJallalorSpade = null;
	private PlayerController playerSaidJallalorHeart = null;
	private PlayerController playerSaidJallalorSquare = null;

	/**
	 * Team flags per suit, written in pairs by setJallalorForSuit. The has... methods OR a suit's
	 * pair, and the count... methods add one team's four flags.
	 */
	private boolean northSouthCloverJallalor = false;
	private boolean eastWestCloverJallalor = false;
	private boolean northSouthSpadeJallalor = false;
	private boolean eastWestSpadeJallalor = false;
	private boolean northSouthSquareJallalor = false;
	private boolean eastWestSquareJallalor = false;
	private boolean northSouthHeartJallalor = false;
	private boolean eastWestHeartJallalor = false;

	
	/**
	 * keeps track of history for taking and then selecting new (or same) trump during the bidding process
	 */
	private LinkedList<TakerHistory> selectedTrumpList = new LinkedList<>();

	/**
	 * resetCurrentFold copies firstFoldPlayer into currentFoldFirstPlayer. The two stay apart
	 * until the next fold reset, so a later setFirstFoldPlayer does not change this one.
	 */
	private PlayerController currentFoldFirstPlayer;
	private PlayerController firstFoldPlayer = null;

	private boolean northSouthLastFold;

	// For replaying games.
	private boolean replayMode;

	/**
	 * Starts at -1. getRemainingCardsCount returns 0 for any step below 20 when it has to fall
	 * back to the dealer's hand.
	 */
	private int gameStep = -1;

	private boolean gameDBUpdated;
	private boolean gameDBUpdating;

	private GameRules gameRules;

	/**
	 * Stays -1 until setChallengedPoints or setChallengePoints runs. isChallenge is a separate
	 * flag that only setChallenge sets, and nothing here sets it back to false.
	 */
	private int challengedPoints = -1;
	private boolean isChallenge;
	private boolean savedGame;
	// Taker history for debugging.
	private StringBuilder takerHistory = new StringBuilder(200);
	/**
	 * Null until recordHandHistory builds it, and reset sets it back to null. getHandHistory hides
	 * the null behind an empty builder.
	 */
	private StringBuilder handHistory = null;
	/**
	 * keeps track of all the known list in use during the play part of the round
	 */
	private StringBuilder knownListHistory = null;

	/**
	 * Set by markDataSent or markAchievementsChecked and read by isDataSent and isResumedGame.
	 * Nothing here clears it.
	 */
	private boolean dataSent;

	// Number of deals nobody took.
	private int numNotTook = 0;
	/**
	 * numNotTook totals deals without a taker over the whole game, and numUnTookInARow counts only
	 * the current run. incrementNotTook raises both, while resetUnTookInARow zeroes only the run.
	 */
	private int numUnTookInARow = 0;
	private int numCancelled = 0;
	private int eastWestAnnouncements;
	private int northSouthAnnouncements;
	/**
	 * reset sets the taker to null and trumpColor to -1. Before the first reset, trumpColor holds
	 * 0, the Java default.
	 */
	private PlayerController taker;
	/**
	 * Current dealer, may be null
	 */
	private PlayerController currentDealer;
	// Current play trump.
	private int trumpColor;

	private boolean currentScoreReplaced;
	private PlayerController lastPlayer;
	private PlayerController lastFirstPlayer;
	
	/**
	 * reset clears forcedTook but does not touch takingRound.
	 */
	private boolean forcedTook;
	private int takingRound;

	private long lastClockTime;

	private boolean isSimulation;
	
	private boolean announcementsCancelledByHeightSquare;

	private boolean cancelledBySevenSquare;
	
	private boolean cancelledByLessThan11Pts;

	/**
	 * Counts rounds that had at least one relaunch. markRelaunched raises it only while
	 * hasRelaunchedThisRound is false, and reset clears that flag for the next round.
	 */
	private int numRelaunchedAdv;

	private boolean hasRelaunchedThisRound;

	private long gamePlayingTime;

	private boolean isHighChelem;
	private boolean isLowChelem;
	
	/**
	 * Package-private. It comes from the constructor's packageVersion and is printed as Version in
	 * appendGameDetails.
	 */
	int version;

	private CardPackage cardPackage;

	private int numUndos;

	/**
	 * Seat controllers are fixed by the constructor, and nothing in this class replaces them. Many
	 * methods cast them to AbstractPlayerCtrl, and appendGameDetails also casts north, east and
	 * west to AIPlayerCtrl.
	 */
	private PlayerController westPlayerCtrl;
	private PlayerController eastPlayerCtrl;
	private PlayerController southPlayerCtrl;
	private PlayerController northPlayerCtrl;

	public GameContext(int packageVersion, CardPackage cardpackage, GameRules gameRules,
			PlayerController nPlayerCtrl,
			PlayerController sPlayerCtrl,
			PlayerController ePlayerCtrl,
			PlayerController wPlayerCtrl)
	{
		// The constructor only stores its arguments. Every other field keeps its initializer until
		// reset or a setter changes it.
		this.cardPackage = cardpackage;
		this.gameRules = gameRules;
		this.version = packageVersion;
		this.northPlayerCtrl = nPlayerCtrl;
		this.southPlayerCtrl = sPlayerCtrl;
		this.eastPlayerCtrl = ePlayerCtrl;
		this.westPlayerCtrl = wPlayerCtrl;
		
	}
	

	private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException
	{
		// defaultReadObject restores the non-transient fields first. The transient cards follow in
		// exactly the order writeObject wrote them: four id arrays for north, south, east and
		// west, then five boxed ids.
		is.defaultReadObject();
		this.northCards = JallalorHelper.getCardsByIdsLinked((int[]) is.readObject());
		this.southCards = JallalorHelper.getCardsByIdsLinked((int[]) is.readObject());
		this.eastCards = JallalorHelper.getCardsByIdsLinked((int[]) is.readObject());
		this.westCards = JallalorHelper.getCardsByIdsLinked((int[]) is.readObject());
		// Each single card was written as an Integer that may be null, so the stream object is
		// cast to Integer, not int.
		this.turnedCard = JallalorHelper.getCardById((Integer) is.readObject());
		this.undoneTurnedCard = JallalorHelper.getCardById((Integer) is.readObject());
		this.previousTurnedCard= JallalorHelper.getCardById((Integer) is.readObject());
		this.replayTurnedCard= JallalorHelper.getCardById((Integer) is.readObject());
		this.lastTurnedCard= JallalorHelper.getCardById((Integer) is.readObject());
		
	}

	private void writeObject(ObjectOutputStream os) throws IOException
	{
		// The default fields go first, and then each seat list is written as the id array from
		// toCardIds.
		os.defaultWriteObject();
		os.writeObject(JallalorHelper.toCardIds(this.northCards));
		os.writeObject(JallalorHelper.toCardIds(this.southCards));
		os.writeObject(JallalorHelper.toCardIds(this.eastCards));
		os.writeObject(JallalorHelper.toCardIds(this.westCards));
		// getCardIdOrNull keeps a slot in the stream even when the card is absent, so the five
		// reads in readObject stay aligned.
		os.writeObject(JallalorHelper.getCardIdOrNull(turnedCard));
		os.writeObject(JallalorHelper.getCardIdOrNull(undoneTurnedCard));
		os.writeObject(JallalorHelper.getCardIdOrNull(previousTurnedCard));
		os.writeObject(JallalorHelper.getCardIdOrNull(replayTurnedCard));
		os.writeObject(JallalorHelper.getCardIdOrNull(lastTurnedCard));
		
	}
	public final int getRemainingCardsCount()
{
	// Counts from the first fold player's hand, with eight cards per seat. With one to three cards
	// on the table, that player has already played to this fold, so one more card is taken off: a
	// hand of 5 gives 7 - 5 = 2. With an empty or full fold, a hand of 6 gives 8 - 6 = 2.
	// getPreviousFold uses the result as a history index.
	if ((firstFoldPlayer!=null) && (getCurrentFold()!=null)){
		// current fold is not finished
		if (getCurrentFold().size()>0 && getCurrentFold().size()<4)
			return 7 - ((AbstractPlayerCtrl)firstFoldPlayer).getPlayer().hand.size();
		else 	
			return 8 - ((AbstractPlayerCtrl) firstFoldPlayer).getPlayer().hand.size();
	}
	
	// Without a first fold player, the count comes from the dealer's hand instead. A null dealer
	// or a step below 20 yields 0.
	PlayerController dealerCtrl = this.currentDealer;
	if ((dealerCtrl == null) || (this.gameStep < 20)){
		return 0;
	}
	return 8 - ((AbstractPlayerCtrl) dealerCtrl).getPlayer().hand.size();
	
}

	public final boolean hasHeartJallalor()
	{
		return this.northSouthHeartJallalor || this.eastWestHeartJallalor;
	}

	/**
	 * @return true once the round's eight folds are done and no card is on the table
	 */
	public final boolean isRoundComplete()
	{
		return getHistory().size() >= 8 && getCurrentFoldSize() == 0;
	}

	public final int getCurrentFoldSize()
	{
		// The field is read once into a local, so the null check and the lock use the same list.
		// The lock is the list itself, shared with addCardToFold and getCurrentFoldCards.
		LinkedList<AdvicedCardAndPlayer> fold = this.currentFold;
		if (fold == null)
		{
			return 0;
		}
		synchronized (fold)
		{
			return this.currentFold.size();
		}
	}

	public final boolean isHighChelem()
	{
		return this.isHighChelem;
	}

	public final GameRules getGameRules()
	{
		return this.gameRules;
	}

	public final boolean isLowChelem()
	{
		return this.isLowChelem;
	}

	// 0 for bridged jallalor, 11 for modern jallalor, 1 otherwise
	public int getRulesVariantValue()
	{
		// Bridged is tested first, so rules that report both variants yield 0.
		if (this.gameRules.isBridgedJallalor())
		{
			return 0;
		}
		if (this.gameRules.isModernJallalor())
		{
			return 11;
		}
		return 1;
	}

	/**
	 * The game type the rules are read for: the classic variant here (0, 1 or 11); a coinche
	 * context answers with its coinche type.
	 */
	public int getJallalorThreshold()
	{
		return getRulesVariantValue();
	}

	/**
	 * @return 1 when the taker took on the first turn, 2 on the second turn, 0 otherwise
	 */
	public final int getTakingRound()
	{
		return this.takingRound;
	}

	public final void setTakingRound(int takingRound)
	{
		this.takingRound = takingRound;
	}

	public final boolean isNorthSouthLastFold()
	{
		return this.northSouthLastFold;
	}

	/**
	 * @return the hand history, or an empty StringBuilder when none was recorded.
	 */
	public final StringBuilder getHandHistory()
	{
		// While no history exists, each call returns a new empty builder, so text appended to it
		// is not kept.
		return this.handHistory == null ? new StringBuilder(0) : this.handHistory;
	}

	public final boolean isReplayMode()
	{
		return this.replayMode;
	}


	/**
	 * @return
	 * 		the history of the current jallalor round
	 */
	public final LinkedList getHistory()
	{
		// A null history is replaced by an empty list, so callers never get null.
		if (this.history == null)
		{
			this.history = new LinkedList<FoldHistory>();
		}
		return this.history;
	}


	public final boolean isSavedGame()
	{
		return this.savedGame;
	}

	/**
	 * @return
	 * 		a time in milliseconds
	 */
	public final long getLastClockTime()
	{
		return this.lastClockTime;
	}

	public final boolean isSimulation()
	{
		return this.isSimulation;
	}

	public final PlayerController getLastFirstPlayer()
	{
		return this.lastFirstPlayer;
	}


	public final boolean hasSpadeJallalor()
	{
		return this.northSouthSpadeJallalor || this.eastWestSpadeJallalor;
	}

	public final boolean hasCloverJallalor()
	{
		return this.northSouthCloverJallalor || this.eastWestCloverJallalor;
	}
	
	public final FoldHistory getPreviousFold()
	{
		// The remaining-cards count doubles as an index into the fold history, and an index out of
		// range on either side returns null. Example: with a count of 3 and at least three
		// recorded folds, index 2 is taken.
		if ((this.getRemainingCardsCount()-1 < 0) || (this.getRemainingCardsCount() -1 >= this.getHistory().size())){
			return null;
		}
		
		FoldHistory previousFold = (FoldHistory) this.getHistory().get( this.getRemainingCardsCount()-1);
		AdvicedCard cardAdv = previousFold.getNorthCard();
		// If that fold's north card is also on the table now, that entry is treated as the fold in
		// progress and the one before it (count - 2) is returned. If count - 2 is below zero, the
		// first pick stays.
		if (cardAdv!=null && this.getCurrentFoldCards().contains( cardAdv.card)){
			if (this.getRemainingCardsCount()-2 >= 0 ){
				previousFold = (FoldHistory) this.getHistory().get( this.getRemainingCardsCount()-2);
			}
		} 
		return previousFold;
	}

	public final boolean hasSquareJallalor()
	{
		return this.northSouthSquareJallalor || this.eastWestSquareJallalor;
	}

	public final PlayerController getLastPlayer()
	{
		return this.lastPlayer;
	}

	public final boolean isGameDBUpdating()
	{
		return this.gameDBUpdating;
	}

	public final PlayerController getNextPlayerToChooseTrump()
	{
		return this.nextPlayerToChooseTrump;
	}

	public final void resetCurrentFold()
	{
		// Creates the list when it is missing, empties it, and records firstFoldPlayer as the
		// first player of the new fold. addCardToFold and getCurrentFold rely on this to build the
		// list on demand.
		if (currentFold == null){
			currentFold = new LinkedList<>();
		}
		currentFold.clear();
		this.currentFoldFirstPlayer = this.firstFoldPlayer;
	}

	public final PlayerController getNextPlayerToDoAction()
	{
		return this.nextPlayerToDoAction;
	}

	/**
	 * Each of these cancel flags is cleared only by reset, and appendGameDetails prints a line for
	 * each one that is set.
	 */
	public final void cancelAnnouncementsByHeightSquare()
	{
		this.announcementsCancelledByHeightSquare = true;
	}

	public final PlayerController getNorthPlayerCtrl()
	{
		return this.northPlayerCtrl;
	}

	/**
	 * Suit codes are 0 square, 1 spade, 2 heart and 3 clover, the same as in getPlayerSaidJallalor
	 * and setPlayerSaidJallalor. Any other value changes nothing. Setting a suit gives it to one
	 * team and clears the other, so each suit counts for at most one team.
	 */
	public final void setJallalorForSuit(int suitColor, boolean isNorthSouth)
	{
		switch (suitColor)
		{
			case 0:
				this.northSouthSquareJallalor = isNorthSouth;
				this.eastWestSquareJallalor = !isNorthSouth;
				break;
			case 1:
				this.northSouthSpadeJallalor = isNorthSouth;
				this.eastWestSpadeJallalor = !isNorthSouth;
				break;
			case 2:
				this.northSouthHeartJallalor = isNorthSouth;
				this.eastWestHeartJallalor = !isNorthSouth;
				break;
			case 3:
				this.northSouthCloverJallalor = isNorthSouth;
				this.eastWestCloverJallalor = !isNorthSouth;
				break;
		}
	}

	public final int getNorthSouthAnnouncements()
	{
		return this.northSouthAnnouncements;
	}

	public final void cancelByLessThan11Pts()
	{
		this.cancelledByLessThan11Pts = true;
	}

	/**
	 * Each suit counts for one team at most, so this is 0 to 4. appendGameDetails values each
	 * jallalor at 20, so 2 belotes give 40.
	 */
	public final int countNorthSouthBelotes()
	{
		return (this.northSouthCloverJallalor ? 1 : 0) + (this.northSouthSpadeJallalor ? 1 : 0)
				+ (this.northSouthSquareJallalor ? 1 : 0) + (this.northSouthHeartJallalor ? 1 : 0);
	}

	public final void cancelBySevenSquare()
	{
		this.cancelledBySevenSquare = true;
	}

	public final int getNumCancelled()
	{
		return this.numCancelled;
	}

	/**
	 * reset does not clear this flag.
	 */
	public final void setChallenge()
	{
		this.isChallenge = true;
	}

	public final int getNumNotTook()
	{
		return this.numNotTook;
	}

	public final void setChallengedPoints(int challengedPoints)
	{
		this.challengedPoints = challengedPoints;
	}

	public final int getNumRelaunchedAdv()
	{
		return this.numRelaunchedAdv;
	}

	public final void setCurrentChallengeStreak(int currentChallengeStreak)
	{
		this.currentChallengeStreak = currentChallengeStreak;
	}

	public final int getNumUnTookInARow()
	{
		return this.numUnTookInARow;
	}

	public final void setCurrentDealer(PlayerController nextDealer)
	{
		this.currentDealer = nextDealer;
	}

	public final int getNumUndos()
	{
		return this.numUndos;
	}

	public final void setGameStep(int gameStep)
	{
		this.gameStep = gameStep;
	}

	public final PlayerController getCtrlForPlayer(Player player)
	{
		PlayerController playerCtrl;
		
		// Matches by reference against each seat's player in the order north, east, west, south,
		// and returns the first hit. A null seat is skipped, and null comes back when no seat
		// matches. The assignment inside each test makes playerCtrl the seat being tested.
		if ((this.northPlayerCtrl!=null) && (player == ((AbstractPlayerCtrl) (playerCtrl =  this.northPlayerCtrl)).getPlayer())){
			return (playerCtrl);
		}
		
		if ((this.eastPlayerCtrl!=null) && (player == ((AbstractPlayerCtrl) (playerCtrl =  this.eastPlayerCtrl)).getPlayer())){
			return (playerCtrl);
		}

		if ((this.westPlayerCtrl!=null) && (player == ((AbstractPlayerCtrl) (playerCtrl =  this.westPlayerCtrl)).getPlayer())){
			return (playerCtrl);
		}
		
		if ((this.southPlayerCtrl!=null) && (player == ((AbstractPlayerCtrl) (playerCtrl =  this.southPlayerCtrl)).getPlayer())){
			return (playerCtrl);
		}
		
		return null;
	}

	public final void markScoreReplaced()
	{
		this.currentScoreReplaced = true;
	}

	public final PlayerController getPlayerSaidJallalor(int suitColor)
	{
		// Suit codes outside 0 to 3 leave the null default.
		PlayerController retPlayerCtrl = null;
		switch (suitColor)
		{
			case 0:
				 retPlayerCtrl = this.playerSaidJallalorSquare;
				 break;
			case 1:
				retPlayerCtrl = this.playerSaidJallalorSpade;
				break;
			case 2:
				retPlayerCtrl = this.playerSaidJallalorHeart;
				break;
			case 3:
				retPlayerCtrl = this.playerSaidJallalorClover;
				break;
		}
		return retPlayerCtrl;
	}

	public final void setCurrentStreak(int currentStreak)
	{
		this.currentStreak = currentStreak;
	}

	public final PlayerController getPlayerSaidJallalorClover()
	{
		return this.playerSaidJallalorClover;
	}

	public final void markDataSent()
	{
		this.dataSent = true;
	}

	public final PlayerController getPlayerSaidJallalorHeart()
	{
		return this.playerSaidJallalorHeart;
	}

	/**
	 * @param eastWest
	 * 		the east/west announcements value
	 */
	public final void setEastWestAnnouncements(int eastWest)
	{
		this.eastWestAnnouncements = eastWest;
	}

	public final PlayerController getPlayerSaidJallalorSpade()
	{
		return this.playerSaidJallalorSpade;
	}

	/**
	 * @param finished
	 * 		true if the round is over
	 */
	public final void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	/**
	 * @return
	 * 		the { @link PlayerController } that declared jallalor in square, can be null
	 * 
	 */
	public final PlayerController getPlayerSaidJallalorSquare()
	{
		return this.playerSaidJallalorSquare;
	}

	public final void setFirstFoldPlayer(PlayerController firstFoldPlayer)
	{
		this.firstFoldPlayer = firstFoldPlayer;
	}

	public final void addCardToFold(PlayerController player, AdvicedCard card)
	{
		if (currentFold == null){
			// Besides building the list, resetCurrentFold sets currentFoldFirstPlayer from
			// firstFoldPlayer.
			resetCurrentFold();
		}
			
		// Appends under the same lock that getCurrentFoldSize and getCurrentFoldCards take, so a
		// reader sees the fold either before or after this card.
		synchronized (currentFold){
			currentFold.addLast( new AdvicedCardAndPlayer( player, card));
		}
	}

	/**
	 * Returns the live list, which recordTake fills and reset clears.
	 */
	public final LinkedList getSelectedTrumpList()
	{
		return this.selectedTrumpList;
	}

	public final void setForcedTook(boolean forcedTook)
	{
		this.forcedTook = forcedTook;
	}

	public final void addEastAnnouncement(Announcement eastAnnouncement)
	{
		this.eastAnnouncements.add(eastAnnouncement);
	}

	public final LinkedList getSouthCards()
	{
		return this.southCards;
	}

	public final void recordHandHistory(Player firstPlayer, Player secondPlayer, Player thirdPlayer,
			Player fourthPlayer)
	{
		// Replaces any earlier hand history instead of adding to it, writing each player's
		// toString on its own line.
		this.handHistory = new StringBuilder(200);
		this.handHistory.append("\nHandHistory : \n");
		this.handHistory.append(firstPlayer.toString()).append("\n");
		this.handHistory.append(secondPlayer.toString()).append("\n");
		this.handHistory.append(thirdPlayer.toString()).append("\n");
		this.handHistory.append(fourthPlayer.toString()).append("\n\n");
	}

	public final void recordPass(PlayerController player, String passType)
	{
		// Adds one "name pass (type)" line to the bidding log. The controller is cast to
		// AbstractPlayerCtrl to reach its player's name.
		this.takerHistory.append(((AbstractPlayerCtrl) player).getPlayer().getName());
		this.takerHistory.append(" pass (").append(passType).append(")\n");
	}

	public final PlayerController getSouthPlayerCtrl()
	{
		return this.southPlayerCtrl;
	}

	/**
	 * @param isHighChelem
	 * 		true if a high chelem was announced
	 */
	public final void setHighChelem(boolean isHighChelem)
	{
		this.isHighChelem = isHighChelem;
	}
	
	/**
	 * append the know list to the knownListHistory StringBuilder
	 * 
	 * @param aiPlayerCtrl
	 */
	public final void appendKnownList(AIPlayerCtrl aiPlayerCtrl)
	{
		// The builder is created on first use and dropped by reset, so each round's log starts
		// empty. The AI controller writes its own state into it.
		if (this.knownListHistory==null){
			this.knownListHistory = new StringBuilder(100);
		}
		aiPlayerCtrl.appendState(this.knownListHistory);
	}

	public final PlayerController getTaker()
	{
		return this.taker;
	}

	public final void setLastFirstPlayer(PlayerController lastFirstPlayer)
	{
		this.lastFirstPlayer = lastFirstPlayer;
	}

	public final void addNorthAnnouncement(Announcement northAnnouncement)
	{
		this.northAnnouncements.add(northAnnouncement);
	}

	public void appendTakerSummary(StringBuilder sb)
	{
		// Writes the bidding log and the turned card if there is one. It then writes either the
		// trump name, taker and forced mark, or a Nobody Took line. Both branches of
		// appendGameDetails end up here.
		sb.append(this.takerHistory); 
		if (this.turnedCard !=null){
			sb.append( "\n Turned Card : ");
			sb.append(this.turnedCard);
		}
		
		if (this.taker !=null){
			sb.append(" TrumpColor : ");
			sb.append(Color.getName(this.trumpColor));
			sb.append("  Taker : ").append(((AbstractPlayerCtrl)this.taker).getPlayer().getName());
			sb.append("\n");
			if (this.forcedTook){
				sb.append("  " + "Forced : true\n"); 
			}
		} else {
			sb.append("\n Nobody Took\n");
		}

	}

	public final void setLastPlayer(PlayerController lastPlayer)
	{
		this.lastPlayer = lastPlayer;
	}

	public final void addSouthAnnouncement(Announcement southAnnouncement)
	{
		this.southAnnouncements.add(southAnnouncement);
	}

	public final int getTrumpColor()
	{
		return this.trumpColor;
	}

	public final void setLowChelem(boolean valueLowChelem)
	{
		this.isLowChelem = valueLowChelem;
	}

	/**
	 * register a value for the trump color and the taker controller into the takerHistory mechanism
	 * 
	 * @param color
	 * @param playerCtrl
	 */
	public final void recordTake(int color, PlayerController playerCtrl)
	{
		// -1 is the trumpColor value reset uses when there is no trump. A call with -1 or with a
		// null controller records nothing in either log.
		if ((playerCtrl==null) || (color==-1)){
			return;
		}
		
		this.takerHistory.append(((AbstractPlayerCtrl) playerCtrl).getPlayer().getName());
		this.takerHistory.append(" took " ).append(Color.getName(color)).append("\n");
		
		// Each take is kept in order, so the list shows every take and every change of trump in
		// the round.
		this.selectedTrumpList.add(new TakerHistory(color, playerCtrl));
	}

	public final int getTurnNumber()
	{
		return this.turnNumber;
	}

	public final void setNextPlayerToChooseTrump(PlayerController nextPlayerCtrlToPlay)
	{
		this.nextPlayerToChooseTrump = nextPlayerCtrlToPlay;
	}

	public final void addWestAnnouncement(Announcement westAnnouncement)
	{
		this.westAnnouncements.add(westAnnouncement);
	}

	public final PlayerController getWestPlayerCtrl()
	{
		return this.westPlayerCtrl;
	}

	public final void setNextPlayerToDoAction(PlayerController nextPlayerCtrlToPlay)
	{
		this.nextPlayerToDoAction = nextPlayerCtrlToPlay;
	}

	public final void appendGameDetails(final long gameRules, final StringBuilder sb, final int contractVal,
			final int northSouthTotal, final int northSouthPts, final int northSouthAnnouncements, final int northSouthPoints,
			final int eastWestTotal, final int eastWestPts, final int eastWestAnnouncements, final int eastWestPoints,
			final int lastLit, final boolean gameReplayed)
	{
		// The gameRules parameter is a number and hides the field, so the field is reached as
		// this.gameRules below. The challenge figure is the difference of rounded points:
		// north/south 92 and east/west 70 print 22.
		sb.append("\nGame Rules : ").append(gameRules).append("\nChallenge Points : ").append(northSouthPoints - eastWestPoints).append("\n");
		sb.append("\nVersion : ").append(version).append("\nDate : ").append(new Date().toString());
		sb.append("\nRelaunchAdv : ").append(this.numRelaunchedAdv); 

		this.gameRules.appendHistoryAsText(sb); 

		sb.append("\nGameDBUpdated : ").append(this.gameDBUpdated);
		sb.append("\nReplay : ").append(this.replayMode); 
		sb.append("\nSavedGame : ").append(this.savedGame); 

		sb.append("\nCurrentStreak : ").append(this.currentStreak); 
		sb.append("\nCurrentChallengeStreak : ").append(this.currentChallengeStreak); 
		sb.append("\nRoundNum : ").append(this.turnNumber); 

		sb.append("\n\n");
		sb.append("North id : ").append(((AbstractPlayerCtrl) this.northPlayerCtrl).getPlayer().getPlayerId());
		
		
		AIPlayerCtrl northCtrl = (AIPlayerCtrl) this.northPlayerCtrl;
		
		// Recomputes the bidding random value for the north AI from its stored state, passing
		// lastLit > 0 as a flag. East and west get the same line, but south is only cast to
		// AbstractPlayerCtrl and gets none.
		int randComputed = AuctionAdvisor.randomizeClassicOffensive(northCtrl.getRandom(),northCtrl.getAiConfiguration(), true,
				northCtrl.getPreviousGap(), northCtrl.getTeamGap(), northCtrl.getNumSuitedLoss(), lastLit>0);
		
		sb.append(" - rand ").append(randComputed);
		sb.append("\n");

		sb.append("South id : ").append(((AbstractPlayerCtrl) this.southPlayerCtrl).getPlayer().getPlayerId());
		sb.append("\n");

		sb.append("East id : ").append(((AbstractPlayerCtrl) this.eastPlayerCtrl).getPlayer().getPlayerId());

		
		 AIPlayerCtrl eastCtrl = (AIPlayerCtrl) this.eastPlayerCtrl;
			
		 randComputed = AuctionAdvisor.randomizeClassicOffensive(eastCtrl.getRandom(),eastCtrl.getAiConfiguration(), true,
				eastCtrl.getPreviousGap(), eastCtrl.getTeamGap(), eastCtrl.getNumSuitedLoss(), lastLit>0);
		 
		sb.append(" - rand ").append(randComputed);

		sb.append("\n");

		sb.append("West id : ").append(((AbstractPlayerCtrl) this.westPlayerCtrl).getPlayer().getPlayerId());

		AIPlayerCtrl westCtrl = (AIPlayerCtrl) this.westPlayerCtrl;
		
		 randComputed = AuctionAdvisor.randomizeClassicOffensive(westCtrl.getRandom(),westCtrl.getAiConfiguration(), true,
				westCtrl.getPreviousGap(), westCtrl.getTeamGap(), westCtrl.getNumSuitedLoss(), lastLit>0);
		sb.append(" - rand ").append(randComputed);
		
		
		sb.append("\n\n NorthConfiguration : \n");
		// Only the north and east AI configurations are printed, and the east one is labelled for
		// the east/west team.
		StringBuilder sbConfig = this.gameRules.getNorthAIConfiguration().toStringBuilder();
		sb.append( sbConfig);
		sb.append("\nEndNorthConfiguration\n\n EastWestConfiguration : \n");
		sbConfig = this.gameRules.getEastAIConfiguration().toStringBuilder();
		sb.append( sbConfig);
		sb.append("\nEndEastWestConfiguration\n");
		
		if (this.cancelledBySevenSquare){
			sb.append("\n\nGame cancelled by four of kind 7 \n");
		}
		
		if (this.announcementsCancelledByHeightSquare){
			sb.append("\n\nAnnouncements cancelled by four of kind 8 \n");
		}

		sb.append("\n\nCurrentStep : ").append(this.gameStep);
		sb.append("\n");

		sb.append("\n\nGame History : \n");
		if (this.handHistory != null)
		{
			sb.append(this.handHistory).append("\n");
		}
		
		// append known list history built during the game
		if (this.knownListHistory != null)
		{
			sb.append(this.knownListHistory).append("\n");
		}

		
		// Low chelem is checked first, so high chelem is printed only when low is false.
		if (this.isLowChelem){
			sb.append("\nLow chelem Announced : ").append(this.isLowChelem).append("\n\n");
		}else{
			if (this.isHighChelem){
				sb.append("\nHigh chelem Announced : ").append(this.isHighChelem).append("\n");
			}
		}

		
		
		// Each seat's controller announcements are printed in the order N, W, S, E, with the
		// cancelled state in upper case. Seats with an empty list are skipped.
		if ( !((AbstractPlayerCtrl)this.northPlayerCtrl).getAnnouncements2().isEmpty()){
			for (Announcement newAnnounce: (ArrayList<Announcement>) ((AbstractPlayerCtrl)this.northPlayerCtrl).getAnnouncements2())
			{
				sb.append("N announced : ").append(newAnnounce.toString()).append("\n");
				sb.append("CANCELLED : ").append(Boolean.toString(newAnnounce.isCancelled()).toUpperCase()).append("\n");
			}
			sb.append("\n");
		}  
	
		if (!((AbstractPlayerCtrl)this.westPlayerCtrl).getAnnouncements2().isEmpty()){
			for (Announcement newAnnounce: (ArrayList<Announcement>) ((AbstractPlayerCtrl)this.westPlayerCtrl).getAnnouncements2())
			{
				sb.append("W announced : ").append(newAnnounce.toString()).append("\n");
				sb.append("CANCELLED : ").append(Boolean.toString(newAnnounce.isCancelled()).toUpperCase()).append("\n");
			}
			sb.append("\n");
		}  
	
		if (!((AbstractPlayerCtrl)this.southPlayerCtrl).getAnnouncements2().isEmpty()){
			for (Announcement newAnnounce: (ArrayList<Announcement>) ((AbstractPlayerCtrl)this.southPlayerCtrl).getAnnouncements2())
			{
				sb.append("S announced : ").append(newAnnounce.toString()).append("\n");
				sb.append("CANCELLED : ").append(Boolean.toString(newAnnounce.isCancelled()).toUpperCase()).append("\n");
			}
			sb.append("\n");
		}  
	
		if (!((AbstractPlayerCtrl)this.eastPlayerCtrl).getAnnouncements2().isEmpty()){
			for (Announcement newAnnounce: (ArrayList<Announcement>) ((AbstractPlayerCtrl)this.eastPlayerCtrl).getAnnouncements2())
			{
				sb.append("E announced : ").append(newAnnounce.toString()).append("\n");
				sb.append("CANCELLED : ").append(Boolean.toString(newAnnounce.isCancelled()).toUpperCase()).append("\n");
			}
			sb.append("\n");
		}  
	
		if (this.currentDealer != null)
		{
			// Only the first letter of the dealer's name is printed.
			sb.append("\nDealer : ").append(((AbstractPlayerCtrl) this.currentDealer).getPlayer().getName().charAt(0)).append("\n\n");
		}
		// With a taker, the report lists every recorded fold and possibly the score block. Without
		// one, only the bidding summary and the totals follow.
		if (this.taker != null)
		{
			this.appendTakerSummary(sb);
			
			int foldIndex = 1;
			for (FoldHistory hist : (LinkedList<FoldHistory>) this.getHistory())
			{
				// Folds are numbered from 1. Positions are named using the rules' play direction,
				// and a missing card or advice prints -NONE-.
				sb.append("Fold n\u00b0").append(foldIndex).append("\n");				
				sb.append(" FirstPlayer : ").append(FoldHistory.getPositionName(hist.getFirstPlayerPosition(), this.gameRules.isPlayClockWise())).append("\n");
				sb.append(" N: ").append(hist.getNorthCard() == null ? "-NONE-" : hist.getNorthCard().card).append(" - W: ").append(hist.getWestCard() == null ? "-NONE-" : hist.getWestCard().card).append(" - S: ")
						.append(hist.getSouthCard() == null ? "-NONE-" : hist.getSouthCard().card).append(" - E: ").append(hist.getEastCard() == null ? "-NONE-" : hist.getEastCard().card)
						.append("\n");
				sb.append(" North: ").append(hist.getNorthCard() == null ? "-NONE-" : hist.getNorthCard().getAdvice()).append(" - West: ")
						.append(hist.getWestCard() == null ? "-NONE-" : hist.getWestCard().getAdvice()).append(" - South: ")
						.append(hist.getSouthCard() == null ? "-NONE-" : hist.getSouthCard().getAdvice()).append(" - East: ")
						.append(hist.getEastCard() == null ? "-NONE-" : hist.getEastCard().getAdvice()).append("\n");
				sb.append(" Winner : ").append(FoldHistory.getPositionName(hist.getWinnerPosition(), this.gameRules.isPlayClockWise())).append("\n");
				foldIndex++;
			}
			
			// The less-than-11 message wins when both cancel flags are set.
			if (this.cancelledByLessThan11Pts){
				sb.append("\nCancelled less than 11 pts \n");
			} else 
			if (this.cancelledBySevenSquare){
				sb.append("\nCancelled with Carre 7 \n");
			}

			// The score block appears only when at least one team total is positive.
			if ((northSouthTotal > 0) || (eastWestTotal > 0)){
 
				sb.append("\nCards : \n");
				sb.append(" N : ").append(this.northCards.size()).append(" -- E : ").append(this.eastCards.size()).append("\n");
				sb.append(" S : ").append(this.southCards.size()).append(" -- W : ").append(this.westCards.size());
				sb.append("\n\n");
 
				sb.append("\nScores : ").append(" N/S : ").append(northSouthPts).append(" E/W : ").append(eastWestPts).append("\n");
				// The jallalor figures come from this context's flags. Scores, announcements,
				// rounded points and totals come from the arguments.
				sb.append("Belotes : ").append(" N/S : ").append(countNorthSouthBelotes() * 20).append(" E/W : ")
						.append(countEastWestBelotes() * 20);

				// if belotes could have been stolen by the taker
				if (this.gameRules.isCanStealJallalor() && (contractVal == 1))
				{
					// Each team is checked on its own, so the stolen mark can be appended twice.
					// It is added only when a team holding a jallalor also holds the taker.
					if (this.countNorthSouthBelotes() > 0)
					{
						if ((this.taker == this.northPlayerCtrl) || (this.taker == this.southPlayerCtrl))
						{
							sb.append(" -- Jallalor Stolen");
						}
					}
					if (this.countEastWestBelotes() > 0)
					{
						if ((this.taker == this.eastPlayerCtrl) || (this.taker == this.westPlayerCtrl))
						{
							sb.append(" -- Jallalor Stolen");
						}
					}
				}
				

				sb.append("\n");
				sb.append("Announces : ").append(" N/S : ").append(northSouthAnnouncements).append(" E/W : ").append(eastWestAnnouncements).append("\n");
				sb.append("Previous Lit. : ").append(lastLit).append("\n\n");
				sb.append("Rounded : ").append(" N/S : ").append(northSouthPoints).append(" E/W : ").append(eastWestPoints).append("\n");
				sb.append("Total : ").append(" N/S : ").append(northSouthTotal).append(" E/W : ").append(eastWestTotal).append("\n");
				sb.append("(Replayed : ").append(Boolean.toString(gameReplayed)).append(")\n");
				sb.append("(Undos : ").append(this.numUndos).append(")\n\n");
			}
			 
		}
		else
		{
			this.appendTakerSummary(sb);
			sb.append("Total : ").append(" N/S : ").append(northSouthTotal).append(" E/W : ").append(eastWestTotal).append("\n");
			sb.append("(Replayed : ").append(Boolean.toString(gameReplayed)).append(")\n\n");
		}
		
		
	}



	public final void markRelaunched()
	{
		// The flag limits the count to one per round, however many times this is called.
		if (!this.hasRelaunchedThisRound){
			this.numRelaunchedAdv++;
			this.hasRelaunchedThisRound = true;
		}
	}

	/**
	 * @param northAnnouncements
	 * 		the north/south announcements value
	 */
	public final void setNorthSouthAnnouncements(int northAnnouncements)
	{
		this.northSouthAnnouncements = northAnnouncements;
	}

	public final void resetUnTookInARow()
	{
		this.numUnTookInARow = 0;
	}

	public final void incrementNumCancelled()
	{
		this.numCancelled++;
	}

	/**
	 * @param northSouthLastFold
	 * 		true if the last fold went to North or South
	 */
	public final void setNorthSouthLastFold(boolean northSouthLastFold)
	{
		this.northSouthLastFold = northSouthLastFold;
	}

	public final void decrementTurnNumber()
	{
		this.turnNumber--;
	}

	public final void incrementNotTook()
	{
		this.numNotTook++;
		this.numUnTookInARow++;
	}

	public final void setPlayerSaidJallalor(int suitColor, PlayerController player)
	{
		// Suit codes outside 0 to 3 are ignored.
		switch (suitColor)
		{
			case 0:
				this.playerSaidJallalorSquare = player;
				break;
			case 1:
				this.playerSaidJallalorSpade = player;
				break;
			case 2:
				this.playerSaidJallalorHeart = player;
				break;
			case 3:
				this.playerSaidJallalorClover = player;
				break;
		}
	}

	public void reset()
	{ 
		// resetCurrentFold runs before firstFoldPlayer is nulled, so currentFoldFirstPlayer keeps
		// the last round's first player. reset leaves the turn number, dealer, streaks, challenge
		// data and the counters for undos, relaunches, cancels and not-took deals unchanged.
		this.resetCurrentFold();

		this.hasRelaunchedThisRound = false;

		this.eastWestCloverJallalor = false;
		this.northSouthCloverJallalor = false;
		this.eastWestSpadeJallalor = false;
		this.northSouthSpadeJallalor = false;
		this.eastWestSquareJallalor = false;
		this.northSouthSquareJallalor = false;
		this.eastWestHeartJallalor = false;
		this.northSouthHeartJallalor = false;

		this.northCards.clear();
		this.southCards.clear();
		this.eastCards.clear();
		this.westCards.clear();
		
		this.selectedTrumpList.clear();
		this.currentScoreReplaced = false;
		this.forcedTook = false;

		this.takerHistory = new StringBuilder(200);

		if (this.northAnnouncements != null)
		{
			this.northAnnouncements.clear();
		}
		
		if (this.southAnnouncements != null)
		{
			this.southAnnouncements.clear();
		}
		if (this.eastAnnouncements != null)
		{
			this.eastAnnouncements.clear();
		}
		
		if (this.westAnnouncements != null)
		{
			this.westAnnouncements.clear();
		}

		this.eastWestAnnouncements = 0;
		this.northSouthAnnouncements = 0;
		
		this.taker = null;
		// -1 marks no trump, the same value recordTake ignores.
		this.trumpColor = -1;
		this.turnedCard = null;
		this.firstFoldPlayer = null;
		
		this.playerSaidJallalorClover = null;
		this.playerSaidJallalorSpade = null;
		this.playerSaidJallalorSquare = null;
		this.playerSaidJallalorHeart = null;
		this.lastPlayer = null;
		this.northSouthLastFold = false;
		this.getHistory().clear();
		
		this.announcementsCancelledByHeightSquare = false;
		this.cancelledBySevenSquare = false;
		this.cancelledByLessThan11Pts = false;
		
		this.handHistory = null;
		this.knownListHistory = null;
		
		this.isLowChelem = false;
		this.isHighChelem = false;
		// Simulated games do not update the rules clock.
		if (!this.isSimulation)
		{
			this.gameRules.updateClockTime();
		}
	}

	public final void incrementTurnNumber()
	{
		++this.turnNumber;
	}

	/**
	 * @param replayMode
	 * 		true when a replay is started
	 */
	public final void setReplayMode(boolean replayMode)
	{
		this.replayMode = replayMode;
	}

	/**
	 * 
	 * @return
	 * 		the { @link PlayerController } who took the hand, may be null
	 */
	public PlayerController getTakerCtrl()
	{
		// Returns the same field as getTaker and getContract.
		return this.taker;
	}

	public final void incrementUndos()
	{
		this.numUndos++;
	}

	/**
	 * mark this game as loaded from a saved game
	 */
	public final void markSavedGame()
	{
		this.savedGame = true;
	}

	public final CardPackage getCardPackage()
	{
		return this.cardPackage;
	}

	public final void resetTurnNumber()
	{
		this.turnNumber = -1;
	}

	/**
	 * mark this game as being originated from a simulation
	 */
	public final void markSimulation()
	{
		this.isSimulation = true;
	}

	public final int getChallengedPoints()
	{
		return this.challengedPoints;
	}

	public final boolean isAnnouncementsEnabled()
	{
		return this.gameRules.isAnnouncements();
	}

	public final void setTaker(PlayerController taker)
	{
		this.taker = taker;
	}

	public final List getAnnouncementsExcluding(PlayerController excludedCtrl1,
			PlayerController excludedCtrl2)
	{
		// Starts from excludedCtrl2's own best announcement, then lets each seat that is neither
		// excluded controller try to beat it. For example, if excludedCtrl2 holds the strongest
		// announcement, nothing replaces it and an empty list comes back. excludedCtrl2 is always
		// read, so it has to be a controller.
		Announcement highestAnnounce = getBestAnnouncement(excludedCtrl2, null);

		if ((this.northPlayerCtrl != excludedCtrl1) && (this.northPlayerCtrl != excludedCtrl2))
		{
			highestAnnounce = getBestAnnouncement(this.northPlayerCtrl, highestAnnounce);
		}

		if ((this.southPlayerCtrl != excludedCtrl1) && (this.southPlayerCtrl != excludedCtrl2))
		{
			highestAnnounce = getBestAnnouncement(this.southPlayerCtrl, highestAnnounce);
		}

		if ((this.eastPlayerCtrl != excludedCtrl1) && (this.eastPlayerCtrl != excludedCtrl2))
		{
			highestAnnounce = getBestAnnouncement(this.eastPlayerCtrl, highestAnnounce);
		}

		if ((this.westPlayerCtrl != excludedCtrl1) && (this.westPlayerCtrl != excludedCtrl2))
		{
			highestAnnounce = getBestAnnouncement(this.westPlayerCtrl, highestAnnounce);
		}

		// The reference test works because a fresh search over the same list returns the same
		// object. When excludedCtrl2 has no usable announcement, both sides are null only if no
		// other seat had one either, which again gives an empty list.
		if (highestAnnounce == getBestAnnouncement(excludedCtrl2, null))
		{
			return new ArrayList();
		}
		return Collections.singletonList(highestAnnounce);
	}

	/**
	 * @return
	 * 		true if the announcements were cancelled by a four of kind 8
	 */
	public final boolean isAnnouncementsCancelledByHeightSquare()
	{
		return this.announcementsCancelledByHeightSquare;
	}

	public final void setTrumpColor(int trumpColor)
	{
		this.trumpColor = trumpColor;
	}

	/**
	 * tests best announcement for the playerCtrl against the current best announcement
	 * 
	 * @param ctrl
	 * 		the { @link PlayerController } to test
	 * @param highestAnnounce
	 * 		the current best announcement, may be null
	 * @return
	 * 		the best { @link Announcement } found
	 */
	public final Announcement getBestAnnouncement(PlayerController ctrl, Announcement highestAnnounce)
	{
		// Cancelled announcements are skipped. A comparator built with the current trump returns
		// below zero when the candidate ranks ahead, so on a tie the earlier best stays. The
		// passed-in best comes back unchanged when nothing beats it.
		ArrayList announcements = ((AbstractPlayerCtrl) ctrl).getAnnouncements2();

		Announcement bestAnnounce = highestAnnounce;
		for (Iterator i = announcements.iterator(); i.hasNext();)
		{
			Announcement announcement = (Announcement) i.next();
			
			if (announcement.isCancelled()){
				continue;
			}
			
			if ((bestAnnounce == null)
					|| (new AnnouncementComparator(this.trumpColor).compare(announcement, bestAnnounce) < 0))
			{
				bestAnnounce = announcement;
			}
		}
		return bestAnnounce;
	}

	public boolean canCancelWithLessThan11Pts()
	{
		return this.gameRules.isCanCancelWithLessThan11Pts();
	}

	public final void markGameDBUpdating()
	{
		this.gameDBUpdating = true;
	}

	public final PlayerController getCurrentDealer()
	{
		return this.currentDealer;
	}

	/**
	 * @return
	 * 		true if the round was cancelled with less than 11 pts
	 */
	public final boolean isCancelledByLessThan11Pts()
	{
		return this.cancelledByLessThan11Pts;
	}

	public final void setGameRules(NetworkGameRules newGameRules)
	{
		// A null argument leaves the current rules in place.
		if (newGameRules == null)
		{
			return;
		}
		this.gameRules = newGameRules;
	}

	/**
	 * @return
	 *         LinkedList CardAndPlayer of current fold.
	 */
	public final LinkedList getCurrentFold()
	{
		if (currentFold == null)
		{
			// Builds the list on first use instead of returning null.
			resetCurrentFold();
		}
		return this.currentFold;
	}

	/**
	 * @return
	 * 		true if the game was cancelled by a four of kind 7
	 */
	public final boolean isCancelledBySevenSquare()
	{
		return this.cancelledBySevenSquare;
	}

	public final void updateLastClockTime()
	{
		this.lastClockTime = this.gameRules.getClockTime();
	}

	/**
	 * @return
	 * 		a LinkedList of Cards of the current fold
	 */
	public final LinkedList getCurrentFoldCards()
	{
		// Builds a new list under the fold's lock, casting each entry to AdvicedCard and taking
		// its card. A null fold gives an empty list, and changing the returned list does not touch
		// the table.
		LinkedList cards = new LinkedList();
		if (currentFold == null)
		{
			return cards;
		}
		synchronized (currentFold){
			Iterator it = currentFold.iterator();
			while (it.hasNext()) {
				 cards.add(((AdvicedCard) it.next()).card);
			}
		} 

		return cards;
	}

	/**
	 * @return
	 * 		true if this game is a challenge
	 */
	public final boolean isChallenge()
	{
		return this.isChallenge;
	}

	public final PlayerController getCurrentFoldFirstPlayer()
	{
		return this.currentFoldFirstPlayer;
	}

	public final int getGameStep()
	{
		return this.gameStep;
	}

	public final boolean isCurrentScoreReplaced()
	{
		return this.currentScoreReplaced;
	}

	public final PlayerController getEastPlayerCtrl()
	{
		return this.eastPlayerCtrl;
	}

	public final boolean hasChallengeOrStreak()
	{
		// True when either streak is nonzero, including negative values.
		return this.currentChallengeStreak != 0 || this.currentStreak != 0;
	}

	public final int getEastWestAnnouncements()
	{
		return this.eastWestAnnouncements;
	}

	public final boolean isDataSent()
	{
		return this.dataSent;
	}

	public final int countEastWestBelotes()
	{
		return ((this.eastWestCloverJallalor ? 1 : 0) + (this.eastWestSpadeJallalor ? 1 : 0)
				+ (this.eastWestSquareJallalor ? 1 : 0) + (this.eastWestHeartJallalor ? 1 : 0));
	}

	/**
	 * @return
	 * 		true if the round is finished
	 * 
	 */
	public final boolean isFinished()
	{
		return this.finished;
	}

	public final PlayerController getFirstFoldPlayer()
	{
		return this.firstFoldPlayer;
	}

	/**
	 * @return
	 * 		forcedTook value
	 */
	public final boolean isForcedTook()
	{
		return this.forcedTook;
	}

	// Other names that callers use for members of this class.
	public void resetScores() {
		// pointManager is transient and readObject does not restore it, so after deserialization
		// both score calls need it assigned again first.
		pointManager.resetForNewGame();
	}

	public void updateScores() {
		pointManager.updateScores(this);
	}

	public GameRules getRules() {
		return getGameRules();
	}

	public int getGameMode() {
		// getGameMode and getGameType go through getJallalorThreshold, which is not final, so an
		// override there changes them too.
		return getJallalorThreshold();
	}

	public PlayerController getSouthPlayer() {
		return getSouthPlayerCtrl();
	}

	public PlayerController getNorthPlayer() {
		return getNorthPlayerCtrl();
	}

	public PlayerController getEastPlayer() {
		return getEastPlayerCtrl();
	}

	public PlayerController getWestPlayer() {
		return getWestPlayerCtrl();
	}

	public PlayerController getContract() {
		return getTaker();
	}

	public PlayerController getJallalorPlayer(int suitColor) {
		return getPlayerSaidJallalor(suitColor);
	}

	public PlayerController getLastFoldWinner() {
		// Returns firstFoldPlayer as it stands.
		return getFirstFoldPlayer();
	}

	public int getDealAdvantage() {
		// Returns the count of rounds with a relaunch.
		return getNumRelaunchedAdv();
	}

	public PlayerController getDealer() {
		return getCurrentDealer();
	}

	public int getTrump() {
		return getTrumpColor();
	}

	public int getTrumpSuit() {
		return getTrumpColor();
	}

	public int getPhase() {
		return getGameStep();
	}

	public int getRoundState() {
		return getGameStep();
	}

	public int getRank() {
		// Returns the undo count.
		return getNumUndos();
	}

	public int getTurnCount() {
		return getTurnNumber();
	}

	public int getJallalorCount() {
		// Counts only north/south jallalors, the same as getNorthSouthJallalorCount.
		return countNorthSouthBelotes();
	}

	public int getNorthSouthJallalorCount() {
		return countNorthSouthBelotes();
	}

	public int getEastWestJallalorCount() {
		return countEastWestBelotes();
	}

	public int getNorthSouthAnnouncementPoints() {
		return getNorthSouthAnnouncements();
	}

	public int getEastWestAnnouncementPoints() {
		return getEastWestAnnouncements();
	}

	public LinkedList getFoldHistory() {
		return getHistory();
	}

	public LinkedList getRoundCards() {
		return getHistory();
	}

	public List<FoldHistory> getFoldHistories() {
		return getHistory();
	}

	public int getFoldNumber() {
		// The number of recorded folds, which getFoldCount also returns.
		return getHistory().size();
	}

	public LinkedList getFolds() {
		return getCurrentFold();
	}

	public LinkedList getTrickCards() {
		return getCurrentFoldCards();
	}

	public FoldHistory getLastFold() {
		return getPreviousFold();
	}

	public LinkedList<Card> getPlayedCards() {
		// Builds a new list from the four seat lists in north, south, east, west order. The seat
		// lists themselves are not changed.
		LinkedList<Card> cards = new LinkedList<>(northCards);
		cards.addAll(southCards);
		cards.addAll(eastCards);
		cards.addAll(westCards);
		return cards;
	}

	public boolean isDemo() {
		return isSimulation();
	}

	public boolean isGameFinished() {
		return isFinished();
	}

	public boolean shouldCheckGameOver() {
		return isFinished();
	}

	public boolean isLastFoldWonByNorthSouth() {
		return isNorthSouthLastFold();
	}

	public boolean isLastRoundReplayedFlag() {
		// Returns the north/south last-fold flag, the same as isLastFoldWonByNorthSouth.
		return isNorthSouthLastFold();
	}

	public boolean isPartialeForOnePli() {
		return isLowChelem();
	}

	public boolean isPartialeForAllPlis() {
		return isHighChelem();
	}

	public boolean isResumedGame() {
		// isResumedGame reads dataSent, and markAchievementsChecked sets it.
		return isDataSent();
	}

	public void markAchievementsChecked() {
		markDataSent();
	}

	public void writeExport(long gameRules, StringBuilder sb, int contractVal, int northSouthTotal, int northSouthPts, int northSouthAnnouncements, int northSouthPoints, int eastWestTotal, int eastWestPts, int eastWestAnnouncements, int eastWestPoints, int lastLit, boolean gameReplayed) {
		// Passes every argument unchanged to appendGameDetails.
		appendGameDetails(gameRules, sb, contractVal, northSouthTotal, northSouthPts, northSouthAnnouncements, northSouthPoints, eastWestTotal, eastWestPts, eastWestAnnouncements, eastWestPoints, lastLit, gameReplayed);
	}

	public CardPackage getDeck() {
		return getCardPackage();
	}

	public void setDealer(PlayerController dealer) {
		setCurrentDealer(dealer);
	}

	public void setChallengePoints(int challengedPoints) {
		setChallengedPoints(challengedPoints);
	}

	public void setPhase(int gameStep) {
		setGameStep(gameStep);
	}

	public void setCurrentPlayer(PlayerController player) {
		// Sets the next player to choose trump, not the next player to act.
		setNextPlayerToChooseTrump(player);
	}

	public int getGameType() {
		return getJallalorThreshold();
	}

	public Card getTurnedCard() {
		return turnedCard;
	}

	public int getFoldCount() {
		return getHistory().size();
	}
}
