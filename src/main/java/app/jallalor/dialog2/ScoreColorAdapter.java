/*
 * Binds score table rows with SimpleAdapter, then sets two colour icons and the text colours for
 * each row. A ColorViewHolder stored as the row's tag keeps the usColor and themColor views, so
 * recycled rows skip the lookups. An icon whose value equals EMPTY_MARKER is made INVISIBLE,
 * keeping its space. isEnabled returns true for every row.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.compat.ViewCompatHelper;

import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.jallalor.base.R;

import java.util.List;
import java.util.Map;

public final class ScoreColorAdapter extends SimpleAdapter {
    /**
     * The empty_img drawable id as a string, compared with each row's usColor and themColor
     * values.
     */
    public static final String EMPTY_MARKER = String.valueOf(R.drawable.empty_img);
    public boolean highlighted;

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter, android.widget.SpinnerAdapter
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final boolean isEnabled(int i) {
        return true;
    }

    @Override // android.widget.SimpleAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ColorViewHolder colorViewHolder;
        ViewGroup itemView = (ViewGroup) super.getView(i, view, viewGroup);
        // A holder is built only for a freshly inflated row. A recycled row must already carry one
        // in its tag, which holds when the row came from this adapter.
        if (view == null) {
            ColorViewHolder colorViewHolder2 = new ColorViewHolder();
            colorViewHolder2.usColorView = itemView.findViewById(R.id.usColor);
            colorViewHolder2.themColorView = itemView.findViewById(R.id.themColor);
            itemView.setTag(colorViewHolder2);
            colorViewHolder = colorViewHolder2;
        } else {
            colorViewHolder = (ColorViewHolder) view.getTag();
        }
        Map map = (Map) getItem(i);
        View view2 = colorViewHolder.usColorView;
        if (EMPTY_MARKER.equals((String) map.get("usColor"))) {
            view2.setVisibility(4);
        } else {
            view2.setVisibility(0);
        }
        View view3 = colorViewHolder.themColorView;
        if (EMPTY_MARKER.equals((String) map.get("themColor"))) {
            view3.setVisibility(4);
        } else {
            view3.setVisibility(0);
        }
        // Only when highlighted is false are the turn number and both scores forced to black;
        // otherwise their colours are left as they are.
        if (!this.highlighted) {
            int flag = ScorePanel.NO_FLAG;
            int color = ViewCompatHelper.getColorCompat(itemView.getContext(), R.color.Black);
            ((TextView) itemView.findViewById(R.id.turnNumber)).setTextColor(color);
            ((TextView) itemView.findViewById(R.id.usScore)).setTextColor(color);
            ((TextView) itemView.findViewById(R.id.themScore)).setTextColor(color);
        }
        return itemView;
    }

    public ScoreColorAdapter(Context context, List list, int i, String[] strArr, int[] iArr) {
        super(context, list, i, strArr, iArr);
    }
}
