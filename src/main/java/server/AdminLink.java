/*
 * Has two roles, chosen by how it was built: run checks gameList and either serves a client's
 * admin session on the embedded server or sends one AI-configuration update as a client. Serving
 * reads request lines from the Connection in q. It answers the version check and then the
 * identification, and after that hands every line to a GameRequestDispatcher, which reaches the
 * client through this link. The reader and writer are created lazily over the connection's streams
 * and kept, so every line of a session goes through the same buffers.
 */
package server;

import android.util.Log;


import app.codec.JallalorCodec;
import app.compat.ViewCompatHelper;
import app.messaging.GameRequestDispatcher;

import com.google.gson.Gson;
import com.jallalor.base.R;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.errors.JallalorServerException;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.valtavik.jallalor.utils.ServerLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;

import json.JsonMessage;
import network.Connection;
import protocol.RandomProvider;

/**
 * Two jobs under one name. Built with a connection, it is the embedded server's admin session of
 * one client: checkVersion, then identifyPlayer, then requests until "stop", and the player's seat
 * is released when the session ends; q is the Connection and sessionId the session token. Built
 * with no argument, it is the client's task that sends updateAIConfig: q holds the
 * NetworkAdminManager weakly, sessionId the session id, B the table, z the bot's player id and A
 * its AIConfiguration.
 */
public class AdminLink implements Runnable {
    public Object q;
    public String sessionId;
    public Object z;
    public Object A;
    public String B;

    public final GameList gameList;
    public final SessionRegistry sessions;
    public BufferedReader reader;
    public BufferedWriter writer;

    /**
     * In the client form, the null gameList is what makes run choose sendAIConfiguration; q,
     * sessionId, z, A and B must be set before it runs.
     */
    public AdminLink() {
        this.gameList = null;
        this.sessions = null;
    }

    public AdminLink(Connection connection, GameList gameList, SessionRegistry sessions) {
        this.q = connection;
        this.gameList = gameList;
        this.sessions = sessions;
    }

    @Override
    public void run() {
        if (gameList == null) {
            sendAIConfiguration();
        } else {
            serve();
        }
    }

    public final void sendAIConfiguration() {
        // q holds the manager weakly; once it is gone, the update is dropped without any message.
        NetworkAdminManager mgr = (NetworkAdminManager) ((WeakReference) q).get();
        if (mgr == null) {
            return;
        }
        mgr.sendStatus(R.string.NetworkSendToServer);
        // The parameters follow protocol order: table B, bot id z, then A written as JSON by Gson.
        mgr.sendLine(RandomProvider.buildMessage("updateAIConfig", sessionId, B, (String) z, new Gson().toJson((AIConfiguration) A)));
        try {
            // Blocks on the manager's socket until the server's reply line arrives.
            String result = mgr.socket.readLine();
            if (!JallalorCodec.isSuccess(result)) {
                Log.e("BelAndrNetAdminManager", "CANNOT UPDATE AI CONFIG : " + result);
                // A failed reply's error is mapped to a text resource and shown inside the generic
                // update-failed message.
                mgr.showMessage(mgr.getString(R.string.NetworkCannotUpdateAIConfiguration, mgr.getString(ViewCompatHelper.mapErrorToStringRes(result))));
            } else {
                mgr.loadGame(result);
            }
        } catch (IOException e) {
            Log.e("BelAndrNetAdminManager", "CANNOT UPDATE AI CONFIG", e);
        } finally {
            // Message 2 is sent on every path, including an I/O error.
            mgr.sendMessageWhat(2);
        }
    }

    public final void serve() {
        Connection connection = (Connection) q;
        // The dispatcher is given this link, through which its handlers reach the client.
        GameRequestDispatcher dispatcher = new GameRequestDispatcher(new Lobby(gameList, sessions), gameList, sessions, this);
        try {
            String request = nextRequest();
            if (request == null) {
                return;
            }
            try {
                // The first line must pass the version check; any failure is answered with an
                // error reply and ends the session.
                sendLine(GameRequestDispatcher.checkVersion(request));
            } catch (Exception e) {
                // Exceptions other than JallalorServerException are reported as error 98.
                sendLine(JallalorCodec.errorResponse(e instanceof JallalorServerException ? (JallalorServerException) e : new JallalorServerException(98)));
                return;
            }
            request = nextRequest();
            if (request == null) {
                return;
            }
            try {
                // The second line identifies the player; only after that succeeds are further
                // requests served.
                sendLine(dispatcher.identifyPlayer(request));
            } catch (JallalorServerException e) {
                sendLine(JallalorCodec.errorResponse(e));
                return;
            }
            while ((request = nextRequest()) != null) {
                // Replies come from the dispatcher, not from this loop.
                dispatcher.handleRequest(request);
            }
        } catch (IOException | RuntimeException e) {
            // A broken stream, or a runtime failure in a handler, ends the session quietly, with
            // only a debug log.
            ServerLogger.debug("Admin session ended : " + e);
        } finally {
            // This runs on every exit, so the seat is released and the connection closed even
            // after an error or a refused handshake.
            dispatcher.releaseSeat(sessionId);
            connection.close();
        }
    }

    /** The next request line, or null at the end of the stream or on "stop". */
    public final String nextRequest() throws IOException {
        String line = readLine();
        if (line == null) {
            return null;
        }
        try {
            // For example, {"OPERATION":"stop"} ends the session just as the end of the stream
            // does.
            if ("stop".equals(new JsonMessage(line).optString("OPERATION"))) {
                return null;
            }
        } catch (Exception e) {
            // not JSON: handed on, and answered as an error
        }
        return line;
    }

    public BufferedReader getReader() throws IOException {
        if (reader == null) {
            reader = new BufferedReader(new InputStreamReader(((Connection) q).getInputStream()));
        }
        return reader;
    }

    public BufferedWriter getWriter() throws IOException {
        if (writer == null) {
            writer = new BufferedWriter(new OutputStreamWriter(((Connection) q).getOutputStream()));
        }
        return writer;
    }

    public String readLine() throws IOException {
        return getReader().readLine();
    }

    public void sendLine(String text) throws IOException {
        BufferedWriter out = getWriter();
        // Lines end with CR LF and are flushed at once, so the client gets each reply without
        // waiting for the buffer to fill.
        out.write(text + "\r\n");
        out.flush();
    }
}
