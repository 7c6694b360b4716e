/*
 * Keeps an in-memory registry of game tables. It holds a list of all tables, a map from table name
 * to table, and a map from player id to the table that player sits at, and it reports table events
 * to a stats listener. Tables enter through createTable. Players enter through createTable or
 * joinTable and move through seatPlayer or replacePlayer. Tables leave through finishGame or
 * removeExpired, and players through removePlayer; each of these drops player-id entries through
 * unindexPlayer. The collections are held as Object and cast at each use, so every method depends
 * on the constructor having built the matching types. Almost every public method locks on the
 * instance.
 */
package app.jallalor.table;

import androidx.collection.SimpleArrayMap;

import com.valtavik.jallalor.model.BotPlayer;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.utils.ServerLogger;
import com.valtavik.server.jallalor.model.NetworkPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import server.GameList;

import stats.GameStats;

/**
 * Every method here that touches the three collections, apart from removePlayer, unindexPlayer,
 * visit and the empty check in getTableList, runs under the instance lock, so seat changes and
 * index updates on one manager do not interleave.
 */
public final class TableManager implements GameList {
    public static TableManager _self;
    /**
     * store references to each table
     */
    public Object tables;
    /**
     * map table names to GameTable objects
     */
    public Object tablesById;
    /**
     * map player ids to GameTable objects
     */
    public Object playerIndex;
    /**
     * In the default configuration this is cast to GameStats and told about created tables, seat
     * updates and finished games; with type 6 it is a HashSet.
     */
    public Object listener;

    /**
     * Chooses the concrete collection types once, and every later method casts the Object fields
     * to them. Type 6 builds the structures that visit walks; any other value builds the list and
     * hash maps that the table methods expect.
     */
    public TableManager(int type) {
        switch (type) {
            // Here tablesById becomes a SimpleArrayMap from a node to its ArrayList of dependent
            // nodes, which visit reads.
            case 6:
                // dependency graph: node pool, links, sort result, marked nodes
                tables = new androidx.core.util.Pools.SimplePool(10);
                tablesById = new SimpleArrayMap();
                playerIndex = new ArrayList<Object>();
                listener = new HashSet<Object>();
                return;
            // The default case leaves listener unset, so a GameStats instance must be assigned to
            // it before createTable, updateSeats or finishGame run.
            default:
                tables = new ArrayList<Object>();
                tablesById = new HashMap<String, GameTable>();
                playerIndex = new HashMap<String, GameTable>();
                return;
        }
    }

    /**
     * Leaves all four fields null, so every field must be assigned before any method that casts it
     * is called.
     */
    public TableManager() {
    }

