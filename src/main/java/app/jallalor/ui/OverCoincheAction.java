/*
 * Adapts the auction dialog for the over-coinche step of an online game. Confirming sends
 * wantToOverCoinche carrying only the over-coinche flag, and cancelling sends it with every flag
 * false. Dismissing clears currentDialog if it still refers here. Confirm and cancel ignore the
 * parent's result and send whenever the game view exists.
 */
package app.jallalor.ui;

import coinche.CoinchePlayerController;
import app.jallalor.dialog2.AuctionDialog;
import app.jallalor.net.CoincheMessageHandler;
import app.jallalor.ui2.JallalorGameView;

import com.valtavik.jallalor.model.Auction;

public final class OverCoincheAction extends AuctionDialog {
    public OverCoincheAction(JallalorGameView parent, Auction auction, CoinchePlayerController ctrl, boolean requestPassIfAvail) {
        super(parent, auction, ctrl, requestPassIfAvail);
    }

    @Override
    public final boolean handleCancel(boolean validate) {
        // The parent's verdict is discarded, so a rejected cancel still reaches the server.
        super.handleCancel(validate);

        OnlineGameView game = (OnlineGameView)getGameView();
        if (game != null) {
            ((CoincheMessageHandler)game.gameManager).sendBetStatus("wantToOverCoinche", null, false, false, false);
            return true;
        } else
            return false;
    }

    @Override
    public final boolean handleDismiss(boolean validate) {
        if (super.handleDismiss(validate)) {
            OnlineGameView game = (OnlineGameView)getGameView();
            if (game != null) {
                // Only this dialog's own entry is cleared, leaving any newer dialog in place.
                if (game.currentDialog == this)
                    game.currentDialog = null;

                return true;
            } else
                return false;
        }

        return false;
    }

    @Override
    public final boolean tryStart() {
        // As in cancel, the send does not depend on the parent accepting.
        super.tryStart();

        OnlineGameView game = (OnlineGameView)getGameView();
        if (game != null) {
            ((CoincheMessageHandler)game.gameManager).sendBetStatus(
                "wantToOverCoinche",
                null,
                false,
                overCoincheRequested,
                false
            );
            return true;
        } else
            return false;
    }
}
