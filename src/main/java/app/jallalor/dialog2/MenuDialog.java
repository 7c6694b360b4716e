/*
 * Builds the pause menu and tracks whether the dialog closed through a chosen action. addContent
 * adds the optional undo, last-fold and announcement items, then the scores, home and continue
 * items. Each item carries an ActionRunnable with a code and a weak reference back to this dialog.
 * getReservedItemCount counts the same items using the same conditions. actionTaken is cleared on
 * each build and set by refresh and onGoBackClicked, and onDismiss resumes the game only when it
 * is still false.
 */
package app.jallalor.dialog2;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.JallalorActivity;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

import app.jallalor.dispatch.ActionRunnable;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;

public final class MenuDialog extends AbstractPauseDialog implements DialogInterface.OnKeyListener {

	// ########### FIELDS
	public boolean actionTaken;

	// ########## CONSTRUCTOR
	public MenuDialog(final AbstractJallalorActivity ownerActivity, final JallalorGameView view) {
		super(ownerActivity, view);
	}

	// ########## METHODS
	@Override
	public final void addContent(final LinearLayout layout) {
		// reset flag
		this.actionTaken = false;

		// add key listener
		this.setOnKeyListener(this);

		// Add undo button
		if (((JallalorGameView2) this.game).getPrefBoolean("enableUndo", true)) {
			// The undo item appears unless the enableUndo preference is false, which is its
			// default. It stays disabled until saved game bytes exist.
			final int undo = R.string.undo, undo_icon = R.drawable.undo_icon;
			final ActionRunnable toExecute = new ActionRunnable(26);
			toExecute.target = new WeakReference<>(this);
			this.addMenuItemWithIcon(layout, undo, undo_icon, false, toExecute)
					.setEnabled(((JallalorGameView2) this.game).savedGameBytes != null);
		}

		if (((JallalorGameView2) this.game).getGameContext().getPreviousFold() != null) {
			final int lastFold = R.string.lastfoldtitle, fold_icon = R.drawable.trick_icon;
			final ActionRunnable showLastFold = new ActionRunnable(23);
			showLastFold.target = new WeakReference<>(this);
			this.addMenuItemWithIcon(layout, lastFold, fold_icon, false, showLastFold);
		}
		// Add declaration
		if (((JallalorGameView2) this.game).isAnnouncementPhase()) {
			final int showAnnonce = R.string.showAnnouncement, icon = R.drawable.declaration_icon;
			final ActionRunnable showDecla = new ActionRunnable(22);
			showDecla.target = new WeakReference<>(this);
			this.addMenuItemWithIcon(layout, showAnnonce, icon, false, showDecla);

		}
		// Add scores button
		final int scores = R.string.scores_menu, iconScores = R.drawable.score_icon;
		final ActionRunnable showScores = new ActionRunnable(24);
		showScores.target = new WeakReference<>(this);
		this.addMenuItemWithIcon(layout, scores, iconScores, false, showScores);

		// Add home button
		final int home = R.string.goToHome, iconHome = R.drawable.home_icon;
		final ActionRunnable toHome = new ActionRunnable(21);
		toHome.target = new WeakReference<>(this);
		this.addMenuItemWithIcon(layout, home, iconHome, false, toHome);

		// Add continue button
		final int resume = R.string.continueGame, iconResume = R.drawable.revert_icon;
		final ActionRunnable toExecuteResume = new ActionRunnable(20);
		toExecuteResume.target = new WeakReference<>(this);
		this.addMenuItemWithIcon(layout, resume, iconResume, true, toExecuteResume);

	}

	@Override
	public final JallalorGameView getGame() {
		return (JallalorGameView2) this.game;
	}

	@Override
	public final int getReservedItemCount() {
		// This must match the conditions in addContent. The base is 4 with undo (undo, scores,
		// home, continue) or 3 without it. One is added for a previous fold and one for the
		// announcement phase. For example, undo on with a previous fold and no announcement gives
		// 5.
		int count = ((JallalorGameView2) this.game).getPrefBoolean("enableUndo", true) ? 4 : 3;
		if (((JallalorGameView2) this.game).getGameContext().getPreviousFold() != null) {
			count += 1;
		}
		if (((JallalorGameView2) this.game).isAnnouncementPhase()) {
			count += 1;
		}
		return count;

	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		if (!this.actionTaken) {
			final JallalorGameView2 gamesView2 = (JallalorGameView2) this.game;
			if (null != gamesView2) {
				// A close that took no action hands control back to the game through the view's
				// controller.
				gamesView2.resumeGame(gamesView2.getGameCtrl(), true);
			}
		}
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		// When the actionOnPause preference is non-zero, Back acts like the home item and the
		// event is consumed. Otherwise the flag is cleared and false is returned, so the dialog
		// handles Back itself and onDismiss then resumes the game.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			final JallalorGameView gameview = (JallalorGameView2) this.game;
			if (null != gameview && gameview.getActivity().getIntPreference(0, "actionOnPause") != 0) {
				this.onGoBackClicked();
				return true;
			}
			this.actionTaken = false;
		}
		return false;
	}

	@Override
	public final void refresh() {
		if (null == this.game) {
			return;
		}
		// The action is marked before calling the activity, so onDismiss does not resume the game
		// if the dialog closes afterwards.
		this.actionTaken = true;
		((JallalorActivity) ((JallalorGameView2) this.game).getActivity()).handleOptions(null);
	}

	// ############ HELPER METHODS
	public final void onGoBackClicked() {
		if (null == this.game) {
			return;
		}
		// The flag is set before cancel, so onDismiss, if the dismissal reaches it, skips resuming
		// the game.
		this.actionTaken = true;
		((JallalorActivity) ((JallalorGameView2) this.game).getActivity()).handleGoBack(null);
		this.cancel();
	}
}
