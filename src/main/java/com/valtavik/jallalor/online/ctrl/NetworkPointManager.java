/*
 * Rebuilds a game's score sheet on a network client from JSON round messages. loadRoundState reads
 * one message and turns the team totals, coinche flags, bid and per-seat statistics into a
 * NetworkGameRound. It then either appends that round to the round list or holds it as the fake
 * round. recordGameScore closes a game by saving its totals and clearing the list. The local
 * player's seat string decides orientation: for "east" or "west" the teams trade places, so the
 * north-south totals, win counts and coinche flags here describe the local player's team. The
 * getters only report the fields these two methods maintain.
 */
package com.valtavik.jallalor.online.ctrl;

import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.model.PreviousGameScore;

import java.util.LinkedList;

import org.json.JSONException;

import json.JsonMessage;

/**
 * A PointManager that has a network configuration.
 */
public class NetworkPointManager extends PointManager
{
    private static final long	serialVersionUID	= -1267256243897374262L;
    
    /**
     * @param playerEW
     *            the position of the local player.
     * @return true if the position is "east" or "west".
     */
    public static boolean isEastWestTeam(final String playerEW)
    {
        // The comparison is case-sensitive and null-safe: "west" gives true, while "West" and null
        // give false, so a null seat keeps the north-south orientation.
        return "east".equals(playerEW) || "west".equals(playerEW);
    }
    
    /**
     * Totals and win counts are stored from the local player's side: after loadRoundState the NS
     * fields hold that team's values even when the player sits east or west.
     */
    private int                totalNSPoints = 0;
    
    private int                totalEWPoints = 0;
    
    private int                nsGlobalWins  = 0;
    
    private int                ewGlobalWins  = 0;
    
    /**
     * Only rounds whose winstate is neither 4 nor 6 land here, in arrival order; getGameRounds
     * exposes this same list object, and recordGameScore empties it.
     */
    private LinkedList<GameRound> rounds        = new LinkedList<GameRound>();
    
    /**
     * Winstate of the most recent message, including a round kept only as the fake round;
     * recordGameScore resets it to 0.
     */
    private int                winstate;
    
    public NetworkPointManager(final Player north, final Player east, final Player south,
            final Player west)
    {
        super(north, east, south, west);
    }
    
    @Override
    public final int getNorthSouthTotalPoints()
    {
        return (this.totalNSPoints);
    }
    
    @Override
    public final int getState()
    {
        return this.winstate;
    }
    
