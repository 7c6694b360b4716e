/*
 * Sends the player's chelem announcement from an options dialog to the online server. Yes sends
 * wantToAnnounceChelem with the bonus picked by the radio buttons, no sends it with 0, and both
 * close the dialog.
 */
package app.jallalor.ui;

import android.view.View;
import android.widget.RadioButton;

import app.jallalor.dialog.OptionsDialog;
import app.jallalor.ui2.JallalorGameView;

import com.valtavik.jallalor.AbstractJallalorActivity;

public final class ChelemAnnounceButtons extends OptionsDialog {
    public ChelemAnnounceButtons(AbstractJallalorActivity context, app.jallalor.ui2.JallalorGameView gameView) {
        super(context, gameView);
    }

    @Override
    public final void onYesClick(android.view.View view) {
        // Stays 0 when neither radio button is checked, so a yes with no choice sends the same
        // value as no.
        int bonus = 0;

        JallalorGameView parent = (JallalorGameView)ownerRef.get();
        if (parent != null) {
            OnlineGameView game = (OnlineGameView)parent;
            // The first option maps to 150 and the second to 200; the first is tested first, so it
            // wins if both report checked.
            if (((RadioButton)firstOption).isChecked())
                bonus = 150;
            else if (((RadioButton)secondOption).isChecked())
                bonus = 200;

            game.gameManager.sendToServer("wantToAnnounceChelem", "" + bonus);
        }

        // The dialog closes even when the owning view has been collected and nothing was sent.
        cancel();
    }

    @Override
    public final void onNoClick(android.view.View view) {
        JallalorGameView parent = (JallalorGameView)ownerRef.get();
        if (parent != null) {
            OnlineGameView game = (OnlineGameView)parent;
            game.gameManager.sendToServer("wantToAnnounceChelem", "0");
        }

        cancel();
    }
}
