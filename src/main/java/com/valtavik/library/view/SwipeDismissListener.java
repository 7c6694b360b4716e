/*
 * Touch listener that drags a NewsPopup sideways and blocks its news item when swiped far enough.
 * Down records the raw X; each move shifts the popup by the horizontal offset, fades its content,
 * and past dismissDistance asks the owning AbstractGameActivity to block the item. Up snaps the
 * popup back, restores full opacity and treats under 10 pixels of movement as a click. Every event
 * is consumed, including when the popup is gone or hidden.
 */
package com.valtavik.library.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.valtavik.library.common.AbstractGameActivity;

import java.lang.ref.WeakReference;

public final class SwipeDismissListener implements View.OnTouchListener {

    public int startX;
    public int offsetX;
    public int offsetY;
    
    public int dismissDistance;

    public WeakReference<NewsPopup> popupRef;
    public int contentWidth;

    @Override
    public final boolean onTouch(View target, MotionEvent event) {
        final NewsPopup popup = popupRef.get();
        if (popup == null || !popup.isShowing()) {
            return true;
        }
        // The width is cached once it is nonzero and looked up again on each event while still 0.
        if (contentWidth == 0) {
            contentWidth = popup.getContentView().getWidth();
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popup.getContentView().getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getRawX();
                offsetX = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                offsetX = ((int) event.getRawX()) - startX;
                popup.update(offsetX, offsetY, -1, -1, true);
                // Opacity falls linearly with distance: with contentWidth 400 an offset of -100
                // gives (400 - 100) / 400 = 0.75, and any offset of 400 or more either way gives
                // 0.
                float alpha = Math.max(0f, ((float) contentWidth - Math.abs(offsetX)) / contentWidth);
                View contentView = popup.getContentView();
                try {
                    contentView.setAlpha(alpha);
                } catch (Throwable e) {
                    // If setAlpha throws, a zero-length AlphaAnimation with fillAfter holds the
                    // same opacity on the view instead.
                    Animation animation = new AlphaAnimation(alpha, alpha);
                    animation.setDuration(0L);
                    animation.setFillAfter(true);
                    contentView.startAnimation(animation);
                }
                // This is checked on every move event, so dragging further past the distance calls
                // blockNewsItem again for the same code.
                if (Math.abs(offsetX) > this.dismissDistance) {
                    final AbstractGameActivity activity = (AbstractGameActivity) popup.activityRef.get();
                    if (activity != null) {
                        // Swiped far enough: block this news item
                        activity.blockNewsItem(popup.news.code);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                params.leftMargin = 0;
                params.rightMargin = 0;
                // The popup returns to x 0 while keeping offsetY, and the margins are zeroed in
                // the layout params.
                popup.update(0, offsetY, -1, -1, true);
                
                View contentView = popup.getContentView();
                try {
                    contentView.setAlpha(1f);
                } catch (Throwable e) {
                    Animation animation = new AlphaAnimation(1f, 1f);
                    animation.setDuration(0L);
                    animation.setFillAfter(true);
                    contentView.startAnimation(animation);
                }

                // Here we consider this as a click
                if (Math.abs(offsetX) < 10) {
                    target.performClick();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }
}
