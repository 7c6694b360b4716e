/*
 * When an animation ends, hides the speech text shown for a player, resets the hidden hands at
 * that player's seat, cancels the related toast and detaches itself. The three weak-reference
 * fields must be set before the animation ends; a collected view or controller turns the callback
 * into a no-op.
 */
package app.jallalor.ui2;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.valtavik.jallalor.ctrl.PlayerController;

import java.lang.ref.WeakReference;

public final class AnimationEndListener implements Animation.AnimationListener {

    public WeakReference<JallalorGameView2> gameRef;

    public WeakReference<Toast> toastRef;

    public WeakReference<PlayerController> playerRef;

    @Override
    public final void onAnimationEnd(Animation animation) {
        final JallalorGameView2 maybeGameView = gameRef.get();

        if (maybeGameView != null) {
            final PlayerController maybePlayer = playerRef.get();

            if (maybePlayer != null) {
                final View textView = maybeGameView.getSayTextView(maybePlayer);

                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);

                    maybeGameView.resetHiddenHands(maybeGameView.getPositionIndex(maybePlayer));

                    final Toast maybeToast = toastRef.get();

                    if (maybeToast != null) { maybeToast.cancel(); }
                    // Detaching happens only on this full path. If a reference was cleared or the
                    // text view is null, the listener stays attached.
                    animation.setAnimationListener(null);
                }
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
