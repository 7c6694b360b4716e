/*
 * Shows rows through SimpleAdapter's binding, with every row disabled. Each row's color view is
 * hidden when its "color" value is the empty image marker. A shared preference switches the first
 * child to an accessibility text style.
 */
package app.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.compat.ViewCompatHelper;

import com.jallalor.base.R;

import java.util.List;
import java.util.Map;

public final class BetColorAdapter extends SimpleAdapter
{
	/**
	 * Stored as the String form of the drawable id, so only map values stored as that same String
	 * match; an Integer holding the same id fails String.equals.
	 */
	public final static String emptyImageValue = String.valueOf(R.drawable.empty_img);
	
	public BetColorAdapter(Context context, List data, int resource, String[] from, int[] to) 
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
		ViewGroup layout = (ViewGroup) super.getView(position, convertView, parent);
		
		ColorHolder holder;
		// SimpleAdapter hands back a non-null convertView as the row, so a recycled row already
		// carries the holder tagged when it was first built.
		if (convertView == null)
		{
			holder = new ColorHolder();
			holder.colorView = (View) layout.findViewById(R.id.color);
			layout.setTag(holder);
		}
		else
		{
			holder = (ColorHolder) layout.getTag();
		}
		
		// Read on every getView call; a missing key counts as false.
		if (PreferenceManager.getDefaultSharedPreferences(layout.getContext()).getBoolean("betAccessibility", false))
		{
			// Use a better text style
			TextView action = (TextView) layout.getChildAt(0);
			ViewCompatHelper.setTextAppearanceSafely(action, R.style.BetActionTextAccessibilityStyle);
		}
		
		@SuppressWarnings("unchecked")
		Map<Object,Object> data = (Map) getItem(position);
		
		Object idRef = data.get("color");
		if (emptyImageValue.equals(idRef))
		{
			holder.colorView.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.colorView.setVisibility(View.VISIBLE);
		}
		
		return layout;
	}
}
