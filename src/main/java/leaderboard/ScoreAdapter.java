/*
 * A SimpleAdapter that binds each row as usual and then colors the background of the row whose map
 * has a non-null "me" entry.
 */
package leaderboard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * The leaderboard rows; the player's own row (key "me") is shown in selectionColor.
 */
public final class ScoreAdapter extends SimpleAdapter {

    public WeakReference activityRef;
    public int selectionColor;

    public ScoreAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        Map<?, ?> item = (Map<?, ?>) getItem(position);
        // The background is set on every call, including the transparent case, because row views
        // are reused and one would otherwise keep the highlight of the row it showed before.
        // selectionColor is a color value, not a resource id, so left at 0 it is transparent too.
        row.setBackgroundColor(item.get("me") != null ? selectionColor : Color.TRANSPARENT);
        return row;
    }
}
