/*
 * Round record built from values received over the network rather than computed from play. The
 * constructor hands the round's scores, bid and coinche flags straight to GameRound, and
 * setRoundStatistics then fills in thirty-six per-seat counters. These are the As, Jack, SavedAs,
 * Folds, Trumps, HandPoints, WonPoints, PointsToTeammate and PointsToOpponents counts for each of
 * North, South, East and West. Each getter overrides the GameRound version and returns the stored
 * counter. The counters read 0 until setRoundStatistics runs, so whoever creates the round must
 * call it after construction, as NetworkPointManager.loadRoundState does.
 */
package com.valtavik.jallalor.online.ctrl;

import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.GameRound;

/**
 * A GameRound that has a network configuration.
 */
public class NetworkGameRound extends GameRound
{
	private static final long	serialVersionUID		= -531242965096954335L;
	
	/**
	 * Trumps and the point families below are zeroed explicitly, while the As, Folds, Jack and
	 * SavedAs counters further down rely on Java's default of 0, so both groups start equal.
	 */
	private int					numNorthTrumps			= 0;
	private int					numSouthTrumps			= 0;
	private int					numEastTrumps			= 0;
	private int					numWestTrumps			= 0;
	/**
	 * HandPoints and WonPoints are separate counters per seat; this class stores whatever values
	 * it is given and checks them neither against each other nor against the team totals held by
	 * GameRound.
	 */
	private int					numNorthHandPoints		= 0;
	private int					numSouthHandPoints		= 0;
	private int					numEastHandPoints		= 0;
	private int					numWestHandPoints		= 0;
	
	private int					numNorthWonPoints		= 0;
	private int					numSouthWonPoints		= 0;
	private int					numEastWonPoints		= 0;
	private int					numWestWonPoints		= 0;
	
	/**
	 * Points a seat passed to its own teammate and points it gave the opposing side are kept
	 * apart, matching the separate PointsToTeammate and PointsToOpponents keys that
	 * NetworkPointManager reads.
	 */
	private int					numNorthPointsToTeammate	= 0;
	private int					numSouthPointsToTeammate	= 0;
	private int					numEastPointsToTeammate	= 0;
	private int					numWestPointsToTeammate	= 0;
	
	private int					numNorthPointsToOpponents	= 0;
	private int					numSouthPointsToOpponents	= 0;
	private int					numEastPointsToOpponents	= 0;
	private int					numWestPointsToOpponents	= 0;
	
	private int					numEastAs;
	
	private int					numEastFolds;	
	
	private int					numEastJack;
	
	private int					numEastSavedAs;
	
	private int					numNorthAs;
	
	private int					numWestAs;
	
	private int					numNorthFolds;
	
	private int					numWestFolds;
	
	private int					numNorthJack;
	
	private int					numSouthAs;
	
	private int					numSouthFolds;
	
	private int					numSouthJack;
	
	private int					numNorthSavedAs;
	
	private int					numWestJack;
	
	private int					numWestSavedAs;
	
	private int					numSouthSavedAs;
	
	/**
	 * Both literal false arguments given to GameRound are the same for every network round, and no
	 * parameter here can set them. The parameters list northSouthTeamPoints before
	 * eastWestTeamPoints, the reverse of the rounded-points pair just before them, and all are
	 * ints, so callers must match positions with care.
	 */
	public NetworkGameRound(final String takerId, final int trump,
			final boolean tookFirstTurn, final boolean wasForcedToTake,
			final int winstate, final Auction bestBid, final int eastWestTeamRoundedPoints,
			final int northSouthTeamRoundedPoints, final int northSouthTeamPoints,
			final int eastWestTeamPoints, final int ewAnnouncements, final int nsAnnouncements,
			final int previousUnacceptedPoints, final boolean northSouthTook,
			final boolean nsCoinched, final boolean ewCoinched, final boolean nsOvercoinched,
			final boolean ewOvercoinched, final int nsJallalor, final int ewJallalor)
	{
		super(false, takerId, trump, tookFirstTurn, wasForcedToTake, winstate, bestBid, eastWestTeamRoundedPoints,
				northSouthTeamRoundedPoints, northSouthTeamPoints, eastWestTeamPoints, ewAnnouncements,
				nsAnnouncements, previousUnacceptedPoints, northSouthTook, nsCoinched, ewCoinched, nsOvercoinched,
				ewOvercoinched, nsJallalor, ewJallalor, false);
	}
	
