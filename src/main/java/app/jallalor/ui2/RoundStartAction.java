/*
 * Round-cancelled dialog whose dismissal always first cancels the round for fewer than 11 points
 * through the controller; only a successful base dismissal then schedules a fold check with 20.
 */
package app.jallalor.ui2;

import app.jallalor.dialog2.RoundCancelledDialog;

public final class RoundStartAction extends RoundCancelledDialog {
	
	public RoundStartAction(JallalorGameView pt, int message, int status) {
		super(pt, message, status);
	}

	@Override
	public final boolean handleDismiss(final boolean fixed) {
		if (getController() != null) {
			getController().cancelByLessThan11Pts();
		}
		if (!super.handleDismiss(fixed)) {
			return false;
		}
		final JallalorGameView2 tarot = (JallalorGameView2)getGameView();
		tarot.scheduleFoldCheck(20);
		return true;
	}
}
