/*
 * Holds layout resource ids from the com.jallalor.base R class as constants with the same names.
 */
package app.util;

import com.jallalor.base.R;

/**
 * Layout ids, under the names the menus and popups use.
 */
public final class LayoutRes {
    public static final int sharelistitem_withicon = R.layout.sharelistitem_withicon;
    public static final int alert_dialog = R.layout.alert_dialog;
    public static final int html = R.layout.html;
    public static final int notification_popup_news = R.layout.notification_popup_news;
    public static final int pref_layout_fragment_header = R.layout.pref_layout_fragment_header;

    /**
     * There are no instances; the class only holds constants.
     */
    private LayoutRes() {
    }
}
