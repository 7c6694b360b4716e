package session;

import android.util.Log;

import app.codec.JallalorCodec;
import app.compat.ViewCompatHelper;

import com.jallalor.base.R;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;

import java.io.IOException;
import java.lang.ref.WeakReference;

import protocol.RandomProvider;

/**
 * Asks the server to start the manager's current table; the reply, with the table started, is
 * loaded as game state. Message 2 follows every attempt.
 */
public final class StartGameTask implements Runnable {
    public WeakReference managerRef;
    public String sessionId;

    @Override
    public void run() {
        NetworkAdminManager mgr = (NetworkAdminManager) managerRef.get();
        GameTable game = mgr == null ? null : mgr.getCurrentGame();
        if (game == null) {
            return;
        }
        mgr.sendStatus(R.string.NetworkSendToServer);
        mgr.sendLine(RandomProvider.buildMessage("startGame", sessionId, game.tableName));
        try {
            String result = mgr.socket.readLine();
            if (!JallalorCodec.isSuccess(result)) {
                Log.e("BelAndrNetAdminManager", "CANNOT START GAME : " + result);
                mgr.showMessage(mgr.getString(R.string.NetworkErrorCannotStartGame, mgr.getString(ViewCompatHelper.mapErrorToStringRes(result))));
            } else {
                mgr.loadGame(result);
            }
        } catch (IOException e) {
            Log.e("BelAndrNetAdminManager", "CANNOT START GAME", e);
        } finally {
            mgr.sendMessageWhat(2);
        }
    }
}
