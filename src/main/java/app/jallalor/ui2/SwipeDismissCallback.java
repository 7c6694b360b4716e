/*
 * Swipe listener that opens and drags the game view's pause dialog. Moves in the enabled direction
 * pass their distance to advanceSwipeAction, a completed swipe passes -1, and a cancelled swipe
 * cancels the dialog. The game view is held weakly, so each callback checks it still exists.
 */
package app.jallalor.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import java.lang.ref.WeakReference;

import com.valtavik.library.view.SwipeGestureListener;

import app.compat.ViewCompatHelper;
import app.jallalor.dialog2.AbstractPauseDialog;

/**
 * Swipe listener for {@link JallalorGameView2}
 */
public final class SwipeDismissCallback extends SwipeGestureListener {
	public final WeakReference activityRef;
	public final boolean swipeRightEnabled;

	public SwipeDismissCallback(JallalorGameView2 jallalorActivity) {
		super();
		activityRef = new WeakReference(jallalorActivity);
		// Preference value "0", also the default, enables right swipes; any other value enables
		// left swipes.
		swipeRightEnabled = "0".equals(jallalorActivity.getActivity().getStringPref("swipeDirection", "0")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
	
	@Override
	public final float dpToPx(Context context, float value) {
		return value;
	}
	
	@Override
	public final void onSwipeMove(float distance, float velocity) {
		// Moves of 10 or less, against the enabled direction, or not larger than the velocity's
		// magnitude are ignored; distance 40 at velocity 30 advances by 40.
		if (Math.abs(distance) > 10) {
			// consume events only when it means something
			if ((swipeRightEnabled && distance > 0) || (!swipeRightEnabled && distance < 0)) {
				if (Math.abs(distance) > Math.abs(velocity)) {
					advanceSwipeAction((int)distance);
				}
			}
		}
    }
	
	@Override
	public final int getSwipeThreshold(Context context) {
		// Half the display width on extra-large layouts, two thirds otherwise, e.g. 720 on a 1080
		// wide screen; 75 dp when the view is gone.
		final int absoluteThreshold;
    	
    	final JallalorGameView activity = (JallalorGameView2)activityRef.get();
    	if (activity != null) {
			final Display display = activity.getActivity().getWindowManager().getDefaultDisplay();
	    	final Point p = ViewCompatHelper.getDisplaySize(display);

			if (app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_XLARGE, context)) {
				absoluteThreshold = p.x / 2;
			} else {
				absoluteThreshold = p.x * 2/3;
			}
		} else {
			absoluteThreshold = JallalorUtils.dpToPx(75, context);
		}

    	return absoluteThreshold;
	}
	
	@Override
	public final void onSwiped(boolean right) {
		if (right == swipeRightEnabled) {
			advanceSwipeAction(-1);
		}
	}
	
	@Override
	public final void onSwipeCancelled() {
		final JallalorGameView2 gameView = (JallalorGameView2)activityRef.get();
		if (gameView != null) {
			final AbstractPauseDialog pauseDialog = gameView.pauseDialog;
			if (pauseDialog != null) {
				pauseDialog.cancel();
			}
		}
	}

	public final void advanceSwipeAction(int distance) {
		final JallalorGameView2 gameView  = (JallalorGameView2)activityRef.get();
		// Nothing happens while another dialog or the score panel is shown; a showing pause dialog
		// is moved, otherwise one is shown at that distance.
		if (gameView != null && gameView.currentDialog == null) {
			final View scorePanel = gameView.getScorePanel();
			if (scorePanel == null || !scorePanel.isShown()) {
				final Dialog currentDialog = gameView.pauseDialog;
				if (currentDialog != null && currentDialog.isShowing()) {
					(gameView.pauseDialog).updatePosition(distance);
				} else {
					gameView.showPauseDialog(distance);
				}
			}
		}
	}
}
