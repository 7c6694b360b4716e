/*
 * Sorts cards, advices or colors for the normal AI in the way chosen by mode, reading the trump
 * color, the teammate's and previous calls, remaining counts and random draws from the brain on
 * every comparison. Most modes compare Card objects, mode 4 expects AdvicedCard and the default
 * branch expects Integer colors, so the caller must pair the mode with the element type. Nulls
 * sort last where they are handled, except in mode 4.
 */
package com.valtavik.jallalor.ctrl.ai;

import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.Color;

import ai.rules.JallalorRules;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A comparator that can be used to sort cards according to different parameter
 *
 */
public final class CardRankComparator implements Comparator {

    /*
    * this.mode is the behaviour to use, this.brain is the object that is expected to call back the
    * comparator
     */
    public final int mode;
    /**
     * Brain whose trump color, calls, counts and random draws the modes read each time compare
     * runs.
     */
    public final NormalAIPlayerBrain brain;

    public CardRankComparator(NormalAIPlayerBrain brainToCallBack, int mode_) {
        this.mode = mode_;
        this.brain = brainToCallBack;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (this.mode) {
            case 0: { // lowest rank in trump first, same rank ordered by color
                Card a = (Card) first;
                Card b = (Card) second;
                // Equal trump ranks fall back to the smaller color number first; otherwise the
                // lower rank comes first.
                if (a.getRankInTrump(this.brain.trumpColor) == b.getRankInTrump(this.brain.trumpColor)) {
                    return a.color - b.color;
                }
                return a.getRankInTrump(this.brain.trumpColor) - b.getRankInTrump(this.brain.trumpColor);
            }
            case 1: { // most points first, same points ordered by the seeded color order
                Card a = (Card) first;
                Card b = (Card) second;
                int indexA;
                int indexB;
                if (a.getPointsForTrump(this.brain.trumpColor) == b.getPointsForTrump(this.brain.trumpColor)) {
                    // The color order is built anew from the seeded random on each tie, and indexB
                    // - indexA puts the color later in that list first.
                    ArrayList colors = Color.ofColors(this.brain.getSeededRandom(false));
                    indexA = colors.indexOf(a.color);
                    indexB = colors.indexOf(b.color);
                } else {
                    // Points 11 for a and 4 for b give 4 - 11 = -7, so the card worth more comes
                    // first.
                    indexB = b.getPointsForTrump(this.brain.trumpColor);
                    indexA = a.getPointsForTrump(this.brain.trumpColor);
                }
                return indexB - indexA;
            }
            case 2: { // colors called earlier by the teammate come first
                Card a = (Card) first;
                Card b = (Card) second;
                if (a == null) {
                    return 1;
                }
                if (b == null) {
                    return -1;
                }
                // Colors are placed by their index in the teammate's previous calls: a found color
                // beats an unfound one and an earlier call beats a later one; same color or
                // neither found gives 0.
                if (a.color != b.color) {
                    int indexA = NormalAIPlayerBrain.indexOfCallOfColor(a.color, this.brain.teammatePreviousCall);
                    int indexB = NormalAIPlayerBrain.indexOfCallOfColor(b.color, this.brain.teammatePreviousCall);
                    if (indexA != -1) {
                        if (indexB == -1) {
                            return -1;
                        }
                        return indexA - indexB;
                    }
                    if (indexB != -1) {
                        return 1;
                    }
                }
                return 0;
            }
            case 3: {
                // trumps last (ordered by rank), then higher rank first, then colors with more
                // remaining cards first, random on a full tie
                Card a = (Card) first;
                Card b = (Card) second;
                int trumpColor = this.brain.trumpColor;
                // When trumpColor is not 4, trumps go after every other card and two trumps keep
                // ascending rank.
                if (trumpColor != 4) {
                    if (a.color == trumpColor && b.color == trumpColor) {
                        return a.getRankInTrump(trumpColor) - b.getRankInTrump(this.brain.trumpColor);
                    }
                    if (a.color == trumpColor) {
                        return 1;
                    }
                    if (b.color == trumpColor) {
                        return -1;
                    }
                }
                // Non-trump pairs: the higher getRankInTrump sorts first, equal ranks prefer the
                // color with more remaining cards, and a full tie is settled by randomChance(2),
                // so that pair can come out either way on separate calls.
                if (a.getRankInTrump(trumpColor) <= b.getRankInTrump(this.brain.trumpColor)) {
                    if (a.getRankInTrump(this.brain.trumpColor) < b.getRankInTrump(this.brain.trumpColor)) {
                        return 1;
                    }
                    int remainingA = this.brain.getRemainingCount(a.color, new ArrayList<>(0));
                    int remainingB = this.brain.getRemainingCount(b.color, new ArrayList<>(0));
                    if (remainingA != remainingB) {
                        return remainingB - remainingA;
                    }
                    if (!this.brain.randomChance(2)) {
                        return 1;
                    }
                }
                return -1;
            }
            case 4: { // sort the advices according to the points of their card, most points first
                AdvicedCard a = (AdvicedCard) first;
                AdvicedCard b = (AdvicedCard) second;
                // Unlike the other modes, a null advice sorts first here.
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                return b.card.getPointsForTrump(this.brain.trumpColor) - a.card.getPointsForTrump(this.brain.trumpColor);
            }
            case 5: { // same color: best figure first; otherwise trumps first, then by color
                Card a = (Card) first;
                Card b = (Card) second;
                if (a.color == b.color) {
                    if (JallalorRules.isTrump(this.brain.trumpColor, a)) {
                        return b.figure.getTrumpRank() - a.figure.getTrumpRank();
                    }
                    return b.figure.getNormalRank() - a.figure.getNormalRank();
                }
                int trumpColor = this.brain.trumpColor;
                // A trump wins only when trumpColor is not 4; all other color pairs, and every
                // pair when it is 4, fall to ascending color number.
                if (trumpColor != 4) {
                    if (JallalorRules.isTrump(trumpColor, a)) {
                        return -1;
                    }
                    if (JallalorRules.isTrump(this.brain.trumpColor, b)) {
                        return 1;
                    }
                }
                return a.color - b.color;
            }
            case 6: { // the card that will give the most points for the trump
                Card a = (Card) first;
                Card b = (Card) second;
                return a.getPointsForTrump(this.brain.trumpColor) == b.getPointsForTrump(this.brain.trumpColor)
                        ? a.color - b.color
                        : b.getPointsForTrump(this.brain.trumpColor) - a.getPointsForTrump(this.brain.trumpColor);
            }
            case 7:
                // Delegates to the brain's static compareCards, passing the brain so it reads the
                // same state.
                return NormalAIPlayerBrain.compareCards(this.brain, (Card) first, (Card) second);
            default: { // colors found earlier in the previous calls come first
                Integer a = (Integer) first;
                Integer b = (Integer) second;
                // A null a sorts after anything and a null b before; colors absent from
                // getPreviousCalls sort after found ones, two absent colors are equal, and two
                // found ones keep call order.
                if (a != null) {
                    if (b == null) {
                        return -1;
                    }
                    int indexA = NormalAIPlayerBrain.indexOfCallOfColor(a, this.brain.getPreviousCalls());
                    int indexB = NormalAIPlayerBrain.indexOfCallOfColor(b, this.brain.getPreviousCalls());
                    if (indexA == -1 && indexB == -1) {
                        return 0;
                    }
                    if (indexA != -1) {
                        if (indexB == -1) {
                            return -1;
                        }
                        return indexA - indexB;
                    }
                }
                return 1;
            }
        }
    }

}
