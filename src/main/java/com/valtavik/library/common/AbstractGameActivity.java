/*
 * Gives every game screen lazily created shared state and the helpers around it. The default
 * SharedPreferences are read through getters that fall back to the default on any mismatch, and
 * written with asynchronous apply(); a Handler runs work on the main thread. Open popups are kept
 * in a keyed map that dismissPopups empties, and single fields hold the managed dialog, the
 * waiting ProgressDialog and the news popup, each closing the one it replaces. createMenuPopup
 * builds a menu that a subclass fills by overriding addMenuItems, and handleMenuMore shows it
 * under the key "MENU". The long tail of methods at the end only forwards to these members.
 */
package com.valtavik.library.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdsManager;
import app.compat.ViewCompatHelper;
import app.jallalor.util.JallalorUtils;
import app.util.ClickListener;
import app.util.DismissRemover;
import com.valtavik.library.view.NewsPopup;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import app.util.ActionUtils;

/**
 * Base of the game's screens: preferences, popup menus, the managed dialog, the waiting message,
 * the news popup, and the orientation and fullscreen preferences.
 */
public abstract class AbstractGameActivity extends AppCompatActivity {

    /**
     * Open popups by key. Each removes itself when dismissed.
     */
    public final HashMap<String, PopupWindow> popupWindows = new HashMap<>();

    /**
     * Cleared only by blockNewsItem here, after dismissing it; null means blockNewsItem has no
     * popup to close.
     */
    public NewsPopup newsDialog;

    /**
     * Cache behind getPreferences; it stays null until the first call, so read it through that
     * method.
     */
    public SharedPreferences preferences;

    /**
     * The dialog last passed to displayDialog, closed when the next one arrives; it may be null.
     */
    public Dialog currentDialog;

    /**
     * Null whenever no waiting message is up: dismissWaitingDialog always resets it, and
     * showWaitingDialog replaces it.
     */
    public ProgressDialog waitingDialog;

    /**
     * Created lazily by getHandler on the main looper, so posted work runs on the UI thread
     * whichever thread posts it.
     */
    public Handler handler;

    /**
     * The application's default preferences, where the options screens and their defaults live.
     */
    public final SharedPreferences getPreferences() {
        // Lazy: the first call loads the app-wide default file, and every later call returns the
        // same object.
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        return preferences;
    }

