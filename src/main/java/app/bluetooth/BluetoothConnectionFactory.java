/*
 * Opens a BluetoothSession for a port number, choosing the service UUID from the port and passing
 * the secure flag through unchanged.
 */
package app.bluetooth;

import java.util.UUID;

import network.Session;
import network.SessionFactory;
import session.BluetoothSession;

public final class BluetoothConnectionFactory implements SessionFactory {
    public static final UUID DEFAULT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final UUID ALTERNATE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34F1");

    public boolean secure;

    public BluetoothConnectionFactory() {
    }

    @Override
    public Session openSession(int port) {
        UUID uuid;
        // Only port 44300 selects the alternate UUID; every other port, including 0 or negative
        // values, gets the default.
        if (port == 44300) {
            uuid = ALTERNATE_UUID;
        } else {
            uuid = DEFAULT_UUID;
        }
        return new BluetoothSession(uuid, secure);
    }

}
