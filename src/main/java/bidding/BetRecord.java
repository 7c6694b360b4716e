/*
 * A plain record with public, unchecked fields that callers fill in and read directly; it holds no
 * logic.
 */
package bidding;

import com.valtavik.jallalor.model.Player;

/**
 * One bet of the auction as the coinche brain reads it: who bet, in which color, the value it
 * counts for (value) and the value as bid (rawValue), whether its player passed afterwards and
 * whether it outbid the other team.
 */
public final class BetRecord {

    public Player player;
    public int color;
    public int value;
    public int rawValue;
    public boolean passed;
    public boolean overbid;
}
