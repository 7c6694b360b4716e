/*
 * Holds the server's shared static state and runs its lifecycle: the listener sessions, the
 * datagram socket, the flags, and the table manager and session registry built once in the static
 * block. start2 (called directly or through start) reads the arguments, resets the flags and
 * launches the admin listener, the in-game listener and, when cleanerEnabled is set, the cleaner,
 * each as a ServerTask thread in one thread group. shutdown sets shuttingDown, closes each
 * listener and the datagram socket, then interrupts the group. The worker threads poll
 * shuttingDown and connectionCount, which are volatile and can also be read through synchronized
 * getters.
 */
package server;

import com.valtavik.jallalor.utils.Logger;
import com.valtavik.jallalor.utils.ServerLogger;
import network.Session;
import network.SessionFactory;
import sockets.SocketSessionFactory;
import stats.GameStats;
import app.jallalor.table.TableManager;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public abstract class ServerState {
	public static Session adminListener;
	public static Session inGameListener;
	public static DatagramSocket datagramSocket;
	/**
	 * When false, start2 skips the cleaner thread, so set it before calling start2.
	 */
	public static boolean cleanerEnabled = true;
	/**
	 * Cleared by the NO_ACK argument in start2.
	 */
	public static boolean ackEnabled = true;
	public static int defaultLimit = 99;
	public static Thread serverThread;
	/** Set by the online screens; the server always waits for the client's acknowledgements. */
	public static boolean enableAckMessage;
	/** True once start2 has started the listener threads. */
	public static volatile boolean initialized;
	public static messaging.Messager messageHandler;

	public static final TableManager games;
	public static final SessionRegistry sessions;

	static {
		// Every collection is created here so the fields are non-null before any listener thread
		// uses them, and the game stats object is attached as the table manager's listener.
		TableManager tableManager = new TableManager();
		tableManager.tables = new ArrayList<>();
		tableManager.tablesById = new HashMap<>();
		tableManager.playerIndex = new HashMap<>();
		GameStats stats = new GameStats(0);
		stats.entries = new HashMap<>();
		tableManager.listener = stats;
		games = tableManager;

		SessionRegistry registry = new SessionRegistry();
		registry.activePlayers = new ArrayList<>();
		registry.players = new HashMap<>();
		registry.sessionsByPlayerId = new HashMap<>();
		registry.sessionsByToken = new HashMap<>();
		sessions = registry;
	}

	public static SessionFactory socketFactory = new SocketSessionFactory();

	public static volatile boolean shuttingDown = false;
	public static volatile boolean paused = false;
	/**
	 * The admin listener increments this under the class lock for each accepted connection and
	 * stops accepting at 1000.
	 */
	public static volatile int connectionCount = 0;

	public static SocketSessionFactory gameManager;

	/**
	 * Every server thread joins this group, so shutdown can interrupt them all with one call.
	 */
	public final static ThreadGroup threadGroup = new ThreadGroup("JallalorServer");

	public static synchronized int getConnectionCount() {
		return connectionCount;
	}

	public static synchronized SocketSessionFactory getGameManager() {
		return gameManager;
	}

	public static synchronized boolean isPaused() {
		return paused;
	}

	public static synchronized boolean isShuttingDown() {
		return shuttingDown;
	}

	public static void start2(String[] args) {
		// Does nothing while an earlier server thread is still alive, so a second call does not
		// start a second set of listeners.
		if (serverThread == null || !serverThread.isAlive()) {

			for (String arg : Arrays.asList(args)) {
				if ("NO_ACK".equals(arg)) {
					ServerLogger.info(">>> No acknowledgement");
					ackEnabled = false;
				} else if (arg != null && arg.startsWith("LOG_LEVEL=")) {
					String[] argSplit = arg.split("=");
					if (argSplit.length > 1) {
						String level = argSplit[1];
						try {
							ServerLogger.setLevel(Logger.LogLevel.valueOf(level));
						} catch (IllegalArgumentException e) {
							ServerLogger.logError("Unknown log level : " + level);
						}
					}
				}
			}

			// Reset so that a start after shutdown does not inherit the stopped state or the old
			// connection count.
			shuttingDown = false;
			paused = false;
			connectionCount = 0;

			serverThread = new Thread(threadGroup, new ServerTask(2), "ServerAdminListenerThread");
			serverThread.start();
			// Set once the admin listener thread is running, before the in-game listener and the
			// cleaner start.
			initialized = true;
			Thread inG = new Thread(threadGroup, new ServerTask(3), "ServerInGameListenerThread");
			inG.start();

			if (cleanerEnabled) {
				Thread astg = new Thread(threadGroup, new ServerTask(1), "AdminCleaner");
				astg.start();
			}

		}
	}

	public static synchronized void resume() {
		paused = false;
	}

	public static synchronized void shutdown() {
		// Calls after the first one return at once.
		if (!isShuttingDown()) {
			shuttingDown = true;
			paused = false;
			try {
				if (adminListener != null) {
					adminListener.close();
				}
			} catch (IOException e1) {
				ServerLogger.logErrorWithException("", e1);
			}

			try {
				if (inGameListener != null) {
					inGameListener.close();
				}
			} catch (IOException e1) {
				ServerLogger.logErrorWithException("", e1);
			}

			try {
				// The field is cleared after closing so the closed socket is not reached through
				// ServerState afterwards.
				if (datagramSocket != null) {
					datagramSocket.close();
					datagramSocket = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Wakes threads blocked in interruptible waits, such as the cleaner's 30-minute sleep.
			threadGroup.interrupt();
		}
	}

	// Other names that callers use for members of this class.
	public static void start(String[] args) {
		start2(args);
	}
}
