/*
 * Holds dimension resource ids from the com.jallalor.base R class as constants with the same
 * names.
 */
package app.util;

import com.jallalor.base.R;

/**
 * Dimension ids, under the names the menus and popups use.
 */
public final class DimenRes {
    public static final int share_menu_icon_size = R.dimen.share_menu_icon_size;
    public static final int menu_item_icon_padding_right = R.dimen.menu_item_icon_padding_right;
    public static final int multiplayer_notif_offset = R.dimen.multiplayer_notif_offset;
    public static final int alert_dialog_margin = R.dimen.alert_dialog_margin;
    public static final int action_bar_default_height = R.dimen.action_bar_default_height;

    /**
     * There are no instances; the class only holds constants.
     */
    private DimenRes() {
    }
}
