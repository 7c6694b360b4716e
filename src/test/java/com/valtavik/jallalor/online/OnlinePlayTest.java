/*
 * Robolectric tests of online play against the app's embedded server: the Internet and
 * local-network screens create or join a table, fill it with bots, start it and play one round,
 * and raw sockets speak the line protocol directly to check what the server sends. Before each
 * test pointAtLoopback sets the bind address, the debug preferences and a connected Wi-Fi with a
 * loopback DHCP address; after each, the server is shut down and every table on it finished, since
 * ServerState and its games are static and kept from test to test. The helpers run in order:
 * createTable or createWithBots, then start, then playRound, then leave. waitFor is how every test
 * waits, as the server and connection threads run beside the main looper.
 */
package com.valtavik.jallalor.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.codec.JallalorCodec;
import app.compat.ViewCompatHelper;
import app.jallalor.dialog.CreateGameDialog;
import app.jallalor.dialog.OptionsDialog;
import app.jallalor.dialog.WifiServerDialog;
import app.jallalor.net.CreateGameTask;

import com.jallalor.base.R;
import com.valtavik.jallalor.errors.JallalorServerException;
import com.valtavik.jallalor.model.BotPlayer;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.valtavik.jallalor.online.manager.NetworkIngameThread;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.server.jallalor.model.NetworkPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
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
import menu.LayoutAction;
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
        pointAtLoopback();
    }

    /** The server binds loopback only; the debug preferences point the Internet lobby at 127.0.0.1. */
    static void pointAtLoopback() {
        // Set before any server starts, so the embedded server listens on loopback only.
        SocketSessionFactory.bindAddress = InetAddress.getLoopbackAddress();
        Context context = RuntimeEnvironment.getApplication();
        // apply() is enough here: the values are in memory at once for the screens built
        // afterwards.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("playerOnlineName", "Alice")
                .putString("OnlinePlayerId_", "alice-1")
                .putBoolean("showDebugPrefs", true).putBoolean("debugLocalMultiLink", true)
                .putString("debugLocalIP", "127.0.0.1").apply();
        // A connected Wi-Fi network lets the screens that check connectivity go ahead.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1
        // The DHCP address handed to the shadow Wi-Fi manager gives a loopback address to any code
        // that reads the network's address from it.
        shadowOf(context.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
    }

    /** The local-network screen, past its connection-type question (Wi-Fi). */
    static JallalorLocalNetworkActivity localScreen(boolean host) throws Exception {
        // The "localServer" extra selects hosting (true) or joining (false).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JallalorLocalNetworkActivity.class)
                .putExtra("localServer", host);
        JallalorLocalNetworkActivity activity = Robolectric.buildActivity(JallalorLocalNetworkActivity.class, intent)
                .setup().get();
        ((OptionsDialog) ShadowDialog.getLatestDialog()).onYesClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * On the server: a seated player whose game link is not bound yet counts as not connected, and a
     * player moved from south leaves that seat free.
     */
    @Test
    public void serverSeatsAndConnections() {
        NetworkPlayer host = new NetworkPlayer("host-1", "Host");
        GameTable table = ServerState.games.createTable("Table", "Table", "", "1", host);
        // Creating the table seats the host, but without a bound game link no one counts as
        // connected.
        assertEquals(0, ServerState.games.countConnected(table.tableName));
        ServerState.games.seatPlayer(host, table.tableName, "south", "north");
        assertNull(table.southPlayer);
        assertSame(host, table.northPlayer);
    }

    /** A server's refusal, as its reply line, reaches the user as its own message. */
    @Test
    public void aServerErrorShowsItsOwnMessage() {
        // errorResponse encodes exception 206 as a reply line, and mapErrorToStringRes maps that
        // line back; the test expects the invalid-password string.
        assertEquals(R.string.NetworkInvalidPassword,
                ViewCompatHelper.mapErrorToStringRes(JallalorCodec.errorResponse(new JallalorServerException(206))));
    }

    @After
    public void stopServer() throws Exception {
        // Shutdown is followed by a join of at most 5 s, so a stuck thread delays but does not
        // hang the run.
        ServerState.shutdown();
        if (ServerState.serverThread != null) {
            ServerState.serverThread.join(5000);
        }
        // Finishing every table lets the next test's serverTable(), which takes the first table,
        // find its own.
        for (Object table : ServerState.games.getAllTables()) {
            ServerState.games.finishGame(((GameTable) table).tableName);
        }
    }

    /** Leaves the screen's game: its connection threads are stopped and waited for. */
    static void leave(JallalorInternetActivity activity) throws Exception {
        // The threads are taken before reset() so they can still be interrupted and joined
        // whatever reset does to the fields.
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

    /** Polls the main looper until the condition holds, for at most 60 s. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall time; each pass advances the main looper by 100 ms of simulated
        // time and sleeps 50 ms of real time so server and socket threads make progress between
        // checks. A condition that throws fails the test at once.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static GameTable serverTable() {
        // The first table or null; callers check for null before reading from it.
        return ServerState.games.getAllTables().isEmpty() ? null : (GameTable) ServerState.games.getAllTables().get(0);
    }

    /** Creates a classic table from the screen's manager (unless created already) and waits for its lobby. */
    static void createTable(JallalorInternetActivity activity, boolean create) throws Exception {
        // A session id means the screen's manager has been identified by the server.
        waitFor("identification", () -> activity.getOnlineManager() != null && activity.getOnlineManager().sessionId != null);
        final NetworkAdminManager manager = activity.getOnlineManager();
        if (create) {
            CreateGameTask task = new CreateGameTask();
            // The task reaches its manager through a weak reference; type 1 is the classic table
            // the Javadoc names.
            task.managerRef = new WeakReference<>(manager);
            task.gameName = "Table";
            task.gameType = 1;
            manager.execute(task);
        }
        // Waits for both sides: the client's current game and a server table whose round is above
        // 0.
        waitFor("table", () -> manager.getCurrentGame() != null && serverTable() != null && serverTable().round > 0);
    }

    /** Creates a table as createTable does and fills it with bots. */
    static void createWithBots(JallalorInternetActivity activity, boolean create) throws Exception {
        createTable(activity, create);
        for (String side : new String[] {"north", "east", "west"}) {
            // Each seat gets its bot through a chat line naming the seat.
            activity.sendChatMessage(side, "Bot " + side);
        }
        // The seats must all be filled on the server and the screen must allow starting before the
        // test goes on.
        waitFor("bots", () -> serverTable().countEmptySeats() == 0 && activity.canStartGame());
    }

    /** Starts the table from the screen, the bots playing without pauses. */
    static void start(JallalorInternetActivity activity) throws Exception {
        // Zero tempo removes the bots' pauses, so a round plays within waitFor's limit.
        serverTable().rules.setTempoTime(0);
        activity.startOnlineGame();
        waitFor("start", () -> serverTable().started && activity.getOnlineManager().getCurrentGame().started);
    }

    /**
     * Plays the user's seat until the round's score panel shows: takes the turned card, validates the
     * announcements, plays the first card of the hand that is allowed.
     */
    static void playRound(JallalorInternetActivity activity) throws Exception {
        // Each poll answers at most what is pending: a yes button or the announcement validate
        // button on a showing dialog, whichever exists, or a card to play.
        waitFor("the round's score", () -> {
            NetworkIngameThread game = activity.getGameController();
            String asked = game == null ? null : game.getPendingRequest();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (asked != null && dialog != null && dialog.isShowing()
                    && (asked.startsWith("wantTo") || asked.equals("playerAnnounced"))) {
                for (int button : new int[] {R.id.yesButton, R.id.announcementValidateButton}) {
                    if (dialog.findViewById(button) != null) {
                        dialog.findViewById(button).performClick();
                    }
                }
            } else if ("playCard".equals(asked)) {
                ViewGroup hand = activity.findViewById(R.id.SouthPlayerPlayingZone);
                // Clicks visible cards from the first on; a card that disappears after its click
                // was played, so the loop stops there.
                for (int i = 0; i < hand.getChildCount(); i++) {
                    View card = hand.getChildAt(i);
                    if (card instanceof CardView && card.getVisibility() == View.VISIBLE) {
                        card.performClick();
                        if (card.getVisibility() != View.VISIBLE) {
                            break;
                        }
                    }
                }
            }
            // Done once a round is recorded and the score view shows; the assert then requires
            // exactly one round.
            return game != null && !game.pointManager.getRounds().isEmpty()
                    && activity.findViewById(R.id.scoreView).getVisibility() == View.VISIBLE;
        });
        assertEquals("one round scored", 1, activity.getGameController().pointManager.getRounds().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured with real fonts
    public void internetTableWithBotsIsCreatedStartedAndARoundPlayed() throws Exception {
        // start2 with no arguments starts the embedded server in the test's process.
        ServerState.start2(new String[0]);
        JallalorInternetActivity activity = Robolectric.buildActivity(JallalorInternetActivity.class).setup().get();
        createWithBots(activity, true);
        // East's box is checked only once the screen has taken the bots' ready state.
        waitFor("ready boxes", () -> ((CheckBox) activity.findViewById(R.id.eastReady)).isChecked());
        for (int box : new int[] {R.id.northReady, R.id.eastReady, R.id.westReady}) {
            // drawn checked, not left at the start of its check animation
            assertFalse(((CheckBox) activity.findViewById(box)).getButtonDrawable().getCurrent() instanceof AnimatedVectorDrawable);
        }
        // Kicking empties east on the server and must clear its ready flag there and its box on
        // screen.
        activity.findViewById(R.id.kickEast).performClick();
        waitFor("kick", () -> serverTable().eastPlayer == null && !((CheckBox) activity.findViewById(R.id.eastReady)).isChecked());
        assertFalse("a kicked seat is not ready", serverTable().eastReady);
        // A new bot on east must be ready again before the table can start.
        activity.sendChatMessage("east", "Bot east");
        waitFor("bot again", () -> serverTable().eastReady && activity.canStartGame());
        start(activity);
        playRound(activity);

        GameTable table = serverTable();
        // The user holds south, with bots on the other three seats.
        assertEquals(activity.getOnlinePlayerId(), table.southPlayer.getPlayerId());
        assertTrue(table.northPlayer instanceof BotPlayer && table.eastPlayer instanceof BotPlayer
                && table.westPlayer instanceof BotPlayer);
        // Hit rectangles are compared; native graphics mode makes the text sizes those of real
        // fonts.
        Rect name = new Rect();
        Rect taker = new Rect();
        activity.findViewById(R.id.cardsEastName).getHitRect(name);
        activity.findViewById(R.id.takerEast).getHitRect(taker);
        assertFalse("the taker mark leaves the seat's name readable", Rect.intersects(name, taker));
        leave(activity);
    }

    /**
     * In a classic table's lobby each rule row edits its own rule, and the rules set as default are
     * the ones the next table starts from.
     */
    @Test
    public void lobbyRulesAreEditedAndSetAsDefault() throws Exception {
        ServerState.start2(new String[0]);
        JallalorInternetActivity activity = Robolectric.buildActivity(JallalorInternetActivity.class).setup().get();
        createTable(activity, true);
        // The rule rows exist only once the lobby's rules form has been built.
        waitFor("the rules form", () -> activity.findViewById(R.id.reportAnnouncesOnLitigious) != null);
        // Recorded before the clicks, as this rule's row is not one of those clicked and must not
        // change.
        boolean afterNoTrumps = activity.rulesDetail.currentRules.isAllTrumpsAfterNoTrumps();
        for (int row : new int[] {R.id.reportAnnouncesOnLitigious, R.id.forcePiss, R.id.forcedThirdTurn}) {
            activity.findViewById(row).performClick();
        }
        NetworkGameRules edited = activity.rulesDetail.currentRules;
        // The clicked row's checkbox and the edited rules must agree.
        assertEquals(((CheckBox) activity.findViewById(R.id.reportAnnouncesOnLitigious)).isChecked(),
                edited.isReportAnnouncesOnLitigious());
        assertEquals(afterNoTrumps, edited.isAllTrumpsAfterNoTrumps());
        // The menu action run with 1 is what the test relies on to save the current rules as
        // default.
        new LayoutAction(activity, 1).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Rules built for the next type-1 table must carry the saved values, compared field by
        // field.
        NetworkGameRules next = activity.createDefaultRules(1);
        assertEquals(edited.isForceToPlayTrumpOnOpponentMasterTrump(), next.isForceToPlayTrumpOnOpponentMasterTrump());
        assertEquals(edited.isForceToOvertakeOppponentTrumpOnCut(), next.isForceToOvertakeOppponentTrumpOnCut());
        assertEquals(edited.isShouldForceThirdTurn(), next.isShouldForceThirdTurn());
        assertEquals(edited.isCountAllTrumpsUsualPoints(), next.isCountAllTrumpsUsualPoints());
        assertEquals(edited.isShuffleCards(), next.isShuffleCards());
        leave(activity);
    }

    @Test
    public void localNetworkHostRunsTheEmbeddedServerAndItsTable() throws Exception {
        JallalorLocalNetworkActivity activity = localScreen(true);
        // The host screen opens its create dialog once its embedded server is reachable.
        waitFor("create dialog", () -> ShadowDialog.getLatestDialog() instanceof CreateGameDialog);
        CreateGameDialog dialog = (CreateGameDialog) ShadowDialog.getLatestDialog();
        dialog.nameField.setText("Table");
        dialog.onYesClick(null);
        // The table was created by the dialog, so createWithBots only waits for it and adds bots.
        createWithBots(activity, false);
        start(activity);
        playRound(activity);

        assertEquals(DiscoveryConstants.LOCAL_PLAYER_ID, serverTable().southPlayer.getPlayerId());
        leave(activity);
    }

    /** A host on a raw socket: the embedded server started, the host identified, a table created. */
    private static final class RawHost {
        final Socket socket;
        final BufferedReader in;
        final Writer out;
        final String session;

        RawHost() throws Exception {
            // Cleared before starting, so the wait below sees the listener of this start.
            ServerState.adminListener = null;
            ServerState.start2(new String[0]);
            waitFor("server", () -> ServerState.adminListener != null);
            // Fixed port 44300 on loopback is the one the raw host connects to.
            socket = new Socket(InetAddress.getLoopbackAddress(), 44300);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out = new OutputStreamWriter(socket.getOutputStream());
            // Both lines go at once, each ending in CRLF; the server answers each with one line.
            out.write(RandomProvider.buildMessage("checkVersion", null, "53") + "\r\n"
                    + RandomProvider.buildMessage("identifyPlayer", null, "host-1", "Host") + "\r\n");
            out.flush();
            // The checkVersion reply is skipped; the identifyPlayer reply carries the session id.
            in.readLine();
            session = new JsonMessage(in.readLine()).getString("SESSION_ID");
            out.write(RandomProvider.buildMessage("createGame", session, "Table", "1", null) + "\r\n");
            out.flush();
            // The createGame reply is read and dropped; serverTable() then finds the new table.
            in.readLine();
        }
    }

    @Test
    public void theServerSendsItsRulesOnceAndBiddingFollowsTheDeal() throws Exception {
        RawHost admin = new RawHost();
        BufferedReader in = admin.in;
        Writer out = admin.out;
        String session = admin.session;
        String table = serverTable().tableName;
        serverTable().rules.setTempoTime(0);
        for (String side : new String[] {"north", "east", "west"}) {
            out.write(RandomProvider.buildMessage("addBot", session, table, side, "Bot " + side, "") + "\r\n");
        }
        out.write(RandomProvider.buildMessage("startGame", session, table) + "\r\n");
        out.flush();
        // Four reply lines, one for each addBot and the startGame.
        for (int i = 0; i < 4; i++) {
            in.readLine();
        }
        // A second socket, on port 40180, carries the game link; bindGame ties it to the host's
        // session and table.
        Socket game = new Socket(InetAddress.getLoopbackAddress(), 40180);
        BufferedReader gameIn = new BufferedReader(new InputStreamReader(game.getInputStream()));
        Writer gameOut = new OutputStreamWriter(game.getOutputStream());
        gameOut.write(RandomProvider.buildMessage("bindGame", session, "host-1", table) + "\r\n");
        gameOut.flush();
        int rules = 0;
        // Each message's OPERATION is acknowledged as "operation##OK" until the deal arrives,
        // counting the gameCreated messages on the way.
        for (String operation = ""; !"givingCards".equals(operation); ) {
            operation = new JsonMessage(gameIn.readLine()).getString("OPERATION");
            rules += "gameCreated".equals(operation) ? 1 : 0;
            gameOut.write(operation + "##OK\r\n");
            gameOut.flush();
        }
        assertEquals("gameCreated", 1, rules);
        // no end-of-round wait (10 s here) after a deal: the take comes at once
        game.setSoTimeout(5000);
        // Reads and acknowledges until a wantTo request or trumpSelected arrives.
        for (String operation = ""; !operation.startsWith("wantTo") && !"trumpSelected".equals(operation); ) {
            operation = new JsonMessage(gameIn.readLine()).getString("OPERATION");
            gameOut.write(operation + "##OK\r\n");
            gameOut.flush();
        }
        game.close();
        admin.socket.close();
    }

    @Test
    public void localNetworkClientJoinsTheHostedTableByItsAddress() throws Exception {
        RawHost host = new RawHost();
        BufferedReader in = host.in;
        Writer out = host.out;
        String session = host.session;

        JallalorLocalNetworkActivity activity = localScreen(false);
        // Joining opens the server-address dialog; the address is typed by hand instead of found
        // on the network.
        WifiServerDialog dialog = (WifiServerDialog) activity.currentDialog;
        dialog.ipRadio.setChecked(true);
        dialog.ipField.setText("127.0.0.1");
        dialog.findViewById(com.jallalor.base.R.id.launch).performClick();
        // Joining seats the local player north, beside the raw host in south.
        waitFor("join", () -> serverTable().northPlayer != null && activity.findViewById(R.id.northReady) != null);
        assertEquals(DiscoveryConstants.LOCAL_PLAYER_ID, serverTable().northPlayer.getPlayerId());
        assertEquals("host-1", serverTable().southPlayer.getPlayerId());

        // The host's chat line goes to all seats; its own reply line is read and dropped.
        out.write(RandomProvider.buildMessage("sayMessage", session, serverTable().tableName, "Salut Dominique", "all") + "\r\n");
        out.flush();
        in.readLine();
        // the joiner's next reply (here: its ready box) carries the host's line
        activity.findViewById(R.id.northReady).performClick();
        // The popup's second child holds the text of the chat line received.
        waitFor("the host's line", () -> activity.popupWindow != null && activity.popupWindow.isShowing()
                && "Salut Dominique".contentEquals(((TextView) ((ViewGroup) activity.popupWindow.getContentView()).getChildAt(1)).getText()));
        leave(activity);
        host.socket.close();
    }
}