    /**
     * Seats a player at the named table and records the player id in playerIndex. Returns null for
     * a null or unknown name, a full table, or a requested seat that is taken; in that last case
     * it does not fall back to another seat. Only north, east and west are ever filled here. Any
     * other position string, including "south" or null, takes the first free seat of those three.
     */
    public synchronized GameTable joinTable(Player player,
                                            String tableName,
                                            String position) {

        if (tableName == null) {
            return null;
        }

        // get the table
        GameTable table = ((HashMap<String, GameTable>) tablesById).get(tableName);
        if (table == null) {
            return null;
        }

        // A table with no empty seat is rejected before any player state changes, so the
        // connection reset below is skipped for rejected players.
        if (table.countEmptySeats() == 0) {
            return null;
        }

        // Clearing the connection makes isConnected report this player as offline until a new
        // connection is bound to it.
        if (player instanceof NetworkPlayer) ((NetworkPlayer) player).connection = null;

        // find seat for new player at the desired position, if any
        if ("north".equals(position)) {

            if (table.northPlayer == null) {

                //seat open, sit the player down and return the updated table
                table.northPlayer = player;
                // A joining player starts with the seat's ready flag set, whichever seat is taken.
                table.northReady = true;
                ((HashMap<String, Object>) playerIndex).put(player.getPlayerId(), table);
                return table;
            }
        } else if ("east".equals(position)) {

            if (table.eastPlayer == null) {
                table.eastPlayer = player;
                table.eastReady = true;
                ((HashMap<String, Object>) playerIndex).put(player.getPlayerId(), table);
                return table;
            }
        } else if ("west".equals(position)) {

            if (table.westPlayer == null) {
                table.westPlayer = player;
                table.westReady = true;
                ((HashMap<String, Object>) playerIndex).put(player.getPlayerId(), table);
                return table;
            }
        }
        else {
            //no desired position, take the first free seat
            if (table.northPlayer == null) {
                table.northPlayer = player;
                table.northReady = true;
                ((HashMap<String, Object>) playerIndex).put(player.getPlayerId(), table);
                return table;
            } else if (table.eastPlayer == null) {
                table.eastPlayer = player;
                table.eastReady = true;
                ((HashMap<String, Object>) playerIndex).put(player.getPlayerId(), table);
                return table;
            } else if (table.westPlayer == null) {
                table.westPlayer = player;
                table.westReady = true;
                ((HashMap<String, Object>) playerIndex).put(player.getPlayerId(), table);
                return table;
            }

        }
        // Reached when the requested seat is occupied, or when a full north, east and west row
        // leaves only south empty.
        return null;
    }

    /**
     * Builds the table with the creator, then adds it to the list and to both maps before
     * notifying the listener. The id passed to GameTable is the current epoch milliseconds plus
     * the name's hashCode, turned into a string; for example 1000 plus a hash of 5 gives "1005". A
     * null name throws before anything is stored.
     */
    public synchronized GameTable createTable(String name,
                                              String gameName, String description, String gameType, Player player) {

        // create a table and store it
        GameTable table = new GameTable(Long.toString(new Date().getTime() + name.hashCode()),
                name, gameName, description, gameType, player);
        ((ArrayList<GameTable>) tables).add(table);
        ((HashMap<String, GameTable>) tablesById).put(table.tableName, table);
        ((HashMap<String, GameTable>) playerIndex).put(player.getPlayerId(), table);
        ((GameStats) listener).onTableCreated();
        return table;

    }

    /**
     * remove tables that have been idle past the expiry of 24 hours
     *
     * @return number of removed tables
     */
    public synchronized int removeExpired() {
        // Iterates over an array copy of the list so tables can be removed from the list during
        // the loop.
        int counter = 0;
        GameTable[] _tables = ((ArrayList<GameTable>) tables).toArray(new GameTable[]{});
        for (GameTable table : _tables) {
            long diffMillis = (new Date().getTime() - table.creationTimeMillis);
            // Whole hours are compared, so a table is removed only after 25 full hours. For
            // example 24h59m gives 89,940,000 ms, which divides to 24; that is not greater than
            // 24, so the table stays.
            if (diffMillis / (1000 * 60 * 60) > 24) {
                // table expired, remove it
                ((ArrayList<GameTable>) tables).remove(table);
                ((HashMap<String, GameTable>) tablesById).remove(table.tableName);
                // Each seated player is unindexed, but unindexPlayer drops the entry only if it
                // still points at this table, so a player who has since moved to another table
                // keeps that mapping.
                for (Player player : new Player[]{table.southPlayer, table.northPlayer, table.eastPlayer, table.westPlayer}) {
                    if (player != null) unindexPlayer(table, player);
                }
                counter++;
            }
        }
        return counter;
    }

