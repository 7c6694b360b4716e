/*
 * Sends one command for a game and applies the server's reply: a seat exchange in mode 0, a chat
 * message in any other mode. Both branches send the four string fields in the order firstArg,
 * secondField, secondArg, thirdArg. Each reads one reply line, reloads the game on success and
 * shows the mapped error on failure. Only the seat exchange shows the sending status first and
 * posts message 2 afterwards.
 */
package app.jallalor.net;

import android.util.Log;

import app.codec.JallalorCodec;
import app.compat.ViewCompatHelper;
import protocol.RandomProvider;

import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.jallalor.base.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class ServerRequestTask implements Runnable {
   public final int mode;
   public String secondArg;
   public String thirdArg;
   /**
    * Held weakly, so once the manager is gone, run does nothing.
    */
   public WeakReference managerRef;
   public String firstArg;
   public String secondField;

   public ServerRequestTask(int mode) {
      this.mode = mode;
   }

   @Override
   public final void run() {
      NetworkAdminManager mgr;
      switch(this.mode) {
      case 0:
         mgr = (NetworkAdminManager)this.managerRef.get();
         if (mgr != null) {
            mgr.sendStatus(R.string.NetworkSendToServer);
            // The wire order differs from the declaration order: secondField is sent second.
            mgr.sendLine(RandomProvider.buildCommand("exchangeSit", this.firstArg, this.secondField, this.secondArg, this.thirdArg));

            String result;
            try {
               result = mgr.socket.readLine();
               if (!JallalorCodec.isSuccess(result)) {
                  Log.e("BelAndrNetAdminManager", "CANNOT EXCHANGE SIT : " + result);
                  mgr.showMessage(mgr.getString(R.string.NetworkCannotChangeSit, mgr.getString(ViewCompatHelper.mapErrorToStringRes(result))));
               } else {
                  mgr.loadGame(result);
               }
            } catch (IOException e) {
               Log.e("BelAndrNetAdminManager", "CANNOT EXCHANGE SIT", e);
            } finally {
               mgr.sendMessageWhat(2);
            }
         }
         break;
      default:
         mgr = (NetworkAdminManager)this.managerRef.get();
         if (mgr != null) {
            mgr.sendLine(RandomProvider.buildCommand("sayMessage", this.firstArg, this.secondField, this.secondArg, this.thirdArg));
            String result;
            try {
               result = mgr.socket.readLine();
               if (!JallalorCodec.isSuccess(result)) {
                  Log.e("BelAndrNetAdminManager", "CANNOT SAY MESSAGE : " + result);
                  mgr.showMessage(mgr.getString(R.string.NetworkCannotSayMessage, mgr.getString(ViewCompatHelper.mapErrorToStringRes(result))));
               } else {
                  mgr.loadGame(result);
               }
            } catch (IOException e) {
               Log.e("BelAndrNetAdminManager", "CANNOT SAY MESSAGE", e);
            }
         }
      }

   }
}
