/*
 * Drives one started table from binding to finish on the embedded server. start stores the table
 * and dispatcher, then runs either inline or on a thread of ServerState.threadGroup named after
 * the table. run polls the TableManager until the seated humans are bound or the wait runs out,
 * then builds the controller for the table's type. In every case it finishes the table and tells
 * the dispatcher the game ended.
 */
package seating;

import app.jallalor.table.TableManager;
import app.messaging.GameRequestDispatcher;

import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.utils.ServerLogger;
import com.valtavik.server.jallalor.ctrl.CoincheServerGameCtrl;
import com.valtavik.server.jallalor.ctrl.ServerGameCtrl;
import com.valtavik.server.jallalor.ctrl.StephanoiseCoincheServerGameCtrl;

import server.GameList;
import server.ServerState;

/**
 * Runs a started table's game on the embedded server. It waits up to readyWaitSeconds for every
 * seated human to open its in-game link, then plays with the server game controller of the
 * table's type (0, 1 and 11 classic, 5 Stephanoise, others coinche), whose human seats send their
 * clients gameCreated with the rules. The table is finished afterwards. Unless sameThread, this
 * runs on a new server thread, so the admin session that asked goes on answering.
 */
public final class GameSeater implements Runnable {
    public final int readyWaitSeconds;
    public final boolean sameThread;
    public GameList gameList;
    public GameTable table;
    public GameRequestDispatcher dispatcher;

    public GameSeater(int readyWaitSeconds, boolean sameThread) {
        this.readyWaitSeconds = readyWaitSeconds;
        this.sameThread = sameThread;
    }

    /**
     * run reads table and dispatcher, so they are set here first; gameList must already be set and
     * be a TableManager.
     */
    public void start(GameTable table, GameRequestDispatcher dispatcher) {
        this.table = table;
        this.dispatcher = dispatcher;
        if (sameThread) {
            run();
        } else {
            new Thread(ServerState.threadGroup, this, "ServerGame-" + table.tableName).start();
        }
    }

    @Override
    public void run() {
        TableManager tables = (TableManager) gameList;
        try {
            // The deadline is in milliseconds; for example, readyWaitSeconds 30 gives now + 30000.
            // The long factor keeps large values from overflowing int.
            long end = System.currentTimeMillis() + readyWaitSeconds * 1000L;
            // Readiness is polled every 200 ms, so the wait may overshoot the deadline by up to
            // one sleep.
            while (!tables.isReady(table.tableName) && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
            // Readiness is checked once more after the loop, since the deadline can pass just as
            // the last player binds.
            if (!tables.isReady(table.tableName)) {
                ServerLogger.logError("Players not bound to " + table.tableName + ", game cancelled");
                return;
            }
            int type;
            try {
                type = Integer.parseInt(table.gameType);
            } catch (NumberFormatException e) {
                // A non-numeric type is played as type 1, with the classic controller.
                type = 1;
            }
            if (type == 0 || type == 1 || type == 11) {
                // The controller is constructed and not kept; the finally block finishes the table
                // as soon as this call returns.
                new ServerGameCtrl(gameList, table, table.southPlayer, table.northPlayer, table.eastPlayer, table.westPlayer, table.rules);
            } else if (type == 5) {
                new StephanoiseCoincheServerGameCtrl(gameList, table, table.southPlayer, table.northPlayer, table.eastPlayer, table.westPlayer, table.rules);
            } else {
                new CoincheServerGameCtrl(gameList, table, table.southPlayer, table.northPlayer, table.eastPlayer, table.westPlayer, table.rules);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the thread's owner; the finally block still runs.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            ServerLogger.logErrorWithException("Game " + table.tableName + " stopped", e);
        } finally {
            // This runs on every exit, including the early return when players did not bind, so
            // the table is finished even when no game began.
            tables.finishGame(table.tableName);
            if (dispatcher != null) {
                dispatcher.onGameEnded();
            }
        }
    }
}
