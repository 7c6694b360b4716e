/*
 * Serves one client connection of a game server: each request line is parsed as a JSON message
 * with OPERATION, SESSION_ID and PARAMS fields, routed to the matching Lobby call, and the reply
 * is written back as one line through an AdminLink. The four untyped fields are cast differently
 * per method: dependencies as Lobby, providers as GameList/TableManager, setDependencies as
 * SessionRegistry, container as AdminLink. The two permission checks instead cache Boolean results
 * in setDependencies and providers. checkVersion and identifyPlayer answer the opening requests,
 * and handleRequest answers the rest, including startGame, which also hands the table to a
 * GameSeater. onGameEnded undoes the connection timeout change that startGame makes.
 */
package app.messaging;

import android.content.Context;
import android.util.Log;


import app.jallalor.table.TableManager;
import app.codec.JallalorCodec;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.errors.JallalorServerException;
import com.valtavik.jallalor.model.ConnectionToken;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.utils.ServerLogger;
import com.google.gson.Gson;
import json.JsonArray;
import json.JsonMessage;
import network.Connection;
import seating.GameSeater;
import server.AdminLink;
import server.GameList;
import server.ServerState;
import server.Lobby;
import server.SessionRegistry;
import stats.GameStats;
import tasks.TaskRunner;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import protocol.RandomProvider;

public final class GameRequestDispatcher {
    /**
     * Assigned only inside the synchronized getInstance, so concurrent first calls share a single
     * instance.
     */
    public static GameRequestDispatcher instance;
    public Object dependencies;
    public Object providers;
    public Object setDependencies;
    public Object container;

    public GameRequestDispatcher() {
    }

    /**
     * The shared instance starts with null dependencies, providers and setDependencies and an
     * empty ArrayDeque as container, so only the permission checks have the state they need on it.
     */
    public static synchronized GameRequestDispatcher getInstance() {
        if (instance == null) {
            GameRequestDispatcher dispatcher = new GameRequestDispatcher();
            dispatcher.dependencies = null;
            dispatcher.providers = null;
            dispatcher.setDependencies = null;
            dispatcher.container = new ArrayDeque();
            instance = dispatcher;
        }
        return instance;
    }

    /**
     * Lobby, table list, session registry and AdminLink, in that order, are the types the request
     * handlers cast these four arguments to.
     */
    public GameRequestDispatcher(Object obj, Object obj2, Object obj3, Object obj4) {
        this.dependencies = obj;
        this.providers = obj2;
        this.setDependencies = obj3;
        this.container = obj4;
    }

