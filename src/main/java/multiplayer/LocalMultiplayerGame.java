/*
 * Helper of the local-network screen that adds how to reach the host and whether this device runs
 * the embedded server. Its admin manager is a LocalNetworkManager, put in local mode when
 * localServer is set. Tearing down the network also shuts down the embedded server in that case,
 * so localServer must stay accurate until cleanNetwork runs.
 */
package multiplayer;

import android.bluetooth.BluetoothDevice;

import app.jallalor.net.LocalNetworkManager;

import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;

import server.ServerState;

/**
 * GameHelper of the local-network screen. localServer: this device hosts the embedded server.
 * connectionType: 0 not chosen yet, 1 Bluetooth, 2 Wi-Fi. serverIp / serverDevice: the host to
 * join.
 */
public final class LocalMultiplayerGame extends GameHelper {
    public boolean localServer;
    public int connectionType;
    public String serverIp;
    public BluetoothDevice serverDevice;
    public boolean bluetoothReady;

    public boolean isBluetooth() {
        return connectionType == 1;
    }

    @Override
    public NetworkAdminManager createOnlineManager() {
        JallalorInternetActivity activity = (JallalorInternetActivity) getActivity();
        LocalNetworkManager manager = new LocalNetworkManager(this, activity.getOnlinePlayerId(), playerName);
        // localMode copies localServer at creation time; later changes to localServer do not reach
        // this manager.
        manager.localMode = localServer;
        return manager;
    }

    /** Stops the connections, and the embedded server when this device hosts it. */
    public void cleanNetwork() {
        // reset runs first, so the in-game thread and admin manager are cancelled before the
        // server they talk to is shut down.
        reset();
        if (localServer) {
            ServerState.shutdown();
        }
    }

    /** Ends the hosted or joined game. */
    public void endGame() {
        cleanNetwork();
    }

    /** Stops a running search for a local server. */
    public void stopServerSearch() {
        // Only a LocalNetworkManager has the flag; with any other manager, or none, nothing
        // happens.
        if (onlineManager instanceof LocalNetworkManager) {
            ((LocalNetworkManager) onlineManager).searchCancelled = true;
        }
    }

    // Other names that callers use for members of this class.
    public NetworkAdminManager createConnectionState() {
        return createOnlineManager();
    }
}
