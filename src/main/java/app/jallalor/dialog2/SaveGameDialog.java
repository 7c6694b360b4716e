/*
 * Asks for a game name and, on confirmation, writes the current game and its scores as text. That
 * text is handed to SaveScoreTask, which stores it as a zip in the app's files directory. The
 * caller must set the three weak references and gameId before Yes is clicked. show builds the
 * one-line name field that onYesClick reads. If any referenced object has been collected, nothing
 * is saved, but the dialog still closes.
 */
package app.jallalor.dialog2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

import tasks.TaskRunner;
import app.jallalor.ui2.JallalorUtils;

public final class SaveGameDialog extends ConfirmDialog {
	public WeakReference<GameContext> gameContextRef;
	public WeakReference<PointManager> managerRef;
	public WeakReference<Activity> activityRef;

	public EditText nameInput;

	/**
	 * This id becomes the file name and is the fallback game name when the field is left empty.
	 */
	public long gameId;

	public SaveGameDialog(final Context context, final int theme, final boolean cancelable) {
		super(context, theme, cancelable);
	}

	@Override
	public final void onNoClick(final View v) {
		JallalorUtils.clearDialogListeners(this);
		this.cancel();
	}

	@Override
	public final void onYesClick(final View v) {
		final long toGameId = this.gameId;
		JallalorUtils.clearDialogListeners(this);
		final Activity activity = this.activityRef.get();
		final GameContext ctx = this.gameContextRef.get();
		final PointManager manager = this.managerRef.get();

		// All three references must still be alive. If any is null, the save is skipped and only
		// the cancel below runs.
		if (null != activity && null != ctx && null != manager) {
			JallalorUtils.clearDialogListeners(this);

			// create export
			final String gameName = !TextUtils.isEmpty(this.nameInput.getText()) ? this.nameInput.getText().toString()
					: Long.toString(toGameId);
			// The export starts with a name line holding the typed text, or the game id such as 42
			// when the field is empty. The context then appends the game data, both teams' totals,
			// team, announcement and rounded points, and the state flags.
			final StringBuilder b = new StringBuilder(8000);
			b.append(" name : ").append(gameName).append("\n");
			ctx.writeExport(this.gameId, b, manager.getState(), manager.getNorthSouthTotalPoints(), manager.getNorthSouthTeamPoints(),
					manager.getNorthSouthAnnouncementPoints(), manager.getNorthSouthTeamRoundedPoints(), manager.getEastWestTotalPoints(),
					manager.getEastWestTeamPoints(), manager.getEastWestAnnouncementPoints(), manager.getEastWestTeamRoundedPoints(),
					manager.getPreviousLitigiousPoints(), manager.isLastRoundReplayed());
			// For example, id 42 gives "JallalorAndr/42.and". The path is relative to the files
			// directory and is also used as the zip entry name.
			final String f = new StringBuilder(20).append("JallalorAndr/").append(toGameId).append(".and").toString();

			// A failure to start the task is only logged. The dialog is cancelled either way, and
			// the outcome of the write is reported later by the task itself.
			try {
				final SaveScoreTask task = new SaveScoreTask();
				task.activityRef = new WeakReference<>(activity);
				task.content = b;
				task.fileName = f;
				TaskRunner.execute(task);
			} catch (final Exception e) {
				Log.e("SavGameBel", "Cannot execute AsyncSaveScorePanelStatsTask", e);
			}
		}

		this.cancel();
	}

	@Override
	public final void show() {
		// initialization
		super.setTitle(R.string.save_game);
		super.setMessage(R.string.gameName);

		// A new field is built on each show, so text typed earlier does not carry over.
		this.nameInput = new EditText(this.getContext());
		this.nameInput.setLines(1);
		this.nameInput.setGravity(Gravity.TOP);
		super.customView = this.nameInput;
		fullWidth = true;

		super.show();
	}

}
