/*
 * Clears the shared ServerState.paused flag when any button of a dialog is clicked.
 */
package app.jallalor.ui;

import android.content.DialogInterface;

import server.ServerState;

public final class ResetFlagOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface d, int which) {
        // Locks on the ServerState class, matching other code that guards the flag with the same
        // monitor.
        synchronized (ServerState.class) {
            ServerState.paused = false;
        }
    }
}
