package app.bluetooth;

import server.GameLink;

import java.io.BufferedReader;

import network.Connection;
import server.GameList;
import server.SessionRegistry;

/**
 * readLine() reads through the connection field, which the constructor leaves unset. It must be
 * assigned before use.
 */
public final class FakeBluetoothPlayback extends GameLink {

    public FakeBluetoothConnection connection;

    public FakeBluetoothPlayback(Connection connection, GameList gameList, SessionRegistry sessionRegistry) {
        super(connection, gameList, sessionRegistry);
    }

    @Override
    public BufferedReader getReader() {
        return null;
    }

    @Override
    public String readLine() {
        return connection.readResponse();
    }

}
