/*
 * Routes the trump-taking dialog's choice either to an online server or to the local game, picked
 * by mode. Modes 0 to 3 each send their own server message, carrying the selected suit on confirm
 * and 0 (mode 0) or -1 (modes 1 to 3) on cancel. Mode 4 drives the local JallalorGameView2 through
 * the second turn, and any other mode sets the trump locally and schedules the next turn. Modes 0
 * and 1 clear the game's currentDialog themselves and send even if the parent rejects the action,
 * while modes 2 to 4 act only after the parent accepts.
 */
package app.jallalor.ui;

import app.jallalor.dialog2.BaseTrumpDialog;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;

import com.valtavik.jallalor.ctrl.PlayerController;

public final class TakeTurnAction extends BaseTrumpDialog {
    /**
     * Values 0 to 3 talk to the server, 4 plays the local second turn, and any other value sets
     * the trump locally; the two-argument constructor always uses 4.
     */
    public final int mode;

    public TakeTurnAction(JallalorGameView parent, PlayerController ctrl, int team,
            boolean requestDontChange, int mode) {
        super(parent, ctrl, team, requestDontChange);

        this.mode = mode;
    }

    /**
     * Builds the local variant without a player controller, fixing mode 4.
     */
    public TakeTurnAction(JallalorGameView parent, int team) {
        super(parent, team);

        this.mode = 4;
    }

    @Override
    public boolean handleCancel(boolean validate) {
        // Holds the parent's verdict for the modes whose follow-up depends on it.
        final boolean ret;

        switch (mode) {
        case 0: {
            super.handleCancel(validate);
            OnlineGameView game = (OnlineGameView)getGameView();
            if (game != null) {
                game.currentDialog = null;
                // Even a cancel sends forceToTake, with 0 in the place where tryStart sends the
                // selected suit.
                game.gameManager.sendToServer("forceToTake", Integer.toString(0));
                return true;
            }

            return false;
        }
        case 1: {
            super.handleCancel(validate);
            OnlineGameView game = (OnlineGameView)getGameView();
            if (game != null) {
                game.currentDialog = null;
                // -1 takes the place of the selected suit that tryStart would send.
                game.gameManager.sendToServer("wantToTakeAllTrumps", Integer.toString(-1));
                return true;
            }
            return false;
        }
        case 2:
            // Unlike modes 0 and 1, modes 2 and 3 send only after the parent accepts and leave
            // currentDialog untouched.
            ret = super.handleCancel(validate);
            if (ret) {
                OnlineGameView game = (OnlineGameView)getGameView();
                if (game != null) {
                    game.gameManager.sendToServer("wantToTakeBridgedTurn", Integer.toString(-1));
                    return true;
                }
            }

            return false;
        case 3:
            ret = super.handleCancel(validate);
            if (ret) {
                OnlineGameView game = (OnlineGameView)getGameView();
                if (game != null) {
                    game.gameManager.sendToServer("wantToTakeSecondTurn", Integer.toString(-1));
                    return true;
                }
            }

            return false;
        case 4:
            ret = super.handleCancel(validate);
            if (ret) {
                JallalorGameView2 game = (JallalorGameView2)getGameView();
                // The pass is recorded only while the game runs and only for a cancel without
                // validate; otherwise the method returns false even though the parent accepted.
                if (game != null && game.isGameRunning() && !validate) {
                    // South's pass is recorded before saving, so the saved state includes it, and
                    // the second turn then starts with the bridged-jallalor flag false.
                    game.getGameContext().recordPass(game.southPlayer, "2nd");
                    game.saveGameState();
                    game.playSecondTurn(game.southPlayer, false);
                    return true;
                }
            }

            return false;
        default:
            // Any mode above 4 keeps the parent's cancel behaviour as is.
            return super.handleCancel(validate);
        }
    }

