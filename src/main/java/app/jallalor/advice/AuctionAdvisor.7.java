package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.coinche.AICoinchePlayerCtrl;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import ai.rules.JallalorRules;

/**
 * Holds only static logic and is never instantiated.
 */
public abstract class AuctionAdvisor {

    /**
     * Chooses the auction to advise for the coinche player of the given controller, from the bet history and the
     * player's hand.
     *
     * @return the advised auction, or null to pass
     */
    public static AdvicedAuction getAuctionAdvice(AICoinchePlayerCtrl ai, boolean isFirstTurn, boolean isLastAuction,
                                                  boolean isFirstTimeHasToPlayInRound, LinkedList<BetHistory> betHistory,
                                                  int indexOfAdviser, GameRules gameRules, AIConfiguration configuration, int level, int maxValue) {
        Player adviser = ai.getPlayer();
        // With no cards there is nothing to judge, so the adviser passes.
        if (adviser.hand.isEmpty()) {
            return null;
        }
        boolean aboutToschlemb = false;

        // A null history is treated as empty, so every scan below simply finds nothing.
        if (betHistory == null) {
            betHistory = new LinkedList<>();
        }

        Auction highestBet = null;
        // Passes are stored as entries with a null bet, so this takes the latest real bid.
        for (int i = betHistory.size() - 1; i >= 0; i--) {
            if (betHistory.get(i).getBet() != null) {
                highestBet = betHistory.get(i).getBet();
                break;
            }
        }

        Player highestBetter = null;
        for (int i = betHistory.size() - 1; i >= 0; i--) {
            if (betHistory.get(i).getBet() != null) {
                highestBetter = betHistory.get(i).getPlayer();
                break;
            }
        }

        // highestBet and highestBetter come from the same history entry, so a non-null teammate
        // here implies a non-null bet. The upgrade keeps the teammate's color and moves it from
        // -250 to -270.
        if (highestBetter == ai.getTeammate() && highestBet.getValue() == -250 && highestBet.getColor() != 5) {
            boolean bridgeJallalor = false;

            if (highestBet.getColor() == 4) {
                ArrayList<Card> hand = adviser.hand;
                if (!gameRules.isBridgedJallalor() && gameRules.isAnnounceJallalor() && gameRules.isAllowAllTrumpsJallalor()) {
                    int[] suits = Color.getAllColors();
                    // Only the first four colors returned by getColors are checked.
                    for (int k = 0; k < 4; k++) {
                        int c = suits[k];
                        if (hand.contains(CardPackage.findCard(2, c))
                                && hand.contains(CardPackage.findCard(1, c))) {
                            bridgeJallalor = true;
                            break;
                        }
                    }
                }
            }
            if (highestBet.getColor() < 4 && isJallalorHeld(adviser.hand, highestBet.getColor(), gameRules)) {
                bridgeJallalor = true;
            }

            if (bridgeJallalor) {
                Auction auction = new Auction(highestBet.getColor(), -270);
                return new AdvicedAuction("advice_auction_000_upgrade_full_with_bel", auction);
            }
        }

        // Passes when the adviser already holds the highest bid and no rule allows topping one's
        // own bid. It also passes once a value of -250 or lower has been bid.
        if ((highestBetter == adviser && !(gameRules.isCanOverBetOnOwnBetChangingColor() || gameRules.isCanOverBetOnOwnBetby20()))
                || (highestBet != null && highestBet.getValue() <= -250)) {
            return null;
        }

        int myAuctionIndex = 0;
        int teammateAuctionIndex = -1;
        Auction teammateAuction = null;
        Auction myAuction = null;

        int n = betHistory.size();

        // find our teammate's latest auction and our latest auction before it
        for (int i = n - 1; i >= 0; i--) {
            BetHistory t = betHistory.get(i);

            if (t.getBet() == null) {
                if (ai.isTeammate(t.getPlayer())) {
                    if (teammateAuction == null) {
                        // the teammate passed after his latest auction
                        aboutToschlemb = true;
                    }
                }
            } else if (teammateAuction == null && ai.isTeammate(t.getPlayer())) {
                teammateAuction = t.getBet();
                teammateAuctionIndex = i;
            } else if (teammateAuction != null && t.getPlayer() == ai.getPlayer()) {
                myAuction = t.getBet();
                myAuctionIndex = i;
                break;
            }
        }

        Auction myLastAuction = null;
        // Forward scan keeping my last bid overall.
        for (BetHistory t : betHistory) {
            if (t.getBet() != null && t.getPlayer() == adviser) {
                myLastAuction = t.getBet();
            }
        }

        int myBetCount = 0;
        Player firstOpponent = null;
        Auction firstOpponentAuction = null;

        Auction secondOpponentAuction = null;

        Auction firstTeamMateAuction = null;
        int teammateBetCount = 0;
        boolean firstTeammatePassed = false;
        Auction previousBet = null;
        int teammateSameColorCount = 0;
        int totalBetCount = 0;
        int teammateFirstBetValue = 0;
        // A single forward pass over the history. teammateFirstBetValue is the first teammate
        // bid's own value when nothing was bid before it. It is 80 when that bid topped the
        // previous one by at most 10 and stayed under 110, and 90 otherwise. For example, 80 then
        // 90 gives 80, while 100 then 110 gives 90.
        for (BetHistory t : betHistory) {
            // find the first and the second opponent's auction
            if (t.getBet() != null && (ai.getPlayer() != t.getPlayer() && !ai.isTeammate(t.getPlayer()))) {
                if (firstOpponentAuction == null) {
                    firstOpponentAuction = t.getBet();
                    firstOpponent = t.getPlayer();
                } else if (secondOpponentAuction == null && t.getPlayer() != firstOpponent) {
                    secondOpponentAuction = t.getBet();
                }
            }

            if (ai.isTeammate(t.getPlayer()) && firstTeamMateAuction == null && t.getBet() == null) {
                firstTeammatePassed = true;
            }

            // count the bets so far
            if (t.getBet() != null) {
                ++totalBetCount;
            }

            if (ai.isTeammate(t.getPlayer()) && t.getBet() != null
                    && firstTeamMateAuction == null) {
                firstTeamMateAuction = t.getBet();
                if (previousBet == null) {
                    teammateFirstBetValue = firstTeamMateAuction.getValue();
                } else if (firstTeamMateAuction.getValue() - previousBet.getValue() <= 10
                        && firstTeamMateAuction.getValue() < 110) {
                    teammateFirstBetValue = 80;
                } else {
                    teammateFirstBetValue = 90;
                }
            }
            if (t.getBet() != null && t.getPlayer() == adviser) {
                myBetCount++;
            }
            if (t.getBet() != null && ai.isTeammate(t.getPlayer())) {
                teammateBetCount++;
            }
            if (t.getBet() != null && teammateAuction != null && teammateAuction.getColor() == t.getBet().getColor()
                    && ai.isTeammate(t.getPlayer())) {
                teammateSameColorCount++;
            }
            if (t.getBet() != null) {
                previousBet = t.getBet();
            }
        }

        // did the teammate pass before making his latest auction
        boolean teammatePassedFirst = false;
        // Stops at the teammate's latest bid by reference, so it relies on the same Auction
        // instance being in the history.
        if (teammateAuction != null) {
            for (BetHistory t : betHistory) {
                if (t.getBet() == null && ai.isTeammate(t.getPlayer())) {
                    teammatePassedFirst = true;
                    break;
                }
                if (t.getBet() != null && t.getBet() == teammateAuction) {
                    break;
                }
            }
        }
        Auction betBeforeTeammateAuction;
        if (teammateAuctionIndex > 0) {
            BetHistory t = betHistory.get(--teammateAuctionIndex);
            // Steps back over passes. When the index reaches -1 no earlier bid exists and the
            // result is null. A teammate bid at index 0 also yields null.
            while (t.getBet() == null && teammateAuctionIndex >= 0 && --teammateAuctionIndex >= 0) {
                t = betHistory.get(teammateAuctionIndex);
            }
            // My own bid in the teammate's color directly before his does not count as a bid he
            // topped.
            betBeforeTeammateAuction = teammateAuctionIndex < 0 ? null : ((t.getBet() == null
                    || t.getPlayer() == adviser && t.getBet().getColor() == teammateAuction.getColor()) ? null : t.getBet());
        } else {
            betBeforeTeammateAuction = null;
        }
        Auction previousAuction = null;

        if (myAuctionIndex > 0) {
            BetHistory t = betHistory.get(--myAuctionIndex);
            while (t.getBet() == null && myAuctionIndex >= 0 && --myAuctionIndex >= 0) t = betHistory.get(myAuctionIndex);
            previousAuction = myAuctionIndex < 0 ? null : ((t.getBet() == null
                    || ai.isTeammate(t.getPlayer()) && t.getBet().getColor() == myAuction.getColor()) ? null : t.getBet());
        }
        boolean previousTeammateAuctionColor = false;
        if (teammateAuction != null) {
            for (BetHistory auctions : betHistory) {
                if (auctions.getBet() == null || auctions.getBet().getColor() != teammateAuction.getColor()) {
                    continue;
                }
                if (ai.isTeammate(auctions.getPlayer())) {
                    break;
                }
                if (adviser == auctions.getPlayer()) {
                    previousTeammateAuctionColor = true;
                    break;
                }
            }
        }

        // Finds the earliest teammate bid other than his latest one, then my first bid after it.
        // The result is true when that bid changed color, and in that case the main selection loop
        // is skipped entirely.
        boolean changedColorAfterTeammate = false;
        if (teammateAuction != null) {
            Auction previousAuction2 = null;
            for (BetHistory t : betHistory) {
                if (t.getBet() == null) continue;
                if (previousAuction2 == null && ai.isTeammate(t.getPlayer())
                        && t.getBet() != teammateAuction) {
                    previousAuction2 = t.getBet();
                    continue;
                }
                if (previousAuction2 == null || t.getPlayer() != adviser)
                    continue;
                changedColorAfterTeammate = t.getBet().getColor() != previousAuction2.getColor();
                break;
            }
        }

        if (highestBet != null
                && (highestBet.getValue() == -250 || highestBet.getValue() == -270 || highestBet.getValue() == -500)) {
            return null;
        }

        // candidate colors for the auction
        ArrayList<Integer> colors = new ArrayList<>();
        // Suits are shuffled before colors 5 and 4 are appended, so those two are always tried
        // last and in that order. On equal values, later colors only win through isBetterContract.
        if (!(gameRules.isBridgedJallalor() && highestBet != null && highestBet.getColor() >= 4)) {
            // add the four suits
            colors.add(3);
            colors.add(2);
            colors.add(0);
            colors.add(1);
        }

        if (ai.getRandom() != null) {
            Collections.shuffle(colors, ai.getRandom());
        }

        if (gameRules.isAllowAllTrumps()) {
            if (!(gameRules.isBridgedJallalor() && highestBet != null && highestBet.getColor() == 4)) {
                colors.add(5);
            }
            colors.add(4);
        }

        if (highestBetter == adviser && (previousTeammateAuctionColor == false || teammateAuction != null)) return null;

        // pre-calculate announcements
        ArrayList announcements = canPassAnnouncement(gameRules, -1)
                ? buildAnnouncements(adviser.hand, gameRules) : new ArrayList<>();

        // getLast is reached only when highestBet is non-null, so the history is non-empty there.
        // When the adviser made the last entry, bid or pass, the auction is treated as having no
        // previous bid to top.
        int previousAuctionValue = highestBet == null
                ? 0
                : (betHistory.getLast().getPlayer() == adviser ? 0 : highestBet.getValue());
        int previousAuctionColor = highestBet == null
                ? -1
                : (betHistory.getLast().getPlayer() == adviser ? -1 : highestBet.getColor());

        AdvicedAuction myAdivice = null;
        boolean wereTheyGoodEnough = maxValue <= 90;
        if (!changedColorAfterTeammate) {
            // MAIN ADVICE FLOW -- select the best auction
            for (int c : colors) {
                // Colors for which hasOpponentBid holds are not proposed.
                if (hasOpponentBid(c, adviser, betHistory)) continue;
                // stay on my earlier color, or color 4
                if (myAuction != null && myAuction.getColor() != c && c != 4) continue;
                if (gameRules.isCanOverBetOnOwnBetChangingColor() && highestBetter == adviser && highestBet != null
                        && highestBet.getColor() == c) continue;
                AdvicedAuction challenger = computeAdvice(adviser, ai.getRandom(), isFirstTurn, isLastAuction,
                        n, previousAuctionValue, previousAuctionColor,
                        highestBet == teammateAuction && teammateAuction != null, teammateAuction, myLastAuction, c, announcements,
                        gameRules, configuration, level, maxValue);
                int challengerValue = challenger == null ? -1 : challenger.getAuction().getValue();
                int challengerColor = challenger == null ? -1 : challenger.getAuction().getColor();
                // Positive values below 80 are discarded, while negative special values pass
                // through. -1 marks no candidate.
                if (challengerValue > -1 && challengerValue < 80) {
                    challengerValue = -1;
                    challenger = null;
                }

                // Topping one's own bid under this rule needs at least 20 more. For example, over
                // one's own 100, a 110 is dropped and a 120 is kept.
                if (gameRules.isCanOverBetOnOwnBetby20() && (highestBetter == adviser && highestBet != null && challenger != null && challenger.getAuction().getValue() - highestBet.getValue() < 20)) {
                    challengerValue = -1;
                    challenger = null;
                }

                // check to not over-bet too much
                if (challengerValue > -1 && (highestBet == teammateAuction && highestBet != null
                        && challengerValue - highestBet.getValue() < 20) && configuration.isShouldNotOverBetAtTheEnd() && maxValue <= teammateAuction.getValue()
                        && configuration.isShouldNotOverBetAtTheEnd()) continue;

                // keep the current advice instead of color 5 when holding its jack
                // and more than three of its cards
                if (Math.abs(challengerValue) > 80 && challengerColor == 5 && myAdivice != null
                        && countSuitCards(myAdivice.getAuction().getColor(), adviser.hand) > 3
                        && adviser.hand
                        .contains(CardPackage.findCard(3, myAdivice.getAuction().getColor()))) {
                    continue;
                }

                // On an equal value, color 4 replaces the current advice when countTrumpsExcept
                // exceeds 2, the current color has no other top cards and fewer than four cards
                // are held in it.
                if (myAdivice != null && challengerColor == 4
                        && challengerValue == myAdivice.getAuction().getValue() && countTrumpsExcept(-1, adviser.hand) > 2 &&
                        countOtherTopCards(myAdivice.getAuction().getColor(), adviser.hand) == 0 && countSuitCards(myAdivice.getAuction().getColor(), adviser.hand) < 4
                ) {
                    myAdivice = challenger;
                }

                // the advice value is higher than previous auction or the
                // color is stronger
                if (myAdivice != null && challengerValue == myAdivice.getAuction().getValue()) {
                    if (!isBetterContract(adviser.hand, myAdivice.getAuction().getColor(), c, gameRules)) {
                        continue;
                    }
                } else if (challenger == null
                        || (highestBet != null && (highestBet == teammateAuction && Math.abs(highestBet.getValue()) > Math.abs(challengerValue)))
                        || !canBidOver(challengerColor, challengerValue, myAdivice == null ? null : myAdivice.getAuction(),
                        gameRules, false)) {
                    continue;
                } else if (challenger.getAuction().getValue() > 0 && (!configuration.isOddAndPairBetConfiguration()) && challenger.getAuction().getValue() <= previousAuctionValue) {
                    maybeCancelAuction(adviser, challenger.getAuction(), indexOfAdviser, gameRules);
                }
                myAdivice = challenger;
            } // end of loop
        }
        // opening auction -- lower too high auction values
        if (highestBet == null && myAdivice != null && !gameRules.isStephanoiseCoinch()
                && wereTheyGoodEnough && myAdivice.getAuction().getValue() > maxValue + 10) {
            int announcementScore = canPassAnnouncement(gameRules, myAdivice.getAuction().getColor()) ? computeAnnouncementScore(
                    myAdivice.getAuction().getColor(), gameRules, announcements, false) : 0;
            int cappedValue = Math.min(160, myAdivice.getAuction().getValue());

            // A larger announcement score replaces the value, and it is not held to the 160 cap.
            if (announcementScore > cappedValue) {
                myAdivice.getAuction().setValue(announcementScore);
            } else {
                if (cappedValue >= 110 && (!configuration.isStartMoreRisky() || previousAuctionValue != 0)) {

                    myAdivice.getAuction().setValue(Math.max(cappedValue - 20, maxValue + 10));
                } else if (myAdivice.getAuction().getValue() > 90) {
                    myAdivice.getAuction().setValue(Math.max(90, maxValue + 10));
                }
            }
        }
        Advice bestAdvice = new Advice();
        if (teammateAuction != null) {
            // Pass when a bid over the teammate has a color rank that his color cannot answer
            // under bridged jallalor. Also pass when someone other than the teammate bid his color
            // after him.
            if ((highestBet != teammateAuction
                    && ((teammateAuction.getColor() < 4 && gameRules.isBridgedJallalor()
                    && highestBet.getColor() >= 4)
                    || (teammateAuction.getColor() == 5 && gameRules.isBridgedJallalor()
                    && highestBet.getColor() == 4)))
                    || (highestBet != null && highestBet != teammateAuction
                    && highestBet.getColor() == teammateAuction.getColor()
                    && highestBetter != ai.getTeammate())) {
                return null;
            }
            int teammateColor = teammateAuction.getColor();
            int bidValue;
            int supportValue;
            if (myAuction == null || myAuction.getColor() != teammateAuction.getColor()
                    && (myAuction.getColor() < 5 || countOtherTopCards(teammateColor, adviser.hand) > 2
                    && countSuitCards(teammateColor, adviser.getHand()) >= 2 && teammateAuction.getValue() > 120)) {
                if (myLastAuction == null
                        || myLastAuction.getColor() != teammateAuction.getColor() && myLastAuction.getValue() <= teammateAuction.getValue()
                        || highestBet != teammateAuction && highestBet != myLastAuction
                        && myLastAuction.getValue() - teammateAuction.getValue() < 20) {
                    int previousExcess;
                    int teammateRaise;
                    int effectiveTeammateValue = teammateAuction.getValue();
                    // previousExcess is how far the bid before the teammate's went above 70, or
                    // above 80 under bridged jallalor when the teammate's color ranks lower. For
                    // example, a 100 before a teammate's 110 gives an excess of 30, a raise of 10
                    // and an effective teammate value of 80.
                    if (betBeforeTeammateAuction != null && betBeforeTeammateAuction.getValue() > 0) {
                        previousExcess = betBeforeTeammateAuction.getValue() - 70;
                        teammateRaise = teammateAuction.getValue() - betBeforeTeammateAuction.getValue();
                        if (gameRules.isBridgedJallalor()
                                && JallalorRules.isLessThan(teammateAuction.getColor(), betBeforeTeammateAuction.getColor())) {
                            previousExcess = betBeforeTeammateAuction.getValue() - 80;
                        }

                        effectiveTeammateValue -= previousExcess;
                    } else {
                        teammateRaise = previousExcess = 0;
                    }

                    // A teammate who passed first is discounted by 10. Repeated bids in his color,
                    // or a single high bid of 120 or more at an effective 80, can be counted as
                    // 90.
                    if (teammatePassedFirst && effectiveTeammateValue > 80) {
                        effectiveTeammateValue -= 10;
                    } else if (teammateSameColorCount >= 2 && effectiveTeammateValue == 80
                            && (firstTeamMateAuction.getValue() != 80 || teammateAuction.getValue() <= 110
                            || highestBet != teammateAuction)
                            && configuration.isShouldConsiderSecondTeammateAnnounceAs90()) {
                        effectiveTeammateValue = 90;
                    } else if (teammateSameColorCount == 1 && teammateBetCount == 1
                            && (myAuction == null || betBeforeTeammateAuction != myAuction)
                            && teammateAuction.getValue() >= 120
                            && effectiveTeammateValue == 80) {
                        effectiveTeammateValue = 90;
                        previousExcess = 30;
                    }

                    // count the teammate's auction as 90 when it is 110 or more and
                    // we hold neither its nine nor its jack
                    if (effectiveTeammateValue == 80 && teammateAuction.getValue() >= 110 && teammateSameColorCount == 1 && !configuration.isShouldAnnounceStrictly()
                            && configuration.isShouldAnnounceAcesIfAnnounceIs110Ormore() && !adviser.getHand()
                            .contains(CardPackage.findCard(5, teammateAuction.getColor())) && !adviser.getHand().contains(CardPackage.findCard(3, teammateAuction.getColor()))) {
                        effectiveTeammateValue = 90;
                    }
                    // Support is skipped when the bid before the teammate's exceeded 70 by 40 or
                    // more under isShouldSecureOverBet, unless odd-and-pair betting is configured.
                    if (previousExcess < 40 || !configuration.isShouldSecureOverBet()
                            || configuration.isOddAndPairBetConfiguration()) {
                        int raise = adviseAuction(bestAdvice, isFirstTurn, isLastAuction, adviser,
                                teammateAuction, teammateFirstBetValue, teammateSameColorCount, totalBetCount,
                                myAuction, highestBet, effectiveTeammateValue, teammateRaise,
                                aboutToschlemb, firstTeammatePassed, firstTeamMateAuction != null && firstTeamMateAuction.getColor() != teammateAuction.getColor(),
                                betBeforeTeammateAuction, announcements, gameRules, configuration, level, maxValue);

                        // At the end of the bidding, with the teammate holding the highest bid up
                        // to maxValue, raising is only allowed by 10 and only when holding his
                        // color's rank 5 or rank 3 card. Otherwise both the raise and my own
                        // advice are dropped.
                        if (highestBet == teammateAuction && maxValue <= teammateAuction.getValue()
                                && configuration.isShouldNotOverBetAtTheEnd()
                                && (myAdivice == null || myAdivice.getAuction().getValue() <= teammateAuction.getValue() + raise)) {
                            if (effectiveTeammateValue == 80) {
                                if (adviser.getHand().contains(CardPackage.findCard(5, teammateAuction.getColor())) || adviser.getHand().contains(CardPackage.findCard(3, teammateAuction.getColor()))) {
                                    raise = Math.min(10, raise);
                                } else {
                                    myAdivice = null;
                                    raise = -1;
                                }
                            } else {
                                myAdivice = null;
                                raise = -1;
                            }
                        }
                        if (raise > 10 && highestBet.getValue() >= 100
                                && highestBet.getValue() + raise > maxValue
                                && configuration.isShouldNotOverBetAtTheEnd()
                                && (!configuration.isShouldAnnounceStrictly())) {
                            raise = 10;
                        }

                        if (raise > 0) {
                            bidValue = teammateAuction.getValue() + raise;
                            // With a long own suit of more than four cards, an equal-valued own
                            // suit advice is kept over raising an 80-valued teammate.
                            if (myAdivice != null && myAdivice.getAuction().getValue() == bidValue
                                    && highestBet == teammateAuction && effectiveTeammateValue == 80
                                    && myAdivice.getAuction().getColor() < 4
                                    && countSuitCards(myAdivice.getAuction().getColor(), adviser.getHand()) > 4) {
                                raise = -1;
                            }
                        } else {
                            bidValue = -1;
                        }

                        if (raise > 0) {
                            supportValue = teammateAuction.getValue() + raise;

                            int teammateColorCount = countSuitCards(teammateAuction.getColor(), adviser.getHand());
                            if (highestBet != teammateAuction) {
                                if (gameRules.isBridgedJallalor()
                                        && JallalorRules.isLessThan(teammateAuction.getColor(), highestBet.getColor())) {
                                    // Under bridged jallalor, when the teammate's color ranks below
                                    // the highest bid's, a gap over 30 in absolute value gives 0.
                                    // Otherwise it gives one step less than highest plus raise.
                                    if (Math.abs(highestBet.getValue()) - Math.abs(teammateAuction.getValue()) > 30) {
                                        bidValue = 0;
                                    } else {
                                        bidValue = highestBet.getValue() + raise - 10;
                                    }
                                } else {
                                    // A raise above 10 that would pass 100, or a highest bid of
                                    // 130 or more with no jallalor and no announcements, caps the
                                    // bid at the teammate's value plus 1.5 times the raise,
                                    // rounded half up to tens. For a raise of 30, (int)(4.5 + 0.5)
                                    // * 10 gives 50, so a teammate at 100 is capped at 150. A
                                    // raise of 10 gives 20. Otherwise the cap is 500.
                                    int maxBid = (raise > 10
                                            && highestBet.getValue() + raise > 100)
                                            || (highestBet.getValue() >= 130
                                            && !isJallalorHeld(adviser.getHand(), teammateColor, gameRules)
                                            && announcements.isEmpty())
                                            ? (teammateAuction.getValue() + (raise < 50
                                            ? (int) (raise * 1.5 / 10.0 + 0.5) * 10
                                            : raise)) : 500;
                                    if (!configuration.isOddAndPairBetConfiguration()) {
                                        if ((teammateColorCount >= 3
                                                || adviser.getHand()
                                                .contains(CardPackage.findCard(3, teammateAuction.getColor())))
                                                && maxBid < 130) {
                                            maxBid += 10;
                                        }
                                    } else {
                                        maxBid += 10;
                                    }
                                    if (highestBet.getValue() - teammateAuction.getValue() >= 20
                                            && raise >= 30
                                            && configuration.isShouldSecureOverBet()) {
                                        raise -= 10;
                                    }
                                    bidValue = Math.min(maxBid, highestBet.getValue() + raise);
                                }

                            } else {
                                bidValue = supportValue;
                            }
                        } else {
                            supportValue = -1;
                        }
                        // The 160 cap and the conversion to -250 or -270 apply only under this
                        // condition. Outside it, bidValue is left uncapped.
                        if (!(isJallalorHeld(adviser.getHand(), teammateAuction.getColor(), gameRules)
                                && gameRules.isPassWithJallalor())
                                && !canPassAnnouncement(gameRules, teammateAuction.getColor())
                                && !configuration.isOddAndPairBetConfiguration() && !gameRules.isBridgedJallalor()) {
                            if (isLastAuction
                                    && teammateAuction.getValue() >= 120
                                    && raise >= 30
                                    && !gameRules.isAnnouncementCountToPass()) {
                                if (isJallalorHeld(adviser.getHand(), teammateAuction.getColor(), gameRules)) {
                                    bidValue = -270;
                                } else {
                                    bidValue = -250;
                                }
                            } else if (bidValue > 160) {
                                bidValue = Math.min(160, bidValue);
                            }
                        }

                    } else {
                        bidValue = -1;
                        supportValue = -1;
                    }
                } else {
                    bidValue = -1;
                    supportValue = -1;
                }
            } else if (myAuction.getColor() != teammateAuction.getColor() && ai.getSettings().getAiLevel() > 1
                    && teammateAuction.getValue() <= 110 && myAuction.getColor() == 5) {
                if (adviser.getHand().contains(CardPackage.findCard(3, teammateAuction.getColor()))
                        && adviser.getHand().contains(CardPackage.findCard(5, teammateAuction.getColor()))) {
                    bestAdvice.addMessage("advice_auction_391_upragde_with_jack_nine");
                    bidValue = teammateAuction.getValue() + 20;
                } else if (adviser.getHand().contains(CardPackage.findCard(3, teammateAuction.getColor()))) {
                    bestAdvice.addMessage("advice_auction_392_upragde_with_jack");
                    bidValue = teammateAuction.getValue() + 10;
                } else if (adviser.getHand().contains(CardPackage.findCard(5, teammateAuction.getColor()))) {
                    bestAdvice.addMessage("advice_auction_393_upragde_with_nine");
                    bidValue = teammateAuction.getValue() + 10;
                } else if (countSuitCards(teammateAuction.getColor(), adviser.getHand()) > 2
                        && teammateAuction.getValue() - betBeforeTeammateAuction.getValue() > 10) {
                    int topCards = countOtherTopCards(teammateAuction.getColor(), adviser.getHand());
                    if (topCards > 1) {
                        boolean jallalor = isJallalorHeld(adviser.getHand(), teammateColor, gameRules)
                                && gameRules.isPassWithJallalor();
                        int jallalorBonus = 10;
                        // Example: two other top cards without jallalor give a cap of 120 and a
                        // raise of 10. Three with jallalor give a cap of 140 and a raise of 20, or
                        // 30 when the teammate was topped.
                        int maxBid = 130 - (3 - topCards) * 10 + (jallalor ? 10 : 0);
                        if (!jallalor) {
                            jallalorBonus = 0;
                        }
                        int raise = jallalorBonus + 10;
                        if (highestBet != teammateAuction && topCards > 2) {
                            raise = jallalorBonus + 20;
                        }
                        if (teammateAuction.getValue() + raise <= maxBid) {
                            bestAdvice.addMessage("advice_auction_394__upragde_with_aces_trumps");
                            bidValue = teammateAuction.getValue() + raise;
                        } else {
                            bidValue = -1;
                        }
                    } else {
                        bidValue = -1;
                    }
                } else {
                    bidValue = -1;
                }
                myAdivice = new AdvicedAuction(bestAdvice, new Auction(teammateAuction.getColor(), bidValue));
                supportValue = -1;
            } else if (previousTeammateAuctionColor && (myBetCount < 2 && ai.getSettings().getAiLevel() > 1)
                    && (!previousTeammateAuctionColor || (betBeforeTeammateAuction == myLastAuction || teammateSameColorCount <= 1))) {
                bidValue = chooseBid(bestAdvice, adviser, isFirstTimeHasToPlayInRound, isFirstTurn, isLastAuction,
                        myAuction, previousAuction, teammateAuction, betBeforeTeammateAuction, previousAuctionValue,
                        announcements, gameRules, indexOfAdviser, configuration, level, maxValue);
                supportValue = bidValue;
            } else {
                bidValue = -1;
                supportValue = -1;
            }

            // my earlier auction was in the teammate's color: try to raise it
            if (!previousTeammateAuctionColor && myLastAuction != null
                    && myLastAuction.getColor() == teammateAuction.getColor() && bidValue == -1
                    && betBeforeTeammateAuction == null && teammateAuction.getValue() > myLastAuction.getValue()
                    && ai.getSettings().getAiLevel() > 1) {
                bidValue = computeBid(bestAdvice, adviser, isFirstTurn, isLastAuction, firstTeamMateAuction,
                        myAuction, teammateAuction, betBeforeTeammateAuction,
                        previousAuctionValue, gameRules, indexOfAdviser, configuration, maxValue, firstOpponentAuction, secondOpponentAuction);
                supportValue = bidValue;
            }

            // support the teammate's color unless my own advice is clearly stronger
            boolean supportTeammate = canBidOver(teammateColor, supportValue, teammateAuction, gameRules, false)
                    && (canBidOver(teammateColor, supportValue, myAdivice == null ? null : myAdivice.getAuction(), gameRules, true)
                    || myAdivice != null && myAdivice.getAuction().getColor() != 4
                    && !(adviser.getHand().contains(CardPackage.findCard(5, myAdivice.getAuction().getColor()))
                    && adviser.getHand().contains(CardPackage.findCard(3, myAdivice.getAuction().getColor())))
                    && countSuitCards(myAdivice.getAuction().getColor(), adviser.getHand()) < countSuitCards(teammateColor, adviser.getHand()) + 3);
            if (supportTeammate) {
                boolean keepMyAdvice = false;
                // When my advice equals the support value, it is kept only if my color's cards
                // plus top cards beat the teammate color's cards plus top cards plus a handicap.
                // The handicap is 4 when his bid is 100 or more, and 3 otherwise.
                if (myAdivice != null && teammateAuction.getValue() <= 110 && myAdivice.getAuction().getValue() > 90
                        && myAdivice.getAuction().getValue() == supportValue) {
                    int myColorCount = countSuitCards(myAdivice.getAuction().getColor(), adviser.getHand());
                    int extraCards = teammateAuction.getValue() >= 100 ? 4 : 3;
                    int teammateColorNeeded = countSuitCards(teammateColor, adviser.getHand()) + extraCards;
                    int teammateTopCards = countOtherTopCards(teammateColor, adviser.getHand());
                    int myTopCards = countOtherTopCards(myAdivice.getAuction().getColor(), adviser.getHand());

                    keepMyAdvice = myColorCount + myTopCards > teammateColorNeeded + teammateTopCards;
                }
                if (!keepMyAdvice) {
                    myAdivice = new AdvicedAuction(bestAdvice, new Auction(teammateAuction.getColor(), bidValue));
                }
            } else if (highestBet != null && myAdivice != null && bidValue != -1
                    && !canBidOver(myAdivice.getAuction().getColor(), myAdivice.getAuction().getValue(),
                    highestBet, gameRules, false)
                    && canBidOver(teammateColor, bidValue, highestBet,
                    gameRules, false)) {
                myAdivice = new AdvicedAuction(bestAdvice, new Auction(teammateAuction.getColor(), bidValue));
            }
        }// end of my team-mate auction condition
        // On my third bid, after both of us have bid the teammate's color twice with mine first, a
        // dedicated upgrade is tried and kept if it tops the current advice.
        if (myBetCount == 2
                && previousTeammateAuctionColor
                && teammateSameColorCount == 2) {
            AdvicedAuction firstTry = adviseThirdAuctionUpgrade(
                    ai, teammateAuction, highestBet, betHistory, gameRules,
                    indexOfAdviser, configuration, isFirstTurn, isLastAuction, maxValue);
            if (firstTry != null && canBidOver(firstTry.getAuction().getColor(),
                    firstTry.getAuction().getValue(),
                    myAdivice == null ? null : myAdivice.getAuction(), gameRules, false)) {
                myAdivice = firstTry;
            }
        }
        // With no bid yet, the advice is returned without comparison. Otherwise it must top the
        // highest bid or the adviser passes.
        if (highestBet == null) {
            return myAdivice;
        }

        if (myAdivice == null
                || !canBidOver(myAdivice.getAuction().getColor(), myAdivice.getAuction().getValue(), highestBet,
                gameRules, false)) {
            return null;
        }

        return myAdivice;
    }
}
