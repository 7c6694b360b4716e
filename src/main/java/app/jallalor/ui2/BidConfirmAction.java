/*
 * Trump-choice dialog for the south seat. If the base class accepts a cancel that did not come
 * from the system while the game is running, the game state is saved, a pass labelled "TA/SA" is
 * recorded, and either the no-trump turn or the all-trump turn is played, depending on
 * autoAnnounce. Starting saves the state and applies the selected suit before play moves on.
 */
package app.jallalor.ui2;

import app.jallalor.dialog2.BaseTrumpDialog;

public final class BidConfirmAction extends BaseTrumpDialog {

    public boolean autoAnnounce;

    public BidConfirmAction(JallalorGameView gameView,
                            int layoutResId) {
        super(gameView,
              layoutResId);
    }

    @Override
    public final boolean handleCancel(boolean bySystem) {
        if (super.handleCancel(bySystem)) {
            final JallalorGameView2 gameView = (JallalorGameView2) getGameView();

            // A system cancel returns false even when the base class accepted it, and nothing is
            // recorded.
            if (gameView != null && gameView.isGameRunning() && !bySystem) {
                gameView.saveGameState();
                gameView.getGameContext().recordPass(gameView.southPlayer,
                                                     "TA/SA");

                if (autoAnnounce) {
                    gameView.playNoTrumpTurn(gameView.southPlayer,
                                             false);
                } else {
                    gameView.playAllTrumpTurn(gameView.southPlayer);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean tryStart() {
        if (!super.tryStart()) {
            return false;
        }

        final JallalorGameView2 gameView = (JallalorGameView2) getGameView();

        gameView.saveGameState();

        getGameCtrl().applyCard(playerCtrl,
                                selectedSuit,
                                getGameContext().getTaker() != null,
                                false);

        // Only suit 5, with autoAnnounce false and the all-trumps-after-no-trumps rule on, goes
        // straight to the no-trump turn. Every other case schedules the next turn after 500.
        if (!autoAnnounce && selectedSuit == 5
                && ((getGameCtrl().getGameRules()).isAllTrumpsAfterNoTrumps())) {
            ((JallalorGameView2) getGameView()).playNoTrumpTurn(getGameView().getSouthPlayer(),
                                                              true);
        } else {
            ((JallalorGameView2) getGameView()).scheduleNextTurn(500);
        }
        return true;
    }
}
