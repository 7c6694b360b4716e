/*
 * Keeps the current game view and its controller in a fragment that survives activity recreation.
 * pauseGame sets pendingResume and tears down the live view, and resumeGame uses that flag to
 * restore the game once per pause. setCurrentGame and its two alias methods replace the view.
 * onDestroy releases the view and clears the controller held by the fragment and by the
 * application. A new fragment starts with pendingResume true, so the first resume restores.
 */
package app.jallalor.dispatch;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.ctrl.GameCtrl;

import app.jallalor.ui2.JallalorGameView2;

/**
 * Holds the current game view and controller. Each method acts only when the given activity is the
 * one returned by getActivity().
 */
public class GameFragment
extends Fragment {
    public JallalorGameView2 currentGame;
    public GameCtrl gameCtrl;
    /**
     * True from creation, so the first resumeGame restores the game even without an earlier pause.
     */
    public boolean pendingResume = true;
    /** The saved game of a finished game is already gone. */
    public boolean gameCtrlCleared;

    public final void pauseGame(JallalorActivity jallalorActivity) {
        if (jallalorActivity != this.getActivity()) {
            return;
        }
        // Set before the checks below, so the next resume restores even if nothing was torn down
        // here.
        this.pendingResume = true;
        JallalorGameView2 jallalorGameView = this.currentGame;
        if (jallalorGameView != null && jallalorGameView.getGameCtrl() != null
                && !jallalorGameView.getContext().isFinished()) {
            // Clearing waitingForUser lets the check in resumeGame run the restore.
            this.currentGame.waitingForUser = false;
            this.currentGame.destroyGameView(false, false);
        }
    }

    public final void resumeGame(JallalorActivity jallalorActivity) {
        if (jallalorActivity != this.getActivity()) {
            return;
        }
        JallalorGameView2 jallalorGameView = this.currentGame;
        // pendingResume is cleared below, so a second resume without a pause does nothing unless
        // the view's context reports finished.
        if (jallalorGameView != null && (this.pendingResume || jallalorGameView.getContext().isFinished())) {
            this.pendingResume = false;
            GameCtrl gameCtrl = this.currentGame.getGameCtrl();
            // waitingForUser is set before resuming, so repeated calls skip this step until
            // pauseGame clears it again.
            if (!jallalorGameView.waitingForUser || jallalorGameView.getContext() != null && jallalorGameView.getContext().isFinished()) {
                jallalorGameView.waitingForUser = true;
                jallalorGameView.resumeGame(gameCtrl, false);
            }
        }
    }

    public final void setCurrentGame(Activity activity, JallalorGameView2 jallalorGameView) {
        if (activity != this.getActivity()) {
            return;
        }
        this.currentGame = jallalorGameView;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A retained fragment is not recreated on configuration changes, so the fields below
        // persist across activity recreation.
        this.setRetainInstance(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The controller reference is dropped before the view is torn down.
        this.gameCtrl = null;
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity == this.getActivity()) {
            JallalorGameView2 jallalorGameView2 = this.currentGame;
            if (jallalorGameView2 != null) {
                jallalorGameView2.waitingForUser = false;
                jallalorGameView2.destroyGameView(false, true);
                jallalorGameView2.releaseViews();
                // Passes the current activity so the guard in setCurrentGame accepts it and
                // currentGame becomes null.
                this.setCurrentGame(fragmentActivity, null);
            }
        }
        JallalorActivity jallalorActivity = (JallalorActivity)this.getActivity();
        // The application's controller is cleared too, so a later resume does not find this game
        // in memory; the cast requires the host to be a JallalorActivity.
        if (jallalorActivity.getApplication() instanceof AbstractJallalorApplication) {
            jallalorActivity.getJallalorApplication().gameCtrl = null;
        }
    }

    // Other names that callers use for members of this class.
    public void setGameView(Activity activity, JallalorGameView2 gameView) {
        setCurrentGame(activity, gameView);
    }

    public void register(JallalorGameView2 gameView) {
        // Uses the view's own activity, so a view from another activity is ignored by the guard.
        setCurrentGame(gameView.getActivity(), gameView);
    }
}
