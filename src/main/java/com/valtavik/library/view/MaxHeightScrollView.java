/*
 * ScrollView capped at a height read from the maxHeight styled attribute, 200 pixels when the
 * attribute is absent. Both constructors read it, except in the layout editor or without
 * attributes, where maxHeight stays 0. onMeasure replaces the height constraint with AT_MOST
 * maxHeight, so 500 pixels of content with a 300 cap measures 300 and scrolls, while 100 pixels of
 * content stays 100.
 */
package com.valtavik.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.util.StyleableIds;

/**
 * ScrollView whose height is limited to a maximum height.
 * 
 */
public class MaxHeightScrollView extends ScrollView {

	public int maxHeight;

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			if (attrs != null) {
				TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
						StyleableIds.MaxHeightScrollView);
				maxHeight = styledAttrs.getDimensionPixelSize(
						StyleableIds.MaxHeightScrollView_maxHeight, 200);
				styledAttrs.recycle();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is discarded entirely, so an EXACTLY size or a limit smaller
		// than maxHeight from the parent has no effect.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			if (attrs != null) {
				TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
						StyleableIds.MaxHeightScrollView);
				maxHeight = styledAttrs.getDimensionPixelSize(
						StyleableIds.MaxHeightScrollView_maxHeight, 200);
				styledAttrs.recycle();
			}
		}
	}

}
