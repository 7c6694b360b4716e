/*
 * Sorts cards so that within a color the most points come first and, across colors, the color with
 * the larger total comes first, its total being its count among playedCards plus the brain's
 * unplayed count. Nulls sort last.
 */
package com.valtavik.jallalor.ctrl.ai;

import com.valtavik.jallalor.model.Card;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A comparator to sort cards: same color by points, otherwise colors with the most cards first
 */
public final class CardScoreComparator implements Comparator<Card> {

    public final NormalAIPlayerBrain brain;
    public final ArrayList<Card> playedCards;

    public CardScoreComparator(NormalAIPlayerBrain brain, ArrayList<Card> playedCards) {
        this.brain = brain;
        this.playedCards = playedCards;
    }

    @Override
    public int compare(Card a, Card b) {
        if (a == null) {
            return 1;
        }
        int seatA = a.color;
        if (b == null) {
            return -1;
        }
        int seatB = b.color;

        if (seatA == seatB) {
            return b.getPointsForTrump(this.brain.trumpColor) - a.getPointsForTrump(this.brain.trumpColor);
        }
        // Totals 4 for a and 6 for b return 6 - 4 = 2, so b comes first.
        int unplayedA = this.brain.getUnplayedCount(seatA);
        int totalA = NormalAIPlayerBrain.countCardsOfColor(seatA, this.playedCards) + unplayedA;
        int unplayedB = this.brain.getUnplayedCount(seatB);
        int totalB = NormalAIPlayerBrain.countCardsOfColor(seatB, this.playedCards) + unplayedB;
        // The hand count of a minus that of b is returned, so the color with fewer cards in the
        // player's hand comes first.
        if (totalA == totalB) {
            // tie broken by the cards of that color in the player's hand
            return NormalAIPlayerBrain.countCardsOfColor(seatA, this.brain.player.hand)
                    - NormalAIPlayerBrain.countCardsOfColor(seatB, this.brain.player.hand);
        }
        return totalB - totalA;
    }

}
