/*
 * A confirm dialog for the rabbit cam mode of a coinche game, with a single yes button and no
 * cancel. Showing it sets the message and button and hides hands through
 * setHiddenHandsRabbitCam(true). Pressing yes clears the listeners, dismisses and shows the hands
 * again. It then either reopens the score replacement dialog in replay mode, or finishes the
 * package and shows the nobody-took toast.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;
import app.jallalor.ui2.CoincheGameView;

import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

public final class RabbitCamDialog extends ConfirmDialog implements DialogInterface.OnCancelListener {
    /**
     * Weak reference to the CoincheGameView; both show and onYesClick dereference the field, so it
     * must be set before show.
     */
    public WeakReference gameRef;

    @Override // com.valtavik.library.view.ConfirmDialog
    public final void onYesClick(View view) {
        JallalorUtils.clearDialogListeners(this);
        dismiss();
        CoincheGameView coincheGameView = (CoincheGameView) this.gameRef.get();
        if (coincheGameView == null) {
            return;
        }
        coincheGameView.setHiddenHandsRabbitCam(false);
        if (coincheGameView.getCoincheContext().isReplayMode()) {
            coincheGameView.showReplaceScoreDialog(true);
        } else {
            ((CoincheGameCtrl) coincheGameView.gameCtrl).finishPackage(true);
            coincheGameView.showNobodyTookToast();
        }
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        JallalorUtils.clearDialogListeners(dialogInterface);
    }

    @Override // com.valtavik.library.view.ConfirmDialog, com.valtavik.library.view.CustomDialog
    public final void show() {
        setMessage(R.string.rabbitCamMode);
        this.noEnabled = false;
        setCancelable(false);
        setYesButton(R.string.goOut, null);
        setOnCancelListener(this);
        JallalorGameView coincheGameView = (CoincheGameView) this.gameRef.get();
        if (coincheGameView != null) {
            coincheGameView.setHiddenHandsRabbitCam(true);
        }
        super.show();
    }

    public RabbitCamDialog(Context context, int i, boolean z) {
        super(context, i, z);
    }
}
