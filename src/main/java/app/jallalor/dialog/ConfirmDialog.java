/*
 * Yes/no dialog shared by several screens. The int mode, fixed at construction, chooses the
 * message and buttons in show() and the action each click handler takes on the object behind
 * ownerRef. The owner is held weakly, so every handler reads it again and skips its action when it
 * has been collected, but still closes the dialog. In mode 2 both yes and no report the player's
 * answer to the server; mode 3 adds a neutral button; the other modes act only on yes.
 */
package app.jallalor.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import app.async.ActionTask;
import app.jallalor.dialog2.AskBetDialog;
import app.jallalor.platform.OptionsUtils;
import tasks.TaskRunner;
import app.jallalor.ui.OnlineGameView;
import app.util.ViewIds;

import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.valtavik.jallalor.online.manager.NetworkIngameThread;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

/**
 * One dialog class whose text, buttons and click handling depend on mode. ownerRef must be set
 * before show() or any click, and it must hold the type each mode casts to: mode 0 an
 * AbstractMultiplayerJallalorActivity, mode 1 an Activity, mode 2 an OnlineGameView, and mode 3 and
 * every other mode an AskBetDialog.
 */
public final class ConfirmDialog extends com.valtavik.library.view.ConfirmDialog {

	/**
	 * Any value outside 0 to 3 takes the default branch of every switch below.
	 */
	public final int mode;
	public WeakReference ownerRef;

	public ConfirmDialog(Context context, int theme, boolean showCloseIcon, int mode) {
		super(context, theme, showCloseIcon);
		this.mode = mode;
	}

	@Override
	public final void onYesClick(View v) {
		switch (mode) {
		case 0: {
			AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity) ownerRef.get();
			if (activity != null) {
				activity.closeGame();
			}
			// dismiss() rather than cancel(), so an OnCancelListener on this dialog is not called
			// when the player confirms stopping.
			dismiss();
			break;
		}
		case 1: {
			Activity activity = (Activity) ownerRef.get();
			if (activity != null) {
				try {
					// action 3 resets the stats
					ActionTask action = new ActionTask(3);
					action.activityRef = new WeakReference<>(activity);
					TaskRunner.runTask(action);
				} catch (Exception e) {
					// A failure to start the reset task is only logged, so the dialog still closes
					// through cancel() below.
					Log.e("BelRstStats", "Cannot execute AsyncResetStatsTask", e);
				}
			}
			cancel();
			break;
		}
		case 2: {
			OnlineGameView gameView = (OnlineGameView) ownerRef.get();
			if (gameView != null) {
				NetworkIngameThread gameManager = gameView.gameManager;
				// Answers the cancel request with "true"; onNoClick sends "false" under the same
				// key, so the server gets one answer whichever button is pressed.
				gameManager.sendToServer("wantToCancelGame", Boolean.toString(true));
			}
			cancel();
			break;
		}
		case 3: {
			AskBetDialog dialog = (AskBetDialog) ownerRef.get();
			if (dialog != null) {
				dialog.passBet();
			}
			cancel();
			break;
		}
		default: {
			AskBetDialog dialog = (AskBetDialog) ownerRef.get();
			if (dialog != null) {
				// The AskBetDialog owner is dismissed as well as this dialog, so both close on
				// yes.
				dialog.tryStart();
				dialog.dismiss();
			}
			cancel();
			break;
		}
		}
	}

	@Override
	public void onNeutralClick(View v) {
		// Only mode 3 defines a neutral action; every other mode keeps the base class behaviour.
		switch (mode) {
		case 3: {
			AskBetDialog dialog = (AskBetDialog) ownerRef.get();
			if (dialog != null) {
				dialog.requestCoinche();
			}
			cancel();
			break;
		}
		default:
			super.onNeutralClick(v);
		}
	}

	@Override
	public final void onNoClick(View v) {
		switch (mode) {
		case 0:
			cancel();
			break;
		case 1:
			cancel();
			break;
		case 2: {
			OnlineGameView gameView = (OnlineGameView) ownerRef.get();
			if (gameView != null) {
				NetworkIngameThread gameManager = gameView.gameManager;
				gameManager.sendToServer("wantToCancelGame", Boolean.toString(false));
			}
			cancel();
			break;
		}
		case 3:
			cancel();
			break;
		default:
			cancel();
		}
	}

	@Override
	public final void show() {
		switch (mode) {
		case 0:
			setMessage(R.string.WantToStopPlaying);
			super.show();
			break;
		case 1: {
			message = getContext().getText(R.string.pref_validate_reset_stats);
			// Not cancelable, so the reset confirmation can only be closed through yes or no.
			setCancelable(false);
			setYesButton(R.string.yes, null);
			setNoButton(R.string.no, null);
			super.show();
			break;
		}
		case 2: {
			OnlineGameView gameView = (OnlineGameView) ownerRef.get();
			// If the game view has been collected, the dialog is never shown, since super.show()
			// is inside this check.
			if (gameView != null) {
				// The message is filled with the taker's player name and the trump colour as text,
				// both read from the view's game context.
				message = getContext().getString(R.string.wantToCancelMessage,
						gameView.getPlayerName(gameView.gameContext.getTaker()),
						OptionsUtils.colorToText(gameView.gameContext.getTrumpColor(), getContext()));

				setYesButton(R.string.yes, null);
				setNoButton(R.string.no, null);
				super.show();
			}
			break;
		}
		case 3:
			setCancelable(false);
			setYesButton(R.string.CoinchAfter, null);
			setButtonText(ViewIds.neutralButton, getContext().getString(R.string.CoinchNow));
			// Mode 3 offers three choices; this enables the neutral button labelled on the line
			// above, whose click reaches onNeutralClick.
			this.neutralEnabled = true;
			setNoButton(R.string.no, null);
			super.show();
			break;
		default:
			setCancelable(false);
			setMessage(R.string.ValidateCapotJallalor);
			setYesButton(R.string.yes, null);
			setNoButton(R.string.no, null);
			super.show();
		}
	}

}
