package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.Figure;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import com.google.gson.internal.h_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import ai.rules.JallalorRules;

/*
 * Abstract class regrouping all the different functions that can be used to generate advices.
 */
public abstract class AuctionAdvisor {
	public static final h_2 cardComparator = new h_2(1);

	public static AdvicedAuction computeAuctionAdvice(
			Player player, boolean hasPassed, int partnerBet, int currentBid, int betLevel, boolean forceBet, ArrayList others,
			GameRules rules, AIConfiguration config, int chance) {
		ArrayList hand = player.hand;
		int nbTop = countOtherTopCards(partnerBet, hand);
		int nbUnbeaten = countPlayableTricks(hand, -1, 0, false, 5, false);
		int nbSecond = countPartnerCandidates(partnerBet, hand);
		int nbSecondAlone = countPairedSuits(partnerBet, hand);
		Integer noColor = -1;
		countSuitsAtRisk(-1, hand);
		ArrayList excludedColors = new ArrayList<>(4);
		// The list holds only -1, so the loop below skips no color returned by getAllColors unless
		// one equals -1.
		excludedColors.add(noColor);
		int[] colors = Color.getAllColors();
		int nbColorBig = 0;
		for (int i = 0; i < 4; i++) {
			int color = colors[i];
			if (!excludedColors.contains(color)) {
				int nbCards = countColorCards(color, hand);
				if (hand.contains(CardPackage.getCard(1, color)) && hand.contains(CardPackage.getCard(0, color)) && nbCards >= 4) {
					nbColorBig++;
				}
			}
		}
		int announceScore = computeAnnouncementScore(partnerBet, rules, others, false);
		int announceValue = computeAnnouncementScore(partnerBet, rules, others, true);
		Advice advice = new Advice();
		// Announcements scoring 20 or less add nothing to the bid values below.
		if (announceScore > 20) {
			advice.addAdvice("advice_auction_announce_" + announceValue);
		} else {
			announceValue = 0;
		}
		int nbMaxCards = countUnbeatenCards(-1, hand);
		int nbMissingTricks = 8 - nbUnbeaten;
		Math.min(nbMissingTricks, 4 - nbTop);
		Math.min(nbMissingTricks, 4 - nbMaxCards);
		// Branches run from strongest hand to weakest and the first match wins, so reordering them
		// changes the advice.
		if (nbUnbeaten == 8 && !rules.isBridgedJallalor() && (nbTop == 4 || hasPassed)) {
			if (rules.isAllowGenerale()) {
				return new AdvicedAuction(advice, "advice_auction_001_no_trump_8_masters", partnerBet, -500);
			}
			return new AdvicedAuction(advice, "advice_auction_001_no_trump_8_masters", partnerBet,
					isJallalorHeld(hand, partnerBet, rules) ? -270 : -250);
		}
		// Bids are capped, e.g. announceValue 50 gives min(300, 50 + 130) = 180.
		if (nbTop == 4 && (nbSecond == 3 || nbUnbeaten == 7)) {
			return new AdvicedAuction(advice, "advice_auction_001_no_trump_first_3as_7_masters", partnerBet,
					Math.min(300, announceValue + 130));
		}
		if (nbTop == 4 && (nbSecond == 2 || nbUnbeaten == 6)) {
			return new AdvicedAuction(advice, "advice_auction_003_no_trump_first_6_masters", partnerBet,
					Math.min(300, announceValue + 120));
		}
		if (nbTop == 4) {
			return new AdvicedAuction(advice, "advice_auction_003_no_trump_first_4_masters", partnerBet,
					Math.min(280, announceValue + 100));
		}
		if (hasPassed && nbTop >= 2 && nbUnbeaten >= 6) {
			int bonus = nbTop == 2 && nbSecondAlone == 1 ? 80 : 100;
			return new AdvicedAuction(advice, "advice_auction_001_no_trump_first_as_6_masters", partnerBet,
					Math.min(280, announceValue + bonus));
		}
		if (nbTop == 3 && (nbSecond >= 1 || nbUnbeaten >= 4 || nbColorBig > 0)) {
			int pointsNo = nbUnbeaten <= 4 && nbSecondAlone <= 0 ? 80 : 90;
			// && binds tighter than ||, so betLevel only matters when forceBet is false and
			// currentBid is 80; in every other case pointsNo is used.
			int bidValue = forceBet || currentBid != 80 || betLevel != 4
					&& (countColorCards(betLevel, hand) >= 3 || !hand.contains(CardPackage.getCard(0, partnerBet))
							|| !hand.contains(CardPackage.getCard(4, partnerBet))) ? pointsNo : 90;
			return new AdvicedAuction(advice, "advice_auction_003_no_trump_first_3_masters", partnerBet,
					Math.min(270, announceValue + bidValue));
		}
		if (hasPassed && nbTop >= 2 && isOffensiveBidding(config, rules, chance)) {
			ArrayList missingSuits = new ArrayList<>(4);
			missingSuits.add(noColor);
			int[] availableColors = Color.getAllColors();
			int nbStrongSuits = 0;
			for (int i = 0; i < 4; i++) {
				int color = availableColors[i];
				if (!missingSuits.contains(color)) {
					int needed = countColorCards(color, hand);
					// && binds tighter than ||; hasPassed is always true here, so card 2 can stand
					// in for card 1.
					if ((hand.contains(CardPackage.getCard(1, color)) || hasPassed && hand.contains(CardPackage.getCard(2, color)))
							&& hand.contains(CardPackage.getCard(0, color)) && hand.contains(CardPackage.getCard(4, color)) && needed >= 4) {
						nbStrongSuits++;
					}
				}
			}
			// Offensive with a strong side suit
			if (nbStrongSuits > 0 && currentBid == 0) {
				return new AdvicedAuction(advice, "advice_auction_004_no_trump_offensive_2_as_suit", partnerBet,
						Math.min(280, announceScore + 80));
			}
		}
		// Null means no no-trump advice for this hand.
		return null;
	}

