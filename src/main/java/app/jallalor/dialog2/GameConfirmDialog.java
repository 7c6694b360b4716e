/*
 * Runs one of three yes/no confirmations, chosen by mode: 0 asks about the coinche rabbit cam, 1
 * about the rabbit cam, and any other value about cancelling the round. Callers set owner, and for
 * other modes also content, before show. No cancels the dialog, which sends modes 0 and 1 through
 * onCancel to finish the package. Yes dismisses and either opens a rabbit-cam dialog or calls
 * cancelByLessThan11Pts.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import app.jallalor.platform.OptionsUtils;
import app.util.DialogTheme;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.JallalorUtils;
import app.jallalor.ui2.CoincheGameView;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.model.GameContext;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

public final class GameConfirmDialog extends com.valtavik.library.view.ConfirmDialog implements DialogInterface.OnCancelListener {
	
	/**
	 * Weak reference to the game view. Each handler casts it according to mode and skips its game
	 * work once the reference is cleared.
	 */
	public WeakReference owner;
	/**
	 * Holds the CheckBox that show creates for modes 0 and 1, or for other modes a WeakReference
	 * to a PlayerController, so its cast depends on mode.
	 */
	public Object content;
	
	public final int mode;
	public GameConfirmDialog(Context context, int theme, boolean cancelable, int mode) {
		super (context, theme, cancelable);
		this.mode = mode;
	}

	@Override
	public final void onNoClick(View v) {
		JallalorGameView2 parent;
		switch (mode) {
		case 0:
			parent = (JallalorGameView2) owner.get();
			if (parent != null) {
				// The box is honoured on No as well as on Yes: when ticked, either answer stores
				// false under the preference key.
				if (((CheckBox) content).isChecked()) {
					final SharedPreferences.Editor editor = parent.getPrefs().edit();
					editor.putBoolean("coinchRabbitCam", false);
					editor.apply();
				}
			}
			
			// cancel, unlike dismiss, fires onCancel, which shows the replay score dialog or
			// finishes the package.
			super.cancel();
			break;
			
		case 1:
			parent = (JallalorGameView2) owner.get();
			if (parent != null) {
				if (((CheckBox) content).isChecked()) {
					final SharedPreferences.Editor editor = parent.getPrefs().edit();
					editor.putBoolean("rabbitCam", false);
					editor.apply();
				}
			}
			
			super.cancel();
			break;
			
		default:
			parent = (JallalorGameView2) owner.get();
			if (parent != null) {
				PlayerController player = (PlayerController) ((WeakReference) content).get();
				// It saves state, calls checkCancelRound and closes only when both the view and
				// the player are still reachable. Otherwise the dialog stays open.
				if (player != null) {
					parent.saveGameState();
					parent.checkCancelRound(player, false);
					super.cancel();
				}
			}
			
			break;
		}
	}

	@Override
	public final void onYesClick(View v) {
		JallalorGameView2 parent;
		switch (mode) {
		case 0:
			JallalorUtils.clearDialogListeners(this);
			// dismiss does not invoke onCancel, so accepting skips the package-finishing path.
			super.dismiss();
			CoincheGameView coincheView = (CoincheGameView) owner.get();
			if (coincheView != null) {
				if (((CheckBox) content).isChecked()) {
					final SharedPreferences.Editor editor = coincheView.getPrefs().edit();
					editor.putBoolean("coinchRabbitCam", false);
					editor.apply();
				}
				
				final RabbitCamDialog dlg = new RabbitCamDialog(coincheView.getActivity(), DialogTheme.ThemeHoloTransparent, true);
				dlg.gameRef = new WeakReference(coincheView);
				coincheView.showDialog(dlg);
			}
			
			break;
			
		case 1:
			JallalorUtils.clearDialogListeners(this);
			super.dismiss();
			parent = (JallalorGameView2) owner.get();
			if (parent != null) {
				if (((CheckBox) content).isChecked()) {
					final SharedPreferences.Editor editor = parent.getPrefs().edit();
					editor.putBoolean("rabbitCam", false);
					editor.apply();
				}
				
				// Mode 1 opens RabbitCamDialog2 inside the game view. Mode 0 instead opens
				// RabbitCamDialog on the activity, with a weak reference back to the coinche view.
				final RabbitCamDialog2 dlg = new RabbitCamDialog2(parent, R.layout.ingame_rabbitcam);
				parent.showDialog(dlg);
			}
			
			break;
			
		default:
			parent = (JallalorGameView2) owner.get();
			if (parent != null) {
				GameContext game = parent.getGameContext();
				if (game != null) {
					// State is saved before cancelByLessThan11Pts changes the game, then a fold
					// check is scheduled. The dialog closes only when a game context exists.
					parent.saveGameState();
					game.cancelByLessThan11Pts();
					parent.scheduleFoldCheck(20);
					super.dismiss();
					JallalorUtils.clearDialogListeners(this);
				}
			}
			
			break;
		}
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		JallalorGameView2 parent;
		switch (mode) {
		case 0:
			JallalorUtils.clearDialogListeners(dialog);
			CoincheGameView coincheView = (CoincheGameView) owner.get();
			if (coincheView != null) {
				GameContext game = coincheView.getCoincheContext();
				// In replay mode the score-replacement dialog replaces the package finish.
				// Otherwise finishPackage(true) and the nobody-took toast run, but only if a
				// controller exists.
				if (game != null && game.isReplayMode())
					coincheView.showReplaceScoreDialog(true);
				else {
					GameCtrl ctrl = coincheView.gameCtrl;
					if (ctrl != null) {
						((CoincheGameCtrl) ctrl).finishPackage(true);
						coincheView.showNobodyTookToast();
					}
				}
			}
			
			break;
			
		case 1:
			JallalorUtils.clearDialogListeners(dialog);
			parent = (JallalorGameView2) owner.get();
			if (parent != null) {
				GameContext game = parent.getGameContext();
				if (game != null && game.isReplayMode())
					parent.showReplaceScoreDialog(true);
				else if (parent.getGameCtrl() != null) {
					parent.getGameCtrl().finishPackage(true);
					parent.showNobodyTookToast();
				}
			}
			
			break;
			
		default:
			JallalorUtils.clearDialogListeners(dialog);
			break;
		}
	}

	@Override
	public final void show() {
		JallalorGameView2 parent;
		switch (mode) {
		case 0:
			setMessage(R.string.askCoinchRabbitCam);
			content = new CheckBox(getContext());
			((CheckBox) content).setText(R.string.shouldNotShow);
			customView = (CheckBox) content;
			setCancelable(false);
			setNoButton(R.string.no, null);
			setYesButton(R.string.yes, null);
			setOnCancelListener(this);
			break;
			
		case 1:
			setMessage(R.string.askRabbitCam);
			content = new CheckBox(getContext());
			((CheckBox) content).setText(R.string.shouldNotShow);
			customView = (CheckBox) content;
			setCancelable(false);
			setNoButton(R.string.no, null);
			setYesButton(R.string.yes, null);
			setOnCancelListener(this);
			break;
			
		default:
			parent = (JallalorGameView2) owner.get();
			if (parent != null) {
				GameContext game = parent.getGameContext();
				if (game != null) {
					this.message = getContext().getString(R.string.wantToCancelMessage,
						parent.getPlayerName(game.getTaker()),
						OptionsUtils.colorToText(game.getTrumpColor(), parent.getActivity()));
					setYesButton(R.string.yes, null);
					setOnCancelListener(this);
					setNoButton(R.string.no, null);
					setCancelable(false);
					setCanceledOnTouchOutside(false);
				} else return;
			} else return;
			break;
		}
		
		super.show();
	}
}
