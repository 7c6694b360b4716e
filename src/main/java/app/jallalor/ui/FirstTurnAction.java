/*
 * Answers the first-turn taking dialog in an online game. For variant 0, confirming sends
 * wantToTakeFirstTurn with true and cancelling sends it with false. Each also clears the game's
 * currentDialog, but only when the parent handler accepts. Any other variant skips the parent and
 * the server and just returns true.
 */
package app.jallalor.ui;

import app.jallalor.dialog2.TurnedCardDialog;
import app.jallalor.ui2.JallalorGameView;

public final class FirstTurnAction extends TurnedCardDialog {
    public final int variant;

    public FirstTurnAction(JallalorGameView parent, boolean requestPass, int variant) {
        super(parent, requestPass);

        this.variant = variant;
    }

    @Override
    public final boolean handleCancel(boolean validate) {
        switch (variant) {
        case 0:
            if (super.handleCancel(validate)) {
                OnlineGameView game = (OnlineGameView)getGameView();
                if (game == null)
                    return false;
                else {
                    // currentDialog is cleared outright here, without checking that it still
                    // refers to this dialog.
                    game.currentDialog = null;
                    // Boolean.toString turns the choice into the text "false" or "true" for the
                    // message.
                    game.gameManager.sendToServer("wantToTakeFirstTurn", Boolean.toString(false));
                    return true;
                }
            }

            return false;
        // Non-zero variants report success without calling the parent or sending anything.
        default:
            return true;
        }
    }

    @Override
    public final boolean tryStart() {
        switch (variant) {
        case 0:
            if (super.tryStart()) {
                OnlineGameView game = (OnlineGameView)getGameView();
                if (game == null)
                    return false;
                else {
                    game.currentDialog = null;
                    game.gameManager.sendToServer("wantToTakeFirstTurn", Boolean.toString(true));
                    return true;
                }
            }

            return false;
        default:
            return true;
        }
    }
}
