/*
 * Popup dismiss listener that removes the popup's key from its activity's popupWindows map. The
 * activity is held weakly, so a lingering listener does not keep it alive, and once the activity
 * has been collected a dismiss does nothing.
 */
package app.util;

import android.widget.PopupWindow;

import com.valtavik.library.common.AbstractGameActivity;

import java.lang.ref.WeakReference;

public final class DismissRemover implements PopupWindow.OnDismissListener {
    public final WeakReference activityRef;
    public final String key;

    public DismissRemover(AbstractGameActivity activity, String key) {
        activityRef = new WeakReference(activity);
        this.key = key;
    }

    @Override
    public void onDismiss() {
        AbstractGameActivity activity = (AbstractGameActivity) activityRef.get();
        if (activity != null) {
            activity.popupWindows.remove(key);
        }
    }

}