	public static boolean canBidOver(int proposedBid, int currentBid, Auction auction, GameRules rules, boolean isPass) {
		if (auction == null) {
			// With no auction, bids from -1 to 79 are refused and every other bid is accepted.
			if (currentBid >= -1 && currentBid < 80) {
				return false;
			}
		} else {
			int auctionValue = auction.getValue();
			if (rules.isBridgedJallalor()) {
				// These color and bid pairs always pass under bridged jallalor, before any value
				// comparison.
				if (auction.getColor() < 4 && proposedBid >= 4 || auction.getColor() == 5 && proposedBid == 4) {
					return true;
				}

				if (auctionValue == currentBid) {
					int cc = JallalorRules.comparator.compare(Integer.valueOf(proposedBid), Integer.valueOf(auction.getColor()));
					// Accepted only when the comparator returns exactly -1, or 0 when isPass is
					// set.
					return cc == -1 || isPass && cc == 0;
				}
			}

			// A contract value below -1 is beaten only by a lower one: over -250, a bid of -270
			// passes and -250 or -200 does not.
			if (auctionValue < -1) {
				if (auctionValue <= currentBid) {
					return false;
				}
			} else if (currentBid >= -1 && (!isPass || currentBid < auctionValue) && currentBid <= auctionValue) {
				return false;
			}
		}
		return true;
	}

	public static int countStrongCards(int partnerBetColor, List hand) {
		int count = 0;
		for (Card card : (List<Card>) hand) {
			if (card.seat == partnerBetColor || card.figure.getType() <= 3) {
				continue;
			}
			count++;
		}
		return count;
	}

	public static boolean isWithinScoreLimit(GameRules rules, int bid, int contract) {
		if (!rules.isChallengersScoreOnlyBet() && !rules.isScoreOnlyActualPoints()) {
			// Example: contract 80 allows bids up to 240, or only up to 80 under either score-only
			// rule.
			return bid <= contract + 160;
		}
		return bid <= contract;
	}

