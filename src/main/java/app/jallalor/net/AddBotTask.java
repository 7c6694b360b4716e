/*
 * Runs off the UI thread to ask the server to add a bot to a seat of a game, then reloads the game
 * from the reply. The caller fills the public fields before running it. The manager is held
 * weakly, so the task does nothing once the manager is gone. The command goes out through the
 * manager's sendLine, and the reply is the next line read from the manager's socket.
 */
package app.jallalor.net;

import android.util.Log;

import app.codec.JallalorCodec;
import app.compat.ViewCompatHelper;
import protocol.RandomProvider;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.jallalor.base.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class AddBotTask implements Runnable {
   public AIConfiguration aiConfig;
   public String botName;
   public WeakReference managerRef;
   public String gameId;
   public String playerId;
   public String seat;

   public AddBotTask() {
   }

   @Override
   public final void run() {
      String bot = this.botName;
      NetworkAdminManager mgr = (NetworkAdminManager)this.managerRef.get();
      if (mgr != null) {
         mgr.sendStatus(R.string.NetworkSendToServer);
         String gameId = this.gameId;
         String playerId = this.playerId;
         String seat = this.seat;
         AIConfiguration configuration = this.aiConfig;
         String configJson;
         // A missing configuration is sent as an empty string, so the command carries the same
         // argument count either way.
         if (configuration != null) {
            configJson = (new Gson()).toJson(configuration);
         } else {
            configJson = "";
         }

         mgr.sendLine(RandomProvider.buildCommand("addBot", gameId, playerId, seat, bot, configJson));

         String result;
         try {
            result = mgr.socket.readLine();
            // On failure the user sees the bot name with the mapped error text. A success reply is
            // handed to loadGame.
            if (!JallalorCodec.isSuccess(result)) {
               Log.e("BelAndrNetAdminManager", "CANNOT ADD BOT : " + result);
               mgr.showMessage(mgr.getString(R.string.NetworkCannotAddBot, bot, mgr.getString(ViewCompatHelper.mapErrorToStringRes(result))));
            } else {
               mgr.loadGame(result);
            }
         } catch (IOException e) {
            Log.e("BelAndrNetAdminManager", "CANNOT ADD BOT ", e);
         } finally {
            // Message 2 is posted whether the reply succeeded, failed or the read threw.
            mgr.sendMessageWhat(2);
         }
      }

   }
}
