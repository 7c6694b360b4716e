/*
 * Turns horizontal swipes into drag-to-dismiss for a weakly held AbstractPauseDialog. Moves shift
 * the dialog by the horizontal offset and fade its background, and the swiping flag keeps a
 * started drag going. The end of a swipe either cancels the dialog or puts it back with
 * updatePosition(-1).
 */
package app.jallalor.dialog2;

import android.content.Context;

import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;
import app.compat.ViewCompatHelper;
import com.valtavik.library.view.SwipeGestureListener;

import java.lang.ref.WeakReference;

public final class DialogSwipeListener extends SwipeGestureListener {
    public final WeakReference dialogRef;
    /**
     * Set by the first accepted move and cleared when a swipe ends or is cancelled; while it is
     * set, moves skip the direction check.
     */
    public boolean swiping;

    public DialogSwipeListener(AbstractPauseDialog abstractPauseDialog) {
        this.dialogRef = new WeakReference(abstractPauseDialog);
    }

    @Override // com.valtavik.library.view.SwipeGestureListener
    public final boolean isSwipeEnabled() {
        return true;
    }

    @Override // com.valtavik.library.view.SwipeGestureListener
    public final float dpToPx(Context context, float f) {
        // Returns the value unchanged, so no density scaling is applied.
        return f;
    }

    @Override // com.valtavik.library.view.SwipeGestureListener
    public final void onSwipeMove(float f, float f2) {
        AbstractPauseDialog abstractPauseDialog = (AbstractPauseDialog) this.dialogRef.get();
        if (!this.swiping) {
            // With swipeEnabled true a negative horizontal offset is accepted; with it false, a
            // positive one.
            boolean z = abstractPauseDialog.swipeEnabled;
            // A swipe only starts in the allowed direction and when mostly horizontal
            if (!((z && f < 0.0f) || (!z && f > 0.0f)) || !(Math.abs(f) > Math.abs(f2))) {
                return;
            }
        }
        if (abstractPauseDialog != null && abstractPauseDialog.isShowing()) {
            abstractPauseDialog.sideOffset = Math.abs((int) f);
            JallalorGameView game = abstractPauseDialog.getGame();
            // Alpha falls from 160 by 150 times twice the offset over the display width, and never
            // goes below 10. For example, on a 1080 px wide display a 270 px offset gives 160 -
            // (540 / 1080) * 150 = 85, and any offset of 540 px or more gives 10.
            abstractPauseDialog.backgroundAlpha = Math.max(10, (int) (160.0f - (((Math.abs(f) * 2.0f) / ViewCompatHelper.getDisplaySize(game.getActivity().getWindowManager().getDefaultDisplay()).x) * 150.0f)));
            abstractPauseDialog.updateContentLayout();
            this.swiping = true;
        }
    }

    @Override // com.valtavik.library.view.SwipeGestureListener
    public final int getSwipeThreshold(Context context) {
        AbstractPauseDialog abstractPauseDialog = (AbstractPauseDialog) this.dialogRef.get();
        if (abstractPauseDialog != null && abstractPauseDialog.isShowing() && abstractPauseDialog.getGame() != null) {
            JallalorGameView game = abstractPauseDialog.getGame();
            int i = ViewCompatHelper.getDisplaySize(game.getActivity().getWindowManager().getDefaultDisplay()).x;
            if (app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast(4, context)) {
                return i / 2;
            }
            return (i * 2) / 3;
        }
        return JallalorUtils.dpToPx(75, context);
    }

    @Override // com.valtavik.library.view.SwipeGestureListener
    public final void onSwiped(boolean z) {
        this.swiping = false;
        AbstractPauseDialog abstractPauseDialog = (AbstractPauseDialog) this.dialogRef.get();
        if (abstractPauseDialog == null || !abstractPauseDialog.isShowing()) {
            return;
        }
        // Cancels when swipeEnabled is true and z is false, or swipeEnabled is false and z is
        // true; otherwise updatePosition(-1) puts the dialog back.
        if ((abstractPauseDialog.swipeEnabled && !z) || (!abstractPauseDialog.swipeEnabled && z)) {
            abstractPauseDialog.cancel();
        } else {
            abstractPauseDialog.updatePosition(-1);
        }
    }

    @Override // com.valtavik.library.view.SwipeGestureListener
    public final void onSwipeCancelled() {
        this.swiping = false;
        AbstractPauseDialog abstractPauseDialog = (AbstractPauseDialog) this.dialogRef.get();
        if (abstractPauseDialog != null && abstractPauseDialog.isShowing()) {
            abstractPauseDialog.updatePosition(-1);
        }
    }
}
