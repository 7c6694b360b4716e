/*
 * Flashes a view's pressed state for JallalorDialog.scheduleButtonPress. Each scheduled cycle
 * posts a press task and a release task. The release task clears pressPending and schedules the
 * next cycle 300 ms later while retries is below 3. Starting at 0, that gives four flashes, with
 * retries 0, 1, 2 and 3. The weak references keep a pending task from holding the dialog or the
 * view.
 */
package app.jallalor.dialog2;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ButtonPressTask implements Runnable {

    public final int retries;
    public final boolean pressed;
    public final WeakReference dialogRef;
    public final WeakReference viewRef;

    public ButtonPressTask(JallalorDialog dialog, View view, boolean action, int retries) {
        this.dialogRef = new WeakReference(dialog);
        this.viewRef = new WeakReference(view);
        this.pressed = action;
        this.retries = retries;
    }

    public final void run() {
        JallalorDialog dlg = (JallalorDialog) this.dialogRef.get();
        View view = (View) this.viewRef.get();
        boolean gameRunning = dlg != null && dlg.getGameView() != null && dlg.getGameView().isGameRunning();
        // Stops the cycle once the game has stopped, the dismissal has been handled, or the view
        // has been collected.
        if (!gameRunning || dlg.dismissHandled || view == null) return;
        view.setPressed(this.pressed);
        if (!this.pressed) {
            // pressPending must be cleared first, because scheduleButtonPress does nothing while
            // it is set.
            dlg.pressPending = false;
            if (this.retries < 3) dlg.scheduleButtonPress(view, 300, this.retries + 1);
        }

    }
}
