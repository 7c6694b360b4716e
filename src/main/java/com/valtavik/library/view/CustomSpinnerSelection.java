package com.valtavik.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Utility class for choosing not selection by default
 * 
 */

public class CustomSpinnerSelection extends AppCompatSpinner {
    /**
     * Disabled while the spinner is being clicked, so that position 0 is reported.
     */
    public boolean selectionEnabled = true;

    public CustomSpinnerSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * While selection is disabled, this reports 0 whatever item is actually selected.
     */
    @Override
    public int getSelectedItemPosition() {
        if (!selectionEnabled) {
            return 0;
        }
        return super.getSelectedItemPosition();
    }

    @Override
    public final boolean performClick() {
        // Selection is disabled only for the duration of the base click, so anything reading the
        // position during it sees 0.
        selectionEnabled = false;
        boolean result = super.performClick();
        selectionEnabled = true;
        return result;
    }
}
