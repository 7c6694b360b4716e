/*
 * Callback of an online game's score panel. When the activity is ready and is a multiplayer one,
 * it refreshes the activity's players. When the dialog returns, it makes the trump view visible
 * again on the OnlineGameView held in viewRef, unless viewRef was never set or the view has been
 * collected.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import app.jallalor.dialog2.DialogCallback;
import app.jallalor.ui.OnlineGameView;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;

import java.lang.ref.WeakReference;

/**
 * Closing of an online game's score panel (kind 11): the table shows again, and once the game is
 * over the player leaves it. viewRef holds the OnlineGameView.
 */
public final class CancelListener implements DialogCallback {
    public final int kind;
    public final boolean replay;
    /**
     * This is set by the caller after construction and is weak, so the listener does not keep a
     * destroyed view reachable.
     */
    public WeakReference viewRef;

    public CancelListener(int kind, boolean replay) {
        this.kind = kind;
        this.replay = replay;
    }

    @Override
    public void onActivityReady(AbstractJallalorActivity activity) {
        if (activity instanceof AbstractMultiplayerJallalorActivity) {
            ((AbstractMultiplayerJallalorActivity) activity).refreshPlayers();
        }
    }

    @Override
    public void onDialogResult(Activity activity, boolean askingReplay) {
        OnlineGameView view = viewRef == null ? null : (OnlineGameView) viewRef.get();
        if (view != null) {
            view.updateTrumpView(View.VISIBLE);
        }
    }
}
