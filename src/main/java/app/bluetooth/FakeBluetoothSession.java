package app.bluetooth;

import server.AdminLink;

import java.io.BufferedReader;
import java.io.BufferedWriter;

import network.Connection;
import server.GameList;
import server.SessionRegistry;

/**
 * Routes readLine() and sendLine() through the connection field's queues instead of streams. The
 * constructor never sets that field, so it must be assigned before readLine() or sendLine() is
 * called.
 */
public final class FakeBluetoothSession extends AdminLink {

    public FakeBluetoothConnection connection;

    public FakeBluetoothSession(Connection connection, GameList gameList, SessionRegistry sessionRegistry) {
        super(connection, gameList, sessionRegistry);
    }

    @Override
    public BufferedReader getReader() {
        return null;
    }

    @Override
    public BufferedWriter getWriter() {
        return null;
    }

    @Override
    public String readLine() {
        return connection.readResponse();
    }

    @Override
    public void sendLine(String text) {
        connection.send(text);
    }
}
