/*
 * A SimpleAdapter that tags each row view with the "id" entry of its backing map, so code holding
 * the view can read the item's id back through getTag.
 */
package app.jallalor.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public final class MapListAdapter extends SimpleAdapter {
    public MapListAdapter(Context ctx, List<? extends Map<String, ?>> data, int resource, String from[], int to[]) {
        super(ctx, data, resource, from, to);
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public final View getView(int position, View convertView, ViewGroup parent) {
        Map values = (Map) getItem(position);
        View view = super.getView(position, convertView, parent);

        // The tag is set on every call, recycled convertView rows included, so a reused row
        // carries its current item's id; a map without "id" gives a null tag.
        view.setTag(values.get("id"));

        return view;
    }
}
