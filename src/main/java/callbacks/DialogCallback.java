/*
 * Shows the send-history dialog for a game when run. It does nothing unless a live controller has
 * been attached.
 */
package callbacks;

import android.app.Activity;

import com.valtavik.jallalor.ctrl.GameCtrl;

import java.lang.ref.WeakReference;

import history.SendHistoryDialog;

/**
 * A menu action on a game; kind 0 (the only one): report an error in the weakly held game, with
 * the send-history dialog.
 */
public final class DialogCallback implements Runnable {

	public final Activity activity;
	public final int kind;
	/**
	 * Set after construction. If it is null, or its controller has been collected, run does
	 * nothing.
	 */
	public WeakReference<GameCtrl> gameCtrlRef;

	public DialogCallback(Activity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void run() {
		GameCtrl ctrl = gameCtrlRef == null ? null : gameCtrlRef.get();
		// A finishing activity never gets the dialog.
		if (ctrl != null && !activity.isFinishing()) {
			new SendHistoryDialog(activity, ctrl.getGameContext(), ctrl.getPointManager(), ctrl.timestamp, null).show();
		}
	}
}