    /**
     * Fills every empty seat, south included, with a BotPlayer whose id is built from the table
     * name, for example "Bot_t1_1" for table "t1". The bots are not added to playerIndex and no
     * ready flag is changed. A null or unknown name, or a table with no free seat, leaves
     * everything unchanged.
     */
    public synchronized void fillBots(String tableName) {

        if (tableName == null) {
            return;
        }

        GameTable table = ((HashMap<String, GameTable>) tablesById).get(tableName);

        if (table == null) {
            return;
        }

        if (table.countEmptySeats() == 0) {
            return;
        }

        if (table.northPlayer == null) {
            table.northPlayer = new BotPlayer("Bot_" + tableName + "_1", "Bot 1");
        }

        if (table.southPlayer == null) {
            table.southPlayer = new BotPlayer("Bot_" + tableName + "_1", "Bot 1");
        }

        if (table.westPlayer == null) {
            table.westPlayer = new BotPlayer("Bot_" + tableName + "_1", "Bot 1");
        }

        if (table.eastPlayer == null) {
            table.eastPlayer = new BotPlayer("Bot_" + tableName + "_1", "Bot 1");
        }
    }

    /**
     * Reports the number of seats without a connected human (4 minus the connected count) together
     * with the table's game type. For example 3 connected players give 1. Unknown names are
     * ignored.
     */
    public synchronized void updateSeats(String tableName) {

        // get the table
        GameTable table = getTable(tableName);
        if (table != null) {
            ((GameStats) listener).onSeatsUpdated(4 - table.countConnectedPlayers(), table.gameType);
        }
    }

    /**
     * Only seats holding a NetworkPlayer are checked, so empty seats, bots and other Player types
     * never block. A table with no network players is ready. A null or unknown name gives false.
     */
    public synchronized boolean isReady(String tableName) {

        if (tableName == null) {
            return false;
        }

        GameTable table = ((HashMap<String, GameTable>) tablesById).get(tableName);

        if (table == null) {
            return false;
        }

        Player player;
        player = table.southPlayer;
        if (player instanceof NetworkPlayer) {
            // if anyone is not ready, stop here
            if (!((NetworkPlayer) player).isReady()) {
                return false;
            }
        }

        player = table.northPlayer;
        if (player instanceof NetworkPlayer) {
            // if anyone is not ready, stop here
            if (!((NetworkPlayer) player).isReady()) {
                return false;
            }
        }

        player = table.eastPlayer;
        if (player instanceof NetworkPlayer) {
            // if anyone is not ready, stop here
            if (!((NetworkPlayer) player).isReady()) {
                return false;
            }
        }

        player = table.westPlayer;
        if (player instanceof NetworkPlayer) {
            // if anyone is not ready, stop here
            if (!((NetworkPlayer) player).isReady()) {
                return false;
            }
        }

        return true;
    }

    public static boolean isConnected(Player player) {

        if (player == null) {
            return false;
        } else if (player.isBot()) {
            return false;
        } else {
            // Every non-bot player is cast to NetworkPlayer. One whose in-game link is not bound
            // yet has no connection and is not connected.
            final NetworkPlayer networkPlayer = (NetworkPlayer) player;
            return networkPlayer.connection != null && !networkPlayer.connection.isClosed();
        }
    }

    /**
     * Counts seats whose player passes isConnected, so the result is 0 to 4. Bots and empty seats
     * add nothing, and a null or unknown name gives 0.
     */
    public synchronized int countConnected(String tableName) {

        if (tableName == null) {
            return 0;
        }

        GameTable table = ((HashMap<String, GameTable>) tablesById).get(tableName);

        if (table == null) {
            return 0;
        }

        int count = 0;

        count += isConnected(table.southPlayer) ? 1 : 0;
        count += isConnected(table.northPlayer) ? 1 : 0;
        count += isConnected(table.eastPlayer) ? 1 : 0;
        count += isConnected(table.westPlayer) ? 1 : 0;

        return count;

    }

