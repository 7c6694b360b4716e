/*
 * Public int counters with no logic of their own, each starting at 0. The OnTook and OnTeamTook
 * groups repeat the general group field for field, so the three tabs can show the same figures for
 * different sets of rounds.
 */
package app.jallalor.dialog2;

/**
 * One player's counters over the rounds of the current game, for the score panel's player tabs:
 * all rounds, rounds the player took ("OnTook") and rounds the player's team took ("OnTeamTook").
 */
public final class RoundStats {
	public int tookCount, colorTookCount, forcedTookCount, tookWonCount;
	public int folds, wonPoints, handPoints, trumps, pointsToTeammate, pointsToOpponents, aces, savedAces;
	public int foldsOnTook, wonPointsOnTook, handPointsOnTook, trumpsOnTook, pointsToTeammateOnTook,
			pointsToOpponentsOnTook, acesOnTook, savedAcesOnTook;
	public int foldsOnTeamTook, wonPointsOnTeamTook, handPointsOnTeamTook, trumpsOnTeamTook,
			pointsToTeammateOnTeamTook, pointsToOpponentsOnTeamTook, acesOnTeamTook, savedAcesOnTeamTook;
}
