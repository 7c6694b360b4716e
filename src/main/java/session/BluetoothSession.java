package session;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

import app.bluetooth.BluetoothConnection;
import network.Connection;
import network.Session;

/**
 * RFCOMM listener of the embedded server on one service UUID; each accepted client becomes a
 * connected BluetoothConnection. secure picks the authenticated (paired) socket kind.
 */
public final class BluetoothSession implements Session {
    public final UUID uuid;
    public final boolean secure;
    public BluetoothServerSocket serverSocket;

    public BluetoothSession(UUID uuid, boolean secure) {
        this.uuid = uuid;
        this.secure = secure;
    }

    @Override
    public synchronized void close() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
        }
    }

    @Override
    public Connection getConnection() throws IOException {
        synchronized (this) {
            if (serverSocket == null) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    throw new IOException("No Bluetooth adapter");
                }
                serverSocket = secure
                        ? adapter.listenUsingRfcommWithServiceRecord("JallalorServer", uuid)
                        : adapter.listenUsingInsecureRfcommWithServiceRecord("JallalorServer", uuid);
            }
        }
        BluetoothSocket socket = serverSocket.accept();
        BluetoothConnection connection = new BluetoothConnection(socket);
        connection.reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        connection.writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
        connection.connected = true;
        return connection;
    }
}
