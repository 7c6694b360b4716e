package app.jallalor.dialog2;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final void onDismiss(DialogInterface dialog) {
        // Only JallalorDialog instances are forwarded, together with whether back caused the
        // dismiss.
        if (dialog instanceof JallalorDialog) {
            JallalorDialog dlg = (JallalorDialog) dialog;
            dlg.handleDismiss(dlg.backPressed);
        }

    }
}
