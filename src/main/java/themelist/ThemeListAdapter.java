/*
 * Builds theme rows through SimpleAdapter, then tags each row with its item's "tag" value and
 * paints the row by whether that tag equals the remembered chosenTag. updateSelection both paints
 * a row and updates chosenTag. Because of that, getView's repaint of recycled rows matches the
 * last selection made through it.
 */
package themelist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The rows of a theme list (kind 0 card backs, 1 tables): the theme's picture, its name, and the
 * theme value as the row's tag, so a row can be found by its theme. The chosen row is
 * highlighted.
 */
public final class ThemeListAdapter extends SimpleAdapter {

	public final int kind;

	private Object chosenTag;

	public ThemeListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, int kind) {
		super(context, data, resource, from, to);
		this.kind = kind;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Map<?, ?> item = (Map<?, ?>) getItem(position);
		row.setTag(item.get("tag"));
		// The comparison uses equals, so every row whose item carries an equal tag is highlighted.
		// A null chosenTag highlights none.
		boolean chosen = chosenTag != null && chosenTag.equals(row.getTag());
		updateSelection(row, chosen, false);
		return row;
	}

	/**
	 * Highlights the row, or clears it. pressed shows a lighter highlight.
	 */
	public void updateSelection(View row, boolean selected, boolean pressed) {
		if (row == null) {
			return;
		}
		Object tag = row.getTag();
		if (selected) {
			chosenTag = tag;
		} else if (!pressed && tag != null && tag.equals(chosenTag)) {
			chosenTag = null;
		}
		row.setBackgroundColor(selected ? 0xFF3E8E55 : (pressed ? 0x553E8E55 : Color.TRANSPARENT));
		row.setSelected(selected);
	}
}
