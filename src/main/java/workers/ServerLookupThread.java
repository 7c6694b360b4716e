/*
 * Thread with two modes, chosen by whether ip is null. With an ip, it calls connectToServer on the
 * weakly held local-network screen away from the UI thread, then posts message 101 to that
 * screen's handler with arg1 1 or 0. Without an ip, it calls saveState on the weakly held manager,
 * passing the weakly held activity.
 */
package workers;

import android.app.Activity;

import com.valtavik.jallalor.online.JallalorLocalNetworkActivity;

import java.lang.ref.WeakReference;

import app.jallalor.social.BaseGamesManager;

/**
 * Two jobs, both on their own thread with the screen held weakly. Built with no argument, it
 * saves the games-service data when a screen stops (managerRef, activityRef); nothing runs once
 * either is gone. Built with a local-network screen and an address, it looks for the server at
 * that address and tells the screen with message 101 (arg1 1 when found).
 */
public final class ServerLookupThread extends Thread {

    /**
     * In the no-argument mode both refs must be set before start: run calls managerRef.get() and
     * activityRef.get() without a null check on the refs themselves.
     */
    public WeakReference managerRef;
    public WeakReference activityRef;
    public final String ip;

    public ServerLookupThread() {
        this.ip = null;
    }

    public ServerLookupThread(JallalorLocalNetworkActivity activity, String ip) {
        this.activityRef = new WeakReference<>(activity);
        this.ip = ip;
    }

    @Override
    public void run() {
        if (ip != null) {
            JallalorLocalNetworkActivity activity = (JallalorLocalNetworkActivity) activityRef.get();
            if (activity != null) {
                boolean found = activity.connectToServer(ip);
                // The result travels through the screen's handler, so the screen handles it on the
                // handler's thread rather than this one.
                activity.handler.sendMessage(activity.handler.obtainMessage(101, found ? 1 : 0, 0));
            }
            return;
        }
        BaseGamesManager manager = (BaseGamesManager) managerRef.get();
        Activity activity = (Activity) activityRef.get();
        if (manager != null && activity != null) {
            manager.saveState(activity);
        }
    }
}
