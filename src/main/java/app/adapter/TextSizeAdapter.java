/*
 * Displays disabled rows through SimpleAdapter's binding and, when textSize is zero or more, sets
 * the first child's text size on each row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

public final class TextSizeAdapter extends SimpleAdapter
{
	/**
	 * Passed to TextView.setTextSize, which reads it as scaled pixels. A value of -1 or lower
	 * keeps the layout's own size, and the unset default of 0 is applied.
	 */
	public int textSize;
	
	public TextSizeAdapter(Context context, List data, int resource, String[] from, int[] to) 
	{
		super(context, data, resource, from, to);
	}
	
	@Override
	public final boolean areAllItemsEnabled()
	{
		return false;
	}
	
	@Override
	public final boolean isEnabled(int position)
	{
		return false;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout layout = (LinearLayout) super.getView(position, convertView, parent);
		
		if (textSize > -1)
		{
			TextView textView = (TextView) layout.getChildAt(0);
			textView.setTextSize(textSize);
		}
		
		return layout;
	}
}
