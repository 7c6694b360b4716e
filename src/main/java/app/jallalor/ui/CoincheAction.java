/*
 * Adapts the auction dialog for the coinche step of an online game. Confirming sends wantToCoinche
 * with the coinche, over-coinche and pass flags, and cancelling sends it with every flag false.
 * Dismissing clears the game's currentDialog if it still points here. Unlike dismiss, confirm and
 * cancel ignore the parent's result and send whenever the game view exists.
 */
package app.jallalor.ui;

import coinche.CoinchePlayerController;
import app.jallalor.dialog2.AuctionDialog;
import app.jallalor.net.CoincheMessageHandler;
import app.jallalor.ui2.JallalorGameView;

import com.valtavik.jallalor.model.Auction;

public final class CoincheAction extends AuctionDialog {
    public CoincheAction(JallalorGameView parent, Auction auction, CoinchePlayerController ctrl, boolean requestPassIfAvail) {
        super(parent, auction, ctrl, requestPassIfAvail);
    }

    @Override
    public final boolean handleCancel(boolean validate) {
        // The parent's return value is discarded, so the message is sent even if the parent
        // rejects the cancel.
        super.handleCancel(validate);

        OnlineGameView game = (OnlineGameView)getGameView();
        if (game != null) {
            ((CoincheMessageHandler)game.gameManager).sendBetStatus("wantToCoinche", null, false, false, false);
            return true;
        } else
            return false;
    }

    @Override
    public final boolean handleDismiss(boolean validate) {
        if (super.handleDismiss(validate)) {
            OnlineGameView game = (OnlineGameView)getGameView();
            if (game != null) {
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
        // As with cancel, the parent's verdict does not gate the message.
        super.tryStart();

        OnlineGameView game = (OnlineGameView)getGameView();
        if (game != null) {
            ((CoincheMessageHandler)game.gameManager).sendBetStatus(
                "wantToCoinche",
                null,
                coincheRequested,
                overCoincheRequested,
                passRequested
            );
            return true;
        } else
            return false;
    }
}
