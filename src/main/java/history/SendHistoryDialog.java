/*
 * Confirmation dialog with a text field for an error report. The constructor fills the field with
 * any earlier text and sets up the send and cancel buttons. onYesClick builds the mail body, hands
 * it to ActionUtils.sendFeedbackEmail, then closes the dialog.
 */
package history;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jallalor.base.R;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.GameContext;

import app.jallalor.util.JallalorUtils;
import app.util.ActionUtils;
import app.util.DialogTheme;

/**
 * Asks what went wrong in a game, then mails the text with the game's hands, the scores and the
 * device details. message is a text kept from an earlier, unsent dialog.
 */
public final class SendHistoryDialog extends com.valtavik.library.view.ConfirmDialog {

	public final Activity activity;
	public final GameContext gameContext;
	public final PointManager pointManager;
	public final long gameId;
	public final EditText input;

	public SendHistoryDialog(Activity activity, GameContext gameContext, PointManager pointManager, long gameId,
			String message) {
		super(activity, DialogTheme.ThemeHoloTransparent, true);
		this.activity = activity;
		this.gameContext = gameContext;
		this.pointManager = pointManager;
		this.gameId = gameId;
		input = new EditText(activity);
		// A fixed id lets the platform save and restore the typed text with the view state.
		input.setId(R.id.sendHistoryAction);
		input.setMinLines(3);
		if (message != null) {
			input.setText(message);
		}
		customView = input;
		setMessage(R.string.report_error);
		setYesButton(R.string.send, null);
		setNoButton(R.string.cancel, null);
	}

	@Override
	public void onYesClick(View v) {
		// Body order: the user's text, a blank line, the hand history, the totals as "north/south
		// - east/west", the game id, then the device details. Example: with text "wrong trick",
		// totals 512 and 380 and id 42, it begins "wrong trick\n\n", followed by the history, "512
		// - 380\n42\n" and the device lines. 2000 is only the initial capacity.
		StringBuilder body = new StringBuilder(2000);
		body.append(input.getText()).append("\n\n");
		// Either game object may be null, and its line is then left out; gameId is always written.
		if (gameContext != null) {
			body.append(gameContext.getHandHistory()).append('\n');
		}
		if (pointManager != null) {
			body.append(pointManager.getNorthSouthTotalPoints()).append(" - ")
					.append(pointManager.getEastWestTotalPoints()).append('\n');
		}
		body.append(gameId).append('\n');
		JallalorUtils.appendDeviceInfo(body, activity);
		ActionUtils.sendFeedbackEmail(activity, body);
		dismiss();
	}
}