	/**
	 * Parameters do not follow the field order. They come as As, Jack, SavedAs for East, West,
	 * North, South, then Folds, Trumps, HandPoints, WonPoints, PointsToTeammate and
	 * PointsToOpponents, each for North, South, East, West. With thirty-six ints in a row the
	 * compiler cannot catch a swapped pair, so a new counter needs a matching place in this
	 * signature, in the call in NetworkPointManager, and a new field and getter.
	 */
	public final void setRoundStatistics(final int numEastAs, final int numEastJack,
			final int numEastSavedAs, final int numWestAs, final int numWestJack,
			final int numWestSavedAs, final int numNorthAs, final int numNorthJack,
			final int numNorthSavedAs, final int numSouthAs, final int numSouthJack,
			final int numSouthSavedAs, final int numNorthFolds, final int numSouthFolds,
			final int numEastFolds, final int numWestFolds, final int numNorthTrumps,
			final int numSouthTrumps, final int numEastTrumps, final int numWestTrumps,
			final int numNorthHandPoints, final int numSouthHandPoints,
			final int numEastHandPoints, final int numWestHandPoints,
			final int numNorthWonPoints, final int numSouthWonPoints, final int numEastWonPoints,
			final int numWestWonPoints, final int numNorthPointsToTeammate,
			final int numSouthPointsToTeammate, final int numEastPointsToTeammate,
			final int numWestPointsToTeammate, final int numNorthPointsToOpponents,
			final int numSouthPointsToOpponents, final int numEastPointsToOpponents,
			final int numWestPointsToOpponents)
	{
		// Each parameter shadows the field of the same name, so the this. prefix is what makes
		// these assignments reach the fields; without it each line would assign a parameter to
		// itself.
		this.numEastAs = numEastAs;
		this.numEastJack = numEastJack;
		this.numEastSavedAs = numEastSavedAs;
		this.numWestAs = numWestAs;
		this.numWestJack = numWestJack;
		this.numWestSavedAs = numWestSavedAs;
		this.numNorthAs = numNorthAs;
		this.numNorthJack = numNorthJack;
		this.numNorthSavedAs = numNorthSavedAs;
		this.numSouthAs = numSouthAs;
		this.numSouthJack = numSouthJack;
		this.numSouthSavedAs = numSouthSavedAs;
		this.numNorthFolds = numNorthFolds;
		this.numSouthFolds = numSouthFolds;
		this.numEastFolds = numEastFolds;
		this.numWestFolds = numWestFolds;
		this.numNorthTrumps = numNorthTrumps;
		this.numSouthTrumps = numSouthTrumps;
		this.numEastTrumps = numEastTrumps;
		this.numWestTrumps = numWestTrumps;
		this.numNorthHandPoints = numNorthHandPoints;
		this.numSouthHandPoints = numSouthHandPoints;
		this.numEastHandPoints = numEastHandPoints;
		this.numWestHandPoints = numWestHandPoints;
		this.numNorthWonPoints = numNorthWonPoints;
		this.numSouthWonPoints = numSouthWonPoints;
		this.numEastWonPoints = numEastWonPoints;
		this.numWestWonPoints = numWestWonPoints;
		this.numNorthPointsToTeammate = numNorthPointsToTeammate;
		this.numSouthPointsToTeammate = numSouthPointsToTeammate;
		this.numEastPointsToTeammate = numEastPointsToTeammate;
		this.numWestPointsToTeammate = numWestPointsToTeammate;
		this.numNorthPointsToOpponents = numNorthPointsToOpponents;
		this.numSouthPointsToOpponents = numSouthPointsToOpponents;
		this.numEastPointsToOpponents = numEastPointsToOpponents;
		this.numWestPointsToOpponents = numWestPointsToOpponents;
	}
	
