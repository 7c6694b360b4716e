/*
 * Exposes a styleable attribute array, and the index of its maxHeight entry, from the
 * com.jallalor.base R class.
 */
package app.util;

import com.jallalor.base.R;

/**
 * Styleable attribute ids, under the names the library views use.
 */
public final class StyleableIds {
    public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
    public static final int MaxHeightScrollView_maxHeight = R.styleable.MaxHeightScrollView_maxHeight;

    private StyleableIds() {
    }
}
