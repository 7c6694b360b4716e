package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameRules;
import com.google.gson.internal.h_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Rule-based helpers for the bidding stage of a Jallalor game: bid advice,
 * card parsing and announcement detection.
 */
public abstract class AuctionAdvisor {

    /** Comparator used to sort a hand before looking for announcements. */
    public static final h_2 cardComparator = new h_2(1);

    /**
     * Suggests a bid in the given trump colour, or {@code null} when no bid is advised.
     * Card ranks passed to {@link CardPackage#findCard(int, int)}: 0 ace, 1 king, 2 queen,
     * 3 jack, 4 ten, 5 nine.
     */
    public static AdvicedAuction adviseAuction(final Random random, final List<Card> otherCards, final boolean isPartnerBet, final boolean isEnemyBet,
                                               final int enemyBet, final int countJallalor, final boolean isCoinched, final Auction auction,
                                               final int trumpI, final GameRules rules, final AIConfiguration ai, final int curScoreTeam,
                                               final List<Card> enemyCards, final int choiceTrumpAgainst, final int choiceTrumpMask,
                                               final int treBaseGap, final int missingSnowAces, final int missingSnowSides, final int missingSuits, final int FillerCount,
                                               final int missingNonPowerCard, int generatePartnerChoice, final int enemygenerateNorm) {
        // Set to 1 only when the auction is not coinched and countJallalor is 5. Several branches
        // then trim 10 points or skip raising over the opponent.
        final int cautious;
        if (!isCoinched && countJallalor == 5) {
            cautious = 1;
        } else {
            cautious = 0;
        }
        // Any value other than exactly 50 is replaced by enemygenerateNorm. Nearly every bid below
        // adds this offset, so with 50 kept, the base 100 at the trump-master bid becomes 150.
        if (generatePartnerChoice != 50) {
            generatePartnerChoice = enemygenerateNorm;
        }
        int trumpsElsewhere = countKnownTrumps(trumpI, otherCards, true);
        // Outside offensive mode, the count from otherCards is discarded and treBaseGap is used
        // instead.
        if (!ai.isOffensiveMode()) {
            trumpsElsewhere = treBaseGap;
        }
        final boolean hasJack = enemyCards.contains(CardPackage.findCard(3, trumpI));
        final int defaultBid = 110;
        if (hasJack && enemyCards.contains(CardPackage.findCard(5, trumpI))) {
            if (choiceTrumpAgainst >= 5 && (enemyCards.contains(CardPackage.findCard(4, trumpI)) || enemyCards.contains(CardPackage.findCard(0, trumpI)))
                    || choiceTrumpAgainst >= 4 && enemyCards.contains(CardPackage.findCard(0, trumpI)) && (choiceTrumpMask >= 1 || missingSnowAces >= 2)
                    || choiceTrumpAgainst >= 4 && trumpsElsewhere >= 2 && enemyCards.contains(CardPackage.findCard(4, trumpI))) {
                final int trumpTotal = trumpsElsewhere + choiceTrumpAgainst;
                // A suit has eight cards, as parseCards shows, so a total of 8 here means the
                // whole trump suit is covered.
                if (trumpTotal == 8) {
                    if (rules.isBridgedJallalor()) {
                        return new AdvicedAuction("advice_auction_op_height_masters", trumpI, 160);
                    }
                    if (rules.isAllowGenerale()) {
                        return new AdvicedAuction("advice_auction_op_height_masters", trumpI, -500);
                    }
                    return new AdvicedAuction("advice_auction_op_height_masters", trumpI,
                            hasJallalor(enemyCards, trumpI, rules) ? -270 : -250);
                }
                if (choiceTrumpMask != missingSuits - 1 && (choiceTrumpMask != 0 || missingSuits != 2 || hasJallalor(enemyCards, trumpI, rules))) {
                    int bid = generatePartnerChoice + 100;
                    // Adds 20 unless the trump mask is 0 and either missingSuits is at least 4 or
                    // nobody has bet yet. For example, with an offset of 0 the bid goes from 100
                    // to 120.
                    final int raisedBid = bid + (choiceTrumpMask <= 0 && (missingSuits >= 4 || !isEnemyBet && !isPartnerBet) ? 0 : 20);
                    if (enemyBet >= 100 || FillerCount < 1 || choiceTrumpMask != 0) {
                        final int overBid = generatePartnerChoice + 120;
                        // When the opponent already sits exactly at the over-bid (offset + 120)
                        // and there is no coinche, this bids 130 + offset instead.
                        if (enemyBet == overBid && !isCoinched && (choiceTrumpMask >= 2 || isPartnerBet)) {
                            bid = 130 + generatePartnerChoice;
                        } else if (raisedBid != overBid || enemyBet > 0 || choiceTrumpAgainst >= 5 || choiceTrumpMask >= 2 || FillerCount < 1
                                || missingNonPowerCard != 0) {
                            bid = raisedBid;
                        }
                    }
                    if (choiceTrumpMask == 0 && FillerCount > 1 && !isOffensiveBidding(ai, rules, curScoreTeam)) {
                        bid -= 10;
                    }
                    // In the cautious case with mask 0, any bid above 100 loses 10 more. For
                    // example, 120 becomes 110.
                    final int finalBid = choiceTrumpMask == 0 && bid > 100 && countJallalor == 5 && !isCoinched ? bid - 10 : bid;
                    return new AdvicedAuction("advice_auction_op_trump_master", trumpI, finalBid);
                }
                if (8 - (missingSnowAces - missingSnowSides + trumpTotal) >= 2 && missingSnowSides != missingSuits) {
                    return new AdvicedAuction("advice_auction_op_trump_master_cannot_go_on_another_ace", trumpI, generatePartnerChoice + 110);
                }
                return new AdvicedAuction("advice_auction_op_trump_master_cannot_go_on_another_ace", trumpI, generatePartnerChoice + 130);
            }
            if (choiceTrumpAgainst >= 3 && (choiceTrumpMask >= 1 || missingSnowAces >= 3)
                    || choiceTrumpAgainst >= 4 && (enemyCards.contains(CardPackage.findCard(0, trumpI))
                    || enemyCards.contains(CardPackage.findCard(4, trumpI)) && enemyCards.contains(CardPackage.findCard(1, trumpI)))) {
                if (choiceTrumpMask == missingSuits - 1) {
                    int jallalorBonus;
                    if (hasJallalor(enemyCards, trumpI, rules)) {
                        jallalorBonus = 20;
                    } else {
                        jallalorBonus = 0;
                    }
                    // With jallalor and an offset of 0 this is 130, and 110 without jallalor. An
                    // equal, uncoinched opponent bid pushes it to 140 or 120.
                    int bid = jallalorBonus + 110 + generatePartnerChoice;
                    if (enemyBet == bid && !isCoinched) {
                        int overJallalorBonus;
                        if (hasJallalor(enemyCards, trumpI, rules)) {
                            overJallalorBonus = 20;
                        } else {
                            overJallalorBonus = 0;
                        }
                        bid = overJallalorBonus + 120 + generatePartnerChoice;
                    }
                    return new AdvicedAuction("advice_auction_op_strong_trump_cannot_go_on_another_ace", trumpI, bid);
                }
                int bid = (cautious == 0 && (choiceTrumpAgainst > 3 || choiceTrumpMask > 1 || isPartnerBet || missingSnowSides > 0 || missingSnowAces > 0)
                        ? 100 : 90) + generatePartnerChoice;
                if (enemyBet >= bid && (cautious == 0 || choiceTrumpAgainst >= 4 && choiceTrumpMask >= 1) && !isCoinched) {
                    // The raise is +10 when cautious and +20 otherwise, bounded by the second
                    // Math.min argument. The offset is added after the min, so it also applies to
                    // the raised opponent bid.
                    bid = Math.min((cautious != 0 ? 10 : 20) + enemyBet,
                            com.google.android.gms.internal.drive.a_2.j(!enemyCards.contains(CardPackage.findCard(0, trumpI))
                                    && !enemyCards.contains(CardPackage.findCard(4, trumpI)) ? choiceTrumpAgainst - 1 : choiceTrumpAgainst, 3, 10,
                                    com.google.android.gms.internal.drive.a_2.j(choiceTrumpMask, 1, 10, 100))) + generatePartnerChoice;
                }
                if (choiceTrumpMask < 2 && !isOffensiveBidding(ai, rules, curScoreTeam) && enemyBet == -1 && choiceTrumpAgainst < 6) {
                    hasJallalor(enemyCards, trumpI, rules);
                }
                // A 3-trump bid of 100 or more, without the trump ace or ten, falls back to offset
                // + 90 unless colorScore plus colorSupport on otherCards reaches 2.
                if (bid >= 100 && choiceTrumpAgainst == 3 && enemyBet < 90 && !enemyCards.contains(CardPackage.findCard(0, trumpI))
                        && !enemyCards.contains(CardPackage.findCard(4, trumpI))) {
                    final int score = colorScore(trumpI, otherCards);
                    if (colorSupport(trumpI, otherCards) + score < 2) {
                        bid = generatePartnerChoice + 90;
                    }
                }
                return new AdvicedAuction("advice_auction_op_jack_nine_ace_or_tens", trumpI, bid);
            }
            if (choiceTrumpAgainst >= 2 && choiceTrumpMask >= 1 && cautious == 0) {
                final int bid = !isOffensiveBidding(ai, rules, curScoreTeam)
                        && (isCoinched || enemyBet > 80 || curScoreTeam > 80 || !rules.isScoreOnlyBetPoints() && curScoreTeam < 50)
                        || FillerCount > 0 && choiceTrumpMask < 2
                        ? 80 : 90;
                // A plain bid steps from 80 to 90 only to overcall an uncoinched 80. This needs
                // bet-points-only scoring, the score limit check to pass, and fewer than 3 trumps.
                final int finalBid = enemyBet == 80 && !isCoinched && isWithinScoreLimit(rules, curScoreTeam, enemyBet) && rules.isScoreOnlyBetPoints()
                        && choiceTrumpAgainst < 3 ? 90 : bid;
                return new AdvicedAuction("advice_auction_op_only_jack_nine_ace", trumpI, finalBid);
            }
            if (choiceTrumpAgainst >= 5 && missingSuits == 2) {
                final int bid = generatePartnerChoice + 110;
                final int finalBid = enemyBet == bid && !isCoinched ? generatePartnerChoice + 120 : bid;
                return new AdvicedAuction("advice_auction_op_jack_nine_many_trumps_two_colors", trumpI, finalBid);
            }
            if (choiceTrumpAgainst >= 4) {
                return new AdvicedAuction("advice_auction_op_jack_nine_4_trumps", trumpI, generatePartnerChoice + 90);
            }
        } else if (choiceTrumpAgainst >= 2 && enemyCards.contains(CardPackage.findCard(3, trumpI))) {
            if (enemyBet > 0 && auction != null && !isCoinched && choiceTrumpAgainst > 2) {
                // Worked example: mask 1, one missing ace, 3 trumps, no jallalor and offset 0 give
                // (1+1+0)*10+80 = 100. Against an 80 bid the result is min(100, min(90, 100)) =
                // 90.
                final int bid = (choiceTrumpMask + missingSnowAces + choiceTrumpAgainst - 3) * 10 + 80
                        + (hasJallalor(enemyCards, trumpI, rules) && rules.isPassWithJallalor() ? 20 : 0) + generatePartnerChoice;
                final int maxBid = generatePartnerChoice + 100;
                final int min = Math.min(maxBid, Math.min(enemyBet + 10, bid));
                return new AdvicedAuction("advice_auction_op_jack_opponentBet", trumpI, min);
            }
            if (choiceTrumpAgainst >= 4 && enemyCards.contains(CardPackage.findCard(0, trumpI))) {
                final int trumpTotal = trumpsElsewhere + choiceTrumpAgainst;
                if (trumpTotal >= 5) {
                    // Only reached when no auction object is passed and all eight trumps are
                    // accounted for.
                    if (auction == null && trumpTotal == 8 && choiceTrumpAgainst >= 4) {
                        int bid;
                        if (generatePartnerChoice + 80 > 30) {
                            bid = generatePartnerChoice;
                        } else {
                            bid = 0;
                        }
                        int maxBid = generatePartnerChoice + 110;
                        if (choiceTrumpAgainst >= 6 || choiceTrumpAgainst >= 5 && isPartnerBet && isOffensiveBidding(ai, rules, curScoreTeam)) {
                            if (hasJallalor(enemyCards, trumpI, rules) && rules.isPassWithJallalor()) {
                                bid = generatePartnerChoice + 150;
                            } else {
                                bid = generatePartnerChoice + 130;
                            }
                            maxBid = bid;
                        }
                        // The bid steps over the opponent by 10 only when the opponent bid lies
                        // strictly between bid and maxBid, and it never exceeds maxBid.
                        final int finalBid = enemyBet > bid && enemyBet < maxBid ? Math.min(maxBid, enemyBet + 10) : bid;
                        return new AdvicedAuction("advice_auction_op_jack_many_trumps_many_suited", trumpI, finalBid);
                    }
                    final int sevenTrumpsBid = 130;
                    if (trumpTotal >= 6 || choiceTrumpAgainst >= 5 && missingSuits < 4) {
                        // Seven trumps in hand. Mask 1 uses the same bridged/generale/jallalor
                        // outcomes as the eight-trump case.
                        if (choiceTrumpAgainst == 7) {
                            if (choiceTrumpMask == 1) {
                                if (!rules.isBridgedJallalor()) {
                                    return new AdvicedAuction("advice_auction_op_jack_7_trumps", trumpI,
                                            rules.isAllowGenerale() ? -500 : hasJallalor(enemyCards, trumpI, rules) ? -270 : -250);
                                }
                                return new AdvicedAuction("advice_auction_op_jack_7_trumps", trumpI, 160);
                            }
                            if (isEnemyBet) {
                                return new AdvicedAuction("advice_auction_op_jack_7_trumps", trumpI, 140);
                            }
                            return new AdvicedAuction("advice_auction_op_jack_7_trumps", trumpI,
                                    (isPartnerBet || isOffensiveBidding(ai, rules, curScoreTeam)) && hasJallalor(enemyCards, trumpI, rules) && FillerCount == 0
                                            ? 150 : sevenTrumpsBid);
                        }
                        if (isPartnerBet || missingNonPowerCard > 1 || choiceTrumpMask > 0 || missingSnowAces > 0 || choiceTrumpAgainst > 5 || isEnemyBet) {
                            final int bid = generatePartnerChoice > 20 ? generatePartnerChoice + 110 : defaultBid;
                            return new AdvicedAuction("advice_auction_op_jack_4_trumps", trumpI, bid);
                        }
                    }
                }
            }
            if (choiceTrumpAgainst >= 4) {
                int bid;
                // The bid moves to the opponent's bid + 10 only when that bid is exactly 80, or
                // exactly 90 without a coinche. Otherwise it stays at 80.
                if (enemyBet != 80 && (enemyBet != 90 || isCoinched)) {
                    bid = 80;
                } else {
                    bid = enemyBet + 10;
                }
                final int finalBid = generatePartnerChoice > 20 && enemyBet > bid + 10 && !isCoinched || generatePartnerChoice > 40
                        ? bid + generatePartnerChoice : bid;
                return new AdvicedAuction("advice_auction_op_jack_4_trumps", trumpI, finalBid);
            }
            if (generatePartnerChoice > 50) {
                return new AdvicedAuction("advice_auction_op_jack_announcement", trumpI, generatePartnerChoice + 80);
            }
            if (choiceTrumpAgainst >= 3 && cautious == 0 && enemyBet == 0 && (choiceTrumpMask >= 1 || missingSnowAces >= 2)
                    && (choiceTrumpMask > 1 || choiceTrumpMask + missingSnowAces > 2 || curScoreTeam > 160
                    || hasJallalor(enemyCards, trumpI, rules) || choiceTrumpMask == 1 && enemyCards.contains(CardPackage.findCard(0, trumpI)))) {
                return new AdvicedAuction("advice_auction_op_jack_ace_or_tens", trumpI, 80);
            }
            if (hasJallalor(enemyCards, trumpI, rules) && rules.isPassWithJallalor()) {
                int bid;
                if (enemyBet == 80 && choiceTrumpMask + missingSnowAces > 0 && !isCoinched) {
                    bid = 90;
                } else {
                    bid = 80;
                }
                if (generatePartnerChoice > 20 && enemyBet > bid + 10 && !isCoinched) {
                    bid += generatePartnerChoice;
                }
                // With a trump mask of 0, and no winning overcall, the jallalor bid is left to
                // hasRandomChance.
                if (choiceTrumpMask >= 1 || hasRandomChance(random, 2) || enemyBet > 0 && !isCoinched && bid > enemyBet) {
                    return new AdvicedAuction("advice_auction_op_jack_jallalor", trumpI, bid);
                }
            }
            if (choiceTrumpAgainst >= 2 && choiceTrumpMask >= 2 && isOffensiveBidding(ai, rules, curScoreTeam)) {
                final int bid = generatePartnerChoice > 20 && enemyBet > 80 && !isCoinched ? generatePartnerChoice + 80 : 80;
                return new AdvicedAuction("advice_auction_op_jack_two_trumps_two_aces", trumpI, bid);
            }
            // Math.abs lets negative bid values through along with bids up to 80. For example, -1
            // gives max(80, 9) = 80.
            if (choiceTrumpAgainst > 2 && choiceTrumpMask >= 2 && !isCoinched && Math.abs(enemyBet) <= 80) {
                return new AdvicedAuction("advice_auction_op_jack_two_trumps_two_aces", trumpI, Math.max(80, enemyBet + 10) + generatePartnerChoice);
            }
            if (choiceTrumpAgainst >= 4 && (enemyCards.contains(CardPackage.findCard(0, trumpI)) || enemyCards.contains(CardPackage.findCard(4, trumpI)))) {
                final int bid = enemyBet != 80 && (enemyBet != 90 || isCoinched)
                        ? generatePartnerChoice > 20 && enemyBet > 80 && !isCoinched ? 80 + generatePartnerChoice : 80
                        : enemyBet + 10;
                return new AdvicedAuction("advice_auction_op_jack_4_trumps", trumpI, bid);
            }
            if (curScoreTeam < 100 && choiceTrumpAgainst > 2 && enemyBet <= 0 && isEnemyBet && choiceTrumpMask >= 1 && missingSnowAces >= 1) {
                return new AdvicedAuction("advice_auction_op_jack_3_trumps", trumpI, 80);
            }
            if (curScoreTeam > 100 && isOffensiveBidding(ai, rules, curScoreTeam) && hasRandomChance(random, 2) && choiceTrumpAgainst >= 3) {
                final int bid = enemyBet == 80 && colorPoints(trumpI, enemyCards) >= 17 && !isCoinched ? 90 : 80;
                return new AdvicedAuction("advice_auction_op_jack_3_trumps_random", trumpI, bid);
            }
        } else if (enemyCards.contains(CardPackage.findCard(5, trumpI)) && choiceTrumpAgainst > 2) {
            // Nine of trump without the jack, and at least three trumps.
            if (choiceTrumpAgainst >= 4 && (choiceTrumpMask > 0
                    || rules.isPassWithJallalor() && hasJallalor(enemyCards, trumpI, rules) && !rules.isMinimum80()
                    || enemyCards.contains(CardPackage.findCard(0, trumpI)) || enemyCards.contains(CardPackage.findCard(4, trumpI)))
                    || enemyCards.contains(CardPackage.findCard(0, trumpI)) && !isCoinched && choiceTrumpMask >= 1 && missingSnowAces > 0
                    && isOffensiveBidding(ai, rules, curScoreTeam)
                    || enemyCards.contains(CardPackage.findCard(0, trumpI)) && choiceTrumpMask >= 1
                    && (enemyCards.contains(CardPackage.findCard(4, trumpI)) || enemyCards.contains(CardPackage.findCard(1, trumpI)))
                    || enemyCards.contains(CardPackage.findCard(4, trumpI)) && choiceTrumpMask >= 2
                    && (enemyCards.contains(CardPackage.findCard(2, trumpI)) || enemyCards.contains(CardPackage.findCard(1, trumpI)))
                    || rules.isPassWithJallalor() && choiceTrumpMask > 0 && !isCoinched && hasJallalor(enemyCards, trumpI, rules)
                    && (choiceTrumpMask > 1 || !rules.isMinimum80() && isOffensiveBidding(ai, rules, curScoreTeam))) {
                // Returns no advice when scoring is not bet-points-only and the team score is 30
                // or less.
                if (!rules.isScoreOnlyBetPoints() && curScoreTeam <= 30) {
                    return null;
                }
                if (choiceTrumpAgainst >= 5 && enemyCards.contains(CardPackage.findCard(0, trumpI)) && trumpsElsewhere + choiceTrumpAgainst >= 7) {
                    final int bid = countHeldSuits(enemyCards) == 4 && choiceTrumpMask < 2 ? Math.min(90, enemyBet + 10) : defaultBid;
                    return new AdvicedAuction("advice_auction_op_nine_5_trumps", trumpI, bid + generatePartnerChoice);
                }
                if ((choiceTrumpAgainst >= 4 || choiceTrumpMask >= 2 && !isCoinched) && (enemyBet == 80 || enemyBet > 80 && !isCoinched)) {
                    // Three trumps give 80, and four or more give 90, because the extra is capped
                    // at 10. For example, 5 trumps give min(10, 20) + 80 = 90.
                    final int baseBid = Math.min(10, (choiceTrumpAgainst - 3) * 10) + 80;
                    // Each mask point beyond the first adds 10, and each FillerCount costs 10.
                    // Jallalor adds 20 only when passing with jallalor is allowed and minimum 80 is
                    // off.
                    int bid = Math.max(0, (choiceTrumpMask - 1) * 10) + baseBid - FillerCount * 10
                            + (hasJallalor(enemyCards, trumpI, rules) && !rules.isMinimum80() && rules.isPassWithJallalor() ? 20 : 0) + generatePartnerChoice;
                    if (choiceTrumpAgainst == 4 && choiceTrumpMask == 0) {
                        bid = generatePartnerChoice + 90;
                    }
                    if (!isOffensiveBidding(ai, rules, curScoreTeam) && !enemyCards.contains(CardPackage.findCard(0, trumpI))) {
                        bid -= 10;
                    }
                    if (isCoinched && colorScore(trumpI, enemyCards) <= colorScore(countJallalor, enemyCards) && choiceTrumpAgainst < 5
                            && colorWeight(countJallalor, enemyCards) > 0) {
                        bid -= 10;
                    }
                    int adjustedBid = !isPartnerBet && choiceTrumpMask == 0 ? bid - 10 : bid;
                    if (adjustedBid == 80 && rules.isScoreOnlyBetPoints() && curScoreTeam <= 80 && !isCoinched) {
                        adjustedBid = 90;
                    }
                    final int finalBid = adjustedBid == 80 && choiceTrumpAgainst > 4 && enemyCards.contains(CardPackage.findCard(0, trumpI)) && enemyBet == 80
                            && !isCoinched && colorWeight(countJallalor, enemyCards) < 3 ? 90 : adjustedBid;
                    // Whatever the adjustments, the advice never goes past the opponent's bid +
                    // 10.
                    return new AdvicedAuction("advice_auction_op_nine_opponent_bet", trumpI, Math.min(enemyBet + 10, finalBid));
                }
                if (choiceTrumpAgainst > 4 || choiceTrumpMask > 0 || missingNonPowerCard > 0 || FillerCount == 0) {
                    final int bid = !rules.isScoreOnlyBetPoints() && !isWithinScoreLimit(rules, curScoreTeam, enemyBet) || curScoreTeam > 80 || isCoinched
                            || enemyBet != 80 ? 80 : 90;
                    return new AdvicedAuction("advice_auction_op_nine_ace_or_tens", trumpI, bid);
                }
            }
        } else if (enemyCards.contains(CardPackage.findCard(0, trumpI)) && hasJallalor(enemyCards, trumpI, rules) && rules.isPassWithJallalor()
                && choiceTrumpAgainst >= 5 && (isOffensiveBidding(ai, rules, curScoreTeam) || missingNonPowerCard + choiceTrumpMask >= 1)) {
            // With the trump ace and jallalor, this still returns no advice while the team score is
            // 80 or less.
            if (curScoreTeam <= 80) {
                return null;
            }
            return new AdvicedAuction("advice_auction_op_trumps_jallalor", trumpI, 80);
        }
        return null;
    }

