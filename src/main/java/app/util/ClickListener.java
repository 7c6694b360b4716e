/*
 * Click handler with two modes fixed by the constructor. Mode 0 dismisses the game activity's
 * popups, then runs the given Runnable. Mode 1, from the no-argument constructor, drives the
 * online score panel: it either closes the panel when the game is over or sends nextRound to the
 * server.
 */
package app.util;

import android.view.View;

import app.jallalor.ui.OnlineGameView;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.online.manager.NetworkIngameThread;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.valtavik.library.common.AbstractGameActivity;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public WeakReference target;
    public Object action;

    public ClickListener(AbstractGameActivity activity, Runnable action) {
        mode = 0;
        this.action = action;
        target = new WeakReference<>(activity);
    }

    /**
     * Leaves target and action null. Both must be set before a click: target to a reference to an
     * OnlineGameView, and action to a WeakReference to a ScorePanel.
     */
    public ClickListener() {
        mode = 1;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                AbstractGameActivity activity = (AbstractGameActivity) target.get();
                // If the activity has been collected, neither the popups nor the action are
                // touched.
                if (activity != null) {
                    activity.dismissPopups();
                    ((Runnable) action).run();
                }
                break;
            }
            default: {
                OnlineGameView dialog = (OnlineGameView) target.get();
                if (dialog == null) {
                    return;
                }
                NetworkIngameThread networkThread = dialog.gameManager;
                if (dialog.gameContext.shouldCheckGameOver()) {
                    dialog.getMultiplayerActivity();
                    if (GameCtrl.isGameOver(networkThread.pointManager, dialog.getGameRules())) {
                        ScorePanel ref = (ScorePanel) ((WeakReference) action).get();
                        if (ref != null) {
                            ref.onCloseButton();
                        }
                        // On game over the panel is closed and no nextRound message is sent.
                        break;
                    }
                }
                int scoreCloseButton = R.id.scoreCloseButton;
                if (dialog.findViewByIdSafe(scoreCloseButton) != null) {
                    // Disabling the close button stops repeated clicks from sending nextRound
                    // again.
                    dialog.findViewByIdSafe(scoreCloseButton).setEnabled(false);
                }
                networkThread.sendToServer("nextRound", "OK");
                break;
            }
        }
    }
}
