package tasks;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

/**
 * A view job posted on a screen's view, picked by kind; the view is held weakly in viewRef. Kind
 * 3 scrolls a ScrollView back to its top.
 */
public final class ViewRunnable implements Runnable {
    public final WeakReference<Activity> activityRef;
    public final int kind;
    public WeakReference<View> viewRef;

    public ViewRunnable(Activity activity, int kind) {
        this.activityRef = new WeakReference<>(activity);
        this.kind = kind;
    }

    @Override
    public void run() {
        View view = viewRef == null ? null : viewRef.get();
        if (view == null || activityRef.get() == null) {
            return;
        }
        if (kind == 3 && view instanceof ScrollView) {
            ((ScrollView) view).fullScroll(View.FOCUS_UP);
        }
    }
}
