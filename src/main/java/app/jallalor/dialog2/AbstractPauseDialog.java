/*
 * Builds a swipeable pause menu dialog over the game. Subclasses fill the body through addContent
 * and the shared addTitle, addMenuItem and addMenuItemWithIcon helpers, while showDialog assembles
 * the window, an optional ad banner and the starting position. show() enters showDialog with
 * offset -1, which opens the menu fully; callers of showDialog can pass other offsets instead.
 * updatePosition turns an offset into the sideOffset and backgroundAlpha fields, and
 * updateContentLayout applies them. setBackgroundAlpha also derives the status bar color from the
 * dim level and the table theme preference, and the constructor's window feature request must come
 * before showDialog's setContentView.
 */
package app.jallalor.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.library.common.AbstractGameActivity;
import com.jallalor.base.R;

import ads.AdsManager;
import ads.AdsProvider;
import app.compat.ViewCompatHelper;
import app.jallalor.dispatch.ClickDispatcher;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;

import java.lang.ref.WeakReference;

public abstract class AbstractPauseDialog extends Dialog implements DialogInterface.OnDismissListener {
    private static final String TAG = "AbsPauseDialog";
    /**
     * Window dim as an alpha value; updatePosition caps it at 160, and -1 in sideOffset forces 160
     * regardless of this field.
     */
    public int backgroundAlpha;
    public FrameLayout contentLayout;
    public JallalorGameView game;
    /**
     * Left margin in pixels applied to contentLayout; -1 means fully open, with no margin and the
     * full 160 dim.
     */
    public int sideOffset;
    /**
     * Fixed at construction from the swipeDirection preference; when false, offsets other than -1
     * leave the position untouched.
     */
    public final boolean swipeEnabled;
    public final DialogSwipeListener touchListener;
    /**
     * Read by addTitle during showDialog, so it has to be cleared before showing to hide the
     * settings icon.
     */
    public boolean showSettingsIcon = true;

    public abstract void addContent(LinearLayout linearLayout);

    public abstract JallalorGameView getGame();

    public abstract void refresh();

