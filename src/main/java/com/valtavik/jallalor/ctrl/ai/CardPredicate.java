package com.valtavik.jallalor.ctrl.ai;

import com.valtavik.jallalor.model.CallCard;
import com.valtavik.jallalor.model.Card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * predicate used by the normal AI player (mostly to filter stuff in lists of cards, or counting)
 *
 */
public final class CardPredicate implements Predicate {

    public final int mode;
    public final Serializable context;

    /**
     * The type of context depends on mode: the brain for modes 0 and 1, and an ArrayList of color
     * values otherwise. A mismatch throws ClassCastException.
     */
    public CardPredicate(int mode, Serializable context) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public boolean test(Object a) {
        switch (this.mode) {
            case 0:
                // Keeps cards that are not of the trump color.
                return ((Card) a).color != ((NormalAIPlayerBrain) this.context).trumpColor;
            case 1: // check that the called card is in the hand of the player
                return ((NormalAIPlayerBrain) this.context).player.hand.contains(((CallCard) a).card);
            default:
                // Keeps cards whose seat value is in the list. The int is boxed to Integer for
                // contains.
                return ((ArrayList) this.context).contains(((Card) a).color);
        }
    }
}