    @Override
    public boolean handleDismiss(boolean validate) {
        // Modes 0 to 3 share one rule: after the parent accepts, currentDialog is cleared only
        // while it still refers to this dialog; other modes defer entirely to the parent.
        switch (mode) {
        case 0:
            final boolean ret = super.handleDismiss(validate);
            if (ret) {
                final OnlineGameView game = (OnlineGameView)getGameView();
                if (game != null) {
                    if (game.currentDialog == this)
                        game.currentDialog = null;

                    return true;
                }
            }

            return false;
        case 1:
            if (super.handleDismiss(validate)) {
                final OnlineGameView game = (OnlineGameView)getGameView();
                if (game != null) {
                    if (game.currentDialog == this)
                        game.currentDialog = null;

                    return true;
                }
            }

            return false;
        case 2:
            if (super.handleDismiss(validate)) {
                final OnlineGameView game = (OnlineGameView)getGameView();
                if (game != null) {
                    if (game.currentDialog == this)
                        game.currentDialog = null;

                    return true;
                }
            }

            return false;
        case 3:
            if (super.handleDismiss(validate)) {
                final OnlineGameView game = (OnlineGameView)getGameView();
                if (game != null) {
                    if (game.currentDialog == this)
                        game.currentDialog = null;

                    return true;
                }
            }

            return false;
        default:
            return super.handleDismiss(validate);
        }
    }

    @Override
    public final boolean tryStart() {
        final boolean ret;

        switch (mode) {
        case 0: {
            // In modes 0 and 1 the parent's result is ignored; the selected suit goes out as a
            // decimal string whenever the game view exists.
            super.tryStart();
            OnlineGameView game = (OnlineGameView)getGameView();
            if (game == null)
                return false;
            else {
                game.currentDialog = null;
                game.gameManager.sendToServer("forceToTake", Integer.toString(selectedSuit));
                return true;
            }
        }
        case 1: {
            super.tryStart();
            OnlineGameView game = (OnlineGameView)getGameView();
            if (game == null)
                return false;
            else {
                game.currentDialog = null;
                game.gameManager.sendToServer("wantToTakeAllTrumps", Integer.toString(selectedSuit));
                return true;
            }
        }
        case 2:
            // Here the parent must accept before the suit is sent.
            ret = super.tryStart();
            if (ret) {
                OnlineGameView game = (OnlineGameView)getGameView();
                if (game != null) {
                    game.gameManager.sendToServer("wantToTakeBridgedTurn", Integer.toString(selectedSuit));
                    return true;
                }
            }

            return false;
        case 3:
            ret = super.tryStart();
            if (ret) {
                OnlineGameView game = (OnlineGameView)getGameView();
                if (game != null) {
                    game.gameManager.sendToServer("wantToTakeSecondTurn", Integer.toString(selectedSuit));
                    return true;
                }
            }

            return false;
        case 4:
            ret = super.tryStart();
            if (ret) {
                // Read before chooseTrump, so the second turn uses the bridged-jallalor rule as it
                // was before the trump is set.
                boolean bridgedJallalor = getGameContext().getRules().isBridgedJallalor();
                ((JallalorGameView2)getGameView()).saveGameState();
                // The trump is chosen between saving the state and starting the second turn, so
                // the saved state is from before the trump choice; the third argument is whether
                // the context has a turned card.
                getGameCtrl().chooseTrump(playerCtrl, selectedSuit, getGameContext().getTurnedCard() != null, false);
                ((JallalorGameView2)getGameView()).playSecondTurn(getGameView().getSouthPlayer(), bridgedJallalor);
                return true;
            }

            return false;
        default:
            // Any other mode saves state, sets the trump with false and true as the last two
            // arguments, then has the view schedule the next turn with 500.
            ret = super.tryStart();
            if (ret) {
                ((JallalorGameView2)getGameView()).saveGameState();
                getGameCtrl().chooseTrump(playerCtrl, selectedSuit, false, true);
                ((JallalorGameView2)getGameView()).scheduleNextTurn(500);
                return true;
            }

            return false;
        }
    }
}