	public static int countOtherTopCards(int partnerBetColor, List hand) {
		int count = 0;
		for (Card card : (List<Card>) hand) {
			if (card.seat != partnerBetColor && card.figure.getType() == 0) {
				count++;
			}
		}
		return count;
	}

	public static boolean isWithinDoubleScoreLimit(GameRules rules, int bid, int contract) {
		if (!rules.isChallengersScoreOnlyBet() && !rules.isScoreOnlyActualPoints()) {
			// Example: contract 80 allows bids up to 160.
			return bid <= contract * 2;
		}
		return bid <= contract;
	}

	public static int countOtherLeaders(int partnerBetColor, List hand) {
		int count = 0;
		for (Card card : (List<Card>) hand) {
			if (card.seat != partnerBetColor && card.figure.getType() == 0) {
				count++;
			}
		}
		return count;
	}

	public static boolean isOffensiveBidding(AIConfiguration self, GameRules rules, int chance) {
		// Needs offensive mode and chance above 80 under the challengers rule, otherwise above
		// 160.
		return self.isOffensiveMode() && (rules.isChallengersScoreOnlyBet() && chance > 80 || chance > 160);
	}

	public static int countPairedSuits(int suitToExclude, List hand) {
		int[] colors = Color.getAllColors();
		int count = 0;
		for (int i = 0; i < 4; i++) {
			int color = colors[i];
			if (color != suitToExclude && hand.contains(CardPackage.getCard(0, color)) && hand.contains(CardPackage.getCard(4, color))) {
				count++;
			}
		}
		return count;
	}

	public static boolean isBetterContract(List hand, int currentBid, int contract, GameRules rules) {
		// Contract 4 is never preferred; contract 5 needs at least three top cards and a sequence
		// value of 5.
		if (contract == 4) {
			return false;
		} else if (contract == 5) {
			int countTop = countOtherTopCards(-1, hand);
			countPartnerCandidates(-1, hand);
			int stages = estimateSequenceValue(hand, true, false);
			if (countTop < 3 || stages < 5) {
				return false;
			}

			if (!hand.contains(CardPackage.getCard(3, currentBid)) || !hand.contains(CardPackage.getCard(5, currentBid)) || countTop == 4) {
				return true;
			}
		}

		float takeA = evaluateSuitStrength(currentBid, hand);
		float contractA = evaluateSuitStrength(contract, hand);
		if (takeA == contractA) {
			if (isJallalorHeld(hand, currentBid, rules) && !isJallalorHeld(hand, contract, rules)) {
				return false;
			}

			if (!isJallalorHeld(hand, currentBid, rules) && isJallalorHeld(hand, contract, rules)) {
				return true;
			}

			// On equal strength without a jallalor difference, returns true only when the current
			// bid misses fewer suits.
			int missingSA = countMissingSuits(currentBid, hand);
			int missingSB = countMissingSuits(contract, hand);
			return missingSA < missingSB;
		} else {
			return contractA > takeA;
		}
	}

	public static int countShortPairedSuits(int bet, List hand) {
		int[] colors = Color.getAllColors();
		int nbCouples = 0;
		for (int i = 0; i < 4; i++) {
			int color = colors[i];
			if (color != bet && hand.contains(CardPackage.getCard(0, color)) && hand.contains(CardPackage.getCard(4, color))
					&& countColorCards(color, hand) <= 3) {
				nbCouples++;
			}
		}
		return nbCouples;
	}

