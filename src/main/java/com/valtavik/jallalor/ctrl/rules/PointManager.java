/*
 * Scores each deal of a four-seat, two-team card game (north/south against east/west) and keeps
 * the running game totals. startRound is the entry point for a finished deal. With no taker or a
 * cancelled deal it keeps a zero-score round only as fakeGameRound. Otherwise createGameRound
 * pools each team's won cards, sums their points, and builds a Tally per team to choose an outcome
 * code (winstate). It then applies partiale bonuses, the modern multiplier and belote extras. The
 * GameRound is appended to gameRounds and its rounded points are added to the totals, except in
 * replay mode. Each recorded round's litigious points feed the next round, and removeLastRound,
 * replaceLastRound and resetForNewGame undo or clear this shared state.
 */
package com.valtavik.jallalor.ctrl.rules;

import ai.rules.Tally;
import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.model.PreviousGameScore;
import com.valtavik.jallalor.online.ctrl.NetworkGameRound;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Serializable, so every field below, including the round history and the four players, is part of
 * the saved form.
 */
public class PointManager implements Serializable {

	private static final long serialVersionUID = -4822425578220943388L;
	
	/**
	 * Rounded points of the most recently handled deal per team: copied from the scored GameRound
	 * in startRound, or zeroed there for a no-taker or cancelled deal.
	 */
	private int northSouthTeamRoundedPoints = 0;
	private int eastWestTeamRoundedPoints = 0;
	private int northSouthTeamPoints = 0;
	private int eastWestTeamPoints = 0;
	private int northSouthAnnouncementPoints = 0;
	private int eastWestAnnouncementPoints = 0;
	/**
	 * Running game totals: each recorded round adds its rounded points, removeLastRound subtracts
	 * them again, updateScores overwrites them and resetForNewGame zeroes them.
	 */
	private int northSouthTotalPoints = 0;
	private int eastWestTotalPoints = 0;
	/**
	 * Litigious points that were carried into the last round scored by startRound.
	 */
	private int previousLitigiousPoints = 0;
	/**
	 * Zero until allowOneReplay sets it to 1; hasReplayedBeyondAllowed compares the replayed-round
	 * count against it.
	 */
	private int numAllowedReplays;
	
	/**
	 * After each recorded round these grow by the whole running total, not just that round's
	 * points.
	 */
	private int globalNSPoints = 0;
	private int globalEWPoints = 0;
	private int globalNSWin = 0;
	private int globalEWWin = 0;
	/**
	 * Copies of the game-win counters taken by recordGameWin and resetForNewGame, so
	 * removeLastRound can put the counters back.
	 */
	private int savedGlobalNSWin = 0;
	private int savedGlobalEWWin = 0;
	
	/**
	 * -1 until a deal is handled, then that deal's winstate, or 4 for no taker and 6 for a
	 * cancelled deal.
	 */
	private int state = -1;
	
	/**
	 * Set by markRoundReplayed or replaceLastRound, and consumed (reset to false) by the next
	 * startRound on either of its paths.
	 */
	private boolean roundReplayed = false;
	private boolean hasShownOtherPlayersCards = false;
	
	/**
	 * Round shown to players but not part of gameRounds or the totals; getCurrentRound prefers it
	 * over the last recorded round.
	 */
	private GameRound fakeGameRound;
	private Player northPlayer;
	private Player southPlayer;
	private Player eastPlayer;
	private Player westPlayer;
	/**
	 * Recorded rounds in play order; startRound appends only scored rounds and only outside replay
	 * mode.
	 */
	private LinkedList<GameRound> gameRounds;
	private LinkedList<PreviousGameScore> previousScores;
	
	/**
	 * Leaves the players and both lists null, so the list-based methods need an instance built
	 * with the four-player constructor.
	 */
	public PointManager() {
	}
	
	public PointManager(Player northPlayer, Player southPlayer, Player eastPlayer, Player westPlayer) {
		this();
		this.northPlayer = northPlayer;
		this.southPlayer = southPlayer;
		this.eastPlayer = eastPlayer;
		this.westPlayer = westPlayer;
		
		gameRounds = new LinkedList<GameRound>();
		previousScores = new LinkedList<PreviousGameScore>();
	}
	
