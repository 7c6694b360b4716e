/*
 * A data holder with public fields that its producer fills and the achievements read later. It
 * inherits type from Logger, which marks it apart from the other pending games-service actions. It
 * has no behaviour of its own, so any checks on these values happen where they are read.
 */
package app.achievements;

import java.util.List;

import com.valtavik.jallalor.model.GameRules;

import app.common.Logger;

/**
 * The end-of-game state that JallalorCodec.buildGameStatePacket hands to the achievements, to be
 * submitted once the games service is connected.
 */
public final class ConnectAction extends Logger {
    /** The game step the round ended on. */
    public int roundState;
    /** The round's tricks (FoldHistory). */
    public List roundCards;
    /** Game totals: north/south, east/west. */
    public int[] teamScores;
    /** Last round's rounded points: north/south, east/west. */
    public int[] roundPoints;
    public boolean raceRound;
    public boolean cJallalor;
    public boolean nbJallalor;
    public boolean sJallalor;
    public boolean eJallalor;
    /** Rounds played in the game. */
    public int totalPoints;
    public int trump;
    /** The game's mode (GameContext.getJallalorThreshold), rules and undo count (GameContext.getNumUndos). */
    public int gameMode;
    public GameRules rules;
    public int rank;
}
