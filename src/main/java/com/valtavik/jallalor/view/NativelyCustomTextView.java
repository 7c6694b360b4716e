/*
 * A text view that applies the app's custom font through JallalorUtils in both constructors.
 */
package com.valtavik.jallalor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.jallalor.ui2.JallalorUtils;

public class NativelyCustomTextView extends AppCompatTextView {

	/**
	 * Called from the constructors, so a subclass override runs before the subclass's own
	 * constructor body.
	 */
	public void applyCustomFont(Context context) {
		JallalorUtils.applyCustomFont(context, this);
	}

	public NativelyCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont(context);
	}

	public NativelyCustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyCustomFont(context);
	}
}
