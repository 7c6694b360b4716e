/*
 * Runs the admin side of a game on the local network. In local mode this device hosts the server;
 * otherwise it finds and joins a server elsewhere on the LAN. runSession is the entry point.
 * Hosting starts the embedded server and a broadcast listener. Joining tries the saved host
 * directly and falls back to discovery, which uses a UDP broadcast or probes each host of the /24
 * subnet, depending on a preference. Progress goes to the UI as handler messages 96 to 99, and
 * handleMessage turns them into dialog updates or the create-game window.
 */
package app.jallalor.net;

import android.app.Dialog;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.jallalor.dialog.NetworkDialogListener;
import multiplayer.GameHelper;
import multiplayer.LocalMultiplayerGame;
import protocol.RandomProvider;
import tasks.TaskRunner;

import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.jallalor.online.JallalorLocalNetworkActivity;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.jallalor.base.R;

import server.ServerState;
import server.ServerTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

public final class LocalNetworkManager extends NetworkAdminManager {
   /**
    * True when this device hosts the server. It switches list refreshes, reconnects, clean-up and
    * session setup to the hosting paths.
    */
   public boolean localMode;
   /**
    * Reset by discoverServer before each scan. The probe loop stops before its next host once this
    * turns true.
    */
   public boolean searchCancelled;
   /**
    * Sent as the object of message 97 when discovery ends, and handleMessage compares it with the
    * screen's server host.
    */
   public String serverIp;
   /**
    * Read once at the start of runSession. When true, hosting skips the broadcast listener and
    * joining skips the host lookup.
    */
   public boolean connecting2;
   /**
    * Keeps repeated game-list fetches in local mode from scheduling the create-game window more
    * than once. runSession, updatePlayerList and reconnect clear it.
    */
   public boolean pendingStart;

   public LocalNetworkManager(GameHelper helper, String first, String second) {
      super(helper, first, second);
   }

   /**
    * Returns true when a TCP connection to port 44300 on host succeeds within timeout
    * milliseconds, and sends a stop command over it first. A connect failure returns false, and
    * the socket is closed in every case.
    */
   public final boolean pingHost(int timeout, String host) {
      InetSocketAddress serverAddress = new InetSocketAddress(host, 44300);
      Socket socket = new Socket();

      try {
         socket.connect(serverAddress, timeout);
         if (!socket.isConnected()) {
            return false;
         }

         try {
            // The command ends with CR LF so that it arrives as one text line.
            socket.getOutputStream().write((RandomProvider.buildCommand("stop", "") + "\r\n").getBytes());
         } catch (Exception e) {
            // a reachable server is enough, a failed write is ignored
         }

         return true;
      } catch (IOException e) {
         return false;
      } finally {
         try {
            socket.close();
         } catch (Exception e) {
         }
      }
   }

   /**
    * Returns the address of a server that answered, an empty string when none answers or the
    * broadcast fails, and null when there is no activity. Preference localServerSearchType 0
    * selects the UDP broadcast; any other value probes the hosts one by one.
    */
   public final String scanForServer(String host) {
      if ((JallalorLocalNetworkActivity)this.getInternetActivity() == null) {
         return null;
      } else if (((JallalorLocalNetworkActivity)this.getInternetActivity()).getIntPreference(0, "localServerSearchType") == 0) {
         try {
            this.sendMessageWithObject(96, "", R.string.NetworkLookForLocalServerBroadcast, 0);
            return this.receiveBroadcastReply().getAddress().getHostAddress();
         } catch (Exception e) {
            return "";
         }
      } else {
         // probe every host of the local network until one answers
         int i = 1;

         // host holds the first three octets, so for a prefix a.b.c the loop tries a.b.c.1 through
         // a.b.c.254. Each connect uses the searchServerConnectionTimeout preference as its
         // timeout, 1000 ms by default.
         while (i < 255 && !searchCancelled) {
            String testHost = host + "." + i;
            boolean isServer = false;

            try {
               // Each host is reported to the status dialog as message 96 before it is probed.
               this.sendMessageWithObject(96, testHost, R.string.NetworkLookForLocalServer, 0);
               isServer = this.pingHost(((JallalorLocalNetworkActivity)this.getInternetActivity()).getIntPreference(1000, "searchServerConnectionTimeout"), testHost);
            } catch (Exception e) {
               e.printStackTrace();
            }

            if (isServer) {
               return testHost;
            }

            ++i;
         }

         return "";
      }
   }