    /**
     * Matches by player id rather than object identity across all four seats, so a different
     * Player object with the same id also counts.
     */
    public synchronized boolean containsPlayer(String tableName, String playerId) {

        if (tableName == null || playerId == null) {
            return false;
        }

        GameTable table = ((HashMap<String, GameTable>) tablesById).get(tableName);

        if (table == null) {
            return false;
        }

        if (table.southPlayer != null && playerId.equals(table.southPlayer.getPlayerId())) {
            return true;
        }

        if (table.northPlayer != null && playerId.equals(table.northPlayer.getPlayerId())) {
            return true;
        }

        if (table.eastPlayer != null && playerId.equals(table.eastPlayer.getPlayerId())) {
            return true;
        }

        if (table.westPlayer != null && playerId.equals(table.westPlayer.getPlayerId())) {
            return true;
        }

        return false;
    }

    /**
     * Moves a player from oldPosition to newPosition. The player carries the old seat's ready
     * flag, and the old seat is then emptied with its flag cleared. Only north, east and west can
     * be targets; an occupied target returns null before anything changes. A null or unknown table
     * name also gives null.
     */
    public synchronized GameTable seatPlayer(Player player,
                                             String tableName,
                                             String oldPosition,
                                             String newPosition) {

        if (tableName == null) {
            return null;
        }

        GameTable table = ((HashMap<String, GameTable>) tablesById).get(tableName);

        if (table == null) {
            return null;
        }

        // ready flag of the old seat
        boolean readyFlag = false;

        // The flag is read before the move because clearing the old seat below resets it to false.
        if ("north".equals(oldPosition)) {
            readyFlag = table.northReady;
        } else if ("east".equals(oldPosition)) {
            readyFlag = table.eastReady;
        } else if ("west".equals(oldPosition)) {
            readyFlag = table.westReady;
        } else if ("south".equals(oldPosition)) {
            readyFlag = table.southReady;
        }

        // advanceStep runs on the table after every seat assignment here.
        if ("north".equals(newPosition)) {
            //check previous player
            if (table.northPlayer != null) {
                return null;
            }
            table.northPlayer = player;
            table.northReady = readyFlag;
            table.advanceStep();
        } else if ("east".equals(newPosition)) {
            if (table.eastPlayer != null) {
                return null;
            }
            table.eastPlayer = player;
            table.eastReady = readyFlag;
            table.advanceStep();
        } else if ("west".equals(newPosition)) {
            if (table.westPlayer != null) {
                return null;
            }
            table.westPlayer = player;
            table.westReady = readyFlag;
            table.advanceStep();
        }

        // The old seat is emptied only if it still holds this exact object, so a stale oldPosition
        // cannot unseat someone else.
        if ("north".equals(oldPosition) && table.northPlayer == player) {
            table.northPlayer = null;
            table.northReady = false;
        }
        if ("east".equals(oldPosition) && table.eastPlayer == player) {
            table.eastPlayer = null;
            table.eastReady = false;
        } else if ("west".equals(oldPosition) && table.westPlayer == player) {
            table.westPlayer = null;
            table.westReady = false;
        } else if ("south".equals(oldPosition) && table.southPlayer == player) {
            table.southPlayer = null;
            table.southReady = false;
        }
        return table;
    }

