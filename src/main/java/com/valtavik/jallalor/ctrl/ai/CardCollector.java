/*
 * Splits the cards passed to accept into two caller-owned lists: every card goes into cards, and
 * those of the brain's current trump color also go into trumpCards, both in arrival order.
 */
package com.valtavik.jallalor.ctrl.ai;

import com.valtavik.jallalor.model.Card;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * A consumer that collects all cards, and the trump cards separately
 *
 */
public final class CardCollector implements Consumer<Card> {

    public final NormalAIPlayerBrain brain;
    public final ArrayList<Card> cards;
    public final ArrayList<Card> trumpCards;

    public CardCollector(NormalAIPlayerBrain brain, ArrayList<Card> cards_,
            ArrayList<Card> trumpCards_) {
        this.brain = brain;
        this.cards = cards_;
        this.trumpCards = trumpCards_;
    }

    @Override
    public void accept(Card t) {
        this.cards.add(t);
        if (t.isColor(this.brain.trumpColor)) {
            this.trumpCards.add(t);
        }
    }
}