	// Reads the "Total" and optional "Rounded" lines of a score summary and applies the difference to every player
	public static void applyScoresFromSummary(String summary, GameCtrl ctrl) {
		int totalIndex = summary.indexOf("Total :  ");
		if (totalIndex != -1) {
			// Offsets are fixed: the N/S number is read from 15 characters after the label starts
			// up to " E/W : ". The E/W text starts 6 characters past the separator, on its
			// trailing space, which trim removes. Malformed text makes parseInt throw.
			int totalStart = totalIndex + 15;
			totalIndex++;
			int totalSeparator = summary.indexOf(" E/W : ", totalIndex);
			int northSouth = Integer.parseInt(summary.substring(totalStart, totalSeparator));
			int eastWest = Integer.parseInt(summary.substring(totalSeparator + 6, summary.indexOf("\n", totalSeparator + 7)).trim());
			int roundedIndex = summary.indexOf("Rounded :  ");
			if (roundedIndex != -1) {
				int roundedStart = roundedIndex + 17;
				roundedIndex++;
				int roundedSeparator = summary.indexOf(" E/W : ", roundedIndex);
				// Rounded amounts are subtracted: Total 162/90 with Rounded 2/0 gives 160/90.
				northSouth -= Integer.parseInt(summary.substring(roundedStart, roundedSeparator).trim());
				eastWest -= Integer.parseInt(summary.substring(roundedSeparator + 6, summary.indexOf("\n", roundedSeparator + 7)).trim());
			}
			// All four players get the same N/S and E/W values.
			ctrl.getGame().getSouthPlayer().updateScores(null, northSouth, eastWest, false, false, 0, 0);
			ctrl.getGame().getWestPlayer().updateScores(null, northSouth, eastWest, false, false, 0, 0);
			ctrl.getGame().getNorthPlayer().updateScores(null, northSouth, eastWest, false, false, 0, 0);
			ctrl.getGame().getEastPlayer().updateScores(null, northSouth, eastWest, false, false, 0, 0);
		}
	}

	public static int countPairedSuitsOther(int suitToExclude, List hand) {
		int[] colors = Color.getAllColors();
		int count = 0;
		for (int i = 0; i < 4; i++) {
			int color = colors[i];
			if (color != suitToExclude && hand.contains(CardPackage.getCard(0, color)) && hand.contains(CardPackage.getCard(4, color))) {
				count++;
			}
		}
		return count;
	}

	public static boolean hasStrongHand(List hand) {
		ArrayList handCopy = new ArrayList<>(hand);
		// With eight cards only announcements count: one worth 50, or a total of 40. Otherwise a
		// suit longer than three, any figure held three times or any sequence makes the hand
		// strong.
		if (hand.isEmpty()) {
			return false;
		} else if (hand.size() == 8) {
			ArrayList announcements = buildAnnouncements(hand, null);
			int announcementSum = 0;
			for (int i = 0, size = announcements.size(); i < size; ++i) {
				Announcement announcement = (Announcement) announcements.get(i);
				if (announcement.getScore(0) >= 50) {
					return true;
				}

				announcementSum += announcement.getScore(0);
			}
			return announcementSum >= 40;
		} else {
			HashMap cardCount = new HashMap<>();
			int nb0 = 0;
			int nb1 = 0;
			int nb2 = 0;
			int nb3 = 0;
			for (int i = 0, size = handCopy.size(); i < size; ++i) {
				Card card = (Card) handCopy.get(i);
				Integer nb = (Integer) cardCount.get(card.figure.getType());
				if (nb == null) {
					nb = 0;
				}

				nb += 1;
				cardCount.put(card.figure.getType(), nb);
				if (card.seat == 3) {
					++nb3;
				}

				if (card.seat == 0) {
					++nb0;
				}

				if (card.seat == 2) {
					++nb2;
				}

				if (card.seat == 1) {
					++nb1;
				}
			}

			if (nb1 <= 3 && nb3 <= 3 && nb2 <= 3 && nb0 <= 3) {
				Iterator entries = cardCount.entrySet().iterator();

				while (entries.hasNext()) {
					Map.Entry entry = (Map.Entry) entries.next();
					if ((Integer) entry.getValue() > 2) {
						return true;
					}
				}

				int[] colors = Color.getAllColors();

				for (int i = 0; i < 4; ++i) {
					if (!buildSequences(handCopy, null, colors[i], new ArrayList<>(0)).isEmpty()) {
						return true;
					}
				}

				return false;
			} else {
				return true;
			}
		}
	}

