/*
 * Frame layout parameters that also carry a card's slot coordinates, slot index, slot count and
 * rotation; both constructors only pass through to FrameLayout.
 */
package com.valtavik.jallalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * {@link ViewGroup.LayoutParams} for cards layout in tables
 */
public class JallalorCardLayoutParams extends FrameLayout.LayoutParams {

    public int slotX = 0;
    public int slotY = 0;
    public int slotIndex = 0;
    public int slotCount = 0;
    public float rotation;

    public JallalorCardLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public JallalorCardLayoutParams(int w, int h) {
        super(w, h);
    }
}
