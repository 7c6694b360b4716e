/*
 * Serves the embedded server's table operations, one method per request. Each takes an already
 * resolved player and returns the encoded reply, or throws a JallalorServerException whose code
 * becomes the error reply. Lookups go through table, seatedTable and adminTable, each adding a
 * check: the table exists and is not finished, the player sits there, the player is its admin. The
 * admin is the player whose id the table's description holds, and the table's comment holds its
 * password. Seat changes lock the TableManager, while banned is a static map shared by every Lobby
 * and locked on itself.
 */
package server;

import app.codec.JallalorCodec;
import app.jallalor.table.TableManager;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.errors.JallalorServerException;
import com.valtavik.jallalor.model.BotPlayer;
import com.valtavik.jallalor.model.ConnectionToken;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import json.JsonMessage;

/**
 * The embedded server's lobby: the admin operations GameRequestDispatcher hands on, each given
 * the player of the request's session and returning the JSON reply. gameList is a TableManager
 * and sessions the SessionRegistry. Seats are named "south", "north", "east", "west"; the table's
 * creator sits south and administers it.
 */
public final class Lobby {
    /** Player ids banned from a table, by table name. */
    static final HashMap<String, HashSet<String>> banned = new HashMap<>();

    /**
     * These are held as Object and cast at use: gameList to TableManager, sessions to
     * SessionRegistry.
     */
    public final Object gameList;
    public final Object sessions;

    public Lobby(GameList gameList, SessionRegistry sessions) {
        this.gameList = gameList;
        this.sessions = sessions;
    }

    private TableManager tables() {
        return (TableManager) gameList;
    }

    /** The player of session sid; an unknown session gives error 102. */
    public Player sessionPlayer(String sid) throws JallalorServerException {
        SessionRegistry sessions = (SessionRegistry) this.sessions;
        // A null sid skips the lookup and ends in error 102, just like an unknown one.
        ConnectionToken token = sid == null ? null : sessions.getSessionByToken(sid);
        Player player = null;
        if (token != null) {
            // The players map is read under the registry's own lock.
            synchronized (sessions) {
                player = (Player) sessions.players.get(token.name);
            }
        }
        if (player == null) {
            throw new JallalorServerException(102);
        }
        // each request keeps the session from expiring
        token.createdAt = System.currentTimeMillis();
        return player;
    }

    /** listAvailableGames: the tables that have not started. */
    public String listAvailableGames() {
        ArrayList<GameTable> list = new ArrayList<>();
        for (GameTable table : tables().getTableList()) {
            // Finished tables are left out, as well as started ones.
            if (!table.started && !table.finished) {
                list.add(table);
            }
        }
        return JallalorCodec.gamesListResponse(list);
    }

    /** listPlayingGames: the tables where player sits. */
    public String listPlayingGames(Player player) {
        ArrayList<GameTable> list = new ArrayList<>();
        for (GameTable table : tables().getTableList()) {
            if (tables().containsPlayer(table.tableName, player.getPlayerId())) {
                list.add(table);
            }
        }
        return JallalorCodec.gamesListResponse(list);
    }

    /** createGame [name, type, password]: a new table with player south, as its admin. */
    public String createGame(Player player, String name, String type, String password) throws JallalorServerException {
        // Only name and type are required; a null password is passed on as it is.
        if (name == null || type == null) {
            throw new JallalorServerException(98);
        }
        GameTable table = tables().createTable(player.getPlayerId(), name, type, password, player);
        return JallalorCodec.gameResponse(table, player, true);
    }

    /** deleteGame [table]: the admin removes the table. */
    public String deleteGame(Player player, String sid, String tableName) throws JallalorServerException {
        GameTable table = adminTable(player, tableName);
        // Deleting goes through finishGame, the same call that ends played tables.
        tables().finishGame(table.tableName);
        return JallalorCodec.sessionResponse(sid);
    }

