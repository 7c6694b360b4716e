package app.bluetooth;

import androidx.media.j_2;

import java.io.BufferedReader;

import network.Connection;
import server.GameList;
import server.SessionRegistry;

/**
 * c() reads through the connection field, which the constructor leaves unset. It must be assigned
 * before use.
 */
public final class FakeBluetoothPlayback extends j_2 {

    public FakeBluetoothConnection connection;

    public FakeBluetoothPlayback(Connection connection, GameList gameList, SessionRegistry sessionRegistry) {
        super(connection, gameList, sessionRegistry);
    }

    @Override
    public BufferedReader a() {
        return null;
    }

    @Override
    public String c() {
        return connection.readResponse();
    }

}
