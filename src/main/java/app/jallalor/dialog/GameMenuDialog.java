/*
 * Fills the pause menu of an online game with action rows, each backed by an ActionRunnable
 * carrying its own action code and a weak reference back to this dialog.
 */
package app.jallalor.dialog;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.jallalor.base.R;

import app.jallalor.dispatch.ActionRunnable;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.dialog2.AbstractPauseDialog;
import app.jallalor.ui.OnlineGameView;
import server.ServerState;

import java.lang.ref.WeakReference;

public final class GameMenuDialog extends AbstractPauseDialog {

    public GameMenuDialog(AbstractJallalorActivity activity, JallalorGameView game) {
        super(activity, game);
    }

    @Override
    public final void addContent(LinearLayout content) {
        OnlineGameView onlineGame = (OnlineGameView) game;
        // The last-fold entry appears only while bidding and once a last fold exists.
        if (onlineGame.isBidding() && onlineGame.gameContext.getLastFold() != null) {
            ActionRunnable runnable = new ActionRunnable(6);
            runnable.target = new WeakReference(this);
            addMenuItem(content, R.string.lastfoldtitle,
                    false, runnable);
        }
        // Pause and resume are offered only in local-network games; the label reflects whether the
        // server state is currently paused.
        if (((OnlineGameView) game).getMultiplayerActivity().isLocalNetwork()) {
            ActionRunnable runnable = new ActionRunnable(5);
            runnable.target = new WeakReference(this);
            addMenuItem(content, ServerState.isPaused() ? R.string.continueGame : R.string.pauseGame,
                    false, runnable);
        }
        ActionRunnable runnable = new ActionRunnable(4);
        runnable.target = new WeakReference(this);
        addMenuItem(content, R.string.goToHome,
                false, runnable);
        runnable = new ActionRunnable(3);
        runnable.target = new WeakReference(this);
        addMenuItem(content, R.string.continueGame,
                true, runnable);
    }

    @Override
    public final TextView addTitle(LinearLayout content) {
        // Cleared before the base title is built so the online menu shows no settings icon.
        showSettingsIcon = false;
        return super.addTitle(content);
    }

    @Override
    public final JallalorGameView getGame() {
        // The game passed to the constructor must be an OnlineGameView, otherwise this cast and
        // the ones in addContent throw.
        return (OnlineGameView) game;
    }

    @Override
    public final void refresh() {
        // nothing to refresh
    }
}
