/*
 * Shows one playing card as an image and turns taps, long presses, upward drags and the media-play
 * key into onCardPlayed calls on the owning JallalorGameView held in listener. Touch, click,
 * long-click and key listeners are attached only by setClickable(true). They are removed by
 * setClickable(false), or by clearListeners on detach, which also drops the game reference. A long
 * press or a qualifying move starts a drag through startDrag, and onTouch then plays the card or
 * ends the drag. The two share dragging, touchStartX/touchStartY (0 meaning not yet recorded) and
 * lastClickTime.
 */
package com.valtavik.jallalor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.compat.ViewCompatHelper;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;

import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Card;
import com.jallalor.base.R;

public class CardView extends AppCompatImageView implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, View.OnKeyListener {

    public static final int COLOR_HIGHLIGHT = Color.parseColor("#ffe096");
    /**
     * Multiplied over the card image by startDrag while the card is being dragged.
     */
    public static final int COLOR_PALE_YELLOW = Color.parseColor("#fffadd");
    public static final int COLOR_GREY = Color.parseColor("#cfcfcf");
    /**
     * Transient, so Java serialization leaves it out; getCard rebuilds it from cardId when it is
     * null.
     */
    public transient Card card;
    /**
     * -1 means no card, and the image is only set when the id differs from -1.
     */
    public int cardId = -1;
    public JallalorGameView listener;
    public boolean dragging = false;
    public long lastClickTime;
    public float touchStartX = 0;
    public float touchStartY = 0;
    public boolean clickDisabled = false;

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setHapticFeedbackEnabled(false);
        super.setSoundEffectsEnabled(false);
        // The listener is only set when inflated inside a JallalorActivity. Otherwise it stays null
        // until assigned.
        if (context instanceof JallalorActivity) {
            this.listener = ((JallalorActivity) context).getCurrentGame();
            this.clickDisabled = this.listener.getPrefBoolean("disableClick", false);
        }
    }

    /**
     * Builds a view for a known card without inflation; no listeners are attached here, only by a
     * later setClickable(true).
     */
    public CardView(JallalorGameView context, Card card, FrameLayout.LayoutParams layout) {
        super(context.getActivity(), null);
        setLayoutParams(layout);
        super.setHapticFeedbackEnabled(false);
        super.setSoundEffectsEnabled(false);
        cardId = card.uniqueId;
        this.card = card;
        this.listener = context;
        this.clickDisabled = context.getPrefBoolean("disableClick", false);
        final int id = cardId;
        if (id != -1 && getCard() != null) {
            int height;
            // getWidth() is still 0 before the first layout pass, so the size comes from the
            // layout params; a params width of 0 sets the drawable resource directly, asking the
            // game for it with a 0 x 0 size.
            int width = getWidth();
            if (width == 0) {
                ViewGroup.LayoutParams params = getLayoutParams();
                width = params.width;
                height = params.height;
            } else {
                height = getHeight();
            }
            setId(this.card.uniqueId);
            setAdjustViewBounds(true);
            if (width != 0) {
                final Bitmap bitmap = JallalorUtils.decodeSampledBitmap(getResources(), this.listener.getCardDrawable(this.card, width, height), width, height);
                setImageBitmap(bitmap);
            } else {
                setImageResource(this.listener.getCardDrawable(this.card, 0, 0));
            }
        }
    }

    /**
     * true removes the background and false puts the blue selected card back behind the image;
     * clearFocus passes true and onFocusChanged passes !hasFocus, so a focused card shows the blue
     * back.
     */
    private void setSelectedCardBack(boolean selected) {
        if (selected) {
            ViewCompatHelper.setBackgroundCompat(this, null);
        } else {
            setBackgroundResource(R.drawable.selected_blue_card_back);
        }
    }

    /**
     * Releases the image, every listener and the game reference; afterwards onClick does nothing
     * because it checks for a null listener.
     */
    public final void clearListeners() {
        setImageDrawable(null);
        setOnTouchListener(null);
        setOnClickListener(null);
        setOnLongClickListener(null);
        setOnKeyListener(null);
        this.listener = null;
    }

    @Override
    public final void clearFocus() {
        super.clearFocus();
        // Losing focus also drops any drag tint and the blue back set by onFocusChanged.
        clearColorFilter();
        setSelectedCardBack(true);
    }

    public final void applyColorFilter(int color, boolean filter) {
        // MULTIPLY darkens the image by the colour; with filter false the colour is ignored and
        // any tint is cleared.
        if (filter) {
            setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            clearColorFilter();
        }
        invalidate();
    }

    public Card getCard() {
        // Looks the card up by cardId through CardPackage.getCardByIndex the first time and caches
        // it in card.
        if (this.card == null) {
            this.card = CardPackage.getCardByIndex(cardId);
        }
        return this.card;
    }

    public final void startDrag() {
        // Ignored without a parent, and for 200 ms after a drag ended without a play, using the
        // lastClickTime set in onTouch.
        if (getParent() == null) {
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        // Resetting the origin to 0 makes the next move record a fresh start point.
        touchStartX = touchStartY = 0;
        dragging = true;
        bringToFront();
        applyColorFilter(COLOR_PALE_YELLOW, true);
        ((ViewGroup) getParent()).invalidate();
        // The current time is stored on the game and sent with the delayed message (code 1005,
        // 3000 ms), so each drag start replaces the stored token.
        listener.lastMessageToken = System.currentTimeMillis();
        listener.sendDelayedMessageWithObject(listener.lastMessageToken, 1005, -1, 3000L);
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onCardPlayed(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearListeners();
    }

    @Override
    public final void onFocusChanged(boolean hasFocus, int direction, Rect rect) {
        super.onFocusChanged(hasFocus, direction, rect);
        if (!app.jallalor.util.JallalorUtils.hasTouchscreen(getContext())) {
            setSelectedCardBack(!hasFocus);
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only KEYCODE_MEDIA_PLAY plays the card; any other key returns false so normal key
        // handling continues.
        if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY) {
            return false;
        }
        listener.onCardPlayed(this);
        return true;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returns false while already dragging, so a second long press is not consumed.
        if (dragging) {
            return false;
        }
        startDrag();
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Any action other than a move removes the tint set by startDrag.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            clearColorFilter();
        }
        final boolean disableClick = clickDisabled;
        if (dragging) {
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.bringFoldCardsToFront();
                    // A release within 200 ms of the down event plays the card unless clicks are
                    // disabled; otherwise the drag ends and lastClickTime blocks startDrag for 200
                    // ms. After a play, dragging is left set.
                    if (!disableClick && (event.getEventTime() - event.getDownTime()) < 200) {
                        listener.onCardPlayed(this);
                    } else {
                        lastClickTime = System.currentTimeMillis();
                        dragging = false;
                        touchStartY = touchStartX = 0;
                    }
                    return true;
                }
                // Down and cancel during a drag are passed on by returning false.
                return false;
            }
            // 0 stands for not recorded, so the first move of a drag fixes the start point.
            if (touchStartX == 0) {
                touchStartX = event.getX();
            }
            if (touchStartY == 0) {
                touchStartY = event.getY();
            }
            // An upward move of more than 75 px plays the card: a start Y of 400 and a current Y
            // of 320 give -80.
            if (event.getY() - touchStartY < -75) {
                listener.bringFoldCardsToFront();
                listener.onCardPlayed(this);
            }
        } else {
            // Without a drag only moves are handled; returning false on down and up leaves click
            // and long-click detection to the view.
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                return false;
            }
            
            if (touchStartX == 0) {
                touchStartX = event.getX();
            }
            if (touchStartY == 0) {
                touchStartY = event.getY();
            }
            // With clicks enabled the first move starts a drag at once; with clicks disabled the
            // press must have lasted over 150 ms, so a move at 100 ms is consumed without starting
            // one.
            if ((event.getEventTime() - event.getDownTime()) > 150 || !disableClick) {
                startDrag();
                return true;
            }
        }
        return true;
    }

    @Override
    public final void requestLayout() {
        try {
            // Any Throwable from a layout request is logged and swallowed instead of reaching the
            // caller.
            super.requestLayout();
        } catch (Throwable t) {
            Log.e("CardView", "Cannot request layout on card");
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Disabling also ends a drag but keeps the key listener. Enabling skips the click listener
        // when the disableClick preference is set, so a tap then plays nothing and only an upward
        // drag or the media-play key does.
        super.setClickable(clickable);
        if (!clickable) {
            setOnClickListener(null);
            setOnTouchListener(null);
            setOnLongClickListener(null);
            dragging = false;
        } else {
            if (!clickDisabled) {
                setOnClickListener(this);
            }
            setOnLongClickListener(this);
            setOnKeyListener(this);
            setOnTouchListener(this);
        }
    }
}
