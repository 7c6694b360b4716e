/*
 * Confirmation dialog asking whether to kick a player from the online game, with a checkbox to ban
 * them as well. show() builds the message from the player's name, uses a new checkbox as the
 * custom view and registers itself as cancel listener. Yes may add the player to the activity's
 * ban list and save that list, then always asks the activity to kick playerKey; No cancels, which
 * goes through onCancel and dismisses. activityRef, player and playerKey must be set before
 * show().
 */
package app.jallalor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import app.jallalor.ui2.JallalorUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class KickPlayerDialog
extends ConfirmDialog
implements DialogInterface.OnCancelListener {
    /**
     * Created again on every show(), so onYesClick depends on show() having run.
     */
    public CheckBox banCheckBox;
    public WeakReference activityRef;
    public Player player;
    /**
     * Key passed to kickPlayer; the ban list uses the player's id instead.
     */
    public String playerKey;

    public KickPlayerDialog(Context context, int themeResId, boolean flag) {
        super(context, themeResId, flag);
    }

    @Override
    public final void onNoClick(View view) {
        // Leads to onCancel through the cancel listener set in show().
        this.cancel();
    }

    @Override
    public final void onYesClick(View view) {
        // Listeners are cleared before acting on the answer.
        JallalorUtils.clearDialogListeners(this);
        AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity)this.activityRef.get();
        if (activity != null) {
            if (this.banCheckBox.isChecked()) {
                Player kickedPlayer = this.player;
                Map map = activity.getBanList();
                String playerId = kickedPlayer.getPlayerId();
                String playerName = kickedPlayer.getName();
                ((HashMap)map).put(playerId, playerName);
                // Ban list is stored as "id||name" entries joined by ":::"
                StringBuilder stringBuilder = new StringBuilder();
                // The whole list is rebuilt, not only the new entry, in HashMap iteration order,
                // e.g. {a=Ann, b=Bo} gives "a||Ann:::b||Bo" or the reverse order.
                for (Map.Entry entry : (Set<Map.Entry>)((HashMap)activity.getBanList()).entrySet()) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(":::");
                    }
                    stringBuilder.append((String)entry.getKey());
                    stringBuilder.append("||");
                    stringBuilder.append((String)entry.getValue());
                }
                activity.savePreference("multiPlayerBanList", stringBuilder.toString());
            }
            // The kick runs whether or not the ban box is checked; the box state is sent as the
            // ban flag.
            activity.kickPlayer(this.playerKey, this.banCheckBox.isChecked());
        }
        // Reached even when the activity is gone, so Yes always closes the dialog.
        this.dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        JallalorUtils.clearDialogListeners(this);
        this.dismiss();
    }

    @Override
    public final void show() {
        this.message = this.getContext().getString(R.string.askKickHumanFromGame, this.player.getName());
        this.banCheckBox = new CheckBox(this.getContext());
        this.banCheckBox.setText(R.string.banKickedPlayer);
        this.customView = this.banCheckBox;
        // The back key does not cancel; only the No button calls cancel().
        this.setCancelable(false);
        this.setNoButton(R.string.cancel, null);
        // Makes No lead to onCancel, which clears listeners and dismisses.
        this.setOnCancelListener(this);
        this.setYesButton(R.string.yes, null);
        super.show();
    }
}