	public static int countCardsOfFigure(List hand, int excludedColor, int figureType, boolean includeSingletons) {
		int count = 0;
		for (Card card : (List<Card>) hand) {
			if (card.seat != excludedColor && card.figure.getType() == figureType
					&& (includeSingletons || countSuitHolding(card.seat, hand) > 1)) {
				count++;
			}
		}
		return count;
	}

	public static int computeBidValue(Advice advice, int bid, boolean hasPassed, boolean partnerMatchable, boolean strongHand,
			int nbTrumps, int nbCards, int nbPairedSuits, int nbUnbeaten, boolean hasJallalor, boolean hasTrumpLead,
			boolean hasTrumpSupport, int nbMasters, int nbNeeded, int nbLosers, boolean offensive, boolean cautious) {
		int jallalorBonus = 0;
		// Weak hands return 0, so no bid is advised and no advice text is added.
		if (nbTrumps < 4 && nbMasters == 0 && nbPairedSuits < 2 || offensive && bid == 100 && nbMasters < 2 && !hasPassed
				|| offensive && bid == 80 && nbMasters < 1 && (partnerMatchable || nbTrumps < 4)) {
			return 0;
		}
		advice.addAdvice("advice_auction_op_compute_false_cards");
		int base;
		if (offensive) {
			base = 150;
		} else {
			base = 160;
		}
		if (bid == 90 && nbPairedSuits == 0) {
			base -= 10;
		}
		if (bid == 100 && nbTrumps < 4 || bid == 80 && nbTrumps < 3) {
			base -= 20;
		}
		if (nbTrumps < 3 && nbLosers > 3) {
			nbLosers -= 2;
		}
		// Seven trumps with a master and the trump lead give the special -250 contract, or -270
		// with jallalor, reached by falling through to the last return.
		if (nbTrumps == 7 && nbMasters > 0 && hasTrumpLead) {
			if (!hasJallalor) {
				return -250;
			}
		} else {
			if (nbCards == nbPairedSuits + 1 || nbCards + nbMasters < 5) {
				nbMasters = 0;
			}
			if (offensive || nbMasters < nbNeeded - nbLosers || nbTrumps <= 2 || nbLosers != 0 && nbMasters + nbPairedSuits != 3) {
				int missing = nbNeeded - nbLosers - nbMasters;
				int value = base - Math.min(missing, 1) * 20 - Math.max(missing - 1, 0) * 10;
				if (missing > 0 && nbMasters + nbPairedSuits < 3 && nbUnbeaten > 0) {
					value -= Math.max(10, Math.min(nbUnbeaten, missing) * 5);
				}
				// Values must be multiples of ten
				if (value / 5 % 2 == 1) {
					if (!strongHand && (!hasTrumpLead || !hasTrumpSupport) || offensive && nbPairedSuits <= 0 && nbMasters <= 2
							|| cautious || value >= 145) {
						value -= 5;
					} else {
						value += 5;
					}
				}
				int capped = Math.min(140, value);
				if (hasJallalor) {
					if (capped < 130 && !offensive) {
						jallalorBonus = 20;
					} else if (capped <= 140) {
						jallalorBonus = 10;
					}
				}
				int total = capped + jallalorBonus;
				// After the cap and jallalor bonus the total is at most 150; above 120 it drops by
				// 10 unless the player has passed, leads trumps or holds a strong hand.
				return total > 120 && !hasPassed && !hasTrumpLead && !strongHand ? total - 10 : total;
			}
			if (!hasJallalor) {
				return -250;
			}
		}
		return -270;
	}

	public static int countColorCards(int colorId, List list) {
		int count = 0;
		for (Card card : (List<Card>) list) {
			if (card.seat == colorId) {
				count++;
			}
		}
		return count;
	}

