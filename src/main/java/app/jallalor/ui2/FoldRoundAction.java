/*
 * Last-fold dialog that on dismissal first runs the optional callback field, read once into a
 * local, and then returns whatever the base dismissal handling returns.
 */
package app.jallalor.ui2;

import com.valtavik.jallalor.model.FoldHistory;

import app.jallalor.dialog2.LastFoldDialog;
import app.jallalor.dispatch.ActionRunnable;

/**
 * Wraps {@link LastFoldDialog}.
 */
public final class FoldRoundAction extends LastFoldDialog {

	public ActionRunnable onFoldCallback;
	
	public FoldRoundAction(JallalorGameView pt, int message, FoldHistory fold_history) {
		super(pt, message, fold_history);
	}
	
	@Override
	public final boolean handleDismiss(final boolean fixed) {
		final ActionRunnable onFoldCallback = this.onFoldCallback;
		if (onFoldCallback != null) {
			onFoldCallback.run();
		}
		return super.handleDismiss(fixed);
	}
}
