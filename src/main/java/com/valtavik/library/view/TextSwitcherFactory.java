/*
 * Supplies the views a ViewSwitcher alternates between: each call to makeView builds a centred
 * TextView at size 36 styled with textColorRes.
 */
package com.valtavik.library.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.compat.ViewCompatHelper;

import java.lang.ref.WeakReference;

public final class TextSwitcherFactory implements ViewSwitcher.ViewFactory {

    /**
     * Must be set before the switcher asks for views; once its context has been collected,
     * makeView returns null.
     */
    public WeakReference contextRef;
    public int textColorRes;

    @Override
    public final View makeView() {
        Context context = (Context) contextRef.get();
        if(context != null){
            TextView t = new TextView(context);
            t.setGravity(Gravity.CENTER);
            // The single-argument setTextSize uses scaled pixels, so the size follows the user's
            // font scale.
            t.setTextSize(36);
            ViewCompatHelper.setTextAppearanceSafely(t, textColorRes);
            return t;
        }
        return null ;
    }

}
