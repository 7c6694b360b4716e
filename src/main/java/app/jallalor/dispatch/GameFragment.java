package app.jallalor.dispatch;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.t_2;

import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.ctrl.GameCtrl;

import app.jallalor.ui2.JallalorGameView2;

/**
 * Holds the current game view and controller. Each method acts only when the given activity is the
 * one returned by j().
 */
public class GameFragment
extends t_2 {
    public JallalorGameView2 currentGame;
    public GameCtrl gameCtrl;
    public boolean pendingResume = true;

    public final void pauseGame(JallalorActivity jallalorActivity) {
        if (jallalorActivity != this.j()) {
            return;
        }
        // Set before tearing the view down so the next resumeGame restarts it.
        this.pendingResume = true;
        JallalorGameView2 jallalorGameView = this.currentGame;
        // Only a running game with a controller is torn down. A finished game is left as it is.
        if (jallalorGameView != null && jallalorGameView.getGameCtrl() != null
                && !jallalorGameView.getContext().isFinished()) {
            this.currentGame.waitingForUser = false;
            this.currentGame.destroyGameView(false, false);
        }
    }

    public final void resumeGame(JallalorActivity jallalorActivity) {
        if (jallalorActivity != this.j()) {
            return;
        }
        JallalorGameView2 jallalorGameView = this.currentGame;
        // Resumes once per pause, or whenever the game is finished.
        if (jallalorGameView != null && (this.pendingResume || jallalorGameView.getContext().isFinished())) {
            this.pendingResume = false;
            GameCtrl gameCtrl = this.currentGame.getGameCtrl();
            // When waitingForUser is already true, the view was resumed before. It is set ahead of
            // resumeGame so the view is not resumed twice.
            if (!jallalorGameView.waitingForUser || jallalorGameView.getContext() != null && jallalorGameView.getContext().isFinished()) {
                jallalorGameView.waitingForUser = true;
                jallalorGameView.resumeGame(gameCtrl, false);
            }
        }
    }

    public final void setCurrentGame(Activity activity, JallalorGameView2 jallalorGameView) {
        if (activity != this.j()) {
            return;
        }
        this.currentGame = jallalorGameView;
    }

    @Override
    public final void x(Bundle bundle) {
        super.x(bundle);
        this.L(true);
    }

    @Override
    public final void y() {
        this.b0 = true;
        // Controllers are cleared on both the fragment and the application so nothing later reuses
        // the discarded game. The view is then destroyed, released and detached.
        this.gameCtrl = null;
        FragmentActivity fragmentActivity = this.j();
        if (fragmentActivity == this.j()) {
            JallalorGameView2 jallalorGameView2 = this.currentGame;
            if (jallalorGameView2 != null) {
                jallalorGameView2.waitingForUser = false;
                jallalorGameView2.destroyGameView(false, true);
                jallalorGameView2.releaseViews();
                this.setCurrentGame(fragmentActivity, null);
            }
        }
        JallalorActivity jallalorActivity = (JallalorActivity)this.j();
        if (jallalorActivity.getApplication() instanceof AbstractJallalorApplication) {
            jallalorActivity.getJallalorApplication().gameCtrl = null;
        }
    }
}
