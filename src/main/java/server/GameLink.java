/*
 * Runnable whose job run picks by mode. Mode 0 binds an in-game connection on the embedded server;
 * mode 2, and any other value, sends a seat change or a table join as a client. The client tasks
 * write one request line through the NetworkAdminManager, read its reply from the manager's
 * socket, and then load the game or show an error. They send message 2 at the end on every path.
 * Binding checks the session, the operation and the seat before handing the connection to the
 * session registry.
 */
package server;

import android.util.Log;

import app.codec.JallalorCodec;
import app.compat.ViewCompatHelper;

import com.jallalor.base.R;
import com.valtavik.jallalor.errors.JallalorServerException;
import com.valtavik.jallalor.model.ConnectionToken;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.valtavik.jallalor.utils.ServerLogger;

import app.jallalor.table.TableManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import json.JsonArray;
import json.JsonMessage;
import network.Connection;
import protocol.RandomProvider;

/**
 * Several jobs under one name, picked by mode. Mode 0 (built with a connection) is the embedded
 * server's in-game link of one client: it reads the client's bindGame [playerId, table] and hands
 * the connection to that seated player, whose game then talks over it. Mode 2 is the client's
 * changeSit task (z the table, A the seat) and mode 3 its connectToGame task (z the GameTable, A
 * the password); both hold the NetworkAdminManager weakly in q and the session id in
 * sessionId.
 */
public class GameLink implements Runnable {
    public final int mode;
    public Object q;
    public String sessionId;
    public Object z;
    public Object A;

    public final GameList gameList;
    public final SessionRegistry sessions;
    public BufferedReader reader;

    /**
     * In the client form, q, sessionId, z and A must be set before run; mode picks the operation.
     */
    public GameLink(int mode) {
        this.mode = mode;
        this.gameList = null;
        this.sessions = null;
    }

    public GameLink(Connection connection, GameList gameList, SessionRegistry sessions) {
        this.mode = 0;
        this.q = connection;
        this.gameList = gameList;
        this.sessions = sessions;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                bind();
                break;
            case 2:
                sendCommand("changeSit", (String) z, (String) A);
                break;
            // Every mode other than 0 and 2, not only 3, takes this branch. The trailing null
            // fills the position parameter and is sent as JSON null.
            default:
                sendCommand("connectToGame", ((GameTable) z).tableName, (String) A, null);
        }
    }

    public final void sendCommand(String operation, String... params) {
        NetworkAdminManager mgr = (NetworkAdminManager) ((WeakReference) q).get();
        if (mgr == null) {
            return;
        }
        mgr.sendLine(RandomProvider.buildMessage(operation, sessionId, params));
        try {
            String result = mgr.socket.readLine();
            if (!JallalorCodec.isSuccess(result)) {
                Log.e("BelAndrNetAdminManager", "CANNOT " + operation + " : " + result);
                // The seat-change message is used for mode 2 and the join message otherwise; both
                // are given params[0], the table name.
                int error = R.string.NetworkCannotChangeSit;
                if (mode != 2) {
                    error = R.string.NetworkCannotConnectToGame;
                }
                mgr.showMessage(mgr.getString(error, params[0], mgr.getString(ViewCompatHelper.mapErrorToStringRes(result))));
            } else {
                mgr.loadGame(result);
            }
        } catch (IOException e) {
            Log.e("BelAndrNetAdminManager", "CANNOT " + operation, e);
        } finally {
            mgr.sendMessageWhat(2);
        }
    }

    /**
     * Reads bindGame; an unknown session, or a player not seated at the table, is answered with
     * an error and the link is closed.
     */
    public final void bind() {
        Connection connection = (Connection) q;
        try {
            String request = readLine();
            // Failures while reading or parsing end in the generic catch below and are refused as
            // error 98.
            JsonMessage message = new JsonMessage(request);
            JsonArray params = message.getJsonArray("PARAMS");
            ConnectionToken token = sessions.getSessionByToken(message.optString("SESSION_ID", null));
            String playerId = params.getString(0);
            // Three checks must all pass: the operation is bindGame, the session token is known,
            // and that token belongs to the player id in PARAMS[0], so a session cannot bind for
            // another player. Any miss gives error 102.
            if (!"bindGame".equals(message.optString("OPERATION")) || token == null || !token.name.equals(playerId)) {
                throw new JallalorServerException(102);
            }
            // PARAMS[1] is the table, and the player must already sit there, otherwise error 207.
            if (!((TableManager) gameList).containsPlayer(params.getString(1), playerId)) {
                throw new JallalorServerException(207);
            }
            // On success the connection stays open and is handed over; this runnable ends without
            // closing it.
            sessions.updateNetworkPlayer(playerId, connection);
            ServerLogger.debug("Player " + playerId + " bound to " + params.getString(1));
        } catch (JallalorServerException e) {
            refuse(connection, JallalorCodec.errorResponse(e));
        } catch (Exception e) {
            refuse(connection, JallalorCodec.errorResponse(new JallalorServerException(98)));
        }
    }

    /**
     * Best effort: a failed send is ignored, and the connection is closed either way.
     */
    private static void refuse(Connection connection, String error) {
        try {
            connection.send(error);
        } catch (IOException ignored) {
        }
        connection.close();
    }

    public BufferedReader getReader() throws IOException {
        if (reader == null) {
            // The reader is built once over the connection's input stream and reused.
            reader = new BufferedReader(new InputStreamReader(((Connection) q).getInputStream()));
        }
        return reader;
    }

    public String readLine() throws IOException {
        return getReader().readLine();
    }
}