   /**
    * Searches the device's Wi-Fi subnet for a server. When one is found, its address is stored in
    * the multiplayer helper and in the lastLocalServerIp preference. Returns the found address, or
    * an empty string when no server answers or an exception is thrown.
    */
   public final String discoverServer() {
      String ip = null;

      try {
         String localIp = getLocalIpAddress((JallalorLocalNetworkActivity)this.getInternetActivity());
         // Dropping the last octet leaves the prefix that scanForServer appends host numbers to.
         localIp = localIp.substring(0, localIp.lastIndexOf("."));
         searchCancelled = false;
         ip = this.scanForServer(localIp);
         if (TaskRunner.isNotEmpty(ip)) {
            JallalorLocalNetworkActivity act = (JallalorLocalNetworkActivity)this.getInternetActivity();
            ((LocalMultiplayerGame)act.multiplayerHelper).serverIp = ip;
            act.saveStringPreference("lastLocalServerIp", ip);
         }
      } catch (Exception e) {
         Log.e("LocalNetManager", "Cannot retrieve ip address.");
         return "";
      } finally {
         // Message 97 is posted on every path, success included, and handleMessage decides whether
         // to show not-found.
         this.sendMessageObject(97, this.serverIp);
      }

      return ip;
   }

   /**
    * Formats the Wi-Fi DHCP address as dotted text. The lowest byte of the int is printed first,
    * so the value 0x04030201 becomes 1.2.3.4.
    */
   public static String getLocalIpAddress(JallalorLocalNetworkActivity activity) {
      WifiManager wifiManager = (WifiManager)activity.getApplicationContext().getSystemService("wifi");
      DhcpInfo wifiInfo = wifiManager.getDhcpInfo();
      int ip = wifiInfo.ipAddress;
      String ipString = (ip & 255) + "." + (ip >> 8 & 255) + "." + (ip >> 16 & 255) + "." + (ip >> 24 & 255);
      return ipString;
   }

