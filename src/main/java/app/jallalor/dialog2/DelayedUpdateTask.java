/*
 * A Runnable that applies a delayed update to a view held through a WeakReference in target, and
 * does nothing once that view is gone. Kinds 0 and 1 select a ListView row, and kind 2 shows value
 * as decimal text in a TextSwitcher; any other kind does nothing.
 */
package app.jallalor.dialog2;

import android.util.Log;
import android.widget.ListView;
import android.widget.TextSwitcher;


import java.lang.ref.WeakReference;

public final class DelayedUpdateTask implements Runnable {
    // 0 and 1: select a list row, 2: update a text switcher
    public final int kind;
    /**
     * Must be a WeakReference to a ListView for kinds 0 and 1, or to a TextSwitcher for kind 2, or
     * the casts in run throw.
     */
    public Object target;
    public int value;

    public DelayedUpdateTask(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ListView listView = (ListView) ((WeakReference) this.target).get();
                if (listView != null) {
                    try {
                        // Kind 0 selects the row before value, so a value of 5 selects row 4, and
                        // a failure is only logged.
                        listView.setSelection(this.value - 1);
                        return;
                    } catch (Exception e) {
                        Log.w("AskCoincheDialog", "Cannot set betlist selection");
                        return;
                    }
                }
                return;
            case 1:
                ListView listView2 = (ListView) ((WeakReference) this.target).get();
                if (listView2 != null) {
                    listView2.setSelection(this.value);
                    return;
                }
                return;
            case 2:
                TextSwitcher textSwitcher = (TextSwitcher) ((WeakReference) this.target).get();
                if (textSwitcher != null) {
                    try {
                        textSwitcher.setText(Integer.toString(this.value));
                        return;
                    } catch (Exception e2) {
                        Log.w("JallalorScore", "Cannot update text switcher : " + e2.getMessage());
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
