/*
 * Runs one of two background jobs, chosen by mode. Mode 0 tells the server this player is leaving
 * a game. It then clears the finished game on the manager, even if the reply failed or there was
 * no socket. Any other mode treats the weak reference as an in-game thread and lowers this
 * thread's priority. It forwards the payload only when the operation matches the request that
 * thread is waiting for, and otherwise logs a warning.
 */
package app.jallalor.net;

import android.os.Process;
import android.util.Log;

import app.codec.JallalorCodec;
import protocol.RandomProvider;

import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.valtavik.jallalor.online.manager.NetworkIngameThread;

import network.Connection;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class AsyncCommandTask implements Runnable {
   public final int mode;
   public String operation;
   public String payload;
   /**
    * Holds a NetworkAdminManager in mode 0 and a NetworkIngameThread otherwise, and the cast in
    * run follows the mode.
    */
   public WeakReference managerRef;

   public AsyncCommandTask(int mode) {
      this.mode = mode;
   }

   @Override
   public final void run() {
      NetworkAdminManager mgr;
      switch(this.mode) {
      case 0:
         mgr = (NetworkAdminManager)this.managerRef.get();
         if (mgr != null) {
            mgr.sendLine(RandomProvider.buildCommand("disconnectFromGame", this.operation, this.payload));

            try {
               Connection connection = mgr.socket;
               // With a null socket the read is skipped, but the finally block still clears the
               // game.
               if (connection != null) {
                  String response = connection.readLine();
                  if (!JallalorCodec.isSuccess(response)) {
                     Log.e("BelAndrNetAdminManager", "ERROR DISCONNECTING FROM GAME : " + response);
                  }
               }
            } catch (IOException e) {
               Log.e("BelAndrNetAdminManager", "ERROR DISCONNECTING FROM GAME : " + e.getMessage());
            } finally {
               mgr.clearFinishedGame();
            }
         }
         break;
      default:
         String operation = this.operation;
         // Priority 10 is Android's background level, below the default of 0, so this work yields
         // to foreground threads.
         Process.setThreadPriority(10);
         NetworkIngameThread activeIngame = (NetworkIngameThread)this.managerRef.get();
         if (activeIngame != null) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append(">>> Async Send for operation ");
            logMsg.append(operation);
            logMsg.append(" response : ");
            logMsg.append(operation);
            logMsg.append("  Expected  op: ");
            logMsg.append(activeIngame.getPendingRequest());
            System.out.println(logMsg.toString());
            // A response whose operation differs from the pending request is dropped and only
            // logged.
            if (operation.equals(activeIngame.getPendingRequest())) {
               activeIngame.sendMessage(operation, this.payload);
            } else {
               StringBuilder warnMsg = new StringBuilder();
               warnMsg.append("Cannot send Response Operation local : ");
               warnMsg.append(operation);
               warnMsg.append(" Waited : ");
               warnMsg.append(activeIngame.getPendingRequest());
               Log.w("JallalorMultiIngame", warnMsg.toString());
            }
         }
      }

   }
}
