package app.jallalor.dialog2;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final void onCancel(DialogInterface dialog) {
        // Only JallalorDialog instances are forwarded, together with whether back caused the cancel.
        if (dialog instanceof JallalorDialog) {
            JallalorDialog dlg = (JallalorDialog) dialog;
            dlg.handleCancel(dlg.backPressed);
        }

    }
}
