/*
 * Menu action of the online screen that first dismisses the popup. With kind 1 it saves the rules
 * held by the activity's rules detail as the default rules of the current table's game type, then
 * shows a confirmation toast. Any other kind opens the message dialog, handing it the layout from
 * layoutRef, or null when none was set or it has been collected.
 */
package menu;

import android.view.View;

import com.jallalor.base.R;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.online.JallalorInternetActivity;

import java.lang.ref.WeakReference;

/**
 * An item of the online screen's menu, picked by kind: 1 keeps the rules shown in the form as the
 * default rules of new tables, 2 opens the chat dialog. layoutRef holds the menu's layout.
 */
public final class LayoutAction implements Runnable {
    public final WeakReference<JallalorInternetActivity> activityRef;
    public final int kind;
    public WeakReference<View> layoutRef;

    public LayoutAction(JallalorInternetActivity activity, int kind) {
        this.activityRef = new WeakReference<>(activity);
        this.kind = kind;
    }

    @Override
    public void run() {
        JallalorInternetActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.dismissPopup();
        // Only kind 1 is matched; every other kind falls to the default branch.
        switch (kind) {
            case 1: {
                GameTable game = activity.getGameState();
                if (game != null && activity.rulesDetail != null) {
                    // gameType is stored as text, so a non-numeric value throws
                    // NumberFormatException out of run.
                    activity.saveRules(false, Integer.parseInt(game.gameType), activity.rulesDetail.currentRules);
                    activity.showToast(R.string.setDefaultRules);
                }
                break;
            }
            default:
                activity.handleOpenMessage(layoutRef == null ? null : layoutRef.get());
        }
    }
}