	public static boolean shouldBidSuit(int colorId, boolean needAnnounce, GameRules rules, List hand, int chance, int currentBid) {
		return !needAnnounce && countColorCards(colorId, hand) < 3 && colorId <= 100 && (chance >= currentBid - 100 || chance >= 200)
				&& (rules.isScoreOnlyBetPoints() || currentBid >= 50);
	}

	public static int countSuitCards(int seat, List hand) {
		int count = 0;
		for (Card card : (List<Card>) hand) {
			if (card.seat == seat) {
				count++;
			}
		}
		return count;
	}

	public static boolean hasRandomChance(Random random, int chance) {
		// Returns true with probability 1 in chance. A null Random gives false, and chance must be
		// positive or nextInt throws.
		return random != null && random.nextInt(chance) == 0;
	}

	public static int countSuitHolding(int partnerBetColor, List hand) {
		int count = 0;
		for (Card card : (List<Card>) hand) {
			if (card.seat == partnerBetColor) {
				count++;
			}
		}
		return count;
	}

	public static int chooseBid(GameRules rules, ArrayList ownHand, boolean force, int bid, boolean isDefaulting, boolean forceFixed,
			int suitCount, int allCount, int shortCount) {
		int[] availableColors = Color.getAllColors();
		int count = 0;
		for (int i = 0; i < 4; i++) {
			int color = availableColors[i];
			if (ownHand.contains(CardPackage.getCard(3, color)) && ownHand.contains(CardPackage.getCard(5, color))) {
				count++;
			}
		}
		int trumpCount = countTrumps(ownHand);
		countCardsOfType5(ownHand, false);
		countCardsOfType5(ownHand, true);
		if (rules.isModernJallalor()) {
			int lowScores;
			// lowScores is 0 only when allCount is at least 30 and shortCount at least 20.
			if (allCount >= 30 && shortCount >= 20) {
				lowScores = 0;
			} else {
				lowScores = 1;
			}
			if (trumpCount >= 3 || countDoubleAnnouncements(ownHand, suitCount >= 6) >= 5 && (suitCount >= 6 || forceFixed || trumpCount >= 2)
					|| countDoubleAnnouncements(ownHand, suitCount >= 6) >= 4 && lowScores == 0 && trumpCount >= 2 && (suitCount >= 6 || forceFixed)
					|| count >= 1 && trumpCount >= 2 && suitCount >= 7 && lowScores == 0) {
				return computeHandPoints(ownHand, 4, rules);
			}
		}
		if (count >= 2 || allCount > 40) {
			if (trumpCount < 3 && count < 2) {
				if (!force && !isDefaulting) {
					int nbTopCards = countCardsOfFigure(ownHand, -1, 0, true);
					if (trumpCount > 1 && nbTopCards == 0) {
						return computeHandPoints(ownHand, 4, rules);
					}
				}
			} else if ((trumpCount >= 4 || count != 0 || !force) && (!force || count >= 2 || bid != 5)) {
				return computeHandPoints(ownHand, 4, rules);
			}
		}
		// -1 means no bid is advised.
		return -1;
	}

	public static int countSuitsLed(int seat, List hand) {
		ArrayList seenColors = new ArrayList<>(4);
		// Seeding the excluded seat keeps it from being counted; each other suit counts once,
		// through card type 0 or through type 4 with another card of that suit.
		seenColors.add(Integer.valueOf(seat));
		int suitCount = 0;
		for (Card card : (List<Card>) hand) {
			int cardSeat = card.seat;
			Figure cardFigure = card.figure;
			if (seenColors.contains(cardSeat)) {
				continue;
			}
			if (cardFigure.getType() == 0) {
				suitCount++;
				seenColors.add(Integer.valueOf(cardSeat));
				continue;
			}
			if (cardFigure.getType() == 4 && countColorCards(cardSeat, hand) > 1) {
				suitCount++;
				seenColors.add(Integer.valueOf(cardSeat));
			}
		}
		return suitCount;
	}
}
