/*
 * A yes/no/neutral dialog built on a fixed alert layout: the constructors apply window settings
 * and set the content view, callers fill the public fields (title, message, custom view, button
 * flags, listeners), and show() copies that state into the views before displaying. Every button
 * click returns through onClick, which routes by view id to the yes, no or neutral handler. Yes
 * runs its listener and then dismisses, no runs its listener and then cancels, and neutral only
 * dismisses. The button setters look up views, so they work only after the constructors have set
 * the layout.
 */
package com.valtavik.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.compat.ViewCompatHelper;
import app.settings.listeners.DismissClickListener;
import app.settings.listeners.RunAndDismissListener;
import app.util.DialogTheme;
import app.util.DimenRes;
import app.util.DrawableIds;
import app.util.LayoutRes;
import app.util.ViewIds;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Read by show(); null hides both the title view and its separator.
     */
    public CharSequence title;
    public CharSequence message;
    public boolean fullWidth;
    /**
     * Passed to ViewCompatHelper.setTextAppearanceSafely for the message; 0 skips that call
     * entirely.
     */
    public int messageTextColor;

    public View.OnClickListener yesListener;
    public View.OnClickListener noListener;

    /**
     * The listener runs before dismiss, so it still sees the dialog showing; the dismiss used here
     * is the overridden one that logs IllegalArgumentException.
     */
    public void onYesClick(View v){
        final View.OnClickListener l = yesListener;
        if(l != null) l.onClick(v);
        dismiss();
    }

    public View customView;
    public boolean neutralEnabled;
    public boolean noEnabled = true;

    /**
     * Uses cancel rather than dismiss, so any cancel listener registered on the Dialog fires as
     * well.
     */
    public void onNoClick(View v){
        final View.OnClickListener l = noListener;
        if(l != null) l.onClick(v);
        cancel();
    }

    public void onNeutralClick(View v){
        this.dismiss();
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public final void setTitle(int titleId) {
        this.title = getContext().getText(titleId);
    }

    public final void setMessage(int resId){
        this.message = getContext().getText(resId);
    }

    /**
     * Does nothing when the view is missing or the text is null or empty, so the layout's own
     * label stays.
     */
    public final void setButtonText(int id, String text){
        Button btn = (Button) this.findViewById(id);
        if(btn != null && text != null && text.length() > 0)
            btn.setText(text);
    }

    /**
     * The label is written into the button at once, while the listener is only invoked later from
     * onNoClick.
     */
    public final void setNoButton(int textLabelId, DismissClickListener listener){
        setButtonText(ViewIds.noButton, getContext().getString(textLabelId));
        this.noListener = listener;
    }

    public final void setYesButton(int textLabelId, RunAndDismissListener listener){
        setButtonText(ViewIds.yesButton, getContext().getString(textLabelId));
        this.yesListener = listener;
    }

    @Override
    public void show(){
        final CharSequence title = this.title;
        final CharSequence message = this.message;
        if(title == null){
            findViewById(ViewIds.windowTitle).setVisibility(View.GONE);
            findViewById(ViewIds.windowTitleSeparator).setVisibility(View.GONE);
        } else ((TextView) findViewById(ViewIds.windowTitle)).setText(title);

        if(message == null){
            findViewById(ViewIds.message).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(ViewIds.message)).setText(message);
            if(messageTextColor != 0){
                ViewCompatHelper.setTextAppearanceSafely((TextView)findViewById(ViewIds.message), messageTextColor);
            }
        }
        findViewById(ViewIds.windowContent).setBackgroundResource(DrawableIds.dialog_background);
        LinearLayout linearLayout = (LinearLayout) findViewById(ViewIds.buttonBar);
        findViewById(ViewIds.yesButton).setOnClickListener(this);
        findViewById(ViewIds.yesButton).setBackgroundResource(DrawableIds.grey_button_selector);
        // Each hidden button lowers the bar's weight sum by one so the remaining buttons share the
        // width; for instance a sum of 3 with the neutral button hidden becomes 2 for yes and no.
        if(!neutralEnabled){
            linearLayout.setWeightSum(linearLayout.getWeightSum() - 1.0f);
            findViewById(ViewIds.neutralButton).setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.neutralButton).setOnClickListener(this);
            findViewById(ViewIds.neutralButton).setBackgroundResource(DrawableIds.grey_button_selector);
        }

        if(!noEnabled){
            linearLayout.setWeightSum(linearLayout.getWeightSum() - 1.0f);
            findViewById(ViewIds.noButton).setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.noButton).setOnClickListener(this);
            findViewById(ViewIds.noButton).setBackgroundResource(DrawableIds.grey_button_selector);
        }

        // The custom view is appended after the container's existing children, full width and
        // wrapping its height.
        if(customView != null){
            LinearLayout customC = (LinearLayout) findViewById(ViewIds.alertDialogContainter);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            customC.addView(customView, layoutParams);
        }

        // Both the content view and the window attributes are set to MATCH_PARENT; the side
        // margins are applied only when the dimension is positive.
        if(fullWidth){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) findViewById(ViewIds.windowContent).getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int margin = getContext().getResources().getDimensionPixelSize(DimenRes.alert_dialog_margin);
            if(margin > 0){
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
            }

            WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
            windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(windowLayoutParams);
        }
        // Called last so every view is configured before the dialog appears.
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(ViewIds.yesButton == id){
            onYesClick(v);
        } else if(ViewIds.noButton == id){
            onNoClick(v);
        } else if(ViewIds.neutralButton == id){
            onNeutralClick(v);
        }
    }

    /**
     * IllegalArgumentException from closing is logged as a warning instead of propagating to the
     * caller.
     */
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch(IllegalArgumentException e){
            Log.w("DevLib", "Error closing modal dialog : "+e.getMessage());
        }
    }

    /**
     * Always uses the transparent theme and the windowHolo window settings.
     */
    public ConfirmDialog(Activity context){
        super(context, DialogTheme.ThemeHoloTransparent);
        applyWindowSettings(true);
        setContentView(LayoutRes.alert_dialog);
    }
    public ConfirmDialog(Context context, int theme, boolean windowHolo){
        super(context, theme);
        applyWindowSettings(windowHolo);
        setContentView(LayoutRes.alert_dialog);
    }
    /**
     * requestFeature must run before setContentView, which is why both constructors call this
     * method first.
     */
    public final void applyWindowSettings(boolean windowHolo){
        if(windowHolo){
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            ViewCompatHelper.applyFullscreenFlags(getWindow());
        }
        final View dv = getWindow() != null ? getWindow().getDecorView() : null;
        if(dv != null && dv.getBackground() != null)
            dv.getBackground().setAlpha(0);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them to this dialog as ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.gravity = Gravity.CENTER;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(attrs);
    }
}
