/*
 * Chooses which card one seat plays in a four-player trick-taking game, and keeps the card
 * knowledge that the choice rests on. Game events such as onCardPlayed, onFoldCompleted,
 * onTrumpChanged and onAnnouncements, plus the listener aliases that forward to them, fill
 * per-seat tables: played cards, cards known or believed at each seat, shown voids, discard calls
 * and each side's points. adviseCard rebuilds the unseen cards with refreshHistory, asks
 * JallalorRules for the legal cards, and hands them to adviseLead or adviseFollow. Those two rank
 * the candidates with the card helpers and the comparators. resetRound clears all round state and
 * is reached from startDeal, resetTrump, onRoundEnd, onRoundScored and deductPoints, while reset
 * also clears the game-level points target.
 */
package com.valtavik.jallalor.ctrl.ai;

import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.CallCard;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;

import ai.rules.JallalorRules;
import jallalor.helpers.JallalorHelper;
import protocol.RandomProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The card-play AI of a seat. It follows the round through the game events: cards played, voids
 * shown, calls made by discards, cards that bids and announcements reveal, and chooses a legal
 * card with adviseCard. The coinche brain overrides its hooks with what the auction tells.
 * Cards are not Serializable, so every card list is written as card ids.
 */
public class NormalAIPlayerBrain implements AIStrategy, Serializable {

    /**
     * Fixed stream id, so saved brains stay readable only while the default-serialized fields and
     * the writeObject layout stay compatible.
     */
    private static final long serialVersionUID = -2351841283765143206L;

    /** Seat indexes of the knowledge tables: this player, next, teammate, previous. */
    private static final int OWN = 0, NEXT = 1, TEAMMATE = 2, PREVIOUS = 3;

    /**
     * Passed to JallalorRules whenever the legal cards are listed, and kept for the whole game.
     */
    private final GameRules gameRules;
    /**
     * May be null, in which case getAiLevel2 reports level 0.
     */
    private final AIConfiguration aiConfiguration;

    /**
     * Every seat test in this class compares players by identity against these four fields, so
     * they must be the same objects that the events report.
     */
    public final Player player;
    public final Player nextPlayer;
    private final Player teammate;
    private final Player previousPlayer;

    /**
     * Set to -1 until a trump is known, and resetRound restores -1. suitTrump treats only 0 to 3
     * as suits, and isTrump treats 5 and above as no trump at all.
     */
    public int trumpColor = -1;
    /**
     * Set only by startDeal; resetRound leaves it alone.
     */
    protected Player dealer;
    /**
     * The player whose side took, set by onTrumpChanged and null outside a round. adviseLead,
     * isConfirmed and the turned-card handling all read it.
     */
    private Player taker;

    /** Unseen cards of each color: not played, not on the table and not in this player's hand. */
    public transient Map<Integer, List<Card>> cardHistory;
    /**
     * Cards seen played this round, each listed once. refreshHistory subtracts them from the pack,
     * and addKnownCard refuses them.
     */
    private transient ArrayList<Card> playedCards = new ArrayList<>();
    /** Per seat, the cards that seat is known (or, for unsureCards, believed) to hold. */
    private transient ArrayList<ArrayList<Card>> knownCards = newKnownCards();
    /**
     * Cards that are believed rather than known; they may sit in several seat lists at once, and
     * possibleCards does not let them rule a card out of another seat.
     */
    private transient ArrayList<Card> unsureCards = new ArrayList<>();
    /**
     * trickCards and trickPlayers run in parallel: entry i of one is the card played by entry i of
     * the other, so they are always cleared together.
     */
    private transient ArrayList<Card> trickCards = new ArrayList<>();
    private transient Card turnedCard;
    /**
     * Holds players rather than cards, so it is default-serialized, unlike trickCards.
     */
    private ArrayList<Player> trickPlayers = new ArrayList<>();
    /**
     * voids[seat][color] is set when that seat fails to follow a color or is deduced void in
     * trump, and possibleCards then offers nothing of that color there. raiseMinTrumps clears the
     * trump entry.
     */
    private boolean[][] voids = new boolean[4][4];
    /**
     * A lower bound on the trumps each seat holds, raised one at a time by raiseMinTrumps;
     * adviseLead reads the teammate's entry.
     */
    private int[] minTrumps = new int[4];

    /** Discards made while the partner was winning; teammatePreviousCall holds the teammate's. */
    public ArrayList<CallCard> teammatePreviousCall = new ArrayList<>();
    /**
     * Every recorded call from any seat, exposed live by getPreviousCalls.
     */
    private ArrayList<CallCard> previousCalls = new ArrayList<>();

    /**
     * Colors that each seat has shown strength in, reached through getStrongColors; resetRound
     * does not clear these lists.
     */
    protected ArrayList<Integer> ownStrongColor = new ArrayList<>();
    protected ArrayList<Integer> teammateStrongColor = new ArrayList<>();
    protected ArrayList<Integer> nextOpponentStrongColor = new ArrayList<>();
    protected ArrayList<Integer> previousOpponentStrongColor = new ArrayList<>();

    /**
     * Set by setShouldNotStartAtTrump; it makes shouldSkipPlay true, so adviseLead does not draw
     * trumps.
     */
    private boolean shouldNotStartAtTrump;
    /**
     * Play-mode flags set by the setters below and by onBidPlaced; resetRound turns all four back
     * to false.
     */
    private boolean playForCapot;
    private boolean playForGenerale;
    private boolean teammateGenerale;
    private boolean opponentCapot;

    /**
     * Trick points won this round by our side and by the other side, tallied in onFoldCompleted.
     */
    private int roundTeamPoints;
    private int roundOpponentPoints;
    /**
     * Announcement points for each side, summed by onAnnouncements and raised to a reported total
     * by onAnnouncement.
     */
    private int teamAnnouncementPoints;
    private int opponentAnnouncementPoints;
    /**
     * Integer.MAX_VALUE until setPointsLeftToWin is called; reset restores it, but resetRound does
     * not.
     */
    private int teamPointsLeftToWin = Integer.MAX_VALUE;

    /**
     * Not transient, so the seeded generator travels with a serialized brain; getSeededRandom
     * recreates it when it is absent.
     */
    private Random random;

    public NormalAIPlayerBrain(CardPackage cardPackage, Player player, Player teammate, Player nextPlayer,
            Player previousPlayer, GameRules gameRules, AIConfiguration aiConfiguration) {
        this.player = player;
        this.teammate = teammate;
        this.nextPlayer = nextPlayer;
        this.previousPlayer = previousPlayer;
        this.gameRules = gameRules;
        this.aiConfiguration = aiConfiguration;
        // Each brain draws its own seed from the shared RandomProvider, so brains do not share one
        // Random stream.
        this.random = new Random(RandomProvider.getRandom().nextLong());
    }