    /**
     * Nothing is shown when the activity is missing, finishing or destroyed, because a dialog
     * cannot be attached to a dead activity's window.
     */
    public final void showDialog(int swipeOffset) {
        Activity activity = this.game.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean isActivityFinished;
        // Any exception from isDestroyed is logged, and the isFinishing result is used in its
        // place.
        try {
            isActivityFinished = activity.isDestroyed();
        } catch (Exception e) {
            Log.e("CompUtils", "isActivityFinished : ", e);
            isActivityFinished = activity.isFinishing();
        }
        if (isActivityFinished) {
            return;
        }
        ViewCompatHelper.setStatusBarColor(getWindow(), ViewCompatHelper.getColorCompat(getContext(), R.color.GreenStatusColor));
        Window window = getWindow();
        if (window != null && getGame() != null && getGame().getActivity() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // In landscape (orientation 2), when isLayoutSizeAtLeast2(3, ...) is false, the
            // display is at least 500 px tall and ads are on, the window is pinned to the top
            // (gravity 48) with a margin; otherwise it is centered (17).
            if (getGame() != null && getGame().getActivity() != null && !app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(3, getGame().getActivity()) && getContext().getResources().getConfiguration().orientation == 2 && getGame().getActivity().getApplicationContext().getResources().getDisplayMetrics().heightPixels >= 500 && AdsManager.hasAds()) {
                lp.gravity = 48;
                lp.verticalMargin = getGame().getActivity().getResources().getDimensionPixelSize(R.dimen.alert_dialog_margin);
            } else {
                lp.gravity = 17;
            }
            getWindow().setAttributes(lp);
        }
        if (this.game != null) {
            // Swipe gestures reach touchListener through the decor view of the dialog window.
            getWindow().getDecorView().setOnTouchListener(this.touchListener);
            // Starts almost transparent at alpha 10; updatePosition later sets the final dim.
            setBackgroundAlpha(10);
            // contentLayout is the full-window root: the dialog card sits centered inside it, and
            // the ad banner is anchored at its bottom.
            this.contentLayout = new FrameLayout(getContext());
            LinearLayout dialogContent = new LinearLayout(getContext());
            dialogContent.setBackgroundResource(R.drawable.margin_dialog_background);
            dialogContent.setOrientation(1);
            // Horizontal padding is the dialog inset plus 4 dp, and there is no top padding, so
            // the title row starts at the card's edge.
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_inset) + JallalorUtils.dpToPx(4, getContext());
            dialogContent.setPadding(padding, 0, padding, JallalorUtils.dpToPx(4, getContext()));
            dialogContent.setMinimumWidth(JallalorUtils.dpToPx(400, getContext()));
            // The title row is added before the subclass content, so it always heads the card.
            addTitle(dialogContent);
            addContent(dialogContent);
            FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(-2, -2);
            contentLayoutParams.gravity = 1;
            // Same test as the window gravity but with a 600 px height threshold: either the card
            // is top-aligned with a margin or it is vertically centered, and gravity 1 keeps it
            // horizontally centered in both cases.
            if (getGame() != null && getGame().getActivity() != null && !app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(3, getGame().getActivity()) && getContext().getResources().getConfiguration().orientation == 2 && getGame().getActivity().getApplicationContext().getResources().getDisplayMetrics().heightPixels >= 600 && AdsManager.hasAds()) {
                contentLayoutParams.gravity |= 48;
                contentLayoutParams.topMargin = getGame().getActivity().getResources().getDimensionPixelSize(R.dimen.alert_dialog_margin);
            } else {
                contentLayoutParams.gravity |= 16;
            }
            dialogContent.setLayoutParams(contentLayoutParams);
            this.contentLayout.addView(dialogContent);
            setContentView(this.contentLayout);
            if (getGame() != null && getGame().getActivity() != null) {
                int availableSpace = getGame().getActivity().getApplicationContext().getResources().getDisplayMetrics().heightPixels;
                // Example: with the default getReservedItemCount of 3, reserved is 4, so the
                // display must be taller than four times dpToPx(62).
                int reserved = getReservedItemCount() + 1;
                // Only show the banner when the screen is tall enough for the menu items
                if (availableSpace > JallalorUtils.dpToPx(62, getContext()) * reserved) {
                    AbstractJallalorActivity activity1 = getGame().getActivity();
                    boolean amazonAds = false;
                    AdsProvider adsManager = AdsManager.adsManager;
                    if (adsManager != null) {
                        amazonAds = adsManager.isAmazonAds(activity1);
                    }
                    // No banner is created when the provider reports isAmazonAds; when
                    // AdsManager.adsManager is null, that flag stays false.
                    if (!amazonAds) {
                        AbstractJallalorActivity activity2 = getGame().getActivity();
                        int adsHeight = JallalorUtils.dpToPx((int) AdsManager.getAdHeight(getGame().getActivity()), activity2);
                        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, adsHeight);
                        // Gravity 81 is bottom plus horizontal centering; the banner is full
                        // width, its height is the ad height passed through dpToPx, and it is
                        // raised by the status bar padding.
                        p.gravity = 81;
                        p.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.padding_status_bar);
                        AdsManager.createAds(getGame().getActivity(), this.contentLayout, p);
                        AdsManager.loadAds(getGame().getActivity());
                    }
                }
            }
        }
        // Positions and dims contentLayout before the window is shown; with -1 it opens fully at
        // dim 160.
        updatePosition(swipeOffset);
        // The dialog listens to its own dismissal, so subclasses can react by overriding
        // onDismiss.
        setOnDismissListener(this);
        super.show();
    }

    /**
     * Dims the window with black at the given alpha, then blends that color 50/50 per channel with
     * the table theme color for the status bar; the theme is green unless tableBackTheme is blue
     * or brown.
     */
    public final void setBackgroundAlpha(int value) {
        ColorDrawable background = new ColorDrawable(-16777216);
        background.setAlpha(value);
        getWindow().setBackgroundDrawable(background);
        int defaultColor = R.color.GreenStatusColor;
        int textColor = ViewCompatHelper.getColorCompat(getContext(), defaultColor);
        JallalorGameView jallalorGameView = this.game;
        if (jallalorGameView != null) {
            AbstractGameActivity activity = jallalorGameView.getActivity();
            if (activity != null) {
                String tableType = activity.getStringPref("tableBackTheme", "green");
                if ("blue".equals(tableType)) {
                    defaultColor = R.color.BlueStatusBarColor;
                } else if ("brown".equals(tableType)) {
                    defaultColor = R.color.BrownStatusBarColor;
                }
                textColor = ViewCompatHelper.getColorCompat(activity, defaultColor);
            } else {
                // -1 is opaque white, used when the game has no activity.
                textColor = -1;
            }
        }
        // Status bar color is an even mix of the dimmed background and the table color
        int colorValue = background.getColor();
        float factor = 0.5f;
        // Example: value 160 with no activity gives alpha (160+255)/2 = 207 and 255/2 = 127 for
        // each color channel, i.e. 0xCF7F7F7F, since the casts truncate.
        int finalAlpha = (int) (((colorValue >> 24) & 255) * factor + ((textColor >> 24) & 255) * factor);
        int finalRed = (int) (((colorValue >> 16) & 255) * factor + ((textColor >> 16) & 255) * factor);
        int green = (int) (((colorValue >> 8) & 255) * factor + ((textColor >> 8) & 255) * factor);
        int blue = (int) ((colorValue & 255) * factor + (textColor & 255) * factor);
        int finalColor = (finalAlpha & 255) << 24;
        ViewCompatHelper.setStatusBarColor(getWindow(), finalColor | ((finalRed & 255) << 16) | ((green & 255) << 8) | (blue & 255));
    }

    /**
     * Number of menu rows a subclass expects; showDialog adds one row to it when deciding whether
     * the banner fits.
     */
    public int getReservedItemCount() {
        return 3;
    }

    public AbstractPauseDialog(AbstractJallalorActivity activity, JallalorGameView game) {
        super(activity, R.style.Theme_Pause);
        this.game = game;
        this.touchListener = new DialogSwipeListener(this);
        // Swipe positioning is on only when swipeDirection is "0", which is also the default.
        this.swipeEnabled = "0".equals(game.getActivity().getStringPref("swipeDirection", "0"));
        ViewCompatHelper.applyFullscreenFlags(getWindow());
        // Title removal must be requested before any content is set, and content is only set later
        // in showDialog.
        getWindow().requestFeature(1);
    }

    @Override // android.app.Dialog
    public final void show() {
        // -1 means no swipe offset, so the menu opens fully.
        showDialog(-1);
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * For offsets other than -1 with swipe enabled, sideOffset is the screen width minus |offset|
     * and the alpha rises linearly from 10, capped at 160. Example on a 1000 px screen: offset 250
     * gives sideOffset 750 and alpha 0.5*150+10 = 85, while offset 500 or more gives 160.
     */
    public final void updatePosition(int newOffset) {
        if (newOffset != -1) {
            Point displaySize = ViewCompatHelper.getDisplaySize(getGame().getActivity().getWindowManager().getDefaultDisplay());
            int screenWidth = displaySize.x;
            if (this.swipeEnabled) {
                this.sideOffset = screenWidth - Math.abs(newOffset);
                this.backgroundAlpha = Math.min(160, (int) (((newOffset * 2.0f) / screenWidth) * 150.0f + 10.0f));
                updateContentLayout();
                return;
            }
            return;
        }
        ViewCompatHelper.setStatusBarColor(getWindow(), ViewCompatHelper.getColorCompat(getContext(), R.color.GreenPauseStatusColor));
        // -1 here reaches updateContentLayout as fully open: zero margins and dim 160.
        this.sideOffset = newOffset;
        this.backgroundAlpha = 160;
        updateContentLayout();
    }

    /**
     * Shifts contentLayout right by sideOffset, with a matching negative right margin so its width
     * stays the full parent width instead of shrinking; -1 resets both margins to 0.
     */
    public final void updateContentLayout() {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
        int i = this.sideOffset;
        if (i != -1) {
            p.leftMargin = i;
            p.rightMargin = -i;
            setBackgroundAlpha(this.backgroundAlpha);
        } else {
            p.leftMargin = 0;
            p.rightMargin = 0;
            setBackgroundAlpha(160);
        }
        this.contentLayout.setLayoutParams(p);
    }

    /**
     * A 1 px tall, full-width line in the dialog stroke color.
     */
    public final View createDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ViewCompatHelper.getColorCompat(getContext(), R.color.dialog_stroke_color));
        divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        return divider;
    }

    /**
     * A divider goes before every row, separating it from the title or the previous row; latest
     * gives the last row its own background selector, and the returned view lets callers adjust
     * the row further.
     */
    public final TextView addMenuItem(LinearLayout pause, int stringId, boolean latest, Runnable runnable) {
        pause.addView(createDivider());
        TextView item = (TextView) getLayoutInflater().inflate(R.layout.pauselistitem, pause, false);
        if (latest) {
            item.setBackgroundResource(R.drawable.last_menu_icon_background_selector);
        }
        item.setOnClickListener(v -> runnable.run());
        item.setText(stringId);
        pause.addView(item, new LinearLayout.LayoutParams(-1, -2));
        return item;
    }

    /**
     * Same as addMenuItem, but the text is vertically centered (gravity 16) and iconId is drawn on
     * the left with 10 dp spacing.
     */
    public final TextView addMenuItemWithIcon(LinearLayout pause, int stringId, int iconId, boolean latest, final Runnable runnable) {
        pause.addView(createDivider());
        TextView item = (TextView) getLayoutInflater().inflate(R.layout.pauselistitem, pause, false);
        if (latest) {
            item.setBackgroundResource(R.drawable.last_menu_icon_background_selector);
        }
        item.setOnClickListener(v -> runnable.run());
        item.setGravity(16);
        item.setText(stringId);
        item.setCompoundDrawablePadding(JallalorUtils.dpToPx(10, getContext()));
        item.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        pause.addView(item, new LinearLayout.LayoutParams(-1, -2));
        return item;
    }

    /**
     * Builds the title row: the centered paused title, plus a settings icon pinned top-right when
     * showSettingsIcon is set. Clicks on the icon go through a ClickDispatcher that holds only a
     * weak reference to this dialog, and half the menu item padding is reused for the title
     * padding and the row margins.
     */
    public TextView addTitle(LinearLayout pause) {
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        TextView title = new TextView(getContext());
        title.setText(R.string.gamePaused);
        title.setId(R.id.pausedTitle);
        ViewCompatHelper.setTextAppearanceSafely(title, R.style.TitleTextStyle);
        title.setGravity(1);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.menu_item_padding) / 2;
        title.setPadding(0, padding, 0, padding);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -2);
        p.addRule(13, -1);
        titleLayout.addView(title, p);
        if (this.showSettingsIcon) {
            ImageView setting = new ImageView(getContext());
            setting.setFocusable(true);
            setting.setImageResource(R.drawable.settings_icon);
            setting.setBackgroundResource(R.drawable.action_bar_icon_background);
            setting.setPadding(padding, 5, padding, 0);
            ClickDispatcher dispatcher = new ClickDispatcher(4);
            dispatcher.target = new WeakReference<>(this);
            setting.setOnClickListener(dispatcher);
            int size = getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_paused_setting_icon_size);
            RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(size, size);
            p2.addRule(11, -1);
            p2.addRule(10, -1);
            titleLayout.addView(setting, p2);
        }
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        titleLayoutParams.gravity = 1;
        titleLayoutParams.topMargin = padding;
        titleLayoutParams.bottomMargin = padding;
        pause.addView(titleLayout, titleLayoutParams);
        return title;
    }

    @Override // android.app.Dialog
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Cannot close Pause dialog", e);
        }
    }

    @Override // android.app.Dialog
    public final void cancel() {
        // Same guard as dismiss.
        try {
            super.cancel();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Cannot close Pause dialog", e);
        }
    }
}
