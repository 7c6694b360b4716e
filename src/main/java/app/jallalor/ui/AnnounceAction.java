/*
 * Extends the announcements dialog so that closing it reports the outcome according to mode. Modes
 * 0 and 1 send a message through the online game's manager, and mode 2 asks the local game view to
 * recheck the player's announcements. Any other mode schedules a fold check. Each branch returns
 * true only when its follow-up step ran.
 */
package app.jallalor.ui;

import java.util.List;

import app.jallalor.dialog2.AnnouncementsDialog;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;
import protocol.RandomProvider;

import com.valtavik.jallalor.ctrl.PlayerController;

public final class AnnounceAction extends AnnouncementsDialog {
    public final int mode;

    public AnnounceAction(JallalorGameView parent, PlayerController player, List announcements, boolean canFold, int mode) {
        super(parent, player, announcements, canFold);

        this.mode = mode;
    }

    @Override
    public final boolean handleDismiss(boolean validate) {
        switch (mode) {
        case 0:
            // Modes 0 and 1 ignore the parent's result, so the server message goes out whenever
            // the game view is still present.
            super.handleDismiss(validate);
            OnlineGameView game = (OnlineGameView)getGameView();
            if (game == null)
                return false;
            else {
                // The whole announcement list travels as one serialized string token in the
                // wantToAnnounce message.
                String token = RandomProvider.serialize(announcements);
                game.gameManager.sendToServer("wantToAnnounce", token);

                return true;
            }
        case 1:
            super.handleDismiss(validate);
            game = (OnlineGameView)getGameView();
            if (game == null)
                return false;
            else {
                game.gameManager.sendToServer("playerAnnounced", "OK");
                return true;
            }
        case 2:
            // Mode 2 acts only after the parent accepts the dismiss, and passes false to
            // checkPlayerAnnouncements.
            if (super.handleDismiss(validate)) {
                JallalorGameView2 game2 = (JallalorGameView2)getGameView();
                if (game2 == null)
                    return false;
                else {
                    game2.checkPlayerAnnouncements(player, false);
                    return true;
                }
            }

            return false;
        default:
            if (super.handleDismiss(validate)) {
                ((JallalorGameView2)getGameView()).scheduleFoldCheck(20);
                return true;
            }

            return false;
        }
    }
}
