package app.bluetooth;

import androidx.media.i_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;

import network.Connection;
import server.GameList;
import server.SessionRegistry;

/**
 * Routes c() and d() through the connection field's queues instead of streams. The constructor
 * never sets that field, so it must be assigned before c() or d() is called.
 */
public final class FakeBluetoothSession extends i_2 {

    public FakeBluetoothConnection connection;

    public FakeBluetoothSession(Connection connection, GameList gameList, SessionRegistry sessionRegistry) {
        super(connection, gameList, sessionRegistry);
    }

    @Override
    public BufferedReader a() {
        return null;
    }

    @Override
    public BufferedWriter b() {
        return null;
    }

    @Override
    public String c() {
        return connection.readResponse();
    }

    @Override
    public void d(String text) {
        connection.send(text);
    }
}
