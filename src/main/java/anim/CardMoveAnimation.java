/*
 * A translate animation that slides a view from an offset back to where its layout put it.
 */
package anim;

import android.view.animation.TranslateAnimation;

/**
 * Moves a card that is already placed at its target from its former place (shiftX, shiftY
 * pixels away) to the target, in the given number of milliseconds.
 */
public class CardMoveAnimation extends TranslateAnimation {

    public CardMoveAnimation(int durationMs, int shiftX, int shiftY) {
        // Moves from (shiftX, shiftY) to (0, 0) in absolute pixels, so the card ends exactly on
        // its target.
        super(shiftX, 0, shiftY, 0);
        setDuration(durationMs);
    }
}
