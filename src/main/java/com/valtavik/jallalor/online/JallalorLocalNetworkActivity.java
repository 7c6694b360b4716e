/*
 * Runs multiplayer games over a local Wi-Fi network or Bluetooth, either hosting an in-app server
 * or joining one, by overriding the connection and UI hooks of the internet activity. The fragment
 * in multiplayerHelper, cast to LocalMultiplayerGame, holds the mode state that nearly every
 * method reads: localServer, isBluetooth(), connectionType, serverIp and serverDevice. connect()
 * chooses between the options dialog, a permission prompt, server mode, or a Wi-Fi or Bluetooth
 * lookup dialog; startServerMode() installs the socket factory in ServerState and waits for
 * Bluetooth discoverability before calling the parent's connect. Permission and activity results
 * either resume the waiting step or finish the activity, and onDismiss/onDestroy undo the receiver
 * and discovery that the Bluetooth dialog started.
 */
package com.valtavik.jallalor.online;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.bluetooth.BluetoothConnection;
import app.bluetooth.BluetoothConnectionFactory;
import app.bluetooth.FakeBluetoothConnection;
import app.bluetooth.FakeBluetoothPlayback;
import app.bluetooth.FakeBluetoothSession;

import app.jallalor.platform.OptionsUtils;

import app.codec.JallalorCodec;

import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.jallalor.base.R;

import app.jallalor.dialog.BluetoothServerDialog;
import app.jallalor.dialog.NetworkDialogListener;
import app.jallalor.dialog.OptionsDialog;
import app.jallalor.dialog.WifiServerDialog;

import discovery.DiscoveryConstants;
import discovery.DiscoveryReceiver;
import workers.ServerLookupThread;

import app.jallalor.net.LocalNetworkManager;

import multiplayer.GameHelper;
import multiplayer.LocalMultiplayerGame;

import network.Connection;

import app.util.ActionUtils;
import app.util.DialogTheme;

import app.jallalor.util.JallalorUtils;

import server.ServerState;

import sockets.SocketSessionFactory;

import tasks.TaskRunner;


import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

/**
 * Registers as an OnDismissListener so that closing a tracked lookup dialog clears currentDialog
 * and stops any Bluetooth discovery it started.
 */
