/*
 * Turned-card dialog for the first bidding turn. Cancelling records a pass for the south player,
 * and starting applies the turned card for the weakly held controller. Both paths save the game
 * state before handing the first turn to the game view, and both return false when the base dialog
 * refuses or a needed reference is gone.
 */
package app.jallalor.ui2;

import java.lang.ref.WeakReference;

import com.valtavik.jallalor.ctrl.PlayerController;

import app.jallalor.dialog2.TurnedCardDialog;

/**
 * Handle first trick display of turned card 
 */
public final class FirstTrickAction extends TurnedCardDialog {
	
	public WeakReference controllerRef;
	
	public FirstTrickAction(JallalorGameView board, boolean localPlayerFirst) {
		super(board,localPlayerFirst);
	}

	@Override
	public final boolean handleCancel(final boolean fixed) {
		if (super.handleCancel(fixed)) {
			final JallalorGameView2 board = (JallalorGameView2)getGameView();
			if (board != null && board.isGameRunning() && !fixed) {
				// Pass the turn
				board.getGameContext().recordPass(board.southPlayer, "1st"); //$NON-NLS-1$
				board.saveGameState();
				board.playFirstTurn(board.southPlayer, false);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final boolean tryStart() {
		if (super.tryStart()) {
			final JallalorGameView2 board = (JallalorGameView2)getGameView();
			if (board != null) {
				final PlayerController controller = (PlayerController)controllerRef.get();
				if (controller != null) {
					board.saveGameState();
					int suit = board.getGameContext().turnedCard.color;
					// Trump defaults to the turned card's suit and becomes 4 (all trump) only when
					// the chosen trump is 4 and the rules allow all trump on a forced jack.
					if (chosenTrump == 4 && board.getGameContext().getGameRules().isAllowAllTrumpOnForcedJack()) {	// force allTrump (if possible)
						suit = 4;
					}
					board.getGameCtrl().applyCard(controller, suit, false, false);
					board.playFirstTurn(board.southPlayer, false);
					return true;
				}
			}
		}
		return false;
	}
}