    /**
     * Swaps a player with whoever holds newPosition. For example, if the player is east and ready,
     * and north holds X who is not ready, then asking for north gives northPlayer = player with
     * northReady true, and eastPlayer = X with eastReady false. If the target seat is empty, the
     * old seat becomes null but keeps its previous ready flag.
     */
    public synchronized GameTable replacePlayer(Player player,
                                                String tableName,
                                                String oldPosition,
                                                String newPosition) {

        if (tableName == null) {
            return null;
        }

        // get the table we're switching seats on
        GameTable table = ((HashMap<String, GameTable>) tablesById).get(tableName);
        if ((table == null) || (player == null)) {
            return null;
        }

        // store current state of ready flags in case we are switching seats
        boolean readyFlagOld = isFlagSet(table, oldPosition);
        // Both flags are captured before any seat is written, because the writes below overwrite
        // them.
        boolean readyFlagNew = isFlagSet(table, newPosition);

        // find seat for new player
        Player oldPlayer = null;
        // Only north, east and west can be targets. Any other newPosition leaves oldPlayer null,
        // so the branch below can empty the player's old seat.
        if ("north".equals(newPosition)) {

            // seat the player north, remembering who sat there
            oldPlayer = table.northPlayer;
            table.northPlayer = player;
            table.northReady = readyFlagOld;

            table.advanceStep();

        } else if ("east".equals(newPosition)) {

            // seat the player east, remembering who sat there
            oldPlayer = table.eastPlayer;
            table.eastPlayer = player;
            table.eastReady = readyFlagOld;

            table.advanceStep();

        } else if ("west".equals(newPosition)) {

            // seat the player west, remembering who sat there
            oldPlayer = table.westPlayer;
            table.westPlayer = player;
            table.westReady = readyFlagOld;

            table.advanceStep();

        }

        // Runs only if the old seat still holds this exact object, then puts the displaced
        // occupant there.
        if ("north".equals(oldPosition) && table.northPlayer == player) {
            table.northPlayer = oldPlayer;
            if (oldPlayer != null) table.northReady = readyFlagNew;
        } else if ("east".equals(oldPosition) && table.eastPlayer == player) {
            table.eastPlayer = oldPlayer;
            if (oldPlayer != null) table.eastReady = readyFlagNew;
        } else if ("west".equals(oldPosition) && table.westPlayer == player) {
            table.westPlayer = oldPlayer;
            if (oldPlayer != null) table.westReady = readyFlagNew;
        } else if ("south".equals(oldPosition) && table.southPlayer == player) {
            table.southPlayer = oldPlayer;
            if (oldPlayer != null) table.southReady = readyFlagNew;
        }

        return table;
    }

    /**
     * Removes the table from the name map and the list, marks it finished, drops index entries for
     * its network players, then notifies the listener. An unknown name returns right after
     * logging, and the listener is not notified.
     */
    public synchronized void finishGame(String tableName) {

        ServerLogger.printStackTrace("FINISHED GAME " + tableName);

        // Removing by name first both looks up the table and makes a repeated call for the same
        // name a no-op.
        GameTable table = ((HashMap<String, GameTable>) tablesById).remove(tableName);
        if (table == null) {
            return;
        }
        ((ArrayList<GameTable>) tables).remove(table);
        table.finished = true;
        // unindex players for this table
        ArrayList<Player> thePlayers = new ArrayList<>();
        // Only NetworkPlayer seats are collected, so bot or other player ids left in playerIndex
        // are not removed here.
        if (table.southPlayer instanceof NetworkPlayer) {
            thePlayers.add(table.southPlayer);
        }
        if (table.northPlayer instanceof NetworkPlayer) {
            thePlayers.add(table.northPlayer);
        }
        if (table.eastPlayer instanceof NetworkPlayer) {
            thePlayers.add(table.eastPlayer);
        }
        if (table.westPlayer instanceof NetworkPlayer) {
            thePlayers.add(table.westPlayer);
        }

        for (Player player : thePlayers) {
            unindexPlayer(table, player);
        }
        ((GameStats) listener).onGameFinished();
    }

    /**
     * Empties the first seat, checked north, south, east then west, that holds this exact object.
     * It drops that player's index entry, clears the seat's ready flag and calls advanceStep. A
     * player who is not seated changes nothing. This method takes no lock of its own.
     */
    public void removePlayer(GameTable table, Player player) {
        if (table.northPlayer == player) {
            unindexPlayer(table, player);
            table.northPlayer = null;
            table.northReady = false;
            table.advanceStep();
        } else if (table.southPlayer == player) {
            unindexPlayer(table, player);
            table.southPlayer = null;
            table.southReady = false;
            table.advanceStep();
        } else if (table.eastPlayer == player) {
            unindexPlayer(table, player);
            table.eastPlayer = null;
            table.eastReady = false;
            table.advanceStep();
        } else if (table.westPlayer == player) {
            unindexPlayer(table, player);
            table.westPlayer = null;
            table.westReady = false;
            table.advanceStep();
        }
    }

