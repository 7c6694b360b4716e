/*
 * Handler bound to the main looper, so messages posted to it from server or network threads are
 * handled on the UI thread.
 */
package messaging;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread that the online screens publish in ServerState.messageHandler, for
 * the embedded server to reach the screen.
 */
public final class Messager extends Handler {
    public Messager() {
        super(Looper.getMainLooper());
    }
}
