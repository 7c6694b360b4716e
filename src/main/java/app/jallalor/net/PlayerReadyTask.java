/*
 * Asks the server to mark one player ready or not ready in a game, then reads one reply line from
 * the admin manager's socket. A success reply goes to handleResponse. A failure reply is mapped to
 * a string resource and shown as an error, and an IOException is only logged.
 */
package app.jallalor.net;

import android.util.Log;

import app.codec.JallalorCodec;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.jallalor.base.R;
import app.compat.ViewCompatHelper;
import protocol.RandomProvider;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class PlayerReadyTask implements Runnable {

	/**
	 * gameId, playerId and ready are read by run and must be set before it starts.
	 */
	public String gameId;
	public String playerId;
	public boolean ready;
	/**
	 * Held weakly, so run does nothing once the manager has been collected.
	 */
	public WeakReference managerRef;

	@Override
	public final void run() {
		NetworkAdminManager manager = (NetworkAdminManager) managerRef.get();
		if (manager != null) {
			manager.showStatus(R.string.NetworkSendToServer);
			manager.sendCommand(RandomProvider.buildCommand("setReady", playerId, gameId, Boolean.toString(ready)));
			try {
				String message = manager.socket.readLine();
				if (!JallalorCodec.isSuccess(message)) {
					Log.e("BelAndrNetAdminManager", "CANNOT SET PLAYER READY : " + message);
					int resId = ViewCompatHelper.mapErrorToStringRes(message);
					String error = manager.getString(resId);
					manager.showError(manager.getString(R.string.NetworkCannotSetReady, error));
				} else {
					manager.handleResponse(message);
				}
			} catch(IOException e) {
				Log.e("BelAndrNetAdminManager", "CANNOT SET PLAYER READY", e);
			} finally {
				// Message 2 is posted in finally, after success, a failure reply or an IOException
				// alike.
				manager.sendMessageWhat(2);
			}
		}
		
	}

}