    /** connectToGame [table, password, position]: sits player at the table. */
    public String connectToGame(Player player, String tableName, String password, String position) throws JallalorServerException {
        GameTable table = table(tableName);
        // A player who is already seated just gets the table again, with no started, ban or
        // password check, so rejoining a started table works.
        if (tables().containsPlayer(tableName, player.getPlayerId())) {
            return JallalorCodec.gameResponse(table, player, isAdmin(player, table));
        }
        if (table.started) {
            throw new JallalorServerException(204);
        }
        // Bans are read under banned's lock, because kickPlayer writes the map from other
        // sessions.
        synchronized (banned) {
            HashSet<String> bans = banned.get(tableName);
            if (bans != null && bans.contains(player.getPlayerId())) {
                throw new JallalorServerException(216);
            }
        }
        // A null or empty comment means no password. Otherwise the given password must match
        // exactly; for example, comment "abc" refuses "ABC" with 206.
        if (table.comment != null && !table.comment.isEmpty() && !table.comment.equals(password)) {
            throw new JallalorServerException(206);
        }
        if (tables().joinTable(player, tableName, position) == null) {
            // A null result from joinTable gives 205 when no position was asked for, and 208 when
            // one was.
            throw new JallalorServerException(position == null ? 205 : 208);
        }
        // Seat changes in this class are followed by the same two calls: the table's step moves
        // on, then the TableManager updates its seats.
        table.advanceStep();
        tables().updateSeats(tableName);
        return JallalorCodec.gameResponse(table, player, false);
    }

    /**
     * refreshGame [table, step, rulesTimestamp]: the table as it is now, with the rules only when
     * the client's rules timestamp is not the table's, and the chat messages waiting for player.
     */
    public String refreshGame(Player player, String tableName, String step, String round) throws JallalorServerException {
        GameTable table = seatedTable(player, tableName);
        int clientRound;
        try {
            // round carries the client's rules timestamp; non-numeric or null text becomes -1,
            // which is handed to gameToJson as it is.
            clientRound = Integer.parseInt(round);
        } catch (NumberFormatException e) {
            clientRound = -1;
        }
        try {
            JsonMessage res = new JsonMessage();
            res.putInt(0, "RESULT");
            res.put(JallalorCodec.gameToJson(table, player, isAdmin(player, table), clientRound), "GAME");
            return res.toString();
        } catch (Exception e) {
            // Any failure while encoding the reply is reported as error 98.
            throw new JallalorServerException(98);
        }
    }

    /** kickPlayer [table, side, ban]: the admin frees a seat, and may ban its player. */
    public String kickPlayer(Player player, String tableName, String side, boolean ban) throws JallalorServerException {
        GameTable table = adminTable(player, tableName);
        Player kicked = seat(table, side);
        // An empty seat, or the admin's own seat, cannot be kicked: error 208.
        if (kicked == null || kicked == player) {
            throw new JallalorServerException(208);
        }
        synchronized (tables()) {
            // A bot is taken off its seat and marked not ready here; a human goes through
            // removePlayer.
            if (kicked instanceof BotPlayer) {
                setSeat(table, side, null);
                setReady(table, side, false);
                table.advanceStep();
            } else {
                tables().removePlayer(table, kicked);
            }
        }
        if (ban) {
            // The ban set is created the first time a table needs one; banning the same player
            // twice keeps a single entry.
            synchronized (banned) {
                HashSet<String> bans = banned.get(tableName);
                if (bans == null) {
                    bans = new HashSet<>();
                    banned.put(tableName, bans);
                }
                bans.add(kicked.getPlayerId());
            }
        }
        tables().updateSeats(tableName);
        return JallalorCodec.gameResponse(table, player, true);
    }

    /** addBot [table, side, name, aiJson]: a bot takes a free seat, with its AI configuration. */
    public String addBot(Player player, String tableName, String side, String name, AIConfiguration config) throws JallalorServerException {
        GameTable table = seatedTable(player, tableName);
        if (table.started) {
            throw new JallalorServerException(204);
        }
        synchronized (tables()) {
            // South is the creator's seat and never takes a bot. seat() returns null for unknown
            // text, so isSide is checked too; a taken seat or an unknown side gives 208.
            if ("south".equals(side) || seat(table, side) != null || !isSide(side)) {
                throw new JallalorServerException(208);
            }
            // Bot ids are built from the table and side; for example, table "t1" and side "east"
            // give "Bot_t1_east".
            setSeat(table, side, new BotPlayer("Bot_" + tableName + "_" + side, name));
            setReady(table, side, true);
            if (config != null) {
                setConfiguration(table.rules, side, config);
                // round moves on only when a configuration came with the bot, as it does for every
                // rules change in this class.
                table.round++;
            }
            table.advanceStep();
        }
        tables().updateSeats(tableName);
        return JallalorCodec.gameResponse(table, player, isAdmin(player, table));
    }