	/**
	 * True only when the context is a coinche context with a coincher whose controller's player is
	 * p1 or p2, compared by identity.
	 */
	public static boolean isCoinchedByTeam(GameContext context, Player p1, Player p2) {
		if (context instanceof CoincheGameContext
				&& ((CoincheGameContext) context).getCoincherPlayer() != null) {
			if (((AbstractPlayerCtrl) ((CoincheGameContext) context).getCoincherPlayer()).getPlayer() == p1) {
				return true;
			} else if (((AbstractPlayerCtrl) ((CoincheGameContext) context).getCoincherPlayer()).getPlayer() == p2) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same identity test as isCoinchedByTeam, applied to the player who over-coinched.
	 */
	public static boolean isSurcoinchedByTeam(GameContext context, Player p1, Player p2) {
		if (context instanceof CoincheGameContext
				&& ((CoincheGameContext) context).getOverCoincherPlayer() != null) {
			if (((AbstractPlayerCtrl) ((CoincheGameContext) context).getOverCoincherPlayer()).getPlayer() == p1) {
				return true;
			} else if (((AbstractPlayerCtrl) ((CoincheGameContext) context).getOverCoincherPlayer()).getPlayer() == p2) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when no card was turned. Otherwise the turned card's color field must equal a set trump
	 * colour; an unset colour (-1) never matches.
	 */
	public static boolean isBetColorMatchingTrump(GameContext context) {
		return (context.turnedCard == null || (context.getTrumpColor() != -1 
				&& context.getTrumpColor() == context.turnedCard.color));
	}
	
	/**
	 * Without majority rounding the points pass through. Otherwise a last digit below 5 goes down
	 * and 5 or more goes up: 84 gives 80, 85 gives 90. A negative value has a negative remainder,
	 * so it always floors, and -3 gives -10.
	 */
	public static int roundToTens(int points, boolean isMajoriteRound) {
		if (!isMajoriteRound) {
			return points;
		}
		
		int rest = points % 10;
		if (rest < 5) {
			return (int) 10 * (int) Math.floor(points / 10.0f);			
		}
		
		return (int) 10 * Math.round(points / 10.0f);
	}
	
	/**
	 * Picks the winstate code for the outcome chosen in createGameRound; this version returns the
	 * given base and reads neither tally, so overriding it is how the codes can change.
	 */
	public int getCoincheLevel(int baseLevel, GameContext context,
			Tally litigiousTeamScore, Tally winningTeamScore) {
		return baseLevel;
	}
	
	/**
	 * Under the count-all-trumps rule, colour 4 scores each card as a trump of its own colour,
	 * colour 5 scores it with -1, and any higher colour skips the card. Otherwise every card is
	 * scored against the given trump. The flag adds a flat 10, so three cards worth 11, 10 and 20
	 * give 51 with it.
	 */
	public static int sumCardPoints(GameContext context, ArrayList cards, int trumpcolor, boolean roundPoints) {
		int cardPts = 0;
		Card card;
		int cardPoints = 0;
		
		for (Iterator it = cards.iterator(); it.hasNext();) {
			card = (Card) it.next();

			if (context.getRules().isCountAllTrumpsUsualPoints() && trumpcolor >= 4) {
				if (trumpcolor == 4) {
					cardPoints = card.getPointsForTrump(card.color);
				} else if (trumpcolor == 5) {
					cardPoints = card.getPointsForTrump(-1);
				} else {
					continue;
				}
			} else {
				cardPoints = card.getPointsForTrump(trumpcolor);
			}
			cardPts += cardPoints;
		}

		return roundPoints ? cardPts + 10 : cardPts;
	}
	
	/**
	 * A generale replaces the card points with 504 and an empty hand with 252, before the tally is
	 * built.
	 */
	public static Tally buildTeamScore(GameContext context, boolean isTaker, boolean isGenerale, boolean isEmptyHand, int roundPoints, int announcePoints, int jallalorCount) {
		if (isGenerale) {
			roundPoints = 504;
		} else if (isEmptyHand) {
			roundPoints = 252;
		}
		
		Tally tally = new Tally(roundPoints);
		
		// The tally is not ready only under the minimum-80 rule with fewer than 80 points;
		// createGameRound then leaves out its total and bonus when comparing teams.
		tally.ready = (!context.getRules().isMinimum80() || roundPoints >= 80);

		// Announcements and jallalor are not counted for a non-taking team under the classic pass-with-82 rule
		if (isTaker || context.getTakingRound() != 1 || !context.getRules().isClassicPassWith82()) {
			if (context.getRules().isAnnouncementCountToPass()) {
				tally.total = announcePoints;
			}
			if (context.getRules().isPassWithJallalor()) {
				// Two jallalor give a bonus of 40.
				tally.bonus = (jallalorCount * 20);
			}
		}
		
		return tally;
	}
	
	/**
	 * Base score for a team whose opponents won no card: 252 normally, 348 for colour 4 and 220
	 * for colour 5 under the count-all-trumps rule. Each drops by 80 under the capot-172 rule.
	 */
	public static int getCapotThreshold(GameContext context) {
		if (context.getRules().isCountAllTrumpsUsualPoints()
				&& (context.getTrumpColor() == 5
					|| context.getTrumpColor() == 4)) {
			if (context.getTrumpColor() == 5) {
				return context.getRules().isScoreCapot172() ? 140 : 220;
			}
			return context.getRules().isScoreCapot172() ? 268 : 348;
		}
		
		return context.getRules().isScoreCapot172() ? 172 : 252;
	}
	
	public final int getNorthSouthAnnouncementPoints() {
		return northSouthAnnouncementPoints;
	}

	public final int getNorthSouthTeamPoints() {
		return northSouthTeamPoints;
	}

	public final int getNorthSouthTeamRoundedPoints() {
		return northSouthTeamRoundedPoints;
	}

	public int getNorthSouthTotalPoints() {
		return northSouthTotalPoints;
	}

	/**
	 * The team totals become the scores the seats were last told, as a game rebuilt from its log
	 * tells them the log's totals before the deal. The game goes on from them: it is no longer
	 * finished, so its first deal opens no new game (which would zero them).
	 */
	public final void updateScores(GameContext context) {
		final AIPlayerCtrl south = (AIPlayerCtrl) context.getSouthPlayerCtrl();
		northSouthTotalPoints = south.getTeamPoints();
		eastWestTotalPoints = south.getOpponentPoints();
		context.setFinished(false);
	}
	
	public final int getNumAllowedReplays() {
		return numAllowedReplays;
	}
	
	/**
	 * Counts only recorded rounds; a pending shown round is never included.
	 */
	public final int countReplayedRounds() {
		int count = 0;
		
		for (GameRound round : gameRounds) {
			if (round.isReplayed()) {
				count++;
			}
		}
		
		return count;
	}
	
	public final int getRoundCount() {
		return getGameRounds().size();
	}
	
	public final int getPreviousLitigiousPoints() {
		return previousLitigiousPoints;
	}
	
	public final LinkedList getPreviousScores() {
		return previousScores;
	}

	public final int getSavedGlobalEWWin() {
		return savedGlobalEWWin;
	}

	public final int getSavedGlobalNSWin() {
		return savedGlobalNSWin;
	}

	/**
	 * Returns four counters: rounds taken by north/south, rounds taken by east/west, then for each
	 * side the rounds with winstate 3 or 5. Rounds with state 4 or 6 are skipped.
	 */
	public final int[] countRoundsByTaker() {
		int[] counters = new int[] { 0, 0, 0, 0 };
		
		for (GameRound round : gameRounds) {
			if (round.getWinstate() == 4 
					|| round.getWinstate() == 6) {
				continue;
			}
			
			if (round.isNorthSouthTook()) {
				counters[0]++;
				if (round.getWinstate() == 3
						|| round.getWinstate() == 5) {
					counters[2]++;
				}
				continue;
			}
			
			counters[1]++;
			if (round.getWinstate() == 3
					|| round.getWinstate() == 5) {
				counters[3]++;
			}
		}
		
		return counters;
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * Two replayed rounds with one allowed gives true; one with one allowed gives false.
	 */
	public final boolean hasReplayedBeyondAllowed() {
		return countReplayedRounds() - numAllowedReplays > 0;
	}
	
	/**
	 * Needs a non-null taker, because isNorthSouthContext dereferences it; startRound and
	 * createReplayRound call this only after checking that.
	 */
	public final GameRound createGameRound(GameContext context, int previousLitigious) {
		boolean scoreCapot172 = context.getRules().isScoreCapot172();
		
		// Jallalor points per team, kept only to be stored in the GameRound as given.
		int eastWestJallalorPoints = context.countEastWestBelotes() * 20;
		int northSouthJallalorPoints = context.countNorthSouthBelotes() * 20;
		
		ArrayList northSouthCards = new ArrayList(context.northCards);
		northSouthCards.addAll(context.southCards);
		ArrayList eastWestCards = new ArrayList(context.westCards);
		eastWestCards.addAll(context.eastCards);
		
		// The last argument adds 10 to exactly one team: north/south when the context flag is set,
		// east/west otherwise.
		int northSouthStandardPoints = sumCardPoints(context, northSouthCards, context.getTrumpColor(), context.isLastRoundReplayedFlag());
		int eastWestStandardPoints = sumCardPoints(context, eastWestCards, context.getTrumpColor(), !context.isLastRoundReplayedFlag());
		int northSouthAnnouncementPoints = context.getNorthSouthAnnouncements();
		int eastWestAnnouncementPoints = context.getEastWestAnnouncements();
		
		// Each tally is told whether its team took. The generale and empty-hand helpers can only
		// be true for the taking side, so only the taker's score can be replaced by 504 or 252.
		Tally nsTeamScoreWithTrumpImpact = buildTeamScore(context, isNorthSouthContext(context), isOwnGenerale(context),
				isOwnHandEmpty(context), northSouthStandardPoints, northSouthAnnouncementPoints,
				context.countNorthSouthBelotes());

		Tally ewTeamScoreWithTrumpImpact = buildTeamScore(context, !isNorthSouthContext(context), isOpponentGenerale(context),
				isOpponentHandEmpty(context), eastWestStandardPoints, eastWestAnnouncementPoints,
				context.countEastWestBelotes());
		
		// These compared totals only choose the outcome; the scores written to the round come from
		// the card sums recomputed below.
		int roundedNorthSouthTeamTotalPoints = nsTeamScoreWithTrumpImpact.level;
		int roundedEastWestTeamTotalPoints = ewTeamScoreWithTrumpImpact.level;
		
		if (nsTeamScoreWithTrumpImpact.ready) {
			roundedNorthSouthTeamTotalPoints += (nsTeamScoreWithTrumpImpact.total
					+ nsTeamScoreWithTrumpImpact.bonus);
		}
		
		if (ewTeamScoreWithTrumpImpact.ready) {
			roundedEastWestTeamTotalPoints += (ewTeamScoreWithTrumpImpact.total
					+ ewTeamScoreWithTrumpImpact.bonus);
		}
		
		// Same sums as above, kept separately because the tie branch may double the defenders'
		// value and the round stores these.
		int northSouthCardPoints = sumCardPoints(context, northSouthCards, context.getTrumpColor(), context.isLastRoundReplayedFlag());
		int eastWestCardPoints = sumCardPoints(context, eastWestCards, context.getTrumpColor(), !context.isLastRoundReplayedFlag());
		int northSouthAnnounces = context.getNorthSouthAnnouncements();
		// Holds the east/west announcements until it becomes the east/west extra score
		int extraEastWestScore = context.getEastWestAnnouncements();
		// The 200 survives only under the all-tricks partiale when a north/south taker wins all 32
		// cards, or when an east/west taker loses or misses some. Every other path overwrites it
		// before belotes are added.
		int extraNorthSouthScore = 200;
		
		// With the base getCoincheLevel, 5 means generale, 3 empty hand, 0 taker ahead, 2 a tie
		// that is not a loss and 1 taker lost.
		int winstate = -1;
		int plainNorthSouthScore;
		int plainEastWestScore;
		int litigiousScore;
		
		// North/south took; the else half repeats the same chain with the two teams swapped.
		if (isNorthSouthContext(context)) {
			// Generale is tested before the empty hand because a taker holding all 32 cards also
			// leaves the opponents empty; this order yields 5 rather than 3.
			if (isGenerale(context, roundedNorthSouthTeamTotalPoints,
					roundedEastWestTeamTotalPoints)) {
				int nsWinningTeamAnnouncements;
				int ewWinningTeamAnnouncements;
				// When the winners count announcements on full, they take both teams'
				// announcements and the losers keep none.
				if (shouldCountAnnouncesOnFull(context, roundedNorthSouthTeamTotalPoints,
						roundedEastWestTeamTotalPoints)) {
					nsWinningTeamAnnouncements = northSouthAnnounces + extraEastWestScore;
					ewWinningTeamAnnouncements = 0;
				} else {
					nsWinningTeamAnnouncements = northSouthAnnounces;
					ewWinningTeamAnnouncements = extraEastWestScore;	
				}
				
				// Base of 500, or 182 under the capot-172 rule; computeCapotPoints does not read
				// the loser's card points passed here.
				int capotPoints = computeCapotPoints(context, scoreCapot172 ? 182 : 500, eastWestCardPoints,
						nsWinningTeamAnnouncements, ewWinningTeamAnnouncements, context.countNorthSouthBelotes());
				plainEastWestScore = computeAnnouncedPoints(context, eastWestCardPoints,
						northSouthCardPoints, ewWinningTeamAnnouncements, context.countEastWestBelotes());
				// Litigious points carried from earlier rounds go to the winning taker, rounded
				// with 6 going up: 26 becomes 30.
				plainNorthSouthScore = roundPoints(previousLitigious, context.getRules().isRoundPoints(),
						context.getRules().isRound170Points(), true) + capotPoints;
				winstate = getCoincheLevel(5, context, nsTeamScoreWithTrumpImpact,
						ewTeamScoreWithTrumpImpact);
				litigiousScore = 0;
			} else if (isEmptyHandBonusEligible(context, roundedNorthSouthTeamTotalPoints,
					roundedEastWestTeamTotalPoints)) {
				// Base from getCapotThreshold, for example 252 with the default rules.
				int baseNorthSouthScore = getCapotThreshold(context);
				int nsWinningTeamAnnouncements;
				int ewWinningTeamAnnouncements;
				if (shouldCountAnnouncesOnFull(context, roundedNorthSouthTeamTotalPoints,
						roundedEastWestTeamTotalPoints)) {
					nsWinningTeamAnnouncements = northSouthAnnounces + extraEastWestScore;
					ewWinningTeamAnnouncements = 0;
				} else {
					nsWinningTeamAnnouncements = northSouthAnnounces;
					ewWinningTeamAnnouncements = extraEastWestScore;	
				}

				int capotPoints = computeCapotPoints(context, baseNorthSouthScore, eastWestCardPoints,
						nsWinningTeamAnnouncements, 0, context.countNorthSouthBelotes());
				plainEastWestScore = computeAnnouncedPoints(context, eastWestCardPoints,
						northSouthCardPoints, ewWinningTeamAnnouncements, context.countEastWestBelotes());
				plainNorthSouthScore = roundPoints(previousLitigious, context.getRules().isRoundPoints(),
						context.getRules().isRound170Points(), true) + capotPoints;
				winstate = getCoincheLevel(3, context, nsTeamScoreWithTrumpImpact, ewTeamScoreWithTrumpImpact);
				litigiousScore = 0;
			} else if (isStrictlyAbove(context, roundedNorthSouthTeamTotalPoints,
					roundedEastWestTeamTotalPoints)) {
				int nsWinningTeamAnnouncements;
				int ewWinningTeamAnnouncements;
				if (shouldCountAnnouncesOnFull(context, roundedNorthSouthTeamTotalPoints,
						roundedEastWestTeamTotalPoints)) {
					nsWinningTeamAnnouncements = northSouthAnnounces + extraEastWestScore;
					ewWinningTeamAnnouncements = 0;
				} else {
					nsWinningTeamAnnouncements = northSouthAnnounces;
					ewWinningTeamAnnouncements = extraEastWestScore;	
				}
				
				// The taker's own card points serve as its base here, so it scores what it won
				// plus announcements and belotes.
				int takerPoints = computeCapotPoints(context, northSouthCardPoints, eastWestCardPoints,
						nsWinningTeamAnnouncements, ewWinningTeamAnnouncements, context.countNorthSouthBelotes());
				plainEastWestScore = computeAnnouncedPoints(context, eastWestCardPoints,
						northSouthCardPoints, ewWinningTeamAnnouncements, context.countEastWestBelotes());
				plainNorthSouthScore = roundPoints(previousLitigious, context.getRules().isRoundPoints(),
						context.getRules().isRound170Points(), true) + takerPoints;
				winstate = getCoincheLevel(0, context, nsTeamScoreWithTrumpImpact,
						ewTeamScoreWithTrumpImpact);
				litigiousScore = 0;
			} else if (!isLitigious(context, roundedNorthSouthTeamTotalPoints, roundedEastWestTeamTotalPoints)) {
				if (isTied(roundedNorthSouthTeamTotalPoints, roundedEastWestTeamTotalPoints)) {
					// The taker's points are held back for a later round. Its jallalor bonus is
					// included unless belotes are kept on litigious rounds, in which case they are
					// scored at once below. Example: level 81, nothing carried, bonus 20 gives
					// 101.
					litigiousScore = nsTeamScoreWithTrumpImpact.level + previousLitigious;
					if (!context.getRules().isKeepJallalorOnLitigious()) {
						litigiousScore += nsTeamScoreWithTrumpImpact.bonus;
					}
					if (context.getRules().isReportAnnouncesOnLitigious()) {
						litigiousScore += nsTeamScoreWithTrumpImpact.total;
					}
					// The double rule multiplies the defenders' card points as well, and the
					// doubled value is the one stored in the round.
					if (context.getRules().isDoubleNoTrumpScore() && context.getTrumpColor() == 5) {
						litigiousScore *= 2;
						eastWestCardPoints *= 2;
					}
					plainNorthSouthScore = context.getRules().isKeepJallalorOnLitigious()
							? context.countNorthSouthBelotes() * 20 : 0;
					// Defenders score their rounded card points, their announcements unless either
					// score-only rule is on, and 20 per belote of theirs.
					plainEastWestScore = roundPoints(eastWestCardPoints, context.getRules().isRoundPoints(),
							context.getRules().isRound170Points(), false)
							+ (!context.getRules().isScoreOnlyBetPoints() && !context.getRules().isScoreOnlyActualPoints()
									? extraEastWestScore : 0)
							+ context.countEastWestBelotes() * 20;
					winstate = getCoincheLevel(2, context, nsTeamScoreWithTrumpImpact,
							ewTeamScoreWithTrumpImpact);
				} else {
					// Carries the previous litigious points forward and scores nothing this deal.
					litigiousScore = previousLitigious;
					plainNorthSouthScore = 0;
					plainEastWestScore = 0;
				}
			} else {
				// Defenders get the full base with both teams' announcements, plus their belotes
				// and, when belotes can be stolen, the taker's too; carried litigious points are
				// added rounded with 6 going down.
				int soloPoints = computeSoloPoints(context, extraEastWestScore,
						northSouthAnnounces, context.countEastWestBelotes() +
						(context.getRules().isCanStealJallalor() ? context.countNorthSouthBelotes() : 0));
				// computeJallalorBonus returns 0 when belotes can be stolen, so the losing taker
				// keeps its belotes only otherwise.
				plainNorthSouthScore = computeJallalorBonus(context, context.countNorthSouthBelotes());
				plainEastWestScore = soloPoints + roundPoints(previousLitigious,
						context.getRules().isRoundPoints(),
						context.getRules().isRound170Points(), false);
				winstate = getCoincheLevel(1, context, nsTeamScoreWithTrumpImpact,
						ewTeamScoreWithTrumpImpact);
				litigiousScore = 0;
			}
			
			// Partiale bonus goes to north/south only if they won the required tricks
			if (context.isPartialeForOnePli()) {
				// At least 28 of the cards gives north/south 150 and makes 150 their extra score
				// in place of their announcements; otherwise east/west get the 150.
				if (context.northCards.size() + context.southCards.size() >= 28) {
					plainNorthSouthScore += 150;
					extraNorthSouthScore = 150;
				} else {
					plainEastWestScore += 150;
					extraNorthSouthScore = northSouthAnnounces;
					extraEastWestScore = 150;
				}
			} else if (context.isPartialeForAllPlis()) {
				// Here the taking team needs all 32 cards to keep the 200.
				if (context.northCards.size() + context.southCards.size() == 32) {
					plainNorthSouthScore += 200;
				} else {
					plainEastWestScore += 200;
					extraEastWestScore = 200;
					extraNorthSouthScore = northSouthAnnounces;
				}
			} else {
				extraNorthSouthScore = northSouthAnnounces;
			}
		} else {
			// Mirror of the north/south chain with east/west as the taker; every argument pair is
			// swapped.
			if (isGenerale(context, roundedEastWestTeamTotalPoints,
					roundedNorthSouthTeamTotalPoints)) {
				int ewWinningTeamAnnouncements;
				int nsWinningTeamAnnouncements;
				if (shouldCountAnnouncesOnFull(context, roundedEastWestTeamTotalPoints,
						roundedNorthSouthTeamTotalPoints)) {
					ewWinningTeamAnnouncements = extraEastWestScore + northSouthAnnounces;
					nsWinningTeamAnnouncements = 0;
				} else {
					nsWinningTeamAnnouncements = northSouthAnnounces;
					ewWinningTeamAnnouncements = extraEastWestScore;	
				}
				
				int capotPoints = computeCapotPoints(context, context.getRules().isScoreCapot172() ? 182 : 500,
						northSouthCardPoints, ewWinningTeamAnnouncements, nsWinningTeamAnnouncements,
						context.countEastWestBelotes());
				plainNorthSouthScore = computeAnnouncedPoints(context, northSouthCardPoints,
						eastWestCardPoints, nsWinningTeamAnnouncements, context.countNorthSouthBelotes());
				plainEastWestScore = roundPoints(previousLitigious,
						context.getRules().isRoundPoints(),
						context.getRules().isRound170Points(), true) + capotPoints;
				winstate = getCoincheLevel(5, context, ewTeamScoreWithTrumpImpact,
						nsTeamScoreWithTrumpImpact);
				litigiousScore = 0;
			} else if (isEmptyHandBonusEligible(context, roundedEastWestTeamTotalPoints,
					roundedNorthSouthTeamTotalPoints)) {
				int baseEastWestScore = getCapotThreshold(context);
				int ewWinningTeamAnnouncements;
				int nsWinningTeamAnnouncements;
				if (shouldCountAnnouncesOnFull(context, roundedEastWestTeamTotalPoints,
						roundedNorthSouthTeamTotalPoints)) {
					ewWinningTeamAnnouncements = extraEastWestScore + northSouthAnnounces;
					nsWinningTeamAnnouncements = 0;
				} else {
					nsWinningTeamAnnouncements = northSouthAnnounces;
					ewWinningTeamAnnouncements = extraEastWestScore;	
				}
				
				int capotPoints = computeCapotPoints(context, baseEastWestScore, northSouthCardPoints,
						ewWinningTeamAnnouncements, nsWinningTeamAnnouncements, context.countEastWestBelotes());
				plainNorthSouthScore = computeAnnouncedPoints(context, northSouthCardPoints,
						eastWestCardPoints, nsWinningTeamAnnouncements, context.countNorthSouthBelotes());
				plainEastWestScore = roundPoints(previousLitigious,
						context.getRules().isRoundPoints(),
						context.getRules().isRound170Points(), true) + capotPoints;
				winstate = getCoincheLevel(3, context, ewTeamScoreWithTrumpImpact,
						nsTeamScoreWithTrumpImpact);
				litigiousScore = 0;
			} else if (isStrictlyAbove(context, roundedEastWestTeamTotalPoints,
					roundedNorthSouthTeamTotalPoints)) {
				int ewWinningTeamAnnouncements;
				int nsWinningTeamAnnouncements;
				if (shouldCountAnnouncesOnFull(context, roundedEastWestTeamTotalPoints,
						roundedNorthSouthTeamTotalPoints)) {
					ewWinningTeamAnnouncements = extraEastWestScore + northSouthAnnounces;
					nsWinningTeamAnnouncements = 0;
				} else {
					nsWinningTeamAnnouncements = northSouthAnnounces;
					ewWinningTeamAnnouncements = extraEastWestScore;	
				}
				
				plainNorthSouthScore = computeAnnouncedPoints(context, northSouthCardPoints,
						eastWestCardPoints, nsWinningTeamAnnouncements, context.countNorthSouthBelotes());
				// The east/west taker's base is its own card points, as in the north/south case.
				int takerPoints = computeCapotPoints(context, eastWestCardPoints, northSouthCardPoints,
						ewWinningTeamAnnouncements, nsWinningTeamAnnouncements, context.countEastWestBelotes());
				plainEastWestScore = roundPoints(previousLitigious,
						context.getRules().isRoundPoints(),
						context.getRules().isRound170Points(), true) + takerPoints;
				winstate = getCoincheLevel(0, context, ewTeamScoreWithTrumpImpact,
						nsTeamScoreWithTrumpImpact);
				litigiousScore = 0;
			} else if (!isLitigious(context, roundedEastWestTeamTotalPoints, roundedNorthSouthTeamTotalPoints)) {
				if (isTied(roundedEastWestTeamTotalPoints, roundedNorthSouthTeamTotalPoints)) {
					// Same carry as the north/south tie, built from the east/west taker's tally.
					litigiousScore = ewTeamScoreWithTrumpImpact.level + previousLitigious;
					if (!context.getRules().isKeepJallalorOnLitigious()) {
						litigiousScore += ewTeamScoreWithTrumpImpact.bonus;
					}
					if (context.getRules().isReportAnnouncesOnLitigious()) {
						litigiousScore += ewTeamScoreWithTrumpImpact.total;
					}
					if (context.getRules().isDoubleNoTrumpScore() && context.getTrumpColor() == 5) {
						litigiousScore *= 2;
						northSouthCardPoints *= 2;
					}
					if (context.getRules().isKeepJallalorOnLitigious()) {
						plainEastWestScore = context.countEastWestBelotes() * 20;
					} else {
						plainEastWestScore = 0;
					}
					plainNorthSouthScore = roundPoints(northSouthCardPoints, context.getRules().isRoundPoints(),
							context.getRules().isRound170Points(), false)
							+ (!context.getRules().isScoreOnlyBetPoints() && !context.getRules().isScoreOnlyActualPoints()
									? northSouthAnnounces : 0)
							+ context.countNorthSouthBelotes() * 20;
					winstate = getCoincheLevel(2, context, ewTeamScoreWithTrumpImpact,
							nsTeamScoreWithTrumpImpact);
				} else {
					plainEastWestScore = 0;
					plainNorthSouthScore = 0;
					litigiousScore = previousLitigious;
				}
			} else {
				// A failed east/west taker gives north/south the full base with both teams'
				// announcements, plus belotes as in the north/south case.
				int soloPoints = computeSoloPoints(context, northSouthAnnounces,
						extraEastWestScore, context.countNorthSouthBelotes() +
						(context.getRules().isCanStealJallalor() ? context.countEastWestBelotes() : 0));
				plainEastWestScore = computeJallalorBonus(context, context.countEastWestBelotes());
				plainNorthSouthScore = soloPoints + roundPoints(previousLitigious,
						context.getRules().isRoundPoints(),
						context.getRules().isRound170Points(), false);
				winstate = getCoincheLevel(1, context, ewTeamScoreWithTrumpImpact,
						nsTeamScoreWithTrumpImpact);
				litigiousScore = 0;
			}
			
			// Partiale bonus goes to east/west only if they won the required tricks
			// and did not lose the round
			if (context.isPartialeForOnePli()) {
				// A failed east/west taker hands the partiale bonus to north/south whatever cards
				// it won.
				if (winstate != 1) {
					if (context.eastCards.size() + context.westCards.size() >= 28) {
						plainEastWestScore += 150;
						extraNorthSouthScore = northSouthAnnounces;
						extraEastWestScore = 150;
					} else {
						plainNorthSouthScore += 150;
						extraNorthSouthScore = 150;
					}
				} else {
					plainNorthSouthScore += 150;
					extraNorthSouthScore = 150;
				}
			} else if (context.isPartialeForAllPlis()) {
				if (winstate != 1) {
					if (context.eastCards.size() + context.westCards.size() == 32) {
						plainEastWestScore += 200;
						extraEastWestScore = 200;
						extraNorthSouthScore = northSouthAnnounces;
					} else {
						plainNorthSouthScore += 200;
					}
				} else {
					plainNorthSouthScore += 200;
				}
			} else {
				extraNorthSouthScore = northSouthAnnounces;
			}
		}

		// The modern multiplier applies to plain scores only: colour 5 doubles them and colour 4
		// triples them. The jallalor and announcement extras added below are not multiplied.
		if (context.getRules().isModernJallalor()) {
			if (context.getTrumpColor() == 5) {
				plainNorthSouthScore *= 2;
				plainEastWestScore *= 2;
			} else if (context.getTrumpColor() == 4) {
				plainNorthSouthScore *= 3;
				plainEastWestScore *= 3;
			}
		}

		// Litigious points survive only on a tie (winstate 2); every other outcome stores none for
		// the next round.
		if (winstate != 2) {
			litigiousScore = 0;
		}

		boolean belotesStolen;

		// When the taker team loses, its belotes may go to the defending team
		if (winstate == 1 && context.getRules().isCanStealJallalor()) {
			// With stealing, the defenders' extra gets both teams' belotes: one north/south belote
			// and none for east/west gives east/west 20 more. Without it each team's extra gets
			// only its own.
			if (isNorthSouthContext(context)) {
				int northSouthJallalorScore = context.countNorthSouthBelotes() * 20;
				extraEastWestScore += context.countEastWestBelotes() * 20 + northSouthJallalorScore;
			} else {
				int northSouthJallalorScore = context.countNorthSouthBelotes() * 20;
				extraNorthSouthScore = context.countEastWestBelotes() * 20 + northSouthJallalorScore
						+ extraNorthSouthScore;
			}
			belotesStolen = true;
		} else {
			extraNorthSouthScore = context.countNorthSouthBelotes() * 20 + extraNorthSouthScore;
			extraEastWestScore += context.countEastWestBelotes() * 20;
			belotesStolen = false;
		}

		// Only coinche contexts carry a bet; for others the round gets null.
		Auction bet = null;
		if (context instanceof CoincheGameContext) {
			bet = ((CoincheGameContext) context).getBet();
		}
		
		GameRound gameRound = new GameRound(context.isCurrentScoreReplaced(),
				((AbstractPlayerCtrl) context.getTakerCtrl()).getPlayer().getPlayerId(), context.getTrumpColor(),
				isBetColorMatchingTrump(context), context.isForcedTook(), winstate, bet,
				plainNorthSouthScore, plainEastWestScore, northSouthCardPoints,
				eastWestCardPoints, extraNorthSouthScore, extraEastWestScore,
				previousLitigious, isNorthSouthContext(context),
				isCoinchedByTeam(context, northPlayer, southPlayer), isCoinchedByTeam(context, eastPlayer, westPlayer),
				isSurcoinchedByTeam(context, northPlayer, southPlayer),
				isSurcoinchedByTeam(context, eastPlayer, westPlayer),
				northSouthJallalorPoints, eastWestJallalorPoints,
				belotesStolen);
		
		// Stored rounded with 6 going down and without majority rounding, so 101 becomes 100 when
		// rounding is on; startRound reads it back as the next round's carry.
		gameRound.setThisRoundLitigiousPoints(
				roundPoints(litigiousScore, context.getRules().isRoundPoints(), false, false));
		
		return gameRound;
	}
	
	/**
	 * A lower taker score is always a loss. Under the litigious-loose rule an equal score is one
	 * too, so 81 against 81 is litigious only with that rule.
	 */
	public boolean isLitigious(GameContext context,
			int firstPoints, int secondPoints) {
		if (context.getRules().isLitigiousLoose() && firstPoints == secondPoints) {
			return true;
		}
		
		return firstPoints < secondPoints;
	}
	
	public boolean isTied(int firstPoints, int secondPoints) {
		return firstPoints == secondPoints;
	}

	/**
	 * True only when the opponents won no card and the win-announces-on-full rule is on; the point
	 * arguments are passed on but not read.
	 */
	public boolean shouldCountAnnouncesOnFull(GameContext context,
			int roundedTakerTeamPoints, int roundedOtherTeamPoints) {
		if (isEmptyHandBonusEligible(context, roundedTakerTeamPoints, roundedOtherTeamPoints)) {
			if (context.getRules().isWinAnnouncesOnFull()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Ignores both scores. True when the bridged rule is off and the team that did not take won no
	 * card.
	 */
	public boolean isEmptyHandBonusEligible(GameContext context,
			int roundedTakerTeamPoints, int roundedOtherTeamPoints) {
		if (!context.getRules().isBridgedJallalor()) {
			if (isOwnHandEmpty(context) || isOpponentHandEmpty(context)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Ignores both scores and depends only on who took and on card counts.
	 */
	public boolean isGenerale(GameContext context, int roundedTakerTeamPoints, int roundedOtherTeamPoints) {
		return isOwnGenerale(context) || isOpponentGenerale(context);
	}

	/**
	 * Only for an east/west taker: true when north and south won no card.
	 */
	public final boolean isOpponentHandEmpty(GameContext context) {
		return (!context.getRules().isBridgedJallalor() && (!isNorthSouthContext(context)
				&& context.northCards.isEmpty() && context.southCards.isEmpty()));
	}
	
	/**
	 * Only for an east/west taker: east or west alone must hold at least 32 cards, with generale
	 * allowed and the bridged rule off.
	 */
	public final boolean isOpponentGenerale(GameContext context) {
		return (context.getRules().isAllowGenerale() && !context.getRules().isBridgedJallalor()
				&& (!isNorthSouthContext(context)
				&& (context.eastCards.size() >= 32
				|| context.westCards.size() >= 32)));
	}
	
	public final boolean hasShownOtherPlayersCards() {
		return hasShownOtherPlayersCards;
	}
	
	/**
	 * False on an empty history; otherwise the replayed flag of the last recorded round.
	 */
	public final boolean isLastRoundReplayed() {
		if (!gameRounds.isEmpty() && gameRounds.getLast().isReplayed()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Compares the taker's player with north and south by identity; any other player counts as
	 * east/west.
	 */
	public final boolean isNorthSouthContext(GameContext context) {
		return ((((AbstractPlayerCtrl) context.getTaker()).getPlayer() == northPlayer)
				|| (((AbstractPlayerCtrl) context.getTaker()).getPlayer() == southPlayer));
	}
	
	/**
	 * Only for a north/south taker: true when east and west won no card.
	 */
	public final boolean isOwnHandEmpty(GameContext context) {
		if (!context.getRules().isBridgedJallalor()) {
			if (isNorthSouthContext(context)) {
				return (context.eastCards.isEmpty()
						&& context.westCards.isEmpty());
			}
		}
		
		return false;
	}
	
	/**
	 * Only for a north/south taker: north or south alone must hold at least 32 cards.
	 */
	public final boolean isOwnGenerale(GameContext context) {
		return (context.getRules().isAllowGenerale() && !context.getRules().isBridgedJallalor()
				&& (isNorthSouthContext(context)
				&& (context.northCards.size() >= 32
				|| context.southCards.size() >= 32)));
	}
	
	public final boolean isRoundReplayed() {
		return roundReplayed;
	}
	
	/**
	 * Header gives the replay-limit flag and the cards-shown flag. One line follows per recorded
	 * round with its rounded points, taking team, bet or trump, winstate and replay data. The
	 * replay total is recomputed for every line.
	 */
	public final void appendGameHistory(StringBuilder buffer) {
		buffer.append("\nGameHistory: (");
		buffer.append(hasReplayedBeyondAllowed());
		buffer.append(" - ");
		buffer.append(hasShownOtherPlayersCards);
		buffer.append(")\n");
		
		GameRound round;
		int count = 0;
		
		for (Iterator it = getGameRounds().iterator(); it.hasNext();) {
			round = (GameRound) it.next();
			buffer.append(++count);
			buffer.append(". N/S: ");
			buffer.append(round.getNorthSouthTeamRoundedPoints());
			buffer.append(" - E/W: ");
			buffer.append(round.getEastWestTeamRoundedPoints());
			buffer.append(" -  ");
			buffer.append(round.isNorthSouthTook() ? "N/S" : "E/W");
			
			// Rounds without a taker id show neither bet nor trump colour.
			if (round.getTakerId() != null) {
				if (round.getBet() != null) {
					buffer.append(" ");
					buffer.append(round.getBet().describe());
					// Over-coinche by either team shows cc/ and takes precedence over a plain
					// coinche by either team, shown as c/.
					if (round.isEWOverCoinched() || round.isNSOverCoinched()) {
						buffer.append(" cc/");
					} else if (round.isEWCoinched()) {
						buffer.append(" c/");
					} else if (round.isNSCoinched()) {
						buffer.append(" c/");
					}
				} else {
					buffer.append(" ");
					buffer.append(Color.getName(round.getTrumpColor()));
				}
			}
			
			buffer.append(" : ");
			buffer.append(round.getWinstate());
			buffer.append(" -  Rep: ");
			buffer.append(round.isReplayed());
			buffer.append(" -  Total Rep: ");
			buffer.append(countReplayedRounds());
			buffer.append(" -  Allow Rep: ");
			buffer.append(numAllowedReplays);
			buffer.append("\n");
		}
	}

	/**
	 * An empty history returns at once, even with a shown round pending. Otherwise a pending shown
	 * round is dropped alone and the recorded round stays. Only without one is the last recorded
	 * round removed and its points subtracted.
	 */
	public final void removeLastRound() {
		if (gameRounds.isEmpty()) {
			return;
		} else if (fakeGameRound != null) {
			fakeGameRound = null;
			return;
		}
		
		GameRound round = gameRounds.removeLast();
		northSouthTotalPoints -= round.getNorthSouthTeamRoundedPoints();
		eastWestTotalPoints -= round.getEastWestTeamRoundedPoints();
		
		// The game-win counters return to the copies taken by recordGameWin or resetForNewGame.
		globalEWWin = savedGlobalEWWin;
		globalNSWin = savedGlobalNSWin;
	}

	public final void resetForNewGame() {
		// Totals are archived only when both are positive: 0 against 1000 is not kept.
		if (northSouthTotalPoints > 0 && eastWestTotalPoints > 0) {
			previousScores.add(new PreviousGameScore(northSouthTotalPoints, eastWestTotalPoints));
		}
		northSouthTeamRoundedPoints = 0;
		eastWestTeamRoundedPoints = 0;
		northSouthAnnouncementPoints = 0;
		eastWestAnnouncementPoints = 0;
		northSouthTeamPoints = 0;
		eastWestTeamPoints = 0;
		northSouthTotalPoints = 0;
		eastWestTotalPoints = 0;
		previousLitigiousPoints = 0;
		gameRounds.clear();
		fakeGameRound = null;
		state = -1;
		roundReplayed = false;
		hasShownOtherPlayersCards = false;
		// Saving the win counters here makes a later removeLastRound restore them to the start of
		// this game; the global point sums are not cleared.
		savedGlobalNSWin = globalNSWin;
		savedGlobalEWWin = globalEWWin;
	}

	/**
	 * With rounding off the points pass through. Majority rounding goes to the nearest ten with
	 * halves up, so 85 gives 90. Otherwise a last digit of 0 to 5 goes down and 7 to 9 goes up. A
	 * 6 goes up only when isHalfRoundUp is set, so 116 gives 110 or 120. Negative values floor: -3
	 * gives -10.
	 */
	public int roundPoints(int points, boolean roundPoints, boolean isMajoriteRound, boolean isHalfRoundUp) {
		if (!roundPoints) {
			return points;
		} else {
			if (isMajoriteRound) {
				return ((int) 10 * Math.round((float)points / 10));
			} else {
				int remainder = points % 10;
				int result;
				
				if (remainder < 6) {
					result = (int) 10 * (int) Math.floor(points / 10.0f);
				} else {
					if (remainder == 6) {
						result = isHalfRoundUp?
								((int) 10 * Math.round(points / 10.0f))
								: (int) 10 * (int) Math.floor(points / 10.0f);
					} else {
						result = (int) 10 * Math.round(points / 10.0f);
					}
				}
				return result;
			}
		}
	}
	
	/**
	 * Score of the team given first. It is that team's card points (doubled for colour 5 under the
	 * double rule) plus its announcements plus 20 per jallalor passed, rounded with 6 going down.
	 * Example: 76 + 20 + 20 = 116, which rounds to 110.
	 */
	public int computeAnnouncedPoints(GameContext context, int winningTeamPoints,
			int losingTeamPoints, int teamAnnouncements, int losingBelotes) {
		// Only the card points are doubled; announcements and belotes are added undoubled.
		if (context.getRules().isDoubleNoTrumpScore() && context.getTrumpColor() == 5) {
			winningTeamPoints = (winningTeamPoints * 2);
		}
		
		return roundPoints(losingBelotes * 20 
				+ (teamAnnouncements + winningTeamPoints),
				context.getRules().isRoundPoints(),
				context.getRules().isRound170Points(), false);
	}
	
	/**
	 * The base is 162. It is 504 when the taking team won no card, and 258 or 130 for colours 4 or
	 * 5 under the count-all-trumps rule. It is doubled for colour 5 under the double rule.
	 * Example: 162 + 20 + 50 + one jallalor = 252, which rounds to 250.
	 */
	public int computeSoloPoints(GameContext context, int losingAnnouncements,
			int winningAnnouncements, int winningBelotes) {
		int principalScore = 162;
		if (context.northCards.isEmpty() && context.southCards.isEmpty()
				&& isNorthSouthContext(context)) {
			principalScore = 504;
		} else if (context.eastCards.isEmpty() && context.westCards.isEmpty()
				&& !isNorthSouthContext(context)) {
			principalScore = 504;
		} else if (context.getRules().isCountAllTrumpsUsualPoints()) {
			if (context.getTrumpColor() == 4) {
				principalScore = 258;
			} else if (context.getTrumpColor() == 5) {
				principalScore = 130;
			}
		}

		// Doubling comes after the base is chosen, so an empty-handed taker's 504 becomes 1008 for
		// colour 5.
		if (context.getRules().isDoubleNoTrumpScore() && context.getTrumpColor() == 5) {
			principalScore = (principalScore * 2);
		}
		
		// Rounded with 6 going down.
		return roundPoints(winningBelotes * 20
				+ (principalScore + losingAnnouncements + winningAnnouncements),
				context.getRules().isRoundPoints(), context.getRules().isRound170Points(), false);
	}

	/**
	 * Two belotes give 40, or 0 whenever belotes can be stolen, since the defenders then receive
	 * them in createGameRound.
	 */
	public int computeJallalorBonus(GameContext context, int winningTeamBelotes) {
		if (context.getRules().isCanStealJallalor()) {
			return 0;
		}

		return (winningTeamBelotes * 20);
	}
	
	/**
	 * Sum of the winner's base, its announcements and 20 per jallalor, rounded with 6 going up; the
	 * losing-side arguments are not read. Example: 252 + 50 + 20 = 322, which rounds to 320.
	 */
	public int computeCapotPoints(GameContext context, int winningTeamCapotPoints,
			int losingTeamRoundPoints, int winningTeamAnnouncePoints,
			int losingTeamAnnouncePoints, int winningTeamBelotes) {
		// Only the base is doubled; announcements and belotes are not.
		if (context.getRules().isDoubleNoTrumpScore() && context.getTrumpColor() == 5) {
			winningTeamCapotPoints = (winningTeamCapotPoints * 2);
		}
		
		return roundPoints(winningTeamBelotes * 20 
				+ (winningTeamCapotPoints + winningTeamAnnouncePoints),
				context.getRules().isRoundPoints(),
				context.getRules().isRound170Points(), true);
	}
	
	/**
	 * Builds a round without touching this manager: nothing is recorded, totalled or counted. A
	 * no-taker deal gives a zero round with state 4, a cancelled deal one with state 6. Otherwise
	 * the deal is scored with the carry taken from the given round, or 0 when it is null.
	 */
	public final GameRound createReplayRound(GameContext context, GameRound previousRound) {
		if (context.getTaker() == null 
				|| context.isCancelledBySevenSquare() 
				|| context.isCancelledByLessThan11Pts()) {
			int tmpState = -1;
			GameRound round;
			Auction bet = null;
			
			if (context.getTaker() == null) {
				tmpState = 4;
				
				round = new GameRound(false, null, -1, false, false, tmpState, bet, 0, 0, 0, 0, 0, 0, 0,
						false, false, false, false, false, 0, 0, false);
			} else {
				if (context instanceof CoincheGameContext) {
					bet = ((CoincheGameContext) context).getBet();
				}
				
				tmpState = 6;
				
				round = new GameRound(false,
						((AbstractPlayerCtrl) context.getTakerCtrl()).getPlayer().getPlayerId(),
						context.getTrumpColor(), isBetColorMatchingTrump(context),
						context.isForcedTook(), tmpState, bet, 0, 0, 0, 0, 0, 0, 0,
						isNorthSouthContext(context),
						isCoinchedByTeam(context, northPlayer, southPlayer),
						isCoinchedByTeam(context, eastPlayer, westPlayer),
						isSurcoinchedByTeam(context, northPlayer, southPlayer),
						isSurcoinchedByTeam(context, eastPlayer, westPlayer), 0, 0, false);
			}

			return round;
		} else {
			int previousLitigious = previousRound == null?
					0 : previousRound.getThisRoundLitigiousPoints();

			GameRound round = createGameRound(context, previousLitigious);

			return round;
		}
	}
	
	/**
	 * Call once per finished deal. A no-taker or cancelled deal becomes the shown round; a scored
	 * deal updates the per-round fields and, outside replay mode, the totals and history.
	 */
	public final void startRound(GameContext context) {
		if (context.getTaker() == null
				|| context.isCancelledBySevenSquare() ||
				context.isCancelledByLessThan11Pts()) {
			
			// Only the per-round fields are zeroed; the game totals keep their values.
			northSouthTeamRoundedPoints = 0;
			northSouthTeamPoints = 0;
			eastWestTeamRoundedPoints = 0;
			eastWestTeamPoints = 0;
			eastWestAnnouncementPoints = 0;
			northSouthAnnouncementPoints = 0;
			
			int tmpState = -1;
			GameRound round = null;
			Auction bet = null;
			
			if (context.getTaker() == null) {
				state = tmpState = 4;
				
				// The context counters move only for a deal that is not a replay, so replaying a
				// pass or cancellation does not count it twice.
				if (!roundReplayed) {
					context.incrementNotTook();
				}
				
				round = new GameRound(false, null, -1, false, false, tmpState, bet, 0, 0, 0, 0, 0, 0, 0,
						false, false, false, false, false, 0, 0, false);
			} else {
				state = tmpState = 6;
				if (!roundReplayed) {
					context.incrementNumCancelled();
				}

				if (context instanceof CoincheGameContext) {
					bet = ((CoincheGameContext) context).getBet();
				}
				
				// A cancelled deal keeps the replayed flag in its round, while a no-taker round
				// always passes false.
				round = new GameRound(roundReplayed,
						((AbstractPlayerCtrl) context.getTakerCtrl())
						.getPlayer().getPlayerId(), context.getTrumpColor(),
						isBetColorMatchingTrump(context), context.isForcedTook(),
						tmpState, bet, 0, 0, 0, 0, 0, 0, 0, isNorthSouthContext(context),
						isCoinchedByTeam(context, northPlayer, southPlayer),
						isCoinchedByTeam(context, eastPlayer, westPlayer),
						isSurcoinchedByTeam(context, northPlayer, southPlayer),
						isSurcoinchedByTeam(context, eastPlayer, westPlayer), 0, 0, false);
			}

			roundReplayed = false;
			fakeGameRound = round;
		} else {
			fakeGameRound = null;
			roundReplayed = false;
			
			// The carry comes from the last recorded round, 0 at the start of a game.
			int previousLitigious = gameRounds.isEmpty() ? 0 : 
				gameRounds.getLast().getThisRoundLitigiousPoints();
			
			previousLitigiousPoints = previousLitigious;
			
			GameRound gameRound = createGameRound(context, previousLitigious);

			eastWestAnnouncementPoints = gameRound.getEastWestAnnouncementPoints();
			northSouthAnnouncementPoints = gameRound.getNorthSouthAnnouncementPoints();
			northSouthTeamPoints = gameRound.getNorthSouthTeamPoints();
			eastWestTeamPoints = gameRound.getEastWestTeamPoints();
			northSouthTeamRoundedPoints = gameRound.getNorthSouthTeamRoundedPoints();
			eastWestTeamRoundedPoints = gameRound.getEastWestTeamRoundedPoints();
			state = gameRound.getWinstate();
			
			// In replay mode the shown per-round values change, but no totals move and the round
			// is not recorded.
			if (!context.isReplayMode()) {
				northSouthTotalPoints += gameRound.getNorthSouthTeamRoundedPoints();
				eastWestTotalPoints += gameRound.getEastWestTeamRoundedPoints();
				globalNSPoints += northSouthTotalPoints;
				globalEWPoints += eastWestTotalPoints;
				
				// Seat index of the taker: north 0, west 1, south 2, east 3
				int takerIndex = -1;
				// With no taker controller, or one matching no seat, the index stays -1 when
				// passed to updateCardStats.
				if (context.getTakerCtrl() != null) {
					takerIndex =
							(((AbstractPlayerCtrl) context.getTakerCtrl()).getPlayer() == northPlayer ?
									0 : (((AbstractPlayerCtrl) context.getTakerCtrl()).getPlayer() == southPlayer ?
											2 : (((AbstractPlayerCtrl) context.getTakerCtrl()).getPlayer() == westPlayer ?
													1 : 
													(((AbstractPlayerCtrl) context.getTakerCtrl()).getPlayer() == eastPlayer ?
															3
															: -1))));
				}

				gameRound.updateCardStats(takerIndex,
						context.getTrumpColor(),
						context.getHistory());
								
				gameRounds.add(gameRound);
			}
		}
	}

	/** The game totals: north/south, east/west. */
	public final int[] getTeamScores() {
		return new int[] { getNorthSouthTotalPoints(), getEastWestTotalPoints() };
	}

	/**
	 * Drops the round that is only shown (no taker, cancelled, or being replayed), leaving the
	 * recorded history as it is.
	 */
	public final void resetPendingRound() {
		fakeGameRound = null;
	}

	/**
	 * The last recorded round is about to be replaced by its replay: it leaves the history and the
	 * totals, and the next round scored counts as replayed.
	 */
	public final void replaceLastRound() {
		fakeGameRound = null;
		// The shown round is cleared first; otherwise removeLastRound would drop only it and keep
		// the recorded round.
		removeLastRound();
		roundReplayed = true;
	}

	public final void markOtherPlayersCardsShown() {
		hasShownOtherPlayersCards = true;
	}
	
	public final void allowOneReplay() {
		numAllowedReplays = 1;
	}
	
	/**
	 * Counters are saved before the increment so removeLastRound can undo it. North/south need
	 * strictly more points, so a tie at 1000 counts as an east/west win.
	 */
	public final void recordGameWin() {
		savedGlobalEWWin = globalEWWin;
		savedGlobalNSWin = globalNSWin;
		if (getNorthSouthTotalPoints() > getEastWestTotalPoints()) {
			globalNSWin++;
		} else {
			globalEWWin++;
		}
	}
	
	/**
	 * Sets the shown round directly, for example a round received over the network;
	 * getCurrentRound then returns it.
	 */
	public final void setFakeGameRound(NetworkGameRound fakeGameRound) {
		this.fakeGameRound = fakeGameRound;
	}
	
	public final void markRoundReplayed() {
		roundReplayed = true;
	}
	
	public final int getEastWestAnnouncementPoints() {
		return eastWestAnnouncementPoints;
	}

	public final int getEastWestTeamPoints() {
		return eastWestTeamPoints;
	}

	public final int getEastWestTeamRoundedPoints() {
		return eastWestTeamRoundedPoints;
	}

	public int getEastWestTotalPoints() {
		return eastWestTotalPoints;
	}

	public final GameRound getFakeGameRound() {
		return fakeGameRound;
	}

	public LinkedList getGameRounds() {
		return gameRounds;
	}

	public int getGlobalEWWin() {
		return globalEWWin;
	}

	public int getGlobalNSWin() {
		return globalNSWin;
	}

	/**
	 * Shown round first, else the last recorded round, else null.
	 */
	public final GameRound getCurrentRound() {
		if (fakeGameRound != null) {
			return fakeGameRound;
		}
		return getLastRound();
	}
	
	public final GameRound getLastRound() {
		if (!getGameRounds().isEmpty()) {
			return (GameRound) getGameRounds().getLast();
		}
		
		return null;
	}
	
	/**
	 * The context is not read; an override can use it.
	 */
	public boolean isStrictlyAbove(GameContext context, int firstPoints, int secondPoints) {
		return firstPoints > secondPoints;
	}

	// Other names that callers use for members of this class.
	public int getNorthSouthScore() {
		return getNorthSouthTotalPoints();
	}

	public int getEastWestScore() {
		return getEastWestTotalPoints();
	}

	public int getOwnPoints() {
		return getNorthSouthTotalPoints();
	}

	public int getOpponentPoints() {
		return getEastWestTotalPoints();
	}

	public int[] getRoundPoints() {
		return new int[] { getNorthSouthTeamRoundedPoints(), getEastWestTeamRoundedPoints() };
	}

	/**
	 * Returns the number of recorded rounds, not a points value.
	 */
	public int getTotalPoints() {
		return getRoundCount();
	}

	public LinkedList<GameRound> getRounds() {
		return getGameRounds();
	}

	public int getMaxReplays() {
		return getNumAllowedReplays();
	}

	public int getReplayCount() {
		return countReplayedRounds();
	}

	public GameRound computeReplayRound(GameContext context, GameRound previousRound) {
		return createReplayRound(context, previousRound);
	}

	public static int computeCardPoints(GameContext context, ArrayList cards, int trumpcolor, boolean roundPoints) {
		return sumCardPoints(context, cards, trumpcolor, roundPoints);
	}

	public void appendState(StringBuilder buffer) {
		appendGameHistory(buffer);
	}

	public boolean isAbandoned() {
		return hasReplayedBeyondAllowed();
	}

	public boolean isInterrupted() {
		return hasShownOtherPlayersCards();
	}

	/**
	 * Reads the same cards-shown flag as isInterrupted.
	 */
	public boolean isTrainingGame() {
		return hasShownOtherPlayersCards();
	}

	/**
	 * True whenever a shown round is pending, including no-taker and cancelled deals set by
	 * startRound.
	 */
	public boolean isNetworkGame() {
		return getFakeGameRound() != null;
	}
}