    /**
     * Returns one string per PARAMS element, in order; an empty array gives an empty result, so
     * callers that index params directly fail when too few values are sent.
     */
    public static String[] parseParams(JsonMessage jsonMessage) {
        jsonMessage.get("PARAMS");
        JsonArray paramArray = jsonMessage.getArray("PARAMS");
        java.util.List arrayList = paramArray.values;
        String[] values = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            Object value = paramArray.opt(i);
            // Both a Java null and the JSON null sentinel become a plain null, so callers cannot
            // tell them apart.
            if (value == null || value == JsonMessage.NULL) {
                values[i] = null;
            } else {
                // Non-string values are turned into their text, so [ "a", 3, true ] yields {"a",
                // "3", "true"}.
                values[i] = value + "";
            }
        }
        return values;
    }

    public static String checkVersion(String request) {
        try {
            try {
                JsonMessage message = RandomProvider.parseMessage(request);
                String operation = (String) message.get("OPERATION");
                String[] params = parseParams(message);
                // The version is only checked for a checkVersion operation with at least one
                // param; any other request still gets the session response with a null session.
                if ("checkVersion".equals(operation) && params.length > 0) {
                    int version = Integer.parseInt(params[0]);
                    boolean ackEnabled = ServerState.ackEnabled;
                    if (version != 53) {
                        ServerLogger.logError("INVALID VERSION : " + version);
                        throw new JallalorServerException(100);
                    }
                }
                return JallalorCodec.sessionResponse(null);
            } catch (JallalorServerException e) {
                throw e;
            } catch (Exception e) {
                // Any other failure, such as a non-numeric version that makes Integer.parseInt
                // throw, is reported as code 98.
                throw new JallalorServerException(98);
            }
        } catch (Throwable thrown) {
            // Passes the checked JallalorServerException through without declaring it on this
            // method.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the player behind a session token, ends that player's table when no human remains
     * seated, and then disconnects the player.
     */
    public void releaseSeat(String token) {
        Player player;
        GameTable table;
        Lobby lobby = (Lobby) this.dependencies;
        // Lobby is the lock, so table lookup, finishing and disconnect happen as one step with
        // respect to other code locking the lobby.
        synchronized (lobby) {
            SessionRegistry sessionRegistry = (SessionRegistry) lobby.sessions;
            if (token == null) {
                player = null;
            } else {
                ConnectionToken session = sessionRegistry.getSessionByToken(token);
                player = session != null ? (Player) sessionRegistry.players.get(session.name) : null;
            }
            // The disconnect runs whenever the player was found, whether or not a table was found
            // or finished.
            if (player != null) {
                table = ((TableManager) lobby.gameList).findByName(player.getPlayerId());
                if (table != null) {
                    // A table that has not started is always finished; a started one only when the
                    // north, east and west seats are each empty or a bot.
                    if (!table.started) {
                        table.advanceStep();
                        ((TableManager) lobby.gameList).finishGame(table.tableName);
                    } else {
                        Player player2 = table.northPlayer;
                        if (player2 == null || player2.isBot()) {
                            Player player3 = table.eastPlayer;
                            if (player3 == null || player3.isBot()) {
                                Player player4 = table.westPlayer;
                                if (player4 == null || player4.isBot()) {
                                    table.advanceStep();
                                    ((TableManager) lobby.gameList).finishGame(table.tableName);
                                }
                            }
                        }
                    }
                }
                ((SessionRegistry) lobby.sessions).disconnectPlayer(player.getPlayerId());
            }
        }
    }

    /**
     * Restores the 900000 timeout after startGame had set it to 0; a failure to change it is only
     * logged.
     */
    public void onGameEnded() {
        try {
            ((Connection) ((AdminLink) this.container).q).setTimeout(900000);
        } catch (IOException e) {
            ServerLogger.logError("Cannot change socket time out on gameEnded : " + e.getMessage());
        }
    }

    /**
     * The permission is checked once and cached in setDependencies, so a later grant or revoke is
     * not seen by this instance.
     */
    public boolean hasNetworkStatePermission(Context context) {
        if (((Boolean) this.setDependencies) == null) {
            this.setDependencies = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0);
        }
        // 0 is PackageManager.PERMISSION_GRANTED, and the debug message is only written when the
        // permission is missing and DEBUG logging is enabled for the tag.
        if (!((Boolean) this.setDependencies).booleanValue() && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return ((Boolean) this.setDependencies).booleanValue();
    }

    public boolean hasWakeLockPermission(Context context) {
        if (((Boolean) this.providers) == null) {
            this.providers = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0);
        }
        if (!((Boolean) this.providers).booleanValue() && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return ((Boolean) this.providers).booleanValue();
    }

    /**
     * Checks operations in a fixed order and sends exactly one reply per request; an unknown
     * operation gets the error reply for code 110.
     */
    public void handleRequest(String request) throws IOException {
        GameList gameList = (GameList) this.providers;
        Lobby lobby = (Lobby) this.dependencies;
        try {
            JsonMessage message = RandomProvider.parseMessage(request);
            String operation = (String) message.get("OPERATION");
            String sessionId = (String) message.get("SESSION_ID");
            Player player = lobby.sessionPlayer(sessionId);
            // Too few params make an index fail; the Throwable catch below turns that into the
            // code 98 error reply.
            String[] params = parseParams(message);
            if ("getGameStats".equals(operation)) {
                sendResponse(getGameStats());
                return;
            }
            if ("listAvailableGames".equals(operation)) {
                sendResponse(lobby.listAvailableGames());
                return;
            }
            if ("listPlayingGames".equals(operation)) {
                sendResponse(lobby.listPlayingGames(player));
                return;
            }
            if ("createGame".equals(operation)) {
                sendResponse(lobby.createGame(player, params[0], params[1], params[2]));
                return;
            }
            if ("deleteGame".equals(operation)) {
                sendResponse(lobby.deleteGame(player, sessionId, params[0]));
                return;
            }
            if ("connectToGame".equals(operation)) {
                sendResponse(lobby.connectToGame(player, params[0], params[1], params[2]));
                return;
            }
            if ("refreshGame".equals(operation)) {
                sendResponse(lobby.refreshGame(player, params[0], params[1], params[2]));
                return;
            }
            if ("kickPlayer".equals(operation)) {
                // The third param is optional; without it the call passes false.
                sendResponse(lobby.kickPlayer(player, params[0], params[1], params.length > 2 ? Boolean.parseBoolean(params[2]) : false));
                return;
            }
            if ("addBot".equals(operation)) {
                // The AI configuration JSON in params[3] is only parsed when TaskRunner.hasText
                // accepts it; otherwise null is passed.
                AIConfiguration aIConfiguration = TaskRunner.hasText(params[3]) ? (AIConfiguration) new Gson().fromJson(params[3], AIConfiguration.class) : null;
                sendResponse(lobby.addBot(player, params[0], params[1], params[2], aIConfiguration));
                return;
            }
            if ("disconnectFromGame".equals(operation)) {
                sendResponse(lobby.disconnectFromGame(player, sessionId, params[0]));
                return;
            }
            if ("setPassword".equals(operation)) {
                sendResponse(lobby.setPassword(player, params[0], params[1]));
                return;
            }
            if ("updateRules".equals(operation)) {
                sendResponse(lobby.updateRules(player, params[0], (NetworkGameRules) new Gson().fromJson(params[1], NetworkGameRules.class)));
                return;
            }
            if ("updateAIConfig".equals(operation)) {
                sendResponse(lobby.updateAIConfig(player, params[0], params[1], (AIConfiguration) new Gson().fromJson(params[2], AIConfiguration.class)));
                return;
            }
            if ("setReady".equals(operation)) {
                sendResponse(lobby.setReady(player, params[0], Boolean.parseBoolean(params[1])));
                return;
            }
            if ("sayMessage".equals(operation)) {
                sendResponse(lobby.sayMessage(player, params[0], params[1], params[2]));
                return;
            }
            if ("changeSit".equals(operation)) {
                sendResponse(lobby.changeSit(player, params[0], params[1]));
                return;
            }
            if ("exchangeSit".equals(operation)) {
                sendResponse(lobby.exchangeSit(player, params[0], params[1], params[2]));
                return;
            }
            if ("killGame".equals(operation)) {
                sendResponse(lobby.killGame(player, sessionId, params[0]));
                return;
            }
            if (!"startGame".equals(operation)) {
                throw new JallalorServerException(110);
            }
            // The start result is sent to the client before seating begins, so the client has it
            // even if later steps fail.
            String startResult = lobby.startGame(player, params[0]);
            sendResponse(startResult);
            // The reply text is parsed back to learn which table started; if parsing yields no
            // game, nothing more is done.
            GameTable game = JallalorCodec.parseGame(startResult, false);
            if (game == null) {
                return;
            }
            ((Connection) ((AdminLink) this.container).q).setTimeout(0);
            // Seating uses the live table from the table list, looked up by name, not the copy
            // parsed from the reply.
            GameTable table = ((TableManager) gameList).getTable(game.tableName);
            GameSeater gameSeater = new GameSeater(16, false);
            gameSeater.gameList = gameList;
            gameSeater.start(table, this);
        } catch (JallalorServerException e) {
            // sendResponse can throw IOException from inside these catch blocks, and that
            // exception leaves the method.
            sendResponse(JallalorCodec.errorResponse(e));
        } catch (Throwable th) {
            th.printStackTrace();
            sendResponse(JallalorCodec.errorResponse(new JallalorServerException(98)));
        }
    }

    /**
     * Reads the GameStats held as the table manager's listener, serializes it with Gson and wraps
     * it in a reply with RESULT 0; no stats gives code 401.
     */
    public String getGameStats() throws JallalorServerException {
        try {
            GameStats gameStats = (GameStats) ((TableManager) this.providers).listener;
            if (gameStats == null) {
                throw new JallalorServerException(401);
            }
            String statsJson = new Gson().toJson(gameStats);
            try {
                JsonMessage jsonMessage = new JsonMessage();
                jsonMessage.putInt(0, "RESULT");
                if (statsJson != null) {
                    jsonMessage.putValue(statsJson, "GAMESTATS");
                }
                return jsonMessage.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON building failure is printed and yields null instead of an error code.
                return null;
            }
        } catch (JallalorServerException e) {
            throw e;
        } catch (Exception e) {
            throw new JallalorServerException(98);
        }
    }

    /**
     * Logs a player in by name and password, stores the new session id on the link, and when the
     * player has an unfinished table returns that game with the session so the client can resume.
     */
    public String identifyPlayer(String request) throws JallalorServerException {
        try {
            JsonMessage message = RandomProvider.parseMessage(request);
            String operation = (String) message.get("OPERATION");
            String[] params = parseParams(message);
            if ("identifyPlayer".equals(operation) && params.length > 0) {
                String playerName = params[0];
                // params[1] is read whenever there is at least one param, so a single-param
                // request ends in code 98 through the catch.
                String password = params[1];
                // The session is stored on the link before the table lookup, so later requests on
                // this link use it even if building the reply fails.
                String connectedSession = ((SessionRegistry) this.setDependencies).connectPlayer(playerName, password);
                ((AdminLink) this.container).sessionId = connectedSession;
                TableManager tableManager = (TableManager) this.providers;
                GameTable gameTable = null;
                // The player index map is read under the table manager's lock so it is not seen
                // mid-update.
                synchronized (tableManager) {
                    if (playerName != null) {
                        gameTable = (GameTable) ((HashMap) tableManager.playerIndex).get(playerName);
                    }
                }
                // A finished table is treated like no table, and the request falls through to the
                // plain session reply.
                if (gameTable != null && !gameTable.finished) {
                    String currentSession = ((AdminLink) this.container).sessionId;
                    try {
                        JsonMessage jsonMessage = new JsonMessage();
                        jsonMessage.putInt(0, "RESULT");
                        if (currentSession != null) {
                            jsonMessage.putValue(currentSession, "SESSION_ID");
                        }
                        jsonMessage.putValue(JallalorCodec.gameToJson(gameTable, null, false, -1), "GAME");
                        return jsonMessage.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            // Every exception inside the try, including a JallalorServerException thrown there,
            // becomes code 98.
            throw new JallalorServerException(98);
        }
        // Reached for other operations or when there is no game to resume; if no session was ever
        // stored on the link, code 101 is thrown.
        String sessionId = ((AdminLink) this.container).sessionId;
        if (sessionId == null) {
            throw new JallalorServerException(101);
        }
        return JallalorCodec.sessionResponse(sessionId);
    }

    /**
     * Writes the reply as one line on the client link.
     */
    public void sendResponse(String str) throws IOException {
        ((AdminLink) this.container).sendLine(str);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and not checked at runtime, so the original exception is thrown
        // unchanged.
        throw (T) thrown;
    }
}
