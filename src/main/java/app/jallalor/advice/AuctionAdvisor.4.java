package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.Figure;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import java.util.ArrayList;
import java.util.List;

public abstract class AuctionAdvisor {

    /**
     * Cards of the trump seat are skipped. A figure of type 0 always counts. Types 1, 2 and 4
     * count only when their suit holds more than one card.
     */
    public static int countStrongCards2(int trump, List hand) {
        int count = 0;
        for (Card card : (List<Card>) hand) {
            int s = card.seat;
            Figure v = card.figure;
            if (s == trump) continue;
            if (v.getType() == 0) {
                ++count;
            }
            int sameSuitCount = countSuitCards(card.seat, hand);
            if ((v.getType() == 2 || v.getType() == 1 || v.getType() == 4) && sameSuitCount > 1) {
                ++count;
            }
        }
        return count;
    }

    public static int computeBid(Advice advice, Player player, boolean isWinning, boolean isLeading, Auction lastStdBid, Auction my3rdTurnBid, Auction teamWinningBid,
                                 Auction id, int winningValue, GameRules rules, int turnId, AIConfiguration configuration, int currentPtsValue, Auction myLastBid, Auction teamLastBid) {
        // Before turn 2 the team bid is returned unchanged.
        if (turnId < 2) {
            return teamWinningBid.getValue();
        }
        if (teamWinningBid.getValue() >= currentPtsValue && configuration.isShouldNotOverBetAtTheEnd()) {
            return teamWinningBid.getValue();
        }
        // Bids at or below -250 are passed through untouched.
        if (teamWinningBid.getValue() <= -250) {
            return teamWinningBid.getValue();
        }
        else if ((!configuration.isShouldOnlyAnnounceAsOnThirdTurn() || configuration.isMasterTrumpBetConfiguration())
                && !configuration.isAllowToBet90OrMoreWithout34() && !configuration.allowToOverTakeOn80WithAsThird() || configuration.isOddAndPairBetConfiguration()) {
            if (teamWinningBid.getColor() == 4) {
                return teamWinningBid.getValue();
            }
            if (teamWinningBid.getColor() == 5) {
                // Every playable trick beyond the other top cards adds 10 to the bid, and the
                // total never exceeds 140.
                return Math.min(140, (countPlayableTricks(player.hand, -1, 0, false, 5, false) - countOtherTopCards(-1, player.hand)) * 10 + teamWinningBid.getValue());
            }
            else if (teamWinningBid.getValue() >= 150) {
                return 0;
            }
            else {
                int bonusForMasterSecure = 0;
                if (my3rdTurnBid != null && my3rdTurnBid.getValue() >= 100 && id == null) {
                    // Integer division of the gap in tens. For example, 120 over a third-turn bid
                    // of 100 gives 2, and 115 over 100 gives 1.
                    bonusForMasterSecure = (teamWinningBid.getValue() - my3rdTurnBid.getValue()) / 10;
                    // Here id is null and my3rdTurnBid is not, so the first test always holds and
                    // a bonus of exactly 1 is always dropped.
                    if (id != my3rdTurnBid && bonusForMasterSecure == 1) {
                        bonusForMasterSecure = 0;
                    }
                }

                ArrayList hand = player.hand;
                int advcolor = teamWinningBid.getColor();
                int sTop_advcolor = countOtherTopCards(advcolor, hand);
                int sTrump = countSuitCards(advcolor, hand);
                int answer;

                // A winning bid of 130 or more, with figure 3 as the only trump card held, yields
                // 0.
                if (winningValue == teamWinningBid.getValue() && winningValue >= 130 && player.hand.contains(CardPackage.findCard(3, advcolor)) && sTrump == 1) {
                    return 0;
                }
                else if (winningValue == teamWinningBid.getValue() && configuration.isSecureFull() && (androidx.privacysandbox.ads.adservices.java.internal.a_2.z(teamWinningBid, 3, hand) || androidx.privacysandbox.ads.adservices.java.internal.a_2.z(teamWinningBid, 5, hand)) && sTrump == 1) {
                    int secureValue = 2;
                    if (sTop_advcolor == 1) {
                        ArrayList coveredColor = new ArrayList(4);
                        coveredColor.add(advcolor);
                        int[] colors = Color.getAllColors();
                        int count = 0;
                        for (int i = 0; i < 4; ++i) {
                            int color = colors[i];
                            if (coveredColor.contains(color)) continue;
                            int sCount = countSuitCards(color, hand);
                            // One other suit with figure 0 and at least three cards is enough to
                            // give up on the bid.
                            if (hand.contains(CardPackage.findCard(0, color)) && sCount >= 3) {
                                ++count;
                            }
                        }
                        if (count > 0) {
                            return 0;
                        }
                    }
                    answer = estimateTrickCount(hand, advcolor, bonusForMasterSecure, configuration.isDirectCall(), secureValue, false);
                }
                else {
                    answer = estimateTrickCount(hand, advcolor, bonusForMasterSecure, configuration.isDirectCall(), 5, false);
                }

                if (configuration.isOddAndPairBetConfiguration()) {
                    int othervalue = -1;
                    int lastAdv = lastStdBid.getValue();
                    // This is the parity of the tens digit: 130 gives 13 % 2 = 1, so the bid
                    // counts as pair, and 140 gives 0.
                    int pairLastAdv = lastAdv / 10 % 2;
                    boolean isBetOnPair = pairLastAdv == 1;

                    int maxBid;
                    // The cap is 140 when neither leading nor winning, and 150 otherwise.
                    if (!isLeading && !isWinning) {
                        maxBid = 140;
                    }
                    else {
                        maxBid = 150;
                    }
                    int sTopEnnemy = countEnemyTopCards(advcolor, hand);
                    if (!isBetOnPair) {
                        if (teamWinningBid.getValue() == 130) {
                            othervalue = 2;
                        }
                        else if (teamWinningBid.getValue() == 140) {
                            othervalue = 1;
                        }
                        if (teamWinningBid.getValue() <= 120 || !hand.contains(CardPackage.findCard(5, advcolor)) || sTrump != 1) {
                            // With othervalue left at -1, as when the bid is 120 or less, this
                            // holds for any non-negative sTopEnnemy. At 130 with one enemy top
                            // card it is 1, so the bid rises to 140.
                            if (othervalue - sTopEnnemy <= 1) {
                                advice.addAdvice("advice_auction_op_compute_masters_one");
                                return Math.min(maxBid, teamWinningBid.getValue() + sTopEnnemy * 10);
                            }
                        }
                    }
                    return 0;
                }
                else {
                    if (answer == sTop_advcolor && sTop_advcolor + bonusForMasterSecure == 3) {
                        answer += countPartnerCandidates(advcolor, hand);
                    }

                    // Earlier advice is discarded so that only this branch's message remains. The
                    // odd-and-pair path above adds its message without clearing.
                    advice.getAdviceList().clear();

                    int maxBid;
                    // The cap is lower only when neither winning nor leading and holding fewer
                    // than two top cards.
                    if (!isWinning && !isLeading && sTop_advcolor < 2) {
                        maxBid = 130;
                    }
                    else {
                        maxBid = 150;
                    }

                    // Each card of answer beyond the top cards adds 10. For example, a bid of 100
                    // with answer 4 and two top cards gives 120, capped at maxBid.
                    int result = Math.min(maxBid, teamWinningBid.getValue() + (answer - sTop_advcolor) * 10);
                    // The +20 comes after the cap, so the result can reach 170.
                    if (winningValue > teamWinningBid.getValue() && isJallalorHeld(hand, teamWinningBid.getColor(), rules)) {
                        result += 20;
                    }

                    // The check runs only for a winning bid above 120 with no cards in the trump
                    // suit and a single top card. Any qualifying suit cancels the bid with 0.
                    if (result > 120 && sTrump == 0 && isWinning && sTop_advcolor == 1) {
                        ArrayList possibleTeamColor = new ArrayList();
                        int length = hand.size();
                        for (int i = 0; i < length; ++i) {
                            Card card = (Card) hand.get(i);
                            if (card.seat == advcolor || card.figure.getType() != 0) continue;
                            possibleTeamColor.add(card.seat);
                        }
                        length = possibleTeamColor.size();
                        for (int i = 0; i < length; ++i) {
                            int color = (Integer) possibleTeamColor.get(i);
                            // The last three && terms form one exception. A suit that matches my
                            // last bid is still skipped when the teammate's last bid had the same
                            // colour and mine was worth under 100 points.
                            if (countSuitCards(color, hand) < 3 || myLastBid == null || myLastBid.getColor() != color || teamLastBid != null && myLastBid.getColor() == teamLastBid.getColor() && myLastBid.getPointValue(true) < 100)
                                continue;
                            return 0;
                        }
                    }

                    advice.addAdvice("advice_auction_390_upragde_masters");
                    return result;
                }
            }
        }
        else {
            return teamWinningBid.getValue();
        }
    }