    /**
     * getBoolean throws ClassCastException when the key holds another type, such as a list value
     * saved as a string; that case and any other failure give defValue instead of a crash.
     */
    public boolean getBooleanPreference(String key, boolean defValue) {
        try {
            return getPreferences().getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * The default comes first. List preferences store numbers as strings, counters as ints; both
     * are read. A value that is neither gives the default.
     */
    public final int getIntPreference(int defValue, String key) {
        // getAll() is read instead of getInt or getString so that the stored type can be checked
        // first; a missing key gives null, which matches neither branch and returns defValue.
        // Example: "3 " from a list preference is trimmed to 3, a stored long 5L gives 5 through
        // intValue, and "abc" logs a warning and returns defValue.
        Object value = getPreferences().getAll().get(key);
        try {
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            if (value instanceof String) {
                return Integer.parseInt(((String) value).trim());
            }
        } catch (NumberFormatException e) {
            Log.w("AbstractGameActivity", "Not a number in " + key + " : " + value);
        }
        return defValue;
    }

    /**
     * getString throws ClassCastException for a value that is not a string, such as an int
     * counter, and that returns defValue; defValue may be null, which setupActivity depends on.
     */
    public final String getStringPref(String key, String defValue) {
        try {
            return getPreferences().getString(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * getter called right after already sees the new value.
     */
    public final void putStringPref(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public final void putBooleanPref(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Value first, key second, as in getIntPreference; putInt stores a real int, which
     * getIntPreference reads through its Number branch.
     */
    public final void putIntPref(int value, String key) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Stored as a long; reading it through getIntPreference narrows it with intValue.
     */
    public final void putLongPref(long value, String key) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Keeps the popup under its key until it is dismissed.
     */
    public final void registerPopup(PopupWindow popup, String key) {
        // A second popup under an existing key replaces the map entry; the first popup stays
        // shown.
        popupWindows.put(key, popup);
        // PopupWindow keeps a single dismiss listener, so this replaces any listener set on the
        // popup before.
        popup.setOnDismissListener(new DismissRemover(this, key));
    }

    public final void dismissPopups() {
        // The loop runs over a copy because each dismiss fires the popup's listener, which removes
        // its entry from popupWindows; iterating the map itself would then throw
        // ConcurrentModificationException.
        for (PopupWindow popup : new ArrayList<>(popupWindows.values())) {
            try {
                popup.dismiss();
            } catch (Exception e) {
                // A failing popup is logged and skipped, so the remaining popups still close.
                Log.w("AbstractGameActivity", "Cannot dismiss popup", e);
            }
        }
        // Cleared regardless, so entries of popups whose dismiss failed do not linger.
        popupWindows.clear();
    }

    /**
     * A dropdown menu whose items come from addMenuItems(menu, menuType).
     */
    public final PopupWindow createMenuPopup(Activity activity, int menuType, int backgroundColor) {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        // backgroundColor is a color resource id, as handleMenuMore's
        // android.R.color.background_dark shows, and is resolved against the activity that was
        // passed in.
        menu.setBackgroundColor(ViewCompatHelper.getColorCompat(activity, backgroundColor));
        addMenuItems(menu, menuType);
        PopupWindow popup = new PopupWindow(activity);
        popup.setContentView(menu);
        // An outside-touchable, focusable popup closes on a tap outside it or on the back key, and
        // that fires the dismiss listener set by registerPopup.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        return popup;
    }

    /**
     * Fills a menu made by createMenuPopup; screens add their items here.
     */
    public void addMenuItems(LinearLayout menu, int menuType) {
    }

    /**
     * A menu line that closes the open menus and runs the action.
     */
    public final TextView createMenuItem(int textId, Runnable action) {
        // Built on this activity, which may differ from the one passed to createMenuPopup.
        TextView item = new TextView(this);
        item.setText(textId);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        item.setTextColor(0xFFFFFFFF);
        // 12 dp is converted to pixels once and doubled on the right side only.
        int padding = app.jallalor.ui2.JallalorUtils.dpToPx(12, this);
        item.setPadding(padding, padding, padding * 2, padding);
        item.setOnClickListener(new ClickListener(this, action));
        return item;
    }

    public void handleMenuMore(View v) {
        // Menu type 0 on the platform's dark background; it is registered before it is shown, so
        // dismissPopups can close it as soon as it appears.
        PopupWindow popup = createMenuPopup(this, 0, android.R.color.background_dark);
        registerPopup(popup, "MENU");
        popup.showAsDropDown(v);
    }

    /**
     * Shows the dialog in place of the one shown before.
     */
    public final void displayDialog(Dialog dialog) {
        try {
            // The previous dialog is closed first; a failure while dismissing it is only logged,
            // so the new dialog is still shown.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            Log.w("AbstractGameActivity", "Cannot close dialog", e);
        }
        // The field is set even when the new dialog is null or the activity is finishing, so
        // passing null closes the old dialog and empties the field.
        currentDialog = dialog;
        // Showing a dialog on a finishing activity fails with a bad window token, so in that case
        // the dialog is only stored.
        if (dialog != null && !isFinishing()) {
            dialog.show();
        }
    }

    public final void showWaitingDialog(int messageId) {
        // Closes any earlier waiting dialog first, so at most one is up and no reference to a
        // shown one is lost.
        dismissWaitingDialog();
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setMessage(getText(messageId));
        // Not cancelable: only dismissWaitingDialog closes it, so whoever shows it must call that
        // when the work ends.
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    public final void dismissWaitingDialog() {
        try {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        } catch (Exception e) {
            Log.w("AbstractGameActivity", "Cannot close waiting dialog", e);
        }
        // Reset even when dismiss failed, so the next showWaitingDialog starts from an empty
        // field.
        waitingDialog = null;
    }

    /**
     * Closes the news popup; a real news code is added to "blockedNews_" so it is not shown
     * again.
     */
    public final void blockNewsItem(int code) {
        // -1 only closes the popup and blocks nothing.
        if (code != -1) {
            String blocked = getStringPref("blockedNews_", "");
            // Codes are kept comma-separated: with "3" stored, code 7 gives "3,7", and a first
            // code is stored alone so the list has no leading comma. A code already listed is
            // appended again.
            putStringPref("blockedNews_", blocked.isEmpty() ? Integer.toString(code) : blocked + "," + code);
        }
        if (newsDialog != null) {
            newsDialog.dismiss();
            newsDialog = null;
        }
    }

    public final CharSequence createDebugInfo() {
        StringBuilder info = new StringBuilder();
        // The device details are appended to the StringBuilder, which is itself returned as the
        // CharSequence.
        JallalorUtils.appendDeviceInfo(info, this);
        return info;
    }

    public final boolean hasAds() {
        return AdsManager.hasAds();
    }

    public final boolean isFullscreen() {
        return getBooleanPreference("fullscreen", false);
    }

    /**
     * Applies the orientation preference ("1" portrait, "2" landscape, else the user's setting)
     * and the fullscreen preference.
     */
    public final void setupActivity() {
        // A null default tells an unset option apart from any stored value.
        String orientation = getStringPref("orientation", null);
        if (orientation == null) {
            // With no orientation string stored, the boolean forceLandscapeOrientation decides:
            // true gives "2", false gives "3", which falls through to the user-orientation branch.
            orientation = getBooleanPreference("forceLandscapeOrientation", false) ? "2" : "3";
        }
        if ("1".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("2".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        applyWindowFlags();
    }

    public final void applyWindowFlags() {
        ViewCompatHelper.applyFullscreenFlags(getWindow());
    }

    /**
     * Grouped digits with at most the given number of decimals, in the device's locale.
     */
    public static String formatNumber(double value, int decimals) {
        // A new format on each call, in the default locale. Only the maximum is set, so trailing
        // zeros are dropped: with decimals 2, 1234.5 gives "1,234.5" in an English locale.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }

    // Other names that callers use for members of this class.
    public boolean getBooleanPref(String key, boolean defValue) {
        return getBooleanPreference(key, defValue);
    }

    public boolean getPrefBoolean(String key, boolean defValue) {
        return getBooleanPreference(key, defValue);
    }

    public int getIntPref(int defValue, String key) {
        return getIntPreference(defValue, key);
    }

    public int getIntPrefSafe(int defValue, String key) {
        return getIntPreference(defValue, key);
    }

    public int getIntFromStringPref(int defValue, String key) {
        return getIntPreference(defValue, key);
    }

    public int getIntPreferenceOrDefault(int defValue, String key) {
        return getIntPreference(defValue, key);
    }

    public int getIntSetting(int defValue, String key) {
        return getIntPreference(defValue, key);
    }

    public String getStringPreference(String key, String defValue) {
        return getStringPref(key, defValue);
    }

    public String getPreference(String key, String defValue) {
        return getStringPref(key, defValue);
    }

    public void putIntPreference(int value, String key) {
        putIntPref(value, key);
    }

    public void setIntPreference(int value, String key) {
        putIntPref(value, key);
    }

    public void putBooleanPreference(String key, boolean value) {
        putBooleanPref(key, value);
    }

    public void savePreference(String key, boolean value) {
        putBooleanPref(key, value);
    }

    public void savePreference(String key, String value) {
        putStringPref(key, value);
    }

    public void saveStringPreference(String key, String value) {
        putStringPref(key, value);
    }

    public void setPreference(String key, String value) {
        putStringPref(key, value);
    }

    public void saveTimestamp(long value, String key) {
        putLongPref(value, key);
    }

    public SharedPreferences getPrefs() {
        return getPreferences();
    }

    public SharedPreferences getAppPreferences() {
        return getPreferences();
    }

    public SharedPreferences getSharedPrefs() {
        return getPreferences();
    }

    public SharedPreferences getSettings() {
        return getPreferences();
    }

    public Handler getHandler2() {
        return getHandler();
    }

    public static String formatDecimal(double value, int decimals) {
        return formatNumber(value, decimals);
    }

    public void dismissPopup() {
        dismissPopups();
    }

    public PopupWindow createPopupWindow(Activity activity, int menuType, int backgroundColor) {
        return createMenuPopup(activity, menuType, backgroundColor);
    }

    public PopupWindow createPopupMenu(Activity activity, int menuType, int backgroundColor) {
        return createMenuPopup(activity, menuType, backgroundColor);
    }

    public void configurePopup(PopupWindow popup, String key) {
        registerPopup(popup, key);
    }

    public void initPopupMenu(PopupWindow popup, String key) {
        registerPopup(popup, key);
    }

    public TextView createMenuButton(int textId, Runnable action) {
        return createMenuItem(textId, action);
    }

    public TextView createButton(int textId, Runnable action) {
        return createMenuItem(textId, action);
    }

    public void showManagedDialog(Dialog dialog) {
        displayDialog(dialog);
    }

    public void setCurrentDialog(Dialog dialog) {
        displayDialog(dialog);
    }

    public void showProgress(int messageId) {
        showWaitingDialog(messageId);
    }

    public void showLoadingMessage(int messageId) {
        showWaitingDialog(messageId);
    }

    public void dismissLoadingMessage() {
        dismissWaitingDialog();
    }

    /**
     * When the stats are shown, only the waiting message is closed.
     */
    public void onStatsDisplayed() {
        dismissWaitingDialog();
    }

    public boolean isAdsEnabled() {
        return hasAds();
    }

    /**
     * Only the window flags are applied again; the orientation is left as it is.
     */
    public void refreshUi() {
        applyWindowFlags();
    }

    public void refreshActivity() {
        applyWindowFlags();
    }

    public void applyWindowFeatures() {
        applyWindowFlags();
    }

    public void prepareActivity() {
        setupActivity();
    }

    public void initActivity() {
        setupActivity();
    }

    public void showDialog(Dialog dialog) {
        displayDialog(dialog);
    }

    /**
     * Returns what ActionUtils.getStoreUrl gives for this activity.
     */
    public String getReportTag() {
        return ActionUtils.getStoreUrl(this);
    }
}
