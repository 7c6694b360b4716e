/*
 * ScrollView that stops exceptions thrown by the superclass's touch handling from propagating.
 * dispatchTouchEvent logs a failure twice as errors and onTouchEvent logs it at debug level, and
 * both then return false, reporting the event as not consumed.
 */
package com.valtavik.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.util.ActionUtils;

public class FixedScrollView extends ScrollView {

    public FixedScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            Log.e(
                    "FixedScrollView",
                    "Cannot dispatch touch event on scroll view",
                    e);
            // The caught exception is wrapped as the cause of a new one marked "[SILENT]" and
            // logged a second time under the "Error" tag.
            Throwable silentError = new Exception("[SILENT] Cannot dispatch touch event on scroll view", e);
            int level = ActionUtils.logLevel;
            Log.e("Error", silentError.getMessage(), silentError);
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            Log.d(
                    "FixedScrollView",
                    "TouchEvent error : " + e.getClass() + " -- " + e.getMessage());
        }
        return false;
    }
}
