/*
 * Draws another seat's hand as a fan of cards: face down with the back chosen by the cardBackTheme
 * preference, or face up when shouldShowCards allows it. onDraw derives a card size from the view
 * size and the back bitmap's aspect ratio, plus a fan angle and a per-seat translation and pivot.
 * It then calls drawCard once per card in player's hand, and drawCard fills the shared matrix and
 * paints that card. seatPosition 0 fans horizontally, while seats 1 and 3 are turned -90 and 90
 * degrees. invalidateIfChanged compares the hand size with lastHandSize, which onDraw records.
 */
package com.valtavik.jallalor.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.theme.ThemeActivity;

import jallalor.helpers.JallalorHelper;

import app.jallalor.ui2.JallalorUtils;

public class HiddenHandView extends View {

	public int seatPosition;
	public PlayerController player;
	public Matrix matrix;
	public SharedPreferences prefs;
	public Paint paint;
	public boolean rabbitCamMode;
	public int lastHandSize = -1;
	public static final int DEFAULT_POSITION;
	static {
		DEFAULT_POSITION = 0;
	}

	public HiddenHandView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		// Drawn into a hardware layer; the paint filters and dithers because every card is scaled
		// and rotated.
		paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		paint.setFilterBitmap(true);
		paint.setDither(true);
	}

	public HiddenHandView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		matrix = new Matrix();
		paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		paint.setFilterBitmap(true);
		paint.setDither(true);
	}

	private Bitmap getBitmap() {
		final String denomination = prefs.getString("cardBackTheme", "red");
		// A theme of "red" is passed on as a null theme name, and the bitmap is loaded at its
		// natural size (-1, -1) on every draw.
		final int cardId = ThemeActivity.getDrawableId("cardback", ("red".equals(denomination) ? null : denomination));
		final Bitmap bmp = JallalorHelper.loadScaledBitmap(getContext(), cardId, -1, -1);
		return bmp;
	}

	/**
	 * onDraw passes its fan angle as angle and the middle index (hand + 1) / 2 as scaleFactor. It
	 * passes the x and y translations as rotationFactor and rotationFactor2, the pivot as
	 * rotationFactor3 and rotationFactor4, and the card size as width and height. Card i turns by
	 * (i - scaleFactor) * angle: with five cards the middle is 3, so cards 1 to 5 get -2 to 2
	 * times angle.
	 */
	public final void drawCard(final Bitmap bmp, int i, float angle, final float scaleFactor, int rotationFactor, int rotationFactor2, int rotationFactor3, int rotationFactor4, final int width, final int height,
			final float rotation, final int center, final float xScale, final float yScale, final Canvas c) {
		float startAngle = i * angle;
		startAngle -= (angle * scaleFactor);
		// Cards step by half a card width around center: width 60, center 100 and five cards give
		// 40 for card 1 and 100 for card 3; seats 1 and 3 do this along y.
		if (seatPosition == 0) {
			rotationFactor = (int) ((width * i / 2f + center) - ((width * scaleFactor) / 2f));
		} else if (seatPosition == 1 || seatPosition == 3) {
			rotationFactor2 = (int) ((width * i / 2f + center) - ((width * scaleFactor) / 2f));
		}
		float scale = 0f;
		// Face-up cards use fixed offsets instead, and scale undoes xScale, so the face is
		// requested at x / (x / back width), the back's own width, letting the same matrix shrink
		// it like a back.
		if (shouldShowCards(seatPosition)) {
			if (seatPosition == 3) {
				rotationFactor = getWidth() / 3;
			}
			if (seatPosition == 1)
				rotationFactor = -17;
			else if (seatPosition == 0)
				rotationFactor2 = -17;
			scale = (1f / xScale);
		}
		matrix.reset();
		matrix.postScale(xScale, yScale);
		matrix.postRotate(rotation);
		if (seatPosition == 3) {
			// After the 90 degree turn the bitmap lies at negative x; this shifts it right by its
			// scaled height (or by height, face up in landscape) and up by its scaled width.
			final float offset1 = (shouldShowCards(seatPosition) && isLandscape() ? (float) height : bmp.getHeight()) * yScale;
			final float offset2 = -bmp.getWidth() * xScale;
			matrix.postTranslate(offset1, offset2);
		}

		matrix.postTranslate(rotationFactor, rotationFactor2);
		// The fan rotation comes last, about the seat's pivot, so it swings the already placed
		// card.
		matrix.postRotate(startAngle, rotationFactor3, rotationFactor4);

		if (shouldShowCards(seatPosition)) {
			int currentHandAsInteger = i;
			// i is 1-based, and an index outside the hand draws nothing.
			if (currentHandAsInteger < 1 || ((AbstractPlayerCtrl) player).getPlayer().hand.size() < currentHandAsInteger)
				return;
			currentHandAsInteger--;
			final int cardRes = JallalorUtils.findCardDrawable((Card) ((AbstractPlayerCtrl) player).getPlayer().hand.get(currentHandAsInteger), getCardStyle(), false);
			final Bitmap card = JallalorHelper.loadScaledBitmap(getContext(), cardRes, (int) (width * scale), (int) (height * scale));
			c.drawBitmap(card, matrix, paint);
		} else {
			c.drawBitmap(bmp, matrix, paint);
		}
	}

	public final boolean shouldShowCards(final int position) {
		// rabbitCamMode shows every seat face up; otherwise seat 0 follows debugShowTeammateCards,
		// seats 1 and 3 follow debugShowOpponentsCards, and any other seat or missing prefs gives
		// false.
		if (rabbitCamMode)
			return true;
		if (prefs != null) {
			if (position == 0)
				return prefs.getBoolean("debugShowTeammateCards", false);
			else if (position == 1 || position == 3)
				return prefs.getBoolean("debugShowOpponentsCards", false);
		}
		return false;
	}

	public final boolean isLandscape() {
		return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public final void invalidateIfChanged() {
		// Face-up hands always redraw, because only the count is tracked and a face can change
		// while the count stays the same; face-down hands redraw only without a player or when the
		// size differs from the last drawn one.
		if (shouldShowCards(seatPosition)) {
			invalidate();
			return;
		}
		if (player == null || ((AbstractPlayerCtrl) player).getPlayer() == null || (lastHandSize != getHandSize()))
			invalidate();
	}

	public final int getAvailableWidth() {
		// Before layout getWidth() is 0, so the width from the layout params is used instead.
		final int width = getWidth();
		if (width > 0)
			return width;
		return ((ViewGroup.MarginLayoutParams) getLayoutParams()).width;
	}

	public String getCardStyle() {
		return JallalorUtils.getCardTheme(getContext());
	}

	public int getHandSize() {
		return player == null ? 0 : ((AbstractPlayerCtrl) player).getPlayer().hand.size();
	}

	public PlayerController getPlayer() {
		return player;
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		if (player == null) {
			super.onDraw(canvas);
			return;
		}
		// Recorded before drawing, so invalidateIfChanged can skip redraws of an unchanged
		// face-down hand.
		lastHandSize = getHandSize();
		canvas.save();
		int currentHand = getHandSize();
		final float rotationBase = 0.5f;
		// (hand + 1) / 2, the middle card index around which drawCard centres the fan.
		final float rotationFactor = (rotationBase * currentHand) + rotationBase;
		Bitmap bitmap = getBitmap();
		int x = 0;
		int y = 0;
		// Seat 0 takes the card width from a fraction of the view width and the height from nearly
		// the full height; the other seats are turned, so x comes from the view height and y from
		// its width.
		if (seatPosition == 0) {
			x = (int) (getWidth() / (isLandscape() ? 7d : 5.5d));
			y = getHeight() - 2;
		} else {
			x = getHeight() / (isLandscape() ? 6 : 7);
			y = getWidth() - 20;
		}

		final float ratio = ((float) bitmap.getWidth() / (float) bitmap.getHeight());
		// Shrinks whichever side is too long to keep the back's aspect: a 200 x 300 back in a 1100
		// x 160 portrait seat-0 view starts at 200 x 158, then x = min(200, 105) = 105 and y =
		// min(158, 157) = 157.
		x = Math.min(x, (int) (y * ratio));
		y = Math.min(y, (int) (x / ratio));

		final float xScale = (float) x / bitmap.getWidth();
		final float yScale = (float) y / bitmap.getHeight();
		final int canvasCenterX = ((getHeight() > 0 ? getHeight() : ((ViewGroup.MarginLayoutParams) getLayoutParams()).height) / 2);
		int drawCenterXint = (int) (bitmap.getWidth() * xScale / 2f + canvasCenterX);
		if (seatPosition == 0) {
			drawCenterXint = (int) (getAvailableWidth() / 2 - bitmap.getWidth() * xScale / 2f);
		}
		final float drawCenterX = drawCenterXint;
		// Per-card fan angle in degrees, smaller for larger hands and capped at 3: eight cards
		// with drawCenterX 200 give 0 + 1.6 = 1.6.
		float rotation = Math.min(3f, (rotationBase * (8 - currentHand)) + drawCenterX * 0.008f);

		int rotationFactor2A = 0;
		int rotationFactor3A = 0;
		int rotationFactor4A = 0;
		int rotationFactor5A = 0;
		float rotationB = 0f;
		if (seatPosition == 1) {
			rotationFactor5A = (int) (drawCenterX - (bitmap.getWidth() * xScale / 2f));
			rotationFactor3A = -10;
			rotationFactor2A = -200;
			rotationFactor4A = 0;
			rotationB = -90f;
		} else if (seatPosition == 0) {
			rotation = -rotation;
			drawCenterXint = (int) (getAvailableWidth() / 2 - (bitmap.getWidth() * xScale / 2f));
			rotationFactor4A = -20;
			rotationB = 0f;
			rotationFactor3A = 0;
			rotationFactor5A = -300;
			rotationFactor2A = drawCenterXint;
		} else if (seatPosition == 3) {
			rotationFactor3A = (int) (getAvailableWidth() + 10 - bitmap.getHeight() * yScale);
			rotation = -rotation;
			rotationFactor5A = (int) (drawCenterX - bitmap.getWidth() * xScale / 2f);
			rotationFactor2A = 900 - drawCenterXint + getAvailableWidth();
			rotationB = 90f;
			rotationFactor4A = 0;
		} else {
			rotationFactor2A = 0;
			rotationFactor3A = 0;
			rotationFactor4A = 0;
			rotationFactor5A = 0;
		}
		paint.setFilterBitmap(true);
		// Seats 0 and 3 paint from the last card down, so lower-numbered cards end up on top;
		// other seats paint in ascending order.
		if (seatPosition != 3 && seatPosition != 0) {
			for (int i = 1; i < currentHand + 1; i++) {
				drawCard(bitmap, i, rotation, rotationFactor, rotationFactor3A, rotationFactor4A, rotationFactor2A, rotationFactor5A, x, y, rotationB, drawCenterXint, xScale, yScale, canvas);
			}
		} else {
			for (; currentHand > 0; currentHand--) {
				drawCard(bitmap, currentHand, rotation, rotationFactor, rotationFactor3A, rotationFactor4A, rotationFactor2A, rotationFactor5A, x, y, rotationB, drawCenterXint, xScale, yScale, canvas);
			}
		}
		canvas.restore();
		super.onDraw(canvas);
	}

	public void setRabbitCamMode(boolean enable) {
		// Only sets the flag; once it is enabled, the next invalidateIfChanged redraws because
		// shouldShowCards then returns true.
		this.rabbitCamMode = enable;
	}
}
