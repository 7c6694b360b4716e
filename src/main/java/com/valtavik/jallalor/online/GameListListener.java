/*
 * Handles pulls and clicks on the online game list. Both handlers fetch the activity through
 * activityRef and do nothing once it is gone, so the fields must be set before the listener gets
 * events. A pull either copies the manager's game list into the activity or starts a new
 * connection, then ends the pull. A click maps the row position into the activity's gameItems and
 * joins that table by id.
 */
package com.valtavik.jallalor.online;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.jallalor.dialog.OptionsDialog;
import app.util.DialogTheme;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Internet game list's listener: a pull refreshes the list (or connects again when the link
 * is down), and a click joins the table, asking first for its password when it has one.
 * activityRef holds the JallalorInternetActivity and listViewRef the PullToRefreshListView, both
 * weakly.
 */
public final class GameListListener implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    /**
     * Raw references: the handlers cast what they hold to JallalorInternetActivity and
     * PullToRefreshListView, so any other type throws ClassCastException.
     */
    public WeakReference activityRef;
    public WeakReference listViewRef;

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        JallalorInternetActivity act = (JallalorInternetActivity) activityRef.get();
        if (act == null) {
            return;
        }
        NetworkAdminManager manager = act.getOnlineManager();
        if (act.isManagerConnected() && manager != null) {
            List games = manager.getGameList();
            // A null list becomes an empty one, and a non-null one is copied, so refreshGameList
            // never gets null.
            act.refreshGameList(games == null ? new ArrayList<GameTable>(0) : new ArrayList<GameTable>(games));
        } else {
            act.connect();
        }
        // Runs after either branch; without it the list would stay in its refreshing state.
        PullToRefreshListView view = (PullToRefreshListView) listViewRef.get();
        if (view != null) {
            view.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JallalorInternetActivity act = (JallalorInternetActivity) activityRef.get();
        // The position may be outside gameItems if the list changed under the click.
        if (act == null || act.gameItems == null || position < 0 || position >= act.gameItems.size()) {
            return;
        }
        Map<String, String> item = act.gameItems.get(position);
        NetworkAdminManager manager = act.getOnlineManager();
        if (manager == null) {
            return;
        }
        // Only the key's presence counts: any value, even "false", sends the user to the password
        // dialog.
        if (item.get("hasPassword") != null) {
            OptionsDialog dialog = new OptionsDialog(act, DialogTheme.ThemeHoloTransparent, false, 4);
            dialog.ownerRef = new WeakReference<>(act);
            // The table id travels in secondOption for the dialog to use.
            dialog.secondOption = item.get("id");
            act.displayDialog(dialog);
        } else {
            manager.joinGame(item.get("id"), null);
        }
    }
}