    /**
     * Initialize a new GameRound and define its variables from the JsonMessage. The
     * round is added to the end of the rounds of this PointManager, unless its
     * winstate is 4 or 6, in which case it is kept as the fake round.
     * 
     * @param playerEW
     *            the position of the local player; "east" and "west" swap the two teams.
     * @param message
     *            the JsonMessage in which the round status is stored.
     * @param newTotalNSPoints
     *            the total number of points the north and south team has.
     * @param newTotalEWPoints
     *            the total number of points the east and west team has.
     * @param newEWGlobalWin
     *            the number of times east and west won a game.
     * @param newNSGlobalWin
     *            the number of times north and south won a game.
     * @throws JSONException
     *             if it cannot process the JSONObject.
     */
    public final void loadRoundState(final String playerEW, final JsonMessage message,
            final int newTotalNSPoints, final int newTotalEWPoints, final int newNSGlobalWin,
            final int newEWGlobalWin) throws JSONException
    {
        // Worked example: with player "east", newTotalNSPoints 120 and newTotalEWPoints 80 give
        // totalNSPoints 80 and totalEWPoints 120, because the local team takes the NS slot. These
        // fields are written before any message key is read, so a read that fails below leaves the
        // new totals in place with no round added.
        this.totalNSPoints = NetworkPointManager.isEastWestTeam(playerEW) ? newTotalEWPoints
                : newTotalNSPoints;
        this.totalEWPoints = NetworkPointManager.isEastWestTeam(playerEW) ? newTotalNSPoints
                : newTotalEWPoints;
        this.nsGlobalWins = NetworkPointManager.isEastWestTeam(playerEW) ? newEWGlobalWin
                : newNSGlobalWin;
        this.ewGlobalWins = NetworkPointManager.isEastWestTeam(playerEW) ? newNSGlobalWin
                : newEWGlobalWin;
        
        // The coinche flags follow the same swap: for an east or west player nsCoinched comes from
        // the EWCoinched key. These getBoolean reads are unguarded, so whatever they raise on a
        // bad message leaves the method.
        final boolean nsCoinched = NetworkPointManager.isEastWestTeam(playerEW) ? message
                .getBoolean("EWCoinched") : message.getBoolean("NSCoinched");
        final boolean nsOvercoinched = NetworkPointManager.isEastWestTeam(playerEW) ? message
                .getBoolean("EWOverCoinched") : message.getBoolean("NSOverCoinched");
        final boolean ewCoinched = NetworkPointManager.isEastWestTeam(playerEW) ? message
                .getBoolean("NSCoinched") : message.getBoolean("EWCoinched");
        final boolean ewOvercoinched = NetworkPointManager.isEastWestTeam(playerEW) ? message
                .getBoolean("NSOverCoinched") : message.getBoolean("EWOverCoinched");
        
        final boolean northSouthTook = message.getBoolean("northSouthTook");
        // The message flag is from north-south's view, and negating it for an east or west player
        // gives whether the local player's team took; this is what the round receives as its
        // northSouthTook argument. Example: northSouthTook true with player "west" gives false.
        final boolean northSouthCalls = !NetworkPointManager.isEastWestTeam(playerEW) ? northSouthTook
                : !northSouthTook;
        final boolean tookFirstTurn = message.getBoolean("tookFirstTurn");
        final boolean wasForcedToTake = message.getBoolean("forcedTook");
        // When the key is absent takerId stays null, and the round is built with that null.
        final String takerId = message.optString("takerId", null);
        final int winstate = message.getInt("winstate");
        // Starts at -1 and keeps that value when getInt throws for any reason, since the catch
        // swallows every Exception; the round then receives -1 as its trump.
        int trumpColor = -1;
        try
        {
            trumpColor = message.getInt("trumpColor");
        }
        catch (final Exception e)
        {}
        
        // per-seat statistics of the round
        final int numNorthFolds = seatStatistic(playerEW, "North", new StringBuilder("num"), "Folds", message);
        // Each call gets a fresh StringBuilder because seatStatistic appends to the one it is
        // given; a shared builder would lengthen the key on every call, and later reads would miss
        // their keys.
        final int numWestFolds = seatStatistic(playerEW, "West", new StringBuilder("num"), "Folds", message);
        final int numSouthFolds = seatStatistic(playerEW, "South", new StringBuilder("num"), "Folds", message);
        final int numEastFolds = seatStatistic(playerEW, "East", new StringBuilder("num"), "Folds", message);
        
        final int numWestJack = seatStatistic(playerEW, "West", new StringBuilder("num"), "Jack", message);
        final int numWestAs = seatStatistic(playerEW, "West", new StringBuilder("num"), "As", message);
        final int numWestSavedAs = seatStatistic(playerEW, "West", new StringBuilder("num"), "SavedAs", message);
        final int numWestWonPoints = seatStatistic(playerEW, "West", new StringBuilder("num"), "WonPoints", message);
        final int numWestHandPoints = seatStatistic(playerEW, "West", new StringBuilder("num"), "HandPoints", message);
        final int numWestTrumps = seatStatistic(playerEW, "West", new StringBuilder("num"), "Trumps", message);
        final int numWestPointsToTeammate = seatStatistic(playerEW, "West", new StringBuilder("num"), "PointsToTeammate",
                message);
        final int numWestPointsToOpponents = seatStatistic(playerEW, "West", new StringBuilder("num"), "PointsToOpponents",
                message);
        final int numEastJack = seatStatistic(playerEW, "East", new StringBuilder("num"), "Jack", message);
        final int numEastSavedAs = seatStatistic(playerEW, "East", new StringBuilder("num"), "SavedAs", message);
        final int numEastAs = seatStatistic(playerEW, "East", new StringBuilder("num"), "As", message);
        final int numEastWonPoints = seatStatistic(playerEW, "East", new StringBuilder("num"), "WonPoints", message);
        final int numEastHandPoints = seatStatistic(playerEW, "East", new StringBuilder("num"), "HandPoints", message);
        final int numEastTrumps = seatStatistic(playerEW, "East", new StringBuilder("num"), "Trumps", message);
        final int numEastPointsToTeammate = seatStatistic(playerEW, "East", new StringBuilder("num"), "PointsToTeammate",
                message);
        final int numEastPointsToOpponents = seatStatistic(playerEW, "East", new StringBuilder("num"), "PointsToOpponents",
                message);
        final int numNorthAs = seatStatistic(playerEW, "North", new StringBuilder("num"), "As", message);
        final int numNorthSavedAs = seatStatistic(playerEW, "North", new StringBuilder("num"), "SavedAs", message);
        final int numNorthJack = seatStatistic(playerEW, "North", new StringBuilder("num"), "Jack", message);
        final int numNorthWonPoints = seatStatistic(playerEW, "North", new StringBuilder("num"), "WonPoints", message);
        final int numNorthHandPoints = seatStatistic(playerEW, "North", new StringBuilder("num"), "HandPoints", message);
        final int numNorthTrumps = seatStatistic(playerEW, "North", new StringBuilder("num"), "Trumps", message);
        final int numNorthPointsToTeammate = seatStatistic(playerEW, "North", new StringBuilder("num"), "PointsToTeammate",
                message);
        final int numNorthPointsToOpponents = seatStatistic(playerEW, "North", new StringBuilder("num"), "PointsToOpponents",
                message);
        final int numSouthAs = seatStatistic(playerEW, "South", new StringBuilder("num"), "As", message);
        final int numSouthSavedAs = seatStatistic(playerEW, "South", new StringBuilder("num"), "SavedAs", message);
        final int numSouthJack = seatStatistic(playerEW, "South", new StringBuilder("num"), "Jack", message);
        final int numSouthWonPoints = seatStatistic(playerEW, "South", new StringBuilder("num"), "WonPoints", message);
        final int numSouthHandPoints = seatStatistic(playerEW, "South", new StringBuilder("num"), "HandPoints", message);
        final int numSouthTrumps = seatStatistic(playerEW, "South", new StringBuilder("num"), "Trumps", message);
        final int numSouthPointsToTeammate = seatStatistic(playerEW, "South", new StringBuilder("num"), "PointsToTeammate",
                message);
        final int numSouthPointsToOpponents = seatStatistic(playerEW, "South", new StringBuilder("num"), "PointsToOpponents",
                message);
        // Declared without initialisers so that each branch must assign all eight exactly once;
        // the compiler rejects a branch that misses one or assigns one twice.
        final int eastWestTeamPoints, eastWestAnnouncementPoints, eastWestTeamRoundedPoints, ewJallalor, nsJallalor;
        final int northSouthTeamRoundedPoints, northSouthAnnouncementPoints, northSouthTeamPoints;
        if (NetworkPointManager.isEastWestTeam(playerEW))
        {
            eastWestTeamPoints = message.getInt("eastWestTeamPoints");
            eastWestAnnouncementPoints = message.getInt("eastWestAnnouncementPoints");
            eastWestTeamRoundedPoints = message.getInt("eastWestTeamRoundedPoints");
            ewJallalor = message.getInt("ewJallalor");
            nsJallalor = message.getInt("nsJallalor");
            northSouthTeamRoundedPoints = message.getInt("northSouthTeamRoundedPoints");
            northSouthAnnouncementPoints = message.getInt("northSouthAnnouncementPoints");
            northSouthTeamPoints = message.getInt("northSouthTeamPoints");
        }
        else
        {
            ewJallalor = message.getInt("nsJallalor");
            nsJallalor = message.getInt("ewJallalor");
            northSouthTeamPoints = message.getInt("eastWestTeamPoints");
            northSouthAnnouncementPoints = message.getInt("eastWestAnnouncementPoints");
            northSouthTeamRoundedPoints = message.getInt("eastWestTeamRoundedPoints");
            eastWestTeamRoundedPoints = message.getInt("northSouthTeamRoundedPoints");
            eastWestAnnouncementPoints = message.getInt("northSouthAnnouncementPoints");
            eastWestTeamPoints = message.getInt("northSouthTeamPoints");
        }
        // Stays 0 when reading previousLitigiousPoints throws, whatever the exception, since the
        // catch swallows it.
        int previousUnacceptedPoints = 0;
        try
        {
            previousUnacceptedPoints = message.getInt("previousLitigiousPoints");
        }
        catch (final Exception e)
        {}
        Auction bidSaved = null;
        // When optJsonMessage yields null the round gets a null Auction; when a bet is present,
        // any failure reading its color or value propagates out of the method.
        final JsonMessage savedJson = message.optJsonMessage("bet");
        if (savedJson != null)
        {
            bidSaved = new Auction(savedJson.getInt("color"), savedJson.getInt("value"));
        }
        
        // Construction and setRoundStatistics both happen before the round is stored below, since
        // a NetworkGameRound reports 0 for every statistic until they are set.
        final NetworkGameRound newGameRound = new NetworkGameRound(takerId, trumpColor, tookFirstTurn,
                wasForcedToTake, winstate, bidSaved, eastWestTeamRoundedPoints, northSouthTeamRoundedPoints,
                eastWestTeamPoints, northSouthTeamPoints, eastWestAnnouncementPoints, northSouthAnnouncementPoints,
                previousUnacceptedPoints, northSouthCalls, nsCoinched, ewCoinched, nsOvercoinched, ewOvercoinched,
                ewJallalor, nsJallalor);
        newGameRound.setRoundStatistics(numEastAs, numEastJack, numEastSavedAs, numWestAs, numWestJack,
                numWestSavedAs, numNorthAs, numNorthJack, numNorthSavedAs, numSouthAs, numSouthJack, numSouthSavedAs,
                numNorthFolds, numSouthFolds, numEastFolds, numWestFolds, numNorthTrumps, numSouthTrumps,
                numEastTrumps, numWestTrumps, numNorthHandPoints, numSouthHandPoints, numEastHandPoints,
                numWestHandPoints, numNorthWonPoints, numSouthWonPoints, numEastWonPoints, numWestWonPoints,
                numNorthPointsToTeammate, numSouthPointsToTeammate, numEastPointsToTeammate, numWestPointsToTeammate,
                numNorthPointsToOpponents, numSouthPointsToOpponents, numEastPointsToOpponents, numWestPointsToOpponents);
        // rounds with winstate 6 or 4 are not kept in the round list
        if (newGameRound.getWinstate() == 6
                || newGameRound.getWinstate() == 4)
        {
            // The new fake round replaces any earlier one, and the round list stays unchanged.
            this.setFakeGameRound(newGameRound);
        }
        else
        {
            // Storing a round with any other winstate also clears the fake slot, so a fake round
            // lasts only until the next such round arrives.
            this.rounds.addLast(newGameRound);
            this.setFakeGameRound(null);
        }
        // Set after the branch for both kinds of round, so getState reports the winstate of the
        // latest message even when that round is not in the list.
        this.winstate = newGameRound.getWinstate();
    }
    
