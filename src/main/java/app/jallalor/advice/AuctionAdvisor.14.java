package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import java.util.LinkedList;
import java.util.List;
import ai.rules.JallalorRules;

public abstract class AuctionAdvisor {

    // Negative values are special bids: -500 where a générale is allowed, otherwise -250 (-270 with the jallalor).
    public static AdvicedAuction advise(int playerIndex, boolean teamHasBid, boolean teammateDoubled, int highestOpponentBid, int mockedColor, boolean isSecondAuctionStep, Auction previousAuction, Auction nineCutAuction, int mockedAuctionColor, List mockedCards, int mockedCount, int bidBonus, Advice advice, boolean shouldLookAtSecondAuction, GameRules rules, AIConfiguration aiConfiguration, int mockedRemainingScore, int mockedBottomScore) {
        // Adds 2 only when a previous auction exists with color 5 and a value of 100 or less.
        // Example: a count of 1 with such an auction gives 3; a null previousAuction adds nothing.
        int mockedIsTrumpsPartialMaster = countOtherTopCards(mockedAuctionColor, mockedCards) + ((previousAuction == null || previousAuction.getColor() != 5 || previousAuction.getValue() > 100) ? 0 : 2);
        // One lonely figure costs nothing; each one beyond the first later removes 10 points.
        // Example: 3 lonely figures give 2, which is -20 on the bid.
        int additionalBet = Math.max(0, countLonelyFigures(mockedAuctionColor, mockedCards) - 1);
        int partnerCandidates = countPartnerCandidates(mockedAuctionColor, mockedCards);
        int missingSuits = countMissingSuits(mockedAuctionColor, mockedCards);
        int extraTrumps = 5;
        int trickCount = estimateTrickCount(mockedCards, mockedAuctionColor, 0, false, 5, false);
        int jallalorBonus = 10;
        // Every path inside this block returns. The fallback below is reached only when the two
        // marked cards are not both held and the highest opponent bid is under 100.
        if ((mockedCards.contains(CardPackage.findCard(5, mockedAuctionColor)) && mockedCards.contains(CardPackage.findCard(3, mockedAuctionColor)))  /* j+9 */ || highestOpponentBid >= 100) {
            int baseBid = 120;
            if (mockedCards.contains(CardPackage.findCard(3, mockedAuctionColor)) && mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) && mockedCards.contains(CardPackage.findCard(5, mockedAuctionColor))  /* j+9+ace */) {
                // With exactly two suits held, at least 4 trumps and the score outside the 120
                // double limit, trickCount is replaced by the run points. The replaced value then
                // drives the eight-card checks and the bid formula below.
                if (countHeldSuits(mockedCards) == 2 && mockedCount >= 4 && !isWithinDoubleScoreLimit(rules, mockedBottomScore, 120)) {
                    trickCount = countRunPoints(mockedAuctionColor, mockedCards, !aiConfiguration.isSecureFull());
                }
                int runPoints = countRunPoints(mockedAuctionColor, mockedCards, !aiConfiguration.isSecureFull());
                // Exactly 3 trumps plus 5 run points make all 8 tricks.
                if (mockedCount == 3 && runPoints + mockedCount == 8) {
                    // A special bid is made only when not playing secure-full and either the
                    // partial-master count reaches 2 or the team has bid or doubled. Otherwise the
                    // plain 120 below applies.
                    if (!aiConfiguration.isSecureFull() && (mockedIsTrumpsPartialMaster >= 2 || teamHasBid || teammateDoubled)) {
                        if (rules.isBridgedJallalor()) {
                            return new AdvicedAuction(advice, "advice_auction_202_good_jack_nine_as_masters", mockedAuctionColor, 160 + bidBonus);
                        }
                        if (rules.isAllowGenerale()) {
                            return new AdvicedAuction("advice_auction_202_good_jack_nine_as_masters", mockedAuctionColor, -500);
                        }
                        int specialBid = isJallalorHeld(mockedCards, mockedAuctionColor, rules) ? -270 : -250;
                        return new AdvicedAuction("advice_auction_202_good_jack_nine_as_masters", mockedAuctionColor, specialBid);
                    }
                    return new AdvicedAuction("advice_auction_202_good_jack_nine_as_masters", mockedAuctionColor, 120);
                }
                if (mockedCount >= 4 && trickCount + mockedCount == 8) {
                    if (rules.isBridgedJallalor()) {
                        return new AdvicedAuction(advice, "advice_auction_202_good_jack_nine_as_masters", mockedAuctionColor, 160 + bidBonus);
                    }
                    // Because && binds tighter than ||, this picks -250/-270 when the previous
                    // auction has this color or color 5, or when a générale is not allowed at all;
                    // -500 is returned only when générale is allowed and no such previous auction
                    // exists.
                    if (previousAuction != null && (previousAuction.getColor() == mockedAuctionColor || previousAuction.getColor() == 5) || !rules.isAllowGenerale()) {
                        int specialBid = isJallalorHeld(mockedCards, mockedAuctionColor, rules) ? -270 : -250;
                        return new AdvicedAuction("advice_auction_202_good_jack_nine_as_masters", mockedAuctionColor, specialBid);
                    }
                    return new AdvicedAuction("advice_auction_202_good_jack_nine_as_masters", mockedAuctionColor, -500);
                }
                if (mockedCount >= 4 && mockedCount + trickCount >= 7) {
                    // Under bridged rules, when this color is lower than mockedColor, the opponent
                    // bid is matched without adding 10.
                    int bridged = rules.isBridgedJallalor() && JallalorRules.isLessThan(mockedAuctionColor, mockedColor) ? highestOpponentBid : highestOpponentBid + 10;
                    if (!rules.isBridgedJallalor() && countRunPoints(mockedAuctionColor, mockedCards, true) > trickCount) {
                        if (previousAuction != null && (previousAuction.getColor() == mockedAuctionColor || previousAuction.getColor() == 5) || !rules.isAllowGenerale()) {
                            int specialBid = isJallalorHeld(mockedCards, mockedAuctionColor, rules) ? -270 : -250;
                            return new AdvicedAuction("advice_auction_202_good_jack_nine_as_masters", mockedAuctionColor, specialBid);
                        }
                        return new AdvicedAuction("advice_auction_202_good_jack_nine_as_masters", mockedAuctionColor, -500);
                    }
                    if (missingSuits == 2 && !isOffensiveBidding(aiConfiguration, rules, mockedRemainingScore) && highestOpponentBid == 0) {
                        aiConfiguration.isStartMoreRisky();
                    }
                    // A bonus of 20 or less is dropped here.
                    int bonus = bidBonus <= 20 ? 0 : bidBonus;
                    // Before the bonus the result always lies between 130 and 140. Example:
                    // opponent 80 gives 90, which is raised to 130; opponent 150 gives 160, which
                    // is cut to 140.
                    int bid = Math.max(130, Math.min(bridged, 140)) + bonus;
                    return new AdvicedAuction(advice, "advice_auction_202_good_jack_nine_as_masters", mockedAuctionColor, bid);
                }
                if (mockedCount >= 5 && missingSuits == 2) {
                    // A partial-master count of exactly 1 keeps the base of 120.
                    if (mockedIsTrumpsPartialMaster != 1) {
                        if (aiConfiguration.isStartMoreRisky() && additionalBet == 0) {
                            baseBid = 110;
                        } else {
                            baseBid = 100;
                        }
                        if (partnerCandidates > 0 || countOvertakableCards(mockedAuctionColor, mockedCards) > 0) {
                            baseBid += 10;
                        }
                    }
                    // Example: base 100 raised to 110 by a partner candidate, with additionalBet 1
                    // and no bonus, gives 100.
                    return new AdvicedAuction(advice, "advice_auction_203_good_jack_nine_as_two_colors", mockedAuctionColor, baseBid - additionalBet * 10 + bidBonus);
                }
                int startBid = 100 - playerIndex;
                if (mockedCount >= 5 && mockedIsTrumpsPartialMaster > 0) {
                    startBid = 110 - playerIndex;
                }
                int bid;
                if (mockedCount >= 4) {
                    // Example: 1 missing suit, 2 tricks and startBid 100 give 130.
                    bid = missingSuits * 10 + trickCount * 10 + startBid;
                } else {
                    // With fewer than 4 trumps only the partial-master count raises the bid.
                    // Example: a count of 2 on a startBid of 100 gives 110.
                    bid = mockedIsTrumpsPartialMaster * 10 - 10 + startBid;
                }
                // When additionalBet is 0 the lonely-figure count is at most 1, so a bid above 120
                // drops by at most 10. Example: bid 130 with one lonely figure becomes 120.
                int adjustedBid = bid - (additionalBet == 0 && bid > 120 ? countLonelyFigures(mockedAuctionColor, mockedCards) : additionalBet) * 10;
                if (highestOpponentBid > 0 && mockedIsTrumpsPartialMaster > 0) {
                    adjustedBid += partnerCandidates * 10;
                }
                // The opponent is overbid by 20 when there is no nineCutAuction, otherwise by 10.
                int overbidStep = nineCutAuction == null ? 20 : 10;
                if (adjustedBid > 130 && mockedIsTrumpsPartialMaster == 1 && missingSuits == 2 && previousAuction == null) {
                    adjustedBid = 130;
                }
                // This overrides every earlier adjustment: 100 with no missing suit, 110 with one.
                if (mockedCount == 4 && highestOpponentBid <= 80 && mockedIsTrumpsPartialMaster == 0 && missingSuits <= 1) {
                    adjustedBid = missingSuits == 0 ? 100 : 110;
                }
                if (mockedColor == 5 && !isSecondAuctionStep) {
                    if (mockedIsTrumpsPartialMaster == 0 && mockedCount < 5) {
                        adjustedBid -= 30;
                    } else if (mockedIsTrumpsPartialMaster == 1) {
                        adjustedBid -= 10;
                    }
                }
                // Only on the second step, against an opponent above 100 and with fewer than 2
                // partial masters, is 10 taken off.
                int moderateBid = !isSecondAuctionStep || highestOpponentBid <= 100 || mockedIsTrumpsPartialMaster >= 2 ? adjustedBid : adjustedBid - 10;
                if (mockedIsTrumpsPartialMaster == 0 && moderateBid > 110 && mockedCount < 5) {
                    moderateBid -= 10;
                }
                // The bid never exceeds moderateBid before the bonus. It sits at least at the
                // opponent's bid plus the step, or moderateBid - 10 (floored at 90), capped by
                // moderateBid. Example: moderate 120 with opponent 80 and step 20 gives min(120,
                // max(100, 110)) = 110. With opponent 100 it gives 120.
                int finalBid = Math.min(moderateBid, Math.max(highestOpponentBid + overbidStep, Math.max(90, moderateBid - 10))) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_203_good_jack_nine_as_help", mockedAuctionColor, finalBid);
            }
            // considerTrumpCount is the amount added to the opponent's bid by the later branches,
            // either 20 or 10.
            int considerTrumpCount;
            if ((mockedCards.contains(CardPackage.findCard(3, mockedAuctionColor)) && mockedCards.contains(CardPackage.findCard(5, mockedAuctionColor)))  /* j+9 */) {
                if (mockedCount >= 4 && mockedCount + trickCount == 8) {
                    if (mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor))) {
                        if (teamHasBid && shouldLookAtSecondAuction && !rules.isBridgedJallalor()) {
                            return new AdvicedAuction("advice_auction_204_good_jack_nine_as_master_first", mockedAuctionColor, -500);
                        }
                        if (rules.isBridgedJallalor()) {
                            return new AdvicedAuction("advice_auction_205_good_jack_nine_as_master", mockedAuctionColor, 160);
                        }
                        int specialBid = isJallalorHeld(mockedCards, mockedAuctionColor, rules) ? -270 : -250;
                        return new AdvicedAuction("advice_auction_205_good_jack_nine_as_master", mockedAuctionColor, specialBid);
                    }
                    if (!mockedCards.contains(CardPackage.findCard(4, mockedAuctionColor)) && (highestOpponentBid < 140 || mockedRemainingScore >= highestOpponentBid)) {
                        return new AdvicedAuction(advice, "advice_auction_207_good_jack_nine_master", mockedAuctionColor, bidBonus + 120);
                    }
                    if (mockedCount < 6 && (highestOpponentBid < 140 || mockedRemainingScore >= highestOpponentBid) && aiConfiguration.isSecureFull()) {
                        return new AdvicedAuction(advice, "advice_auction_206_good_jack_nine_ten_master", mockedAuctionColor, bidBonus + 140);
                    }
                    // -500 needs générale allowed and either 6 or more trumps or card 4. Bridged
                    // rules replace any special value with 160.
                    int specialBid = rules.isAllowGenerale() && (mockedCount >= 6 || mockedCards.contains(CardPackage.findCard(4, mockedAuctionColor))) ? -500
                            : isJallalorHeld(mockedCards, mockedAuctionColor, rules) ? -270 : -250;
                    int bid = rules.isBridgedJallalor() ? 160 : specialBid;
                    return new AdvicedAuction("advice_auction_206_good_jack_nine_ten_master", mockedAuctionColor, bid);
                }
                // With 4 trumps, card 1, and card 0 or 4, the larger step needs an opponent bid
                // under 100. Otherwise the three-part condition decides.
                if (mockedCount == 4 && ((mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) || mockedCards.contains(CardPackage.findCard(4, mockedAuctionColor))) && mockedCards.contains(CardPackage.findCard(1, mockedAuctionColor))) ? highestOpponentBid < 100
                        : (mockedCount != 4 || mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) || mockedIsTrumpsPartialMaster != 0 || missingSuits != 0)
                        && (missingSuits != 0 || highestOpponentBid <= 80 || countLonelyFigures(mockedAuctionColor, mockedCards) <= 0) && (highestOpponentBid < 110 || isJallalorHeld(mockedCards, mockedAuctionColor, rules))) {
                    considerTrumpCount = 20;
                } else {
                    considerTrumpCount = 10;
                }
            } else {
                considerTrumpCount = 10;
            }
            // Reassigning playerIndex turns it into a 20 or 10 point penalty for every later bid
            // in this branch. It stays unchanged when the partial-master count is 2 or more. It
            // also changes the playerIndex == 0 test further down.
            if (mockedColor == 5 && !isSecondAuctionStep) {/* less risky */
                if (mockedIsTrumpsPartialMaster == 0) {
                    playerIndex = 20;
                } else if (mockedIsTrumpsPartialMaster == 1) {
                    playerIndex = 10;
                }
            }
            if (mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) && mockedCards.contains(CardPackage.findCard(4, mockedAuctionColor))  /* a + 10 */) {
                // Example: partial-master count 1, playerIndex 0 and additionalBet 0 give 120.
                int aceTenBid = mockedIsTrumpsPartialMaster * 10 + (110 - playerIndex) - additionalBet * 10;
                if (mockedCount > 5) {
                    aceTenBid += com.google.android.gms.internal.drive.a_2.j(trickCount, mockedIsTrumpsPartialMaster, 10, 10) + (isJallalorHeld(mockedCards, mockedAuctionColor, rules) ? 10 : 0);
                }
                // Example: aceTenBid 120 against an opponent at 80 gives min(120, max(90, 110)) =
                // 110.
                int bid = Math.min(aceTenBid, Math.max(highestOpponentBid + 10, aceTenBid - 10)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_208_good_jack_nine_as_ten", mockedAuctionColor, bid);
            }
            if (mockedCount > 3 && trickCount >= 2 && mockedIsTrumpsPartialMaster >= 1 && missingSuits >= 1) {
                int masterCount = trickCount + mockedCount;
                if (masterCount + missingSuits > 7) {
                    // Reached only while playerIndex is still 0, so the reassignment above can
                    // rule this out.
                    if (masterCount == 8 && playerIndex == 0) {
                        if (rules.isBridgedJallalor()) {
                            return new AdvicedAuction(advice, "advice_auction_209_good_jack_nine_4trumps_masters", mockedAuctionColor, 160 + bidBonus);
                        }
                        int specialBid = isJallalorHeld(mockedCards, mockedAuctionColor, rules) ? -270 : -250;
                        return new AdvicedAuction("advice_auction_209_good_jack_nine_4trumps_masters", mockedAuctionColor, specialBid);
                    }
                    int runPoints = countRunPoints(mockedAuctionColor, mockedCards, false);
                    int heldSuits = countHeldSuits(mockedCards);
                    if (mockedCount >= 4 && isJallalorHeld(mockedCards, mockedAuctionColor, rules) && rules.isPassWithJallalor() && runPoints >= 3 && heldSuits == 2
                            && !isWithinDoubleScoreLimit(rules, mockedBottomScore, 110)) {
                        return new AdvicedAuction(advice, "advice_auction_210_good_jack_nine_4trumps_1unmasters_first", mockedAuctionColor, bidBonus + 130);
                    }
                    if (teamHasBid && masterCount == 7 && missingSuits >= 1) {
                        // 150 with a jallalor under pass-with-jallalor rules, otherwise 140, less
                        // playerIndex. The bid floor is 20 lower.
                        int topBid = (isJallalorHeld(mockedCards, mockedAuctionColor, rules) && rules.isPassWithJallalor() ? 150 : 140) - playerIndex;
                        int bid = Math.min(topBid, Math.max(highestOpponentBid + 10, topBid - 20)) + bidBonus;
                        return new AdvicedAuction(advice, "advice_auction_210_good_jack_nine_4trumps_1unmasters_first", mockedAuctionColor, bid);
                    }
                    // Example: playerIndex 0 and opponent 120 give min(140, max(130, 110)) = 130.
                    int bid = Math.min(140 - playerIndex, Math.max(highestOpponentBid + 10, 110 - playerIndex)) + bidBonus;
                    return new AdvicedAuction(advice, "advice_auction_211_good_jack_4trumps", mockedAuctionColor, bid);
                }
            }
            if (mockedCount == 7) {
                int sevenTrumpsBid = mockedIsTrumpsPartialMaster * 10 + 130 - playerIndex;
                if (mockedCards.contains(CardPackage.findCard(3, mockedAuctionColor)) && mockedCards.contains(CardPackage.findCard(5, mockedAuctionColor))  /* j+9 + 7 */) {
                    if (mockedIsTrumpsPartialMaster == 1) {
                        if (rules.isBridgedJallalor()) {
                            return new AdvicedAuction(advice, "advice_auction_212_7trumps", mockedAuctionColor, 160 + bidBonus);
                        }
                        if (rules.isAllowGenerale()) {
                            return new AdvicedAuction(advice, "advice_auction_212_7trumps_ace", mockedAuctionColor, -500);
                        }
                        if (isJallalorHeld(mockedCards, mockedAuctionColor, rules)) {
                            return new AdvicedAuction(advice, "advice_auction_212_7trumps_ace", mockedAuctionColor, -270);
                        }
                        return new AdvicedAuction(advice, "advice_auction_212_7trumps_ace", mockedAuctionColor, -250);
                    }
                    // With the jallalor the bid tops out at 140, otherwise at 130.
                    int maxBid = (isJallalorHeld(mockedCards, mockedAuctionColor, rules) ? 10 : 0) + 130;
                    int overbid = highestOpponentBid + 10;
                    int minBid = bidBonus + 130;
                    // When opponent + 10 beats 130 + bonus, the bid is capped by maxBid without
                    // adding bidBonus. Example: opponent 130 with a jallalor gives 140.
                    if (overbid > minBid) {
                        int bid = Math.min(overbid, maxBid);
                        return new AdvicedAuction(advice, "advice_auction_212_7trumps", mockedAuctionColor, bid);
                    }
                    return new AdvicedAuction(advice, "advice_auction_212_7trumps", mockedAuctionColor, minBid);
                }
                int bid = Math.min(sevenTrumpsBid, Math.max(highestOpponentBid + considerTrumpCount, sevenTrumpsBid - 20)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_212_7trumps", mockedAuctionColor, bid);
            }
            if (mockedCount >= 6 && missingSuits == 2 && mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor))) {
                int topBid = Math.min(140 - playerIndex, mockedIsTrumpsPartialMaster * 10 + 130 - playerIndex);
                int bid = Math.min(topBid, Math.max(highestOpponentBid + considerTrumpCount, topBid - 20)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_213_6trumps_2cut", mockedAuctionColor, bid);
            }
            if (mockedCount == 6) {
                int aceBonus = mockedIsTrumpsPartialMaster * 10;
                int lowBid = aceBonus + 100 - playerIndex;
                int highBid = lowBid + 10;
                if (teamHasBid || aiConfiguration.isOffensiveMode()) {
                    highBid = lowBid + 20;
                }
                if (additionalBet > 0) {
                    highBid -= 10;
                }
                // Example: partial-master count 1 and playerIndex 0 give lowBid 110 and highBid
                // 120, or 130 when the team has bid. The top is then min(130 or 140, highBid +
                // 10).
                int bid = Math.min(mockedIsTrumpsPartialMaster > 0 ? Math.min(teamHasBid ? 140 : 130, highBid + aceBonus) : highBid,
                        Math.max(highestOpponentBid + (nineCutAuction == null ? 20 : 10), lowBid)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_214_6trumps", mockedAuctionColor, bid);
            }
            if (mockedCount == 5 && (mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) || (mockedCards.contains(CardPackage.findCard(2, mockedAuctionColor)) && mockedCards.contains(CardPackage.findCard(1, mockedAuctionColor))))) {
                int topBid = mockedIsTrumpsPartialMaster * 10 + 110 - playerIndex;
                int bid = Math.min(topBid, Math.max(highestOpponentBid + considerTrumpCount, topBid - 10)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_215_5trumps", mockedAuctionColor, bid);
            }
            if (mockedCount >= 4 && mockedCards.contains(CardPackage.findCard(3, mockedAuctionColor)) && mockedCards.contains(CardPackage.findCard(5, mockedAuctionColor)) && (mockedCards.contains(CardPackage.findCard(1, mockedAuctionColor)) || mockedCards.contains(CardPackage.findCard(2, mockedAuctionColor))) && (mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) || mockedCards.contains(CardPackage.findCard(4, mockedAuctionColor))) && mockedIsTrumpsPartialMaster + missingSuits >= 3) {
                int topBid = mockedIsTrumpsPartialMaster * 10 + 110 - playerIndex;
                int bid = Math.min(topBid, Math.max(highestOpponentBid + considerTrumpCount, topBid)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_215_4trumps", mockedAuctionColor, bid);
            }
            // Only against an opponent bid from 1 to 90, and with no previous auction or one below
            // 90. Here the bid is the opponent's plus a step.
            if (highestOpponentBid <= 90 && highestOpponentBid > 0 && (previousAuction == null || previousAuction.getValue() < 90)) {
                if (bidBonus <= 20) {
                    bidBonus = 0;
                }
                if (mockedIsTrumpsPartialMaster == 0 && missingSuits == 0 && mockedCount < 5 && highestOpponentBid == 90) {
                    return new AdvicedAuction(advice, "advice_auction_225_nocut_no_as", mockedAuctionColor, bidBonus + highestOpponentBid + 10);
                }
                if (mockedIsTrumpsPartialMaster == 0 && (previousAuction == null || previousAuction.getColor() != 5) && mockedCount < 5 && missingSuits < 2 && partnerCandidates == 0 && highestOpponentBid == 90) {
                    considerTrumpCount = 10;
                }
                if (mockedIsTrumpsPartialMaster == 0 && !mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) && !mockedCards.contains(CardPackage.findCard(4, mockedAuctionColor)) && !isJallalorHeld(mockedCards, mockedAuctionColor, rules) && missingSuits == 0 && mockedCount < 5 && partnerCandidates < 2) {
                    considerTrumpCount = 10;
                }
                int strictStep = 20;
                if (considerTrumpCount == 20 && isSecondAuctionStep && !mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) && !aiConfiguration.isStartMoreRisky() && mockedIsTrumpsPartialMaster == 0 && partnerCandidates < 2) {
                    considerTrumpCount = 10;
                }
                int step = considerTrumpCount > 10 && !isSecondAuctionStep && mockedIsTrumpsPartialMaster == 0 && !mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor))
                        && !aiConfiguration.isStartMoreRisky() && !aiConfiguration.isShouldAnnounceStrictly()
                        && !aiConfiguration.isOffensiveMode() && mockedCount < 5 ? 10 : considerTrumpCount;
                // The strict step of 20 applies only in strict or risky mode, with 4 or more
                // trumps and an opponent bid of exactly 80.
                int finalStep = !aiConfiguration.isShouldAnnounceStrictly() && !aiConfiguration.isStartMoreRisky() || mockedCount < 4
                        || highestOpponentBid != 80 ? step : strictStep;
                return new AdvicedAuction(advice, "advice_auction_216_overbet_opp", mockedAuctionColor, bidBonus + highestOpponentBid + finalStep);
            }
            if (trickCount >= 2 && mockedIsTrumpsPartialMaster >= 1 && missingSuits >= 1 && trickCount + mockedCount >= 6) {
                int topBid = (mockedIsTrumpsPartialMaster + missingSuits == 3 ? 140 : partnerCandidates * 10 + 130 - playerIndex) - playerIndex;
                int bid = Math.min(topBid, Math.max(highestOpponentBid + considerTrumpCount, topBid - 20)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_217_trumps_master", mockedAuctionColor, bid);
            }
            if (mockedCount >= 6) {
                int topBid;
                if (!teamHasBid && mockedIsTrumpsPartialMaster + missingSuits != 3) {
                    topBid = 110 - playerIndex;
                } else {
                    topBid = 120 - playerIndex;
                }
                int bid = Math.min(topBid, Math.max(highestOpponentBid + considerTrumpCount, topBid - 20)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_218_6trumps", mockedAuctionColor, bid);
            }
            if (mockedCount >= 5 && mockedIsTrumpsPartialMaster >= 1) {
                int topBid;
                if (highestOpponentBid > 0) {
                    topBid = partnerCandidates * 10;
                } else {
                    topBid = 0;
                }
                topBid += 120;
                int reducedBid = topBid - playerIndex;
                int bid = Math.min(reducedBid, Math.max(highestOpponentBid + considerTrumpCount, reducedBid - 10)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_219__trumps_masters", mockedAuctionColor, bid);
            }
            if (trickCount >= 1 && missingSuits >= 1 && trickCount + mockedCount >= 5) {
                int floorBid;
                int topBid;
                if (!mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) && !mockedCards.contains(CardPackage.findCard(4, mockedAuctionColor))) {
                    if (!isJallalorHeld(mockedCards, mockedAuctionColor, rules) && !aiConfiguration.isStartMoreRisky()) {
                        floorBid = 90;
                        topBid = 100;
                    } else {
                        floorBid = 90;
                        topBid = 110;
                    }
                } else {
                    floorBid = 100;
                    topBid = 110;
                }
                // Example: ace held, first step, one missing suit, no opponent, playerIndex 0 give
                // min(120, max(10, 100)) = 100.
                int bid = Math.min((!isSecondAuctionStep && missingSuits > 0 ? topBid + 10 : topBid) + (highestOpponentBid > 0 ? partnerCandidates * 10 : 0) - playerIndex,
                        Math.max(highestOpponentBid + considerTrumpCount, floorBid)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_219__trumps_masters", mockedAuctionColor, bid);
            }
            if (mockedIsTrumpsPartialMaster >= 3) {
                int bid = Math.min(130 - playerIndex, Math.max(highestOpponentBid + considerTrumpCount, 120 - playerIndex)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_220_trumps_3as", mockedAuctionColor, bid);
            }
            if (mockedIsTrumpsPartialMaster >= 2) {
                int bid = Math.min(120 - playerIndex, Math.max(highestOpponentBid + considerTrumpCount, 100 - playerIndex)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_221_trumps_2as", mockedAuctionColor, bid);
            }
            if (highestOpponentBid > 0 && highestOpponentBid < 120 && mockedIsTrumpsPartialMaster >= 1) {
                int topBid = (trickCount > 1 ? 120 : 110) - playerIndex - additionalBet * 10;
                if (isSecondAuctionStep && nineCutAuction != null) {
                    topBid -= 10;
                }
                if (mockedCount < 5 && !mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor))) {
                    if (isSecondAuctionStep && previousAuction.getValue() > 90) {
                        return null;
                    }
                    topBid -= 10;
                    // After the 10-point cut the top never drops below 110.
                    topBid = Math.max(110, topBid);
                }
                // There is no floor here: the bid is the opponent's plus 20 (10 with a
                // nineCutAuction), capped at topBid.
                int bid = Math.min(topBid, highestOpponentBid + (nineCutAuction == null ? 20 : 10)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_222_trumps_as_overbet", mockedAuctionColor, bid);
            }
            if (mockedCount >= 5 && missingSuits >= 1) {
                int topBid;
                int floorBid;
                // The higher range needs both score-limit checks to fail at 90, plus card 0 or 4.
                if (!isWithinDoubleScoreLimit(rules, mockedBottomScore, 90) && (!isSecondAuctionStep || mockedIsTrumpsPartialMaster > 0 || partnerCandidates > 0 || missingSuits > 1) && !isWithinScoreLimit(rules, mockedRemainingScore, 90)
                        && (mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) || mockedCards.contains(CardPackage.findCard(4, mockedAuctionColor)))) {
                    topBid = 110;
                    floorBid = 100;
                } else {
                    topBid = 100;
                    floorBid = 90;
                }
                int bid = Math.min(topBid, Math.max(highestOpponentBid + considerTrumpCount, floorBid)) + bidBonus;
                return new AdvicedAuction(advice, "advice_auction_223_5trumps_cut", mockedAuctionColor, bid);
            }
            // A hand lacking every listed strength pays 10 more. Example: playerIndex 0 then bids
            // 80.
            int penalty = !mockedCards.contains(CardPackage.findCard(0, mockedAuctionColor)) && !mockedCards.contains(CardPackage.findCard(4, mockedAuctionColor))
                    && !mockedCards.contains(CardPackage.findCard(1, mockedAuctionColor)) && !isJallalorHeld(mockedCards, mockedAuctionColor, rules) && mockedIsTrumpsPartialMaster == 0 && partnerCandidates == 0 && mockedCount < 5
                    && countStrongCards(mockedAuctionColor, mockedCards) < 2 && !aiConfiguration.isStartMoreRisky() ? playerIndex + 10 : playerIndex;
            return new AdvicedAuction(advice, "advice_auction_224_jacknine", mockedAuctionColor, bidBonus + 90 - penalty);
        }
        String msg;
        // Without card 5, extraTrumps keeps its default of 5 only with more than 5 trumps and some
        // partial master.
        if (!mockedCards.contains(CardPackage.findCard(5, mockedAuctionColor))) {
            msg = "advice_auction_200_good_jack";
            if (mockedCount <= 5 || mockedIsTrumpsPartialMaster <= 0) {
                extraTrumps = Math.max(0, mockedCount - 4);
            }
        } else {
            extraTrumps = Math.max(0, mockedCount - 3);
            msg = "advice_auction_201_good_nine";
        }
        // Example: partial-master count 1, 5 trumps with card 5, no extra lonely figure and a
        // jallalor give 10 + 100 + 10 = 120.
        int fallbackBid = mockedIsTrumpsPartialMaster * 10
                + (Math.max(0, extraTrumps) * 10 + 80)
                - additionalBet * 10
                + ((!isJallalorHeld(mockedCards, mockedAuctionColor, rules)) ? 0 : jallalorBonus);
        // Under bridged rules with a lower color, the opponent bid is used unchanged.
        if (!rules.isBridgedJallalor() || !JallalorRules.isLessThan(mockedAuctionColor, mockedColor)) {
            if (highestOpponentBid != 0) {
                if (nineCutAuction == null && !aiConfiguration.isAllowToBet90OrMoreWithout34()) {
                    highestOpponentBid += 10;
                } else {
                    // With a nineCutAuction, or when betting 90 without 34 is allowed, the bid
                    // jumps straight to fallbackBid.
                    highestOpponentBid = fallbackBid;
                }
            } else if (aiConfiguration.isAllowToBet90OrMoreWithout34()) {
                highestOpponentBid = fallbackBid - 10;
            } else {
                highestOpponentBid = 0;
            }
        }

        // The result never exceeds fallbackBid plus bonus. Example: fallback 100 and opponent 80,
        // raised to 90, give 90.
        int finalBid = Math.min(fallbackBid, Math.max(80, highestOpponentBid)) + bidBonus;
        return new AdvicedAuction(msg, new Auction(mockedAuctionColor, finalBid));
    }


    /**
     * Returns true for any entry with a non-null bet of this color worth 80 or more from a
     * different player. Players are compared by reference, so an equal but distinct Player object
     * counts as another player. An empty list gives false.
     */
    public static boolean hasOpponentBid(int mockedAuctionColor, Player sPlayer, LinkedList auctions) {
        for (Object entry : auctions) {
            // Every entry must be a BetHistory, or the cast throws ClassCastException.
            BetHistory bet = (BetHistory) entry;
            if (bet.getBet() != null
                    && bet.getBet().getColor() == mockedAuctionColor
                    && bet.getPlayer() != sPlayer
                    && bet.getBet().getValue() >= 80) {
                return true;
            }
        }


        return false;
    }

}
