package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.Figure;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds only static helpers; being abstract, it is never instantiated directly.
 */
public abstract class AuctionAdvisor {

	// Returns the hand points for the given trump when taking is advised, -1 otherwise.
	public static int evaluateTrumpBid(AIConfiguration aiConfig, GameRules rules, ArrayList<Card> hand, int trumpSuit, boolean isFirstTurn, boolean isPartnerFirst, int aggressiveness, int partnerScore, boolean force1Loop, int bidLevel) {
		int dealtCount = countSuitHolding(trumpSuit, hand);
		boolean hasJack = hand.contains(CardPackage.findCard(3, trumpSuit));
		boolean hasNine = hand.contains(CardPackage.findCard(5, trumpSuit));
		boolean hasAce = hand.contains(CardPackage.findCard(0, trumpSuit));
		boolean hasTen = hand.contains(CardPackage.findCard(4, trumpSuit));
		boolean hasKing = hand.contains(CardPackage.findCard(1, trumpSuit));
		boolean hasQueen = hand.contains(CardPackage.findCard(2, trumpSuit));

		int aceCount = countCardsOfFigure(hand, trumpSuit, 0, true);
		int tenCount = countCardsOfFigure(hand, trumpSuit, 4, false);
		int tenCountAll = countCardsOfFigure(hand, trumpSuit, 4, true);

		int[] colors = Color.getAllColors();
		int availableColorsCount = 0;
		// Assumes Color.getAllColors() yields at least four entries; only the first four are scanned.
		for (int index = 0; index < 4; index++) {
			if (countSuitHolding(colors[index], hand) > 0) availableColorsCount++;
		}

		// Below level 2 every call counts as a first turn, which unlocks the isFirstTurn branches
		// below.
		if (aiConfig.getAiLevel() < 2) {
			isFirstTurn = true;
		}

		// Entry gate: passes on a partner score above 55, AI level 1 or lower, or hasJack together
		// with a partner score above 40, hasNine, or four or more trumps and at least one ace.
		if (partnerScore > 55 || aiConfig.getAiLevel() <= 1
				|| hasJack && (partnerScore > 20 || hasJack) && (partnerScore > 40 || hasNine || dealtCount >= 4 && aceCount >= 1)) {
			if (hasJack && (dealtCount >= 3 || dealtCount == 2 && !hasTen && !hasAce) && aceCount >= 2 && aceCount + tenCount >= 3) {
				return computeHandPoints(hand, trumpSuit, rules);
			}
			if (hasJack && hasNine && aceCount >= 2) {
				return computeHandPoints(hand, trumpSuit, rules);
			}
			if (hasJack || dealtCount >= 5 || aceCount != 0 || aggressiveness >= 8 || isFirstTurn || isPartnerFirst
					|| !rules.isShouldForceThirdTurn() || partnerScore > 70) {
				// Within the gate, five or more cards of the trump suit are always enough.
				if (dealtCount >= 5) {
					return computeHandPoints(hand, trumpSuit, rules);
				}
				if (hasJack && hasNine && (aceCount + tenCount == 2 && (aggressiveness > 5 || partnerScore > 160 || dealtCount >= 3 && aceCount >= 1))) {
					return computeHandPoints(hand, trumpSuit, rules);
				}
				if ((aggressiveness >= 3 || hasJack && hasNine || dealtCount >= 4 || sumPoints(trumpSuit, hand) >= 27 || aceCount + tenCount >= 3)
						&& (aggressiveness >= 0 || hasJack && hasNine && dealtCount >= 3 && aceCount != 0)) {
					if (hasJack && hasNine && aceCount >= 1 && (isFirstTurn || isPartnerFirst)) {
						return computeHandPoints(hand, trumpSuit, rules);
					}
					if (hasJack && hasNine && dealtCount >= 3) {
						return computeHandPoints(hand, trumpSuit, rules);
					}
					if (hasJack && dealtCount >= 4) {
						return computeHandPoints(hand, trumpSuit, rules);
					}
					if (hasJack && dealtCount >= 3 && aceCount >= 1 && !force1Loop) {
						return computeHandPoints(hand, trumpSuit, rules);
					}
					if (hasNine && dealtCount >= 4 && aceCount >= 1) {
						return computeHandPoints(hand, trumpSuit, rules);
					}
					if (hasNine && dealtCount >= 4 && isJallalorAnnounceable(hand, trumpSuit, rules) && availableColorsCount <= 2 && !force1Loop) {
						return computeHandPoints(hand, trumpSuit, rules);
					}
					if (hasNine && !force1Loop && dealtCount >= 4 && tenCount >= 1
							&& (isJallalorAnnounceable(hand, trumpSuit, rules) && !isPartnerFirst || hasAce || hasTen)) {
						return computeHandPoints(hand, trumpSuit, rules);
					}
					if (hasNine && !force1Loop && dealtCount >= 3 && tenCount >= 1 && hasAce && aceCount >= 1 && aceCount + tenCount >= 2 && isFirstTurn) {
						return computeHandPoints(hand, trumpSuit, rules);
					}
					// The aggressiveness tiers below are cumulative: a higher value also tries
					// every lower tier first.
					if (aiConfig.getAiLevel() >= 1) {
						if (hasJack && hasAce && dealtCount >= 3 && aceCount >= 1 && aceCount + tenCount >= 2) {
							return computeHandPoints(hand, trumpSuit, rules);
						}
						if (hasNine && hasAce && ((hasTen || hasKing || hasQueen) && dealtCount >= 4)) {
							return computeHandPoints(hand, trumpSuit, rules);
						}
						if (aggressiveness > 3) {
							if (hasNine && dealtCount >= 4 && (aceCount + tenCountAll >= 1 || availableColorsCount <= 2)) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasJack && hasNine && aceCount >= 1) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasNine && hasAce && dealtCount >= 3 && isFirstTurn && tenCount + aceCount > 1 && availableColorsCount < 4) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasNine && (isFirstTurn || !isPartnerFirst) && isJallalorAnnounceable(hand, trumpSuit, rules) && aceCount >= 1) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
						}
						if (aggressiveness >= 5) {
							if (hasAce && dealtCount >= 4 && aceCount >= 1
									&& (isFirstTurn || isPartnerFirst && !aiConfig.isShouldStartAtTrumpIfTeammateTook())) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasJack && hasAce && dealtCount >= 3 && aceCount + tenCount > 0 && (isFirstTurn || isPartnerFirst) && availableColorsCount < 4) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasNine && (hasTen || hasAce) && (hasKing || hasQueen) && dealtCount >= 4) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasNine && (hasAce || hasTen) && dealtCount >= 3 && isFirstTurn && aceCount >= 1 && availableColorsCount < 4) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasNine && (hasAce || hasTen) && dealtCount >= 4 && isFirstTurn && tenCountAll + aceCount >= 1 && availableColorsCount < 4) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasJack && (hasAce || hasTen) && dealtCount >= 3 && (isFirstTurn || isPartnerFirst) && tenCountAll + aceCount >= 2) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasJack && (hasTen || hasAce) && dealtCount >= 3 && tenCountAll >= 2) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasJack && (bidLevel > 1 && aceCount >= 2 && dealtCount >= 2)) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (dealtCount >= 4 && hasNine && (aceCount >= 1 || availableColorsCount <= 2)) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasJack && (hasAce || hasTen) && (hasKing || hasQueen) && (isFirstTurn || isPartnerFirst) && availableColorsCount < 4
									&& dealtCount >= 3 && (aceCount >= 1 || tenCount >= 1)) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
						}
						if (aggressiveness > 7) {
							if (hasAce && isJallalorAnnounceable(hand, trumpSuit, rules) && dealtCount >= 4) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasJack && hasAce && dealtCount >= 3 && (isFirstTurn || isPartnerFirst) && availableColorsCount < 4) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasNine && (hasAce || hasTen) && dealtCount >= 3 && aceCount + tenCount >= 2) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (dealtCount >= 5 && (hasAce || hasNine)) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasNine && (hasAce || hasTen) && dealtCount >= 3 && isFirstTurn && tenCountAll + aceCount >= 2 && availableColorsCount < 4) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasNine && sumPoints(trumpSuit, hand) > 20 && dealtCount >= 3 && (aceCount >= 1 && isFirstTurn || hasAce && tenCount >= 1)) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasJack && (isFirstTurn || isPartnerFirst) && dealtCount >= 3 && (aceCount >= 1 || tenCount >= 1)) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasJack && (hasAce || hasTen || hasKing) && dealtCount >= 3 && (isFirstTurn || isPartnerFirst)
									&& tenCountAll + aceCount >= 1 && availableColorsCount < 4) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
						}
						if (aggressiveness >= 9) {
							if (hasJack && aceCount >= 1 && aceCount + tenCount >= 2 && availableColorsCount < 4 && dealtCount >= 2) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasNine && dealtCount >= 3 && aceCount + tenCount >= 2 && availableColorsCount < 4) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasNine && (hasAce || hasTen) && dealtCount >= 3 && tenCountAll + aceCount >= 2) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
							if (hasJack && dealtCount >= 2 && aceCount >= 1 && tenCount >= 1 && availableColorsCount < 4
									&& (hasAce || hasTen || hasKing)) {
								return computeHandPoints(hand, trumpSuit, rules);
							}
						}
					}
				}
			}
		}
		// -1 never wins in chooseBestBidColor, because candidates there must score strictly above
		// a starting best of -1.
		return -1;
	}

	/**
	 * Counts non-trump suits that hold both figure 0 and figure 4 and at least three cards.
	 */
	public static int countSuitsWithPair(int trumpSuit, List<Card> hand) {
		int[] colors = Color.getAllColors();
		int count = 0;
		for (int index = 0; index < 4; index++) {
			int cid = colors[index];
			if (cid != trumpSuit) {
				countSuitCards(cid, hand);
				if (hand.contains(CardPackage.findCard(0, cid)) && hand.contains(CardPackage.findCard(4, cid)) && countSuitCards(cid, hand) >= 3) {
					count++;
				}
			}
		}
		return count;
	}

	public static int evaluateAllTrumpBid(AIConfiguration aiConfig, GameRules rules, ArrayList<Card> hand, boolean canBid, boolean ca, int aggressiveness, int partnerScore) {
		int safeCount = countSafeCards(hand);
		int aceCount = countCardsOfFigure(hand, -1, 0, true);
		int kingCount = countCardsOfFigure(hand, -1, 1, true);
		int tenCount = countCardsOfFigure(hand, -1, 4, true);
		boolean nonOnlyA = aiConfig.getAiLevel() < 2 || ca;

		// Evaluated only when canBid is false, and then only with three or more aces or a partner
		// score above 40.
		if (!canBid && (aceCount >= 3 || partnerScore > 40)) {
			if (aceCount < 3 && aggressiveness <= 6) {
				ArrayList<Integer> partnerSeats = new ArrayList<>(4);
				for (Card card : hand) {
					int seat = card.seat;
					Figure figure = card.figure;
					// Counts distinct suits holding a figure-0 or figure-4 card; fewer than three
					// such suits refuses unless nonOnlyA.
					if (!partnerSeats.contains(seat) && (figure.getType() == 0 || figure.getType() == 4)) {
						partnerSeats.add(card.seat);
					}
				}
				if (partnerSeats.size() < 3 && !nonOnlyA) {
					return -1;
				}
			}
			if (aceCount >= 2 && tenCount + kingCount >= 3) {
				// 5 is passed as the suit here, and chooseBestBidColor returns 5 when this method
				// wins.
				return computeHandPoints(hand, 5, rules);
			}
			if (safeCount >= 4 && (nonOnlyA || aceCount >= 2) || aceCount >= 2 && tenCount >= 2 && safeCount >= 3) {
				return computeHandPoints(hand, 5, rules);
			}
			if (aggressiveness >= 6 && aceCount >= 2 && tenCount + kingCount >= 3 && nonOnlyA) {
				return computeHandPoints(hand, 5, rules);
			}
		}
		return -1;
	}

	public static int countMissingSuits(int trumpSuit, List<Card> hand) {
		List<Integer> partnerSeats = new ArrayList<>();
		if (trumpSuit < 4) {
			partnerSeats.add(trumpSuit);
		}
		for (Card card : hand) {
			if (!partnerSeats.contains(card.seat)) {
				partnerSeats.add(card.seat);
			}
		}
		// Suits absent from the hand, with trumpSuit counted as present when below 4. Holding
		// suits 0 and 1 with trump 2 gives 4 - 3 = 1.
		return 4 - partnerSeats.size();
	}

	public static int chooseBestBidColor(Player player, Random random, AIConfiguration aiConfig, GameRules rules, Card tableCard, boolean canBid, boolean canBidAtTrump, boolean bt, int partnerScore, int aggressiveness, int epsilon, boolean loopProcessed) {
		int bestScore = -1;
		// With no table card, nothing is proposed unless isClassicOnlySecondTurn is set.
		if (tableCard == null && !rules.isClassicOnlySecondTurn()) {
			return -1;
		}
		// Works on a copy so that adding the table card leaves player.hand unchanged.
		ArrayList<Card> hand = new ArrayList<>(player.hand);
		int forbiddedColorId = -1;
		if (tableCard != null) {
			hand.add(tableCard);
			forbiddedColorId = tableCard.seat;
		}
		int cosefault = randomizeClassicOffensive(random, aiConfig, true, partnerScore, aggressiveness, epsilon, loopProcessed);
		// Candidates only replace the best on a strictly higher score, so on ties the shuffle
		// decides which suit wins.
		ArrayList<?> colors = Color.shuffledColors(random);
		int bestColor = -1;
		for (Object color : colors) {
			int cid = (Integer) color;
			if (cid != forbiddedColorId) {
				// The table card's suit is never proposed; each other suit is tested with bidLevel
				// 2 and force1Loop off.
				int trumpScore = evaluateTrumpBid(aiConfig, rules, hand, cid, canBidAtTrump, bt, cosefault, partnerScore, false, 2);
				if (trumpScore > bestScore) {
					bestColor = cid;
					bestScore = trumpScore;
				}
			}
		}
		if (canBid) {
			int noTrumpScore = chooseBid(rules, hand, false, -1, true, canBidAtTrump, cosefault, partnerScore, aggressiveness);
			if (noTrumpScore > bestScore) {
				bestColor = 4;
				bestScore = noTrumpScore;
			}
			// All-trump is returned only when it beats the best suit and the result of chooseBid.
			if (evaluateAllTrumpBid(aiConfig, rules, hand, false, canBidAtTrump, cosefault, partnerScore) > bestScore) {
				return 5;
			}
		}
		return bestColor;
	}

	public static int countVoidSuits(int trumpSuit, List<Card> hand) {
		List<Integer> partnerSeats = new ArrayList<>();
		if (trumpSuit < 4) {
			partnerSeats.add(trumpSuit);
		}
		for (Card card : hand) {
			if (!partnerSeats.contains(card.seat)) {
				partnerSeats.add(card.seat);
			}
		}
		// Same count as countMissingSuits.
		return 4 - partnerSeats.size();
	}

	public static boolean shouldTakeAuction(Player player, Random random, AIConfiguration aiConfig, GameRules rules, Card auctionCard, boolean canBid, boolean ca, int partnerScore, int aggressiveness, int epsilon, boolean loopProcessed) {
		if (auctionCard != null) {
			// Works on a copy so the auction card is not added to player.hand.
			ArrayList<Card> hand = new ArrayList<>(player.hand);
			hand.add(auctionCard);
			int cosefault = randomizeClassicOffensive(random, aiConfig, false, partnerScore, aggressiveness, epsilon, loopProcessed);
			int computedScore = evaluateTrumpBid(aiConfig, rules, hand, auctionCard.seat, canBid, ca, cosefault, partnerScore, false, 1);
			int[] colors = Color.getAllColors();
			for (int index = 0; index < 4; index++) {
				int k = colors[index];
				// Any other suit scoring more than 20 above this one vetoes taking. When
				// computedScore is -1, any suit above 19 vetoes it.
				if (k != auctionCard.seat && computeHandPoints(hand, k, rules) > computedScore + 20) {
					return false;
				}
			}
			if (computedScore > -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Number of the four suits in which the hand holds at least one card.
	 */
	public static int countHeldSuits(List<Card> hand) {
		int[] colors = Color.getAllColors();
		int count = 0;
		for (int index = 0; index < 4; index++) {
			if (countSuitCards(colors[index], hand) > 0) {
				count++;
			}
		}
		return count;
	}

	public static int computeAllTrumpScore(int colorByPoints, Advice advice, Auction currentTurnByAuction, Auction lastTurnByAuction, GameRules rules, Player player, ArrayList<Card> hand) {
		int extraPoints = 0;
		// From 130 upward this adds nothing to the bid.
		if (currentTurnByAuction.getValue() >= 130) {
			return 0;
		}
		ArrayList<Card> pc = player.hand;
		int missingColors = countTrumpsExcept(lastTurnByAuction != null ? lastTurnByAuction.getColor() : -1, pc);
		int colorPairs = countOwnedRuns(lastTurnByAuction != null ? lastTurnByAuction.getColor() : -1, pc);
		countCompleteColorPairs(pc);
		int announcementScore = computeAnnouncementScore(4, rules, hand, false);
		if (announcementScore > 10) {
			extraPoints = announcementScore;
		}
		if (missingColors > 0) {
			advice.addAdvice("advice_auction_380_all_trump_10_point_per_jack");
		}
		int computed = missingColors * 10 + extraPoints;
		// colorByPoints is capped at 100, so 85 with two missing gives 85/10 - 6 + 2 = 4 and
		// passes. Any value of 100 or more passes by itself, since the min with 4 is then always
		// 4.
		if (Math.min(4, Math.min(100, colorByPoints) / 10 - 6 + missingColors) == 4 && lastTurnByAuction == null) {
			advice.addAdvice("advice_auction_380_all_trump_all_jacks_announce_9");
			return colorPairs * 10 + computed;
		}
		return computed;
	}

	/**
	 * Per non-trump suit: +1 for figure 0, +1 more with figure 4, and +1 more with figure 1 or 2
	 * (or figure 3 when ship). Cards past the third are then added. A five-card suit holding
	 * figures 0, 4 and 1 scores 3 + 2 = 5.
	 */
	public static int countRunPoints(int trumpSuit, List<Card> hand, boolean ship) {
		countOtherTopCards(trumpSuit, hand);
		int[] colors = Color.getAllColors();
		int score = 0;
		for (int col = 0; col < 4; col++) {
			int cid = colors[col];
			if (cid != trumpSuit) {
				int cscm = countSuitCards(cid, hand);
				if (hand.contains(CardPackage.findCard(0, cid))) {
					score++;
					if (hand.contains(CardPackage.findCard(4, cid))) {
						score++;
						if (hand.contains(CardPackage.findCard(1, cid))
							|| hand.contains(CardPackage.findCard(2, cid))
							|| (hand.contains(CardPackage.findCard(3, cid)) && ship)) {

							score += 1;
							if (cscm > 3) {
								cscm -= 3;
							} else if (cscm > 4) {
								cscm -= 4;
							} else continue;
							score += cscm;
						}
					}
				}
			}
		}
		return score;
	}

	// Bumps the auction when the hand holds a king and a queen of the same suit.
	public static void maybeCancelAuction(Player player, Auction auction, int playerIndex, GameRules rules) {
		// Player index 0 is never bumped, and only values strictly between -250 and 140 qualify.
		if (playerIndex != 0 && auction != null && !rules.isBridgedJallalor() && auction.getValue() < 140 &&
			auction.getValue() > -250) {

			// Only neighbouring figure-1/figure-2 cards in hand order are compared, so a pair is
			// found only if those cards of one suit sit next to each other.
			if (auction.getColor() == 4) {
				ArrayList<Card> hand = player.hand;
				Card lastCard = null;
				for (Card card : hand) {
					if (card.figure.getType() != 2 && card.figure.getType() != 1) {
						continue;
					}
					if (lastCard != null && lastCard.seat == card.seat) {
						auction.increaseByTen();
						return;
					}
					lastCard = card;
				}
			} else if (auction.getColor() != 5) {
				ArrayList<Card> hand = player.hand;
				if (androidx.privacysandbox.ads.adservices.java.internal.a_2.z(auction, 2, hand)
						&& androidx.privacysandbox.ads.adservices.java.internal.a_2.z(auction, 1, hand)) {
					auction.increaseByTen();
				}
			}
		}
	}

	/**
	 * With withTrumpSuit false, cards of trumpSuit are left out of the sum.
	 */
	public static int sumTrumpPoints(int trumpSuit, List<Card> hand, boolean withTrumpSuit) {
		int score = 0;
		for (Card card : hand) {
			if (withTrumpSuit || card.seat != trumpSuit) {
				score += card.getPointsForTrump(trumpSuit);
			}
		}
		return score;
	}

	public static int computeNoTrumpScore(int colorByPoints, Advice advice, Auction currentTurnByAuction, Auction lastTurnByAuction, GameRules rules, Player player, ArrayList<Card> hand) {
		int extraPoints = 0;
		if (currentTurnByAuction.getValue() >= 130) {
			return 0;
		}
		// The advice list is cleared before the no-trump messages are added.
		advice.getAdviceList().clear();
		ArrayList<Card> pc = player.hand;
		int announcementScore = computeAnnouncementScore(5, rules, hand, false);
		if (announcementScore > 10) {
			extraPoints = announcementScore;
		}
		int acaCount = countOtherTopCards(5, pc);
		if (acaCount > 0) {
			advice.addAdvice("advice_auction_370_no_trump_10_point_per_ace");
		}
		int acePoints = acaCount * 10;
		int computed = extraPoints + acePoints;
		if (Math.min(4, Math.min(100, colorByPoints) / 10 - 6 + acaCount) == 4) {
			int detectedPartners = countPartnerCandidates(-1, pc);
			// At 110 or below, one candidate is dropped but at least one is kept. With 3
			// candidates this adds 20, and with 1 it adds 10.
			computed = (currentTurnByAuction.getValue() <= 110 && detectedPartners > 0 ? Math.max(1, detectedPartners - 1) : detectedPartners) * 10 + computed;
			advice.addAdvice("advice_auction_370_no_trump_all_aces_add_10");
		}
		// Compared by reference, so two separate Auction objects with equal values still enter
		// this branch.
		if (lastTurnByAuction != currentTurnByAuction &&
			(lastTurnByAuction.getValue() - currentTurnByAuction.getValue() > 10 || lastTurnByAuction.getValue() >= 120)) {

			// Takes off the gap plus ten. With last at 120 and current at 100, computed drops by
			// 30.
			computed -= lastTurnByAuction.getValue() - currentTurnByAuction.getValue() + 10;
			if (lastTurnByAuction.getValue() < 120) {
				// Below 120 the result never falls under the ace points; from 120 up it may go
				// below them or negative.
				return Math.max(computed, acePoints);
			}
		}
		return computed;
	}

	/**
	 * Per non-trump card: 15 for figure 0, 12 for figure 4 in a suit of two or more, and 5 for
	 * figure 1 in a suit of three or more. A suit holding exactly figures 0, 4 and 1 gives 32.
	 */
	public static int scoreHandExcluding(int trumpSuit, List<Card> hand) {
		int score = 0;
		for (Card card : hand) {
			int seat = card.seat;
			Figure figure = card.figure;
			if (seat != trumpSuit) {
				if (figure.getType() == 0) {
					score += 15;
				}
				if (figure.getType() == 4 && countSuitCards(seat, hand) > 1) {
					score += 12;
				}
				if (figure.getType() == 1 && countSuitCards(seat, hand) > 2) {
					score += 5;
				}
			}
		}
		return score;
	}
}
