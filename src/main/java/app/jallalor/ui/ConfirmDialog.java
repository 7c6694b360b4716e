/*
 * Shows a non-cancelable message with one OK button, then runs the onConfirm task after the dialog
 * closes.
 */
package app.jallalor.ui;

import android.app.Activity;
import android.view.View;

import app.util.ActivityTask;

import com.jallalor.base.R;

public final class ConfirmDialog extends com.valtavik.library.view.ConfirmDialog {
    public ActivityTask onConfirm;
    public int messageRes;

    public ConfirmDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final void show() {
        // messageRes must be set before show, because it is read only here.
        super.setMessage(messageRes);
        super.setCancelable(false);

        // Disabling the no button leaves OK as the only way out, since the dialog cannot be
        // cancelled either.
        noEnabled = false;
        setYesButton(R.string.ok, null);

        super.show();
    }

    @Override
    public final void onYesClick(android.view.View v) {
        // The dialog is cancelled before the task runs; when onConfirm is null, only the dialog
        // closes.
        cancel();

        if (onConfirm != null)
            onConfirm.run();
    }
}