    /**
     * A per-seat statistic of the round: the int under prefix + seat + suffix, e.g. "numNorthFolds";
     * 0 when absent. For a player on the east-west team, east and west trade names.
     */
    public static int seatStatistic(final String playerEW, final String seat, final StringBuilder prefix,
            final String suffix, final JsonMessage message)
    {
        // Worked example: with playerEW "west", seat "East" and suffix "Folds", the key read is
        // numWestFolds; seat "North" stays numNorthFolds, because north and south are never
        // swapped.
        String name = seat;
        if (NetworkPointManager.isEastWestTeam(playerEW))
        {
            name = "East".equals(seat) ? "West" : "West".equals(seat) ? "East" : seat;
        }
        // append changes the caller's builder, which afterwards holds the full key; this is why
        // each caller passes a new builder.
        return message.optInt(prefix.append(name).append(suffix).toString());
    }
    
    /**
     * The totals go into the previous scores before being zeroed; in the other order each saved
     * game would read 0 to 0. Global win counts and the fake round are not touched, so they carry
     * over into the next game.
     */
    public final void recordGameScore()
    {
        this.getPreviousScores().add(new PreviousGameScore(this.totalNSPoints, this.totalEWPoints));
        this.rounds.clear();
        this.totalEWPoints = 0;
        this.totalNSPoints = 0;
        this.winstate = 0;
    }
    
    @Override
    public final int getEastWestTotalPoints()
    {
        return this.totalEWPoints;
    }
    
    /**
     * Returns the live list rather than a copy, so changes a caller makes show up in this manager
     * and are wiped by recordGameScore.
     */
    @Override
    public final LinkedList getGameRounds()
    {
        return this.rounds;
    }

    @Override
    public final int getGlobalEWWin()
    {
        return this.ewGlobalWins;
    }
    
    /**
     * When the player sits east or west this is the east-west win count from the message, per the
     * swap in loadRoundState.
     */
    @Override
    public final int getGlobalNSWin()
    {
        return this.nsGlobalWins;
    }
    
}
