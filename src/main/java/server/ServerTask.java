/*
 * Runs one of four server loops in its own thread, chosen by mode: 0 answers UDP pings, 1
 * periodically cleans idle sessions and expired games, 2 accepts admin connections, and 3 or any
 * other value accepts in-game connections. Each accepting loop stores its listener session in
 * ServerState, hands each accepted connection to a new AdminLink or GameLink thread in the server
 * thread group, and closes the listener when the loop ends. The loops check
 * ServerState.shuttingDown to stop, and shutdown also closes the listeners and interrupts the
 * group.
 */
package server;

import com.valtavik.jallalor.utils.ServerLogger;
import network.Connection;
import sockets.SocketSessionFactory;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

public final class ServerTask implements Runnable {
	public final int mode;

	public ServerTask(int mode) {
		this.mode = mode;
	}
	
	@Override
	public void run() {
		switch (mode) {
		case 0:
			// Every mode first calls prepare when a game manager has been set.
			if (ServerState.getGameManager() != null) {
				SocketSessionFactory.prepare();
			}
			DatagramSocket socket = openSocket();
			// One buffer is reused for every packet, and a packet longer than 1024 bytes is cut to
			// fit.
			byte[] buffer = new byte[1024];
			while (socket != null && !socket.isClosed()) {
				try {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					// Waits up to the socket's receive timeout; a timeout throws, the exception is
					// printed, and the loop tries again.
					socket.receive(packet);
					String string = new String(packet.getData());
					InetAddress inetAddress = packet.getAddress();
					int port = packet.getPort();
					// A packet whose text contains Ping gets a Pong reply sent to its sender's
					// address and port, and the socket is then closed and bound again on the same
					// port.
					if (string.contains("Ping")) {
						byte[] outBuffer = "Pong".getBytes();
						DatagramPacket resp = new DatagramPacket(outBuffer, outBuffer.length, inetAddress, port);
						socket.send(resp);
						socket.close();
						socket = openSocket();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closing the socket once shutdown starts makes the while condition fail on
					// its next check.
					if (socket != null && ServerState.shuttingDown) {
						socket.close();
					}
				}
			}

			break;
		case 1:
			if (ServerState.getGameManager() != null) {
				SocketSessionFactory.prepare();
			}
			try {
				ServerLogger.info("START ADMIN CLEANER");
				// Each pass invalidates stale sessions and removes expired games, then sleeps 30
				// minutes; an interrupt from shutdown ends the sleep and leaves the loop through
				// the catch.
				while (!ServerState.shuttingDown) {
					int count = ServerState.sessions.invalidateIdleSessions();
					ServerLogger.info("Clean " + count + " invalid sessions");
					count = ServerState.games.removeExpired();
					ServerLogger.info("Clean " + count + " invalid games");
					TimeUnit.MINUTES.sleep(30);
				}
			} catch (InterruptedException ex) {
				// Restores the interrupt flag that the sleep cleared.
				Thread.currentThread().interrupt();
			}
			ServerLogger.info("STOP ADMIN CLEANER THREAD");
			break;
		case 2:
			try {
				if (ServerState.getGameManager() != null) {
					SocketSessionFactory.prepare();
				}
				ServerState.adminListener = ServerState.socketFactory.openSession(44300);

				ServerLogger.debug("START ADMIN LISTENER ... (NumConn : " + ServerState.getConnectionCount() + ")");
				// Accepting stops once the shared connection count reaches 1000.
				while (ServerState.adminListener != null && !ServerState.shuttingDown && ServerState.getConnectionCount() < 1000) {
					Connection conn = ServerState.adminListener.getConnection();
					synchronized (ServerState.class) {
						ServerState.connectionCount++;
					}
					// 900000 ms gives each client connection a 15-minute timeout.
					conn.setTimeout(900_000);

					AdminLink clientThread = new AdminLink(conn, ServerState.games, ServerState.sessions);
					Thread tgroup = new Thread(ServerState.threadGroup, clientThread, "ServerAdminClient");
					tgroup.start();
				}

				ServerLogger.debug("STOP ADMIN THREAD");
				if (ServerState.adminListener != null) {
					try {
						ServerState.adminListener.close();
					} catch (Exception e) {
						ServerLogger.logError("Close error: " + e.getMessage());
					}
				}
			} catch (IOException e) {
				ServerLogger.logError("IOException on socket listen: " + e.getMessage());
				e.printStackTrace();
			}

			break;
		case 3:
		default:
			try {
				if (ServerState.getGameManager() != null) {
					SocketSessionFactory.prepare();
				}
				ServerState.inGameListener = ServerState.socketFactory.openSession(40180);
				// A local counter, separate from ServerState.connectionCount, so in-game clients
				// do not count toward the admin limit; after 1000 accepts the loop breaks.
				int numClient = 0;

				ServerLogger.debug("START INGAME LISTENER ... (NumConn : " + numClient + ")");
				while (ServerState.inGameListener != null && !ServerState.shuttingDown) {
					if (numClient < 1000) {
						// Counted before the blocking accept, so the count includes the connection
						// still being waited for.
						numClient++;

						Connection conn = ServerState.inGameListener.getConnection();
						conn.setTimeout(900_000);

						GameLink clientThread = new GameLink(conn, ServerState.games, ServerState.sessions);
						Thread tgroup = new Thread(ServerState.threadGroup, clientThread, "ServerInGameClient");
						tgroup.start();
					} else {
						break;
					}
				}

				ServerLogger.debug("STOP INGAME THREAD");
				if (ServerState.inGameListener != null) {
					try {
						ServerState.inGameListener.close();
					} catch (Exception e) {
						ServerLogger.logError("Close error: " + e.getMessage());
					}
				}
			} catch (IOException e) {
				ServerLogger.logError("IOException on socket listen: " + e);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Binds a UDP socket on port 64100 with a 600000 ms (10-minute) receive timeout and publishes
	 * it in ServerState so shutdown can close it. It returns null when binding fails, which ends
	 * the ping loop.
	 */
	public static DatagramSocket openSocket()  {
		ServerState.datagramSocket = null;
		try {
			DatagramSocket socket = new DatagramSocket(64100);
			socket.setSoTimeout(600000);
			ServerState.datagramSocket = socket;
			return socket;
		} catch (SocketException e) {
			e.printStackTrace();
			return null;
		}
	}
}
