/*
 * On a click, runs the action and then cancels the dialog.
 */
package app.settings.listeners;

import android.view.View;

import com.valtavik.library.view.ConfirmDialog;

import actions.AchievementClearAction;

public final class RunAndDismissListener implements View.OnClickListener {

	public final AchievementClearAction action;
	public final ConfirmDialog dialog;

	public RunAndDismissListener(final AchievementClearAction action,
			final ConfirmDialog dialog) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The action runs synchronously first. If it throws, cancel is never reached and the
		// dialog stays open.
		action.run();
		dialog.cancel();
	}
}
