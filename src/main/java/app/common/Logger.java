/*
 * The base type of pending games-service actions; subclasses add the data their type needs.
 */
package app.common;

/**
 * An action kept for the games service until the player is signed in. type tells which: 1 shows
 * the achievements, 2 the leaderboards, 103 a finished game (ConnectAction), 104 a round's
 * achievements and events (ScoreMaps).
 */
public class Logger {
    public int type;
}