    /**
     * This counts type-3 cards outside the given seat.
     */
    public static int countTrumpsExcept(int trump, List list) {
        int count = 0;
        for (Card c : (List<Card>) list) {
            if (c.figure.getType() != 3 || c.seat == trump) continue;
            ++count;
        }
        return count;
    }

    public static AdvicedAuction adviseAuction(Player player, int value, int extValue, boolean myFirstBidAuction, Auction myBestAdv, Auction bestOpAdv, int advcolor,
                                               ArrayList announcedCards, boolean isPasscoeur, int teamId, ArrayList currentTrick,
                                               GameRules rules, AIConfiguration configuration, boolean hasOpAdvPassedOnce, int nbPlayedRound) {
        // An empty hand always returns null. A null result from this method means no advice.
        if (!player.hand.isEmpty()) {
            ArrayList hand = player.hand;
            if (advcolor == 4) {
                int sTrumpCount = countMarkedCards(hand);
                // The ceiling is the absolute best bid plus 15, never above 150.
                int maxAdviceOnJ = Math.min(Math.abs(myBestAdv.getValue()) + 15, 150);
                if (sTrumpCount != 0) {
                    // This adds 5 per marked card. For example, 3 cards at value 100 with a best
                    // bid of 110 give min(115, 125) = 115.
                    return new AdvicedAuction("advice_steph_auction_upgrade_teammate_with_alltrumps_jack", advcolor, Math.min(sTrumpCount * 5 + value, maxAdviceOnJ));
                }
            }
            else {
                int sColorCount = countColorCards(advcolor, hand);
                int sTop_advcolor = countOtherLeaders(advcolor, hand);
                int sPaired_advcolor = countPairedSuitsOther(advcolor, hand);
                int upValueOnTop = getBestAnnouncementValue(advcolor, currentTrick, false);
                int currentPtsValue = getBestAnnouncementValue(advcolor, currentTrick, true);
                int opTeamPtsValue = 0;
                int teamPtsValue = 0;
                // On the first bid both point values stay 0.
                if (!myFirstBidAuction) {
                    opTeamPtsValue = Math.abs(value);
                    teamPtsValue = Math.abs(myBestAdv.getValue());
                }
                if (!hasOpAdvPassedOnce) {
                    if (!isPasscoeur) {
                        int teamMatesAdv = 0;
                        if (hand.contains(CardPackage.findCard(3, advcolor)) && hand.contains(CardPackage.findCard(5, advcolor))) {
                            // For example, myBest 100, upValueOnTop 20 and a top card give a
                            // ceiling of 155. At value 120 the advice is then min(135, 155) = 135.
                            teamMatesAdv = myBestAdv.getValue() + 25 + upValueOnTop;
                            if (sTop_advcolor > 0) {
                                teamMatesAdv += 10;
                            }
                            if (value < teamMatesAdv) {
                                return new AdvicedAuction("advice_steph_auction_upgrade_teammate_with_jack_nine", advcolor, Math.min(value + 15, teamMatesAdv));
                            }
                        }
                        else if (hand.contains(CardPackage.findCard(3, advcolor))) {
                            if (sColorCount > 1) {
                                teamMatesAdv = myBestAdv.getValue() + 15 + upValueOnTop;
                                if (sTop_advcolor > 0) {
                                    teamMatesAdv += 10;
                                }
                            } else {
                                teamMatesAdv = myBestAdv.getValue() + 5;
                            }
                            if (value < teamMatesAdv) {
                                return new AdvicedAuction("advice_steph_auction_upgrade_teammate_with_jack", advcolor, Math.min(value + 10, teamMatesAdv));
                            }
                        }
                        else if (hand.contains(CardPackage.findCard(5, advcolor))) {
                            if (sColorCount > 1) {
                                teamMatesAdv = myBestAdv.getValue() + 5 + upValueOnTop;
                                if (sTop_advcolor > 0) {
                                    teamMatesAdv = myFirstBidAuction ? teamMatesAdv + 10 : teamMatesAdv + 15;
                                }
                                // Zeroing the ceiling blocks the raise below for any non-negative
                                // value.
                                if (bestOpAdv == null && myFirstBidAuction && nbPlayedRound > 1 && teamId < myBestAdv.getValue()) {
                                    teamMatesAdv = 0;
                                }
                                if (value < teamMatesAdv) {
                                    return new AdvicedAuction("advice_steph_auction_upgrade_teammate_with_nine", advcolor, Math.min(value + 5, teamMatesAdv));
                                }
                            }
                        }
                    }
                    // By precedence, the first group holds if nothing is announced yet, or if
                    // (teamId >= 95 or card 3 of the trump is held) and fewer cards are announced
                    // than both sTop_advcolor and 3. It must also be the first bid or a value
                    // under 110.
                    if ((announcedCards.isEmpty() || (teamId >= 95 || hand.contains(CardPackage.findCard(3, advcolor))) && announcedCards.size() < sTop_advcolor && announcedCards.size() < 3) && (myFirstBidAuction || value < 110)) {
                        if (configuration.isStephanoiseCoincheAnnounceTwoAcesWithNoTrump() && sTop_advcolor > 1) {
                            // This returns no advice rather than falling through to the other
                            // announcements.
                            if (bestOpAdv != null && bestOpAdv.getColor() == 5) {
                                return null;
                            }
                            return new AdvicedAuction("advice_steph_auction_annouce_no_trump", 5, value + 5);
                        } else if (sTop_advcolor == 3 && hand.contains(CardPackage.findCard(0, advcolor)) && rules.isAnnouncementCountToPass()) {
                            return new AdvicedAuction("advice_steph_auction_annouce_all_aces", extValue, value + 20);
                        } else if (sTop_advcolor > 1 && teamId >= 85 || sPaired_advcolor >= 1 && sColorCount > 1 && !myFirstBidAuction && teamId >= 85 || sColorCount >= 3 || teamId >= 95 || hand.contains(CardPackage.findCard(3, advcolor))) {
                            ArrayList possibleTeamColor = Color.asList();
                            possibleTeamColor.removeAll(announcedCards);
                            if (sPaired_advcolor >= 1) {
                                for (Object possibility : possibleTeamColor) {
                                    int c_nb = (Integer) possibility;
                                    // Suits are tried in list order and the first one holding both
                                    // figure 0 and figure 4 wins.
                                    if (extValue == c_nb && (announcedCards.size() > 0 || sTop_advcolor < 2 && sPaired_advcolor < 1 && sColorCount < 2) || !hand.contains(CardPackage.findCard(0, c_nb)) || !hand.contains(CardPackage.findCard(4, c_nb)))
                                        continue;
                                    return new AdvicedAuction("advice_steph_auction_annouce_ace_and_ten", c_nb, value + 5);
                                }
                            } else {
                                // This gives no advice when a later bid already sits more than 20
                                // above my best with a weak trump holding.
                                if (!myFirstBidAuction && sColorCount < 4 && !hasUnbridgedJallalor(hand, advcolor, rules) && sTop_advcolor < 2 && upValueOnTop < 30 && value - myBestAdv.getValue() > 20) {
                                    return null;
                                }
                                int onTop = -1;
                                for (Object possibility : possibleTeamColor) {
                                    int c_nb = (Integer) possibility;
                                    if (c_nb == advcolor || extValue == c_nb && (announcedCards.size() > 0 || sTop_advcolor < 2 && sPaired_advcolor < 1 && sColorCount < 2) || !hand.contains(CardPackage.findCard(0, c_nb)))
                                        continue;
                                    int aceOnHandC = countColorCards(c_nb, hand);
                                    // Only the first qualifying suit is kept; later matches are
                                    // ignored.
                                    if (onTop != -1)
                                        continue;
                                    onTop = c_nb;
                                }
                                if (onTop != -1) {
                                    return new AdvicedAuction("advice_steph_auction_annouce_best_ace", onTop, value + 5);
                                }
                            }
                        }
                    }
                }
                // This is the fallback for later bids. For example, a best bid of 100 with
                // upValueOnTop 20 gives 110.
                if (!myFirstBidAuction && upValueOnTop > 10) {
                    return new AdvicedAuction("advice_steph_auction_annoucements_points", advcolor, myBestAdv.getValue() - 10 + upValueOnTop);
                }
            }
        }
        return null;
    }

    /**
     * This counts type-3 cards whose seat is not -1.
     */
    public static int countTrumps(ArrayList hand) {
        int count = 0;
        int length = hand.size();
        for (int i = 0; i < length; ++i) {
            Card card = (Card) hand.get(i);
            if (card.figure.getType() != 3 || card.seat == -1)
                continue;
            ++count;
        }
        return count;
    }
}
