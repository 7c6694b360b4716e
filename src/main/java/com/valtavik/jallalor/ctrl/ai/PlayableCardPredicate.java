package com.valtavik.jallalor.ctrl.ai;

import com.valtavik.jallalor.model.Card;

import ai.rules.JallalorRules;

import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * predicate used by the normal AI player (mostly to filter stuff in lists of cards, or counting)
 *
 */
public final class PlayableCardPredicate implements Predicate<Card> {

    public final NormalAIPlayerBrain brain;
    public final ArrayList<Card> cards;

    /**
     * The list is stored as given, so later changes to it change the result of later tests.
     */
    public PlayableCardPredicate(NormalAIPlayerBrain brain_,
            ArrayList<Card> cards_
    ) {
        this.brain = brain_;
        this.cards = cards_;
    }

    @Override
    public boolean test(Card a) {
        // A card passes when JallalorRules.isTopCardInHand accepts it for the current trump, the
        // brain's card history and this.cards.
        return JallalorRules.isTopCardInHand(a,
                this.brain.trumpColor,
                this.brain.cardHistory,
                -1,
                this.cards);
    }

}
