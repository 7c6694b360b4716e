/*
 * Contract for coinche bidding: canBid checks a game view, and handleBid processes one dialog's
 * bid.
 */
package app.jallalor.dialog2;

import app.jallalor.ui2.CoincheGameView;

public interface BidListener {
    boolean handleBid(AskBetDialog askBetDialog, CoincheGameView coincheGameView);

    boolean canBid(CoincheGameView coincheGameView);
}
