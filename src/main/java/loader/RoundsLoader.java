/*
 * Fills a score panel's list of rounds from the game view's game context and point manager, for
 * the round in round. Both targets are held weakly and all three fields are set after
 * construction. run does nothing when either reference has been cleared or the game view has no
 * context.
 */
package loader;

import app.jallalor.ui2.JallalorGameView;

import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.view.dialog.ScorePanel;

import java.lang.ref.WeakReference;

/**
 * Posted by the score panel to fill its list of rounds after the tab is shown (kind 7). It does
 * nothing once the panel or the game view is gone.
 */
public final class RoundsLoader implements Runnable {
	public WeakReference<ScorePanel> panelRef;
	public WeakReference<JallalorGameView> gameViewRef;
	public GameRound round;

	public RoundsLoader(int kind) {
	}

	@Override
	public void run() {
		final ScorePanel panel = panelRef.get();
		final JallalorGameView gameView = gameViewRef.get();
		if (panel != null && gameView != null && gameView.getGameContext() != null) {
			panel.fillRoundsList(gameView.getGameContext(), gameView.getPointManager(), round);
		}
	}
}
