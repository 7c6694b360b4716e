/*
 * A popup pinned to the top centre that shows one news item from an HttpResult, with its text,
 * optional text colour and icon, and which the user can close, tap through to the item's source,
 * or swipe away. The constructor does everything in order: compute the vertical offset, inflate
 * and wire the layout, pick a swipe-dismiss distance from the screen shape, show the popup, then
 * fill the views from the news item. onClick blocks the item on the owning activity. The activity
 * is held weakly, and once it is gone a click just dismisses the popup.
 */
package com.valtavik.library.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtavik.library.common.AbstractGameActivity;

import app.jallalor.util.JallalorUtils;
import app.compat.ViewCompatHelper;
import app.util.ActionUtils;
import app.util.ColorRes;
import app.util.DimenRes;
import app.util.DrawableIds;
import app.util.HttpResult;
import app.util.LayoutRes;
import app.util.ViewIds;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public final class NewsPopup extends PopupWindow implements View.OnClickListener {
    public final ViewGroup contentView;
    public final WeakReference activityRef;
    public final HttpResult news;

    public NewsPopup(AbstractGameActivity mContext, HttpResult news) {
        super(mContext);

        this.activityRef = new WeakReference(mContext);
        // The top offset is doubled when the activity is not fullscreen; e.g. a 20px dimension
        // gives 40px.
        if(!mContext.isFullscreen()) this.offset = mContext.getResources().getDimensionPixelSize(DimenRes.multiplayer_notif_offset)*2;
        else this.offset = mContext.getResources().getDimensionPixelSize(DimenRes.multiplayer_notif_offset);
        // With clipping off the popup may extend past the screen edges; the transparent background
        // leaves only the inflated layout visible.
        setClippingEnabled(false);
        getBackground().setAlpha(0);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated against the decor view for its layout params but not attached to it.
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.notification_popup_news, (ViewGroup) mContext.getWindow().getDecorView(), false);

        // The close button and the whole root share this listener; onClick tells them apart by id.
        root.findViewById(ViewIds.newsNotifClose).setOnClickListener(this);
        root.setOnClickListener(this);

        setOutsideTouchable(false);
        setContentView(root);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        this.contentView = root;
        this.update();

        // The width is cached in a static the first time any popup is built and reused afterwards.
        if(NewsPopup.screenWidth == 0) NewsPopup.screenWidth = ViewCompatHelper.getDisplaySize(mContext.getWindowManager().getDefaultDisplay()).x;
        // Swipe distance to dismiss: half the width by default, a quarter in landscape or on large
        // screens, a sixth when both hold; e.g. 1200px in landscape on a large screen gives 200px.
        int dismiss = screenWidth/2;
        if(JallalorUtils.isLandscape(mContext) && JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, mContext)) dismiss = screenWidth/6;
        else if(JallalorUtils.isLandscape(mContext)) dismiss = screenWidth/4;
        else if(JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, mContext)) dismiss = screenWidth/4;

        SwipeDismissListener swipeDismissListener = new SwipeDismissListener();
        swipeDismissListener.popupRef = new WeakReference(this);
        swipeDismissListener.offsetY = offset;
        swipeDismissListener.dismissDistance = dismiss;
        this.contentView.setOnTouchListener(swipeDismissListener);
        try {
            AbstractGameActivity ctx = (AbstractGameActivity) activityRef.get();
            // Shown only if the activity is still reachable; any failure to show is logged rather
            // than thrown.
            if(ctx != null) showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
        } catch(Exception e) {
            Log.e("DevPopup", "Cannot open popup", e);
        }

        this.news = news;
        // The views are filled after showing, so these values appear in the popup already on
        // screen.
        if(news.text != null) ((TextView) root.findViewById(ViewIds.news_notif_text)).setText(news.text);
        // An unparseable colour string falls back to the Black colour resource; a null colour
        // leaves the layout's default.
        if(news.textColor != null){
            Integer color = null;
            try {
                color = Color.parseColor((String) news.textColor);
            } catch(Exception e){
                Log.w("PopupNews", "Error parsing color "+news.textColor);
            }
            if(color == null) color = ViewCompatHelper.getColorCompat(root.getContext(), ColorRes.Black);
            ((TextView) root.findViewById(ViewIds.news_notif_text)).setTextColor(color);
        }

        // The icon is looked up by drawable field name, falling back to the launcher icon
        int icon = DrawableIds.ic_launcher;
        // Any failure here, including a missing field, is logged and keeps the launcher icon.
        if(news.icon != null){
            try {
                Field f = DrawableIds.class.getField((String) news.icon);
                if(f != null)
                    icon = f.getInt(null);
            } catch(Throwable e){
                Log.e("NewsPopup", "Cannot get reflected drawable", e);
            }
        }
        ((ImageView) root.findViewById(ViewIds.news_notif_icon)).setImageResource(icon);
    }

    public static int screenWidth;
    /**
     * Also handed to the swipe listener as offsetY so the swipe works from the shown position.
     */
    public final int offset;

    @Override
    public final void onClick(View v) {
        AbstractGameActivity ctx = (AbstractGameActivity) activityRef.get();
        if(ctx != null) {
            int id = v.getId();
            // Both branches block the item; only a tap outside the close button also opens the
            // source, and only when it is non-null.
            if (id == ViewIds.newsNotifClose) {
                ctx.blockNewsItem(news.code);
            } else {
                ctx.blockNewsItem(news.code);
                if(news.source == null) return;
                ActionUtils.openMarketUrl(ctx, (String) news.source);
            }
        } else {
            dismiss();
        }
    }

    /**
     * Any exception from closing is logged instead of thrown.
     */
    @Override
    public final void dismiss(){
        try {
            super.dismiss();
        } catch(Exception e){
            Log.w("GameNotification", "Cannot close multiplayer windows : "+e.getMessage());
        }
    }

}
