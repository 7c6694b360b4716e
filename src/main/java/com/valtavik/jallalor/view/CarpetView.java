/*
 * A LinearLayout that stops failures in drawing its children or dispatching touches from
 * propagating: any Throwable is caught and logged, and a failed touch dispatch reports the event
 * as not handled.
 */
package com.valtavik.jallalor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CarpetView extends LinearLayout {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CarpetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CarpetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Throwable e) {
            Log.w("CarpetView", "Error drawing child", e);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            Log.w("CarpetView", "Cannot dispatch touch event on carpet view", e);
            // The error is logged a second time at error level, wrapped in an Exception whose
            // message carries a [SILENT] prefix.
            Throwable silentError = new Exception("[SILENT] Cannot dispatch touch event on carpet view", e);
            Log.e("Error", silentError.getMessage(), silentError);
            return false;
        }
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Only delegates to the parent's drawing.
        return super.drawChild(canvas, child, drawingTime);
    }
}
