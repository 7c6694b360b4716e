/*
 * Caches a row's color view so recycled rows skip the findViewById lookup.
 */
package app.adapter;

import android.view.View;

public final class ColorHolder 
{
	public View colorView;
}