    /**
     * Removes the id's entry only when it points at a table with the same tableName. A player
     * already re-indexed to another table therefore keeps that entry. Comparison is by name, not
     * by object.
     */
    public void unindexPlayer(GameTable table, Player player) {
        GameTable ptable = ((HashMap<String, GameTable>) playerIndex).get(player.getPlayerId());
        if (ptable != null && ptable.tableName.equals(table.tableName)) {
            ((HashMap<String, Object>) playerIndex).remove(player.getPlayerId());
        }
    }

    /**
     * Depth-first visit over the node-to-links map built by the type 6 constructor. marked holds
     * the nodes on the current path and visited the finished ones. A node is added to visited only
     * after all its links, so for A linking to B the list ends as [B, A].
     */
    public void visit(Object node,
                              ArrayList visited, HashSet marked) {
        // Process the node
        if (visited.contains(node)) {
            return;
        }
        // A node that is marked but not visited is still on the current path, so reaching it again
        // means a cycle. For example A to B to A throws when A is reached the second time.
        if (marked.contains(node)) {
            throw new RuntimeException(
                    "This graph contains cyclic dependencies");
        }
  
        // Mark this node
        marked.add(node);
  
        // Visit dependents
        ArrayList links = (ArrayList) ((SimpleArrayMap) tablesById).getOrDefault(node, null);
        // A node with no entry in the map is a leaf and is finished at once.
        if (links != null) {
            
            for (int i=0, size=links.size(); i<size; i++) {
                visit((Object)links.get(i), visited, marked);
            }
        }
        // Unmarking before adding to visited keeps marked limited to the active path, so a node
        // reached again by a different branch is skipped instead of reported as a cycle.
        marked.remove(node);
  
        // Mark as visited
        visited.add(node);
    }


    /**
     * Returns the ready flag of the named seat. Null or any unknown position gives false.
     */
    public static boolean isFlagSet(GameTable table, String oldPosition) {
        boolean ret = false;
        if ("north".equals(oldPosition)) {
            ret = table.northReady;
        } else if ("east".equals(oldPosition)) {
            ret = table.eastReady;
        } else if ("west".equals(oldPosition)) {
            ret = table.westReady;
        } else if ("south".equals(oldPosition)) {
            ret = table.southReady;
        }
        return ret;
    }

    /**
     * Copies the values of the name map, so callers can change the list freely. Its order follows
     * HashMap iteration, not creation order.
     */
    public synchronized ArrayList getAllTables() {
        return new ArrayList<GameTable>(((HashMap<String, GameTable>) tablesById).values());
    }

    /**
     * Despite the parameter name, it compares against each table's description field and returns
     * the first match in list order, scanning the list linearly.
     */
    public synchronized GameTable findByName(String tableName) {

        if (tableName == null) {
            return null;
        }

        // go through all tables in list and look for match
        for (GameTable table : (ArrayList<GameTable>) tables) {
            if (tableName.equals(table.description)) {
                return table;
            }
        }
        return null;
    }


    public List<GameTable> getTableList() {

        // This emptiness check runs before the lock is taken. An empty list gives
        // Collections.emptyList, which is immutable, while a non-empty one gives a mutable copy
        // made under the lock.
        if (((ArrayList<GameTable>) tables).isEmpty()) {

            // if nothing is there it is the empty list
            return Collections.emptyList();

        } else {

            // synchronize copy
            synchronized (this) {

                // copy the tables
                return new ArrayList<GameTable>((ArrayList<GameTable>) tables);

            }
        }
    }

    /**
     * Looks the name up in the name map, so a table is found only until finishGame or
     * removeExpired removes it. A null name gives null.
     */
    @Override
    public synchronized GameTable getTable(String tableName) {
        if (tableName == null) {
            return null;
        }

        return ((HashMap<String, GameTable>) tablesById).get(tableName);
    }
}