    /**
     * Turns a "|"-separated list such as "7 ♥|AS ♠" into cards, with the ace spelled "AS". Tokens
     * are trimmed, unknown tokens are dropped, and cards already in carteList are skipped. Repeats
     * within carteString itself are kept. An empty string yields an empty list.
     */
    public static ArrayList<Card> parseCards(final String carteString, final ArrayList<Card> carteList) {
        final ArrayList<Card> cards = new ArrayList<>(8);
        // The bar is escaped because split takes a regex, where a bare "|" matches the empty
        // string and would cut the text into single characters.
        final String[] str = carteString.split("\\|");
        for (final String val : str) {
            final Card card;
            switch (val.trim()) {
                // Cases hearts
                case "7 \u2665": card = CardPackage.SUIT2_SEVEN; break;
                case "8 \u2665": card = CardPackage.SUIT2_EIGHT; break;
                case "9 \u2665": card = CardPackage.SUIT2_NINE; break;
                case "10 \u2665": card = CardPackage.SUIT2_TEN; break;
                case "AS \u2665": card = CardPackage.SUIT2_ACE; break;
                case "JACK \u2665": card = CardPackage.SUIT2_JACK; break;
                case "QUEEN \u2665": card = CardPackage.SUIT2_QUEEN; break;
                case "KING \u2665": card = CardPackage.SUIT2_KING; break;

                // Cases Diamonds
                case "7 \u2666": card = CardPackage.SUIT0_SEVEN_COPY; break;
                case "8 \u2666": card = CardPackage.SUIT0_EIGHT; break;
                case "9 \u2666": card = CardPackage.SUIT0_NINE; break;
                case "10 \u2666": card = CardPackage.SUIT0_TEN; break;
                case "AS \u2666": card = CardPackage.SUIT0_ACE; break;
                case "JACK \u2666": card = CardPackage.SUIT0_JACK; break;
                case "QUEEN \u2666": card = CardPackage.SUIT0_QUEEN; break;
                case "KING \u2666": card = CardPackage.SUIT0_KING; break;

                // Cases Spades
                case "7 \u2660": card = CardPackage.SUIT1_SEVEN; break;
                case "8 \u2660": card = CardPackage.SUIT1_EIGHT; break;
                case "9 \u2660": card = CardPackage.SUIT1_NINE; break;
                case "10 \u2660": card = CardPackage.SUIT1_TEN; break;
                case "AS \u2660": card = CardPackage.SUIT1_ACE; break;
                case "JACK \u2660": card = CardPackage.SUIT1_JACK; break;
                case "QUEEN \u2660": card = CardPackage.SUIT1_QUEEN; break;
                case "KING \u2660": card = CardPackage.SUIT1_KING; break;

                // Cases Clubs
                case "7 \u2663": card = CardPackage.SUIT3_SEVEN; break;
                case "8 \u2663": card = CardPackage.SUIT3_EIGHT; break;
                case "9 \u2663": card = CardPackage.SUIT3_NINE; break;
                case "10 \u2663": card = CardPackage.SUIT3_TEN; break;
                case "AS \u2663": card = CardPackage.SUIT3_ACE; break;
                case "JACK \u2663": card = CardPackage.SUIT3_JACK; break;
                case "QUEEN \u2663": card = CardPackage.SUIT3_QUEEN; break;
                case "KING \u2663": card = CardPackage.SUIT3_KING; break;

                default: card = null; break;
            }

            // Only cards missing from carteList are added.
            if (card != null && !carteList.contains(card)) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * Squares are found first, then sequences for each of the four colours are appended. An empty
     * hand yields an empty list. With null rules, squares of ranks 6 and 7 are never announced.
     */
    public static ArrayList<Announcement> buildAnnouncements(final List<Card> hand, final GameRules rules) {
        ArrayList<Announcement> result = new ArrayList<>();

        if (!hand.isEmpty()) {
            // A sorted copy is used so the caller's hand keeps its order.
            ArrayList<Card> copies = new ArrayList<>(hand);
            Collections.sort(copies, cardComparator);

            // Squares are added to the result in this rank order.
            final int[] ranks = {0, 4, 1, 2, 3, 5, 6, 7};
            for (final int rank : ranks) {
                final ArrayList<Card> carteTrios = new ArrayList<>();

                // Suits are added in the order 0, 2, 1, 3, which becomes the card order inside the
                // announcement.
                carteTrios.add(CardPackage.findCard(rank, 0));
                carteTrios.add(CardPackage.findCard(rank, 2));
                carteTrios.add(CardPackage.findCard(rank, 1));
                carteTrios.add(CardPackage.findCard(rank, 3));
                // The four cards of one rank in the hand make a square announcement
                if (copies.containsAll(carteTrios)) {
                    Announcement announcement = null;
                    // Rank 3 scores 200 and rank 5 scores 150. Ranks 6 and 7 give a 0-point square
                    // only when their rule is set, and every other rank scores 100.
                    if (rank == 3)
                        announcement = new Announcement(3, 200, carteTrios);
                    else if (rank == 5)
                        announcement = new Announcement(3, 150, carteTrios);
                    else if (rank == 6) {
                        if (rules != null && rules.isEightSquareShouldCancelAnnounces()) {
                            announcement = new Announcement(3, 0, carteTrios);
                        }
                    } else if (rank == 7) {
                        if (rules != null && rules.isSevenSquareShouldCancel()) {
                            announcement = new Announcement(3, 0, carteTrios);
                        }
                    }
                    else
                        announcement = new Announcement(3, 100, carteTrios);
                    if (announcement != null) {
                        result.add(announcement);
                    }
                }
            }

            // The loop reads four entries, so getColorIds must return at least four ids.
            int [] indexes = Color.getAllColors();
            for (int n = 0; n < 4; n++) {
                // buildSequences also receives the squares found so far.
                List<Announcement> possibleListOfSuit = buildSequences(copies, rules, indexes[n], result);
                result.addAll(possibleListOfSuit);
            }
        }
        return result;
    }

}
