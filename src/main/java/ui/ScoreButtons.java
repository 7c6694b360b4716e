/*
 * Plain holder of the score panel's three buttons and three tabs, with no behaviour of its own.
 */
package ui;

import android.view.View;

/**
 * The score panel's buttons and tabs, found once when the panel is set up.
 */
public final class ScoreButtons {
	public View closeButton, historyButton, replayButton;
	public View allTab, detailTab, statsTab;
}