	/**
	 * No getter in this class computes anything. Each returns the value last stored by
	 * setRoundStatistics, or 0 before the first call, and a second call to setRoundStatistics
	 * overwrites every counter.
	 */
	@Override
	public final int getNumEastAs()
	{
		return this.numEastAs;
	}
	
	@Override
	public final int getNumEastFolds()
	{
		return this.numEastFolds;
	}
	
	@Override
	public final int getNumEastHandPoints()
	{
		return this.numEastHandPoints;
	}
	
	@Override
	public final int getNumEastJack()
	{
		return this.numEastJack;
	}
	
	@Override
	public final int getNumEastPointsToOpponents()
	{
		return this.numEastPointsToOpponents;
	}
	
	@Override
	public final int getNumEastPointsToTeammate()
	{
		return this.numEastPointsToTeammate;
	}
	
	@Override
	public final int getNumEastSavedAs()
	{
		return this.numEastSavedAs;
	}
	
	@Override
	public final int getNumEastTrumps()
	{
		return this.numEastTrumps;
	}
	
	@Override
	public final int getNumEastWonPoints()
	{
		return this.numEastWonPoints;
	}
	
	@Override
	public final int getNumNorthAs()
	{
		return this.numNorthAs;
	}
	
	@Override
	public final int getNumNorthFolds()
	{
		return this.numNorthFolds;
	}
	
	@Override
	public final int getNumNorthHandPoints()
	{
		return this.numNorthHandPoints;
	}
	
	@Override
	public final int getNumNorthJack()
	{
		return this.numNorthJack;
	}
	
	@Override
	public final int getNumNorthPointsToOpponents()
	{
		return this.numNorthPointsToOpponents;
	}
	
	@Override
	public final int getNumNorthPointsToTeammate()
	{
		return this.numNorthPointsToTeammate;
	}
	
	@Override
	public final int getNumNorthSavedAs()
	{
		return this.numNorthSavedAs;
	}
	
	@Override
	public final int getNumNorthTrumps()
	{
		return this.numNorthTrumps;
	}
	
	@Override
	public final int getNumNorthWonPoints()
	{
		return this.numNorthWonPoints;
	}
	
	@Override
	public final int getNumSouthAs()
	{
		return this.numSouthAs;
	}
	
	@Override
	public final int getNumSouthFolds()
	{
		return this.numSouthFolds;
	}
	
	@Override
	public final int getNumSouthHandPoints()
	{
		return this.numSouthHandPoints;
	}
	
	@Override
	public final int getNumSouthJack()
	{
		return this.numSouthJack;
	}
	
	@Override
	public final int getNumSouthPointsToOpponents()
	{
		return this.numSouthPointsToOpponents;
	}
	
	@Override
	public final int getNumSouthPointsToTeammate()
	{
		return this.numSouthPointsToTeammate;
	}
	
	@Override
	public final int getNumSouthSavedAs()
	{
		return this.numSouthSavedAs;
	}
	
	@Override
	public final int getNumSouthTrumps()
	{
		return this.numSouthTrumps;
	}
	
	@Override
	public final int getNumSouthWonPoints()
	{
		return this.numSouthWonPoints;
	}
	
	@Override
	public final int getNumWestAs()
	{
		return this.numWestAs;
	}
	
	@Override
	public final int getNumWestFolds()
	{
		return this.numWestFolds;
	}
	
	@Override
	public final int getNumWestHandPoints()
	{
		return this.numWestHandPoints;
	}
	
	@Override
	public final int getNumWestJack()
	{
		return this.numWestJack;
	}
	
	@Override
	public final int getNumWestPointsToOpponents()
	{
		return this.numWestPointsToOpponents;
	}
	
	@Override
	public final int getNumWestPointsToTeammate()
	{
		return this.numWestPointsToTeammate;
	}
	
	@Override
	public final int getNumWestSavedAs()
	{
		return this.numWestSavedAs;
	}
	
	@Override
	public final int getNumWestTrumps()
	{
		return this.numWestTrumps;
	}
	
	/**
	 * Last of the thirty-six getters; like the rest it is final, so a subclass cannot substitute a
	 * computed value.
	 */
	@Override
	public final int getNumWestWonPoints()
	{
		return this.numWestWonPoints;
	}
	
}
