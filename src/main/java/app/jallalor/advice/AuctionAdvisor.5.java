package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import java.util.ArrayList;
import java.util.List;
import ai.rules.JallalorRules;

/**
 * Only static members are defined here; being abstract, the class cannot be instantiated with new.
 */
public abstract class AuctionAdvisor {

    /**
     * Suggests how much to raise over {@code myAuction} and records the matching advice keys;
     * a result of 0 or less means no raise.
     */
    public static int adviseAuction(Advice advice, boolean ownAnnounce, boolean leftAnnounce, Player player, Auction myAuction, int leaderAuctionValue, int auctionPosition, int trick, Auction firstAuction, Auction partnerAuction, int auctionValue, int announceScore, boolean verifiedOpponentAnnounce, boolean ignorePartner, boolean consecutivePasses, Auction previousAuction, ArrayList playedCards, GameRules game, AIConfiguration aiConfig, int myPosition, int currentTeamScore) {
        // Level 0 gives no advice at all. Bids at or below -250 also return 0 before anything is
        // counted.
        if (aiConfig.getAiLevel() == 0 || myAuction.getValue() <= -250) {
            return 0;
        } else if (myAuction.getColor() == 4) {
            return computeAllTrumpScore(auctionValue, advice, myAuction, firstAuction, game, player, playedCards);
        } else if (myAuction.getColor() == 5) {
            return computeNoTrumpScore(auctionValue, advice, myAuction, partnerAuction, game, player, playedCards);
        } else if (Math.abs(myAuction.getValue()) < 100 && aiConfig.isDontOverBetOn90WithoutTrump()) {
            List list = player.getHand();

            int alreadyInHand = countSuitCards(myAuction.getColor(), list);
            if (alreadyInHand == 0) {
                // no point if we don't have that trump colour..
                return 0;
            }
        }
        // The cast requires player.getHand() to return an ArrayList at runtime. Any other List
        // implementation throws ClassCastException here, after the colour checks above have
        // already run.
        ArrayList hand = (ArrayList) player.getHand();

        // The evaluation runs only with cards in hand and at position 1 or below, or with a bid up
        // to 120. In bridged games the bid must also be under 160; otherwise the method returns 0.
        if (!hand.isEmpty() && (auctionPosition <= 1 || myAuction.getValue() <= 120) && (!game.isBridgedJallalor() || myAuction.getValue() < 160)) {
            // The advice list is cleared only here. The early returns above leave whatever keys it
            // already held, while every return below reports only keys added during this call.
            advice.getAdviceList().clear();
            // Auc_value keeps the bid as received. The parameter auctionValue is overwritten
            // further down: rebuilt from the bid, lowered by 10, or forced to 80 or 90. Later
            // tests that need the real bid therefore read Auc_value or myAuction.getValue().
            int Auc_value = myAuction.getValue();
            int cardColor = myAuction.getColor();
            int sameColorHint = countSuitCards(cardColor, hand);
            int higherValueHint = countOtherTopCards(cardColor, hand);
            int colorSet = countHeldSuits(hand);
            int notBeatHint = countUnbeatenCards(cardColor, hand);
            int lonelycard = countLonelyFigures(cardColor, hand);
            int distinctColors = countMissingSuits(cardColor, hand);
            // The == tests on Auction objects throughout compare identity. partnerAuction ==
            // myAuction holds only when both refer to the same object, not when they merely have
            // equal value and colour.
            if (ignorePartner && partnerAuction == myAuction && previousAuction != null && myAuction.getValue() >= 100 && sameColorHint < 3 && isWithinScoreLimit(game, myPosition, previousAuction.getValue())) {
                return 0;
            }
            int MAX_AUCTION_VALUE;
            // From here on partnerAuction is dereferenced without a check. It must be non-null
            // whenever the hand is non-empty and the gate above passes.
            if (higherValueHint > 0 && partnerAuction.getValue() >= 100 && (announceScore != 0 || !ownAnnounce && !leftAnnounce && sameColorHint == 0)) {
                if (announceScore > 10) {
                    MAX_AUCTION_VALUE = 3;
                } else {
                    MAX_AUCTION_VALUE = 2;
                }
                // Holding card 5 of the colour without card 3 replaces the 2 or 3 cap with one
                // less than the count of other top cards, never below 1. For example, 4 such cards
                // give a cap of 3, and 1 gives 1.
                if (hand.contains(CardPackage.findCard(5, cardColor)) && !hand.contains(CardPackage.findCard(3, cardColor))) {
                    MAX_AUCTION_VALUE = Math.max(1, higherValueHint - 1);
                }
            } else {
                MAX_AUCTION_VALUE = 3;
            }
            int nbRealAnnounce;
            if (aiConfig.isShouldAnnounceStrictly()) {
                nbRealAnnounce = higherValueHint;
            } else {
                // Example: with 4 other top cards and a cap of 3, the count used is 3; in strict
                // mode all 4 are counted.
                nbRealAnnounce = Math.min(MAX_AUCTION_VALUE, higherValueHint);
            }

            int selfSupportHint = countPartnerCandidates(cardColor, hand);
            // Two candidates are discounted before the value is used: 3 becomes 1, and anything up
            // to 2 becomes 0.
            selfSupportHint = Math.max(0, selfSupportHint - 2);
            int GrandeAnnonce = computeAnnouncementScore(cardColor, game, playedCards, false);
            // A score of exactly 10 counts as no announcement for everything below.
            if (GrandeAnnonce == 10) {
                GrandeAnnonce = 0;
            }


            int BellesPoints = computeAnnouncementScore(cardColor, game, playedCards, true);
            // When none of these holds, the whole evaluation is skipped and the method ends with
            // 0. One such case is a partner bid in colour 5 more than 10 above ours with a small
            // announcement.
            if (partnerAuction == myAuction || partnerAuction.getValue() - myAuction.getValue() <= 10 || partnerAuction.getColor() != 5 || GrandeAnnonce >= 20) {
                String annonce_auction;
                // annonce_auction stays null unless the announcement scores above 20. Several
                // addAdvice(annonce_auction) calls below run in both cases.
                if (GrandeAnnonce > 20) {
                    annonce_auction = androidx.privacysandbox.ads.adservices.java.internal.a_2.g(BellesPoints, "advice_auction_announce_");
                } else {
                    annonce_auction = null;
                }
                int assised_overbet_with_As;
                // Scores under 20 add nothing; from 20 up, the full score is carried into every
                // return below. The 50 case gives the same value as the else branch.
                if (GrandeAnnonce < 20) {
                    assised_overbet_with_As = 0;
                } else if (GrandeAnnonce == 50) {
                    assised_overbet_with_As = 50;
                } else {
                    assised_overbet_with_As = GrandeAnnonce;
                }

                if (aiConfig.isAcesBetConfiguration()) {
                    // auctionValue is rebuilt from the bid here. It drops by 10 when it is under
                    // 100 on the first trick or with no announcement, and also on later tricks
                    // with an announcement between 1 and 29. For example, a 90 bid on trick 1
                    // becomes 80 and is then handled by the 80 branch.
                    auctionValue = myAuction.getValue();
                    if ((trick == 1 || announceScore == 0) && auctionValue < 100 || trick > 1 && announceScore > 0 && announceScore < 30) {
                        auctionValue -= 10;
                    }

                    if (firstAuction != null && firstAuction.getValue() == 80 && firstAuction.getColor() != myAuction.getColor() && announceScore >= 20) {
                        if (nbRealAnnounce >= 2) {
                            advice.addAdvice("advice_auction_respond_ace_not_trump");
                            return 10;
                        }
                        return 0;
                    }
                    if (myAuction.getValue() == 80 && (sameColorHint < 2 || sameColorHint < 3 && !hand.contains(CardPackage.findCard(3, cardColor)))) {
                        return 0;
                    }
                    // auctionValue may already be 10 below the bid. So a 130 bid on a later trick
                    // with an announcement of 10 or 20 is judged by this 120 rule.
                    if (auctionValue == 120 && auctionPosition == 1) {
                        if (nbRealAnnounce == 3) {
                            return 10;
                        }
                        return 0;
                    }
                    if (auctionValue == 130 && auctionPosition == 1) {
                        if (nbRealAnnounce == 2) {
                            return 10;
                        }
                        return 0;
                    }
                } else if (aiConfig.isOddAndPairBetConfiguration()) {

                    // In this mode a 130 bid is answered with the announcement raise alone, unless
                    // the announcement score is 10 or 20.
                    if (myAuction.getValue() == 130 && (announceScore < 10 || announceScore > 20)) {
                        return assised_overbet_with_As;
                    }

                    int c_value = myAuction.getValue();
                    // An announcement of 10 shifts the value used for the parity test down by 10.
                    // It also rewrites auctionValue, which the 80 and 90 branches below read. For
                    // example, 110 becomes 100 and is treated as even.
                    if (announceScore == 10) {
                        auctionValue = myAuction.getValue() - 10;
                        c_value = auctionValue;
                    }
                    // Parity is taken on the tens digit: 90 gives 9 and is odd, 100 gives 10 and
                    // is even. Even values skip this block and continue with the shared rules
                    // below.
                    if ((c_value / 10) % 2 == 1) {//On s'agit d'une annonce impaire
                        if (auctionPosition > 1 && partnerAuction == myAuction) {
                            return 0;
                        }
                        // This block runs only without card 3 of the colour. If card 5 is held,
                        // all of these must also hold: at most one card of the colour; fewer than
                        // two counted tops or at most one unbeaten card; no counted top or a
                        // partner bid of 110 or more; and our own auction or at most one other top
                        // card.
                        if (!hand.contains(CardPackage.findCard(3, cardColor))
                                && (!hand.contains(CardPackage.findCard(5, cardColor)) || sameColorHint <= 1)
                                && (!hand.contains(CardPackage.findCard(5, cardColor)) || nbRealAnnounce < 2 || notBeatHint <= 1)
                                && (!hand.contains(CardPackage.findCard(5, cardColor)) || nbRealAnnounce < 1 || partnerAuction.getValue() >= 110)
                                && (!hand.contains(CardPackage.findCard(5, cardColor)) || partnerAuction == myAuction || higherValueHint <= 1)) {
                            if (sameColorHint >= 2 && c_value <= 110) {
                                int secondAsColor = countSuitsLed(cardColor, hand);
                                // At exactly 110 this always returns. It adds 10 only with a
                                // counted top card and at least two suits from countSuitsLed.
                                if (c_value == 110) {
                                    if (nbRealAnnounce >= 1 && secondAsColor >= 2) {
                                        advice.addAdvice("advice_auction_op_respond_110_with_aces");
                                        assised_overbet_with_As = 10 + assised_overbet_with_As;
                                    }
                                    return assised_overbet_with_As;
                                }
                                if (partnerAuction != myAuction && nbRealAnnounce >= 1 && (c_value > 100 || nbRealAnnounce > 1)) {
                                    advice.addAdvice("advice_auction_op_respond_110_with_aces");
                                    assised_overbet_with_As = 10 + assised_overbet_with_As;
                                    return assised_overbet_with_As;
                                }
                                if (nbRealAnnounce == 0 && sameColorHint >= 3 && partnerAuction == myAuction) {
                                    advice.addAdvice("advice_auction_op_respond_with_trumps");
                                    assised_overbet_with_As = 10 + assised_overbet_with_As;
                                    return assised_overbet_with_As;
                                }
                                if (nbRealAnnounce > 1 && sameColorHint > 1) {
                                    advice.addAdvice("advice_auction_op_respond_per_aces");
                                    return nbRealAnnounce * 10 + assised_overbet_with_As;
                                }
                                if (partnerAuction == myAuction && sameColorHint >= 2 && (nbRealAnnounce > 1 || nbRealAnnounce == 1 && notBeatHint >= 1)) {
                                    advice.addAdvice("advice_auction_op_respond_per_aces");
                                    return nbRealAnnounce * 10 + assised_overbet_with_As;
                                }
                                // With fewer than three cards of the colour and isJallalorHeld
                                // false, only the announcement part is returned.
                                if (sameColorHint < 3 && !isJallalorHeld(hand, cardColor, game)) {
                                    return assised_overbet_with_As;
                                }
                                advice.addAdvice("advice_auction_op_respond_per_aces");
                                return nbRealAnnounce * 10 + assised_overbet_with_As;
                            }
                            // Reached with fewer than two cards of the colour or a value above
                            // 110. At 90 one card suffices, and the raise is one step less than
                            // the counted tops; for example, 3 tops give 20.
                            if (c_value == 90 && sameColorHint >= 1 && nbRealAnnounce >= 2) {
                                advice.addAdvice("advice_auction_op_respond_90");
                                return (nbRealAnnounce - 1) * 10 + assised_overbet_with_As;
                            }
                            if (c_value == 110 && higherValueHint == 3) {
                                advice.addAdvice("advice_auction_op_respond_110_with_aces");
                                assised_overbet_with_As = 10 + assised_overbet_with_As;
                                return assised_overbet_with_As;
                            }
                            if (c_value == 130 && auctionPosition < 2 && isOffensiveBidding(aiConfig, game, myPosition) && ((higherValueHint > 0 && sameColorHint > 0 && (leftAnnounce || ownAnnounce)) || higherValueHint > 1 && leftAnnounce)) {
                                advice.addAdvice("advice_auction_op_respond_130_with_aces");
                                assised_overbet_with_As = 10 + assised_overbet_with_As;
                                return assised_overbet_with_As;
                            }
                            return assised_overbet_with_As;
                        }
                        // From here, card 3 is held, or card 5 with enough support to fail the
                        // test above.
                        if (c_value == 110) {
                            if (!ownAnnounce && !leftAnnounce && nbRealAnnounce <= 1) {
                                advice.addAdvice("advice_auction_op_respond_110_with_jack");
                                assised_overbet_with_As = 10 + assised_overbet_with_As;
                                return assised_overbet_with_As;
                            }
                            advice.addAdvice("advice_auction_op_respond_110_with_jack_aces");
                            // Example: 2 counted tops and no announcement give 10 + 10 = 20.
                            // Against a partner bid 20 above ours, that gap is taken off, leaving
                            // 0, which means no raise.
                            assised_overbet_with_As = 10 + Math.min(1, nbRealAnnounce) * 10 + assised_overbet_with_As;
                            if (partnerAuction != myAuction) {
                                assised_overbet_with_As -= partnerAuction.getValue() - myAuction.getValue();
                            }
                            return assised_overbet_with_As;
                        }
                        // Any other odd value, such as 130, gets a single step of 10.
                        if (c_value != 90) {
                            advice.addAdvice("advice_auction_op_respond_with_jack");
                            assised_overbet_with_As = 10 + assised_overbet_with_As;
                            return assised_overbet_with_As;
                        }
                        // Example: a partner at 110 over our 90 gives diffOverbet 0, and the step
                        // is 10 when a top is counted. With our own auction, diffOverbet is 20.
                        // The result never exceeds 10 per counted top plus 10, plus the
                        // announcement.
                        if (partnerAuction == myAuction || partnerAuction.getValue() <= 100 || sameColorHint != 1) {
                            int diffOverbet = 20 - (partnerAuction.getValue() - myAuction.getValue());
                            int overbet90 = diffOverbet == 0 && (partnerAuction.getValue() < 100 || partnerAuction.getValue() < 120 && nbRealAnnounce > 0) || assised_overbet_with_As > 20
                                    ? 10 : diffOverbet;
                            advice.addAdvice("advice_auction_op_respond_on_90_with_jack_aces");
                            return Math.min(overbet90 + assised_overbet_with_As, nbRealAnnounce * 10 + 10 + assised_overbet_with_As);
                        }
                        return assised_overbet_with_As;
                    }
                }

                // When announcements count toward passing, a position-1 bid of 120 or more held
                // with card 3 or card 5 is routed into the 80 branch below.
                if (game.isAnnouncementCountToPass() && game.isAnnouncements() && myAuction.getValue() >= 120 && auctionPosition == 1) {
                    if (hand.contains(CardPackage.findCard(3, cardColor)) || hand.contains(CardPackage.findCard(5, cardColor))) {
                        auctionValue = 80;
                    }
                }
                // This moves a position-1 bid above 100, holding neither card 3 nor card 5, into
                // the 90 branch. It applies only to the first auction after the opening. The 80
                // set just above never reaches this test, since that one requires one of those
                // cards.
                if (((auctionValue == 80 && myAuction.getValue() > 100 && previousAuction == firstAuction && auctionPosition == 1 && !hand.contains(CardPackage.findCard(5, cardColor)) && !hand.contains(CardPackage.findCard(3, cardColor))))) {
                    auctionValue = 90;
                }

                boolean DontOverBetCheck = false;

                // Besides auctionValue 80, position 1 with an announcement of 10 also enters here,
                // whatever auctionValue is.
                if (auctionValue == 80 || announceScore == 10 && auctionPosition == 1) {//***********OVERBID 80

                    if (hand.contains(CardPackage.findCard(3, cardColor))) {


                        if (hand.contains(CardPackage.findCard(5, cardColor))) {
                            advice.addAdvice(annonce_auction);
                            assised_overbet_with_As = GrandeAnnonce + 20;

                            if (nbRealAnnounce > 0) {
                                // Example: no announcement, 2 counted tops and a 100 bid give 20 +
                                // 20 - 10 = 30.
                                assised_overbet_with_As = assised_overbet_with_As + nbRealAnnounce * 10;
                                if (myAuction.getValue() >= 100) {
                                    assised_overbet_with_As = assised_overbet_with_As - 10;
                                }
                            }
                            advice.addAdvice("advice_auction_300_overbet80_jacknine");
                        } else {
                            advice.addAdvice(annonce_auction);
                            advice.addAdvice("advice_auction_301_overbet80_jack");
                            if (aiConfig.isOddAndPairBetConfiguration()) {
                                int as = 0;
                                if (myAuction.getValue() < 100) {
                                    as = 10;
                                }
                                // Example: 1 counted top on a 90 bid gives 20. Three cards of the
                                // colour in fewer than four held suits raise it to 30. Against a
                                // partner bid of 110, the 20 gap then leaves 10.
                                assised_overbet_with_As = nbRealAnnounce * 10 + as;
                                if (sameColorHint >= 3 && colorSet < 4) {
                                    assised_overbet_with_As += 10;
                                }
                                if (partnerAuction != myAuction && assised_overbet_with_As > 10) {
                                    return assised_overbet_with_As - (partnerAuction.getValue() - myAuction.getValue());
                                }
                            } else {
                                // GrandeAnnonce is overwritten here, but every path from this
                                // card-3 block returns before the later branches read it.
                                if (BellesPoints > 40) {
                                    GrandeAnnonce = BellesPoints;
                                }
                                assised_overbet_with_As = nbRealAnnounce * 10 + GrandeAnnonce + 10;
                                if (!aiConfig.isShouldAnnounceStrictly() && (sameColorHint < 3 || partnerAuction.getValue() - myAuction.getValue() > 10) && (myAuction.getValue() >= 100 || partnerAuction.getValue() >= 100 && nbRealAnnounce > 1) || partnerAuction.getValue() + assised_overbet_with_As >= 130 && partnerAuction != myAuction && assised_overbet_with_As > 10 && nbRealAnnounce < 2 && sameColorHint < 3 && !isOffensiveBidding(aiConfig, game, myPosition)) {
                                    assised_overbet_with_As = assised_overbet_with_As - 10;
                                } else if (!aiConfig.isShouldAnnounceStrictly() && partnerAuction.getValue() - myAuction.getValue() >= 20 && nbRealAnnounce == 0 && sameColorHint < 3 && notBeatHint < 2) {
                                    assised_overbet_with_As -= 10;
                                    // Only a lone step of 10 with no announcement can reach 0
                                    // here, and that ends the evaluation.
                                    if (assised_overbet_with_As == 0) {
                                        return 0;
                                    }
                                }
                            }
                            // This cap applies to both sub-branches: a raise above 20 that would
                            // take the partner's value past the team score is cut to 20.
                            if (assised_overbet_with_As > 20 && partnerAuction.getValue() + assised_overbet_with_As > currentTeamScore) {
                                assised_overbet_with_As = 20;
                            }
                            if (GrandeAnnonce < 30 && partnerAuction != myAuction && partnerAuction.getValue() - myAuction.getValue() > 20) {
                                // Example: bid 80, partner 110, no announcement and no tops give a
                                // total of 20. Since 100 does not beat 110, the result is 0,
                                // unless riskier starts are allowed and we hold four of the
                                // partner's colour at 120 or more.
                                int total = GrandeAnnonce + 20 + nbRealAnnounce * 10;
                                if (aiConfig.isOffensiveMode() && sameColorHint > 1) {
                                    total += 10;
                                }
                                if (myAuction.getValue() + total <= partnerAuction.getValue()) {//si j'annonce je bats pas
                                    if (!aiConfig.isStartMoreRisky() || countSuitCards(partnerAuction.getColor(), hand) >= 4 && partnerAuction.getValue() >= 120) {
                                        return 0;
                                    }
                                }
                            }
                        }
                        // A first auction in colour 4, the colour sent to computeAllTrumpScore
                        // above, costs one step here.
                        if (firstAuction != null && firstAuction.getColor() == 4 && partnerAuction.getValue() >= 100 && previousAuction != firstAuction) {
                            assised_overbet_with_As = assised_overbet_with_As - 10;
                            if (assised_overbet_with_As <= 0) {
                                return 0;
                            }
                        }

                        // With secure overbet on, this path never returns less than 10.
                        return !aiConfig.isShouldSecureOverBet() ? assised_overbet_with_As : Math.max(10, assised_overbet_with_As);

                    } else {
                        if (hand.contains(CardPackage.findCard(5, cardColor))) {

                            // With at most one card of the colour and the lonely-card flag off,
                            // the only raise is 10. It needs at least two counted tops and a
                            // partner lead smaller than 10 per counted top; otherwise control
                            // falls to the check after this chain.
                            if (countSuitCards(cardColor, hand) <= 1 && !aiConfig.isShouldAnnounceLonely9()) {//On laisse le 9
                                if (!aiConfig.isShouldAnnounceStrictly() && nbRealAnnounce >= 2 && partnerAuction != myAuction && partnerAuction != firstAuction && partnerAuction.getValue() - myAuction.getValue() < nbRealAnnounce * 10) {
                                    return 10;
                                }
                            } else if (aiConfig.isOddAndPairBetConfiguration()) {
                                int nbPaired = countPairedSuits(cardColor, hand);
                                int nineOverbet = nbRealAnnounce * 10;
                                // Example: three cards of the colour, one counted top, no paired
                                // suit and fewer than four held suits give 10 + 20 = 30.
                                if (sameColorHint >= 3 && nbRealAnnounce < 2 && nbPaired == 0) {
                                    if (colorSet < 4) {
                                        nineOverbet += 20;
                                    } else {
                                        nineOverbet += 10;
                                    }
                                } else {
                                    nineOverbet += 10;
                                }
                                if (sameColorHint == 1 && notBeatHint + nbRealAnnounce == 1) {
                                    nineOverbet -= 10;
                                }
                                // With nineOverbet at 10, a single card and a partner bid in
                                // colour 5, only the announcement part is returned.
                                if (nineOverbet == 10 && sameColorHint == 1 && partnerAuction != null && partnerAuction.getColor() == 5) {
                                    return assised_overbet_with_As;
                                }
                                if (partnerAuction.getValue() - myAuction.getValue() >= 20 && nbRealAnnounce == 0 && sameColorHint < 3) {
                                    nineOverbet -= 10;
                                }
                                if (sameColorHint == 1 && notBeatHint == 0 && (nineOverbet > 20 || partnerAuction != myAuction)) {
                                    nineOverbet -= 10;
                                }
                                if (!aiConfig.isShouldAnnounceLonely9() && sameColorHint == 1) {
                                    nineOverbet -= 10;
                                }
                                if (assised_overbet_with_As > 0) {
                                    advice.addAdvice(annonce_auction);
                                }
                                advice.addAdvice("advice_auction_302_overbet80_nine");
                                if (partnerAuction == myAuction && announceScore == 10 && nineOverbet > 10) {
                                    nineOverbet = nineOverbet - 10;
                                } else if (partnerAuction != myAuction) {
                                    if (nineOverbet > 10) {
                                        int remaining = nineOverbet - (partnerAuction.getValue() - myAuction.getValue());
                                        // The partner gap is spent from the raise. A gap exactly
                                        // equal to it still yields 10 when four or more cards of
                                        // the colour are held.
                                        return (remaining == 0 && sameColorHint >= 4 ? 10 : remaining) + assised_overbet_with_As;
                                    }
                                    if (partnerAuction.getValue() - myAuction.getValue() > 10 && sameColorHint < 3 && nbRealAnnounce == 0 && notBeatHint == 0) {
                                        return 0;
                                    }
                                } else {
                                    if (sameColorHint == 1 && nineOverbet > 30) {
                                        nineOverbet = nineOverbet - 10;
                                    }
                                }
                                // Inside the double score limit, the raise is fixed at 10.
                                return (isWithinDoubleScoreLimit(game, currentTeamScore, Auc_value) ? 10 : nineOverbet) + assised_overbet_with_As;
                            } else if (auctionValue == 80) {

                                assised_overbet_with_As = nbRealAnnounce * 10;
                                if (!aiConfig.isShouldAnnounceStrictly() && partnerAuction.getValue() > 100 && nbRealAnnounce > 1) {
                                    assised_overbet_with_As = -10 + assised_overbet_with_As;
                                }
                                // In aces-bet mode, answering a first 80 in another colour
                                // restarts the count at 0, or at 10 with exactly two counted tops.
                                if (aiConfig.isAcesBetConfiguration() && firstAuction != null && firstAuction.getValue() == 80 && firstAuction.getColor() != myAuction.getColor()) {
                                    assised_overbet_with_As = 0;
                                    if (nbRealAnnounce == 2) {
                                        assised_overbet_with_As = 10;
                                    }
                                }
                                assised_overbet_with_As += GrandeAnnonce + 10;
                                if (!aiConfig.isShouldAnnounceLonely9() && sameColorHint == 1) {
                                    assised_overbet_with_As = assised_overbet_with_As - 10;
                                }
                                if (GrandeAnnonce > 0) {
                                    advice.addAdvice(annonce_auction);
                                }

                                if (partnerAuction.getValue() - myAuction.getValue() > 10 && (partnerAuction.getValue() >= 100 && sameColorHint < 3 && nbRealAnnounce == 0) && (lonelycard > notBeatHint || notBeatHint == 0) && !aiConfig.isShouldAnnounceStrictly()) {
                                    return 0;
                                }

                                if (sameColorHint == 1 && partnerAuction != myAuction && !aiConfig.isShouldAnnounceStrictly() && computeSuitPoints(myAuction.getColor(), hand, false) < 10 || (partnerAuction != myAuction && partnerAuction.getValue() >= 110 && sameColorHint == 1 && nbRealAnnounce == 0 && !aiConfig.isShouldAnnounceStrictly() && !isOffensiveBidding(aiConfig, game, myPosition))) {
                                    return 0;
                                }
                                if (partnerAuction != myAuction && partnerAuction.getValue() - myAuction.getValue() > 20 && sameColorHint == 1 && assised_overbet_with_As < 30 && !aiConfig.isShouldAnnounceStrictly()) {
                                    return 0;
                                }
                                if (consecutivePasses && assised_overbet_with_As > 10 && sameColorHint == 1 && partnerAuction.getValue() >= 100) {
                                    assised_overbet_with_As = assised_overbet_with_As - 10;
                                }
                                advice.addAdvice(annonce_auction);
                                advice.addAdvice("advice_auction_302_overbet80_nine");
                                if (!aiConfig.isShouldSecureOverBet() || aiConfig.isShouldAnnounceStrictly()) {
                                    return assised_overbet_with_As;
                                }
                                if (isWithinDoubleScoreLimit(game, currentTeamScore, Auc_value)) {
                                    return 10;
                                }
                                if (partnerAuction != myAuction && partnerAuction.getValue() > 100) {
                                    if (game.isBridgedJallalor()) {
                                        if (JallalorRules.comparator.compare(myAuction.getColor(), partnerAuction.getColor()) == 1) {
                                            assised_overbet_with_As = assised_overbet_with_As - 10;
                                        }
                                    } else {
                                        assised_overbet_with_As = assised_overbet_with_As - 10;
                                    }
                                }
                                if (partnerAuction != myAuction && !leftAnnounce && partnerAuction.getValue() >= 100 && assised_overbet_with_As > 10 && sameColorHint == 1 && nbRealAnnounce < 2) {
                                    assised_overbet_with_As = assised_overbet_with_As - 10;
                                }
                                if (assised_overbet_with_As == 0 && partnerAuction != myAuction && partnerAuction.getValue() > 110) {

                                    return 0;
                                }
                                // The floor of 10 is applied before the later deductions. The
                                // value can still fall to 0 or below through the bridged and 150
                                // checks that follow.
                                assised_overbet_with_As = Math.max(10, assised_overbet_with_As);
                                if ((partnerAuction != myAuction && sameColorHint < 3 && nbRealAnnounce < 2) && computeSuitPoints(cardColor, hand, false) < 20) {
                                    assised_overbet_with_As = 10;
                                }
                                if (game.isBridgedJallalor() && JallalorRules.isLessThan(cardColor, partnerAuction.getColor())) {
                                    assised_overbet_with_As -= 10;
                                }
                                // A raise that would land the partner's value exactly on 150 drops
                                // a step, unless isJallalorHeld is true and passing with jallalor is
                                // allowed.
                                if (GrandeAnnonce == 0 && partnerAuction.getValue() + assised_overbet_with_As == 150 && (!isJallalorHeld(hand, cardColor, game) || !game.isPassWithJallalor())) {
                                    assised_overbet_with_As -= 10;
                                }
                                if (partnerAuction == myAuction && previousAuction != null && myAuction.getValue() >= 100 && isWithinScoreLimit(game, myPosition, previousAuction.getValue())) {
                                    if (sameColorHint == 1) {
                                        return 0;
                                    } else if (assised_overbet_with_As > 10 || sameColorHint < 4) {
                                        assised_overbet_with_As -= 10;
                                    }
                                }
                                if (partnerAuction == myAuction && announceScore == 10 && previousAuction != null && myAuction.getValue() > 100 && sameColorHint == 1 && assised_overbet_with_As > 10) {
                                    assised_overbet_with_As -= 10;
                                }
                                // Caps the raise at 30 when it would carry the bid past 120 with
                                // an announcement under 20.
                                if (assised_overbet_with_As + Auc_value > 120 && announceScore < 20 && assised_overbet_with_As > 30) {
                                    assised_overbet_with_As = 30;
                                }
                                if (sameColorHint == 1 && assised_overbet_with_As > 30) {
                                    assised_overbet_with_As = assised_overbet_with_As - 10;
                                }
                                return partnerAuction != myAuction && partnerAuction.getValue() >= 100 && !ownAnnounce && !leftAnnounce && assised_overbet_with_As > 10
                                        ? assised_overbet_with_As - 10 : assised_overbet_with_As;
                            }
                            // Reached when card 5 is held but none of the rules above returned.
                            if (verifiedOpponentAnnounce && firstAuction == null && nbRealAnnounce > 1 && (partnerAuction.getValue() - Auc_value < 20 && partnerAuction.getValue() < 110)) {
                                return 10;
                            }
                        } else {

                            // From 110 up, the overtake without cards 3 and 5 is blocked. At
                            // exactly 110 it is still allowed when the flag is on, at least two
                            // playable tricks are counted, and card 0 of the colour is held.
                            if (Auc_value >= 110) {
                                if (Auc_value >= 120 || !aiConfig.allowToOverTakeOn80WithAsThird()) {
                                    DontOverBetCheck = true;
                                } else if (countPlayableTricks(hand, cardColor, 0, false, 5, false) < 2 || !hand.contains(CardPackage.findCard(0, cardColor))) {
                                    DontOverBetCheck = true;
                                }

                            }

                            // Needs more than two cards of the colour together with one of two
                            // things: card 0, or card 4 (or cards 1 and 2 when passing with jallalor
                            // is allowed). The second option also requires the small-trump flag
                            // off or more than three cards.
                            if (!DontOverBetCheck && (sameColorHint > 2 && hand.contains(CardPackage.findCard(0, cardColor)) || sameColorHint > 2 && (!aiConfig.isShouldStartSmallTrumpIfTeammateHasNine() || sameColorHint > 3) && (hand.contains(CardPackage.findCard(4, cardColor)) || (game.isPassWithJallalor() && (hand.contains(CardPackage.findCard(1, cardColor)) && (hand.contains(CardPackage.findCard(2, cardColor)))))))) {
                                if (aiConfig.allowToOverTakeOn80WithAsThird() || aiConfig.isOddAndPairBetConfiguration() && isOffensiveBidding(aiConfig, game, myPosition)) {
                                    advice.addAdvice(annonce_auction);
                                    if (nbRealAnnounce == 0) {

                                        if (!isJallalorHeld(hand, cardColor, game)) {
                                            if (notBeatHint == 0 && computeSuitPoints(cardColor, hand, true) < 25 || notBeatHint < 2 && Auc_value > 80 && sameColorHint < 4 && !hand.contains(CardPackage.findCard(0, cardColor))) {
                                                return 0;
                                            }
                                        }
                                        advice.addAdvice("advice_auction_303b_overbet80_trumpcards");
                                    } else {
                                        advice.addAdvice("advice_auction_303_overbet80_As");
                                    }
                                    if (aiConfig.isOddAndPairBetConfiguration()) {

                                        if (auctionValue == 80) {
                                            // The extra 10 needs four or more cards, or three with
                                            // card 0 when the flag allows it, on our own auction
                                            // or with a top. The partner must also be below 100
                                            // with a gap under 20. It is not given after a left
                                            // announcement with the small-trump flag set.
                                            if (!(sameColorHint >= 4 || (aiConfig.allowToOverTakeOn80WithAsThird() && sameColorHint == 3 && hand.contains(CardPackage.findCard(0, cardColor)) && (myAuction == partnerAuction || nbRealAnnounce > 0))) || partnerAuction.getValue() >= 100 || partnerAuction != myAuction && partnerAuction.getValue() - myAuction.getValue() >= 20 || leftAnnounce && aiConfig.isShouldStartSmallTrumpIfTeammateHasNine()) {
                                                return assised_overbet_with_As;
                                            } else {
                                                advice.addAdvice("advice_auction_322_overbet80_four_trumps_opponent_should_have_sec");
                                                return assised_overbet_with_As + 10;
                                            }

                                        } else if (isOffensiveBidding(aiConfig, game, myPosition)) {
                                            int valide_Overtake_card = 0;
                                            if (colorSet < 4) {
                                                valide_Overtake_card = 10;
                                            } else if (!(myAuction.getValue() == 80 && sameColorHint <= 3 && nbRealAnnounce == 1)) {
                                                valide_Overtake_card = 0;
                                            } else {
                                                return assised_overbet_with_As;
                                            }

                                            // Example: fewer than four held suits, one counted top
                                            // and no announcement give a total of 20. On our own
                                            // auction the result is min(20, 20) = 20, and a
                                            // partner exactly 20 above returns 10.
                                            int total = 10 * nbRealAnnounce + valide_Overtake_card + assised_overbet_with_As;
                                            if (partnerAuction != myAuction) {
                                                if (partnerAuction.getValue() - myAuction.getValue() > total) {
                                                    return assised_overbet_with_As;
                                                } else if (partnerAuction.getValue() - myAuction.getValue() == total) {
                                                    return 10 + assised_overbet_with_As;
                                                }
                                            }
                                            // Capped at the announcement plus 20, with one step
                                            // removed against a partner auction.
                                            return Math.min(assised_overbet_with_As + 20, total > 10 && partnerAuction != myAuction ? total - 10 : total);
                                        } else {
                                            return assised_overbet_with_As;
                                        }
                                    } else {

                                        assised_overbet_with_As = nbRealAnnounce * 10;
                                        assised_overbet_with_As += 10;
                                        if (Auc_value + assised_overbet_with_As > 120 && GrandeAnnonce == 0) {
                                            // Caps the final bid at 120 when there is no
                                            // announcement. For example, 2 tops give 30 on a 110
                                            // bid, so 10 is returned.
                                            return 120 - Auc_value;
                                        }

                                        if (!hand.contains(CardPackage.findCard(5, cardColor)) && !hand.contains(CardPackage.findCard(3, cardColor)) && lonelycard > 0) {
                                            // Each lone figure from countLonelyFigures removes a
                                            // step when neither card 3 nor card 5 is held.
                                            assised_overbet_with_As = assised_overbet_with_As - lonelycard * 10;
                                        }
                                        if (partnerAuction != myAuction &&
                                                partnerAuction.getValue() - myAuction.getValue() >= 20 &&
                                                assised_overbet_with_As < 20) {
                                            return 0;
                                        }
                                        if (partnerAuction.getValue() > Auc_value + 10) {
                                            assised_overbet_with_As = assised_overbet_with_As - (partnerAuction.getValue() - Auc_value + 10);
                                        }

                                        if (assised_overbet_with_As >= 30 && !hand.contains(CardPackage.findCard(0, cardColor)) && !hand.contains(CardPackage.findCard(5, cardColor))
                                                && !hand.contains(CardPackage.findCard(3, cardColor))) {
                                            assised_overbet_with_As -= 10;
                                        }
                                        if (assised_overbet_with_As == 10 && !isJallalorHeld(hand, cardColor, game) && sameColorHint < 4 && nbRealAnnounce == 0 && notBeatHint < 2 && partnerAuction != myAuction && partnerAuction.getValue() >= 100) {
                                            assised_overbet_with_As -= 10;
                                        }

                                        if (assised_overbet_with_As == 0 && aiConfig.allowToOverTakeOn80WithAsThird() && isJallalorHeld(hand, cardColor, game) && game.isPassWithJallalor()) {
                                            assised_overbet_with_As = 10;
                                        }

                                        if (assised_overbet_with_As > 10 && !isJallalorHeld(hand, cardColor, game) && nbRealAnnounce < 2 && !hand.contains(CardPackage.findCard(5, cardColor)) && !hand.contains(CardPackage.findCard(3, cardColor))) {
                                            assised_overbet_with_As -= 10;
                                        }
                                        // GrandeAnnonce is added on every outcome here. A zero
                                        // raise is lifted to 10 only under the listed conditions,
                                        // including holding card 0 and a bid under 100.
                                        return GrandeAnnonce + (assised_overbet_with_As == 0 && lonelycard < 2 && notBeatHint + nbRealAnnounce > 0 && sameColorHint > 0 && Auc_value < 100 && hand.contains(CardPackage.findCard(0, cardColor)) ? 10 : assised_overbet_with_As);
                                    }
                                }
                            }
                        }
                        if (aiConfig.isOddAndPairBetConfiguration() && isOffensiveBidding(aiConfig, game, myPosition)
                                && partnerAuction != myAuction
                                && (partnerAuction.getValue() < 100 && nbRealAnnounce >= 2 && game.isPassWithJallalor() && isJallalorHeld(hand, cardColor, game))) {
                            advice.addAdvice("advice_auction_op_310_overbet_jallalor_re_as");
                            return 10;
                        }

                        if (partnerAuction != myAuction && myAuction.getValue() > 80) {
                            if (announceScore > 10 && sameColorHint >= 2 && nbRealAnnounce >= 1) {
                                advice.addAdvice("advice_auction_310_overbet_as");
                                return 10;
                            }
                        }
                        if (partnerAuction != myAuction && firstAuction == null && (sameColorHint >= 3 && isJallalorHeld(hand, cardColor, game) && nbRealAnnounce >= 1 && partnerAuction.getValue() < 120)) {
                            if (partnerAuction.getValue() - myAuction.getValue() < 20) {
                                advice.addAdvice("advice_auction_310_overbet_jallalor_re_as");
                                return 10;
                            }
                        }
                        if (myAuction.getValue() < 110 && announceScore == 10 && previousAuction == firstAuction) {
                            if (nbRealAnnounce == 3) {
                                advice.addAdvice("advice_auction_310b_overbet_3as");
                                return 10;
                            }
                        }
                        if (sameColorHint >= 1 && nbRealAnnounce > 1 && myAuction.getValue() < 120) {
                            if (!aiConfig.isShouldStartSmallTrumpIfTeammateHasNine() || myAuction.getValue() > 90) {
                                if (myAuction.getValue() > 80 && !aiConfig.isOddAndPairBetConfiguration() && isOffensiveBidding(aiConfig, game, myPosition)) {
                                    advice.addAdvice("advice_auction_103_ter_two_as_offisenve");
                                    return 10;
                                }
                            }
                        }
                        if (Auc_value < 110 && aiConfig.allowToOverTakeOn80WithAsThird() && (sameColorHint > 2 || isJallalorHeld(hand, myAuction.getColor(), game)) && nbRealAnnounce >= 2 && aiConfig.isOffensiveMode()) {
                            advice.addAdvice("advice_auction_104_b_two_as_offensive");
                            return 10;
                        }
                    }
                }
                // This branch covers values of 90 and up within 20 of the bid, or position-1 bids
                // of 120 and more.
                if (auctionValue >= 90 && ((auctionPosition < 2 || firstAuction == null || firstAuction.getColor() == myAuction.getValue()) && (myAuction.getValue() - auctionValue <= 20 || auctionPosition == 1 && Auc_value >= 120))) {
                    if (myAuction.getValue() - auctionValue == 20 && sameColorHint < 2 && auctionPosition > 1 && nbRealAnnounce == 1 && selfSupportHint == 0) {
                        return 0;
                    }
                    if (partnerAuction != myAuction && partnerAuction != firstAuction
                            && androidx.privacysandbox.ads.adservices.java.internal.a_2.z(myAuction, 0, hand)
                            && androidx.privacysandbox.ads.adservices.java.internal.a_2.z(myAuction, 2, hand)
                            && androidx.privacysandbox.ads.adservices.java.internal.a_2.z(myAuction, 1, hand)) {
                        advice.addAdvice(annonce_auction);
                        advice.addAdvice("advice_auction_304_overbet90_As_Jallalor");
                        assised_overbet_with_As = 10 + GrandeAnnonce + nbRealAnnounce * 10;
                        return assised_overbet_with_As;
                    }
                    if (aiConfig.isOddAndPairBetConfiguration()) {

                        int c_value2 = myAuction.getValue();
                        if (announceScore == 10) {
                            c_value2 = myAuction.getValue() - 10;
                        }
                        boolean jackpointer = false;
                        if (hand.contains(CardPackage.findCard(3, cardColor)) || hand.contains(CardPackage.findCard(5, cardColor))) {
                            jackpointer = true;
                        }
                        // The offensive test is checked first, so an offensive hand meeting both
                        // rules gets 10, not 20. With no cards of the colour at exactly 100, this
                        // branch always returns.
                        if (sameColorHint == 0 && c_value2 == 100) {
                            if (nbRealAnnounce >= 2 && isOffensiveBidding(aiConfig, game, myPosition) && nbRealAnnounce + notBeatHint >= 3) {
                                return 10;
                            } else if (nbRealAnnounce >= 2 && nbRealAnnounce + notBeatHint >= 4) {
                                return 20;
                            } else {
                                return 0;
                            }

                        } else if (c_value2 >= 100) {
                            assised_overbet_with_As = nbRealAnnounce * 10;
                            if (jackpointer) {
                                assised_overbet_with_As += 10;
                            }
                            if (assised_overbet_with_As > 20) {
                                if (countSuitCards(myAuction.getColor(), hand) == 1 && hand.contains(CardPackage.findCard(5, cardColor))) {
                                    assised_overbet_with_As -= 10;
                                }
                            }
                            // Keeps the partner's value plus the raise at or below 160; for
                            // example, a partner at 140 cuts a 30 raise to 20.
                            assised_overbet_with_As = Math.min(160 - partnerAuction.getValue(), assised_overbet_with_As);
                            assised_overbet_with_As += GrandeAnnonce;
                            if (partnerAuction == myAuction) {
                                if (isWithinDoubleScoreLimit(game, currentTeamScore, myAuction.getValue())) {
                                    advice.addAdvice("advice_auction_overbet_opp_100_120");
                                    return 0;
                                }
                            } else {
                                assised_overbet_with_As = assised_overbet_with_As - (partnerAuction.getValue() - myAuction.getValue());
                            }

                            if (announceScore == 10 && auctionPosition == 1) {
                                if (!jackpointer && sameColorHint <= 1) {
                                    if (nbRealAnnounce > 1) {
                                        advice.addAdvice("advice_auction_overbet_opp_100_120");
                                        return assised_overbet_with_As - 10;
                                    }
                                    return 0;
                                }
                                advice.addAdvice("advice_auction_overbet_opp_100_120");
                                return assised_overbet_with_As;
                            }

                            // Otherwise the raise is kept only at position 1 at exactly 100 with
                            // at least one card of the colour, or at values of 120 and up.
                            if ((sameColorHint >= 1 && auctionPosition == 1 && c_value2 == 100) || c_value2 >= 120) {
                                advice.addAdvice("advice_auction_overbet_opp_100_120");
                                return assised_overbet_with_As;
                            } else {
                                return 0;
                            }
                        }
                    }
                    if (ignorePartner && (auctionPosition == 1)) {
                        if ((Auc_value >= 120) || (Auc_value >= 110 && nbRealAnnounce < 2)) {
                            if (GrandeAnnonce <= 20 && trick > 2 && firstAuction == null) {
                                return 0;
                            }
                        }

                    }

                    if (auctionPosition == 1 && Auc_value >= 120 && nbRealAnnounce >= 1 && GrandeAnnonce == 0 && (leftAnnounce || sameColorHint > 0)) {
                        if (announceScore == 10 && nbRealAnnounce < 2 && !hand.contains(CardPackage.findCard(5, cardColor)) && firstAuction == null && !aiConfig.isShouldAnnounceAcesIfAnnounceIs110Ormore()) {
                            return 0;
                        }
                        if (myAuction != partnerAuction && sameColorHint < 2 && nbRealAnnounce < 2) {
                            return 0;
                        }
                        if (!game.isAnnouncementCountToPass() && !aiConfig.isOddAndPairBetConfiguration() && leftAnnounce && Auc_value >= 120 && announceScore == 0 && nbRealAnnounce == 3) {
                            assised_overbet_with_As = 30;
                            advice.addAdvice("advice_auction_311_overbet_on_120_with_as");
                            return assised_overbet_with_As;
                        }
                        int nbdouble2mounted = countShortPairedSuits(cardColor, hand);
                        if (leftAnnounce || (aiConfig.isShouldAnnounceAcesIfAnnounceIs110Ormore() && auctionPosition <= 1) || aiConfig.isOddAndPairBetConfiguration() || (ownAnnounce && sameColorHint != 0) || sameColorHint >= 2 && distinctColors != 0) {
                            assised_overbet_with_As = 20;
                        } else {
                            // Example: two safe suits and one lone figure give min(20, 10) = 10.
                            assised_overbet_with_As = Math.min(20, countSafeSuits(cardColor, 3, hand) * 10 - lonelycard * 10);
                            if (nbRealAnnounce >= 1 && countSafeSuits(cardColor, 3, hand) == 0 && lonelycard == 0 && assised_overbet_with_As == 0 && partnerAuction == myAuction && partnerAuction.getValue() < 130) {
                                assised_overbet_with_As = 10;
                            }
                            if (partnerAuction.getValue() < 130 && assised_overbet_with_As <= 0) {
                                assised_overbet_with_As = assised_overbet_with_As + Math.min(1, nbdouble2mounted) * 10;
                            }
                        }
                        if (Auc_value >= 120 && announceScore > 30 && nbRealAnnounce > 2 && sameColorHint >= 2) {
                            assised_overbet_with_As = 30;
                        }
                        advice.addAdvice("advice_auction_311_overbet_on_120_with_as");

                        // The final cap is 10 per counted top. The 30 set above survives only with
                        // three counted tops, and a single top limits any result to 10.
                        assised_overbet_with_As = Math.min(assised_overbet_with_As, nbRealAnnounce * 10);

                        return assised_overbet_with_As;
                    }
                    if ((nbRealAnnounce >= 1 || partnerAuction != myAuction && sameColorHint >= 4 && partnerAuction.getValue() < 110 && !aiConfig.isShouldAnnounceStrictly())
                            && (!aiConfig.isAcesBetConfiguration() || myAuction.getValue() > 100 || announceScore > 10 || previousAuction == null)
                            && (myAuction.getValue() > 90 || sameColorHint > 0 || !aiConfig.isMasterTrumpBetConfiguration() || nbRealAnnounce > 1)) {
                        if (auctionPosition <= 1 && (myAuction.getValue() - auctionValue < 20 || announceScore != 10) || !aiConfig.isShouldSecureOverBet()
                                || aiConfig.isShouldConsiderSecondTeammateAnnounceAs90() && partnerAuction == myAuction && leaderAuctionValue != 80
                                || isOffensiveBidding(aiConfig, game, myPosition)) {
                            int jackBonus;
                            // Without cards 3 and 5, the bonus needs four or more cards of the
                            // colour. Even then it is dropped in strict mode, or on our own
                            // auction when countMissingSuits is zero or less.
                            if (!hand.contains(CardPackage.findCard(3, cardColor)) && !hand.contains(CardPackage.findCard(5, cardColor)) && (sameColorHint <= 3 || distinctColors <= 0 && partnerAuction == myAuction || aiConfig.isShouldAnnounceStrictly())) {
                                jackBonus = 0;
                            } else {
                                jackBonus = 10;
                            }
                            int acesOverbet = nbRealAnnounce * 10;
                            if (!aiConfig.isShouldAnnounceStrictly()) {
                                if (higherValueHint > nbRealAnnounce && ((announceScore >= 30 || previousAuction == null && myAuction.getValue() >= 100)
                                        && (aiConfig.isMasterTrumpBetConfiguration() || isOffensiveBidding(aiConfig, game, myPosition)))) {
                                    acesOverbet = higherValueHint * 10;
                                }
                                if (partnerAuction != myAuction && partnerAuction.getValue() > 100 && sameColorHint < 2
                                        && (acesOverbet + jackBonus > 10 || partnerAuction.getValue() - myAuction.getValue() > 10)
                                        && (notBeatHint == 0 || sameColorHint == 0 || nbRealAnnounce < 2 || acesOverbet > 20)
                                        || Auc_value < 110 && sameColorHint == 0 && ownAnnounce && nbRealAnnounce == 1 && hasExposedAce(cardColor, player.getHand())
                                        || partnerAuction.getValue() >= 100 && partnerAuction != myAuction && acesOverbet > 10 && sameColorHint < 2) {
                                    acesOverbet -= 10;
                                }
                                if (sameColorHint < 3 && nbRealAnnounce == 1 && partnerAuction.getValue() - myAuction.getValue() >= 20 && myAuction.getValue() < 100) {
                                    acesOverbet -= 10;
                                }
                                if (sameColorHint == 0 && myAuction.getValue() < 110 && ownAnnounce && nbRealAnnounce > 1 && !isOffensiveBidding(aiConfig, game, myPosition)
                                        && partnerAuction.getValue() + acesOverbet >= 120) {
                                    acesOverbet -= 10;
                                }
                                if (partnerAuction.getValue() - jackBonus - acesOverbet > 10 && hand.contains(CardPackage.findCard(5, cardColor)) && sameColorHint == 1
                                        && myAuction.getValue() < partnerAuction.getValue()) {
                                    // jackBonus can become -10 here, so the sum returned below may
                                    // be lower than the aces part alone.
                                    jackBonus -= 10;
                                }
                            }
                            // A partner lead over 30 ends the evaluation unless the announcement
                            // reaches 40.
                            if (partnerAuction != myAuction && partnerAuction.getValue() - myAuction.getValue() > 30 && GrandeAnnonce < 40) {
                                return 0;
                            }
                            advice.addAdvice(annonce_auction);
                            advice.addAdvice("advice_auction_306_overbet90");
                            return GrandeAnnonce + jackBonus + acesOverbet;
                        }
                        if (partnerAuction != myAuction && sameColorHint < 2 && partnerAuction.getValue() >= 120 || auctionPosition > 1
                                && (partnerAuction.getValue() >= 110 || partnerAuction.getValue() == 100 && nbRealAnnounce == 1)
                                && !aiConfig.isShouldAnnounceAcesIfAnnounceIs110Ormore()
                                && (auctionPosition < 2 || !aiConfig.isShouldConsiderSecondTeammateAnnounceAs90())
                                && firstAuction == null || aiConfig.isShouldAnnounceAcesIfAnnounceIs110Ormore()
                                && consecutivePasses && previousAuction != null && myAuction.getValue() - previousAuction.getValue() == 10
                                && !hand.contains(CardPackage.findCard(3, cardColor)) && !hand.contains(CardPackage.findCard(5, cardColor))) {
                            return 0;
                        }
                        advice.addAdvice(annonce_auction);
                        advice.addAdvice("advice_auction_305_overbet90_As");
                        // Example: 0 or 1 other top card gives 10, and 3 give 20.
                        return Math.max(1, higherValueHint - 1) * 10 + GrandeAnnonce;
                    }
                    if (hand.contains(CardPackage.findCard(5, cardColor)) && (sameColorHint >= 2 || aiConfig.isShouldAnnounceLonely9()) && myAuction.getValue() <= 120) {
                        return 10;
                    }
                }

                if (auctionValue == 80 && firstAuction == null) {


                    if (Auc_value > 100 && aiConfig.isShouldAnnounceAcesIfAnnounceIs110Ormore()) {
                        if (sameColorHint > 2) {
                            advice.addAdvice(annonce_auction);
                            advice.addAdvice("advice_auction_307_overbet_110_is_90");
                            assised_overbet_with_As = 10 * nbRealAnnounce + GrandeAnnonce;
                            return assised_overbet_with_As;
                        }
                    }
                }

                if (partnerAuction != myAuction && partnerAuction != firstAuction) {
                    if (partnerAuction.getValue() - myAuction.getValue() == 10 && verifiedOpponentAnnounce && sameColorHint >= 3 && (nbRealAnnounce > 0 || notBeatHint > 1 || isJallalorHeld(hand, myAuction.getColor(), game)) && !aiConfig.isStartMoreRisky() && !aiConfig.isShouldAnnounceStrictly() && (partnerAuction.getValue() < 130 || (partnerAuction.getValue() == 130 && (isOffensiveBidding(aiConfig, game, myPosition) || isJallalorHeld(hand, myAuction.getColor(), game))))) {
                        advice.addAdvice("advice_auction_308_overbet_trumps");
                        return 10;
                    }
                }
                int nbdouble2mounted = countShortPairedSuits(cardColor, hand);
                if (partnerAuction != myAuction && partnerAuction != firstAuction) {
                    if ((partnerAuction.getValue() - myAuction.getValue()) == 10 && partnerAuction.getValue() <= 120 && sameColorHint >= 1 && myAuction.getValue() >= 100 && countOtherTopCards(partnerAuction.getColor(), hand) < 3 && !aiConfig.isStartMoreRisky() && !aiConfig.isShouldAnnounceStrictly() && (auctionValue > 80 || (nbdouble2mounted > 1 && androidx.privacysandbox.ads.adservices.java.internal.a_2.z(partnerAuction, 0, hand)) || sameColorHint > 2 || aiConfig.isShouldAnnounceAcesIfAnnounceIs110Ormore()) && nbRealAnnounce >= 2) {
                        advice.addAdvice("advice_auction_308_overbet_trumps");
                        return 10;
                    }
                }
                if (distinctColors > 0 && (isOffensiveBidding(aiConfig, game, myPosition) || aiConfig.allowToOverTakeOn80WithAsThird()) && !isWithinDoubleScoreLimit(game, currentTeamScore, myAuction.getValue()) && auctionValue != 80 && myAuction.getValue() < 110 && isJallalorHeld(hand, cardColor, game) && game.isPassWithJallalor()) {
                    if (sameColorHint > 2) {
                        advice.addAdvice("advice_auction_308_overbet_jallalor_cut");
                        return 10;
                    }
                }

                // Any announcement above 20 is bid alone here. A score of exactly 50 from the call
                // with the last argument true replaces it.
                if (GrandeAnnonce > 20) {//surencherir precatoirement
                    advice.addAdvice(annonce_auction);
                    advice.addAdvice("advice_auction_309_announces");
                    assised_overbet_with_As = GrandeAnnonce;
                    if (BellesPoints == 50) {
                        assised_overbet_with_As = BellesPoints;
                    }
                    return assised_overbet_with_As;
                } else {
                    // With both cards the result is a fixed 20, and with card 3 alone it is 10 (or
                    // -1 below). Otherwise only the two narrow cases return 10.
                    if (hand.contains(CardPackage.findCard(3, cardColor)) && hand.contains(CardPackage.findCard(5, cardColor))) {
                        assised_overbet_with_As = 20;
                        return assised_overbet_with_As;
                    } else if (hand.contains(CardPackage.findCard(3, cardColor))) {
                        if (firstAuction == null) {
                            if (auctionPosition == 2 && !consecutivePasses && !aiConfig.isShouldAnnounceStrictly()) {
                                // This is the only negative constant returned, so it stays
                                // distinct from 0 for any caller that compares exactly.
                                return -1;
                            }
                            return 10;
                        }
                        return 10;
                    } else {
                        if (auctionPosition == 1 && partnerAuction != myAuction && sameColorHint > 3 && partnerAuction.getValue() - myAuction.getValue() < 20 && myAuction.getValue() <= 90 && (aiConfig.allowToOverTakeOn80WithAsThird() || nbRealAnnounce > 0)) {
                            advice.addAdvice("advice_auction_309b_takethelead");
                            return 10;
                        } else if ((verifiedOpponentAnnounce && firstAuction == null && nbRealAnnounce > 1 && partnerAuction.getValue() - Auc_value < 20 && partnerAuction.getValue() < 100) || (auctionValue >= 100 && auctionValue < 120 && game.isScoreOnlyBetPoints() && isJallalorHeld(hand, cardColor, game) && sameColorHint >= 3 && aiConfig.isOffensiveMode())) {
                            return 10;
                        }
                    }

                }
            }
        }


        return (0);
    }
}
