/*
 * Headless fragment that owns an online screen's network objects so they outlive the activity's
 * recreation. The activity builds the admin manager through createOnlineManager and keeps it in
 * onlineManager; ingameThread is set only while a game runs. closeCurrentGame drops only the
 * in-game thread and reconnects the admin manager, while reset cancels both. Creating a manager
 * needs the fragment to be attached to a JallalorInternetActivity, since getActivity is cast to
 * it.
 */
package multiplayer;

import androidx.fragment.app.Fragment;

import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.valtavik.jallalor.online.manager.NetworkIngameThread;

/**
 * Fragment without view that keeps an online screen's connections across its recreation: the
 * admin (lobby) manager and, during a game, the in-game thread.
 */
public class GameHelper extends Fragment {
    public String playerName;
    public NetworkAdminManager onlineManager;
    public NetworkIngameThread ingameThread;

    public GameHelper() {
        // Retaining the instance keeps these fields across configuration changes, instead of the
        // connections being lost with the activity.
        setRetainInstance(true);
    }

    /** Stops the in-game thread and the admin manager. */
    public void reset() {
        if (ingameThread != null) {
            ingameThread.cancel();
            ingameThread = null;
        }
        if (onlineManager != null) {
            onlineManager.cancel();
            onlineManager = null;
        }
    }

    /** A new admin manager for the screen's player id and name; it is not started. */
    public NetworkAdminManager createOnlineManager() {
        JallalorInternetActivity activity = (JallalorInternetActivity) getActivity();
        return new NetworkAdminManager(this, activity.getOnlinePlayerId(), playerName);
    }

    /** Leaves the current game: the in-game thread stops and the table is left. */
    public void closeCurrentGame() {
        if (ingameThread != null) {
            ingameThread.cancel();
            ingameThread = null;
        }
        if (onlineManager != null) {
            onlineManager.reconnect();
        }
    }

    /** The player's name, cut to maxLength characters with a final dot when longer. */
    public String formatPlayerName(int maxLength, Player player) {
        String name = player == null || player.getName() == null ? "" : player.getName();
        // For example, maxLength 5 and the name "Marathon" give "Mara.", four characters plus the
        // dot. A null player or name gives "". maxLength must be at least 1, or substring throws.
        return name.length() > maxLength ? name.substring(0, maxLength - 1) + "." : name;
    }

    /** The table of the admin manager, or null. */
    public GameTable getGameState() {
        return onlineManager == null ? null : onlineManager.getCurrentGame();
    }

    // Other names that callers use for members of this class.
    public String formatPlayerLabel(Player player) {
        return formatPlayerName(20, player);
    }
}