    private static ArrayList<ArrayList<Card>> newKnownCards() {
        // Builds four empty lists, one per seat, in the order OWN, NEXT, TEAMMATE, PREVIOUS.
        // resetRound swaps in a fresh table instead of clearing the old lists, so a list handed
        // out earlier by getPlayerCardList stops receiving updates.
        ArrayList<ArrayList<Card>> res = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            res.add(new ArrayList<Card>());
        }
        return res;
    }

    // ---------------------------------------------------------------- card play

    /**
     * Chooses the card to play: always one of JallalorRules' legal cards for the hand and the
     * cards on the table.
     */
    public AdvicedCard adviseCard(int trump, LinkedList trick) {
        // The trump is stored first because every helper reads trumpColor. The trick is copied
        // into a new list, and a null trick counts as an empty table, which means this seat leads.
        this.trumpColor = trump;
        final LinkedList<Card> table = trick == null ? new LinkedList<Card>() : new LinkedList<Card>(trick);
        // The unseen cards must be current before the legality and mastery checks run, because
        // isMaster and possibleCards read cardHistory.
        refreshHistory(table);
        final ArrayList<Card> legal = JallalorRules.legalCardsToPlay(player.hand, table, trump, gameRules);
        // A single legal card is returned at once, without further reasoning.
        if (legal.size() == 1) {
            return new AdvicedCard("advice_0xx", legal.get(0));
        }
        // An empty table means this seat leads the trick.
        return table.isEmpty() ? adviseLead(legal) : adviseFollow(legal, table);
    }

    private AdvicedCard adviseFollow(ArrayList<Card> legal, LinkedList<Card> table) {
        // played is 1 to 3 here, because adviseCard only calls this method with a non-empty table.
        final int played = table.size();
        final int leadColor = table.getFirst().color;
        // A later card replaces the best only when JallalorRules.beats says it wins, so on a tie
        // the earlier card stays. Example: with three cards where the second beats the first and
        // the third beats neither, bestIndex ends at 1.
        int bestIndex = 0;
        for (int i = 1; i < played; i++) {
            if (JallalorRules.beats(table.get(i), table.get(bestIndex), trumpColor)) {
                bestIndex = i;
            }
        }
        final Card best = table.get(bestIndex);
        // With three cards down this seat plays last, so no card can answer its own.
        final boolean last = played == 3;
        // winners are the legal cards that would take the trick right now.
        final ArrayList<Card> winners = new ArrayList<>();
        for (Card card : legal) {
            if (JallalorRules.beats(card, best, trumpColor)) {
                winners.add(card);
            }
        }

        // The teammate played two cards before this one.
        if (bestIndex == played - 2) {
            // Seats play in turn, so the teammate is winning when played is 3 and bestIndex is 1,
            // or played is 2 and bestIndex is 0. With one card down, played minus 2 is -1 and this
            // branch cannot run. In generale mode the strongest winner is played.
            if (playForGenerale && !winners.isEmpty()) {
                return new AdvicedCard("advice_0007_should_play_for_capot", strongest(winners));
            }
            // The teammate's card is sure when this seat is last, or when possibleCards gives the
            // next opponent nothing that beats it.
            final boolean sure = last || !mayBeat(NEXT, best, leadColor, table);
            if (sure && !teammateGenerale) {
                // The trick is ours: give it points, but keep masters and trumps.
                Card gift = null;
                // gift is the legal card with the most points that is neither trump nor master; on
                // equal points the first one found is kept. It is given only when it carries
                // points, otherwise play moves on.
                for (Card card : legal) {
                    if (!isTrump(card) && !isMaster(card, table)
                            && (gift == null || points(card) > points(gift))) {
                        gift = card;
                    }
                }
                if (gift != null && points(gift) > 0) {
                    return new AdvicedCard("advice_082_givehand_teammate", gift);
                }
            }
            // The next opponent may beat the teammate: take the trick when we surely can.
            final Card sureWinner = sure || teammateGenerale ? null : sureWinner(winners, leadColor, table);
            if (sureWinner != null) {
                return new AdvicedCard("advice_061_play_master_card", sureWinner);
            }
            // With call true, a zero-point plain card of a color this hand masters costs 10 less,
            // so it tends to be the discard chosen.
            return new AdvicedCard("advice_039_teammate_should_not_cut", cheapest(legal, table, true));
        }

        // An opponent is winning.
        if (!winners.isEmpty()) {
            if (playForCapot || playForGenerale || opponentCapot) {
                // With a capot or generale at stake, the last seat wins with the cheapest winner,
                // and earlier seats use the strongest so that the next opponent cannot overtake.
                return new AdvicedCard("advice_050_try_to_keep_leader", last ? cheapestWinner(winners) : strongest(winners));
            }
            if (last) {
                // Taking costs nothing more than the cheapest winning card; a trump is only spent
                // on a trick with points, or when only trumps may be played.
                final Card winner = cheapestWinner(winners);
                // The trump-saving rule is also waived for a trick led in trump and when
                // trumpColor is 4 or more, which is outside the suits.
                if (!isTrump(winner) || leadColor == trumpColor || trumpColor >= 4
                        || JallalorRules.totalPoints(trumpColor, table) > 0 || allTrumps(legal)) {
                    return new AdvicedCard("advice_050_try_to_keep_leader", winner);
                }
            } else {
                // Win now with a card the next opponent cannot beat.
                final Card sureWinner = sureWinner(winners, leadColor, table);
                if (sureWinner != null) {
                    return new AdvicedCard("advice_061_play_master_card", sureWinner);
                }
                // Take the points on the table, or force the next opponent to spend a high card.
                final Card winner = cheapestWinner(winners);
                // A trump winner is used here only on a trick led in trump or one already worth at
                // least 10 points; otherwise this step falls through.
                if (!isTrump(winner) || leadColor == trumpColor || JallalorRules.totalPoints(trumpColor, table) >= 10) {
                    return new AdvicedCard("advice_084_no_master_play_high_to_fall_master", winner);
                }
                // When every legal card would win, the cheapest of them is used.
                if (winners.size() == legal.size()) {
                    return new AdvicedCard("advice_063_low_cut_master", cheapestWinner(winners));
                }
            }
        }
        // When there is nothing worth winning with, the cheapest card is discarded without the
        // call discount.
        return new AdvicedCard("advice_0xx", cheapest(legal, table, false));
    }

    private AdvicedCard adviseLead(ArrayList<Card> legal) {
        // An empty table stands for the trick this seat is about to lead, so isMaster and cheapest
        // see no cards on it.
        final LinkedList<Card> table = new LinkedList<>();
        // ourContract is false before a taker is known.
        final boolean ourContract = taker != null && (taker == player || taker == teammate);
        final ArrayList<Card> trumps = new ArrayList<>();
        // CardCollector fills trumps from the legal cards. A card goes into others when the plain
        // predicate accepts it, and into masters when the master predicate also accepts it and no
        // opponent may cut its color.
        legal.forEach(new CardCollector(this, new ArrayList<Card>(), trumps));
        final CardPredicate plain = new CardPredicate(0, this);
        final PlayableCardPredicate master = new PlayableCardPredicate(this, new ArrayList<Card>());
        final ArrayList<Card> others = new ArrayList<>();
        final ArrayList<Card> masters = new ArrayList<>();
        for (Card card : legal) {
            if (plain.test(card)) {
                others.add(card);
                if (master.test(card) && !opponentMayCut(card.color)) {
                    masters.add(card);
                }
            }
        }

        // A teammate playing generale gets the cheapest card, so the lead is given up; this comes
        // ahead of every other rule.
        if (teammateGenerale) {
            return new AdvicedCard("advice_086_give_the_lead_to_teammate", cheapest(legal, table, false));
        }
        // Draw the opponents' trumps.
        if (suitTrump() && ourContract && !trumps.isEmpty()
                && !shouldSkipPlay(4, new ArrayList<>(player.hand), new ArrayList<>(table), new LinkedList<>())) {
            // This is reached only when our side took, a suit is trump, this hand has trumps and
            // shouldSkipPlay is false, meaning shouldNotStartAtTrump is off and an opponent may
            // still hold a trump. The highest trump is led when it is master.
            final Card high = strongest(trumps);
            if (isMaster(high, table)) {
                return new AdvicedCard("advice_077_play_master_trump", high);
            }
            // Otherwise a low trump is led only by the taker, or when the teammate's list holds
            // the card findCard(3, trumpColor); if neither holds, drawing trumps is dropped.
            final List<Card> mates = knownCards.get(TEAMMATE);
            if (taker == player || mates.contains(CardPackage.findCard(3, trumpColor))) {
                return new AdvicedCard("advice_024_play_low_trump", cheapestWinner(trumps));
            }
        }
        if (!masters.isEmpty()) {
            // Masters are ordered by CardRankComparator in mode 6 and the first one is led; the
            // advice key changes only when no opponent can still hold a trump.
            Collections.sort(masters, new CardRankComparator(this, 6));
            return new AdvicedCard(suitTrump() && !opponentsMayHaveTrumps()
                    ? "advice_069_opponents_dont_have_trumps_plays_master" : "advice_061_play_master_card",
                    masters.get(0));
        }
        // No card passed the plain predicate, so the cheapest legal card is led.
        if (others.isEmpty()) {
            return new AdvicedCard("advice_081_play_low_trump", cheapest(legal, table, false));
        }
        // Answer the teammate's call.
        if (!teammatePreviousCall.isEmpty()) {
            // others is sorted by CardRankComparator in mode 2, and only the first card's color is
            // checked against the teammate's calls; if that color was called, its lowest card is
            // led.
            Collections.sort(others, new CardRankComparator(this, 2));
            if (indexOfCallOfColor(others.get(0).color, teammatePreviousCall) != -1) {
                return new AdvicedCard("advice_036_follow_teammate_call",
                        lowestOfColor(others, others.get(0).color));
            }
        }
        // Give the teammate a cut when the opponents can no longer overtrump.
        if (suitTrump() && !ourContract) {
            // When defending with a suit trump, a color the teammate showed void in is led if
            // neither opponent may cut it and the teammate has shown a trump or may still hold
            // one.
            for (Card card : others) {
                if (voids[TEAMMATE][card.color] && !opponentMayCut(card.color)
                        && (minTrumps[TEAMMATE] > 0 || !possibleCards(TEAMMATE, trumpColor, table).isEmpty())) {
                    return new AdvicedCard("advice_082_try_to_make_teammate_cut", lowestOfColor(others, card.color));
                }
            }
        }
        // Otherwise a low card of the longest color an opponent will not cut, but no ten led under
        // its unseen ace.
        final ArrayList<Integer> colors = new ArrayList<>();
        // Each card is tested on its own, so a color joins the list as soon as one of its cards
        // passes, even if another card of that color is a bareTen. bareTen needs figure type 4,
        // trumpColor other than 5, and the figure-0 card of its color still unseen.
        for (Card card : others) {
            final boolean bareTen = card.figure.getType() == 4 && trumpColor != 5
                    && cardHistory.get(card.color).contains(CardPackage.findCard(0, card.color));
            final boolean aceForTeammate = isTeammateWithAs() && player.hand.contains(CardPackage.findCard(0, card.color));
            if (!bareTen && !aceForTeammate && !opponentMayCut(card.color) && !colors.contains(card.color)) {
                colors.add(card.color);
            }
        }
        if (!colors.isEmpty()) {
            // CallComparator orders the candidate colors, and the lowest card of the first color
            // is led.
            Collections.sort(colors, new CallComparator(this));
            return new AdvicedCard("advice_053_low_card_no_trump", lowestOfColor(others, colors.get(0)));
        }
        // This is the fallback when every color was excluded; others is non-empty here, since the
        // empty case returned earlier.
        return new AdvicedCard("advice_058_random_card", cheapest(others, table, false));
    }

    /**
     * True when every card left in the hand is master, and no unseen trump can cut them.
     */
    public boolean canWinAllTricks(LinkedList trick) {
        // Unseen cards are refreshed with the current table first, and an empty hand returns
        // false. With a suit trump, any plain card fails as soon as one trump is still unseen;
        // trumps themselves only need to be master.
        final List<Card> table = trick == null ? new ArrayList<Card>() : new ArrayList<Card>(trick);
        refreshHistory(table);
        if (player.hand.isEmpty()) {
            return false;
        }
        for (Card card : player.hand) {
            if (!isMaster(card, table) || (suitTrump() && !isTrump(card) && !getUnplayedTrumps().isEmpty())) {
                return false;
            }
        }
        return true;
    }

    /** The trump is one of the four suits. */
    private boolean suitTrump() {
        // -1, meaning no trump yet, and values of 4 and above are not suits.
        return trumpColor >= 0 && trumpColor < 4;
    }

    private boolean isTrump(Card card) {
        // A trumpColor of 5 or more makes no card a trump, without asking JallalorRules.
        return trumpColor < 5 && JallalorRules.isTrump(trumpColor, card);
    }

    /**
     * Point values depend on trumpColor, so they change once the trump is set.
     */
    private int points(Card card) {
        return card.getPointsForTrump(trumpColor);
    }

    /**
     * An empty list counts as all trumps.
     */
    private boolean allTrumps(List<Card> cards) {
        for (Card card : cards) {
            if (!isTrump(card)) {
                return false;
            }
        }
        return true;
    }

    /** The highest unseen card of its color is below it. */
    private boolean isMaster(Card card, List<Card> table) {
        // PlayableCardPredicate gets its own copy of the table.
        return new PlayableCardPredicate(this, new ArrayList<Card>(table)).test(card);
    }

    /** The weakest card, keeping trumps and masters; a discard may call a color we master. */
    private Card cheapest(List<Card> cards, final List<Card> table, final boolean call) {
        // Cost example: a plain, non-master card worth 2 points with rank 3 costs 2*20+3 = 43. The
        // same card as a master costs 443, and any trump adds 1000, so low plain non-master cards
        // come first.
        Card res = null;
        int resCost = Integer.MAX_VALUE;
        for (Card card : cards) {
            int cost = points(card) * 20 + card.getRankInTrump(trumpColor) + (isTrump(card) ? 1000 : 0)
                    + (isMaster(card, table) ? 400 : 0);
            // Example of the call discount: a called card of rank 5 costs -5 and beats a plain
            // zero-point card of rank 2 at cost 2, since 5-10 < 2.
            if (call && points(card) == 0 && !isTrump(card) && ownsMasterOf(card.color, table)) {
                cost -= 10;
            }
            // The strict less-than keeps the first card when two cost the same.
            if (cost < resCost) {
                res = card;
                resCost = cost;
            }
        }
        return res;
    }

    /**
     * Mastery is judged against the same table as the discard that is being chosen.
     */
    private boolean ownsMasterOf(int color, List<Card> table) {
        for (Card card : player.hand) {
            if (card.color == color && isMaster(card, table)) {
                return true;
            }
        }
        return false;
    }

    /** The lowest winning card: a card of the led color before a trump, then the lowest rank. */
    private Card cheapestWinner(List<Card> cards) {
        // Collections.min throws on an empty list; callers pass winners or trumps only after
        // checking that they are non-empty.
        return Collections.min(cards, new CardRankComparator(this, 0));
    }

    /** The weakest of the winning cards that the next opponent cannot beat, or null. */
    private Card sureWinner(List<Card> winners, int leadColor, List<Card> table) {
        // Ties under compareCards keep the first card. null means the next opponent could beat
        // every winner, or that winners was empty.
        Card res = null;
        for (Card card : winners) {
            if (!mayBeat(NEXT, card, leadColor, table) && (res == null || compareCards(this, card, res) < 0)) {
                res = card;
            }
        }
        return res;
    }

    private Card strongest(List<Card> cards) {
        // Uses the same comparator as cheapestWinner, taking the maximum, so the list must not be
        // empty.
        return Collections.max(cards, new CardRankComparator(this, 0));
    }

    private Card lowestOfColor(List<Card> cards, int color) {
        // Returns null when no card in the list has that color.
        Card res = null;
        for (Card card : cards) {
            if (card.color == color && (res == null || compareCards(this, card, res) < 0)) {
                res = card;
            }
        }
        return res;
    }

    /** Whether the player at that seat, still to play, may beat the best card of the trick. */
    private boolean mayBeat(int seat, Card best, int leadColor, List<Card> table) {
        // Only cards that possibleCards allows at the seat count: unseen, not on the table, not
        // surely placed at another seat, and in a color with no void shown.
        final int possibleLead = countPossible(seat, leadColor, table);
        if (possibleLead > 0) {
            for (Card card : possibleCards(seat, leadColor, table)) {
                if (JallalorRules.beats(card, best, trumpColor)) {
                    return true;
                }
            }
        }
        // Trumps are tried only when the seat may hold at most one card of the led color, so a
        // seat that could hold two or more is assumed to follow. Example: one possible led card
        // that cannot win, plus a possible trump above best, gives true.
        if (suitTrump() && leadColor != trumpColor && possibleLead <= 1) {
            for (Card card : possibleCards(seat, trumpColor, table)) {
                if (JallalorRules.beats(card, best, trumpColor)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Unseen cards of a color that the seat may hold: not known at another seat, no void shown. */
    private List<Card> possibleCards(int seat, int color, List<Card> table) {
        final ArrayList<Card> res = new ArrayList<>();
        // Colors outside 0 to 3, including -1 for no trump, and shown voids give an empty list.
        if (color < 0 || color > 3 || voids[seat][color]) {
            return res;
        }
        for (Card card : cardHistory.get(color)) {
            if (table.contains(card)) {
                continue;
            }
            boolean elsewhere = false;
            // Seat 0 is skipped because this hand's cards are never in cardHistory. A card counts
            // as elsewhere only when another seat holds it surely, not when it is merely in
            // unsureCards.
            for (int other = 1; other < 4; other++) {
                elsewhere |= other != seat && knownCards.get(other).contains(card) && !unsureCards.contains(card);
            }
            if (!elsewhere) {
                res.add(card);
            }
        }
        return res;
    }

    private int countPossible(int seat, int color, List<Card> table) {
        return possibleCards(seat, color, table).size();
    }

    private boolean opponentMayCut(int color) {
        // Only a plain color under a suit trump can be cut, and both opponents are checked.
        return suitTrump() && color != trumpColor
                && (nextOpponentMayCut(color, new LinkedList()) || mayCut(PREVIOUS, color));
    }

    private boolean mayCut(int seat, int color) {
        final List<Card> table = new ArrayList<>();
        // A seat may cut when it could still hold a trump and either showed a void in the color or
        // can hold no unseen card of it.
        return suitTrump() && color != trumpColor && !possibleCards(seat, trumpColor, table).isEmpty()
                && (voids[seat][color] || countPossible(seat, color, table) == 0);
    }

    public boolean opponentsMayHaveTrumps() {
        return suitTrump() && (!possibleCards(NEXT, trumpColor, new ArrayList<Card>()).isEmpty()
                || !possibleCards(PREVIOUS, trumpColor, new ArrayList<Card>()).isEmpty());
    }

    private List<Card> getUnplayedTrumps() {
        // Returns the live cardHistory list, not a copy.
        return suitTrump() ? cardHistory.get(trumpColor) : new ArrayList<Card>();
    }

    /** Rebuilds cardHistory from the played cards, the hand and the table. */
    private void refreshHistory(List<Card> table) {
        // Starts from every card in CardPackage.ALL_CARDS and keeps those that are not played, not
        // in this hand and not on the given table; the contains check drops a card listed twice.
        // cardHistory is replaced rather than edited, and stays null after resetRound until this
        // runs.
        final Map<Integer, List<Card>> history = new HashMap<>(4);
        for (int color = 0; color < 4; color++) {
            history.put(color, new ArrayList<Card>(8));
        }
        for (Object o : CardPackage.ALL_CARDS) {
            final Card card = (Card) o;
            if (!playedCards.contains(card) && !player.hand.contains(card) && !table.contains(card)
                    && !history.get(card.color).contains(card)) {
                history.get(card.color).add(card);
            }
        }
        this.cardHistory = history;
    }

    // ---------------------------------------------------------------- knowledge

    private int seatOf(Player p) {
        // Players are compared by identity, not equals; null and players not at this table give
        // -1.
        if (p == null) {
            return -1;
        }
        return p == player ? OWN : p == nextPlayer ? NEXT : p == teammate ? TEAMMATE : p == previousPlayer ? PREVIOUS : -1;
    }

    /** The cards known at that player, or null for a player who is not at this table. */
    public List<Card> getPlayerCardList(Player p) {
        // Returns the live list, so callers that add to it directly bypass addKnownCard's rules.
        final int seat = seatOf(p);
        return seat == -1 ? null : knownCards.get(seat);
    }

    /**
     * Records that the list's player holds the card. A sure card is removed from the other lists;
     * an unsure one stays where it is also believed to be.
     */
    public void addKnownCard(List<Card> list, Card card, boolean sure) {
        // Ignored inputs: a null list or card, a card already played, and a card in this hand
        // unless the list is this seat's own.
        if (list == null || card == null || playedCards.contains(card)
                || list != knownCards.get(OWN) && player.hand.contains(card)) {
            return;
        }
        if (!list.contains(card)) {
            list.add(card);
        }
        if (sure) {
            // A sure card also leaves unsureCards, so possibleCards now rules it out at every
            // other seat.
            unsureCards.remove(card);
            for (ArrayList<Card> other : knownCards) {
                if (other != list) {
                    other.remove(card);
                }
            }
        } else if (!unsureCards.contains(card)) {
            // An unsure card is marked once in unsureCards and stays in any other list that holds
            // it.
            unsureCards.add(card);
        }
    }

    /** The teammate holds at least one of the two cards. */
    public void addTeammateUnsureCard(Card first, Card second) {
        // Both cards go in as unsure, so neither one is ruled out at the other seats.
        addKnownCard(knownCards.get(TEAMMATE), first, false);
        addKnownCard(knownCards.get(TEAMMATE), second, false);
    }

    public List<Integer> getStrongColors(Player p) {
        // A player not at this table gets a new empty list on each call, so anything added to it
        // is lost.
        switch (seatOf(p)) {
            case OWN:
                return ownStrongColor;
            case TEAMMATE:
                return teammateStrongColor;
            case NEXT:
                return nextOpponentStrongColor;
            case PREVIOUS:
                return previousOpponentStrongColor;
            default:
                return new ArrayList<>();
        }
    }

    public void addStrongColor(Player p, int color) {
        final List<Integer> colors = getStrongColors(p);
        // Each color is stored once.
        if (!colors.contains(color)) {
            colors.add(color);
        }
    }

    /** Another player showed strength in the color: drop what was only believed about p there. */
    public void forgetPlayedCard(Player p, int color) {
        // The Integer value is removed, not the index. Only unsure cards of the color leave p's
        // list; sure cards stay, and unsureCards itself is unchanged. The loop runs over a copy so
        // that removing from the list is allowed.
        getStrongColors(p).remove(Integer.valueOf(color));
        final List<Card> list = getPlayerCardList(p);
        if (list != null) {
            for (Card card : new ArrayList<>(list)) {
                if (card.color == color && unsureCards.contains(card)) {
                    list.remove(card);
                }
            }
        }
    }

    /** The player holds at least one more trump than believed so far. */
    public void raiseMinTrumps(Player p) {
        // Unknown players are ignored. Raising the minimum also clears any trump void, so
        // possibleCards may offer trumps at that seat again.
        final int seat = seatOf(p);
        if (seat != -1) {
            minTrumps[seat]++;
            if (suitTrump()) {
                voids[seat][trumpColor] = false;
            }
        }
    }

    public Player getPartnerOf(Player p) {
        // Partners follow seat order: this seat pairs with the teammate, and next pairs with
        // previous.
        switch (seatOf(p)) {
            case OWN:
                return teammate;
            case TEAMMATE:
                return player;
            case NEXT:
                return previousPlayer;
            case PREVIOUS:
                return nextPlayer;
            default:
                return null;
        }
    }

    public int countOwnCardsOfRank(int color) {
        // Counts this hand's cards of the given color.
        return countCardsOfColor(color, player.hand);
    }

    /** The card of that color with the most points in the list, or null. */
    public Card findCardOfRank(int color, List hand) {
        // Picks by points under the current trump; on equal points the first card wins, and null
        // entries are skipped.
        Card res = null;
        for (Object o : hand) {
            final Card card = (Card) o;
            if (card != null && card.color == color && (res == null || points(card) > points(res))) {
                res = card;
            }
        }
        return res;
    }

    public int getUnplayedCount(int color) {
        // A null cardHistory, as after resetRound, gives 0.
        final List<Card> unseen = cardHistory == null ? null : cardHistory.get(color);
        return unseen == null ? 0 : unseen.size();
    }

    public int getRemainingCount(int color, List<Card> excluded) {
        // Counts the unseen cards of the color that are not in excluded, and gives 0 when
        // cardHistory is null; excluded must not be null.
        int res = 0;
        if (cardHistory != null && cardHistory.get(color) != null) {
            for (Card card : cardHistory.get(color)) {
                if (!excluded.contains(card)) {
                    res++;
                }
            }
        }
        return res;
    }

    public boolean nextOpponentMayCut(int color, LinkedList trick) {
        // Cutting is judged with mayCut on an empty table.
        return mayCut(NEXT, color);
    }

    public boolean canPreviousOpponentHold(int color, LinkedList trick) {
        // A null trick counts as an empty table.
        return countPossible(PREVIOUS, color, trick == null ? new ArrayList<Card>() : new ArrayList<Card>(trick)) > 0;
    }

    public boolean hasPlayableCard(int color, List cards) {
        // A null list gives false.
        return cards != null && countCardsOfColor(color, cards) > 0;
    }

    public List<CallCard> getPreviousCalls() {
        // Returns the live list.
        return previousCalls;
    }

    /** Opponents may still hold trumps, so leading trump still draws them. */
    public boolean shouldStillPlayTrump() {
        return opponentsMayHaveTrumps();
    }

    /** Whether not to lead trump now. */
    public boolean shouldSkipPlay(int playersCount, ArrayList players, ArrayList table, LinkedList trickHistories) {
        // True when shouldNotStartAtTrump is set or when no opponent may still hold a trump.
        return isShouldNotStartAtTrump() || !shouldStillPlayTrump();
    }

    /** Our side can no longer reach the contract with the points left in the round. */
    public boolean isTeamPointsInsufficient() {
        // Our total plus what is left equals 162 minus the opponents' points, so this is true once
        // the opponents pass 80. Example: team 20 and opponents 90 leave 52, and 20+52 = 72 < 82.
        final int left = 162 - roundTeamPoints - roundOpponentPoints;
        return roundTeamPoints + left < getWinThreshold();
    }

    public boolean isTeammateBehindOnAnnouncements() {
        return opponentAnnouncementPoints > teamAnnouncementPoints;
    }

    // ---------------------------------------------------------------- events

    public void onCardPlayed(Player whoPlayed, Card card, boolean trickCompleted, boolean trickTrumped) {
        // Null cards and a card already in the current trick are ignored, so a card reported
        // through two events counts only once.
        if (card == null || trickCards.contains(card)) {
            return;
        }
        // A fourth card left over from the last trick means a new trick starts here.
        if (trickCards.size() >= 4) {
            trickCards.clear();
            trickPlayers.clear();
        }
        final int seat = seatOf(whoPlayed);
        // The lead card and cards from unknown players teach nothing about voids.
        if (!trickCards.isEmpty() && seat != -1) {
            final Card lead = trickCards.get(0);
            int best = 0;
            // Finds the card winning so far, the same way adviseFollow does.
            for (int i = 1; i < trickCards.size(); i++) {
                if (JallalorRules.beats(trickCards.get(i), trickCards.get(best), trumpColor)) {
                    best = i;
                }
            }
            if (card.color != lead.color) {
                // Not following shows a void in the led color.
                voids[seat][lead.color] = true;
                // partnerWins is true when the current best card was played by the partner of
                // whoPlayed.
                final boolean partnerWins = best < trickPlayers.size() && trickPlayers.get(best) == getPartnerOf(whoPlayed);
                // Without the led color a player must trump over a winning opponent's plain card.
                if (suitTrump() && card.color != trumpColor && !partnerWins && !isTrump(trickCards.get(best))) {
                    // Example: a plain lead won by an opponent, answered with a different plain
                    // color, marks the seat void in trump as well.
                    voids[seat][trumpColor] = true;
                }
                if (partnerWins && !isTrump(card)) {
                    // Unseen cards are recomputed from the trick before isMaster judges the
                    // discard.
                    refreshHistory(trickCards);
                    // A plain discard under a winning partner is recorded as a call with its
                    // master flag. It asks for its own color only when it has no points; otherwise
                    // the wanted color is -1, which matches no color.
                    final CallCard call = new CallCard(card, isMaster(card, trickCards),
                            points(card) == 0 ? card.color : -1);
                    previousCalls.add(call);
                    if (seat == TEAMMATE) {
                        teammatePreviousCall.add(call);
                    }
                }
            }
        }
        // The card joins the trick and leaves every knowledge list through markPlayed.
        trickCards.add(card);
        trickPlayers.add(whoPlayed);
        markPlayed(card);
    }

    private void markPlayed(Card card) {
        // The card also leaves unsureCards and all four seat lists, since a played card is held by
        // no one.
        if (!playedCards.contains(card)) {
            playedCards.add(card);
        }
        unsureCards.remove(card);
        for (ArrayList<Card> list : knownCards) {
            list.remove(card);
        }
    }

    public void onFoldCompleted(Player winner, Card winningCard, LinkedList trick, boolean lastTrick) {
        // The last trick adds 10 on top of its card points. Every card is marked played here as
        // well, so cards reported only with the completed trick still leave the knowledge tables.
        int trickPoints = lastTrick ? 10 : 0;
        if (trick != null) {
            for (Object o : trick) {
                markPlayed((Card) o);
                trickPoints += points((Card) o);
            }
        }
        // Tricks won by this seat or the teammate count for our side; all others, including a null
        // winner, count for the opponents.
        if (winner == player || winner == teammate) {
            roundTeamPoints += trickPoints;
        } else {
            roundOpponentPoints += trickPoints;
        }
        trickCards.clear();
        trickPlayers.clear();
    }

    public void onTrumpChanged(int trump, Player p) {
        // The taker gets the turned card as a sure card; when the taker is this seat, the card is
        // already in the hand.
        this.trumpColor = trump;
        this.taker = p;
        // The taker of a classic deal gets the turned card.
        if (turnedCard != null && p != null && p != player) {
            addKnownCard(getPlayerCardList(p), turnedCard, true);
        }
    }

    public void onTurnedCard(Card card) {
        // Kept until a taker is known, then placed by onTrumpChanged, onPlayerPlayed or
        // onCardPlayed(Card).
        this.turnedCard = card;
    }

    /** Announced cards are known at their player once shown. */
    public void onAnnouncements(Player p, List announcements, boolean shown) {
        // null does nothing, and cancelled announcements neither score nor reveal cards.
        if (announcements == null) {
            return;
        }
        for (Object o : announcements) {
            final Announcement announcement = (Announcement) o;
            if (announcement.isCancelled()) {
                continue;
            }
            if (p == player || p == teammate) {
                // Scores are taken with the trumpColor current at the time of the call.
                teamAnnouncementPoints += announcement.getScore(trumpColor);
            } else {
                opponentAnnouncementPoints += announcement.getScore(trumpColor);
            }
            if (shown && announcement.cards != null) {
                for (Object card : announcement.cards) {
                    addKnownCard(getPlayerCardList(p), (Card) card, true);
                }
            }
        }
    }

    /** A player's score line: his announcement points count for his side. */
    public void onAnnouncement(Player p, int fromAnnouncements, int fromTricks, int reward, boolean teamHasAllTricks) {
        // Keeps the larger of the running total and the reported figure, so a repeated report does
        // not add twice; null players are ignored.
        if (p == player || p == teammate) {
            teamAnnouncementPoints = Math.max(teamAnnouncementPoints, fromAnnouncements);
        } else if (p != null) {
            opponentAnnouncementPoints = Math.max(opponentAnnouncementPoints, fromAnnouncements);
        }
    }

    /** The player's cards were shown to the table. */
    public void onRoundStart(Player p, List cards) {
        // This seat's own cards are skipped, since they are already in its hand.
        if (cards != null && p != player) {
            for (Object card : cards) {
                addKnownCard(getPlayerCardList(p), (Card) card, true);
            }
        }
    }

    public void onRoundEnd(Player p) {
        // Any end of round wipes what was learnt in it.
        resetRound();
    }

    public void onRoundScored(GameRound round, int northSouthScore, int eastWestScore, boolean wasCapot,
            boolean succeededBid, int coincheed, int capot) {
        resetRound();
    }

    /** The player played the card, or, before any card is played, took the turned card. */
    public void onPlayerPlayed(Player p, Card card) {
        if (card == null || playedCards.contains(card)) {
            return;
        }
        // The turned card reported before any card has been played is a take, not a play, so it
        // goes to p's list as a sure card.
        if (card.equals(turnedCard) && playedCards.isEmpty()) {
            addKnownCard(getPlayerCardList(p), card, true);
        } else {
            onCardPlayed(p, card, false, false);
        }
    }

    /** Card play starts; the turned card, if any, is in the taker's hand. */
    public void onCardPlayed(Card turned) {
        // Ignored when there is no taker or when the turned card was already played.
        if (turned != null && taker != null && !playedCards.contains(turned)) {
            addKnownCard(getPlayerCardList(taker), turned, true);
        }
    }

    @Override
    public void onTrickWon(Player winner, Card winningCard) {
        // Only a full trick is cleared; a partial one stays.
        if (trickCards.size() >= 4) {
            trickCards.clear();
            trickPlayers.clear();
        }
    }

    @Override
    public void onTrickStarted(Player p, Card card, boolean belote, boolean rebelote) {
        // Forwards to onCardPlayed, passing whether this card completes the trick and whether it
        // is a trump played on a plain lead.
        onCardPlayed(p, card, trickCards.size() == 3, card != null && !trickCards.isEmpty() && isTrump(card)
                && !isTrump(trickCards.get(0)));
    }

    public void onCoinch(Player coincher, Auction auction) {
    }

    public void onOverCoinched(Player coinchedPlayer, Auction auction) {
    }

    public void onOpponentBet(Player whoBet, Auction auction) {
    }

    public void onBetsUpdated(LinkedList<BetHistory> betHistories) {
    }

    public void allowGenerale() {
        // Makes adviseLead give up the lead and adviseFollow keep out of the teammate's tricks.
        teammateGenerale = true;
    }

    public void setShouldPlayForGenerale() {
        playForGenerale = true;
    }

    public void setShouldPlayForCapot() {
        playForCapot = true;
    }

    public void setOpponentShouldPlayForCapot() {
        opponentCapot = true;
    }

    @Override
    public void startDeal(Player dealer) {
        // dealer is stored before the round reset, which leaves it untouched.
        this.dealer = dealer;
        resetRound();
    }

    /** Clears everything learnt about the round. */
    public void resetRound() {
        // teamPointsLeftToWin, dealer, the strong-color lists and random survive this reset, and
        // knownCards and voids become new objects. cardHistory is null until the next
        // refreshHistory.
        trumpColor = -1;
        taker = null;
        turnedCard = null;
        playedCards.clear();
        knownCards = newKnownCards();
        unsureCards.clear();
        trickCards.clear();
        trickPlayers.clear();
        voids = new boolean[4][4];
        minTrumps = new int[4];
        teammatePreviousCall.clear();
        previousCalls.clear();
        shouldNotStartAtTrump = false;
        playForCapot = playForGenerale = teammateGenerale = opponentCapot = false;
        roundTeamPoints = roundOpponentPoints = 0;
        teamAnnouncementPoints = opponentAnnouncementPoints = 0;
        cardHistory = null;
    }

    public void reset() {
        // Also forgets the points target.
        resetRound();
        teamPointsLeftToWin = Integer.MAX_VALUE;
    }

    /** The points our side still needs to win the game (the opponents' gap is not used). */
    public void setPointsLeftToWin(int teamPoints, int opponentPoints) {
        // Only the team figure is stored.
        this.teamPointsLeftToWin = teamPoints;
    }

    public int getTeamPointsLeftToWin() {
        return teamPointsLeftToWin;
    }

    public void setShouldNotStartAtTrump(boolean shouldNotStartAtTrump) {
        this.shouldNotStartAtTrump = shouldNotStartAtTrump;
    }

    // ---------------------------------------------------------------- listener events

    @Override
    public void setDealer(Player dealer) {
        startDeal(dealer);
    }

    @Override
    public void resetTrump() {
        resetRound();
    }

    /** A chelem was bid: our side plays for it, or the other side tries to stop it. */
    @Override
    public void onBidPlaced(int bidValue, Player bidder) {
        // Any bid from our side, whatever its bidValue, turns on capot play; a bid from any other
        // non-null bidder sets opponentCapot.
        if (bidder == player || bidder == teammate) {
            setShouldPlayForCapot();
        } else if (bidder != null) {
            setOpponentShouldPlayForCapot();
        }
    }

    @Override
    public void onTrumpChosen(int trump, Player p) {
        onTrumpChanged(trump, p);
    }

    @Override
    public void onPlayerPassed(Player p, boolean normalPass) {
    }

    @Override
    public void onAnnouncementsShown(Player p, List cards) {
        onRoundStart(p, cards);
    }

    @Override
    public void onRoundResult(Player p, int value, int magistral, int team, boolean validated) {
        onAnnouncement(p, value, magistral, team, validated);
    }

    @Override
    public void onCardReceived(Card card) {
        onTurnedCard(card);
    }

    @Override
    public void onCardPlayedBy(Player p, Card card) {
        onPlayerPlayed(p, card);
    }

    @Override
    public void onOwnCardPlayed(Card card) {
        onCardPlayed(card);
    }

    @Override
    public void onTrickCompleted(Player winner, Card winningCard, LinkedList trick, boolean lastTrick) {
        onFoldCompleted(winner, winningCard, trick, lastTrick);
    }

    @Override
    public void onGameStart() {
        reset();
    }

    @Override
    public void deductPoints(int northSouthPoints, int eastWestPoints) {
        resetRound();
    }

    @Override
    public void onTurnStart(Player p) {
        // A new turn resets round knowledge through onRoundEnd.
        onRoundEnd(p);
    }

    @Override
    public void reset(boolean stopped) {
        reset();
    }

    @Override
    public void onPlayerSeated(Player p) {
    }

    // ---------------------------------------------------------------- hooks of the coinche brain

    public boolean isShouldNotStartAtTrump() {
        return shouldNotStartAtTrump;
    }

    public boolean isCoinched() {
        return false;
    }

    public boolean isHumanControlled() {
        return false;
    }

    public int getAiLevelBonus() {
        return 0;
    }

    public int getBaseBid() {
        return 0;
    }

    public boolean isSurCoinched() {
        return false;
    }

    public boolean isSimpleBrain() {
        return false;
    }

    public int getNoCallValue() {
        return 0;
    }

    public int getNoneValue() {
        return -1;
    }

    public Player getPartnerOrNull() {
        return null;
    }

    public int defaultPlayCount() {
        return -1;
    }

    public int defaultCallValue() {
        return -1;
    }

    public int getNextOpponentAceCount() {
        return -1;
    }

    /** The points the taker's side must make: 82 of the 162. */
    public int getWinThreshold() {
        // isTeamPointsInsufficient measures our side against this threshold.
        return 82;
    }

    public boolean isCapotAllowed() {
        return false;
    }

    public boolean isTeammateWithoutAces() {
        return false;
    }

    /** The teammate is known to hold an ace outside trump. */
    public boolean isTeammateWithAs() {
        // Counts cards of figure type 0 outside the trump color in the teammate's list, whether
        // sure or only believed.
        return countRankOutsideColor(0, trumpColor, knownCards.get(TEAMMATE)) > 0;
    }

    public int getPreferredColor() {
        return -1;
    }

    public boolean teammateMaybeHasNine() {
        // True when the card findCard(5, trumpColor) is in the teammate's list, sure or believed;
        // false without a suit trump.
        return suitTrump() && knownCards.get(TEAMMATE).contains(CardPackage.findCard(5, trumpColor));
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /** Whether this seat asks to cancel the round for its weak hand: not when its side took. */
    public boolean isConfirmed() {
        // True before a taker is known and when the taker is an opponent.
        return taker == null || taker != player && taker != teammate;
    }

    // ---------------------------------------------------------------- state

    public Random getSeededRandom(boolean reseed) {
        // Reseeding draws a fresh seed from RandomProvider; otherwise the same stream continues,
        // and a missing one is created.
        if (reseed || random == null) {
            random = new Random(RandomProvider.getRandom().nextLong());
        }
        return random;
    }

    /** True once in n draws. */
    public boolean randomChance(int n) {
        // An n below 1 is raised to 1, which makes the result always true. Example: n = 4 tests
        // nextInt(4) == 0, one chance in four.
        return getSeededRandom(false).nextInt(Math.max(1, n)) == 0;
    }

    public int getAiLevel2() {
        return aiConfiguration == null ? 0 : aiConfiguration.getAiLevel();
    }

    public final Player getOwnPlayer() {
        return player;
    }

    public final Player getTeammate() {
        return teammate;
    }

    public final Player getNextPlayer() {
        return nextPlayer;
    }

    public final Player getPreviousPlayer() {
        return previousPlayer;
    }

    public final Player getTaker() {
        return taker;
    }

    public final int getTrumpColor() {
        return trumpColor;
    }

    public final GameRules getGameRules() {
        return gameRules;
    }

    public final AIConfiguration getAiConfiguration() {
        return aiConfiguration;
    }

    public void appendDebugInfo(StringBuilder res) {
        // Writes a header line, then one line per seat with its known cards and the colors it is
        // void in.
        res.append(player.getName()).append(" trump ").append(trumpColor).append(" taker ")
                .append(taker == null ? "-" : taker.getName()).append('\n');
        // The order matches the OWN, NEXT, TEAMMATE, PREVIOUS indexes of knownCards and voids.
        final Player[] seats = { player, nextPlayer, teammate, previousPlayer };
        for (int seat = 0; seat < 4; seat++) {
            res.append("  ").append(seats[seat].getName()).append(" known: ").append(Card.joinCards(knownCards.get(seat)))
                    .append(" voids:");
            for (int color = 0; color < 4; color++) {
                if (voids[seat][color]) {
                    res.append(' ').append(color);
                }
            }
            res.append('\n');
        }
    }

    // ---------------------------------------------------------------- statics

    public static int countCardsOfColor(int color, List cards) {
        // null entries are skipped, but the list itself must not be null.
        int res = 0;
        for (Object o : cards) {
            if (o != null && ((Card) o).color == color) {
                res++;
            }
        }
        return res;
    }

    /** The index of the first call asking for that color, or -1. */
    public static int indexOfCallOfColor(int color, List calls) {
        // Entries must be CallCard; a call whose wanted color is -1 never matches a real color.
        for (int i = 0; i < calls.size(); i++) {
            if (((CallCard) calls.get(i)).getWantedColor() == color) {
                return i;
            }
        }
        return -1;
    }

    /** Weakest first: plain cards before trumps, then fewer points, then lower rank. */
    public static int compareCards(NormalAIPlayerBrain brain, Card a, Card b) {
        // Negative when a is weaker. Example: a zero-point plain card against a zero-point trump
        // gives -1, and two plain cards worth 0 and 10 points give -10.
        final boolean trumpA = brain.isTrump(a);
        if (trumpA != brain.isTrump(b)) {
            return trumpA ? 1 : -1;
        }
        if (brain.points(a) != brain.points(b)) {
            return brain.points(a) - brain.points(b);
        }
        return a.getRankInTrump(brain.trumpColor) - b.getRankInTrump(brain.trumpColor);
    }

    /** Cards of that figure type in the list, outside the given color. */
    public static int countRankOutsideColor(int figureType, int color, List cards) {
        int res = 0;
        for (Object o : cards) {
            final Card card = (Card) o;
            if (card != null && card.color != color && card.figure.getType() == figureType) {
                res++;
            }
        }
        return res;
    }

    public static int countJacks(List cards) {
        // Color -1 excludes nothing, because refreshHistory indexes every card of the pack by
        // colors 0 to 3.
        return countRankOutsideColor(3, -1, cards);
    }

    // ---------------------------------------------------------------- serialization

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The card lists are written as id arrays after the default fields, in a fixed order:
        // played cards, the four seat lists, unsure cards, trick cards, then the turned card id or
        // null. readObject must read them back in exactly this order.
        out.defaultWriteObject();
        out.writeObject(JallalorHelper.toCardIds(playedCards));
        for (ArrayList<Card> list : knownCards) {
            out.writeObject(JallalorHelper.toCardIds(list));
        }
        out.writeObject(JallalorHelper.toCardIds(unsureCards));
        out.writeObject(JallalorHelper.toCardIds(trickCards));
        out.writeObject(JallalorHelper.getCardIdOrNull(turnedCard));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Field initializers do not run on deserialization, so each transient card list is rebuilt
        // here; cardHistory stays null until the next refreshHistory.
        in.defaultReadObject();
        playedCards = JallalorHelper.getCardsByIds((int[]) in.readObject());
        knownCards = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            knownCards.add(JallalorHelper.getCardsByIds((int[]) in.readObject()));
        }
        unsureCards = JallalorHelper.getCardsByIds((int[]) in.readObject());
        trickCards = JallalorHelper.getCardsByIds((int[]) in.readObject());
        turnedCard = JallalorHelper.getCardById((Integer) in.readObject());
    }

    // Other names that callers use for members of this class.
    public Random setBetHistoryFlag(boolean reseed) {
        // Behaves exactly like getSeededRandom.
        return getSeededRandom(reseed);
    }
}
