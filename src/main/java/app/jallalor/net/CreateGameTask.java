/*
 * Creates a new game on the server for the current session. On success it makes that game the
 * manager's current game, with default rules for the chosen type. On the local-network screen it
 * first waits for a socket to appear; on other screens it needs an open, connected socket from the
 * start. Missing connections are reported as message 6 with the cannot-connect text, and server
 * refusals as message 3 with the mapped error.
 */
package app.jallalor.net;

import android.util.Log;

import app.codec.JallalorCodec;
import app.compat.ViewCompatHelper;
import protocol.RandomProvider;

import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.jallalor.online.JallalorLocalNetworkActivity;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.jallalor.base.R;

import network.Connection;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class CreateGameTask implements Runnable {
    public String gameName;
    public int gameType;
    public WeakReference managerRef;
    public String ownerName;

    public CreateGameTask() {
    }

    @Override
    public void run() {
        int type = this.gameType;
        NetworkAdminManager mgr = (NetworkAdminManager) this.managerRef.get();
        if (mgr != null) {
            JallalorInternetActivity act = mgr.getInternetActivity();
            // Example: if no socket appears, 30 sleeps of 500 ms bring elapsed to 15000, the loop
            // ends and message 6 is posted.
            if (act instanceof JallalorLocalNetworkActivity) {
                // wait for the connection to the local server
                int elapsed = 0;
                // Polls every 500 ms for up to 15 s. After the limit or an interrupt the command
                // is sent only if a socket exists, and the interrupt flag is restored.
                while (elapsed < 15000 && mgr.socket == null) {
                    try {
                        Thread.sleep(500);
                        elapsed += 500;
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                if (mgr.socket == null) {
                    mgr.sendMessageArgs(6, R.string.NetworkCannotConnectSocket, 0);
                    return;
                }
            } else {
                Connection connection = mgr.socket;
                // The socket must exist, be open and report connected; if any check fails the task
                // stops before sending a command.
                if (connection == null || connection.isClosed() || !mgr.socket.isConnected()) {
                    mgr.sendMessageArgs(6, R.string.NetworkCannotConnectSocket, 0);
                    return;
                }
            }
            // Arguments go in this order: session id, game name, type as decimal text, owner name.
            mgr.sendLine(RandomProvider.buildCommand("createGame", mgr.sessionId, this.gameName, Integer.toString(type), this.ownerName));
            try {
                String result = mgr.socket.readLine();
                if (!JallalorCodec.isSuccess(result)) {
                    Log.e("BelAndrNetAdminManager", "CANNOT CREATE NEW GAME : " + result);
                    mgr.sendMessageObject(3, mgr.getString(R.string.NetworkCannotConnectToGame, this.gameName, mgr.getString(ViewCompatHelper.mapErrorToStringRes(result))));
                    // Result code 102 also drops the connection through disconnect(true). Other
                    // failure codes keep the connection open.
                    if (JallalorCodec.parseResultCode(result) == 102) {
                        Log.e("BelAndrNetAdminManager", ">>> INVALID SESSION, CLOSE CONNECTION");
                        mgr.disconnect(true);
                        return;
                    }
                    return;
                }
                GameTable created = JallalorCodec.parseGame(result, false);
                // If parseGame cannot build a table from a success reply, the task ends without a
                // message.
                if (created == null) {
                    return;
                }
                mgr.setCurrentGame(created);
                // The activity supplies default rules for this type. They are stored on the new
                // table, message 4 is posted, and the rules are then sent with sendRules.
                NetworkGameRules rules = mgr.getInternetActivity().createDefaultRules(type);
                created.rules = rules;
                mgr.sendMessageArgs(4, 0, 0);
                mgr.sendRules(rules, false);
            } catch (IOException e) {
                Log.e("BelAndrNetAdminManager", "CANNOT CREATE NEW GAME", e);
                // A read failure is shown to the user only when the socket is also missing, closed
                // or disconnected; otherwise it is only logged.
                Connection connection = mgr.socket;
                if (connection == null || connection.isClosed() || !mgr.socket.isConnected()) {
                    mgr.sendMessageArgs(6, R.string.NetworkCannotConnectSocket, 0);
                }
            }
        }
    }
}
