package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.coinche.AICoinchePlayerCtrl;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.Figure;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.utils.ServerLogger;
import com.google.gson.internal.h_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

// Helpers that score hands, count announcements and advise auctions.
public abstract class AuctionAdvisor {
    public static final h_2 cache = new h_2(1);

    public static int countMarkedCards(List<Card> cards) {
        int n = 0;

        for (Card card : cards) {
            if (card.figure.getType() == 3) {
                ++n;
            }
        }

        return n;
    }

    public static AdvicedAuction adviseThirdAuctionUpgrade(AICoinchePlayerCtrl ctrl, Auction bet, Auction partnerBet, LinkedList<BetHistory> record,
                                                           GameRules options, int round, AIConfiguration configuration,
                                                           boolean alreadySecured, boolean shouldNotGoBack,
                                                           int suit) {
        // Advice is only given from round 2 on, and only when bet and partnerBet are the same
        // object; this compares references, not values.
        if (round < 2 || bet != partnerBet) {
            return null;
        }

        int value = partnerBet.getValue();

        // Stops once the partner's value is at or below the lowest special value this method can
        // return (-250).
        if (value <= -250) {
            return null;
        }

        // With shouldNotOverBetAtTheEnd set, no advice when suit does not exceed the partner's
        // value.
        if (suit <= value && configuration.isShouldNotOverBetAtTheEnd()) {
            return null;
        }

        // Either of these looser bidding options disables the third-round upgrade.
        if (configuration.isAllowToBet90OrMoreWithout34() || configuration.allowToOverTakeOn80WithAsThird()) {
            return null;
        }

        record.size();
        Auction old = null;
        int allUpOffer80 = -1, playerUpOffer90 = -1, partnerUpOffer90 = -1, partnerUpOffer100 = -1;

        for (BetHistory offer : record) {
            Auction nextBet = offer.getBet();

            if (nextBet == null) {
                continue;
            }

            // The first non-null bet is measured from 70, later ones from the previous non-null
            // bet of any player. Bets 80 then 100 give steps of 10 then 20.
            int bid = old == null ? nextBet.getValue() - 70 : nextBet.getValue() - old.getValue();

            if (nextBet.getColor() == partnerBet.getColor()) {
                // Only bets in the partner's colour count. The player's first step goes to
                // playerUpOffer90 and second to partnerUpOffer100. A teammate's first goes to
                // allUpOffer80 and second to partnerUpOffer90. Further steps are ignored.
                if (offer.getPlayer() == ctrl.getPlayer()) {
                    //player's
                    if (playerUpOffer90 == -1) {
                        playerUpOffer90 = bid;
                    } else if (partnerUpOffer100 == -1) {
                        partnerUpOffer100 = bid;
                    }
                } else if (ctrl.isTeammate(offer.getPlayer())) {
                    if (allUpOffer80 == -1) {
                        allUpOffer80 = bid;
                    } else if (partnerUpOffer90 == -1) {
                        partnerUpOffer90 = bid;
                    }
                }
            }

            old = nextBet;
        }

        // Turns the step into tens. An unset -1 becomes 0 because Java integer division truncates
        // toward zero.
        allUpOffer80 /= 10;

        // A player step of exactly 10 removes one teammate ten, never going below 0.
        if (playerUpOffer90 == 10) {
            --allUpOffer80;
            allUpOffer80 = Math.max(0, allUpOffer80);
        }

        partnerUpOffer90 /= 10;

        int suitHand = bet.getColor();
        ArrayList<Card> hand = ctrl.getPlayer().hand;
        int cards = countOtherTopCards(suitHand, hand);
        countMissingSuits(suitHand, hand);
        // Tricks still missing out of 8. With 3 trump cards, 3 estimated tricks and one ten from
        // each teammate step: 8 - 3 - 3 - 1 - 1 = 0.
        int trickCount = 8 - countSuitCards(suitHand, hand) - estimateTrickCount(hand, suitHand,
                        allUpOffer80, false,
                        5, false) - allUpOffer80 - partnerUpOffer90;
        // Number of suits held beyond the first.
        int single = countHeldSuits(hand) - 1;

        // The odd/pair configuration needs exactly zero missing tricks; otherwise a negative count
        // also qualifies.
        if (configuration.isOddAndPairBetConfiguration()) {
            if (trickCount == 0) {
                if ((single + allUpOffer80 >= 4 && (shouldNotGoBack || alreadySecured || cards + allUpOffer80 == 3))) {
                    if (options.isBridgedJallalor()) {
                        // Bridged jallalor always gives 160, whether or not jallalor is held.
                        return new AdvicedAuction("advice_auction_400_upgrade_third", suitHand, 160);
                    } else {
                        // Holding jallalor raises the special value from -250 to -270.
                        return new AdvicedAuction("advice_auction_400_upgrade_third", suitHand,
                                isJallalorHeld(hand, suitHand, options) ? -270 : -250);
                    }
                }
            }
        } else {
            if (trickCount <= 0) {
                if ((single + allUpOffer80 >= 4 && (shouldNotGoBack || alreadySecured || cards + allUpOffer80 == 3))) {
                    if (options.isBridgedJallalor()) {
                        return new AdvicedAuction("advice_auction_400_upgrade_third", suitHand, 160);
                    } else {
                        return new AdvicedAuction("advice_auction_400_upgrade_third", suitHand,
                                isJallalorHeld(hand, suitHand, options) ? -270 : -250);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Counts colours whose figure-3 and figure-5 cards are both in hand, found through
     * hand.contains.
     */
    public static int countCompleteColorPairs(ArrayList<Card> hand) {
        int completePair = 0;
        for (int color : Color.getAllColors()) {
            Card doubleCard = CardPackage.findCard(3, color),
                    posedCard = CardPackage.findCard(5, color);

            if (hand.contains(doubleCard) && hand.contains(posedCard)) {
                ++completePair;
            }
        }

        return completePair;
    }

    /**
     * Counts figure-type-1 cards outside trump whose colour holds more cards than the rank gap to
     * that colour's figure-0 card. Done only ever holds trump here.
     */
    public static int countOvertakableCards(int trump, List<Card> cards) {
        int choice = 0;
        LinkedList<Integer> done = new LinkedList<>();
        done.add(trump);

        for (Card card : cards) {
            int seat = card.seat;

            if (done.contains(seat)) {
                continue;
            }

            Figure figure = card.figure;

            if (figure.getType() == 1) {
                int supposed = CardPackage.findCard(0, seat).getRankInTrump(trump),
                        current = card.getRankInTrump(trump);
                int count = supposed - current;

                if (countSuitCards(seat, cards) > count) {
                    ++choice;
                }
            }
        }

        return choice;
    }

    public static int estimateTrickCount(List<Card> cards, int trump, int oldMaster,
                                         boolean laPlaylist, int mode, boolean laresi) {
        int basic;

        // Trump 4 switches to countRemainingTricks; every other trump goes through
        // countPlayableTricks.
        if (trump != 4) {
            basic = countPlayableTricks(cards, trump, oldMaster, laPlaylist, mode, laresi);
        } else {
            basic = countRemainingTricks(trump, cards);
        }

        return basic;
    }

    // moves the first count cards of from to the end of to
    public static void moveCards(ArrayList<Card> from, ArrayList<Card> to, int count) {
        for (int i = 0; i < count; i++) {
            // A count larger than from.size() makes remove(0) throw IndexOutOfBoundsException
            // after the earlier cards have already moved.
            to.add(from.remove(0));
        }
    }

    public static int countGuardedNines(ArrayList<Card> cards, boolean requireGuard) {
        int nines = 0;
        int size = cards.size();

        for (int i = 0; i < size; i++) {
            Card card = cards.get(i);
            Figure figure = card.figure;
            int seat = card.seat;

            // Figure-type-5 cards with seat -1 are never counted. With requireGuard, another card
            // of the same colour must also be held.
            if (figure.getType() == 5 && (countSuitHolding(seat, cards) > 1 || !requireGuard) && seat != -1) {
                ++nines;
            }
        }

        return nines;
    }

    public static boolean canPassAnnouncement(GameRules rules, int trump) {
        // At trump 5, the rule also needs announcements at no-trumps.
        return rules.isAnnouncements() && rules.isAnnouncementCountToPass() && (trump != 5 || rules.isAnnouncementsAtNoTrumps());
    }

    public static int estimateSequenceValue(List<Card> cards, boolean sortedFirst, boolean laresi) {
        int sequenceValue = 0;
        int size = 0;
        int[] colors = Color.getAllColors();

        for (int color : colors) {
            size = countSuitCards(color, cards);

            // Per colour: 1 for figure 0, 1 more for figure 4 with at least two cards, then the
            // cards beyond two when the extra condition holds. Figures 0, 4 and 1 in five cards
            // give 1 + 1 + 3 = 5.
            if (cards.contains(CardPackage.findCard(0, color))) {
                //at least one
                ++sequenceValue;

                if (!cards.contains(CardPackage.findCard(4, color)) || size <= 1) {
                    continue;
                }

                //at least two
                ++sequenceValue;

                if (cards.contains(CardPackage.findCard(1, color)) || cards.contains(CardPackage.findCard(2, color)) || (laresi && cards.contains(CardPackage.findCard(3, color))) || (sortedFirst && size >= 4)) {
                    size -= 2;
                    sequenceValue += size;
                }
            }
        }

        return sequenceValue;
    }

    public static int computeAnnouncementScore(int trump, GameRules rules, ArrayList<Announcement> hand, boolean liberate) {
        if (hand.isEmpty()) {
            return 0;
        } else if (trump != 5 || rules.isAnnouncementsAtNoTrumps()) {
            // Sorts the caller's list in place, so its order changes.
            Collections.sort(hand, new AnnouncementComparator(trump));

            int score = hand.get(0).getScore(trump);

            // type 0 announcements led by figure 3 or 5 are not counted
            if (hand.get(0).getType() == 0 && (hand.get(0).cards.get(0).figure.getType() == 5
                    || hand.get(0).cards.get(0).figure.getType() == 3)) {
                score = 0;
            }

            // Without liberate, 20 counts as 10 and 50 as 30. Other scores pass through.
            if (!liberate) {
                if (score == 20) {
                    return 10;
                } else if (score == 50) {
                    return 30;
                }
            }

            return score;
        } else {
            return 0;
        }
    }

    public static int countLonelyFigures(int trump, List<Card> cards) {
        int n = 0;
        LinkedList<Integer> done = new LinkedList<>();
        done.add(trump);

        for (Card card : cards) {
            int seat = card.seat;

            if (done.contains(seat)) {
                continue;
            }

            Figure figure = card.figure;

            // A colour is closed at its first card that is not type 4. Only a type-4 card alone in
            // its colour counts.
            if (figure.getType() != 4) {
                done.add(seat);
            } else {
                int count = countSuitCards(seat, cards);

                if (count == 1) {
                    ++n;
                }
            }
        }

        return n;
    }

    public static int getBestAnnouncementValue(int trump, ArrayList<Announcement> hand, boolean isSolo) {
        if (hand.isEmpty()) {
            return 0;
        } else {
            // Sorts the caller's list in place.
            Collections.sort(hand, new AnnouncementComparator(trump));

            Announcement announcement = hand.get(0);
            int value = announcement.getScore(trump);

            // When solo, scaling applies only to scores of 20 or less whose first card has figure
            // type 2 or more, so only 20 maps to 5. Higher solo scores are returned raw.
            if (!isSolo || ((value <= 20) && (announcement.cards.get(0).figure.getType() >= 2))) {
                if (value == 20) {
                    return 5;
                } else if (value == 50) {
                    return 20;
                } else if (value == 100) {
                    return 75;
                } else if (value == 150) {
                    return 100;
                } else if (value == 200) {
                    return 150;
                }
            }

            return value;
        }
    }

    public static int countDoubleAnnouncements(ArrayList<Card> cards, boolean title) {
        int doubleCount = 0;
        int size = cards.size();

        for (int i = 0; i < size; i++) {
            Card card = cards.get(i);
            Figure figure = card.figure;
            Figure nextFigure = card.figure;
            int seat = card.seat;

            // Each qualifying card adds one, so one colour can add several.
            if ((figure.getType() == 3)
                    || (nextFigure.getType() == 5 && cards.contains(CardPackage.findCard(3, seat)))
                    || (nextFigure.getType() == 0 && cards.contains(CardPackage.findCard(3, seat)) && cards.contains(CardPackage.findCard(5, seat)))
                    || (cards.contains(CardPackage.findCard(3, seat)) && cards.contains(CardPackage.findCard(5, seat)) && (cards.contains(CardPackage.findCard(0, seat)) || title))) {
                doubleCount++;
            }
        }

        return doubleCount;
    }

    /**
     * Card count plus 1.0 for figure 3, 0.7 for figure 5 and 0.5 for figure 0, plus
     * countOtherTopCards. Four cards with figures 3 and 5 but no 0 give 5.7 before that last term.
     */
    public static float evaluateSuitStrength(int color, List<Card> cards) {
        float strength = countSuitCards(color, cards);

        if (cards.contains(CardPackage.findCard(3, color))) {
            strength += 1.0F;
        }

        if (cards.contains(CardPackage.findCard(5, color))) {
            strength += 0.7F;
        }

        return (cards.contains(CardPackage.findCard(0, color)) ? strength + 0.5F : strength) + countOtherTopCards(color, cards);
    }

    public static int countSafeCards(List<Card> cards) {
        int safeCards = 0;

        for (Card card : cards) {
            int seat = card.seat;
            Figure figure = card.figure;

            // Counts per card; cards with seat -1 are never counted.
            if (seat != -1 && ((figure.getType() == 0 || (figure.getType() == 4 && cards.contains(CardPackage.findCard(0, seat)))
                    || (figure.getType() == 1 && cards.contains(CardPackage.findCard(0, seat)) && cards.contains(CardPackage.findCard(4, seat)))
                    || (cards.contains(CardPackage.findCard(0, seat)) && cards.contains(CardPackage.findCard(4, seat)) && cards.contains(CardPackage.findCard(1, seat)))))) {
                ++safeCards;
            }
        }

        return safeCards;
    }

    /**
     * Same weights as evaluateSuitStrength, using countColorCards and countOtherLeaders.
     */
    public static float evaluateColorStrength(int color, List<Card> cards) {
        float strength = countColorCards(color, cards);

        if (cards.contains(CardPackage.findCard(3, color))) {
            strength += 1.0F;
        }

        if (cards.contains(CardPackage.findCard(5, color))) {
            strength += 0.7F;
        }

        return (cards.contains(CardPackage.findCard(0, color)) ? strength + 0.5F : strength) + countOtherLeaders(color, cards);
    }

    public static int countPlayableTricks(List<Card> cards, int trump, int oldMaster,
                                          boolean laPlaylist, int mode, boolean laresi) {
        // oldMaster adds to the top trump count. At exactly 3, colours without their figure-0 card
        // are still examined.
        int topCount = countOtherTopCards(trump, cards) + oldMaster,
                tricks = 0,
                countToBeat = 0;

        for (int color : Color.getAllColors()) {
            if (color == trump) {
                continue;
            }

            int size = countSuitCards(color, cards);

            if (cards.contains(CardPackage.findCard(0, color)) || topCount == 3) {
                if (cards.contains(CardPackage.findCard(0, color))) {
                    //at least one
                    ++tricks;
                }

                if (cards.contains(CardPackage.findCard(4, color)) && size > 1) {
                    int withSecond = tricks + 1;

                    if (cards.contains(CardPackage.findCard(1, color)) && size > 2) {
                        // Two tricks for figures 0, 4 and 1 need mode above 2; otherwise this
                        // colour gets only the figure-4 trick.
                        if (mode > 2) {
                            tricks += 2;

                            // Cards beyond three add tricks. Figures 0, 4 and 1 in five cards,
                            // without laPlaylist: 1 + 2 + 2 = 5.
                            if (size > 3 && (!laPlaylist || topCount == 3)) {
                                size -= 3;
                            } else if (size > 4) {
                                ++countToBeat;
                                size -= 4;
                            } else {
                                continue;
                            }

                            tricks += size;

                            continue;
                        }

                        tricks = withSecond;

                        continue;
                    }

                    if (!laPlaylist && laresi && size >= 4) {
                        size -= 2;
                        // Cards beyond two become tricks on top of figures 0 and 4.
                        tricks = size + withSecond;

                        continue;
                    }

                    if (size != 2 || countToBeat >= 1 || topCount >= 3 || !laPlaylist) {
                        if (size > 2) {
                            ++countToBeat;
                        }

                        tricks = withSecond;

                        continue;
                    }
                } else if (size <= 1) {
                    continue;
                }

                // Reached when the colour has more than one card and gains no figure-4 credit, or
                // in the two-card laPlaylist case.
                ++countToBeat;
            }
        }

        // With laPlaylist and nothing to beat, a single top trump costs one trick when more than
        // two were counted.
        if (laPlaylist && countToBeat == 0 && topCount == 1 && tricks > 2) {
            --tricks;
        }

        return tricks;
    }

    public static int pickMinClassicOffensive(Random random, AIConfiguration configuration, boolean wideRange,
                                              int points, int otherPoints, int count, boolean restricted) {
        int minClassicOffensive = configuration.getMinClassicOffensive();

        // A null random at level 2 falls through to the point-based branch below.
        if (configuration.getAiLevel() == 2
                && configuration.getMinClassicOffensive() < configuration.getMaxClassicOffensive() && random != null) {
            int range = Math.max(configuration.getMinClassicOffensive(), configuration.getMaxClassicOffensive())
                    - minClassicOffensive;
            // Draws between min and max; without wideRange and a range above 1, the top is max -
            // 2. Min 4 and max 10 give 4..8.
            minClassicOffensive = random.nextInt((!wideRange && range > 1 ? range - 2 : range) + 1) + minClassicOffensive;

            // With at least 80 points, at most 2 counted and no restriction, subtract 4 unless
            // points exceed 160 with count 0. Otherwise subtract 6, so a minimum of 4 can become
            // -2.
            if (points >= 80 && count <= 2 && !restricted) {
                if (points <= 160 || count > 0) {
                    minClassicOffensive -= 4;
                }
            } else {
                minClassicOffensive -= 6;
            }
        } else if (configuration.getAiLevel() == 1) {
            minClassicOffensive = 4;
        } else if (configuration.getAiLevel() == 0) {
            minClassicOffensive = 8;
        } else if (otherPoints >= 50 && points >= 30) {
            if (otherPoints > 130 && points <= 40) {
                minClassicOffensive -= 4;
            }
        } else {
            minClassicOffensive -= 6;
        }

        ServerLogger.log("Random Int : " + minClassicOffensive);

        return minClassicOffensive;
    }

    public static int countUnbeatenCards(int trump, List<Card> cards) {
        int choice = 0;
        LinkedList<Integer> done = new LinkedList<>();
        done.add(trump);

        for (Card card : cards) {
            int seat = card.seat;

            if (done.contains(seat)) {
                continue;
            }

            int points = card.getPointsForTrump(trump);

            if (points == 10) {
                int supposed = CardPackage.findCard(0, seat).getRankInTrump(trump),
                        current = card.getRankInTrump(trump);
                int count = supposed - current;

                if (countSuitCards(seat, cards) > count) {
                    ++choice;
                }
            }
        }

        return choice;
    }

    public static void loadConfiguration(String json, String name,
                                         AIConfiguration configuration) {
        json = json.substring(json.indexOf(name), json.indexOf(name));

        // Each option falls back to its current value, so an absent key leaves it unchanged.
        // readInt takes the fallback before the key.
        configuration.setShouldOnlyAnnounceAsOnThirdTurn(readBoolean(json, "shouldOnlyAnnounceAsOnThirdTurn", configuration.isShouldOnlyAnnounceAsOnThirdTurn()));
        configuration.setShouldStartSmallTrumpIfTeammateHasNine(readBoolean(json, "shouldStartSmallTrumpIfTeammateHasNine", configuration.isShouldStartSmallTrumpIfTeammateHasNine()));
        configuration.setAllowToBet90OrMoreWithout34(readBoolean(json, "allowToBet90OrMoreWithout34", configuration.isAllowToBet90OrMoreWithout34()));
        configuration.setShouldStartWithTrumpWhenTeammateBet80(readBoolean(json, "shouldStartWithTrumpWhenTeammateBet80", configuration.isShouldStartWithTrumpWhenTeammateBet80()));
        configuration.setAllowToOverTakeOn80WithAsThird(readBoolean(json, "allowToOverTakeOn80WithAsThird", configuration.allowToOverTakeOn80WithAsThird()));
        configuration.setShouldSecureOverBet(readBoolean(json, "shouldSecureOverBet", configuration.isShouldSecureOverBet()));
        configuration.setShouldConsiderSecondTeammateAnnounceAs90(readBoolean(json, "shouldConsiderSecondTeammateAnnounceAs90", configuration.isShouldConsiderSecondTeammateAnnounceAs90()));
        configuration.setShouldStartAtTrumpIfTeammateTook(readBoolean(json, "shouldStartAtTrumpIfTeammateTook", configuration.isShouldStartAtTrumpIfTeammateTook()));
        configuration.setLonelyJallalor(readInt(json, configuration.getLonelyJallalor(), "lonelyJallalor"));
        configuration.setCallManagement(readInt(json, configuration.getLonelyJallalor(), "callManagement"));
        configuration.setTASACallManagement(readInt(json, configuration.getLonelyJallalor(), "TASACallManagement"));
        configuration.setShouldStartHigherTrump(readBoolean(json, "shouldStartHigherTrump", configuration.isShouldStartHigherTrump()));
        configuration.setShouldAnnounceLonely9(readBoolean(json, "shouldAnnounceLonely9", configuration.isShouldAnnounceLonely9()));
        configuration.setShouldFollowCallOnlyIfAnnounced(readBoolean(json, "shouldFollowCallOnlyIfAnnounced", configuration.isShouldFollowCallOnlyIfAnnounced()));
        configuration.setPreferToPlayMaster(readBoolean(json, "preferToPlayMaster", configuration.isPreferToPlayMaster()));
        configuration.setShouldCoincheMoreOnGameFinishing(readBoolean(json, "shouldCoincheMoreOnGameFinishing", configuration.isShouldCoincheMoreOnGameFinishing()));
        configuration.setShouldNotOverBetAtTheEnd(readBoolean(json, "shouldNotOverBetAtTheEnd", configuration.isShouldNotOverBetAtTheEnd()));
        configuration.setOddAndPairBetConfiguration(readBoolean(json, "oddAndPairBetConfiguration", configuration.isOddAndPairBetConfiguration()));
        configuration.setOffensiveMode(readBoolean(json, "offensiveMode", configuration.isOffensiveMode()));
        configuration.setShouldAnnounceAcesIfAnnounceIs110Ormore(readBoolean(json, "shouldAnnounceAcesIfAnnounceIs110Ormore", configuration.isShouldAnnounceAcesIfAnnounceIs110Ormore()));
        configuration.setMasterTrumpBetConfiguration(readBoolean(json, "masterTrumpBetConfiguration", configuration.isMasterTrumpBetConfiguration()));
        configuration.setAcesBetConfiguration(readBoolean(json, "acesBetConfiguration", configuration.isAcesBetConfiguration()));
        configuration.setStephanoiseCoincheAnnounceTwoAcesWithNoTrump(readBoolean(json, "stephanoiseCoincheAnnounceTwoAcesWithNoTrump", configuration.isStephanoiseCoincheAnnounceTwoAcesWithNoTrump()));
        configuration.setStartMoreRisky(readBoolean(json, "startMoreRisky", configuration.isStartMoreRisky()));
        // Unlike the others, minClassicOffensive falls back to 4, not its current value.
        configuration.setMinClassicOffensive(readInt(json, 4, "minClassicOffensive"));
        configuration.setSecureFull(readBoolean(json, "secureFull", configuration.isSecureFull()));
        configuration.setShouldAnnounceStrictly(readBoolean(json, "shouldAnnounceStrictly", configuration.isShouldAnnounceStrictly()));
        configuration.setDontOverBetOn90WithoutTrump(readBoolean(json, "dontOverBetOn90WithoutTrump", configuration.isDontOverBetOn90WithoutTrump()));
        configuration.setPreferGoBackToLastColorOnDefense(readBoolean(json, "preferGoBackToLastColorOnDefense", configuration.isPreferGoBackToLastColorOnDefense()));
        configuration.setReduceChangingColor(readBoolean(json, "reduceChangingColor", configuration.isReduceChangingColor()));
    }

    public static int countRemainingTricks(int trump, List<Card> cards) {
        int count = 0;

        for (Card card : cards) {
            int seat = card.seat;
            Figure figure = card.figure;

            // Skips the trump colour. Counts figure 3, figure 5 with figure 3, figure 0 with
            // figures 3 and 5, or any card whose colour holds all three.
            if (seat != trump && ((figure.getType() == 3) || (figure.getType() == 5 && cards.contains(CardPackage.findCard(3, seat)))
                    || (figure.getType() == 0 && cards.contains(CardPackage.findCard(3, seat)) && cards.contains(CardPackage.findCard(5, seat)))
                    || (cards.contains(CardPackage.findCard(3, seat)) && cards.contains(CardPackage.findCard(5, seat)) && cards.contains(CardPackage.findCard(0, seat))))) {
                count++;
            }
        }

        return count;
    }
}
