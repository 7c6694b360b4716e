/*
 * Cycles a weakly held ScorePanel between current round, all rounds and current game stats on each
 * swipe. With z false the order is round, stats, all rounds; with z true it is round, all rounds,
 * stats. When neither round page is visible, the stats page is assumed.
 */
package app.jallalor.dialog2;

import android.view.View;

import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.valtavik.library.view.SwipeGestureListener;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

public final class ScorePanelSwipeListener extends SwipeGestureListener {
    public WeakReference panelRef;

    @Override // com.valtavik.library.view.SwipeGestureListener
    public final void onSwiped(boolean z) {
        ScorePanel scorePanel = (ScorePanel) this.panelRef.get();
        if (scorePanel != null) {
            View findViewById = scorePanel.findViewById(R.id.currentRound);
            View findViewById2 = scorePanel.findViewById(R.id.allRounds);
            // currentRound is read without a null check and must exist; allRounds may be absent.
            if (findViewById.getVisibility() == 0) {
                if (!z) {
                    scorePanel.showCurrentGameStats();
                } else {
                    scorePanel.showAllRounds();
                }
            } else if (findViewById2 != null && findViewById2.getVisibility() == 0) {
                if (!z) {
                    scorePanel.showCurrentRound();
                } else {
                    scorePanel.showCurrentGameStats();
                }
            } else if (!z) {
                scorePanel.showAllRounds();
            } else {
                scorePanel.showCurrentRound();
            }
        }
    }
}
