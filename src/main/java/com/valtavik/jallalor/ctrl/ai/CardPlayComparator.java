/*
 * Orders candidate plays for the normal AI, with mode deciding what the compared objects are and
 * what context holds. Mode 0 ranks cards by color totals over a card list, mode 1 ranks ranks
 * against what the brain infers of the opponents' hands, and other modes rank cards by figure,
 * trumps and a color order drawn from a seeded Random. compare casts context to the type its mode
 * needs, so each constructor must be paired with its modes.
 */
package com.valtavik.jallalor.ctrl.ai;

import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;

import ai.rules.JallalorRules;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Random;

/**
 * A comparator ordering cards, or ranks, to play depending on the mode
 */
public final class CardPlayComparator implements Comparator {

    public final int mode;
    public final NormalAIPlayerBrain brain;
    /**
     * Holds the card list for modes 0 and 1 or the seeded Random for the default mode; the
     * constructor's cast requires the list to be Serializable.
     */
    public Serializable context;
    /**
     * Color order built from the Random on first need and then reused, so every comparison within
     * one sort sees the same order.
     */
    private ArrayList colorOrder;

    public CardPlayComparator(NormalAIPlayerBrain brain,
            AbstractList cards, int mode_) {
        this.mode = mode_;
        this.brain = brain;
        this.context = (Serializable) cards;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (this.mode) {
            case 0: {
                Card a = (Card) first;
                Card b = (Card) second;
                ArrayList<Card> cards = (ArrayList<Card>) this.context;
                if (a == null) {
                    return 1;
                }
                if (b == null) {
                    return -1;
                }
                if (a.color == b.color) {
                    return b.getPointsForTrump(this.brain.trumpColor) - a.getPointsForTrump(this.brain.trumpColor);
                }
                // Across colors, each color's total is its count in the context list plus the
                // brain's unplayed count, and the larger total sorts first; totals 3 for a and 5
                // for b return 5 - 3 = 2, putting b first.
                int unplayedA = this.brain.getUnplayedCount(a.color);
                int totalA = NormalAIPlayerBrain.countCardsOfColor(a.color, cards) + unplayedA;
                int unplayedB = this.brain.getUnplayedCount(b.color);
                return NormalAIPlayerBrain.countCardsOfColor(b.color, cards) + unplayedB - totalA;
            }
            case 1: {
                Integer a = (Integer) first;
                Integer b = (Integer) second;
                int a1 = a;
                LinkedList currentCompilation = (LinkedList) this.context;
                // a passes only if the next opponent cannot cut it and either the previous
                // opponent cannot hold it or the next player has a playable card of it; otherwise
                // the pair returns -1.
                if (!this.brain.nextOpponentMayCut(a1, currentCompilation)
                        && (!this.brain.canPreviousOpponentHold(a, currentCompilation)
                        || this.brain.hasPlayableCard(a, this.brain.getPlayerCardList(this.brain.nextPlayer)))) {
                    //  play a if b will be cut, or if the player holds the card of a
                    if (this.brain.nextOpponentMayCut(b, currentCompilation)
                            || this.brain.canPreviousOpponentHold(b, currentCompilation)
                            && !this.brain.hasPlayableCard(b, this.brain.getPlayerCardList(this.brain.nextPlayer))
                            || this.brain.player.hand.contains(CardPackage.findCard(0, a))) {
                        return 1;
                    }
                    if (!this.brain.player.hand.contains(CardPackage.findCard(0, b))) {
                        int ownA = this.brain.countOwnCardsOfRank(a);
                        // If the hand holds findCard(0, b), control falls through to -1; otherwise
                        // the result sums both ranks' unplayed counts plus own a minus own b.
                        int partial = this.brain.getUnplayedCount(a) + ownA - this.brain.countOwnCardsOfRank(b);
                        return this.brain.getUnplayedCount(b) + partial;
                    }
                }
                return -1;
            }
            default: { // same color: best figure first; otherwise trumps first, then the seeded color order
                Card a = (Card) first;
                Card b = (Card) second;
                int trumpColor = this.brain.trumpColor;
                int rankA;
                int rankB;
                if (a.color == b.color) {
                    if (JallalorRules.isTrump(trumpColor, a)) {
                        rankA = b.figure.getTrumpRank();
                        rankB = a.figure.getTrumpRank();
                    } else {
                        rankA = b.figure.getNormalRank();
                        rankB = a.figure.getNormalRank();
                    }
                } else {
                    if (trumpColor != 4) {
                        if (JallalorRules.isTrump(trumpColor, a)) {
                            return -1;
                        }
                        if (JallalorRules.isTrump(trumpColor, b)) {
                            return 1;
                        }
                    }
                    // indexOf gives -1 for a color missing from the list, which sorts that card
                    // ahead of every listed color.
                    if (this.colorOrder == null) {
                        this.colorOrder = Color.ofColors((Random) this.context);
                    }
                    ArrayList colors = this.colorOrder;
                    rankA = colors.indexOf(a.color);
                    rankB = colors.indexOf(b.color);
                }
                return rankA - rankB;
            }
        }
    }

    /**
     * Any mode outside 0 and 1 reaches the default branch; this constructor sets 2 and supplies
     * the Random that branch casts context to.
     */
    public CardPlayComparator(NormalAIPlayerBrain brain) { // seeded random used to order the colors
        this.mode = 2;
        this.brain = brain;
        this.context = brain.getSeededRandom(false);
    }

}
