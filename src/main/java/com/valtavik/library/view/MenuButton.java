/*
 * Button that clears its text shadow whenever it is disabled; enabling it again does not bring the
 * shadow back.
 */
package com.valtavik.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Utility class for menu buttons
 * 
 */
public class MenuButton extends Button {

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            this.setShadowLayer(0, 0, 0, 0);
        }
    }

}
