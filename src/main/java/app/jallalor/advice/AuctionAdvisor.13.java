package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.Figure;
import com.valtavik.jallalor.model.GameRules;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public abstract class AuctionAdvisor {

    /**
     * Empty list gives false. For type 3 only the first card is checked; for types 1 and 2 any
     * card with figure type 3 is enough. Other types never qualify.
     */
    public static boolean hasQualifyingAnnouncement(ArrayList<Announcement> declarations) {
        for (Announcement declaration : declarations) {
            if (declaration.getType() == 3) {
                if (((Card) declaration.cards.get(0)).figure.getType() == 3) {
                    return true;
                }
                continue;
            }
            if (declaration.getType() == 2 || declaration.getType() == 1) {
                for (Card card : (AbstractList<Card>) declaration.cards) {
                    if (card.figure.getType() == 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Estimates the playout points a hand would yield if trump were the given
     * suit. Candidate values 4 and 5 treat every card as part of the trump family.
     */
    public static int computeHandPoints(ArrayList<Card> hand, int candidateTrump, GameRules rules) {
        int total = 0;
        for (Card card : hand) {
            int suit = card.seat;
            Figure figure = card.figure;
            // Candidates 4 and 5 put every card in the trump family, so for them the non-trump
            // branches below never run.
            boolean inTrumpFamily = suit == candidateTrump
                    || 4 == candidateTrump
                    || 5 == candidateTrump;
            if (inTrumpFamily) {
                int value = card.getPointsForTrump(candidateTrump);
                if (rules.isModernJallalor()) {
                    // Within each candidate the branches are exclusive: a figure type 3 card gets
                    // +6 and never also the +3.
                    if (candidateTrump == 4 && figure.getType() == 3) {
                        value += 6;
                    } else if (candidateTrump == 4 && figure.getType() == 5 && countSuitHolding(candidateTrump, hand) > 1) {
                        value += 3;
                    }
                    if (candidateTrump == 5 && figure.getType() == 0) {
                        value += 5;
                    } else if (candidateTrump == 5 && figure.getType() == 4 && countSuitHolding(candidateTrump, hand) > 1) {
                        value += 3;
                    }
                }
                total += value;
            } else if (figure.getType() == 0) {
                total += 15;
            } else if (countSuitHolding(card.seat, hand) > 1) {
                total += card.getPointsForTrump(candidateTrump);
            }
        }
        if (isJallalorAnnounceable(hand, candidateTrump, rules)) {
            total += 20;
        }
        // Adds 3 per unit of holding in the candidate suit. For example, a holding of 2 adds 6.
        return total + 3 * countSuitHolding(candidateTrump, hand);
    }

    public static boolean hasAnnouncedKingOfSuit(int suit, ArrayList<Announcement> declarations) {
        for (Announcement declaration : declarations) {
            // Only types 1 and 2 are scanned here, unlike hasQualifyingAnnouncement, which also
            // reads type 3.
            if (declaration.getType() != 2 && declaration.getType() != 1) {
                continue;
            }
            for (Card card : (AbstractList<Card>) declaration.cards) {
                if (card.figure.getType() == 3 && card.seat == suit) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Helper to deduce the opening player from the initial state message.
     */
    public static PlayerController findStartingPlayer(String initialState, GameCtrl gameCtrl,
            AIPlayerCtrl northPlayer, AIPlayerCtrl southPlayer,
            AIPlayerCtrl eastPlayer, AIPlayerCtrl westPlayer) {
        String marker = "Dealer : ";
        int offset = initialState.indexOf(marker);
        // The dealer line wins over the FirstPlayer line. If neither matches, north is returned.
        if (offset != -1) {
            String dealer = initialState.substring(offset, initialState.indexOf("\n", offset + 1)).replace(marker, "");
            if ("E".equals(dealer.trim())) {
                return eastPlayer;
            }
            if ("W".equals(dealer.trim())) {
                return westPlayer;
            }
            if ("N".equals(dealer.trim())) {
                return northPlayer;
            }
            if ("S".equals(dealer.trim())) {
                return southPlayer;
            }
        }
        String startMarker = "FirstPlayer";
        int startIdx = initialState.indexOf(startMarker);
        if (startIdx != -1) {
            // skip the marker and the separator that follows it
            startIdx += 14;
            // "FirstPlayer" is 11 characters plus a 3-character separator, which gives 14. The
            // value is not trimmed, so it must match exactly.
            String startPos = initialState.substring(startIdx, initialState.indexOf("\n", startIdx));
            if ("east".equals(startPos)) {
                // Returns the seat before the named first player.
                return gameCtrl.getPreviousCtrl(eastPlayer);
            }
            if ("west".equals(startPos)) {
                return gameCtrl.getPreviousCtrl(westPlayer);
            }
            if ("north".equals(startPos)) {
                return gameCtrl.getPreviousCtrl(northPlayer);
            }
            if ("south".equals(startPos)) {
                return gameCtrl.getPreviousCtrl(southPlayer);
            }
        }
        return northPlayer;
    }

    public static boolean hasFourOfOneSuit(int excludedSuit, List<Card> hand) {
        int[] suits = Color.getAllColors();
        int matchingSuits = 0;
        int matchedSuit = -1;
        // Reads only the first four entries of Color.getAllColors().
        for (int index = 0; index < 4; index++) {
            int suit = suits[index];
            if (suit != excludedSuit && hand.contains(CardPackage.findCard(0, suit))) {
                ++matchingSuits;
                matchedSuit = suit;
            }
        }
        // Needs exactly one suit holding a figure type 0 card. With two such suits the result is
        // false, even if each holds four cards.
        if (matchingSuits == 1) {
            int matchedCount = 0;
            for (Card card : hand) {
                if (card.seat == matchedSuit) {
                    ++matchedCount;
                }
            }
            if (matchedCount >= 4) {
                return true;
            }
        }
        return false;
    }
}
