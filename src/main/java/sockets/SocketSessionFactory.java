package sockets;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import network.Connection;
import network.Session;
import network.SessionFactory;
import network.SocketConnection;

/**
 * TCP listener of the embedded server: each session is a ServerSocket on the given port, and
 * each accepted client becomes a SocketConnection. bindAddress, when set (e.g. the loopback
 * address), is the only interface listened on; null listens on all of them.
 */
public final class SocketSessionFactory implements SessionFactory {

    public static InetAddress bindAddress;

    /**
     * Gives the calling server thread a Looper, so that handlers can be created on it.
     */
    public static void prepare() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    @Override
    public Session openSession(int port) throws IOException {
        final ServerSocket serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(bindAddress, port));
        return new Session() {
            @Override
            public void close() throws IOException {
                serverSocket.close();
            }

            @Override
            public Connection getConnection() throws IOException {
                Socket socket = serverSocket.accept();
                return new SocketConnection(socket, (InetSocketAddress) socket.getRemoteSocketAddress());
            }
        };
    }
}
