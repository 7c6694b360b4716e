package com.valtavik.library.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import app.jallalor.util.JallalorUtils;

import app.jallalor.ui2.SwipeDismissCallback;

/**
 * Utilities for handling touch screen gestures.
 */
public abstract class SwipeGestureListener implements View.OnTouchListener {

    /**
     * Is being applied when swipe has been handled and ignored
     */
    public boolean swipeHandled;

    /**
     * Touch start
     */
    public float downX;
    public float downY;
    /**
     * Last used coordinates (end touch)
     */
    public float lastX;
    public float lastY;

    /**
     * A swipe on release is tried only for subclasses that also implement SwipeDismissCallback.
     */
    public boolean isSwipeEnabled() {
        return this instanceof SwipeDismissCallback;
    }

    public float dpToPx(Context context, float dp) {
        // The value is truncated to an int before conversion, for example -12.7 becomes -12.
        return app.jallalor.ui2.JallalorUtils.dpToPx((int) dp, context);
    }

    /**
     * Perform this action each time a move is being performed.
     */
    public void onSwipeMove(float dx, float dy) {
        // No operation by default
    }

    /**
     * The threshold is 70 dp on large or bigger layouts and 35 dp otherwise, returned in pixels.
     */
    public int getSwipeThreshold(Context context) {
        if (JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, context)) {
            return app.jallalor.ui2.JallalorUtils.dpToPx(70, context);
        }
        return app.jallalor.ui2.JallalorUtils.dpToPx(35, context);
    }

    /**
     * Perform this action when touch gesture is ended.
     */
    public abstract void onSwiped(boolean rightSwipe);

    /**
     * Perform this action if a swipe was originally engaged but subsequently so outside allowed limits.
     */
    public void onSwipeCancelled() {
        // No operation by default
    }

    @Override
    public final boolean onTouch(final View target, final MotionEvent event) {
        try {
            switch (event.getAction()) {
                // Returning true for the down event keeps the later move and up events coming to
                // this listener.
                case MotionEvent.ACTION_DOWN:
                    swipeHandled = false;
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // A start point of (0,0) means no gesture is active. trySwipe sets it after a
                    // swipe, so later moves are ignored until the next down event.
                    if (downX != 0 || downY != 0) {
                        lastX = event.getX();
                        lastY = event.getY();

                        // A positive deltaX means the finger moved left, and a positive deltaY
                        // means it moved up.
                        final float deltaX = downX - lastX;
                        final float deltaY = downY - lastY;

                        if (trySwipe(target, deltaX, deltaY, getSwipeThreshold(target.getContext()))) {
                            return true;
                        }
                        // Handle offset version
                        event.getRawX();
                        event.getRawY();
                        // Only reached when this move did not trigger a swipe.
                        onSwipeMove(deltaX, deltaY);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // If already swiped, we performed action already in ACTION_MOVE
                    if (!swipeHandled) {
                        if (isSwipeEnabled()) {
                            lastX = event.getX();
                            lastY = event.getY();
                            final float deltaX = dpToPx(target.getContext(), (int) downX - lastX);
                            final float deltaY = dpToPx(target.getContext(), (int) (downY - lastY));

                            // Release uses half the threshold, with integer division, for example
                            // 35 becomes 17.
                            if (trySwipe(target, deltaX, deltaY, getSwipeThreshold(target.getContext()) / 2)) {
                                return true;
                            }
                        }
                        // If swipe disabled or no swipe detected after up, swipe has not been handled!
                        if (!swipeHandled) {
                            onSwipeCancelled();
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions are logged, and the event is then reported as not consumed.
            Log.e("GestureListener", " Error in gesture listener", e);
        }
        return false;
    }

    /**
     * For a ListView or ScrollView, a mostly vertical move is left to scrolling: dx 100 with dy 80
     * is ignored because 80 > 75. Other targets always go on to the distance test, which needs
     * |dx| above the threshold and |dy| under 300.
     */
    public final boolean trySwipe(View target, float deltaX, float deltaY, int swipeThreshold) {
        // Filter out handled horizontal scroll event
        if ((!(target instanceof ListView) && !(target instanceof ScrollView))
            || !(Math.abs(deltaY) > Math.abs(deltaX) * 0.75)) {
            if ((Math.abs(deltaX) > swipeThreshold) && (Math.abs(deltaY) < 300)) {
                if (deltaX < 0) {
                    // finger moved right
                    lastX = lastY = downX = downY = 0;
                    swipeHandled = true;
                    onSwiped(false);
                    return true;
                }
                if (deltaX > 0) {
                    // finger moved left
                    lastX = lastY = downX = downY = 0;
                    swipeHandled = true;
                    onSwiped(true);
                    return true;
                }
            }
        }
        return false;
    }

}
