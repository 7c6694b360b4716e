/*
 * Bridges the auction dialog to an online coinche game. Confirming sends the chosen bid with its
 * coinche, over-coinche and pass flags as wantToBet, and cancelling sends wantToBet with no
 * auction and every flag false. Dismissing clears the game's currentDialog if it still points
 * here. Every handler first defers to the parent and acts only when that returns true.
 */
package app.jallalor.ui;

import coinche.CoinchePlayerController;
import app.jallalor.dialog2.AuctionDialog;
import app.jallalor.net.CoincheMessageHandler;
import app.jallalor.ui2.JallalorGameView;

import com.valtavik.jallalor.model.Auction;

public final class BetAction extends AuctionDialog {
    public BetAction(JallalorGameView parent, Auction auction, CoinchePlayerController ctrl, boolean requestPassIfAvail) {
        super(parent, auction, ctrl, requestPassIfAvail);
    }

    @Override
    public final boolean handleCancel(boolean validate) {
        if (super.handleCancel(validate)) {
            OnlineGameView game = (OnlineGameView)getGameView();
            if (game != null) {
                ((CoincheMessageHandler)game.gameManager).sendBetStatus("wantToBet", null, false, false, false);
                return true;
            } else
                return false;
        }

        return false;
    }

    @Override
    public final boolean handleDismiss(boolean validate) {
        if (super.handleDismiss(validate)) {
            OnlineGameView game = (OnlineGameView)getGameView();
            if (game != null) {
                // Clears currentDialog only while it still refers to this dialog, so a newer
                // dialog shown in the meantime is not dropped.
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
        if (super.tryStart()) {
            OnlineGameView game = (OnlineGameView)getGameView();
            if (game != null) {
                ((CoincheMessageHandler)game.gameManager).sendBetStatus("wantToBet", selectedAuction, coincheRequested, overCoincheRequested, passRequested);
                return true;
            }
        }

        return false;
    }
}