    /** disconnectFromGame [table]: player leaves; an admin leaving a table not started ends it. */
    public String disconnectFromGame(Player player, String sid, String tableName) throws JallalorServerException {
        GameTable table = table(tableName);
        // The admin leaving a table that has not started ends it for everyone. After the start,
        // the admin leaves like any other player and the table goes on.
        if (isAdmin(player, table) && !table.started) {
            tables().finishGame(tableName);
        } else {
            synchronized (tables()) {
                tables().removePlayer(table, player);
            }
            tables().updateSeats(tableName);
        }
        return JallalorCodec.sessionResponse(sid);
    }

    /** setPassword [table, password]. */
    public String setPassword(Player player, String tableName, String password) throws JallalorServerException {
        GameTable table = adminTable(player, tableName);
        // An empty password, like null, lets anyone join, because that is how connectToGame checks
        // it.
        table.comment = password;
        table.advanceStep();
        return JallalorCodec.gameResponse(table, player, true);
    }

    /** updateRules [table, rulesJson]: the admin sets the rules; their timestamp moves on. */
    public String updateRules(Player player, String tableName, NetworkGameRules rules) throws JallalorServerException {
        GameTable table = adminTable(player, tableName);
        if (rules == null || table.started) {
            // Missing rules give 98; rules of a started table cannot change, 204.
            throw new JallalorServerException(rules == null ? 98 : 204);
        }
        table.rules = rules;
        table.round++;
        table.advanceStep();
        return JallalorCodec.gameResponse(table, player, true);
    }

    /**
     * updateAIConfig [table, botId, aiJson]: a bot's AI configuration; others than the admin may
     * only change their partner's.
     */
    public String updateAIConfig(Player player, String tableName, String botId, AIConfiguration config) throws JallalorServerException {
        GameTable table = seatedTable(player, tableName);
        // botId is matched against the seated players' ids to find the bot's side.
        String side = sideOf(table, botId);
        if (side == null || !(seat(table, side) instanceof BotPlayer)) {
            throw new JallalorServerException(215);
        }
        // A player who is not the admin may only configure the bot in the seat opposite their own;
        // for example, the player seated east may configure a west bot. Anyone else gets 214.
        if (!isAdmin(player, table) && seat(table, partnerOf(side)) != player) {
            throw new JallalorServerException(214);
        }
        setConfiguration(table.rules, side, config);
        table.round++;
        table.advanceStep();
        return JallalorCodec.gameResponse(table, player, isAdmin(player, table));
    }

    /** setReady [table, ready]: the ready flag of player's seat. */
    public String setReady(Player player, String tableName, boolean ready) throws JallalorServerException {
        GameTable table = table(tableName);
        String side = sideOf(table, player.getPlayerId());
        // An unseated player and a started table both give 213.
        if (side == null || table.started) {
            throw new JallalorServerException(213);
        }
        setReady(table, side, ready);
        table.advanceStep();
        return JallalorCodec.gameResponse(table, player, isAdmin(player, table));
    }

    /** sayMessage [table, message, to]: to is a player id or "all". */
    public String sayMessage(Player player, String tableName, String message, String to) throws JallalorServerException {
        GameTable table = seatedTable(player, tableName);
        // A null recipient means everyone.
        table.sendMessage(player.getPlayerId(), to == null ? "all" : to, message);
        return JallalorCodec.gameResponse(table, player, isAdmin(player, table));
    }

    /** changeSit [table, side]: player moves to a free seat. */
    public String changeSit(Player player, String tableName, String side) throws JallalorServerException {
        GameTable table = seatedTable(player, tableName);
        String oldSide = sideOf(table, player.getPlayerId());
        // seatPlayer makes the move; a null result means the target seat could not be taken.
        if (table.started || tables().seatPlayer(player, tableName, oldSide, side) == null) {
            throw new JallalorServerException(208);
        }
        return JallalorCodec.gameResponse(table, player, isAdmin(player, table));
    }

    /** exchangeSit [table, side, target]: the admin moves the player of side to target. */
    public String exchangeSit(Player player, String tableName, String side, String target) throws JallalorServerException {
        GameTable table = adminTable(player, tableName);
        Player moved = seat(table, side);
        // The checks short-circuit, so replacePlayer runs only when the table has not started and
        // side is occupied.
        if (table.started || moved == null || tables().replacePlayer(moved, tableName, side, target) == null) {
            throw new JallalorServerException(208);
        }
        return JallalorCodec.gameResponse(table, player, true);
    }

