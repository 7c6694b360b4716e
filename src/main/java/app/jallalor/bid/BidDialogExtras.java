/*
 * A BidListener that holds the bidder through a weak reference, so a finished game can be
 * collected. Each answer first clears the context's wait for a coinche, then decides where the
 * auction goes on. Both callbacks return false and do nothing when the bidder, the view or the
 * running game is gone.
 */
package app.jallalor.bid;

import app.jallalor.dialog2.AskBetDialog;
import app.jallalor.dialog2.BidListener;
import app.jallalor.extras.DialogExtras;
import app.jallalor.ui2.CoincheGameView;

import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;

import java.lang.ref.WeakReference;

/**
 * The user's answer when the seat after it bid and the user may coinche that bid (kind 18): a
 * coinche is recorded for the user's seat; anything else lets the auction go on from the bidder in
 * player.
 */
public final class BidDialogExtras implements BidListener {

    public final int kind;
    /** The question follows the bidder's own turn, not the user's. */
    public final boolean ownTurn;
    /**
     * Set by the creator after construction; while it is null or cleared, both callbacks refuse to
     * act.
     */
    public WeakReference<PlayerController> player;

    public BidDialogExtras(int kind, boolean ownTurn) {
        this.kind = kind;
        this.ownTurn = ownTurn;
    }

    @Override
    public boolean handleBid(AskBetDialog dialog, CoincheGameView view) {
        final PlayerController bidder = player == null ? null : player.get();
        if (bidder == null || view == null || !view.isGameRunning()) {
            return false;
        }
        // Cleared before either branch, so the auction is never left waiting once the user has
        // answered.
        view.getCoincheContext().setWaitingForPreviousPlayerCoinch(false);
        if (dialog.coincheRequested || dialog.overCoincheRequested) {
            // The user's seat is the one before the bidder; only the coinche flags are passed,
            // with no auction of its own.
            final PlayerController user = ((CoincheGameCtrl) view.gameCtrl).getPreviousCtrl(bidder);
            DialogExtras.bid(view, user, null, dialog.coincheRequested, dialog.overCoincheRequested);
        } else {
            // No coinche: the auction goes on from the bidder as if the user had said nothing.
            view.playFirstTurn(bidder, false);
        }
        return true;
    }

    @Override
    public boolean canBid(CoincheGameView view) {
        final PlayerController bidder = player == null ? null : player.get();
        if (bidder == null || view == null || !view.isGameRunning()) {
            return false;
        }
        view.getCoincheContext().setWaitingForPreviousPlayerCoinch(false);
        // Cancelling counts as not coinching and takes the same path as the else branch above.
        view.playFirstTurn(bidder, false);
        return true;
    }
}
