/*
 * Hides a player's speech label and restores hidden hands when an Android view animation ends. The
 * game view and the label or player are held only through weak references, so a running animation
 * does not keep them alive. The kind field is fixed by whichever constructor ran and selects the
 * branch in onAnimationEnd. Kind 0 works with an OnlineGameView and a TextView, while the other
 * kinds look up the label from a JallalorGameView2 for a PlayerController and reset that player's
 * seat. Start and repeat events do nothing for any kind.
 */
package app.jallalor.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.jallalor.ui2.JallalorGameView2;

import com.valtavik.jallalor.ctrl.PlayerController;

public final class AnimationEndListener implements Animation.AnimationListener {
    /**
     * Holds the TextView for kind 0 or the PlayerController for kind 2; the wildcard type lets one
     * field serve both, and each branch casts it back.
     */
    public WeakReference<?> viewRef;
    /**
     * Holds the OnlineGameView for kind 0 or the JallalorGameView2 for kind 2.
     */
    public WeakReference<?> targetRef;
    /**
     * Set once by the constructor to 0, 1 or 2, and used as the switch key in every callback.
     */
    public final int kind;

    public AnimationEndListener() {
        this.kind = 1;
    }

    public AnimationEndListener(OnlineGameView gameView, TextView textView) {
        this.kind = 0;
        this.targetRef = new WeakReference(gameView);
        this.viewRef = new WeakReference(textView);
    }

    /**
     * Kind 2 falls to the default branch of each switch.
     */
    public AnimationEndListener(JallalorGameView2 gameView, PlayerController player) {
        this.kind = 2;
        this.targetRef = new WeakReference(gameView);
        this.viewRef = new WeakReference(player);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (this.kind) {
        case 0:
            // Either reference may already be cleared, so each target is checked on its own; the
            // label is still hidden even when the game view is gone.
            View textView = (View)this.viewRef.get();
            if (textView != null)
                textView.setVisibility(View.INVISIBLE);

            OnlineGameView gameView = (OnlineGameView)this.targetRef.get();
            if (gameView != null)
                gameView.resetHiddenHands();
        break;
        case 1:
            JallalorGameView2 gameView2 = (JallalorGameView2)this.targetRef.get();
            if (gameView2 != null) {
                PlayerController player = (PlayerController)this.viewRef.get();

                if (player != null) {
                    // Only when the game view, the player and the player's label all still exist
                    // is the seat index looked up and that seat's hidden hands reset.
                    View view = gameView2.getSayTextView(player);
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                        gameView2.resetHiddenHands(gameView2.getPositionIndex(player));
                        // Detaches this listener once the label is hidden, so the animation no
                        // longer reports to it.
                        animation.setAnimationListener(null);
                    }
                }
            }
            break;
        default:
            gameView2 = (JallalorGameView2)this.targetRef.get();
            if (gameView2 != null) {
                PlayerController player = (PlayerController)this.viewRef.get();

                if (player != null) {
                    View view = gameView2.getSayTextView(player);
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                        gameView2.resetHiddenHands(gameView2.getPositionIndex(player));
                        animation.setAnimationListener(null);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        switch (this.kind) {
        case 0:
            break;
        case 1:
            break;
        default:
            break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (this.kind) {
        case 0:
            break;
        case 1:
            break;
        default:
            break;
        }
    }

    private void stepSix(Animation animation) {

    }

    private void stepFive(Animation animation) {

    }

    private void stepFour(Animation animation) {

    }

    private void stepThree(Animation animation) {

    }

    private void stepTwo(Animation animation) {

    }

    private void stepOne(Animation animation) {

    }
}