    /** killGame [table]: the admin ends the table, started or not. */
    public String killGame(Player player, String sid, String tableName) throws JallalorServerException {
        GameTable table = adminTable(player, tableName);
        // Unlike deleteGame, the step moves on before the table is finished.
        table.advanceStep();
        tables().finishGame(table.tableName);
        return JallalorCodec.sessionResponse(sid);
    }

    /** startGame [table]: the admin starts a full table. */
    public String startGame(Player player, String tableName) throws JallalorServerException {
        GameTable table = adminTable(player, tableName);
        // The started check and the flag change share the TableManager lock, so two startGame
        // requests cannot both pass.
        synchronized (tables()) {
            if (table.started) {
                throw new JallalorServerException(204);
            }
            // Every seat must be taken, by a player or a bot; ready flags are not checked here.
            if (table.countEmptySeats() > 0) {
                throw new JallalorServerException(205);
            }
            table.started = true;
            table.startedAt = new Date();
            table.advanceStep();
        }
        return JallalorCodec.gameResponse(table, player, true);
    }

    private GameTable table(String tableName) throws JallalorServerException {
        GameTable table = tables().getTable(tableName);
        // A finished table counts as missing: 201.
        if (table == null || table.finished) {
            throw new JallalorServerException(201);
        }
        return table;
    }

    private GameTable seatedTable(Player player, String tableName) throws JallalorServerException {
        GameTable table = table(tableName);
        if (!tables().containsPlayer(tableName, player.getPlayerId())) {
            throw new JallalorServerException(207);
        }
        return table;
    }

    private GameTable adminTable(Player player, String tableName) throws JallalorServerException {
        GameTable table = table(tableName);
        if (!isAdmin(player, table)) {
            throw new JallalorServerException(200);
        }
        return table;
    }

    private static boolean isAdmin(Player player, GameTable table) {
        // Admin rights depend on description holding the player's id, not on who sits south.
        return player.getPlayerId().equals(table.description);
    }

    private static boolean isSide(String side) {
        return "south".equals(side) || "north".equals(side) || "east".equals(side) || "west".equals(side);
    }

    private static String partnerOf(String side) {
        // Opposite seats are partners, south with north and east with west; any other text maps to
        // east.
        return "south".equals(side) ? "north" : "north".equals(side) ? "south" : "east".equals(side) ? "west" : "east";
    }

    private static Player seat(GameTable table, String side) {
        // Unknown side text gives null, which callers take as an empty seat.
        return "south".equals(side) ? table.southPlayer : "north".equals(side) ? table.northPlayer
                : "east".equals(side) ? table.eastPlayer : "west".equals(side) ? table.westPlayer : null;
    }

    private static String sideOf(GameTable table, String playerId) {
        // Sides are searched in this order, and the first seat holding the id wins.
        String[] sides = {"south", "north", "east", "west"};
        for (String side : sides) {
            Player player = seat(table, side);
            if (player != null && player.getPlayerId().equals(playerId)) {
                return side;
            }
        }
        return null;
    }

    /**
     * An unknown side changes nothing.
     */
    private static void setSeat(GameTable table, String side, Player player) {
        if ("south".equals(side)) {
            table.southPlayer = player;
        } else if ("north".equals(side)) {
            table.northPlayer = player;
        } else if ("east".equals(side)) {
            table.eastPlayer = player;
        } else if ("west".equals(side)) {
            table.westPlayer = player;
        }
    }

    private static void setReady(GameTable table, String side, boolean ready) {
        if ("south".equals(side)) {
            table.southReady = ready;
        } else if ("north".equals(side)) {
            table.northReady = ready;
        } else if ("east".equals(side)) {
            table.eastReady = ready;
        } else if ("west".equals(side)) {
            table.westReady = ready;
        }
    }

    /** South and north bots share the north configuration, as the server game controllers read it. */
    private static void setConfiguration(NetworkGameRules rules, String side, AIConfiguration config) {
        // Any side other than east or west, including unknown text, writes the north
        // configuration.
        if ("east".equals(side)) {
            rules.setEastAIConfiguration(config);
        } else if ("west".equals(side)) {
            rules.setWestAIConfiguration(config);
        } else {
            rules.setNorthAIConfiguration(config);
        }
    }
}
