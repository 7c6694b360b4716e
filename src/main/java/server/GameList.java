/*
 * Looks up a server table by its name; the code shown casts it to TableManager for everything
 * else.
 */
package server;

import com.valtavik.jallalor.model.GameTable;

/**
 * The server's tables, by name.
 */
public interface GameList {
    GameTable getTable(String tableName);
}