   /**
    * Sends a Ping datagram to the subnet broadcast address on port 64100, from a socket bound to
    * that same port. Returns the first reply that does not come from this device. A receive that
    * waits longer than 10 seconds throws, which scanForServer turns into an empty result. The
    * socket is closed on every path.
    */
   public final DatagramPacket receiveBroadcastReply() throws IOException {
      DatagramSocket broadcastSocket = new DatagramSocket(64100);
      broadcastSocket.setBroadcast(true);

      try {
         InetAddress broadcastAddress = null;
         InetAddress localAddress;
         try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            localAddress = null;
            while (interfaces.hasMoreElements()) {
               NetworkInterface networkInterface = interfaces.nextElement();
               Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();

               while (addresses.hasMoreElements()) {
                  InetAddress inetAddress = addresses.nextElement();
                  // Keeps the last non-loopback address whose interface name contains wlan0 or
                  // eth0. If none matches, localAddress stays null.
                  if (!inetAddress.isLoopbackAddress()
                        && (networkInterface.getDisplayName().contains("wlan0") || networkInterface.getDisplayName().contains("eth0"))) {
                     localAddress = inetAddress;
                  }
               }
            }
         } catch (SocketException e) {
            Log.e("LocalNetManager", e.toString());
            localAddress = null;
         }

         try {
            Iterator<InterfaceAddress> iterator = NetworkInterface.getByInetAddress(localAddress).getInterfaceAddresses().iterator();

            InetAddress iAddr = null;
            // When the interface has several addresses, the broadcast address of the last one is
            // used.
            while (iterator.hasNext()) {
               iAddr = iterator.next().getBroadcast();
            }

            Log.d("LocalNetManager", "iAddr=" + iAddr);
            broadcastAddress = iAddr;
         } catch (SocketException e) {
            e.printStackTrace();
            Log.d("JallalorMulti", "getBroadcast" + e.getMessage());
         }

         broadcastSocket.send(new DatagramPacket("Ping".getBytes(), 4, broadcastAddress, 64100));
         byte[] buf = new byte[1024];
         DatagramPacket packet = new DatagramPacket(buf, 1024);
         broadcastSocket.setSoTimeout(10000);
         String localhost = getLocalIpAddress((JallalorLocalNetworkActivity)this.getInternetActivity());
         broadcastSocket.receive(packet);

         // skip the echo of our own broadcast
         while (packet.getAddress().getHostAddress().equals(localhost)) {
            broadcastSocket.receive(packet);
         }

         return packet;
      } finally {
         broadcastSocket.close();
      }
   }

   @Override
   public final AbstractMultiplayerJallalorActivity getActivity() {
      return (JallalorLocalNetworkActivity)this.getInternetActivity();
   }

   @Override
   public final JallalorInternetActivity getInternetActivity() {
      return (JallalorLocalNetworkActivity)super.getInternetActivity();
   }

   @Override
   public final int getRefreshInterval() {
      return 1000;
   }

   @Override
   public final int getWaitInterval() {
      return 5000;
   }

   @Override
   public final boolean handleMessage(Message msg) {
      JallalorLocalNetworkActivity act = (JallalorLocalNetworkActivity)this.getInternetActivity();
      boolean handled = false;
      if (act != null) {
         Dialog dialog;
         switch(msg.what) {
         case 96:
            int messageRes = msg.arg1;
            String status = (String)msg.obj;
            dialog = act.currentDialog;
            if (dialog != null) {
               ((NetworkDialogListener)dialog).setStatus(act.getString(messageRes, status));
            }
            handled = true;
            break;
         case 97:
            // Not-found is shown only when no server host is set or the reported address equals
            // it.
            if (TaskRunner.isEmpty(act.getServerHost()) || act.getServerHost().equals(msg.obj)) {
               dialog = act.currentDialog;
               if (dialog != null) {
                  ((NetworkDialogListener)dialog).showNotFound();
               }
            }
            handled = true;
            break;
         case 98:
            act.handleCreateGame((View)null);
            handled = true;
            break;
         case 99:
            dialog = act.currentDialog;
            if (dialog != null) {
               ((NetworkDialogListener)dialog).onDismissRequested();
            }
            handled = true;
         }
      }

      return handled || super.handleMessage(msg);
   }

   @Override
   public final void updatePlayerList() {
      this.pendingStart = false;
      JallalorLocalNetworkActivity act = (JallalorLocalNetworkActivity)this.getInternetActivity();
      if (act != null) {
         if (this.localMode) {
            ((LocalMultiplayerGame)act.multiplayerHelper).endGame();
            act.finish();
         } else {
            super.updatePlayerList();
            NetworkAdminManager mgr = act.getLocalNetworkManager();
            if (this.getCurrentGame() == null && mgr != null) {
               ArrayList list;
               // The shared list reference is read under the common lock, and the size check then
               // reads getGameList.
               synchronized(NetworkAdminManager.LOCK) {
                  list = gameList;
               }

               if (list != null && ((ArrayList)this.getGameList()).size() == 1) {
                  mgr.joinGame(((GameTable)((ArrayList)this.getGameList()).get(0)).tableName, (String)null);
               }
            }
         }

      }
   }

   @Override
   public final void reconnect() {
      this.pendingStart = false;
      JallalorLocalNetworkActivity act = (JallalorLocalNetworkActivity)this.getInternetActivity();
      if (this.localMode && act != null) {
         ((LocalMultiplayerGame)act.multiplayerHelper).endGame();
         act.finish();
      } else {
         super.reconnect();
      }

   }

   @Override
   public final void clearFinishedGame() {
      if (!this.localMode && (JallalorLocalNetworkActivity)this.getInternetActivity() != null) {
         ((JallalorLocalNetworkActivity)this.getInternetActivity()).finish();
      }

   }

   /**
    * Posts message 98, which opens the create-game window of the hosting screen; delayed waits
    * 500 ms first, as the first game-list fetch does.
    */
   public final void openCreateGameWindow(boolean delayed) {
      Handler handler = this.handler;
      handler.sendMessageDelayed(handler.obtainMessage(98), delayed ? 500L : 0L);
   }

   @Override
   public final boolean fetchGameList(boolean clear) throws IOException {
      if (this.localMode && !this.pendingStart) {
         this.pendingStart = true;
         Handler handler = this.handler;
         if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(98), 500L);
            return true;
         }
      } else if (!this.localMode) {
         return super.fetchGameList(clear);
      }

      return true;
   }

   @Override
   public final boolean runSession(String gameName, String gamePassword) throws IOException, InterruptedException {
      boolean running = this.connecting2;

      try {
         if ((JallalorLocalNetworkActivity)this.getInternetActivity() == null) {
            return false;
         }

         if (this.localMode) {
            // host the game on this device
            ServerState.defaultLimit = 30;
            ServerState.start(new String[0]);
            if (!running) {
               new Thread(ServerState.threadGroup, new ServerTask(0), "UDBBrodcastListener").start();
            }

            Thread.sleep(1000L);
         } else if (!running) {
            this.serverIp = ((JallalorLocalNetworkActivity)this.getInternetActivity()).getServerHost();
            boolean reachable = false;
            if (!TaskRunner.isEmpty(((JallalorLocalNetworkActivity)this.getInternetActivity()).getServerHost())) {
               String server = ((JallalorLocalNetworkActivity)this.getInternetActivity()).getServerHost();
               reachable = this.pingHost(((JallalorLocalNetworkActivity)this.getInternetActivity()).getIntPreference(4000, "directConnectionTimeout"), server);
            }

            // discoverServer runs only when no host is saved or the direct ping fails. An empty
            // result ends the session with false. Otherwise message 99 dismisses the dialog.
            if (!reachable && TaskRunner.isEmpty(this.discoverServer())) {
               return false;
            }

            this.sendMessageWhat(99);
         }

         return super.runSession(gameName, gamePassword);
      } finally {
         // pendingStart is cleared on every exit, including early returns and exceptions.
         this.pendingStart = false;
      }
   }
}
