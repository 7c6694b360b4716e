/*
 * Orders call ranks, most preferred first, using the brain's view of the player's hand. A rank of
 * which the player holds cards beats one with none, more held cards beat fewer, and equal counts
 * fall back to the trump points of the held card, highest first. Null ranks sort last, and any
 * exception during the lookups makes the pair equal.
 */
package com.valtavik.jallalor.ctrl.ai;

import java.util.Comparator;

/**
 * Orders ranks by how many of them the player holds, then by the points of the held card
 *
 */
public final class CallComparator implements Comparator<Integer> {

    public final NormalAIPlayerBrain brain;

    public CallComparator(NormalAIPlayerBrain brain_) {
        this.brain = brain_;
    }

    @Override
    public int compare(Integer s1, Integer s2) {
        int figure1;
        int figure2;
        try {
            if (s1 == null) {
                return 1;
            }
            if (s2 == null) {
                return -1;
            }

            figure1 = this.brain.countOwnCardsOfRank(s1);
            figure2 = this.brain.countOwnCardsOfRank(s2);
            if (figure1 == 0 && figure2 > 0) {
                return 1;
            }
            if (figure1 > 0 && figure2 == 0) {
                return -1;
            }
            if (figure2 == figure1) {
                int point1 = this.brain.findCardOfRank(s1, this.brain.player.hand).
                        getPointsForTrump(this.brain.trumpColor);
                int point2 = this.brain.findCardOfRank(s2, this.brain.player.hand).
                        getPointsForTrump(this.brain.trumpColor);
                return point2 - point1;
            }
        } catch (Exception ex) {
            return 0;
        }
        // Counts 2 for s1 and 1 for s2 give 1 - 2 = -1, so s1 comes first.
        return figure2 - figure1;
    }
}