public class JallalorLocalNetworkActivity extends JallalorInternetActivity
        implements OnDismissListener {

    /**
     * Request codes used to route results to onActivityResult and onRequestPermissionsResult; each
     * of the four values must stay distinct from the others.
     */
    private static final int DISCOVERABLE_RESULT = 1001;
    private static final int ENABLE_BLUETOOTH_RESULT = 1002;
    private static final int PERMISSION_BLUETOOTH_RESULT = 1003;
    private static final int PERMISSION_BLUETOOTH_SCAN_RESULT = 1004;

    /**
     * Set only when the discoverable prompt returns anything other than RESULT_CANCELED; while it
     * is false, startServerMode does nothing for a Bluetooth host after the first request.
     */
    public boolean discoverableGranted = false;
    /**
     * Ensures the discoverable prompt is launched at most once per activity instance, even if
     * startServerMode is called again.
     */
    public boolean discoverableRequested = false;
    /**
     * Created for each Bluetooth lookup dialog in connect(); its receiving flag tells onDismiss
     * and onDestroy whether it is still registered, so it is not unregistered twice.
     */
    public DiscoveryReceiver discoveryReceiver;
    /**
     * Set by startBluetoothDiscovery so that onDismiss cancels adapter discovery only when it was
     * actually started.
     */
    public boolean discoveryStarted = false;
    /**
     * The Wi-Fi or Bluetooth lookup dialog being shown, or null; it is cast to
     * NetworkDialogListener, so only dialogs implementing that interface may be stored here.
     */
    public Dialog currentDialog;
    /**
     * Interrupted and cleared in onDestroy if it is still alive.
     */
    public ServerLookupThread serverThread;

    @Override
    public final void refreshControls() {
        // While a lookup dialog is open, a control refresh closes that dialog rather than updating
        // the activity's own controls.
        if (currentDialog != null) {
            ((NetworkDialogListener) currentDialog).onClose();
        }
    }

    @Override
    public final void showStatusMessage(int messageId) {
        // Status text goes into the open dialog and stops there; only when there is no dialog does
        // the parent display it.
        if (currentDialog != null) {
            ((NetworkDialogListener) currentDialog).showMessage(getString(messageId));
            return;
        }
        super.showStatusMessage(messageId);
    }

    @Override
    public final Connection createConnection() {
        // When hosting over Bluetooth, no socket is opened: a FakeBluetoothConnection is paired
        // with a FakeBluetoothSession that runs on its own thread against the shared
        // ServerState.games and sessions, and the client end is returned. A joining player instead
        // opens a socket to serverDevice on ALTERNATE_UUID, whereas getServerConnection uses
        // DEFAULT_UUID.
        if (((LocalMultiplayerGame) multiplayerHelper).isBluetooth()) {
            if (((LocalMultiplayerGame) multiplayerHelper).localServer) {
                FakeBluetoothConnection clientConnection = new FakeBluetoothConnection();
                FakeBluetoothSession serverConnection = new FakeBluetoothSession(clientConnection,
                        ServerState.games,
                        ServerState.sessions);
                // The session's connection field is set to the same object that was passed to its
                // constructor, before the thread starts, so the session has it from its first run.
                serverConnection.connection = clientConnection;
                Thread serverConnectionThread = new Thread(serverConnection);
                serverConnectionThread.start();
                return clientConnection;
            } else {
                try {
                    UUID uuid = BluetoothConnectionFactory.ALTERNATE_UUID;
                    Log.d("JallalorInternetActivity", "CONNECT ON : " + uuid);
                    BluetoothSocket socket = JallalorCodec.createBluetoothSocket(
                            ((LocalMultiplayerGame) multiplayerHelper).serverDevice, uuid,
                            getBooleanPreference("bluetoothOldCompatibility", false));
                    return new BluetoothConnection(socket);
                } catch (IOException e) {
                    Log.e("JallalorInternetActivity", "Bluetooth connection error", e);
                }
            }
        }
        // Wi-Fi mode, in either role, uses the parent's connection.
        return super.createConnection();
    }

    @Override
    public final GameHelper findOrCreateHelperFragment() {
        // The fragment is looked up by tag first, so after the activity is recreated the existing
        // LocalMultiplayerGame and its mode state are reused; adding it with container id 0
        // attaches it without a view.
        FragmentManager fm = getSupportFragmentManager();
        LocalMultiplayerGame multiplayerGame = (LocalMultiplayerGame) fm
                .findFragmentByTag("LocalMultiplayerGameHelperFragment");
        if (multiplayerGame == null) {
            multiplayerGame = new LocalMultiplayerGame();
            fm.beginTransaction().add(0, multiplayerGame, "LocalMultiplayerGameHelperFragment").commit();
        }
        return multiplayerGame;
    }

    @Override
    public final NetworkGameRules createDefaultRules(int gameType) {
        // Saved rules for gameType are loaded first, and then the preference values replace the
        // timeouts; a stored tempo of 0 or less falls back to the default, so a stored 0 gives
        // OptionsUtils.defaultTempo(), while the action and end-of-round timeouts default to 10.
        final NetworkGameRules room = new NetworkGameRules();
        JallalorUtils.loadRules(this, gameType, room);
        room.setPlayerActionTimeout(getIntPreference(10, "_defaultPlayerActionTimeout_"));
        int tempo = getIntPreference(OptionsUtils.defaultTempo(), "def_BotTempo__");
        room.setTempoTime(tempo <= 0 ? OptionsUtils.defaultTempo() : tempo);
        room.setEndRoundTimeout(getIntPreference(10, "_scoreTimeout_"));
        return room;
    }

    @Override
    public final void showCreateGameMenu() {
        // Only the host gets the parent's create-game menu; a joining player has the menu view
        // hidden.
        if (((LocalMultiplayerGame) multiplayerHelper).localServer) {
            super.showCreateGameMenu();
        } else {
            app.jallalor.ui2.JallalorUtils.setViewVisibility(findViewById(R.id.createGameMenu), View.GONE);
        }
    }

    @Override
    public final String getNetworkDisabledMessage() {
        if (((LocalMultiplayerGame) multiplayerHelper).isBluetooth()) {
            return getString(R.string.BluetoothNotEnabled);
        }
        return getString(R.string.WifiNotEnabled);
    }

    @Override
    public final GameHelper getHelper() {
        return (LocalMultiplayerGame) multiplayerHelper;
    }

    @Override
    public final NetworkAdminManager getOnlineManager() {
        // The parent's manager is cast to LocalNetworkManager, so a manager of any other type
        // would throw a ClassCastException here.
        return (LocalNetworkManager) super.getOnlineManager();
    }

    @Override
    public final String getServerHost() {
        // The host connects to its own server at "localhost". A client uses serverIp and fills it,
        // when empty, from the "lastLocalServerIp" preference that connectToServer saves; the
        // result can still be an empty string if nothing has been saved.
        if (((LocalMultiplayerGame) multiplayerHelper).localServer) {
            return "localhost";
        }
        if (TaskRunner.isEmpty(
                ((LocalMultiplayerGame) multiplayerHelper).serverIp)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            ((LocalMultiplayerGame) multiplayerHelper).serverIp =
                    prefs.getString("lastLocalServerIp", "");
        }
        return ((LocalMultiplayerGame) multiplayerHelper).serverIp;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Message 101 carries a lookup result: arg1 == 1 asks the open dialog to dismiss itself,
        // and any other value makes it show its not-found state. The message is consumed in both
        // cases, even when no dialog is open.
        if (msg.what == 101) {
            if (msg.arg1 == 1) {
                if (currentDialog != null) {
                    ((NetworkDialogListener) currentDialog).onDismissRequested();
                }
                return true;
            }
            if (currentDialog != null) {
                ((NetworkDialogListener) currentDialog).showNotFound();
            }
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public final void connect() {
        // A connectionType of 0 shows the options dialog and returns, so no permission check or
        // connection happens until the user chooses.
        if (((LocalMultiplayerGame) multiplayerHelper).connectionType == 0) {
            dismissPopup();
            OptionsDialog multiDialog = new OptionsDialog(this,
                    DialogTheme.ThemeHoloTransparent,
                    true, 0);
            multiDialog.ownerRef = new WeakReference<>(this);
            showDialog(multiDialog);
            return;
        }

        // hasNetworkPermission may itself launch a permission or enable prompt, or show a toast,
        // for Bluetooth, so only a Wi-Fi failure shows an error here.
        if (!hasNetworkPermission()) {
            if (!((LocalMultiplayerGame) multiplayerHelper).isBluetooth()) {
                showErrorMessage(getNetworkDisabledMessage());
            }
            return;
        }
        // The host goes straight to server mode; a client opens a lookup dialog, and a second call
        // while a dialog is showing does nothing.
        if (((LocalMultiplayerGame) multiplayerHelper).localServer) {
            startServerMode();
        } else {
            if (isDialogShowing()) {
                return;
            }
            if (((LocalMultiplayerGame) multiplayerHelper).isBluetooth()) {
                // Only bonded devices are listed here; they are copied into an ArrayList so that
                // row positions in the list view index the same devices.
                Set<BluetoothDevice> pairedDevices1 = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>(pairedDevices1);
                BluetoothServerDialog multiDialog = new BluetoothServerDialog(this,
                        DialogTheme.ThemeHoloTransparent);
                multiDialog.setCanceledOnTouchOutside(false);
                multiDialog.activityRef = new WeakReference<>(this);
                // The window attributes are changed in place to fill the screen, and the
                // background is made transparent so that only the dialog layout is visible.
                WindowManager.LayoutParams attributes = multiDialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                multiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                multiDialog.devices = devices;
                // activityRef was set just above, so this is non-null here.
                JallalorLocalNetworkActivity activity = (JallalorLocalNetworkActivity) multiDialog.activityRef.get();
                if (activity != null) {
                    multiDialog.setContentView(R.layout.multi_dialog_bluetoothserverfind);
                    multiDialog.statusText = (TextView) multiDialog.findViewById(R.id.searchServerMessage);
                    ListView deviceList = (ListView) multiDialog.findViewById(R.id.listDevices);
                    // Each row map holds a single "deviceName" key, which SimpleAdapter binds to
                    // R.id.deviceName. Rows are added in the same order as devices, so a clicked
                    // position maps back to a BluetoothDevice.
                    multiDialog.deviceItems = new ArrayList<>();
                    for (BluetoothDevice device : devices) {
                        HashMap<String, String> item = new HashMap<>();
                        item.put("deviceName", device.getName());
                        multiDialog.deviceItems.add(item);
                    }
                    multiDialog.deviceAdapter = new SimpleAdapter(activity, multiDialog.deviceItems,
                            R.layout.multi_dialog_bluetoothdeviceitem, new String[] {"deviceName"},
                            new int[] {R.id.deviceName});
                    deviceList.setAdapter(multiDialog.deviceAdapter);
                    deviceList.setOnItemClickListener(multiDialog);
                    // With no paired devices, the status line shows the empty-list message;
                    // otherwise it is cleared.
                    if (devices.isEmpty()) {
                        multiDialog.statusText.setText(R.string.EmptyDeviceList);
                    } else {
                        multiDialog.statusText.setText("");
                    }
                    ((Button) multiDialog.findViewById(R.id.cancel)).setOnClickListener(multiDialog);
                    multiDialog.actionButton = (Button) multiDialog.findViewById(R.id.launch);
                    multiDialog.actionButton.setOnClickListener(multiDialog);
                }
                // currentDialog is assigned before showing so that onDismiss can match it. The
                // receiver is bound to this dialog, but discovery starts only when startDeviceScan
                // or startBluetoothDiscovery runs.
                currentDialog = multiDialog;
                discoveryReceiver = new DiscoveryReceiver(multiDialog);
                showDialog(multiDialog);
            } else {
                WifiServerDialog multiDialog = new WifiServerDialog(this,
                        DialogTheme.ThemeHoloTransparent);
                multiDialog.setCanceledOnTouchOutside(false);
                multiDialog.activityRef = new WeakReference<>(this);
                WindowManager.LayoutParams attributes = multiDialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                multiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                JallalorLocalNetworkActivity activity = (JallalorLocalNetworkActivity) multiDialog.activityRef.get();
                if (activity != null) {
                    multiDialog.setContentView(R.layout.multi_dialog_localserverfind);
                    RadioButton checkServersButton = (RadioButton) multiDialog.findViewById(R.id.checkServersButton);
                    checkServersButton.setChecked(true);
                    multiDialog.ipRadio = (RadioButton) multiDialog.findViewById(R.id.setIpButton);
                    multiDialog.statusText = (TextView) multiDialog.findViewById(R.id.currentCheckMessage);
                    multiDialog.ipField = (EditText) multiDialog.findViewById(R.id.setIpText);
                    String serverHost = activity.getServerHost();
                    if (TaskRunner.isNotEmpty(serverHost)) {
                        multiDialog.ipField.setText(serverHost);
                    } else {
                        // prefill with the local network prefix
                        String localIp = LocalNetworkManager.getLocalIpAddress(activity);
                        if (TaskRunner.isNotEmpty(localIp)) {
                            multiDialog.ipField.setText(localIp.substring(0, localIp.lastIndexOf(".")));
                        }
                    }
                    ((Button) multiDialog.findViewById(R.id.cancel)).setOnClickListener(multiDialog);
                    multiDialog.actionButton = (Button) multiDialog.findViewById(R.id.launch);
                    multiDialog.actionButton.setOnClickListener(multiDialog);
                    checkServersButton.setOnCheckedChangeListener(multiDialog);
                    multiDialog.ipRadio.setOnCheckedChangeListener(multiDialog);
                }
                currentDialog = multiDialog;
                showDialog(multiDialog);
            }
        }
    }

    @Override
    public final void updateControlStates() {
        // The create and refresh buttons are hidden; each lookup is null-checked because the
        // current layout may not contain them.
        View createGame = findViewById(R.id.createGameButton);
        if (createGame != null) {
            createGame.setVisibility(View.GONE);
        }
        View refresh = findViewById(R.id.refreshConnection);
        if (refresh != null) {
            refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean isLocalNetwork() {
        // This returns true only when hosting and the manager's current game has a description
        // equal to the fixed local player id; every other case returns false.
        if (((LocalMultiplayerGame) multiplayerHelper).localServer) {
            // just on local mode
            LocalNetworkManager manager = (LocalNetworkManager) super.getOnlineManager();
            if (manager != null) {
                GameTable currentGame = manager.getCurrentGame();
                if (currentGame != null) {
                    return getOnlinePlayerId().equals(currentGame.description);
                }
            }
        }
        return false;
    }

    @Override
    public final void refreshPlayers() {
        // Network state is cleaned after the parent's refresh, and any failure is only logged; the
        // activity finishes in every case, including after an exception.
        try {
            super.refreshPlayers();
            ((LocalMultiplayerGame) multiplayerHelper).cleanNetwork();
        } catch (Exception e) {
            Log.e("JallalorInternetActivity", "Cannot clean network", e);
        }
        finish();
    }

    @Override
    public final Connection getServerConnection() {
        // This mirrors createConnection: a Bluetooth host gets a FakeBluetoothPlayback on its own
        // thread instead of a session, and a client connects on DEFAULT_UUID rather than
        // ALTERNATE_UUID.
        if (((LocalMultiplayerGame) multiplayerHelper).isBluetooth()) {
            if (((LocalMultiplayerGame) multiplayerHelper).localServer) {
                FakeBluetoothConnection serverConnection = new FakeBluetoothConnection();
                FakeBluetoothPlayback serverSession = new FakeBluetoothPlayback(serverConnection,
                        ServerState.games, ServerState.sessions);
                serverSession.connection = serverConnection;
                Thread thread = new Thread(serverSession);
                thread.start();
                return serverConnection;
            } else {
                try {
                    UUID uuid = BluetoothConnectionFactory.DEFAULT_UUID;
                    Log.d("JallalorInternetActivity", "CONNECT ON : " + uuid);
                    BluetoothSocket socket = JallalorCodec.createBluetoothSocket(
                            ((LocalMultiplayerGame) multiplayerHelper).serverDevice, uuid,
                            getBooleanPreference("bluetoothOldCompatibility", false));
                    return new BluetoothConnection(socket);
                } catch (IOException e) {
                    Log.e("JallalorInternetActivity", "Bluetooth connection error", e);
                }
            }
        }
        return super.getServerConnection();
    }

    public final void startServerMode() {
        if (((LocalMultiplayerGame) multiplayerHelper).isBluetooth()) {
            // ServerState.socketFactory is replaced on every call, before the discoverability
            // check; the Bluetooth factory's secure flag copies the "bluetoothOldCompatibility"
            // preference.
            boolean bluetoothCompat = getBooleanPreference("bluetoothOldCompatibility", false);
            BluetoothConnectionFactory factory = new BluetoothConnectionFactory();
            factory.secure = bluetoothCompat;
            ServerState.socketFactory = factory;
        } else {
            ServerState.socketFactory = new SocketSessionFactory();
        }
        // There are three outcomes: the first call as a Bluetooth host asks for discoverability
        // for 60 seconds; later calls before the grant do nothing; otherwise the parent's connect
        // runs. The grant only sets discoverableGranted, so connecting happens on the next call to
        // startServerMode.
        if (((LocalMultiplayerGame) multiplayerHelper).isBluetooth() && ((LocalMultiplayerGame) multiplayerHelper).localServer
                && !discoverableRequested) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            int duration = 60;
            discoverableIntent.putExtra(
                    BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration);
            discoverableRequested = true;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            ((LocalMultiplayerGame) multiplayerHelper).serverDevice = adapter.getRemoteDevice(adapter.getAddress());
            startActivityForResult(discoverableIntent, DISCOVERABLE_RESULT);
        } else if (((LocalMultiplayerGame) multiplayerHelper).isBluetooth() && ((LocalMultiplayerGame) multiplayerHelper).localServer
                && !discoverableGranted) {
            // wait until the device is discoverable
        } else {
            super.connect();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the discoverable, enable or permission prompt finishes the activity. Success
        // sets discoverableGranted or the helper's bluetoothReady flag, and the parent always
        // receives the result afterwards.
        if (requestCode == DISCOVERABLE_RESULT) {
            if (resultCode != RESULT_CANCELED) {
                discoverableGranted = true;
            } else {
                finish();
            }
        } else if (requestCode == ENABLE_BLUETOOTH_RESULT) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                ((LocalMultiplayerGame) multiplayerHelper).bluetoothReady = true;
            }
        } else if (requestCode == PERMISSION_BLUETOOTH_RESULT) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                ((LocalMultiplayerGame) multiplayerHelper).bluetoothReady = true;
            }
        } else if (requestCode == PERMISSION_BLUETOOTH_SCAN_RESULT) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
            startDeviceScan();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, and an empty array, as returned for an interrupted
        // request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // A denied connect permission finishes the activity; a granted one marks Bluetooth ready.
        // A granted scan permission re-enters startDeviceScan, which now finds the permission and
        // starts discovery.
        if (requestCode == PERMISSION_BLUETOOTH_RESULT) {
            if (!granted) {
                finish();
            } else {
                ((LocalMultiplayerGame) multiplayerHelper).bluetoothReady = true;
            }
        } else if (requestCode == PERMISSION_BLUETOOTH_SCAN_RESULT) {
            if (!granted) {
                finish();
            } else {
                startDeviceScan();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // localServer is false when the intent has no extras or does not have the "localServer"
        // key.
        Bundle extra = getIntent().getExtras();
        ((LocalMultiplayerGame) multiplayerHelper).localServer = extra != null && extra.getBoolean("localServer");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A server thread that is still running is interrupted and its reference dropped when the
        // activity goes away.
        if (serverThread != null && serverThread.isAlive()) {
            serverThread.interrupt();
            serverThread = null;
        }

        try {
            // The receiver is unregistered only while it is still registered. Any exception is
            // wrapped with a "[SILENT]" message and logged rather than rethrown, so destruction
            // continues.
            if (discoveryReceiver != null && discoveryReceiver.receiving) {
                unregisterReceiver(discoveryReceiver);
                discoveryReceiver = null;
            }
        } catch (Exception e) {
            Throwable throwable = new Exception("[SILENT] CANNOT unregister broadcast receiver", e);
            Log.e("Error", throwable.getMessage(), throwable);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only the tracked dialog is handled; a dismissed Bluetooth dialog also stops discovery
        // and unregisters the receiver, keeping the object but setting receiving to false so
        // onDestroy skips it.
        if (currentDialog == dialog) {
            currentDialog = null;
            if (dialog instanceof BluetoothServerDialog) {
                if (discoveryStarted) {
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    discoveryStarted = false;
                }
                if (discoveryReceiver != null && discoveryReceiver.receiving) {
                    unregisterReceiver(discoveryReceiver);
                    discoveryReceiver.receiving = false;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On resume, a host with no dialog showing and no game state reopens the create-game
        // window. If the server is shutting down, the network is cleaned and a fresh connection
        // state is created and started first; errors are only logged.
        if (((LocalMultiplayerGame) this.multiplayerHelper).localServer && (isDialogShowing() ? super.currentDialog : null) == null
                && getGameState() == null) {
            try {
                if (super.getOnlineManager() != null) {
                    if (ServerState.isShuttingDown()) {
                        LocalMultiplayerGame game = (LocalMultiplayerGame) this.multiplayerHelper;
                        game.cleanNetwork();
                        game.onlineManager = game
                                .createConnectionState();
                        ((LocalNetworkManager) super.getOnlineManager()).start();
                    }
                    ((LocalNetworkManager) super.getOnlineManager()).openCreateGameWindow(true);
                }
            } catch (Exception e) {
                Log.e("JallalorInternetActivity", ">>> Cannot open create game window", e);
            }
        }
    }

    @Override
    public final void onGameDetailClosed() {
        if (((LocalMultiplayerGame) multiplayerHelper).localServer) {
            try {
                // When the host closes the game detail view, the shared datagram socket is closed
                // and set to null so that a later use starts without the old socket; failures are
                // printed and ignored.
                DatagramSocket socket = ServerState.datagramSocket;
                if (socket != null) {
                    socket.close();
                    ServerState.datagramSocket = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Earlier network state is discarded and a new connection state is created before pinging the
     * address, with a timeout from "directConnectionTimeout" (default 4000). Only a successful
     * ping stores the address in the helper and the preferences and then enters startServerMode,
     * which reaches the parent's connect in Wi-Fi mode. A failed ping returns false and saves
     * nothing.
     */
    public final boolean connectToServer(String address) {
        LocalMultiplayerGame game = (LocalMultiplayerGame) this.multiplayerHelper;
        game.cleanNetwork();
        game.onlineManager = game
                .createConnectionState();
        if (((LocalNetworkManager) super.getOnlineManager()).pingHost(getIntPreference(4000, "directConnectionTimeout"),
                address)) {
            ((LocalMultiplayerGame) this.multiplayerHelper).serverIp = address;
            savePreference("lastLocalServerIp", address);
            startServerMode();
            return true;
        }
        return false;
    }

    public final LocalNetworkManager getLocalNetworkManager() {
        return (LocalNetworkManager) super.getOnlineManager();
    }

    public final void startBluetoothDiscovery() {
        // The receiver is registered for name-changed and discovery-finished events before
        // discovery starts, so no early event is missed. It requires discoveryReceiver to have
        // been created by connect(), and both flags it sets are later read by onDismiss and
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter(
                BluetoothDevice.ACTION_NAME_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, intentFilter);
        discoveryReceiver.receiving = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.startDiscovery();
        discoveryStarted = true;
    }

    @Override
    public final boolean hasNetworkPermission() {
        // For Bluetooth, a missing adapter or a null adapter address shows a toast and returns
        // false. On Android 12 and later, a missing BLUETOOTH_CONNECT permission is requested,
        // with the answer arriving in onRequestPermissionsResult; earlier versions prompt to
        // enable a disabled adapter, with the answer arriving in onActivityResult. Each prompt
        // returns false for now.
        if (((LocalMultiplayerGame) multiplayerHelper).isBluetooth()) {
            BluetoothAdapter adapter = getSystemService(BluetoothManager.class).getAdapter();
            if (adapter == null) {
                // Device does not support Bluetooth
                Toast.makeText(this, R.string.BluetoothNotSupported, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                int hasPermission = checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[] {Manifest.permission.BLUETOOTH_CONNECT},
                            PERMISSION_BLUETOOTH_RESULT);
                    return false;
                }
                String address = adapter.getAddress();
                if (address == null) {
                    Toast.makeText(this, R.string.NoBluetoothAddress, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                if (!adapter.isEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, ENABLE_BLUETOOTH_RESULT);
                    return false;
                }
                String address = adapter.getAddress();
                if (address == null) {
                    Toast.makeText(this, R.string.NoBluetoothAddress, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        } else {
            // Wi-Fi mode needs only an available network; this method shows no prompt.
            return ActionUtils.isNetworkAvailable(this, false);
        }
    }

    public final void startDeviceScan() {
        // On Android 12 and later, discovery needs BLUETOOTH_SCAN; when it is missing, the
        // permission is requested, and a grant calls this method again from
        // onRequestPermissionsResult. Earlier versions start discovery directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int hasPermission = checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                startBluetoothDiscovery();
            } else {
                requestPermissions(new String[] {Manifest.permission.BLUETOOTH_SCAN},
                        PERMISSION_BLUETOOTH_SCAN_RESULT);
            }
        } else {
            startBluetoothDiscovery();
        }
    }

    @Override
    public final String getOnlinePlayerId() {
        // A fixed id is used for every local player; isLocalNetwork compares the current game's
        // description against it.
        return DiscoveryConstants.LOCAL_PLAYER_ID;
    }

    @Override
    public final String getPlayerName(final Player player) {
        String playerPseudo = player.getName();
        if (isSouthPlayerSeated()) {
            if (((LocalMultiplayerGame) multiplayerHelper).isBluetooth()) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter.isEnabled() && adapter.getName() != null) {
                    playerPseudo += " (" + adapter.getName() + ")";
                }
            } else {
                String address = LocalNetworkManager.getLocalIpAddress(this);
                playerPseudo += " (" + address + ")";
            }
        }
        return playerPseudo;
    }
}
