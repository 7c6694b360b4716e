package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Figure;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Conseiller d'enchères. Calcule l'avis sur une enchère donnée.
 */
public abstract class AuctionAdvisor {

	/**
	 * Returns a bid value or a code. Values of -250 and below pass through unchanged, and 0, -1
	 * and 160 are returned on the early paths. When no branch below applies, the first announced
	 * value is echoed back.
	 */
	public static int chooseBid(Advice advice, Player me, boolean hasSupport, boolean opponentHasPassed,
			boolean teamHasAnnounced, Auction lastAuction, Auction teamAuction, Auction firstAnnouncedAuction,
			Auction dealerAuction, int currentHighestAuctionValue, ArrayList players, GameRules gameRules,
			int playerCount, AIConfiguration aiAdvisor, int hashCode, int maxPoint) {
		// Default target kept for the bridged-jallalor paths, which return 160 instead of -250 or
		// -270.
		int targetPoint = 160;
		// With fewer than two players there is nothing to weigh, so the announced value is echoed.
		if (playerCount < 2) {
			return firstAnnouncedAuction.getValue();
		}

		if (firstAnnouncedAuction.getValue() >= maxPoint && aiAdvisor.isShouldNotOverBetAtTheEnd())
			return firstAnnouncedAuction.getValue();

		// Prendre pour contrer / surcontrer
		if (firstAnnouncedAuction.getValue() <= -250)
			return firstAnnouncedAuction.getValue();

		// Défense
		if (firstAnnouncedAuction.getColor() == 5) {
			ArrayList localHand = me.hand;
			int maxMasterTrumpCount = countPlayableTricks(localHand, 5, 2, false, 5, false);
			int countOtherTopCards = countOtherTopCards(5, localHand);
			int trumpCount = countMissingSuits(5, localHand);
			// Headroom between the announced bid and the last bid. A differently colored dealer
			// bid removes its own gap from it.
			int scoreCap = firstAnnouncedAuction.getValue() - lastAuction.getValue();
			countPartnerCandidates(5, localHand);
			if (dealerAuction != null && dealerAuction.getColor() != firstAnnouncedAuction.getColor()) {
				scoreCap -= (dealerAuction.getValue() - lastAuction.getValue());
			}

			// Tricks by cap
			int goodRoundCount = 4 - countOtherTopCards;
			// Example: with 1 other top card, goodRoundCount is 3. With a scoreCap of 20,
			// ennemyRoundToKeep is min(3, 2) = 2.
			int ennemyRoundToKeep = Math.min(goodRoundCount, scoreCap / 10);
			int realMaxMasterCount = 8 - maxMasterTrumpCount;

			int minScoreToHandleLoosing = goodRoundCount * 10;
			if (scoreCap > minScoreToHandleLoosing && realMaxMasterCount > 0) {
				// Each full 10 above goodRoundCount * 10 lowers the master count by one. For
				// example, scoreCap 50 with goodRoundCount 3 lowers it by 2.
				realMaxMasterCount -= (scoreCap - minScoreToHandleLoosing) / 10;
			}

			if (realMaxMasterCount == 2 && ennemyRoundToKeep >= 2) {
				if (gameRules.isBridgedJallalor()) {
					return 160;
				} else {
					return -250;
				}
			} else if (realMaxMasterCount == 1) {
				// trumpCount holds the missing-suit count for color 5, not a trump count.
				if (trumpCount + countOtherTopCards < 4
						&& ((countOtherTopCards == 3 && ennemyRoundToKeep == 1) || ennemyRoundToKeep >= 2)) {
					if (gameRules.isBridgedJallalor()) {
						return 160;
					} else {
						return -250;
					}
				}
			}

			return -1;
		}

		// Colors 4 and above, other than 5, are answered by echoing the announced value.
		if (firstAnnouncedAuction.getColor() >= 4) {
			return firstAnnouncedAuction.getValue();
		}

		// Only this path clears the advice list. The earlier returns leave whatever advice was
		// already there.
		advice.getAdviceList().clear();

		ArrayList hand = me.hand;
		int dealerValue = firstAnnouncedAuction.getValue();
		int dealerColor = firstAnnouncedAuction.getColor();

		// Retrieve basic information
		int countOtherTopCards = countOtherTopCards(dealerColor, hand);
		int countTrumpCards = countSuitCards(dealerColor, hand);
		int countGoodCards = countPlayableCards(dealerColor, hand, false);
		int missingSuitsCount = countMissingSuits(dealerColor, hand);
		int missingAceCount = 0;
		Iterator iterator = hand.iterator();
		while (iterator.hasNext()) {
			Card card = (Card) iterator.next();
			int color = card.seat;
			Figure figure = card.figure;

			// Type-0 cards and cards of the dealer color are never counted.
			if (color == dealerColor || figure.getType() == 0) {
				continue;
			}
			// Counts a type-4 card of a side suit only when that suit has at least two cards and
			// its type-0 card is not in hand.
			if (figure.getType() == 4 && countSuitCards(color, hand) > 1
					&& !hand.contains(CardPackage.findCard(0, color))) {
				missingAceCount++;
			}
		}
		int countHeldSuits = countHeldSuits(hand);

		int countPlayableColorTricks = countPlayableTricks(hand, dealerColor, 0, false, 5, false);
		int lonelyFiguresCount = countLonelyFigures(dealerColor, hand);
		int partner = countPartnerCandidates(dealerColor, hand);

		boolean oddAndPairBets = aiAdvisor.isOddAndPairBetConfiguration();
		// This -270 starts the bid. It is what comes back when the capot branch near the bottom
		// holds jallalor, because that branch only assigns -250 when jallalor is missing.
		int finalTopBet = -270;

		// Capot when trumps and playable tricks cover the whole hand
		if (oddAndPairBets && !gameRules.isBridgedJallalor() && lastAuction.getValue() >= 130
				&& (!hand.contains(CardPackage.findCard(3, dealerColor))
						|| !hand.contains(CardPackage.findCard(5, dealerColor)))
				&& countTrumpCards + countPlayableColorTricks == 8) {
			advice.addAdvice("advice_auction_350_bis_upgrade_second_capot");
			if (isJallalorHeld(hand, dealerColor, gameRules)) {
				return -270;
			} else {
				return -250;
			}
		}

		int scoreForPossibleAnnounce = 0;
		if (canPassAnnouncement(gameRules, dealerColor)) {
			scoreForPossibleAnnounce = computeAnnouncementScore(dealerColor, gameRules, players, true);
		}

		// The bid is computed only below 100, with 5 or more trumps, or with the type-3 trump.
		// Otherwise the dealer value is returned.
		if (lastAuction.getValue() < 100 || countTrumpCards >= 5 || hand.contains(CardPackage.findCard(3, dealerColor))) {
			// Check if there is lower bets
			int scoreCap = firstAnnouncedAuction.getValue() - lastAuction.getValue();
			if (dealerAuction != null && dealerAuction.getColor() != firstAnnouncedAuction.getColor()) {
				scoreCap -= (dealerAuction.getValue() - lastAuction.getValue());
			}

			if (scoreCap > 10 && aiAdvisor.isOddAndPairBetConfiguration()) {
				// No more check about other bets
				scoreCap = firstAnnouncedAuction.getValue() - lastAuction.getValue();
			}

			// A headroom above 40 skips all computation and returns the dealer value.
			if (scoreCap <= 40) {
				int topBet = lastAuction.getValue();

				if (teamAuction != null) {
					advice.addAdvice("advice_auction_350_upgrade_ace");

					int diff = lastAuction.getValue() - teamAuction.getValue();
					if (aiAdvisor.isOddAndPairBetConfiguration() && diff > 10) {
						topBet = lastAuction.getValue();
					} else if (dealerAuction == lastAuction || firstAnnouncedAuction.getValue() < 120
							|| scoreCap > 10) {
						// Example: last 100 and team 90 give a diff of 10, so topBet is 80.
						topBet = diff + 70;
					}
				} else if (aiAdvisor.isAcesBetConfiguration() && topBet > 80 && topBet < 120) {
					topBet -= 10;
				}

				if (aiAdvisor.isOddAndPairBetConfiguration() && topBet == 80 && lastAuction.getValue() >= 110
						&& hand.contains(CardPackage.findCard(3, dealerColor)) && hand.contains(CardPackage.findCard(5, dealerColor))) {
					topBet = lastAuction.getValue();
				}
				// Forcing scoreCap to 10 makes every later trick count derived from it drop to 0.
				if (scoreCap > 30 && canPassAnnouncement(gameRules, dealerColor)) {
					scoreCap = 10;
				}

				// Set when neither of the two strongest trumps is in hand
				boolean NineOrJack;
				if (!hand.contains(CardPackage.findCard(3, dealerColor)) && !hand.contains(CardPackage.findCard(5, dealerColor))) {
					// Without the type-3 and type-5 trumps, the dealer value is kept unless there
					// are exactly two other top cards and scoreCap is at least 30.
					if (countOtherTopCards != 2 || scoreCap < 30) {
						return dealerValue;
					}
					NineOrJack = true;
				} else {
					NineOrJack = false;
				}

				if (topBet == 80 && countTrumpCards > 4 && hand.contains(CardPackage.findCard(0, dealerColor))
						&& (dealerAuction == lastAuction || dealerAuction == null)
						&& (countTrumpCards + countOtherTopCards) >= 8 - (scoreCap - 10) / 10
						&& countOtherTopCards > 1) {
					advice.addAdvice("advice_auction_350c_upgrade_full");
					if (isJallalorHeld(hand, dealerColor, gameRules)) {
						return -270;
					} else {
						return -250;
					}
				}

				int defaultBet;
				if (aiAdvisor.isAllowToBet90OrMoreWithout34() && topBet > 80 && scoreCap > 20
						&& countOtherTopCards > 0
						&& (!hand.contains(CardPackage.findCard(3, dealerColor)) || !hand.contains(CardPackage.findCard(5, dealerColor)))) {
					// Overtake / Skip
					if (isWithinDoubleScoreLimit(gameRules, maxPoint, dealerValue)) {
						return dealerValue;
					}
					defaultBet = dealerValue - 10;
					topBet = 80;
				} else {
					defaultBet = dealerValue;
				}

				if ((aiAdvisor.isShouldOnlyAnnounceAsOnThirdTurn() || aiAdvisor.allowToOverTakeOn80WithAsThird() && !hand.contains(CardPackage.findCard(0, dealerColor)))
						&& countTrumpCards < 4 && !aiAdvisor.isOddAndPairBetConfiguration() && !aiAdvisor.isAllowToBet90OrMoreWithout34() && topBet == 80) {
					advice.addAdvice("advice_auction_350b_upgrade_limited");
					// Example: 2 top cards on a dealer value of 90 give 110. A gap above 10 lowers
					// that to 100.
					int limitedBet = countOtherTopCards * 10 + dealerValue;
					if (firstAnnouncedAuction.getValue() - lastAuction.getValue() > 10) {
						limitedBet -= 10;
					}
					// && binds tighter than ||. Either of the two conditions alone takes 10 off
					// limitedBet.
					finalTopBet = countOtherTopCards == 1 && currentHighestAuctionValue == firstAnnouncedAuction.getValue()
							&& !aiAdvisor.isOffensiveMode() && currentHighestAuctionValue >= 100
							&& countSuitPoints(firstAnnouncedAuction.getColor(), hand, false) < 19
							|| limitedBet - firstAnnouncedAuction.getValue() > 10 && limitedBet > 100
							&& !isJallalorHeld(hand, firstAnnouncedAuction.getColor(), gameRules) && countTrumpCards < 4
							&& !aiAdvisor.isShouldAnnounceStrictly() ? limitedBet - 10 : limitedBet;
				} else {
					if (
						topBet == 80
						&& (lastAuction.getValue() <= 100 || aiAdvisor.isOddAndPairBetConfiguration())
						&& (countTrumpCards >= 4
								|| (countTrumpCards == 3
								&& hand.contains(CardPackage.findCard(3, dealerColor))
								&& !aiAdvisor.isShouldAnnounceLonely9())
								|| hand.contains(CardPackage.findCard(0, dealerColor))
								|| aiAdvisor.isOddAndPairBetConfiguration()
								)
						&& (!hand.contains(CardPackage.findCard(3, dealerColor))
								|| !hand.contains(CardPackage.findCard(5, dealerColor)))) {

						if (NineOrJack) {
							// Lacking both strong trumps costs one trick of headroom.
							scoreCap = scoreCap - 10;
						}

						// On calcule le nombre de tricks de commandements et maitrises
						int myGoodTrickCount = (scoreCap - 10) / 10;
						// true ^ isSecureFull() is simply !isSecureFull().
						int missingGoodTrickCount = 8 - countTrumpCards - estimateTrickCount(hand, dealerColor, myGoodTrickCount, false, 5, true ^ aiAdvisor.isSecureFull());
						int trickTotal = myGoodTrickCount + countOtherTopCards;
						// Only the value 3 is ever tested.
						int isAlmostAlone = trickTotal > 3 ? 3 : 1;

						if (aiAdvisor.isOddAndPairBetConfiguration()) {

							// Zeroing the count here changes only what computeBidValue receives,
							// since this branch returns below.
							if (trickTotal >= 3)
								lonelyFiguresCount = 0;
							boolean confidence7Or8 = true;
							if (countTrumpCards >= 3 && hand.contains(CardPackage.findCard(3, dealerColor))
									&& (hand.contains(CardPackage.findCard(0, dealerColor)) || hand.contains(CardPackage.findCard(4, dealerColor)))
									&& (scoreHandExcluding(dealerColor, hand) >= 40)) {
								confidence7Or8 = false;
							} else if (countTrumpCards >= 4 && hand.contains(CardPackage.findCard(3, dealerColor))
									&& (hand.contains(CardPackage.findCard(0, dealerColor)) || hand.contains(CardPackage.findCard(4, dealerColor)))
									&& (scoreHandExcluding(dealerColor, hand) >= 30)) {
								confidence7Or8 = false;
							} else if (countTrumpCards >= 5
									&& hand.contains(CardPackage.findCard(3, dealerColor))
									&& (scoreHandExcluding(dealerColor, hand) >= 20)) {
								confidence7Or8 = false;
							}
							if (isAlmostAlone == 3) {
								confidence7Or8 = false;
							}

							boolean lonelyNine = countTrumpCards == 4 && !hand.contains(CardPackage.findCard(0, dealerColor))
									&& aiAdvisor.isShouldAnnounceLonely9();
							// When either looser option is allowed, this is always true. Otherwise
							// it follows lonelyNine.
							boolean onePullThreeNotSure = !aiAdvisor.isAllowToBet90OrMoreWithout34()
									&& !aiAdvisor.allowToOverTakeOn80WithAsThird() ? lonelyNine : true;
							// Lowers the count by one only when it is exactly 2.
							int adjustedTrickCount = scoreCap >= 30 && countTrumpCards <= 3
									&& !hand.contains(CardPackage.findCard(0, dealerColor))
									&& aiAdvisor.allowToOverTakeOn80WithAsThird() && countOtherTopCards < 2
									&& myGoodTrickCount == 2 ? myGoodTrickCount - 1 : myGoodTrickCount;
							boolean isOffensive = isOffensiveBidding(aiAdvisor, gameRules, hashCode);
							boolean isDealedBySelf = firstAnnouncedAuction.getValue() == currentHighestAuctionValue;
							hand.contains(CardPackage.findCard(3, dealerColor));

							finalTopBet = computeBidValue(advice, topBet, isOffensive, isDealedBySelf, opponentHasPassed, countTrumpCards, countHeldSuits, countOtherTopCards, lonelyFiguresCount, isJallalorHeld(hand, dealerColor, gameRules) && gameRules.isPassWithJallalor(), teamHasAnnounced, true,
									adjustedTrickCount, missingGoodTrickCount, missingAceCount, confidence7Or8, onePullThreeNotSure);
							// Under bridged rules, a negative code becomes a plain 160.
							if (finalTopBet < 0 && gameRules.isBridgedJallalor()) {
								return 160;
							}

							if (countTrumpCards < 4 && scoreCap == 10 && dealerAuction != lastAuction) {
								if (finalTopBet > 110) {
									finalTopBet = finalTopBet - 10;
								}
							}

							// Example: last 90 with an announcement score of 50 returns 140.
							if (finalTopBet == 0 && scoreForPossibleAnnounce >= 50 && lastAuction.getValue() < 100) {
								return (lastAuction.getValue() + scoreForPossibleAnnounce);
							}
							return finalTopBet;
						}

						if (myGoodTrickCount <= 0 && countOtherTopCards + missingSuitsCount != 3) {
							// We are not sure
							if (missingGoodTrickCount <= 2 && isJallalorHeld(hand, dealerColor, gameRules)) {
								if (currentHighestAuctionValue == firstAnnouncedAuction.getValue() && aiAdvisor.isShouldOnlyAnnounceAsOnThirdTurn() && countOtherTopCards <= 0) {
									finalTopBet = defaultBet;
								} else {
									advice.addAdvice("advice_auction_353_two_false");
									if (trickTotal >= 3) {
										finalTopBet = 120;
									} else {
										// Example: an announced 90 gives 110. 100 and above give
										// 120.
										finalTopBet = Math.min(120, firstAnnouncedAuction.getValue() + 20);
									}
								}
							} else if (currentHighestAuctionValue == firstAnnouncedAuction.getValue() && currentHighestAuctionValue < 100 && countOtherTopCards > 0) {
								advice.addAdvice("advice_auction_353b_announce_aces");

								finalTopBet = countOtherTopCards * 10 + firstAnnouncedAuction.getValue();
							} else {
								finalTopBet = defaultBet;
							}
						} else {
							if (myGoodTrickCount >= missingGoodTrickCount) {

								if (countTrumpCards >= 4 && !aiAdvisor.isAllowToBet90OrMoreWithout34()) {
									// Recomputed with the secure-full option before the capot test
									// below.
									countGoodCards = countPlayableCards(dealerColor, hand, !aiAdvisor.isSecureFull());
								}
								if ((!aiAdvisor.isShouldAnnounceLonely9()
										|| hand.contains(CardPackage.findCard(0, dealerColor))
										|| hand.contains(CardPackage.findCard(5, dealerColor))
										|| hand.contains(CardPackage.findCard(4, dealerColor)) && countTrumpCards >= 5)
										&& !gameRules.isBridgedJallalor()
										&& (hand.contains(CardPackage.findCard(5, dealerColor))
												|| hand.contains(CardPackage.findCard(3, dealerColor))
												|| countOtherTopCards >= 2 && scoreCap >= 30 && aiAdvisor.isOffensiveMode())
										&& (dealerAuction == lastAuction || scoreCap > 10 || aiAdvisor.isOffensiveMode())
										&& (countGoodCards == 3
												|| !hand.contains(CardPackage.findCard(5, dealerColor)) && !aiAdvisor.isShouldAnnounceLonely9() && myGoodTrickCount > 0
												|| countGoodCards == 2 && myGoodTrickCount >= 2 || trickTotal >= 3 || missingGoodTrickCount == 0)) {
									if (!gameRules.isBridgedJallalor()) {
										// With jallalor held, finalTopBet is left at its starting
										// -270.
										advice.addAdvice("advice_auction_350_upgrade_second_capot");
										if (!isJallalorHeld(hand, dealerColor, gameRules)) {
											finalTopBet = -250;
										}
									} else {
										finalTopBet = defaultBet;
									}
								} else {
									advice.addAdvice("advice_auction_351_notsure");
									if (!isWithinDoubleScoreLimit(gameRules, maxPoint, firstAnnouncedAuction.getValue())) {
										if (aiAdvisor.isShouldOnlyAnnounceAsOnThirdTurn()) {
											finalTopBet = Math.min(140, countOtherTopCards * 10 + firstAnnouncedAuction.getValue());
										} else {
											finalTopBet = 140;
										}
									} else {
										finalTopBet = 120;
									}
								}
							} else {

								int missingGoodTricks = missingGoodTrickCount - myGoodTrickCount;

								if (missingGoodTricks == 1) {
									advice.addAdvice("advice_auction_352_one_false");

									if (myGoodTrickCount == 0 && countOtherTopCards < 3) {
										// Example: a current high of 100 gives 120. It never
										// exceeds 130.
										finalTopBet = Math.min(130, currentHighestAuctionValue + 20);
									} else
										finalTopBet = 130;

									if (topBet == 80 && countTrumpCards <= 4) {
										int potentialScoreWithPartner = countOtherTopCards * 10 + firstAnnouncedAuction.getValue();
										// Example: 2 top cards over 90 give 110. With trickTotal
										// of 3 or more and 1 partner candidate, this becomes 120,
										// still capped at 130.
										finalTopBet = Math.min(130, trickTotal >= 3 ? potentialScoreWithPartner + partner * 10 : potentialScoreWithPartner);
									}

									// Inside the double-score limit, this overrides every value
									// set above with 120.
									if (isWithinDoubleScoreLimit(gameRules, maxPoint, firstAnnouncedAuction.getValue()))
										finalTopBet = 120;

								} else if (missingGoodTricks == 2
										&& !isWithinDoubleScoreLimit(gameRules, maxPoint, firstAnnouncedAuction.getValue())) {
									if (topBet == 80 && countOtherTopCards == 0 && myGoodTrickCount < 3) {
										return -1;
									}
									if (countTrumpCards == 3 && scoreCap == 10 && !hand.contains(CardPackage.findCard(0, dealerColor))) {
										advice.addAdvice("advice_auction_353_two_false");
										finalTopBet = 110;
									} else if (currentHighestAuctionValue == firstAnnouncedAuction.getValue()
											&& aiAdvisor.isShouldOnlyAnnounceAsOnThirdTurn() && countOtherTopCards <= 0) {
										finalTopBet = defaultBet;
									} else {
										advice.addAdvice("advice_auction_353_two_false");
										// The partner bonus applies only when announcing is not
										// restricted to the third turn. The result never exceeds
										// 120.
										finalTopBet = Math.min(120, countOtherTopCards * 10 + firstAnnouncedAuction.getValue()
												+ (!aiAdvisor.isShouldOnlyAnnounceAsOnThirdTurn() ? partner * 10 : 0));
										if (lonelyFiguresCount > 0 && 120 - firstAnnouncedAuction.getValue() > 10) {
											finalTopBet -= 10;
										}
									}
								} else if (countOtherTopCards > 1
										&& !isWithinDoubleScoreLimit(gameRules, maxPoint, firstAnnouncedAuction.getValue())) {
									advice.addAdvice("advice_auction_354_look_for_ten");
									finalTopBet = firstAnnouncedAuction.getValue() + 10;
								} else {
									finalTopBet = defaultBet;
								}
							}
						}

						// Announce the top cards when the highest bid is above the current one
						if (firstAnnouncedAuction.getValue() < currentHighestAuctionValue && countOtherTopCards > 0 && finalTopBet <= currentHighestAuctionValue) {
							finalTopBet = countOtherTopCards * 10 + firstAnnouncedAuction.getValue();
							if (finalTopBet <= currentHighestAuctionValue) {
								advice.addAdvice("advice_auction_353c_announce_aces");
								finalTopBet = Math.min(currentHighestAuctionValue + 10, partner * 10 + finalTopBet);
							}
						}

						// These returns skip the jallalor bump and the final cap below. The value
						// comes straight from finalTopBet or the tricks estimate.
						if (trickTotal < 3) {
							if ((missingGoodTrickCount - myGoodTrickCount > 0 || countHeldSuits - 1 > countOtherTopCards) && myGoodTrickCount > 0) {
								// When scoring counts only bet or only actual points, the current
								// value is compared to maxPoint. Otherwise it is doubled first;
								// for example, 90 against a maxPoint of 160 gives 180, which
								// returns 0.
								if (aiAdvisor.isShouldNotOverBetAtTheEnd() && firstAnnouncedAuction.getValue() == currentHighestAuctionValue
										&& ((gameRules.isScoreOnlyBetPoints() || gameRules.isScoreOnlyActualPoints()) && currentHighestAuctionValue >= maxPoint
										|| (!gameRules.isScoreOnlyBetPoints() && !gameRules.isScoreOnlyActualPoints()) && 2 * currentHighestAuctionValue >= maxPoint)) {
									return 0;
								} else {
									int myTricksValue = countOtherTopCards * 10 + firstAnnouncedAuction.getValue();
									return Math.min(finalTopBet, myTricksValue);
								}
							}
						}

					} else if (topBet >= 90
							&& (countTrumpCards >= 4 || hand.contains(CardPackage.findCard(0, dealerColor))
									|| aiAdvisor.isOddAndPairBetConfiguration() && isOffensiveBidding(aiAdvisor, gameRules, hashCode))
							&& hand.contains(CardPackage.findCard(3, dealerColor))
							&& (hand.contains(CardPackage.findCard(5, dealerColor)) || countTrumpCards == 7)) {
						// Jump for 90
						int myGoodTrickCount = scoreCap / 10;
						int masterTrickCount = estimateTrickCount(hand, dealerColor, myGoodTrickCount, true, 5, false);

						int missingGoodTrickCount = 8 - countTrumpCards - masterTrickCount;
						int goodTrickCount = countPartnerCandidates(dealerColor, hand);

						if (masterTrickCount == 0 && countOtherTopCards + myGoodTrickCount < 3
								&& ((missingGoodTrickCount - myGoodTrickCount > 0 || countHeldSuits < 2 && myGoodTrickCount < 2)
										&& !aiAdvisor.isOddAndPairBetConfiguration())) {
							return -1;
						}

						int trickTotal = myGoodTrickCount + countOtherTopCards;
						// Adds one missing trick of margin when nobody has passed or announced and
						// the gap is at most one.
						if (trickTotal < 3 && missingGoodTrickCount != 0 && missingGoodTrickCount - myGoodTrickCount <= 1
								&& !opponentHasPassed && !teamHasAnnounced) {
							missingGoodTrickCount++;
						}

						if (aiAdvisor.isOddAndPairBetConfiguration()) {
							if (lastAuction.getValue() == 90 && countTrumpCards < 3 && scoreCap == 10) {
								return 0;
							}

							if (!hand.contains(CardPackage.findCard(0, dealerColor)) && dealerAuction != null && dealerAuction.getColor() != firstAnnouncedAuction.getColor()) {
							}
							// True only when topBet is at most 110 and none of the three
							// strong-hand patterns holds.
							boolean safeTrump = topBet <= 110
									&& (countTrumpCards < 4 || !hand.contains(CardPackage.findCard(3, dealerColor))
											|| !hand.contains(CardPackage.findCard(0, dealerColor)) && !hand.contains(CardPackage.findCard(4, dealerColor))
											|| scoreHandExcluding(dealerColor, hand) < 40)
									&& (countTrumpCards < 6 || !hand.contains(CardPackage.findCard(3, dealerColor))
											|| scoreHandExcluding(dealerColor, hand) < 20)
									&& (countTrumpCards < 4 || !hand.contains(CardPackage.findCard(3, dealerColor))
											|| !hand.contains(CardPackage.findCard(0, dealerColor)) || myGoodTrickCount != 3);
							boolean isOffensive = isOffensiveBidding(aiAdvisor, gameRules, hashCode);
							boolean isDealedBySelf = firstAnnouncedAuction.getValue() == currentHighestAuctionValue;
							hand.contains(CardPackage.findCard(3, dealerColor));

							finalTopBet = computeBidValue(advice, topBet, isOffensive, isDealedBySelf, opponentHasPassed, countTrumpCards, countHeldSuits, countOtherTopCards, lonelyFiguresCount, isJallalorHeld(hand, dealerColor, gameRules) && gameRules.isPassWithJallalor(), teamHasAnnounced, topBet < 120, myGoodTrickCount, missingGoodTrickCount, missingAceCount,
									safeTrump, false);
							if (finalTopBet < 0 && gameRules.isBridgedJallalor())
								return 160;
							return finalTopBet;
						} else {
							if (hand.contains(CardPackage.findCard(0, dealerColor))
									|| hand.contains(CardPackage.findCard(4, dealerColor)) && countTrumpCards >= 4
									|| aiAdvisor.isMasterTrumpBetConfiguration() && countTrumpCards > 4 || countTrumpCards >= 6
									|| (countTrumpCards >= 5 && !aiAdvisor.isSecureFull())) {
								// alone cases => we bet
								if (myGoodTrickCount >= missingGoodTrickCount
										&& (hand.contains(CardPackage.findCard(0, dealerColor)) || countTrumpCards >= 6
												|| (countTrumpCards >= 5 && !aiAdvisor.isSecureFull())
												|| hand.contains(CardPackage.findCard(4, dealerColor)) && countTrumpCards >= 4 && !aiAdvisor.isSecureFull()
												|| hand.contains(CardPackage.findCard(4, dealerColor)) && countTrumpCards >= 5)) {
									if (countGoodCards == 3 || countGoodCards == 2 && myGoodTrickCount >= 2 || trickTotal >= 3) {
										int countHeldSuits1 = countHeldSuits(hand);

										// Two held suits with support or a team announcement and
										// no secure-full rule give the capot code.
										if (countHeldSuits1 == 2
												&& (!aiAdvisor.isSecureFull() && (hasSupport || teamHasAnnounced))) {
											if (!gameRules.isBridgedJallalor()) {
												if (!isJallalorHeld(hand, dealerColor, gameRules)) {
													targetPoint = -250;
												} else {
													targetPoint = -270;
												}
											}
										} else if (countHeldSuits1 == 2 && countOtherTopCards == 1
												|| countHeldSuits1 == 1 && countTrumpCards < 6 && !opponentHasPassed && !teamHasAnnounced
												|| countHeldSuits1 == 3 && countOtherTopCards == 2 && missingGoodTrickCount == 1) {
											advice.addAdvice("advice_auction_351_notsure");
											targetPoint = 140;
										} else {
											advice.addAdvice("advice_auction_350_upgrade_second_capot");
											if (!gameRules.isBridgedJallalor()) {
												if (!isJallalorHeld(hand, dealerColor, gameRules)) {
													targetPoint = -250;
												} else {
													targetPoint = -270;
												}
											}
										}
										finalTopBet = targetPoint;

									} else {
										advice.addAdvice("advice_auction_351_notsure");

										if (isWithinDoubleScoreLimit(gameRules, maxPoint, dealerValue)) {
											finalTopBet = 120;
										} else {
											finalTopBet = 140;
										}
									}
								} else if (myGoodTrickCount < 3 || goodTrickCount < missingGoodTrickCount - myGoodTrickCount) {
									if (missingGoodTrickCount - myGoodTrickCount == 1 && missingSuitsCount < myGoodTrickCount) {
										advice.addAdvice("advice_auction_352_one_false");

										if (isWithinDoubleScoreLimit(gameRules, maxPoint, dealerValue)) {
											finalTopBet = 120;
										} else {
											finalTopBet = 130;
										}

									} else if (missingGoodTrickCount - myGoodTrickCount == 2
											&& (!aiAdvisor.isShouldOnlyAnnounceAsOnThirdTurn() || partner > 0 || (topBet == 90 && countOtherTopCards > 0) || countTrumpCards > 3)
											&& missingSuitsCount < myGoodTrickCount) {
										if (!isWithinDoubleScoreLimit(gameRules, maxPoint, dealerValue)) {
											advice.addAdvice("advice_auction_353_two_false");
											finalTopBet = 120;
										} else {
											finalTopBet = defaultBet;
										}
									} else {
										finalTopBet = defaultBet;
									}
								} else {
									advice.addAdvice("advice_auction_350_upgrade_second_capot");
									if (!gameRules.isBridgedJallalor()) {
										if (isJallalorHeld(hand, dealerColor, gameRules))
											finalTopBet = -270;
										else
											finalTopBet = -250;
									} else {
										// targetPoint still holds its starting 160 here, so the
										// bridged rules return 160.
										finalTopBet = targetPoint;
									}
								}
							} else {
								if (hand.contains(CardPackage.findCard(4, dealerColor))
										&& !isWithinDoubleScoreLimit(gameRules, maxPoint, dealerValue)
										&& myGoodTrickCount >= missingGoodTrickCount) {
									advice.addAdvice("advice_auction_355_trump_not_sure");
									finalTopBet = 130;
								} else {
									finalTopBet = defaultBet;
								}
							}
						}
					} else {
						finalTopBet = defaultBet;
					}
				}

				// With jallalor, go just above the highest bid when it is close enough
				if (finalTopBet > -250 && currentHighestAuctionValue > firstAnnouncedAuction.getValue() && isJallalorHeld(hand, dealerColor, gameRules) && (currentHighestAuctionValue - firstAnnouncedAuction.getValue() <= 20)) {
					// Above 110 with no other top cards, jallalor alone cannot carry the raise.
					if (currentHighestAuctionValue > 110 && countOtherTopCards == 0) {
						return -1;
					}
					if (currentHighestAuctionValue > 130
							&& ((8 - countTrumpCards - estimateTrickCount(hand, dealerColor, hand.contains(CardPackage.findCard(3, dealerColor)) && hand.contains(CardPackage.findCard(5, dealerColor))
									|| scoreCap <= 0 ? scoreCap / 10 : (scoreCap - 10) / 10, false, 5, false)) > 2)) {
						return -1;
					}
					advice.addAdvice("advice_auction_356_jallalor");
					finalTopBet = Math.max(finalTopBet, currentHighestAuctionValue + 10);
				}
				// Caps a positive bid at 130, or at 150 when jallalor is held. Negative codes such
				// as -250 pass through, because min keeps the lower value.
				return Math.min((isJallalorHeld(hand, dealerColor, gameRules) ? 20 : 0) + 130, finalTopBet);
			}
		}
		return dealerValue;
	}

}
