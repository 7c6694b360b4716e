/*
 * Routes a view click to one of several targets by an integer kind, holding the target weakly and
 * ignoring the click once the target has been collected. target is a public field that the creator
 * must set after construction, and its type has to match the kind.
 */
package app.jallalor.dispatch;

import android.view.View;

import app.jallalor.dialog2.AbstractPauseDialog;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;

import java.lang.ref.WeakReference;

public final class ClickDispatcher implements View.OnClickListener {

	/**
	 * Kinds 0 to 3 have their own cases; any other value treats target as an AbstractPauseDialog
	 * and refreshes it.
	 */
	public final int kind;
	public WeakReference target;

	public ClickDispatcher(int kind) {
		this.kind = kind;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
		case 0: {
			AbstractJallalorActivity activity = (AbstractJallalorActivity) target.get();
			if (activity != null)
				activity.dismissPopup();
			return;
		}
		case 1: {
			AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity) target.get();
			if (activity != null)
				activity.dismissPopup();
			return;
		}
		case 2: {
			JallalorGameView gameView = (JallalorGameView) target.get();
			// Only this kind passes the clicked view on to its target.
			if (gameView != null)
				gameView.onViewClicked(view);
			return;
		}
		case 3: {
			JallalorGameView2 gameView = (JallalorGameView2) target.get();
			if (gameView != null)
				gameView.handleButtonClick();
			return;
		}
		default: {
			AbstractPauseDialog dialog = (AbstractPauseDialog) target.get();
			if (dialog != null)
				dialog.refresh();
			return;
		}
		}
	}
}
