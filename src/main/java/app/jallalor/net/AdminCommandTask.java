/*
 * Sends one of two admin commands for a game, chosen by mode: 0 kicks a player and any other value
 * pushes updated rules. Callers set the public fields before running it. payload is cast to String
 * in mode 0 and to NetworkGameRules otherwise, so it must match the mode. Each branch sends one
 * command through the weakly held manager and reads one reply line from its socket. It reloads the
 * game on success, shows the mapped error on failure, and finally posts message 2.
 */
package app.jallalor.net;

import android.util.Log;

import app.codec.JallalorCodec;
import app.compat.ViewCompatHelper;
import protocol.RandomProvider;
import app.util.ActionUtils;

import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.jallalor.base.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;

public final class AdminCommandTask implements Runnable {
   public final int mode;
   public boolean notify;
   /**
    * Typed as Serializable so that one field can carry the argument of either mode; the casts in
    * run pick the type.
    */
   public Serializable payload;
   public WeakReference managerRef;
   public String gameId;
   public String playerName;

   public AdminCommandTask(int mode) {
      this.mode = mode;
   }

   @Override
   public final void run() {
      NetworkAdminManager mgr;
      switch(this.mode) {
      case 0:
         String playerName = this.playerName;
         mgr = (NetworkAdminManager)this.managerRef.get();
         if (mgr != null) {
            mgr.sendStatus(R.string.NetworkSendToServer);
            // notify goes to the server as the text true or false.
            mgr.sendLine(RandomProvider.buildCommand("kickPlayer", this.gameId, (String)this.payload, playerName, Boolean.toString(this.notify)));

            String response;
            try {
               response = mgr.socket.readLine();
               if (!JallalorCodec.isSuccess(response)) {
                  Log.e("BelAndrNetAdminManager", "CANNOT KICK PLAYER : " + response);
                  mgr.showMessage(mgr.getString(R.string.NetworkCannotAddBot, playerName, mgr.getString(ViewCompatHelper.mapErrorToStringRes(response))));
               } else {
                  mgr.loadGame(response);
               }
            } catch (IOException e) {
               Log.e("BelAndrNetAdminManager", "CANNOT KICK PLAYER", e);
            } finally {
               mgr.sendMessageWhat(2);
            }
         }
         break;
      default:
         mgr = (NetworkAdminManager)this.managerRef.get();
         if (mgr != null) {
            mgr.sendStatus(R.string.NetworkSendToServer);
            String response = this.gameId;
            String name = this.playerName;
            NetworkGameRules rules = (NetworkGameRules)this.payload;
            // The rules are serialized with Gson and sent after the player name as the last
            // argument of the command.
            String json = (new Gson()).toJson(rules);
            mgr.sendLine(RandomProvider.buildCommand("updateRules", response, new String[]{name, json}));

            String result;
            try {
               result = mgr.socket.readLine();
               if (!JallalorCodec.isSuccess(result)) {
                  mgr.showMessage(mgr.getString(R.string.NetworkCannotUpdateRules, mgr.getString(ViewCompatHelper.mapErrorToStringRes(result))));
               } else {
                  // With notify set, a rules-updated notice is posted as message 9999 before the
                  // reload. Message 13 follows the reload.
                  if (this.notify) {
                     mgr.sendMessageWithObject(9999, mgr.getString(R.string.OnlineRulesUpdated), 48, 0);
                  }

                  mgr.loadGame(result);
                  mgr.sendMessageWhat(13);
               }
            } catch (IOException e) {
               Log.e("BelAndrNetAdminManager", "CANNOT UPDATE RULES", e);
            } catch (IllegalArgumentException e) {
               Log.e("BelAndrNetAdminManager", "CANNOT UPDATE RULES", e);
               mgr.showMessage(mgr.getString(R.string.NetworkCannotUpdateRules, e.getMessage()));
               Exception error = new Exception("[SILENT] CANNOT UPDATE RULES", e);
               int silentTag = ActionUtils.SILENT_TAG;
               Log.e("Error", error.getMessage(), error);
            } finally {
               // Message 2 is posted on every path once the command has been sent, failures
               // included.
               mgr.sendMessageWhat(2);
            }
         }
      }

   }
}
