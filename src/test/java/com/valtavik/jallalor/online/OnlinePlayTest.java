package com.valtavik.jallalor.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import app.jallalor.dialog.CreateGameDialog;
import app.jallalor.dialog.OptionsDialog;
import app.jallalor.dialog.WifiServerDialog;
import app.jallalor.net.CreateGameTask;

import com.valtavik.jallalor.model.BotPlayer;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.time.Duration;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import discovery.DiscoveryConstants;
import json.JsonMessage;
import protocol.RandomProvider;
import server.ServerState;
import sockets.SocketSessionFactory;

/**
 * Online play against the app's own embedded server, on the loopback address only.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {

    @Before
    public void loopbackOnly() {
        SocketSessionFactory.bindAddress = InetAddress.getLoopbackAddress();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("playerOnlineName", "Alice")
                .putString("OnlinePlayerId_", "alice-1")
                .putBoolean("showDebugPrefs", true).putBoolean("debugLocalMultiLink", true)
                .putString("debugLocalIP", "127.0.0.1").apply();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1
        shadowOf(context.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
    }

    /** The local-network screen, past its connection-type question (Wi-Fi). */
    static JallalorLocalNetworkActivity localScreen(boolean host) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JallalorLocalNetworkActivity.class)
                .putExtra("localServer", host);
        JallalorLocalNetworkActivity activity = Robolectric.buildActivity(JallalorLocalNetworkActivity.class, intent)
                .setup().get();
        ((OptionsDialog) ShadowDialog.getLatestDialog()).onYesClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void stopServer() throws Exception {
        ServerState.shutdown();
        if (ServerState.serverThread != null) {
            ServerState.serverThread.join(5000);
        }
        for (Object table : ServerState.games.getAllTables()) {
            ServerState.games.finishGame(((GameTable) table).tableName);
        }
    }

    /** Leaves the screen's game: its connection threads are stopped and waited for. */
    static void leave(JallalorInternetActivity activity) throws Exception {
        Thread[] threads = {activity.multiplayerHelper.onlineManager, activity.multiplayerHelper.ingameThread};
        activity.multiplayerHelper.reset();
        for (Thread thread : threads) {
            if (thread != null) {
                thread.interrupt();
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls the main looper until the condition holds, for at most 20 s. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static GameTable serverTable() {
        return ServerState.games.getAllTables().isEmpty() ? null : (GameTable) ServerState.games.getAllTables().get(0);
    }

    /** Creates a table from the screen's manager (unless created already), fills it with bots, starts it. */
    static void createAndStart(JallalorInternetActivity activity, boolean create) throws Exception {
        waitFor("identification", () -> activity.getOnlineManager() != null && activity.getOnlineManager().sessionId != null);
        final NetworkAdminManager manager = activity.getOnlineManager();
        if (create) {
            CreateGameTask task = new CreateGameTask();
            task.managerRef = new WeakReference<>(manager);
            task.gameName = "Table";
            task.gameType = 1;
            manager.execute(task);
        }
        waitFor("table", () -> manager.getCurrentGame() != null && serverTable() != null && serverTable().round > 0);
        for (String side : new String[] {"north", "east", "west"}) {
            activity.sendChatMessage(side, "Bot " + side);
        }
        waitFor("bots", () -> serverTable().countEmptySeats() == 0 && activity.canStartGame());
        activity.startOnlineGame();
        waitFor("start", () -> serverTable().started && manager.getCurrentGame().started);
    }

    @Test
    public void internetLobbyCreatesAndStartsATableWithBotsOnTheEmbeddedServer() throws Exception {
        ServerState.start2(new String[0]);
        JallalorInternetActivity activity = Robolectric.buildActivity(JallalorInternetActivity.class).setup().get();
        createAndStart(activity, true);

        GameTable table = serverTable();
        assertEquals(activity.getOnlinePlayerId(), table.southPlayer.getPlayerId());
        assertTrue(table.northPlayer instanceof BotPlayer && table.eastPlayer instanceof BotPlayer
                && table.westPlayer instanceof BotPlayer);
        leave(activity);
    }

    @Test
    public void localNetworkHostRunsTheEmbeddedServerAndItsTable() throws Exception {
        JallalorLocalNetworkActivity activity = localScreen(true);
        waitFor("create dialog", () -> ShadowDialog.getLatestDialog() instanceof CreateGameDialog);
        CreateGameDialog dialog = (CreateGameDialog) ShadowDialog.getLatestDialog();
        dialog.nameField.setText("Table");
        dialog.onYesClick(null);
        createAndStart(activity, false);

        assertEquals(DiscoveryConstants.LOCAL_PLAYER_ID, serverTable().southPlayer.getPlayerId());
        leave(activity);
    }

    @Test
    public void localNetworkClientJoinsTheHostedTableByItsAddress() throws Exception {
        ServerState.adminListener = null;
        ServerState.start2(new String[0]);
        waitFor("server", () -> ServerState.adminListener != null);
        Socket host = new Socket(InetAddress.getLoopbackAddress(), 44300);
        BufferedReader in = new BufferedReader(new InputStreamReader(host.getInputStream()));
        Writer out = new OutputStreamWriter(host.getOutputStream());
        out.write(RandomProvider.buildMessage("checkVersion", null, "53") + "\r\n"
                + RandomProvider.buildMessage("identifyPlayer", null, "host-1", "Host") + "\r\n");
        out.flush();
        in.readLine();
        String session = new JsonMessage(in.readLine()).getString("SESSION_ID");
        out.write(RandomProvider.buildMessage("createGame", session, "Table", "1", null) + "\r\n");
        out.flush();
        in.readLine();

        JallalorLocalNetworkActivity activity = localScreen(false);
        WifiServerDialog dialog = (WifiServerDialog) activity.currentDialog;
        dialog.ipRadio.setChecked(true);
        dialog.ipField.setText("127.0.0.1");
        dialog.findViewById(com.jallalor.base.R.id.launch).performClick();
        waitFor("join", () -> serverTable().northPlayer != null);

        assertEquals(DiscoveryConstants.LOCAL_PLAYER_ID, serverTable().northPlayer.getPlayerId());
        assertEquals("host-1", serverTable().southPlayer.getPlayerId());
        leave(activity);
        host.close();
    }
}
