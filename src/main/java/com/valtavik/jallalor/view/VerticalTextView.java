/*
 * Text view drawn a quarter turn around: onMeasure swaps the axes, onDraw rotates the canvas
 * before painting the text layout, and applyCustomFont picks the direction from the gravity.
 */
package com.valtavik.jallalor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import app.jallalor.ui2.JallalorUtils;

public class VerticalTextView extends NativelyCustomTextView {

	/**
	 * Has no initializer, so the value set by applyCustomFont during the superclass constructor is
	 * kept.
	 */
	public boolean rotatedClockwise;

	public VerticalTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void applyCustomFont(final Context context) {
		int gravity = getGravity();
		// Bottom gravity is changed to top and turns the text counterclockwise; any other gravity
		// turns it clockwise.
		if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
			rotatedClockwise = false;
		} else {
			rotatedClockwise = true;
		}
		JallalorUtils.applyCustomFont(context, this);
	}

	@Override
	public final void onDraw(final Canvas canvas) {

		final int width = getWidth();
		final int height = getHeight();
		final Layout textLayout = getLayout();
		// Nothing is drawn before a text layout exists, and super.onDraw is not called, so the
		// text is painted only here.
		if (textLayout == null)
			return;
		final TextPaint textPaint = getPaint();
		final int colour = getCurrentTextColor();
		textPaint.setColor(colour);
		textPaint.drawableState = getDrawableState();

		canvas.save();

		if (rotatedClockwise) {
			canvas.translate(width, 0);
			canvas.rotate(90f);
		} else {
			canvas.translate(0, height);
			canvas.rotate(-90f);
		}

		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

		textLayout.draw(canvas);
		canvas.restore();
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The specs are swapped, then the result: text laid out 200 wide and 40 tall gives a view
		// 40 wide and 200 tall.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
}
