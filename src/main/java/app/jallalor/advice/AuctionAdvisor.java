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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import ai.rules.JallalorRules;
import android.util.Log;
import android.widget.Toast;
import app.jallalor.util.JallalorUtils;
import com.jallalor.base.R;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.HumanPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.coinche.AICoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.ctrl.coinche.HumanCoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.StephanoiseCoincheGameCtrl;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.utils.ServerLogger;
import listener.GameListener;
import storage.StatsExporter;
import java.util.AbstractList;
import java.util.Collections;
import java.util.LinkedList;

/*
 * Abstract class regrouping all the different functions that can be used to generate advices.
 * Holds only static helpers; being abstract, it is never instantiated directly.
 * Conseiller d'enchères. Calcule l'avis sur une enchère donnée.
 * Only static members are defined here; being abstract, the class cannot be instantiated with new.
 * Helpers that score hands, count announcements and advise auctions.
 * Holds only static logic and is never instantiated.
 * Rule-based helpers for the bidding stage of a Jallalor game: bid advice,
 * card parsing and announcement detection.
 * Auction advice: suggests a bid from the hand and the announcements.
 * Static bidding advisor. Every path ends in an AdvicedAuction or null, and null is returned
 * whenever no rule matches. Rules are tried in order and the first match wins, so reordering them
 * changes the advice.
 */
public abstract class AuctionAdvisor {
	/** Comparator used to sort a hand before looking for announcements. */
	// By suit, then by figure type: ace, king, queen, jack, ten, nine, eight, seven, the order of a sequence.
	public static final Comparator<Card> cardComparator = (first, second) -> first.color != second.color
			? first.color - second.color : first.figure.getType() - second.figure.getType();

	public static AdvicedAuction computeAuctionAdvice(
			Player player, boolean hasPassed, int partnerBet, int currentBid, int betLevel, boolean forceBet, ArrayList others,
			GameRules rules, AIConfiguration config, int chance) {
		ArrayList hand = player.hand;
		int nbTop = countOtherTopCards(partnerBet, hand);
		int nbUnbeaten = countPlayableTricks(hand, -1, 0, false, 5, false);
		int nbSecond = countPartnerCandidates(partnerBet, hand);
		int nbSecondAlone = countPairedSuits(partnerBet, hand);
		Integer noColor = -1;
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
			if (card.color == partnerBetColor || card.figure.getType() <= 3) {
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
			if (card.color != partnerBetColor && card.figure.getType() == 0) {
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
			if (card.color != partnerBetColor && card.figure.getType() == 0) {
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
			((GameListener) ctrl.getGame().getSouthPlayer()).updateScores(null, northSouth, eastWest, false, false, 0, 0);
			((GameListener) ctrl.getGame().getWestPlayer()).updateScores(null, northSouth, eastWest, false, false, 0, 0);
			((GameListener) ctrl.getGame().getNorthPlayer()).updateScores(null, northSouth, eastWest, false, false, 0, 0);
			((GameListener) ctrl.getGame().getEastPlayer()).updateScores(null, northSouth, eastWest, false, false, 0, 0);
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
				if (card.color == 3) {
					++nb3;
				}

				if (card.color == 0) {
					++nb0;
				}

				if (card.color == 2) {
					++nb2;
				}

				if (card.color == 1) {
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
			if (card.color != excludedColor && card.figure.getType() == figureType
					&& (includeSingletons || countSuitHolding(card.color, hand) > 1)) {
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
			if (card.color == colorId) {
				count++;
			}
		}
		return count;
	}

	public static boolean shouldBidSuit(int colorId, boolean needAnnounce, GameRules rules, List hand, int chance, int currentBid) {
		return !needAnnounce && countColorCards(colorId, hand) < 3 && colorId <= 100 && (chance >= currentBid - 100 || chance >= 200)
				&& (rules.isScoreOnlyBetPoints() || currentBid >= 50);
	}

	public static int countSuitCards(int color, List hand) {
		int count = 0;
		for (Card card : (List<Card>) hand) {
			if (card.color == color) {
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
			if (card.color == partnerBetColor) {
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

	public static int countSuitsLed(int color, List hand) {
		ArrayList seenColors = new ArrayList<>(4);
		// Seeding the excluded color keeps it from being counted; each other suit counts once,
		// through card type 0 or through type 4 with another card of that suit.
		seenColors.add(Integer.valueOf(color));
		int suitCount = 0;
		for (Card card : (List<Card>) hand) {
			int cardColor = card.color;
			Figure cardFigure = card.figure;
			if (seenColors.contains(cardColor)) {
				continue;
			}
			if (cardFigure.getType() == 0) {
				suitCount++;
				seenColors.add(Integer.valueOf(cardColor));
				continue;
			}
			if (cardFigure.getType() == 4 && countColorCards(cardColor, hand) > 1) {
				suitCount++;
				seenColors.add(Integer.valueOf(cardColor));
			}
		}
		return suitCount;
	}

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

		int[] colors = Color.getColors();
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
		int[] colors = Color.getColors();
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
				ArrayList<Integer> partnerColors = new ArrayList<>(4);
				for (Card card : hand) {
					int color = card.color;
					Figure figure = card.figure;
					// Counts distinct suits holding a figure-0 or figure-4 card; fewer than three
					// such suits refuses unless nonOnlyA.
					if (!partnerColors.contains(color) && (figure.getType() == 0 || figure.getType() == 4)) {
						partnerColors.add(card.color);
					}
				}
				if (partnerColors.size() < 3 && !nonOnlyA) {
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
		List<Integer> partnerColors = new ArrayList<>();
		if (trumpSuit < 4) {
			partnerColors.add(trumpSuit);
		}
		for (Card card : hand) {
			if (!partnerColors.contains(card.color)) {
				partnerColors.add(card.color);
			}
		}
		// Suits absent from the hand, with trumpSuit counted as present when below 4. Holding
		// suits 0 and 1 with trump 2 gives 4 - 3 = 1.
		return 4 - partnerColors.size();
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
			forbiddedColorId = tableCard.color;
		}
		int cosefault = randomizeClassicOffensive(random, aiConfig, true, partnerScore, aggressiveness, epsilon, loopProcessed);
		// Candidates only replace the best on a strictly higher score, so on ties the shuffle
		// decides which suit wins.
		ArrayList<?> colors = Color.getShuffledColors(random);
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
		List<Integer> partnerColors = new ArrayList<>();
		if (trumpSuit < 4) {
			partnerColors.add(trumpSuit);
		}
		for (Card card : hand) {
			if (!partnerColors.contains(card.color)) {
				partnerColors.add(card.color);
			}
		}
		// Same count as countMissingSuits.
		return 4 - partnerColors.size();
	}

	public static boolean shouldTakeAuction(Player player, Random random, AIConfiguration aiConfig, GameRules rules, Card auctionCard, boolean canBid, boolean ca, int partnerScore, int aggressiveness, int epsilon, boolean loopProcessed) {
		if (auctionCard != null) {
			// Works on a copy so the auction card is not added to player.hand.
			ArrayList<Card> hand = new ArrayList<>(player.hand);
			hand.add(auctionCard);
			int cosefault = randomizeClassicOffensive(random, aiConfig, false, partnerScore, aggressiveness, epsilon, loopProcessed);
			int computedScore = evaluateTrumpBid(aiConfig, rules, hand, auctionCard.color, canBid, ca, cosefault, partnerScore, false, 1);
			int[] colors = Color.getColors();
			for (int index = 0; index < 4; index++) {
				int k = colors[index];
				// Any other suit scoring more than 20 above this one vetoes taking. When
				// computedScore is -1, any suit above 19 vetoes it.
				if (k != auctionCard.color && computeHandPoints(hand, k, rules) > computedScore + 20) {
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
		int[] colors = Color.getColors();
		int count = 0;
		for (int index = 0; index < 4; index++) {
			if (countSuitCards(colors[index], hand) > 0) {
				count++;
			}
		}
		return count;
	}

	public static int computeAllTrumpScore(int colorByPoints, Advice advice, Auction currentTurnByAuction, Auction lastTurnByAuction, GameRules rules, Player player, ArrayList<Announcement> hand) {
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
		int[] colors = Color.getColors();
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
					if (lastCard != null && lastCard.color == card.color) {
						auction.increaseByTen();
						return;
					}
					lastCard = card;
				}
			} else if (auction.getColor() != 5) {
				ArrayList<Card> hand = player.hand;
				if (holdsAuctionCard(auction, 2, hand)
						&& holdsAuctionCard(auction, 1, hand)) {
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
			if (withTrumpSuit || card.color != trumpSuit) {
				score += card.getPointsForTrump(trumpSuit);
			}
		}
		return score;
	}

	public static int computeNoTrumpScore(int colorByPoints, Advice advice, Auction currentTurnByAuction, Auction lastTurnByAuction, GameRules rules, Player player, ArrayList<Announcement> hand) {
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
			int color = card.color;
			Figure figure = card.figure;
			if (color != trumpSuit) {
				if (figure.getType() == 0) {
					score += 15;
				}
				if (figure.getType() == 4 && countSuitCards(color, hand) > 1) {
					score += 12;
				}
				if (figure.getType() == 1 && countSuitCards(color, hand) > 2) {
					score += 5;
				}
			}
		}
		return score;
	}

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
			int color = card.color;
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

    /**
     * Cards of the trump color are skipped. A figure of type 0 always counts. Types 1, 2 and 4
     * count only when their suit holds more than one card.
     */
    public static int countStrongCards2(int trump, List hand) {
        int count = 0;
        for (Card card : (List<Card>) hand) {
            int s = card.color;
            Figure v = card.figure;
            if (s == trump) continue;
            if (v.getType() == 0) {
                ++count;
            }
            int sameSuitCount = countSuitCards(card.color, hand);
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
                else if (winningValue == teamWinningBid.getValue() && configuration.isSecureFull() && (holdsAuctionCard(teamWinningBid, 3, hand) || holdsAuctionCard(teamWinningBid, 5, hand)) && sTrump == 1) {
                    int secureValue = 2;
                    if (sTop_advcolor == 1) {
                        ArrayList coveredColor = new ArrayList(4);
                        coveredColor.add(advcolor);
                        int[] colors = Color.asArray();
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
                            if (card.color == advcolor || card.figure.getType() != 0) continue;
                            possibleTeamColor.add(card.color);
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
     * This counts type-3 cards outside the given color.
     */
    public static int countTrumpsExcept(int trump, List list) {
        int count = 0;
        for (Card c : (List<Card>) list) {
            if (c.figure.getType() != 3 || c.color == trump) continue;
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
     * This counts type-3 cards whose color is not -1.
     */
    public static int countTrumps(ArrayList hand) {
        int count = 0;
        int length = hand.size();
        for (int i = 0; i < length; ++i) {
            Card card = (Card) hand.get(i);
            if (card.figure.getType() != 3 || card.color == -1)
                continue;
            ++count;
        }
        return count;
    }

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
                    annonce_auction = "advice_auction_announce_" + BellesPoints;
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
                            && holdsAuctionCard(myAuction, 0, hand)
                            && holdsAuctionCard(myAuction, 2, hand)
                            && holdsAuctionCard(myAuction, 1, hand)) {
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
                    if ((partnerAuction.getValue() - myAuction.getValue()) == 10 && partnerAuction.getValue() <= 120 && sameColorHint >= 1 && myAuction.getValue() >= 100 && countOtherTopCards(partnerAuction.getColor(), hand) < 3 && !aiConfig.isStartMoreRisky() && !aiConfig.isShouldAnnounceStrictly() && (auctionValue > 80 || (nbdouble2mounted > 1 && holdsAuctionCard(partnerAuction, 0, hand)) || sameColorHint > 2 || aiConfig.isShouldAnnounceAcesIfAnnounceIs110Ormore()) && nbRealAnnounce >= 2) {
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
            int color = card.color;

            if (done.contains(color)) {
                continue;
            }

            Figure figure = card.figure;

            if (figure.getType() == 1) {
                int supposed = CardPackage.findCard(0, color).getRankInTrump(trump),
                        current = card.getRankInTrump(trump);
                int count = supposed - current;

                if (countSuitCards(color, cards) > count) {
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
            int color = card.color;

            // Figure-type-5 cards with color -1 are never counted. With requireGuard, another card
            // of the same colour must also be held.
            if (figure.getType() == 5 && (countSuitHolding(color, cards) > 1 || !requireGuard) && color != -1) {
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
            if (hand.get(0).getType() == 0 && (((Card) hand.get(0).cards.get(0)).figure.getType() == 5
                    || ((Card) hand.get(0).cards.get(0)).figure.getType() == 3)) {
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
            int color = card.color;

            if (done.contains(color)) {
                continue;
            }

            Figure figure = card.figure;

            // A colour is closed at its first card that is not type 4. Only a type-4 card alone in
            // its colour counts.
            if (figure.getType() != 4) {
                done.add(color);
            } else {
                int count = countSuitCards(color, cards);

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
            if (!isSolo || ((value <= 20) && (((Card) announcement.cards.get(0)).figure.getType() >= 2))) {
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
            int color = card.color;

            // Each qualifying card adds one, so one colour can add several.
            if ((figure.getType() == 3)
                    || (nextFigure.getType() == 5 && cards.contains(CardPackage.findCard(3, color)))
                    || (nextFigure.getType() == 0 && cards.contains(CardPackage.findCard(3, color)) && cards.contains(CardPackage.findCard(5, color)))
                    || (cards.contains(CardPackage.findCard(3, color)) && cards.contains(CardPackage.findCard(5, color)) && (cards.contains(CardPackage.findCard(0, color)) || title))) {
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
            int color = card.color;
            Figure figure = card.figure;

            // Counts per card; cards with color -1 are never counted.
            if (color != -1 && ((figure.getType() == 0 || (figure.getType() == 4 && cards.contains(CardPackage.findCard(0, color)))
                    || (figure.getType() == 1 && cards.contains(CardPackage.findCard(0, color)) && cards.contains(CardPackage.findCard(4, color)))
                    || (cards.contains(CardPackage.findCard(0, color)) && cards.contains(CardPackage.findCard(4, color)) && cards.contains(CardPackage.findCard(1, color)))))) {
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
            int color = card.color;

            if (done.contains(color)) {
                continue;
            }

            int points = card.getPointsForTrump(trump);

            if (points == 10) {
                int supposed = CardPackage.findCard(0, color).getRankInTrump(trump),
                        current = card.getRankInTrump(trump);
                int count = supposed - current;

                if (countSuitCards(color, cards) > count) {
                    ++choice;
                }
            }
        }

        return choice;
    }

    public static void loadConfiguration(String json, String name,
                                         AIConfiguration configuration) {
        json = json.substring(json.indexOf(name), json.indexOf("\nEnd", json.indexOf(name)));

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
        configuration.setCallManagement(readInt(json, configuration.getCallManagement(), "callManagement"));
        configuration.setTASACallManagement(readInt(json, configuration.getTASAcallManagement(), "TASACallManagement"));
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
            int color = card.color;
            Figure figure = card.figure;

            // Skips the trump colour. Counts figure 3, figure 5 with figure 3, figure 0 with
            // figures 3 and 5, or any card whose colour holds all three.
            if (color != trump && ((figure.getType() == 3) || (figure.getType() == 5 && cards.contains(CardPackage.findCard(3, color)))
                    || (figure.getType() == 0 && cards.contains(CardPackage.findCard(3, color)) && cards.contains(CardPackage.findCard(5, color)))
                    || (cards.contains(CardPackage.findCard(3, color)) && cards.contains(CardPackage.findCard(5, color)) && cards.contains(CardPackage.findCard(0, color))))) {
                count++;
            }
        }

        return count;
    }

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
                    int[] suits = Color.getColors();
                    // Only the first four colors returned by getAllColors are checked.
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

    /**
     * Counts suits other than activeColor in which the hand holds the figure-0 card and at most
     * excludedSuit cards. The loop assumes Color.getAllColors() has at least four entries.
     */
    public static int countSafeSuits(int activeColor, int excludedSuit, List<Card> cards) {
        int[] colors = Color.getAll();
        int count = 0;
        for (int index = 0; index < 4; index++) {
            int suit = colors[index];
            if (suit != activeColor
                    && cards.contains(CardPackage.findCard(0, suit))
                    && countSuitCards(suit, cards) <= excludedSuit) {
                count++;
            }
        }
        return count;
    }

    public static void buildCoincheDeal(String log, GameCtrl game) {
        // Hands are read as 8 cards per seat, starting with the player after the dealer, which
        // gives a 32-card deck.
        PlayerController south = game.getNextPlayer(game.getState().getDealer());
        ArrayList<Card> southCards = readHand(log, south, 8);
        PlayerController west = game.getNextPlayer(south);
        ArrayList<Card> westCards = readHand(log, west, 8);
        PlayerController north = game.getNextPlayer(west);
        ArrayList<Card> northCards = readHand(log, north, 8);
        PlayerController east = game.getNextPlayer(north);
        ArrayList<Card> eastCards = readHand(log, east, 8);

        // Rebuild the deck in dealing order: 3, then 2, then 3 cards per player
        ArrayList<Card> deckCards = new ArrayList<>();
        moveFirstCards(southCards, deckCards, 3);
        moveFirstCards(westCards, deckCards, 3);
        moveFirstCards(northCards, deckCards, 3);
        moveFirstCards(eastCards, deckCards, 3);

        moveFirstCards(southCards, deckCards, 2);
        moveFirstCards(westCards, deckCards, 2);
        moveFirstCards(northCards, deckCards, 2);
        moveFirstCards(eastCards, deckCards, 2);

        moveFirstCards(southCards, deckCards, 3);
        moveFirstCards(westCards, deckCards, 3);
        moveFirstCards(northCards, deckCards, 3);
        moveFirstCards(eastCards, deckCards, 3);

        game.getState().getDeck().setCards(deckCards);
    }

    /**
     * Counts the cards with figure index 5 that lie outside activeColor.
     */
    public static int countOwnedRuns(int activeColor, List<Card> cards) {
        int count = 0;
        for (Card card : cards) {
            if (card.figure.getIndex() == 5 && card.color != activeColor && countSuitCards(card.color, cards) >= 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns null for a null log and also after any parsing or consistency failure, in which case
     * a short toast reports a corrupted log.
     */
    public static GameCtrl createGameFromLog(JallalorActivity activity, String log, boolean keepCardsOnTable) {
        if (log == null) {
            return null;
        }

        try {
            GameRules rules = parseRules(log);
            Player north = new Player("north", activity.getString(R.string.north));
            Player west = new Player("west", activity.getString(R.string.west));
            Player south = new Player("south", activity.getString(R.string.south));
            Player east = new Player("east", activity.getString(R.string.east));
            GameCtrl game;
            boolean coinche;
            // The Stephanoise marker must be tested before the generic bet markers, so that a log
            // carrying both builds a StephanoiseCoincheGameCtrl.
            if (log.contains("Coinche Stephanoise : true")) {
                game = new StephanoiseCoincheGameCtrl();
                game.initialize();
                game.listener = activity.getGameListener();
                coinche = true;
                rules.setStephanoiseCoinch(true);
            } else if (log.contains("CoinchePointManager")
                    || log.contains(" Bet : ")
                    || log.contains("\nBet : ")) {
                game = log.contains("Bridged Jallalor : true") ? new CoincheGameCtrl(4) : new CoincheGameCtrl(2);
                game.initialize();
                game.listener = activity.getGameListener();
                coinche = true;
                if (log.contains("Bridged Jallalor : true")) {
                    rules.setBridgedJallalor(true);
                }
            } else {
                // When both the bridged and modern flags are present, the bridged variant wins
                // because it is tested first.
                if (log.contains("Bridged Jallalor : true")) {
                    game = new GameCtrl(0);
                    game.initialize();
                    rules.setBridgedJallalor(true);
                } else if (log.contains("Modern Jallalor : true")) {
                    game = new GameCtrl(11);
                    game.initialize();
                    rules.setModernJallalor(true);
                    JallalorUtils.applyModernJallalor(rules);
                } else {
                    game = new GameCtrl();
                    game.initialize();
                }
                game.listener = activity.getGameListener();
                coinche = false;
            }

            loadConfiguration(log, "EastWestConfiguration :", rules.getEastAIConfiguration());
            loadConfiguration(log, "NorthConfiguration :", rules.getNorthAIConfiguration());

            // The seed is the current time, so it differs on every load; the cards come from the
            // log below.
            String seed = System.currentTimeMillis() + "";
            AIPlayerCtrl northCtrl = coinche
                    ? new AICoinchePlayerCtrl(game.getCardPackage(), north, south,
                    rules.isPlayClockWise() ? east : west, rules.isPlayClockWise() ? west : east,
                    R.string.north, rules.getNorthAIConfiguration().getAiLevel(), rules, rules.getNorthAIConfiguration())
                    : new AIPlayerCtrl(game.getCardPackage(), north, south,
                    rules.isPlayClockWise() ? east : west, rules.isPlayClockWise() ? west : east,
                    R.string.north, rules.getNorthAIConfiguration().getAiLevel(), rules, rules.getNorthAIConfiguration());
            // South is the human seat with a fixed level of 3, and it shares the north AI
            // configuration.
            AIPlayerCtrl southCtrl = coinche
                    ? new HumanCoinchePlayerCtrl(game.getCardPackage(), south, north,
                    rules.isPlayClockWise() ? west : east, rules.isPlayClockWise() ? east : west,
                    R.string.south, 3, rules, rules.getNorthAIConfiguration())
                    : new HumanPlayerCtrl(game.getCardPackage(), south, north,
                    rules.isPlayClockWise() ? west : east, rules.isPlayClockWise() ? east : west,
                    R.string.south, 3, rules, rules.getNorthAIConfiguration());
            AIPlayerCtrl eastCtrl = coinche
                    ? new AICoinchePlayerCtrl(game.getCardPackage(), east, west,
                    rules.isPlayClockWise() ? south : north, rules.isPlayClockWise() ? north : south,
                    R.string.east, rules.getEastAIConfiguration().getAiLevel(), rules, rules.getEastAIConfiguration())
                    : new AIPlayerCtrl(game.getCardPackage(), east, west,
                    rules.isPlayClockWise() ? south : north, rules.isPlayClockWise() ? north : south,
                    R.string.east, rules.getEastAIConfiguration().getAiLevel(), rules, rules.getEastAIConfiguration());
            AIPlayerCtrl westCtrl = coinche
                    ? new AICoinchePlayerCtrl(game.getCardPackage(), west, east,
                    rules.isPlayClockWise() ? north : south, rules.isPlayClockWise() ? south : north,
                    R.string.west, rules.getEastAIConfiguration().getAiLevel(), rules, rules.getEastAIConfiguration())
                    : new AIPlayerCtrl(game.getCardPackage(), west, east,
                    rules.isPlayClockWise() ? north : south, rules.isPlayClockWise() ? south : north,
                    R.string.west, rules.getEastAIConfiguration().getAiLevel(), rules, rules.getEastAIConfiguration());
            game.setupGame(seed, rules, northCtrl, southCtrl, eastCtrl, westCtrl);
            northCtrl.setNorthSouthTeam(true);
            southCtrl.setNorthSouthTeam(true);
            eastCtrl.setNorthSouthTeam(false);
            westCtrl.setNorthSouthTeam(false);

            // The dealer must be set before the deal is rebuilt, because buildCoincheDeal reads
            // hands starting with the player after the dealer.
            game.getState().setDealer(findStartingPlayer(log, game, northCtrl, southCtrl, eastCtrl, westCtrl));

            int challengePoints = 0;
            int claimIndex = log.indexOf("Challenge Points : ");
            if (claimIndex != -1) {
                try {
                    int start = claimIndex + "Challenge Points : ".length();
                    // The newline search starts one character past the value. A missing newline or
                    // a non-numeric value throws here and leaves the points at 0, so "Challenge
                    // Points : 120\n" gives 120.
                    int end = log.indexOf("\n", start + 1);
                    challengePoints = Integer.parseInt(log.substring(start, end));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            game.getState().setChallengePoints(challengePoints);

            // Keeping cards on the table starts from zeroed scores instead of the logged score
            // summary.
            if (keepCardsOnTable) {
                game.getState().resetScores();
            } else {
                applyScoreSummary(log, game);
                game.getState().updateScores();
            }

            if (rules.isStephanoiseCoinch()) {
                restoreHands(log, game);
            } else if (coinche) {
                buildCoincheDeal(log, game);
            } else {
                restoreDeal(log, game);
            }

            game.getState().setPhase(10);
            PlayerController starter = game.getPreviousPlayer(game.getState().getDealer());
            // A deck that is incomplete or holds duplicates aborts the load through the catch
            // below, so no half-built game is returned.
            if (!CardPackage.isComplete(game.getState().getDeck().deck)) {
                Log.e("ChallengeCreator", "Error with card package content : " + game.getState().getDeck());
                throw new Exception("Package is not full or with doubles");
            }
            // The found player keeps the lead: its predecessor becomes dealer, and the player
            // after that predecessor, which is the found player, plays first.
            game.getState().setDealer(starter);
            game.getState().setCurrentPlayer(game.getNextPlayer(starter));
            game.getGameContext().markSavedGame();
            game.setPaused(false);
            return game;
        } catch (Exception e) {
            Log.e("ChallengeCreator", "Cannot create game from log", e);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.corruptedGameLog), Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Counts non-active-colour cards worth 10 points (the tens) whose suit length exceeds the gap between the
     * figure-0 card's points and this card's points, and is below 4.
     */
    public static int countPartnerCandidates(int activeColor, List<Card> cards) {
        ArrayList<Integer> seenColors = new ArrayList<>();
        seenColors.add(activeColor);
        int count = 0;
        for (Card card : cards) {
            int color = card.color;
            // The active colour, and any suit whose figure-0 card has already been seen, are
            // skipped. The result therefore depends on the order of cards in the list.
            if (seenColors.contains(color)) {
                continue;
            }
            if (card.figure.getIndex() == 0) {
                seenColors.add(color);
                continue;
            }
            if (card.getOrder(activeColor) != 10) {
                continue;
            }
            int jallalorColor = CardPackage.findCard(0, color).getPoints(activeColor);
            if (countSuitCards(color, cards) > jallalorColor - card.getPoints(activeColor)
                    && countSuitCards(color, cards) < 4) {
                count++;
            }
        }
        return count;
    }

    /**
     * Loads a game from a saved log file (the saved-game list, or a file opened with the app): its
     * text is read back as the saved-game list reads it, then rebuilt by createGameFromLog.
     */
    public static GameCtrl createGameFromLogText(JallalorActivity activity, String path, boolean keepCardsOnTable) {
        String log;
        try {
            log = StatsExporter.readFile(path);
        } catch (Exception e) {
            Log.e("ChallengeCreator", "Cannot read game log " + path, e);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.corruptedGameLog), Toast.LENGTH_SHORT).show();
            return null;
        }
        return createGameFromLog(activity, log, keepCardsOnTable);
    }

    /**
     * Only decoding errors are caught here; failures inside createGameFromLog are already reported
     * there and come back as null.
     */
    public static GameCtrl createGameFromEncodedLog(JallalorActivity activity, String encodedLog, boolean keepCardsOnTable) {
        if (encodedLog == null) {
            return null;
        }
        try {
            return createGameFromLog(activity, StatsExporter.decode(encodedLog), keepCardsOnTable);
        } catch (Exception e) {
            Log.e("ChallengeCreator", "Cannot create game from log", e);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.corruptedGameLog), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Suggests a bid in the given trump colour, or {@code null} when no bid is advised.
     * Card ranks passed to {@link CardPackage#findCard(int, int)}: 0 ace, 1 king, 2 queen,
     * 3 jack, 4 ten, 5 nine.
     */
    public static AdvicedAuction adviseOddAndPairAuction(final Random random, final List<Card> otherCards, final boolean isPartnerBet, final boolean isEnemyBet,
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
                            stepValue(!enemyCards.contains(CardPackage.findCard(0, trumpI))
                                    && !enemyCards.contains(CardPackage.findCard(4, trumpI)) ? choiceTrumpAgainst - 1 : choiceTrumpAgainst, 3, 10,
                                    stepValue(choiceTrumpMask, 1, 10, 100))) + generatePartnerChoice;
                }
                if (choiceTrumpMask < 2 && !isOffensiveBidding(ai, rules, curScoreTeam) && enemyBet == -1 && choiceTrumpAgainst < 6) {
                    hasJallalor(enemyCards, trumpI, rules);
                }
                // A 3-trump bid of 100 or more, without the trump ace or ten, falls back to offset
                // + 90 unless the side aces plus the guarded side tens of otherCards reach 2.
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

            // The loop reads four entries, so getAllColors must return at least four ids.
            int [] indexes = Color.getColorIds();
            for (int n = 0; n < 4; n++) {
                // buildSequences also receives the squares found so far.
                List<Announcement> possibleListOfSuit = buildSequences(copies, rules, indexes[n], result);
                result.addAll(possibleListOfSuit);
            }
        }
        return result;
    }

    /**
     * Gets a player hand using its information stored in the given logs
     * 
     * @param logInformation The log to read
     * @param numberCardsMax The number of cards expected in this hand
     * @param playerName     The name of the player
     * @return A Collection of Card
     */
    public static ArrayList<Card> parseHand(String logInformation, int numberCardsMax, String playerName) {
        // Falls back to the English position name when the log has no entry under the French one.
        // Any other name is retried unchanged.
        int idPlayer = logInformation.indexOf("Player : " + playerName);
        if (idPlayer == -1)
            idPlayer = logInformation.indexOf("Player : "
                + ("Nord".equals(playerName) ? "North"
                    : "Est".equals(playerName) ? "East" : "Ouest".equals(playerName)
                        ? "West" : "Sud".equals(playerName) ? "South" : playerName));

        int idEOHand;
        if (idPlayer != -1) {
            // The marker may have one or two spaces before the bar. 9 and 8 are the lengths of
            // "Hand :  |" and "Hand : |", so the index lands just after the bar.
            final int idOHand = logInformation.indexOf("Hand :  |", idPlayer);
            if (idOHand != -1) {
                idEOHand = idOHand + 9;
            } else {
                idEOHand = logInformation.indexOf("Hand : |", idPlayer);
                if (idEOHand != -1)
                    idEOHand += 8;
            }
        } else {
            // With no player entry found, the hand is read from the start of the log up to its
            // first newline.
            idEOHand = 0;
        }

        // The card text runs to the next newline, so the hand line must end with one. With no hand
        // marker, null is passed to parseCards.
        final ArrayList<Card> hand = parseCards(idEOHand != -1
                ? logInformation.substring(idEOHand, logInformation.indexOf("\n", idEOHand))
                : null, new ArrayList<Card>(0));

        // Only too few cards is an error; extra cards are returned as they are.
        if (hand.size() < numberCardsMax) {
            throw new RuntimeException(new StringBuilder(
                    "Cannot import this game (expected : ").append(numberCardsMax).append(", actual : ")
                    .append(hand.size()).append(")").toString());
        }

        return hand;
    }

    public static int sumPoints(int colorPoints, List<Card> handFor) {
        int sum = 0;
        for (final Card card : handFor) {
            // Only cards whose color equals colorPoints add points, each scored with that same
            // value.
            if (card.color != colorPoints)
                continue;
            sum += card.getPoints(colorPoints);
        }

        return sum;
    }

    public static ArrayList<Card> readHand(String logInformation, PlayerController playerC,
            int cardPerPlayer)
    {
        final AbstractPlayerCtrl player = (AbstractPlayerCtrl) playerC;
        // Positions other than the four compass ones give a null name.
        return parseHand(logInformation, cardPerPlayer,
                player.getPositionNameId() == R.string.north ? "Nord"
                    : player.getPositionNameId() == R.string.west ? "Ouest"
                        : player.getPositionNameId() == R.string.east ? "Est"
                            : player.getPositionNameId() == R.string.south ? "Sud" : null);
    }

    public static int readInt(String valueComparedToNeg_1, int logInformation,
            String displayedText)
    {
        final int index = valueComparedToNeg_1.indexOf(displayedText + " : ");
        if (index != -1) {
            // The value runs from after "name : " to the next newline, so the line must end with a
            // newline. A non-numeric value makes parseInt throw NumberFormatException.
            final int nextIndex = valueComparedToNeg_1.indexOf("\n", index != -1 ? index + 1 : 0);
            return Integer.parseInt(valueComparedToNeg_1.substring(
                    (index != -1 ? index : 0) + (displayedText + " : ").length(), nextIndex));
        }
        // Here logInformation is the default returned when the key is absent.
        return logInformation;
    }

    public static ArrayList<Card> readTrickCards(String logInformation,
            PlayerController playerC, ArrayList<Card> pack)
    {
        final AbstractPlayerCtrl playerPassed = (AbstractPlayerCtrl) playerC;

        final String playerCardString = (playerPassed.getPositionNameId() == R.string.north ? "N"
                : playerPassed.getPositionNameId() == R.string.west ? "W"
                    : playerPassed.getPositionNameId() == R.string.east ? "E"
                        : playerPassed.getPositionNameId() == R.string.south ? "S" : null);

        final StringBuilder stringBuilder = new StringBuilder(" ");

        // Reads at most eight entries for this seat's one-letter tag, each starting three
        // characters after the tag.
        for (int i = 0, index = logInformation.indexOf(playerCardString + ":"); index != -1
            && i < 8; i++, index = logInformation.indexOf(playerCardString + ":", index + 1))
        {
            // East entries run to the end of the line; the others stop one character before the
            // next "-".
            if (playerCardString.equals("E")) {
                stringBuilder
                        .append(logInformation.substring(index + 3,
                                logInformation.indexOf("\n", index + 3)));
            } else {
                stringBuilder.append(logInformation.substring(index + 3,
                        logInformation.indexOf("-", index + 3) - 1));
            }
            // Each entry is followed by " | ", and the text starts with a space, giving a " A | B
            // | " layout.
            stringBuilder.append(" | ");
        }

        return parseCards(stringBuilder.toString(), pack);
    }

    public static boolean readBoolean(String valueComparedToNeg_1, String logInformation,
            boolean displayedText)
    {
        // Matching on "key : " keeps "Round" from matching the "RoundBet" or "Round170" lines.
        final int index = valueComparedToNeg_1.indexOf(logInformation + " : ");
        if (index != -1) {
            final int nextIndex = valueComparedToNeg_1.indexOf("\n", index != -1 ? index + 1 : 0);
            // Boolean.parseBoolean gives true only for "true" in any case. Any other text,
            // including one with a trailing space, gives false rather than the default.
            return Boolean.parseBoolean(valueComparedToNeg_1.substring(
                    index + (logInformation + " : ").length(), nextIndex));
        }
        return displayedText;
    }

    public static void restoreDeal(String logInformation, GameCtrl jeu) {
        final PlayerController south = jeu.getGame().getDealer();
        final PlayerController east = jeu.getNextPlayer(south);
        // Hands are read seat after seat with getNextCtrl, starting after the dealer. Each must
        // hold at least 5 cards or parseHand throws.
        final ArrayList<Card> handS = readHand(logInformation, east, 5);
        final PlayerController north = jeu.getNextPlayer(east);
        final ArrayList<Card> handW = readHand(logInformation, north, 5);
        final PlayerController west = jeu.getNextPlayer(north);
        final ArrayList<Card> handN = readHand(logInformation, west, 5);
        final ArrayList<Card> handE = readHand(logInformation, jeu.getNextPlayer(west), 5);

        final ArrayList<Card> deck = new ArrayList<>();

        // Cards go into the deck in the dealing pattern: a packet of 3 from each hand in seat
        // order starting after the dealer, then a packet of 2. That makes 20 cards before the
        // turned card.
        moveFirstCards(handS, deck, 3);
        moveFirstCards(handW, deck, 3);
        moveFirstCards(handN, deck, 3);
        moveFirstCards(handE, deck, 3);

        moveFirstCards(handS, deck, 2);
        moveFirstCards(handW, deck, 2);
        moveFirstCards(handN, deck, 2);
        moveFirstCards(handE, deck, 2);

        // idO adds the marker length to indexOf, so it is never -1, even when "Turned Card : " is
        // absent. The card text ends at " TrumpColor", or at " Nobody Took" when no trump colour
        // is written. Only the first parsed card is kept.
        final int idO = logInformation.indexOf("Turned Card : ") + "Turned Card : ".length();
        final int idE = logInformation.indexOf(" TrumpColor", idO != -1 ? idO : 0);
        deck.add((Card) parseCards(
                logInformation.substring(idO != -1 ? idO : 0,
                        idE == -1 ? logInformation.indexOf(" Nobody Took", idO != -1 ? idO : 0)
                                : idE),
                new ArrayList<Card>(0)).get(0));

        // Trick cards are appended per player in the same seat order, at most eight per player.
        // The deck built so far is passed along to parseCards.
        final PlayerController firstTrickPlayer = jeu.getNextPlayer(south);
        deck.addAll(readTrickCards(logInformation, firstTrickPlayer, deck));
        final PlayerController secondTrickPlayer = jeu.getNextPlayer(firstTrickPlayer);
        deck.addAll(readTrickCards(logInformation, secondTrickPlayer, deck));
        final PlayerController thirdTrickPlayer = jeu.getNextPlayer(secondTrickPlayer);
        deck.addAll(readTrickCards(logInformation, thirdTrickPlayer, deck));
        deck.addAll(readTrickCards(logInformation, jeu.getNextPlayer(thirdTrickPlayer), deck));

        // When the log shows nobody took and the deck is still short of 32 cards, the cards of
        // CardPackage.ALL_CARDS not yet placed are added in random order. removeAll drops the
        // placed ones by equals.
        if (deck.size() < 32 && logInformation.contains(" Nobody Took")) {
            final ArrayList<Card> otherCards = new ArrayList<>(CardPackage.ALL_CARDS);
            otherCards.removeAll(deck);
            Collections.shuffle(otherCards);
            deck.addAll(otherCards);
        }
        jeu.getGame().getCardPackage().setDeck(deck);
    }

    /**
     * Builds the struct handAnnounces with good parameters
     * 
     * @param rules Announces rules
     */
    public static List<Announcement> buildSequences(ArrayList<Card> hand,
            GameRules rules, int colorPoint, ArrayList<Announcement> incal)
    {
        final List<Announcement> handAnnounces = new ArrayList<>();

        final List<Card> handForColor = new ArrayList<>();

        for (final Card card : hand)
        {
            if (card.color == colorPoint) {
                handForColor.add(card);
            }
        }

        // Fewer than three cards of the colour cannot form a sequence. The empty list returned
        // here is immutable, unlike the list returned at the end.
        if (handForColor.size() < 3)
            return Collections.emptyList();

        LinkedList<Card> lastAnnounce = new LinkedList<>();

        for (final Card card : handForColor) {
            if (card == null)
                continue;

            boolean includedInHigherValueAnnounces = false;

            for (final Announcement announcement : incal.toArray(new Announcement[incal.size()]))
            {
                // A card already in one of the given announcements is kept out of sequences. The
                // exception is when the rules allow sharing cards and that announcement has type
                // 3. With null rules, any shared card is excluded.
                if ((rules == null || !rules.isAllowACardToBeUsedInManyAnnounces()
                        || announcement.getType() != 3) && announcement.cards.contains(card))
                {
                    includedInHigherValueAnnounces = true;
                    break;
                }
            }

            // A card joins the current run only when its figure order is exactly one above the
            // last card kept, so runs are found only if same-colour cards arrive sorted by figure
            // order. Cards used by an announcement in incal neither extend nor break the run. For
            // example, orders 2, 3, 4, 6 give one three-card run worth 20 and leave the 6 alone.
            if ((lastAnnounce.isEmpty() && !includedInHigherValueAnnounces)
                ||
                (!includedInHigherValueAnnounces
                    && lastAnnounce.getLast().figure
                            .getOrder() == card.figure.getOrder() - 1))
            {
                lastAnnounce.add(card);

                // A run is closed as soon as it reaches five cards, the largest size
                // createAnnouncement scores. A sixth consecutive card then starts a fresh run, so
                // orders 0 to 6 give one 100-point announce plus a leftover pair that scores
                // nothing.
                if (lastAnnounce.size() == 5
                    && lastAnnounce.size() >= 3)
                {
                    handAnnounces.add(createAnnouncement(lastAnnounce));
                    lastAnnounce = new LinkedList<>();
                }
            }
            else if (!includedInHigherValueAnnounces) {
                if (lastAnnounce.size() >= 3) {
                    handAnnounces.add(createAnnouncement(lastAnnounce));
                }
                lastAnnounce = new LinkedList<>();
                lastAnnounce.add(card);
            }
        }
        if (lastAnnounce.size() >= 3) {
            handAnnounces.add(createAnnouncement(lastAnnounce));
        }

        return handAnnounces;
    }

    public static GameRules parseRules(String logInformation) {
        // Every rule starts at the GameRules default and is overwritten only when its key is
        // present in the log.
        final GameRules rules = new GameRules();
        // ClockWise can only be switched on here; if the line is absent, the default stays.
        if (logInformation.contains("ClockWise : true")) {
            rules.setPlayClockWise(true);
        }

        rules.setAnnounceJallalor(
                readBoolean(logInformation, "Announce Jallalor", rules.isAnnounceJallalor()));

        rules.setRoundPoints(readBoolean(logInformation, "Round", rules.isRoundPoints()));
        rules.setRoundBet(readBoolean(logInformation, "RoundBet", rules.isRoundBet()));
        rules.setRound170Points(readBoolean(logInformation, "Round170", rules.isRound170Points()));
        rules.setAllowGenerale(
                readBoolean(logInformation, "AllowGenerale", rules.isAllowGenerale()));
        rules.setAllowAllTrumps(
                readBoolean(logInformation, "Allow all trumps", rules.isAllowAllTrumps()));

        rules.setAllTrumpTurn(
                readBoolean(logInformation, "All trump turn", rules.isAllTrumpTurn()));

        rules.setAllTrumpsAfterNoTrumps(readBoolean(logInformation, "AllTrumpsAfterNoTrumps",
                rules.isAllTrumpsAfterNoTrumps()));
        rules.setAnnouncementsAtNoTrumps(readBoolean(logInformation, "AnnouncementsAtNoTrumps",
                rules.isAnnouncementsAtNoTrumps()));

        rules.setStartOnGenerale(
                readBoolean(logInformation, "Start on Generale", rules.isStartOnGenerale()));

        rules.setShouldForceTurnedJack(
                readBoolean(logInformation, "Should force jack", rules.isShouldForceTurnedJack()));

        rules.setAllowAllTrumpOnForcedJack(readBoolean(logInformation, "Allow all trump on force jack",
                rules.isAllowAllTrumpOnForcedJack()));
        rules.setShouldForceThirdTurn(readBoolean(logInformation, "Should force 3rd turn",
                rules.isShouldForceThirdTurn()));

        rules.setPassWithJallalor(
                readBoolean(logInformation, "Pass with jallalor", rules.isPassWithJallalor()));
        rules.setAnnouncements(
                readBoolean(logInformation, "Announcements", rules.isAnnouncements()));

        rules.setCanCoinchFullBet(
                readBoolean(logInformation, "CanCoinchFull", rules.isCanCoinchFullBet()));

        rules.setWinAnnouncesOnFull(readBoolean(logInformation, "WinAnnouncesOnFull",
                rules.isWinAnnouncesOnFull()));
        rules.setMinimum80(readBoolean(logInformation, "minimum80", rules.isMinimum80()));

        rules.setAlwaysScoreJallalor(
                readBoolean(logInformation, "AlwaysScoreJallalor", rules.isAlwaysScoreJallalor()));

        rules.setCanCancelWithLessThan11Pts(readBoolean(logInformation, "CanCancelWithLessThan11Pts",
                rules.isCanCancelWithLessThan11Pts()));

        rules.setCancelOnlyWithoutTrumps(readBoolean(logInformation, "CancelOnlyWithoutTrumps",
                rules.isCancelOnlyWithoutTrumps()));
        rules.setAllowAllTrumpsJallalor(
                readBoolean(logInformation, "AllowAllTrumpsJallalor", rules.isAllowAllTrumpsJallalor()));

        rules.setShouldPassWithMoreThanOpponent(readBoolean(logInformation, "Pass with more than opponents",
                rules.isShouldPassWithMoreThanOpponent()));
        rules.setAnnouncementCountToPass(readBoolean(logInformation, "Pass with announcements",
                rules.isAnnouncementCountToPass()));
        rules.setAllowACardToBeUsedInManyAnnounces(readBoolean(logInformation, "AllowACardToBeUsedInManyAnnounces",
                rules.isAllowACardToBeUsedInManyAnnounces()));

        rules.setScoreOnlyActualPoints(
                readBoolean(logInformation, "Score actual points", rules.isScoreOnlyActualPoints()));

        rules.setCountAllTrumpsUsualPoints(readBoolean(logInformation, "Count All/No trumps as usual",
                rules.isCountAllTrumpsUsualPoints()));

        rules.setScoreOnlyBetPoints(
                readBoolean(logInformation, "Score only bet", rules.isScoreOnlyBetPoints()));

        rules.setEightSquareShouldCancelAnnounces(readBoolean(logInformation, "Four Of Kind 8",
                rules.isEightSquareShouldCancelAnnounces()));

        rules.setSevenSquareShouldCancel(
                readBoolean(logInformation, "Four Of Kind 7", rules.isSevenSquareShouldCancel()));
        rules.setForceToCut(readBoolean(logInformation, "Force to cut", rules.isForceToCut()));

        rules.setForceToPlayTrumpOnOpponentMasterTrump(readBoolean(logInformation, "Force to play trump on opponent master",
                rules.isForceToPlayTrumpOnOpponentMasterTrump()));

        rules.setForceToCutEvenIfTeammateCut(readBoolean(logInformation, "Force to cut even if teammate cut",
                rules.isForceToPlayTrumpOnOpponentMasterTrump()));

        rules.setForceToOvertakeTeammateTrumpOnCut(readBoolean(logInformation, "Force to overtake Teammate trump",
                rules.isForceToPlayTrumpOnOpponentMasterTrump()));

        rules.setNeverForceRiseOnTeammateTrump(readBoolean(logInformation, "Never force to rise teammate trump",
                rules.isNeverForceRiseOnTeammateTrump()));

        rules.setCoinchOn80(readBoolean(logInformation, "CoinchOn80", rules.isCoinchOn80()));

        rules.setChallengersScoreOnlyBet(readBoolean(logInformation, "ChallengersScoreOnlyBet",
                rules.isChallengersScoreOnlyBet()));

        rules.setJallalorWithKing(
                readBoolean(logInformation, "Jallalor with king", rules.isJallalorWithKing()));

        rules.setCannotWinWithCapotLoose(readBoolean(logInformation, "CannotWinWithCapotLoose",
                rules.isCannotWinWithCapotLoose()));

        rules.setLitigiousLoose(
                readBoolean(logInformation, "LitigiousLoose", rules.isLitigiousLoose()));
        rules.setKeepJallalorOnLitigious(readBoolean(logInformation, "KeepJallalorOnLitigious",
                rules.isKeepJallalorOnLitigious()));

        rules.setReportAnnouncesOnLitigious(readBoolean(logInformation, "ReportAnnouncesOnLitigious",
                rules.isReportAnnouncesOnLitigious()));

        rules.setDoubleNoTrumpScore(
                readBoolean(logInformation, "DoubleNoTrumpScore", rules.isDoubleNoTrumpScore()));

        rules.setCanStealJallalor(
                readBoolean(logInformation, "CanStealJallalor", rules.isCanStealJallalor()));

        // This key was already read above; reading it again from the same log gives the same
        // value.
        rules.setAnnounceJallalor(
                readBoolean(logInformation, "Announce Jallalor", rules.isAnnounceJallalor()));

        rules.setAlwaysScoreJallalor(
                readBoolean(logInformation, "AlwaysScoreJallalor", rules.isAlwaysScoreJallalor()));
        rules.setCancelIfFull(readBoolean(logInformation, "Cancel if full", rules.isCancelIfFull()));

        rules.setCancelIfCoinched(
                readBoolean(logInformation, "Cancel if coinched", rules.isCancelIfCoinched()));

        rules.setClassicOnlySecondTurn(
                readBoolean(logInformation, "ClassicOnlySecondTurn", rules.isClassicOnlySecondTurn()));

        rules.setClassicOnlyFirstTurn(
                readBoolean(logInformation, "ClassicOnlyFirstTurn", rules.isClassicOnlyFirstTurn()));
        rules.setCowMode(readBoolean(logInformation, "CowMode", rules.isCowMode()));
        rules.setCanOverBetOnOwnBetby20(readBoolean(logInformation, "Can overbet on own +20",
                rules.isCanOverBetOnOwnBetby20()));

        rules.setCanOverBetOnOwnBetChangingColor(readBoolean(logInformation, "Can overbet on own other color",
                rules.isCanOverBetOnOwnBetChangingColor()));

        rules.setCanStealJallalor(
                readBoolean(logInformation, "CanStealJallalor", rules.isCanStealJallalor()));
        rules.setAllowAllTrumpOnForcedJack(readBoolean(logInformation, "Allow all trump on force jack",
                rules.isAllowAllTrumpOnForcedJack()));

        rules.setCoinchCountFullNotAnnounced(readBoolean(logInformation, "CoinchCountFullNotAnnounced",
                rules.isCoinchCountFullNotAnnounced()));

        return rules;
    }

    public static int countPlayableCards(int colorPoint, List<Card> hand,
            boolean shouldForceThirdTurn)
    {
        // Holds each counted color value at most once.
        final ArrayList<Integer> doNotcount = new ArrayList<>();

        for (final Card card : hand) {
            final int color = card.color;
            final Figure figure = card.figure;
            // Since && binds tighter than ||, a card is skipped in these cases: it is of
            // colorPoint, its color is already counted, or it has order 0. It is also skipped when
            // higher orders of the same color cover it: order 4 when 0 is held, order 1 when 0 and
            // 4 are held. Any card is skipped when 0 and 4 are held and either 1 is held too, or
            // shouldForceThirdTurn is on with at least four cards of that color.
            if (color == colorPoint
                || doNotcount.contains(color)
                || figure
                        .getOrder()
                        == 0
                ||
                figure
                        .getOrder() == 4
                    && hand.contains(CardPackage.getCard(0, color))
                ||
                figure
                        .getOrder() == 1
                    && hand.contains(CardPackage.getCard(0, color))
                    && hand.contains(CardPackage.getCard(4, color))
                ||
                hand.contains(CardPackage.getCard(0, color))
                    && hand.contains(CardPackage.getCard(4, color))
                    && shouldForceThirdTurn
                    && countSuitCards(color, hand) >= 4
                ||
                hand.contains(CardPackage.getCard(0, color))
                    && hand.contains(CardPackage.getCard(4, color))
                    && hand.contains(CardPackage.getCard(1, color)))
            {
                continue;
            }

            doNotcount.add(color);
        }

        // Example: a hand whose only non-colorPoint cards are orders 0 and 4 of one color counts 0.
        // Adding order 3 of another color makes it 1.
        return doNotcount.size();
    }

    /**
     * Rebuilds the card package from the hands and the trick cards written in the given log
     */
    public static void restoreHands(String logInformation, GameCtrl jeu) {
        final PlayerController south = jeu.getGame().getDealer();
        final PlayerController east = jeu.getNextPlayer(south);
        // Same rebuild as restoreDeal, but hands hold at least 6 cards dealt 3 then 3, with no
        // turned card and no filling up to 32.
        final ArrayList<Card> handS = readHand(logInformation, east, 6);
        final PlayerController north = jeu.getNextPlayer(east);
        final ArrayList<Card> handW = readHand(logInformation, north, 6);
        final PlayerController west = jeu.getNextPlayer(north);
        final ArrayList<Card> handN = readHand(logInformation, west, 6);
        final ArrayList<Card> handE = readHand(logInformation, jeu.getNextPlayer(west), 6);

        final ArrayList<Card> deck = new ArrayList<>();

        moveFirstCards(handS, deck, 3);
        moveFirstCards(handW, deck, 3);
        moveFirstCards(handN, deck, 3);
        moveFirstCards(handE, deck, 3);

        moveFirstCards(handS, deck, 3);
        moveFirstCards(handW, deck, 3);
        moveFirstCards(handN, deck, 3);
        moveFirstCards(handE, deck, 3);

        final PlayerController firstTrickPlayer = jeu.getNextPlayer(south);
        deck.addAll(readTrickCards(logInformation, firstTrickPlayer, deck));
        final PlayerController secondTrickPlayer = jeu.getNextPlayer(firstTrickPlayer);
        deck.addAll(readTrickCards(logInformation, secondTrickPlayer, deck));
        final PlayerController thirdTrickPlayer = jeu.getNextPlayer(secondTrickPlayer);
        deck.addAll(readTrickCards(logInformation, thirdTrickPlayer, deck));
        deck.addAll(readTrickCards(logInformation, jeu.getNextPlayer(thirdTrickPlayer), deck));

        jeu.getGame().getCardPackage().setDeck(deck);
    }

    public static boolean isJallalorAnnounceable(ArrayList<Card> hand, int i,
            GameRules rules)
    {
        // Needs orders 2 and 1 of seat i and the pass-with-jallalor rule. With minimum80 on, more
        // than three cards held in that seat are also needed.
        return hand.contains(CardPackage.getCard(2, i))
            && hand.contains(CardPackage.getCard(1, i))
            && rules.isPassWithJallalor()
            && (countSuitHolding(i, hand) > 3 || !rules.isMinimum80());
    }

    /**
     * Returns an announce created with the good name/point given the length
     * 
     * @param lastAnnounce List of Cards containing the move
     * @return An Announcement
     */
    public static Announcement createAnnouncement(LinkedList<Card> lastAnnounce) {
        final int idType;
        final int basePoint;

        // Sizes 3, 4 and 5 give types 0, 1 and 2, worth 20, 50 and 100. Any other size gives type
        // 0 with 0 points. buildSequences never produces such a size, since its runs hold 3 to 5
        // cards.
        switch (lastAnnounce.size()) {
            case 3:
                idType = 0;
                basePoint = 20;
                break;
            case 4:
                idType = 1;
                basePoint = 50;
                break;
            case 5:
                idType = 2;
                basePoint = 100;
                break;
            default:
                idType = 0;
                basePoint = 0;
                break;
        }
        return new Announcement(idType, basePoint, lastAnnounce);
    }

    /**
     * Indicates whether or not the given hand holds a jallalor that the rules let be announced
     * 
     * @param hand       The cards of the player
     * @param colorPoint The color to test the jallalor against
     * @param rules      The game rules
     * @return True if he has jallalor, False otherwise
     */
    public static boolean isJallalorHeld(List<Card> hand, int colorPoint,
            GameRules rules)
    {
        // A bridged-jallalor rule or a disabled jallalor announcement overrides the cards held.
        if (rules.isBridgedJallalor())
            return false;

        if (!rules.isAnnounceJallalor())
            return false;

        // The jallalor is held when orders 2 and 1 of colorPoint are both in the hand.
        return hand.contains(CardPackage.getCard(2, colorPoint))
            && hand.contains(CardPackage.getCard(1, colorPoint));
    }

  /**
   * Walks a fixed ladder of hand rules and returns the first match, or null when none applies.
   * Most bids are capped twice, by a fixed ceiling and by the current bid plus a step, and
   * announceScore is added after capping, so it can lift a bid past the ceiling.
   */
  public static AdvicedAuction adviseAcesAuction(
    int bidRound,
    int currentBid,
    Auction auction,
    int auctionWinner,
    ArrayList announcements,
    GameRules settings,
    AIConfiguration aiConfig,
    List cards,
    int trumpCount,
    int announceScore,
    int nineCount,
    int aceCount,
    int jnCount,
    int tCount,
    int colorPairs,
    boolean jallalorEtRe,
    Advice announcement)
  {
    // coinched is 0 with no auction, an auction of color 4, or any value other than 80 points.
    // Otherwise it is 2 when the hand holds findCard(0, auctionWinner) and 1 if not. Each unit
    // adds 10 to the capped terms below.
    int coinched;
    if (auction != null && auction.getColor() != 4 && auction.getPoints() == 80) {
      coinched =
        cards.contains(CardPackage.findCard(0, auctionWinner))
          ? 2
          : 1;
    } else {
      coinched = 0;
    }
    boolean hasJackAndNine =
      cards.contains(CardPackage.findCard(3, auctionWinner))
        && cards.contains(CardPackage.findCard(5, auctionWinner));
    if (hasJackAndNine) {
      if (hasQualifyingAnnouncement(announcements)) {
        return hasAnnouncedKingOfSuit(auctionWinner, announcements)
          ? new AdvicedAuction(
              announcement,
              "advice_auction_128_jack_announcement",
              auctionWinner,
              aceCount * 10 + 100 + nineCount)
          : new AdvicedAuction(
              announcement,
              "advice_auction_128_jack_announcement",
              auctionWinner,
              90 + nineCount);
      }
      if ((trumpCount >= 4 && cards.contains(CardPackage.findCard(0, auctionWinner)))
        || (trumpCount >= 5 && cards.contains(CardPackage.findCard(4, auctionWinner)))
        || trumpCount >= 6) {
        int maxSCore = trumpCount + jnCount;
        AdvicedAuction advice;
        // Reached only when trumpCount + jnCount is exactly 8. Bridged jallalor always bids 160;
        // otherwise the value is -500 when generale is allowed, and -270 or -250 depending on
        // isJallalorHeld.
        if (maxSCore == 8) {
          int score = settings.isAllowGenerale()
            ? -500
            : isJallalorHeld(cards, auctionWinner, settings) ? -270 : -250;
          advice =
            new AdvicedAuction(
              announcement,
              "advice_auction_mt_001_get_all_trumps",
              auctionWinner,
              settings.isBridgedJallalor() ? 160 : score);
        } else if (maxSCore + tCount >= 7 && tCount <= 1) {
          // Steps one notch above the current bid once it reaches the base. With announceScore 20,
          // a currentBid of 150 gives 160 and a currentBid of 140 gives 150.
          int score = currentBid >= announceScore + 130 ? announceScore + 140 : announceScore + 130;
          if (jallalorEtRe) {
            score = currentBid >= announceScore + 140 ? announceScore + 150 : announceScore + 140;
            advice =
              new AdvicedAuction(
                announcement, "advice_auction_mt_002_one_false_card_jallalor_re", auctionWinner, score);
          } else {
            advice =
              new AdvicedAuction(
                announcement, "advice_auction_mt_002_one_false_card", auctionWinner, score);
          }
        } else if (colorPairs == 2) {
          int score = currentBid >= announceScore + 120 ? announceScore + 130 : announceScore + 120;
          advice =
            new AdvicedAuction(
              announcement, "advice_auction_mt_003_two_colors", auctionWinner, score);
        } else if (trumpCount < 6
          && (trumpCount != 5 || !cards.contains(CardPackage.findCard(0, auctionWinner))
            || colorPairs > 3)) {
          // The bid never exceeds 130 or max(110, currentBid + 30) before announceScore is added.
          // With currentBid 90 the second bound is 120.
          int score = Math.min(
            Math.min(
              130,
              coinched * 10 + stepValue(jnCount, 1, 10, 110)),
            Math.max(110, currentBid + 30)) + announceScore;
          advice =
            new AdvicedAuction(
              announcement, "advice_auction_mt_004_master_trump", auctionWinner, score);
        } else {
          // Same caps as the branch above, with 120 passed instead of 110. This branch is reached
          // with 6 or more trumps, or with 5 trumps, findCard(0) and colorPairs of 3 or less.
          int score = Math.min(
            Math.min(
              130,
              coinched * 10 + stepValue(jnCount, 1, 10, 120)),
            Math.max(110, currentBid + 30)) + announceScore;
          advice =
            new AdvicedAuction(
              announcement, "advice_auction_mt_004_master_trump", auctionWinner, score);
        }
        return advice;
      } else if (trumpCount >= 4) {
        // The cap here is max(100, currentBid + 20), so a current bid of 100 allows up to 120
        // before announcements.
        return new AdvicedAuction(
          announcement,
          "advice_auction_aces_001_jack_nine_fourth",
          auctionWinner,
          Math.min(
            Math.min(
              130,
              coinched * 10 + stepValue(jnCount, 1, 10, 100)),
            Math.max(100, currentBid + 20)) + announceScore);
      } else if (coinched > 0) {
        // With fewer than 4 trumps and coinched above 0, the bid is a flat 90 plus announcements
        // and ignores currentBid.
        return new AdvicedAuction(
          announcement,
          "advice_auction_aces_001_change_teammate_color",
          auctionWinner,
          announceScore + 90);
      } else {
        // If this test fails, control falls through to the general rules below instead of
        // returning.
        if ((cards.contains(CardPackage.findCard(0, auctionWinner))
          || cards.contains(CardPackage.findCard(4, auctionWinner)))
          && aceCount >= 1) {
          return new AdvicedAuction(
            announcement,
            "advice_auction_aces_001_jack_nine_ten_or_ace",
            auctionWinner,
            Math.min(
              Math.min(
                110,
                coinched * 10 + stepValue(jnCount, 1, 10, 100)),
              Math.max(100, currentBid + 20)) + announceScore);
        }
      }
    }
    // Only in bidRound 0 with at least two aces. It bids a flat 80 and adds no announcement score.
    if (aceCount >= 2 && bidRound == 0 && ((cards.contains(CardPackage.findCard(3, auctionWinner))
      && trumpCount >= 2)
        || (cards.contains(CardPackage.findCard(5, auctionWinner)) && trumpCount >= 3)
        || trumpCount >= 4)) {
      return new AdvicedAuction(announcement, "advice_auction_aces_003_two_aces", auctionWinner, 80);
    } else if ((((cards.contains(CardPackage.findCard(3, auctionWinner)) && trumpCount >= 3)
      || (cards.contains(CardPackage.findCard(5, auctionWinner)) && trumpCount >= 4))
        && jnCount >= 1)) {
      int maxBid =
        Math.min(100, coinched * 10 + stepValue(aceCount, 1, 10, 90));
      // The extra 10 applies only with 4 or more trumps and when there is no auction or it still
      // stands at 80.
      maxBid =
        cards.contains(CardPackage.findCard(3, auctionWinner))
            && trumpCount >= 4
            && (auction == null || auction.getPoints() == 80)
          ? maxBid + 10
          : maxBid;
      int score = Math.min(maxBid, Math.max(90, currentBid + 10)) + announceScore;
      // Null is returned only when all of these hold: an auction exists and currentBid equals its
      // points, there are fewer than 4 trumps, offensive mode is off, findCard(0) is absent, and
      // the score is at most 10 above currentBid. aiConfig is read only on that path.
      return auction == null
          || currentBid != auction.getPoints()
          || trumpCount >= 4
          || aiConfig.isOffensiveMode()
          || cards.contains(CardPackage.findCard(0, auctionWinner))
          || score - currentBid > 10
        ? new AdvicedAuction(
            announcement, "advice_auction_aces_002_jack_third_or_nine_fourth", auctionWinner, score)
        : null;
    } else {
      // Either condition here implies the earlier test failed only because jnCount is 0.
      if ((cards.contains(CardPackage.findCard(3, auctionWinner)) && trumpCount >= 4)
        || (cards.contains(CardPackage.findCard(5, auctionWinner)) && trumpCount >= 5)) {
        if (cards.contains(CardPackage.findCard(0, auctionWinner))
          || cards.contains(CardPackage.findCard(4, auctionWinner))) {
          return new AdvicedAuction(
            announcement,
            "advice_auction_aces_002_trumps_without_jack_or_nine",
            auctionWinner,
            Math.min(
              Math.min(100, coinched * 10 + 90),
              Math.max(90, currentBid + 10)) + announceScore);
        }
      }
      if ((cards.contains(CardPackage.findCard(3, auctionWinner)) && trumpCount >= 3)
        || (cards.contains(CardPackage.findCard(5, auctionWinner)) && trumpCount >= 4)) {
        // Only bids while the auction stands at exactly 80 points.
        if (auction != null && auction.getPoints() == 80) {
          return new AdvicedAuction(
            announcement,
            "advice_auction_aces_002_jack_third_or_nine_fourth",
            auctionWinner,
            Math.min(
              Math.min(
                100,
                coinched
                  * 10
                  + stepValue(aceCount, 1, 10, 90)),
              Math.max(90, currentBid + 10)) + announceScore);
        }
      }
    }
    return null;
  }

  /**
   * Always false under bridged jallalor. Otherwise both findCard(2) and findCard(1) of that suit
   * must be held.
   */
  public static boolean hasUnbridgedJallalor(List playerCards, int indexOfPlayer, GameRules settings) {
    return !settings.isBridgedJallalor()
      && playerCards.contains(CardPackage.findCard(2, indexOfPlayer))
      && playerCards.contains(CardPackage.findCard(1, indexOfPlayer));
  }

  public static AdvicedAuction adviseAllTrumps(
      Player player,
      boolean partnerHasPoints,
      boolean partnerTakingControl,
      int currentHighBid,
      int auctionWinner,
      ArrayList announcements,
      Auction auction,
      GameRules settings,
      AIConfiguration aiConfig) {
    ArrayList cards = player.hand;
    int announceScore10 =
      computeAnnouncementScore(auctionWinner, settings, announcements, false);
    int announceScore50 =
      computeAnnouncementScore(auctionWinner, settings, announcements, true);
    Advice advice10 = new Advice();
    Advice advice50 = new Advice();
    if (announceScore10 > 20) {
      advice10.addAdvice("advice_auction_announce_" + announceScore50);
    }
    if (announceScore50 > 0) {
      advice50.addAdvice("advice_auction_announce_" + announceScore50);
    }
    int totalTrumps = countTrumpsExcept(-1, cards);
    int totalNines =
      countCompleteColorPairs(cards);
    int totalTiercesTopRank = countOwnedRuns(-1, cards);
    int estimatedTricks = estimateTrickCount(cards, auctionWinner, 0, false, 5, false);
    int totalColors = countHeldSuits(cards);
    int remainingTricks = countRemainingTricks(-1, cards);
    int adjustedTrumps;
    // A qualifying color auction (color below 4) adds one to totalNines and adjustedTrumps, each
    // capped at 4, and 3 estimated tricks. It also switches announceScore10 to the announceScore50
    // value.
    if (auction != null
        && auction.getColor() < 4
        && (auction.getPoints() > 90 || !aiConfig.isAcesBetConfiguration() && auction.getPoints() == 90)
        && currentHighBid > 0
        && !holdsAuctionCard(auction, 3, cards)
        && countSuitCards(auction.getColor(), cards) > 0
        && (partnerHasPoints || countSuitCards(auction.getColor(), cards) > 0 || partnerTakingControl)) {
      totalNines++;
      totalNines = Math.min(4, totalNines);
      adjustedTrumps = Math.min(4, totalTrumps + 1);
      Math.min(4, totalTiercesTopRank + 1);
      estimatedTricks += 3;
      announceScore10 = announceScore50;
    } else {
      adjustedTrumps = totalTrumps;
    }
    // Generale bids are considered only when allowed, and only with partner points,
    // start-on-generale, or 4 adjusted trumps.
    if (settings.isAllowGenerale()
        && (partnerHasPoints || settings.isStartOnGenerale() || adjustedTrumps == 4)) {
      if (totalTrumps == totalColors
          && totalTiercesTopRank == totalColors
          && totalColors < 4
          && estimatedTricks >= 6) {
        // Bridged jallalor bids 160; otherwise -500.
        return settings.isBridgedJallalor()
          ? new AdvicedAuction(
              "advice_auction_029_all_trumps_general",
              auctionWinner,
              160)
          : new AdvicedAuction(
              "advice_auction_029_all_trumps_general",
              auctionWinner,
              -500);
      } else if (remainingTricks == 8
          || (remainingTricks == 7
              && totalTrumps == totalColors
              && totalColors == 2)) {
        return settings.isBridgedJallalor()
          ? new AdvicedAuction(
              "advice_auction_029_all_trumps_general",
              auctionWinner,
              160)
          : new AdvicedAuction(
              "advice_auction_029_all_trumps_general",
              auctionWinner,
              -500);
      } else if (remainingTricks == 7 && adjustedTrumps == totalColors) {
        return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_7masters",
          auctionWinner,
          120 + (announceScore10));
      }
    }
    if (totalTrumps == 4) {
      int[] colors = Color.getAll();
      // diff starts at 4 and drops by 1 per suit holding findCard(5, c). It drops by nCards - 2
      // more when that suit also holds findCard(0, c), or holds findCard(4, c) with at least 4
      // cards, because && binds tighter than ||. Example: findCard(5) and findCard(0) in a 5-card
      // suit cut 1 + 3 = 4. nCards - 2 is never negative after the findCard(0) test, so diff never
      // rises.
      int diff = 4;
      for (int i = 0; i < 4; i++) {
        int c = colors[i];
        if (cards.contains(CardPackage.findCard(5, c))) {
          --diff;
          int nCards = countSuitCards(c, cards);
          if (cards.contains(CardPackage.findCard(0, c))
              || cards.contains(CardPackage.findCard(4, c)) && nCards >= 4) {
            nCards -= 2;
            diff -= nCards;
          }
        }
      }
      if (diff <= 0) {
        if (settings.isBridgedJallalor()) {
          return new AdvicedAuction(
            "advice_auction_020_all_trumps_4jacks_sufficient_masters",
            auctionWinner,
            (isJallalorHeld(cards, auctionWinner, settings) ? 180 : 160));
        } else {
          if (settings.isAllowGenerale()) {
            return new AdvicedAuction(
              advice10,
              "advice_auction_020_all_trumps_4jacks_sufficient_masters",
              auctionWinner,
              -500);
          } else {
            return new AdvicedAuction(
              advice10,
              "advice_auction_020_all_trumps_4jacks_sufficient_masters",
              auctionWinner,
              isJallalorHeld(cards, auctionWinner, settings)
                  ? -270
                  : -250);
          }
        }
      }
    }
    // These tests run in order. With 4 adjusted trumps the bid is 130, 120, 110 or 100 for 3, 2, 1
    // or another number of nines, plus announceScore10.
    if (totalNines == 3 && adjustedTrumps == 4) {
      return new AdvicedAuction(
        advice10,
        "advice_auction_020_all_trumps_4jacks_3nines",
        auctionWinner,
        130 + (announceScore10));
    } else if (totalNines == 2 && adjustedTrumps == 4) {
      return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_4jacks_2nines",
          auctionWinner,
          120 + (announceScore10));
    } else if (totalNines == 1 && adjustedTrumps == 4) {
      return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_4jacks_1nine",
          auctionWinner,
          110 + (announceScore10));
    } else if (adjustedTrumps == 4) {
      return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_4jacks",
          auctionWinner,
          100 + (announceScore10));
    } else if (adjustedTrumps >= 3 && totalNines >= 2) {
      return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_3jack_twonine",
          auctionWinner,
          100 + (announceScore10));
    } else if (adjustedTrumps == 3 && remainingTricks >= 4) {
      return new AdvicedAuction(
          advice10,
          "advice_auction_020_all_trumps_3jacks",
          auctionWinner,
          90 + (announceScore10));
    } else {
      return null;
    }
  }

  /**
   * Returns true at the first non-cancelled type-3 announcement whose first card's rank equals
   * rank. An empty list returns false, and each element must be an Announcement or the cast
   * throws.
   */
  public static boolean hasTierceTopRank(int rank, List list) {
    for (Object o : list) {
      Announcement announcement = (Announcement) o;
      if (announcement.isCancelled()
          || announcement.getType() != 3
          || ((Card) announcement.cards.get(0)).figure.getRank() != rank) {
        continue;
      }
      return true;
    }
    return false;
  }

	/**
	 * Color 5 and color 4 are dispatched before any per-suit counting. The counters computed below
	 * are taken once and several are overwritten on later paths.
	 */
	public static AdvicedAuction computeAdvice(Player player, Random random, boolean myTeamPreempted, boolean otherTeamPreempted, int nbTurns, int bet, int bestTeam, boolean partnerCoinched, Auction precedentAuction, Auction bestAuction, int cst, ArrayList announcements, GameRules gameRules, AIConfiguration cfg, int scoreTeam1, int scoreTeam2) {
		// An empty hand gives no advice before any counter reads the cards.
		if (player.getHand().isEmpty())
			return null;
		List<Card> hand = player.getHand();

		/*
		 * No trump
		 */
		if (cst == 5)
			return computeAuctionAdvice(player, myTeamPreempted, cst, bet, bestTeam, partnerCoinched, announcements, gameRules, cfg, scoreTeam1);
		/*
		 * All trumps
		 */
		if (cst == 4) {
			AdvicedAuction aaAT = adviseAllTrumps(player, myTeamPreempted, otherTeamPreempted, nbTurns, cst, announcements, precedentAuction, gameRules, cfg);
			// The all-trumps advice is dropped only when all of these hold: an earlier suit bid
			// (color below 4) above 90, after turn 0, still matched by the current bet, and still
			// the color of the best auction. In every other situation the advice is adjusted
			// below.
			if (precedentAuction == null || precedentAuction.getColor() >= 4 || precedentAuction.getValue() <= 90 || nbTurns <= 0
					|| bet != precedentAuction.getValue() || bestAuction == null
					|| bestAuction.getColor() != precedentAuction.getColor()) {
				// Same precondition as above. Without card 3 of that earlier suit, and with either
				// our team preempted while holding that suit or the other team preempted, the
				// advice is returned unraised.
				if (precedentAuction != null && precedentAuction.getColor() < 4 && precedentAuction.getValue() > 90 && nbTurns > 0) {
					if (!player.getHand().contains(CardPackage.findCard(3, precedentAuction.getColor()))
							&& (myTeamPreempted && countSuitCards(precedentAuction.getColor(), hand) > 0 || otherTeamPreempted)) {
						return aaAT;
					}
				}
				// A missing card 3 of an earlier suit bid counts as one extra master card. That
				// makes the raises below less likely.
				int nbMasterCards = countMasterCards(-1, player.getHand());
				if (precedentAuction != null && precedentAuction.getColor() < 4) {
					if (!hand.contains(CardPackage.findCard(3, precedentAuction.getColor())))
						nbMasterCards++;
				}
				if (aaAT != null) {
					// This raise applies only while our team has not preempted, with fewer than 4
					// masters and a value between 1 and 159. It adds 10 when the other team
					// preempted and 20 otherwise.
					if (!myTeamPreempted && nbMasterCards < 4 && aaAT.getAuction().getValue() > 0
							&& aaAT.getAuction().getValue() < 160) {
						if (otherTeamPreempted)
							aaAT.getAuction().addValue(10);
						else
							aaAT.getAuction().addValue(20);
					}
					// This raise stacks on the one above because the value is read again after it.
					// For example, 90 becomes 110 from the first raise, then 130 here when nbTurns
					// is under 2 and there are fewer than 3 masters.
					if (nbTurns < 2 && nbMasterCards < 3 && aaAT.getAuction().getValue() > 100
							&& aaAT.getAuction().getValue() < 160)
						aaAT.getAuction().addValue(20);
					// Values from 0 to 79 after the raises yield no advice. Negative values are
					// never cut here.
					if (aaAT.getAuction().getValue() > -1 && aaAT.getAuction().getValue() < 80)
						return null;
				}
				return aaAT;
			}
			return null;
		}
		int totalSuit = countSuitCards(cst, hand);
		// Both announcement scores are 0 when the rules forbid passing the announcement. The
		// limited variant is computed with the final flag set.
		int maxAnnounceScore = canPassAnnouncement(gameRules, cst) ? computeAnnouncementScore(cst, gameRules, announcements, false) : 0;
		int maxAnnounceScoreLimited = canPassAnnouncement(gameRules, cst) ? computeAnnouncementScore(cst, gameRules, announcements, true) : 0;
		int nbALS = countOtherTopCards(cst, hand);
		int nbOTAS = countPairedSuits(cst, hand);
		boolean hasDryJallalor = false;
		int nbPosPos = countPlayableTricks(hand, cst, 0, false, 5, false);
		int playablePos = countPartnerCandidates(cst, hand);
		int nbES = countMissingSuits(cst, hand);
		int nbST = countHeldSuits(hand);
		int nbEP = countLonelyFigures(cst, hand);
		// hasDryJallalor needs both the jallalor held and the pass-with-jallalor rule.
		if (isJallalorHeld(hand, cst, gameRules) && gameRules.isPassWithJallalor())
			hasDryJallalor = true;

		// There are two advice objects. advice carries the announce hint only above 20, while
		// announcementAdvice carries it whenever the limited score is positive. Branches pick one
		// or the other.
		Advice advice = new Advice();
		Advice announcementAdvice = new Advice();
		if (maxAnnounceScore > 20)
			advice.addAdvice("advice_auction_announce_" + maxAnnounceScoreLimited);
		if (maxAnnounceScoreLimited > 0)
			announcementAdvice.addAdvice("advice_auction_announce_" + maxAnnounceScoreLimited);
		// The aces configuration takes over completely and is checked first, so it wins if the
		// odd-and-pair configuration is also set. Neither reaches the generic rules below.
		if (cfg.isAcesBetConfiguration()) {
			return adviseAcesAuction(nbTurns, bet, precedentAuction, cst, announcements, gameRules, cfg, hand, totalSuit,
					maxAnnounceScore, maxAnnounceScoreLimited, nbALS, nbPosPos, playablePos, nbST, hasDryJallalor,
					announcementAdvice);
		}
		if (cfg.isOddAndPairBetConfiguration()) {
			return adviseOddAndPairAuction(random, hand, myTeamPreempted, otherTeamPreempted, bet, bestTeam,
					partnerCoinched, bestAuction, cst, gameRules, cfg, scoreTeam1, hand, totalSuit, nbALS, nbPosPos,
					playablePos, nbOTAS, nbST, nbEP, nbES, maxAnnounceScoreLimited, maxAnnounceScore);
		}
		// Fewer than 3 cards of the suit are handled here. Only cards 3 and 5 together, or a large
		// announcement, lead to a bid.
		if (totalSuit < 3) {
			/*
			 * We have J and 9
			 */
			if (hand.contains(CardPackage.findCard(3, cst)) && hand.contains(CardPackage.findCard(5, cst))) {
				// A large announcement without the minimum-80 rule bids the announcement plus 40,
				// so 100 becomes 140.
				if (maxAnnounceScore >= 100 && !gameRules.isMinimum80()) {
					return new AdvicedAuction(advice, "advice_auction_100_onlyjack_nine_announces", cst, maxAnnounceScore + 40);
				}
				// This bids 10 over an earlier color-5 auction below 100, for example 90 to 100,
				// with no announcement added.
				if (precedentAuction != null && precedentAuction.getColor() == 5 && precedentAuction.getValue() < 100) {
					int tmpBet = precedentAuction.getValue() + 10;
					return new AdvicedAuction("advice_auction_101_onlyjack_nine_teammate_no_trump", cst, tmpBet);
				}
				if (totalSuit == 2 && (nbALS >= 1 && (playablePos >= 1 || nbOTAS >= 1) && Math.abs(bet) < 90)) {
					// 90 needs every condition at once, otherwise 80.
					int advicedBet = !isWithinDoubleScoreLimit(gameRules, scoreTeam2, 80) && nbEP == 0 && !partnerCoinched
							&& (bet == 80 || cfg.isStartMoreRisky())
							&& (hasRandomChance(random, 4) || nbALS > 1 || playablePos > 1) ? 90 : 80;
					// With fewer than 2 nbALS and no risky start the bid is forced back to 80.
					int finalBet = nbALS < 2 && !cfg.isStartMoreRisky() ? 80 : advicedBet;
					return new AdvicedAuction(advice, "advice_auction_103_bis_jack_nine_2trumps_1as_a_ten", cst,
							maxAnnounceScore + finalBet);
				}
				// This goes one step over the current bet plus the announcement. For example, bet
				// 90 with announce 20 gives 120.
				if (totalSuit == 2 && nbALS == 3 && (nbPosPos >= 4 && hasRandomChance(random, 4) && bet > 70 && bet <= 100)) {
					return new AdvicedAuction(advice, "advice_auction_103_bis_jack_nine_2trumps_3as_a_ten", cst,
							bet + 10 + maxAnnounceScore);
				}
				int nbOPS = estimateSequenceValue(hand, true, false);
				// nbOPS only matters when all-trumps bids are allowed.
				if (totalSuit == 2 && nbALS >= 2 && (!gameRules.isAllowAllTrumps() || nbOPS < 5)
						&& (myTeamPreempted || otherTeamPreempted)
						&& (cfg.isStartMoreRisky() || isOffensiveBidding(cfg, gameRules, scoreTeam1))) {
					int advicedBet = myTeamPreempted && bet == 80
							|| cfg.isStartMoreRisky() && myTeamPreempted && nbPosPos >= 3
							|| cfg.isStartMoreRisky() && otherTeamPreempted && nbPosPos >= 3 ? 90 : 80;
					return new AdvicedAuction(advice, "advice_auction_103_ter_jack_nine_2trumps_2as_risky", cst,
							maxAnnounceScore + advicedBet);
				}
				if (cfg.isStartMoreRisky() && nbALS >= 1 && countSuitStrength(cst, player.getHand()) < 3 && bet == 0) {
					return new AdvicedAuction(advice, "advice_auction_103_q_jack_nine_as_risky", cst, maxAnnounceScore + 80);
				}
			} else {
				if (totalSuit == 2 && maxAnnounceScoreLimited >= 150 && !gameRules.isMinimum80()) {
					return new AdvicedAuction(advice, "", cst, maxAnnounceScoreLimited);
				}
				if (totalSuit == 2 && hand.contains(CardPackage.findCard(3, cst)) && maxAnnounceScoreLimited >= 100
						&& !gameRules.isMinimum80()) {
					int advicedBet = stepValue(totalSuit, 1, 10, maxAnnounceScoreLimited + 40);
					return new AdvicedAuction(advice, "", cst, advicedBet);
				}
				if (totalSuit == 2 && hand.contains(CardPackage.findCard(3, cst)) && cfg.isStartMoreRisky() && nbALS == 3) {
					return new AdvicedAuction(advice, "advice_auction103t_risky_jack_3aces", cst, maxAnnounceScoreLimited + 80);
				}
			}
		} else if (bet < 90 || !partnerCoinched || totalSuit >= 4) {
			if (precedentAuction != null && precedentAuction.getColor() == 5) {
				// Bumping nbALS here affects every rule below that tests it. An earlier color-5
				// auction of exactly 80 adds 1 and any other value adds 2, so one Ace-count
				// threshold can be met without the cards.
				nbALS = precedentAuction.getValue() == 80 ? nbALS + 1 : nbALS + 2;
			}
			/*
			 * We have Jack and 9
			 */
			if (hand.contains(CardPackage.findCard(3, cst)) && hand.contains(CardPackage.findCard(5, cst))) {
				if (gameRules.isScoreOnlyBetPoints() || scoreTeam1 >= scoreTeam2 - 50 - maxAnnounceScore || totalSuit >= 3
						|| (scoreTeam1 >= 30 || nbALS >= 2) && (scoreTeam1 >= 40 || nbALS >= 1)) {
					if (hasStrongAnnouncement(announcements)) {
						if (hasAnnouncedKingOfSuit(cst, announcements)) {
							// The bid is nbALS * 10 + limited + 100. For example, nbALS 2 with
							// limited 20 gives 140.
							return new AdvicedAuction(announcementAdvice, "advice_auction_128_jack_announcement", cst,
									nbALS * 10 + (maxAnnounceScoreLimited + 100));
						}
						return new AdvicedAuction(announcementAdvice, "advice_auction_128_jack_announcement", cst,
								maxAnnounceScoreLimited + 90);
					}
					if (cfg.isMasterTrumpBetConfiguration()) {
						// Master-trump rules need at least 4 suit cards with card 0, at least 5
						// with card 4, or at least 6.
						if (totalSuit >= 4 && hand.contains(CardPackage.findCard(0, cst))
								|| totalSuit >= 5 && hand.contains(CardPackage.findCard(4, cst)) || totalSuit >= 6) {
							int masterTricks = totalSuit + nbPosPos;
							// A count of 8 covers the whole hand. The value then comes from the
							// generale and bridged rules, with jallalor as the tie-breaker.
							if (masterTricks == 8) {
								int advicedBet = gameRules.isAllowGenerale() && !gameRules.isBridgedJallalor() ? -500
										: isJallalorHeld(hand, cst, gameRules) ? -270 : -250;
								return new AdvicedAuction(announcementAdvice, "advice_auction_mt_001_get_all_trumps", cst,
										advicedBet);
							}
							if (masterTricks >= 7) {
								int advicedBet = maxAnnounceScore + 130;
								// If the current bet already reaches 130 plus the announcement,
								// this steps to 140. With a dry jallalor the steps are 140 and 150.
								if (bet >= advicedBet) {
									advicedBet = maxAnnounceScore + 140;
								}
								String adviceId;
								if (hasDryJallalor) {
									advicedBet = maxAnnounceScore + 140;
									if (bet >= advicedBet) {
										advicedBet = maxAnnounceScore + 150;
									}
									adviceId = "advice_auction_mt_002_one_false_card_jallalor_re";
								} else {
									adviceId = "advice_auction_mt_002_one_false_card";
								}
								return new AdvicedAuction(announcementAdvice, adviceId, cst, advicedBet);
							}
							if (nbST == 2) {
								int advicedBet = maxAnnounceScore + 120;
								// A current bet of 120 plus the announcement or more is answered
								// with 130 plus the announcement.
								int finalBet = bet >= advicedBet ? 130 + maxAnnounceScore : advicedBet;
								return new AdvicedAuction(announcementAdvice, "advice_auction_mt_003_two_colors", cst, finalBet);
							}
							if (nbALS >= 1) {
								if (bet > 0) {
									// The bid never exceeds bet + 30 before the announcement is
									// added.
									int advicedBet = Math.min(bet + 30,
											stepValue(nbALS, 1, 10, 110)
											+ (hasDryJallalor ? 10 : 0)) + maxAnnounceScore;
									return new AdvicedAuction(announcementAdvice,
											"advice_auction_mt_004_master_trump_one_ace", cst, advicedBet);
								}
								return new AdvicedAuction(announcementAdvice, "advice_auction_mt_004_master_trump_one_ace",
										cst, maxAnnounceScore + 110);
							}
							if (bet > 0) {
								int advicedBet = Math.min(bet + 30,
										stepValue(totalSuit, 4, 10, 100)
										+ (hasDryJallalor ? 10 : 0)) + maxAnnounceScore;
								return new AdvicedAuction(announcementAdvice, "advice_auction_mt_004_master_trump", cst,
										advicedBet);
							}
							return new AdvicedAuction(announcementAdvice, "advice_auction_mt_004_master_trump", cst,
									maxAnnounceScore + 100);
						}
						// Suit cards plus playable tricks (final flag set) must cover all 8 cards.
						if (bet >= 140 && (countPlayableTricks(hand, cst, 0, false, 5, true) + totalSuit == 8 && totalSuit >= 4
								&& (!cfg.isSecureFull() || scoreTeam1 <= bet))) {
							int advicedBet = isJallalorHeld(hand, cst, gameRules) ? -270 : -250;
							return new AdvicedAuction("advice_auction_mt_004_jack_nine", cst, advicedBet);
						}
						if (bet > 0) {
							int advicedBet = Math.min(bet + 20,
									nbALS * 10 + stepValue(totalSuit, 4, 10, 90)
									+ (hasDryJallalor ? 10 : 0)) + maxAnnounceScore;
							return new AdvicedAuction(announcementAdvice, "advice_auction_mt_004_jack_nine", cst, advicedBet);
						}
						if (bet >= 140 && (countPlayableTricks(hand, cst, 0, false, 5, true) + totalSuit == 8 && totalSuit >= 4
								&& (!cfg.isSecureFull() || scoreTeam1 <= bet))) {
							int advicedBet = isJallalorHeld(hand, cst, gameRules) ? -270 : -250;
							return new AdvicedAuction("advice_auction_mt_004_jack_nine", cst, advicedBet);
						}
						return new AdvicedAuction(announcementAdvice, "advice_auction_mt_004_jack_nine", cst,
								maxAnnounceScore + 90);
					}
					/*
					 * We have very good trump combination
					 */
					if (totalSuit >= 4) {
						if (totalSuit == 4 && nbALS == 0 && nbES <= 1) {
							// With exactly 4 cards, no nbALS and at most 1 nbES, an announcement
							// of exactly 10 is dropped while nobody has bet. The general advice
							// replaces the announcement advice.
							maxAnnounceScoreLimited = maxAnnounceScore == 10 && bet == 0 ? 0 : maxAnnounceScore;
							announcementAdvice = advice;
						}
						// The first argument to advise differs by branch: 0 here and for card 0,
						// 10 for card 4 with two nbALS, and 20, 10 and 30 further down.
						return advise(0, myTeamPreempted, otherTeamPreempted, bet, bestTeam, partnerCoinched,
								precedentAuction, bestAuction, cst, hand, totalSuit, maxAnnounceScoreLimited,
								announcementAdvice, gameRules.isAllowGenerale(), gameRules, cfg, scoreTeam1, scoreTeam2);
					}
					if (nbALS >= 1 && hand.contains(CardPackage.findCard(0, cst))) {
						return advise(0, myTeamPreempted, otherTeamPreempted, bet, bestTeam, partnerCoinched,
								precedentAuction, bestAuction, cst, hand, totalSuit, maxAnnounceScoreLimited,
								announcementAdvice, gameRules.isAllowGenerale(), gameRules, cfg, scoreTeam1, scoreTeam2);
					}
					if (nbALS >= 2 && hand.contains(CardPackage.findCard(4, cst))) {
						return advise(10, myTeamPreempted, otherTeamPreempted, bet, bestTeam, partnerCoinched,
								precedentAuction, bestAuction, cst, hand, totalSuit, maxAnnounceScoreLimited,
								announcementAdvice, gameRules.isAllowGenerale(), gameRules, cfg, scoreTeam1, scoreTeam2);
					}
					if (nbALS >= 1) {
						if (bet > 0 && bet < 100
								&& (hand.contains(CardPackage.findCard(4, cst)) || nbALS >= 2 || nbES >= 1)) {
							int advicedBet;
							if (partnerCoinched && totalSuit < 4
									&& (nbEP > 0 || !isOffensiveBidding(cfg, gameRules, scoreTeam1) && 100 - bet > 10)
									|| totalSuit < 4 && !cfg.isStartMoreRisky() && !myTeamPreempted && !otherTeamPreempted
											&& nbALS < 2 && playablePos < 2) {
								advicedBet = 90;
							} else {
								advicedBet = 100;
							}
							// Under strict announcing, an advised bet less than 20 above the
							// current bet jumps to bet + 20. For example, bet 80 with advised 90
							// gives 100.
							int strictBet = cfg.isShouldAnnounceStrictly() && bet > 0 && advicedBet - bet < 20
									&& (bet < 90 || bet == 100 && nbALS >= 2) ? bet + 20 : advicedBet;
							// The result is capped at bet + 20 before the announcement is added.
							// With bet 80 and nbALS 1 the result is min(100, 100) = 100.
							int finalBet = Math.min(nbALS > 1 && bet > 0 ? 100 : strictBet, bet + 20) + maxAnnounceScore;
							return new AdvicedAuction(advice, "advice_auction_102_jack_nine_3trumps_1as_opp", cst, finalBet);
						}
						if (bet == 80 && maxAnnounceScore < 50 && totalSuit >= 3 && nbEP == 0) {
							int advicedBet = partnerCoinched && totalSuit < 4 && !isOffensiveBidding(cfg, gameRules, scoreTeam1)
									|| totalSuit < 4 && !cfg.isStartMoreRisky() && !myTeamPreempted && !otherTeamPreempted
											&& nbALS < 2 && playablePos < 2 ? 90 : 100;
							return new AdvicedAuction(advice, "advice_auction_102_jack_nine_3trumps_1as_opp", cst,
									maxAnnounceScore + advicedBet);
						}
						if (totalSuit >= 3 && cfg.isStartMoreRisky() && countSuitsWithPair(cst, hand) >= 1) {
							int cntPos;
							// 100 is used only over a bet of 90 without a coinche.
							if (bet == 90 && !partnerCoinched) {
								cntPos = 100;
							} else {
								cntPos = 90;
							}
							// When the score counts more than bet points, scoreTeam1 must exceed
							// 160 minus the bid. With 90 that means above 70.
							if (gameRules.isScoreOnlyBetPoints() || scoreTeam1 > 160 - cntPos) {
								return new AdvicedAuction(advice, "advice_auction_125c_jack_nine_risky", cst, cntPos);
							}
						}
						/*
						 * Jack and 9 and Ace (+1Ten)
						 */
						if (totalSuit != 3 || hand.contains(CardPackage.findCard(0, cst))
								|| hand.contains(CardPackage.findCard(4, cst))
								|| computeSuitPoints(cst, hand, false) - nbEP * 10 >= 15) {
							return new AdvicedAuction(advice, "advice_auction_103_jack_nine_3trumps_1as", cst,
									maxAnnounceScore + 90);
						}
						if (cfg.isStartMoreRisky() && !partnerCoinched) {
							return new AdvicedAuction(advice, "advice_auction_103_jack_nine_3trumps_1as", cst,
									maxAnnounceScore + 90);
						}
						if (!cfg.isShouldAnnounceStrictly()) {
							return new AdvicedAuction(advice, "advice_auction_103_jack_nine_3trumps_1as", cst,
									maxAnnounceScore + 80);
						}
					} else {
						/*
						 * We have big announce
						 */
						if (maxAnnounceScore > 100 && !gameRules.isMinimum80()) {
							return new AdvicedAuction(advice, "advice_auction_125_jack_nine_announces", cst,
									maxAnnounceScore + 30);
						}
						if (hand.contains(CardPackage.findCard(0, cst)) && (nbALS >= 1 || playablePos >= 1)) {
							// Strict announcing goes 20 over a current bet below 100, otherwise
							// 90.
							int advicedBet = bet != 0 && bet < 100 && cfg.isShouldAnnounceStrictly() ? bet + 20 : 90;
							return new AdvicedAuction(advice, "advice_auction_125b_jack_nine_as", cst, advicedBet);
						}
						if (hand.contains(CardPackage.findCard(0, cst)) && countOvertakableCards(cst, hand) >= 1 && nbES > 0) {
							return new AdvicedAuction(advice, "advice_auction_125b_jack_nine_as", cst, 90);
						}
						if ((hand.contains(CardPackage.findCard(0, cst)) || hand.contains(CardPackage.findCard(4, cst)))
								&& cfg.isStartMoreRisky() && !partnerCoinched) {
							if (otherTeamPreempted) {
								return new AdvicedAuction(advice, "advice_auction_125c_jack_nine_risky", cst, 80);
							}
							if (myTeamPreempted || bet == 80 && otherTeamPreempted) {
								return new AdvicedAuction(advice, "advice_auction_125c_jack_nine_risky", cst, 90);
							}
						}
						if (totalSuit == 3 && playablePos >= 2 && myTeamPreempted || otherTeamPreempted) {
							if (cfg.isStartMoreRisky()) {
								return new AdvicedAuction(advice, "advice_auction_125c_jack_nine_risky", cst, 90);
							}
							return new AdvicedAuction(advice, "advice_auction_125c_jack_nine_risky", cst, 80);
						}
						/*
						 * We have total of 3 trumps, we might risk something
						 */
						if (totalSuit == 3 && playablePos > 0 && cfg.isStartMoreRisky()) {
							int advicedBet = bet == 80 && !partnerCoinched ? 90 : 80;
							return new AdvicedAuction(advice, "advice_auction_125c_jack_nine_risky", cst, advicedBet);
						}
					}
				}
			} else {
				// currentBet keeps the bet for the bridged-jallalor paths in the 9 section below.
				int currentBet = bet;
				// The withJack block returns on every path except default, which breaks to the
				// check after the block. That check is also reached when card 3 is not held at
				// all.
				withJack: {
					/*
					 * Jack without 9
					 */
					if (hand.contains(CardPackage.findCard(3, cst))) {
						boolean hasJallalor = isJallalorHeld(player.getHand(), cst, gameRules);
						// This assumes precedentAuction is non-null whenever partnerCoinched is
						// true, because its color is read directly.
						if (partnerCoinched
								&& (!hasJallalor && countSuitCards(precedentAuction.getColor(), hand) > 1 || totalSuit < 4)) {
							return null;
						}
						// The case order carries the fall-through. Case 5 falls into case 4, and
						// case 4 falls into case 3 when none of its rules returns. Cases 3 and 2
						// break to the big-announcement check below the switch, cases 6 and 7
						// delegate to advise, and default breaks out of withJack. Fewer than 3
						// suit cards never reach this block, so default only sees 8. Moving a case
						// or adding a break changes which rules a 4- or 5-card hand is tested
						// against.
						switch (totalSuit) {
						case 2:
							break;
						case 5:
							if (!partnerCoinched && bet >= 100 && hand.contains(CardPackage.findCard(0, cst))
									&& hand.contains(CardPackage.findCard(4, cst))
									&& (nbALS >= 1 || playablePos >= 1 && cfg.isStartMoreRisky())) {
								int advicedBet = Math.min(!cfg.isShouldConsiderSecondTeammateAnnounceAs90()
										&& (myTeamPreempted || otherTeamPreempted) || nbALS > 1 ? 120 : 110, bet + 10)
										+ maxAnnounceScore;
								return new AdvicedAuction(advice, "advice_auction_105b_jack_5trumps_1as_opp", cst, advicedBet);
							}
							// falls through
						case 4:
							if (!gameRules.isScoreOnlyBetPoints() && scoreTeam1 < scoreTeam2 - 50 - maxAnnounceScore
									&& (scoreTeam1 < 30 && nbALS < 2 || scoreTeam1 < 40 && nbALS < 1)) {
								return null;
							}
							if (hasStrongAnnouncement(announcements)) {
								// A limited score of 20 counts as nothing, so 20 gives 80 and 50
								// gives 130.
								if (maxAnnounceScoreLimited == 20) {
									maxAnnounceScoreLimited = 0;
								}
								maxAnnounceScoreLimited += 80;
								return new AdvicedAuction(announcementAdvice, "advice_auction_128_jack_announcement", cst,
										maxAnnounceScoreLimited);
							}
							if (bet > 0 && bet < 100) {
								int advicedBet;
								// In bridged jallalor, when isLessThan holds the bid stays at the
								// current bet instead of going 10 over.
								if (gameRules.isBridgedJallalor() && JallalorRules.isLessThan(cst, bestTeam)) {
									advicedBet = bet;
								} else {
									advicedBet = bet + 10;
								}
								// An announcement of 20 or less is ignored from here on, including
								// after fall-through.
								if (maxAnnounceScore <= 20) {
									maxAnnounceScore = 0;
								}
								if (partnerCoinched && cfg.isReduceChangingColor() && nbALS < 2
										&& (!hand.contains(CardPackage.findCard(0, cst))
												|| !hand.contains(CardPackage.findCard(4, cst)))) {
									return null;
								}
								if (nbALS >= 1 && ((!partnerCoinched || precedentAuction != null
										&& countSuitCards(precedentAuction.getColor(), hand) < 2
										&& (precedentAuction.getValue() < 90 || cfg.isStartMoreRisky()))
										&& hand.contains(CardPackage.findCard(0, cst)))) {
									return new AdvicedAuction(advice, "advice_auction_104_jack_as_4trumps_1as_opp", cst,
											maxAnnounceScore + advicedBet);
								}
								if ((nbALS >= 1 || totalSuit >= 5) && (!partnerCoinched || totalSuit >= 5 && bet == 80)
										&& (bet < 90 || nbALS > 1 || isJallalorHeld(hand, cst, gameRules))) {
									return new AdvicedAuction(advice, "advice_auction_105_jack_4trumps_1as_opp", cst,
											maxAnnounceScore + advicedBet);
								}
								if (!partnerCoinched
										&& (countSuitCards(bestTeam, hand) < 3 || !hand.contains(CardPackage.findCard(3, bestTeam)))
										&& ((!gameRules.isChallengersScoreOnlyBet() && !gameRules.isScoreOnlyActualPoints()
												? scoreTeam1 <= bet * 2 : scoreTeam1 <= bet)
												|| bet < 100 && cfg.isStartMoreRisky())) {
									return new AdvicedAuction(advice, "advice_auction_105_jack_4trumps_opp_will_win", cst,
											maxAnnounceScore + advicedBet);
								}
							}
							if (bet >= 90 && bet < 130) {
								if (partnerCoinched && bet > 90 && (!hand.contains(CardPackage.findCard(5, cst))
										|| !hand.contains(CardPackage.findCard(3, cst)))) {
									return null;
								}
								// From here on nbES includes nbALS for the rest of this path,
								// including the case 3 code reached by fall-through.
								nbES += nbALS;
								if (hasJallalor || hand.contains(CardPackage.findCard(0, cst))) {
									// The base is nbES * 10. With nbES 2 the advised bid is 100,
									// or 110 on a risky start with card 0.
									int baseBet = nbES * 10;
									int advicedBet = baseBet + 80;
									String adviceId = hasJallalor ? "advice_auction_106_jack_jallalor_4trumps_opp"
											: "advice_auction_107_jack_as_4trumps_opp";
									int riskyBet = cfg.isStartMoreRisky() && !partnerCoinched
											&& hand.contains(CardPackage.findCard(0, cst)) ? baseBet + 90 : advicedBet;
									int finalBet = Math.min(maxAnnounceScore + 130 > 0
											? gameRules.isBridgedJallalor() && JallalorRules.isLessThan(cst, bestTeam) ? bet : bet + 10
											: 0, riskyBet) + maxAnnounceScore;
									return new AdvicedAuction(adviceId, cst, finalBet);
								}
							}
							if ((hand.contains(CardPackage.findCard(0, cst)) || hasJallalor && gameRules.isPassWithJallalor())
									&& cfg.isAllowToBet90OrMoreWithout34() && nbALS >= 1) {
								if (totalSuit >= 5) {
									maxAnnounceScore += 100;
									return new AdvicedAuction(advice, "advice_auction_108_jack_as_4trumps", cst,
											maxAnnounceScore);
								}
								maxAnnounceScore += 90;
								return new AdvicedAuction(advice, "advice_auction_108_jack_as_4trumps", cst, maxAnnounceScore);
							}
							if (maxAnnounceScore <= 20) {
								maxAnnounceScore = 0;
							}
							if (!gameRules.isScoreOnlyBetPoints() && scoreTeam1 < scoreTeam2 - 30 && (scoreTeam1 <= 60
									&& totalSuit < 5 && !hand.contains(CardPackage.findCard(0, cst)) && nbALS == 0 && nbES < 2
									|| scoreTeam1 < 50 && totalSuit < 5 && nbALS == 0 || scoreTeam1 <= 30 && nbALS <= 1)) {
								return null;
							}
							if (bet == 90 && (nbALS + nbES >= 2 && nbALS >= 1 && !partnerCoinched
									&& (hand.contains(CardPackage.findCard(4, cst))
											|| hasJallalor && gameRules.isPassWithJallalor()))) {
								return new AdvicedAuction(advice, "advice_auction_109_jack_4trumps", cst,
										maxAnnounceScore + bet + 10);
							}
							if (precedentAuction != null && precedentAuction.getColor() == 5) {
								// The bid is min(bet + 10, 100 when the partner coinched at 100 or
								// more, otherwise nbALS * 10 + 100). For example, bet 100 with
								// nbALS 1 gives 110, with no announcement added.
								int advicedBet = Math.min(bet + 10, partnerCoinched && bet >= 100 ? 100 : nbALS * 10 + 100);
								return new AdvicedAuction(advice, "advice_auction_109_jack_4trumps", cst, advicedBet);
							}
							// A coinched partner with no nbALS falls through to the case 3 rules.
							if (!partnerCoinched || nbALS >= 1) {
								maxAnnounceScore += 80;
								return new AdvicedAuction(advice, "advice_auction_109_jack_4trumps", cst, maxAnnounceScore);
							}
							// falls through
						case 3:
							if (!gameRules.isScoreOnlyBetPoints() && scoreTeam1 < scoreTeam2 - 50 - maxAnnounceScore
									&& (scoreTeam1 < 30 && nbALS < 2 || scoreTeam1 < 40 && nbALS < 1)
									|| partnerCoinched && cfg.isReduceChangingColor()) {
								return null;
							}
							if (maxAnnounceScore <= 20) {
								maxAnnounceScore = 0;
							}
							if (!partnerCoinched && (!gameRules.isChallengersScoreOnlyBet()
									&& !gameRules.isScoreOnlyActualPoints() ? scoreTeam1 <= bet * 2 : scoreTeam1 <= bet)
									&& countSuitCards(bet, hand) < 3 && bet < 100 && nbALS > 0) {
								return new AdvicedAuction(advice, "advice_auction_close_to_loose", cst,
										maxAnnounceScore + bet + 10);
							}
							if (nbALS >= 1 && (hand.contains(CardPackage.findCard(0, cst))
									|| hand.contains(CardPackage.findCard(4, cst)))) {
								if (bet == 80 && !partnerCoinched && (hasRandomChance(random, 3) || cfg.isStartMoreRisky())) {
									maxAnnounceScore += 90;
									return new AdvicedAuction(advice, "advice_auction_110_jack_3trumps", cst, maxAnnounceScore);
								}
								int advicedBet = nbALS > 1 ? nbALS == 3 && cfg.isStartMoreRisky() ? 100 : 90 : 80;
								// Below 80 the bid is 80, otherwise min(advised, bet + 10). For
								// example, bet 80 with nbALS 2 gives 90.
								int finalBet = bet < 80 ? 80 : Math.min(advicedBet, bet + 10);
								return new AdvicedAuction(advice, "advice_auction_110_jack_3trumps", cst,
										maxAnnounceScore + finalBet);
							}
							if (maxAnnounceScore >= 50 && !gameRules.isMinimum80()) {
								// One step over the current bet when the announcement plus 50
								// reaches it.
								if (bet > 0 && maxAnnounceScore + 50 >= bet) {
									return new AdvicedAuction(advice, "advice_auction_110_jack_3trumps", cst, bet + 10);
								}
								maxAnnounceScore += 50;
								return new AdvicedAuction(advice, "advice_auction_110_jack_3trumps", cst, maxAnnounceScore);
							}
							if (hand.contains(CardPackage.findCard(0, cst)) && playablePos >= 1
									&& (nbEP == 0 && hasRandomChance(random, 5))) {
								return new AdvicedAuction(advice, "advice_auction_110_jack_3trumps", cst, maxAnnounceScore + 80);
							}
							if (nbALS >= 1 && hasJallalor) {
								// 90 over a bet of 80, 100 only in the narrow preempted case,
								// otherwise 80.
								int advicedBet = bet == 80 ? 90
										: bet == 90 && myTeamPreempted && nbALS >= 2 && gameRules.isPassWithJallalor() ? 100 : 80;
								return new AdvicedAuction(advice, "advice_auction_111_jack_3trumps_ace_bel", cst, advicedBet);
							}
							if (precedentAuction == null && bet == 80 && cfg.isStartMoreRisky() && playablePos >= 2
									&& (scoreTeam1 > 240 || (gameRules.isScoreOnlyActualPoints()
											|| !gameRules.isScoreOnlyBetPoints()) && scoreTeam1 > 160)
									&& (hand.contains(CardPackage.findCard(1, cst))
											|| hand.contains(CardPackage.findCard(4, cst)))) {
								return new AdvicedAuction(advice, "advice_auction_111b_jack_3trumps_offensive", cst, 90);
							}
							if (nbALS >= 2 && !partnerCoinched) {
								// The bid is clamped between 80 and bet + 10 before the
								// announcement is added.
								int advicedBet = Math.max(80,
										Math.min(bet + 10,
												bet == 80 && (myTeamPreempted || otherTeamPreempted
														|| isOffensiveBidding(cfg, gameRules, scoreTeam1)
														|| cfg.isStartMoreRisky()) ? 90
														: nbALS >= 2 && nbOTAS >= 1 && nbES + nbALS == 3
																&& (myTeamPreempted || otherTeamPreempted)
																&& cfg.isStartMoreRisky() ? 100 : 80)) + maxAnnounceScore;
								return new AdvicedAuction(advice, "advice_auction_111c_jack_3trumps_2aces", cst, advicedBet);
							}
							if (bet == 0 && cfg.isStartMoreRisky() && (scoreTeam1 <= 80 && gameRules.isScoreOnlyBetPoints()
									|| scoreTeam1 <= 80 && scoreTeam1 > 60 && gameRules.isScoreOnlyActualPoints())
									&& myTeamPreempted && nbALS == 1) {
								return new AdvicedAuction(advice, "advice_auction_111d_jack_3trumps_1ace_opp_close_risky", cst,
										80);
							}
							if (nbALS > 0 && (playablePos > 0 || nbOTAS > 0) && cfg.isStartMoreRisky()
									&& (scoreTeam1 > 70 && !gameRules.isScoreOnlyBetPoints()
											|| gameRules.isScoreOnlyBetPoints())) {
								int advicedBet = bet == 80 ? 90 : 80;
								return new AdvicedAuction(advice, "advice_auction_111e_jack_3trumps_1ace_risky", cst,
										advicedBet);
							}
							break;
						case 6:
							return advise(20, myTeamPreempted, otherTeamPreempted, bet, bestTeam, partnerCoinched,
									precedentAuction, bestAuction, cst, hand, totalSuit, maxAnnounceScoreLimited, advice,
									gameRules.isAllowGenerale(), gameRules, cfg, scoreTeam1, scoreTeam2);
						case 7:
							return advise(10, myTeamPreempted, otherTeamPreempted, bet, bestTeam, partnerCoinched,
									precedentAuction, bestAuction, cst, hand, totalSuit, maxAnnounceScoreLimited, advice,
									gameRules.isAllowGenerale(), gameRules, cfg, scoreTeam1, scoreTeam2);
						default:
							if (precedentAuction != null && precedentAuction.getColor() == 5
									&& precedentAuction.getValue() < 100) {
								int tmpBet = precedentAuction.getValue() + 10;
								return new AdvicedAuction("advice_auction_111_jack_3trumps_team_no", cst, tmpBet);
							}
							currentBet = bet;
							break withJack;
						}
						// Reached from cases 2 and 3. A bid then needs a limited announcement of
						// at least 100 and no minimum-80 rule.
						if (partnerCoinched && cfg.isReduceChangingColor() || !gameRules.isScoreOnlyBetPoints()
								&& scoreTeam1 < scoreTeam2 - 40 - maxAnnounceScore
								&& (scoreTeam1 < 40 && nbALS < 2 || scoreTeam1 < 50 && nbALS < 1)
								|| maxAnnounceScoreLimited < 100 || gameRules.isMinimum80()) {
							return null;
						}
						int advicedBet = stepValue(totalSuit, 1, 10, maxAnnounceScoreLimited + 40);
						// A current bet inside this window is answered with max(limited, bet +
						// 10).
						if (bet > advicedBet && bet < totalSuit * 10 + (maxAnnounceScoreLimited + 60)) {
							int raisedBet = Math.max(maxAnnounceScoreLimited, bet + 10);
							return new AdvicedAuction(advice, "advice_auction_125_3trumps_BigAnnounce", cst, raisedBet);
						}
						return new AdvicedAuction(advice, "advice_auction_125_3trumps_BigAnnounce", cst, advicedBet);
					}
				}
				// This is reached without card 3, or with all 8 suit cards and no earlier color-5
				// auction.
				if (scoreTeam2 <= scoreTeam1 + 80 || maxAnnounceScore >= 80 || scoreTeam1 > 20) {
					/*
					 * 9 without Jack
					 */
					if (hand.contains(CardPackage.findCard(5, cst))) {
						boolean hasJallalor = isJallalorHeld(player.getHand(), cst, gameRules);
						if (maxAnnounceScore <= 20) {
							maxAnnounceScore = 0;
						}
						// Same assumption: precedentAuction must be non-null when partnerCoinched
						// is true.
						if (partnerCoinched) {
							if (!hasJallalor && countSuitCards(precedentAuction.getColor(), hand) > 1) {
								return null;
							}
							if (totalSuit < 4) {
								return null;
							}
						}
						// The nesting sends each suit count through its own rules. 7 delegates
						// with 30, and 5 and 6 use the rules right below. Counts other than 3 to 7
						// break out of withNine. A 4-card hand that returns nothing from its own
						// rules continues into the 3-card rules that follow, so those must stay
						// valid for 4 cards.
						withNine: {
							if (totalSuit != 3) {
								if (totalSuit != 4) {
									if (totalSuit != 5 && totalSuit != 6) {
										if (totalSuit != 7) {
											break withNine;
										}
										return advise(30, myTeamPreempted, otherTeamPreempted, bet, bestTeam, partnerCoinched,
												precedentAuction, bestAuction, cst, hand, totalSuit, maxAnnounceScore, advice,
												gameRules.isAllowGenerale(), gameRules, cfg, scoreTeam1, scoreTeam2);
									}
									if (!gameRules.isScoreOnlyBetPoints() && scoreTeam1 < scoreTeam2 - 50 - maxAnnounceScore
											&& (scoreTeam1 < 30 && nbALS < 2 || scoreTeam1 < 40 && nbALS < 1)
											|| partnerCoinched && cfg.isReduceChangingColor()
													&& !hand.contains(CardPackage.findCard(0, cst))
											|| nbALS == 0 && partnerCoinched && !isJallalorHeld(hand, cst, gameRules)
													&& !hand.contains(CardPackage.findCard(0, cst))) {
										return null;
									}
									// Any coinche by the partner with a best auction gives no
									// advice for 5 or 6 cards.
									if (partnerCoinched && bestAuction != null) {
										return null;
									}
									if (nbALS >= 1 && (hand.contains(CardPackage.findCard(0, cst))
											|| hand.contains(CardPackage.findCard(4, cst))) && bet > 0
											&& (bet < 90 || bet <= 100 && hand.contains(CardPackage.findCard(0, cst))
													&& hand.contains(CardPackage.findCard(4, cst)))) {
										int advicedBet = gameRules.isBridgedJallalor() && JallalorRules.isLessThan(cst, bestTeam)
												? currentBet : bet + 10;
										return new AdvicedAuction(advice, "advice_auction_112_nine_as10_5trumps_opp", cst,
												maxAnnounceScore + advicedBet);
									}
									if (cfg.isAllowToBet90OrMoreWithout34() && (hand.contains(CardPackage.findCard(0, cst))
											|| hand.contains(CardPackage.findCard(4, cst)))) {
										maxAnnounceScore += 90;
										return new AdvicedAuction(advice, "advice_auction_113_nine_as10_5trumps", cst,
												maxAnnounceScore);
									}
									if (bet == 80 && nbES >= 1 && (hand.contains(CardPackage.findCard(0, cst))
											|| hand.contains(CardPackage.findCard(4, cst)))) {
										maxAnnounceScore += 90;
										return new AdvicedAuction(advice, "advice_auction_114_nine_5trumps", cst,
												maxAnnounceScore);
									}
									if (!hand.contains(CardPackage.findCard(0, cst)) && !hand.contains(CardPackage.findCard(4, cst))
											|| !hasJallalor || nbALS <= 0 || partnerCoinched && bet != 80 || bet < 80
											|| bet >= nbALS * 10 + 90 || !cfg.isStartMoreRisky()) {
										maxAnnounceScore += 80;
										return new AdvicedAuction(advice, "advice_auction_114_nine_5trumps", cst,
												maxAnnounceScore);
									}
									return new AdvicedAuction(advice, "advice_auction_114b_nine_5trumps_as_opp_risk", cst,
											maxAnnounceScore + bet + 10);
								}
								if (partnerCoinched && cfg.isReduceChangingColor()) {
									return null;
								}
								if (!gameRules.isScoreOnlyBetPoints() && scoreTeam1 < scoreTeam2 - 50 - maxAnnounceScore) {
									// Cards the hand cannot cover count against the score margin.
									// For example, 4 trumps with nbALS 1 and playablePos 1 gives 8
									// - 3 - 1 - 1 = 3. Without cards 0 and 4 the threshold is 3 *
									// 10 + 30 + 10 = 70, so no advice is given while scoreTeam1 is
									// 70 or less.
									int missingCards = 8 - (totalSuit - 1) - nbALS - playablePos;
									int margin;
									if (!hand.contains(CardPackage.findCard(0, cst))) {
										margin = 30;
									} else {
										margin = 20;
									}
									if (scoreTeam1 <= missingCards * 10
											+ (!hand.contains(CardPackage.findCard(4, cst)) ? margin + 10 : margin)) {
										return null;
									}
								}
								if (partnerCoinched && countSuitCards(bestTeam, hand) > 0
										&& (!hasJallalor || gameRules.isMinimum80())
										&& (!hand.contains(CardPackage.findCard(0, cst))
												|| !hand.contains(CardPackage.findCard(4, cst)))) {
									if (nbALS <= countOtherTopCards(bestTeam, hand)) {
										return null;
									}
									if (nbEP > countLonelyFigures(bestTeam, hand)) {
										return null;
									}
								}
								if (nbALS >= 1 && (hand.contains(CardPackage.findCard(0, cst))
										|| hand.contains(CardPackage.findCard(4, cst))) && bet > 0 && bet < 90) {
									int advicedBet = gameRules.isBridgedJallalor() && JallalorRules.isLessThan(cst, bestTeam)
											? currentBet : bet + 10;
									if (partnerCoinched && countSuitCards(bestTeam, hand) > 0 && !hasJallalor
											&& !cfg.isStartMoreRisky() && !hand.contains(CardPackage.findCard(0, bestTeam))
											|| partnerCoinched && totalSuit < 5 && !hand.contains(CardPackage.findCard(0, cst))
													&& !isJallalorHeld(player.getHand(), cst, gameRules) && nbALS < 2) {
										return null;
									}
									return new AdvicedAuction(advice, "advice_auction_115_nine_as10_4trumps_opp_1as", cst,
											maxAnnounceScore + advicedBet);
								}
								if (nbALS >= 1 || hand.contains(CardPackage.findCard(0, cst)) && (nbES > 0 || nbEP == 0)
										|| hand.contains(CardPackage.findCard(2, cst))
												&& hand.contains(CardPackage.findCard(1, cst))) {
									String adviceId;
									if (nbALS >= 1) {
										adviceId = "advice_auction_116_nine_4trumps_1as";
									} else if (hand.contains(CardPackage.findCard(0, cst))) {
										adviceId = "advice_auction_117_nine_as_4trumps";
									} else {
										adviceId = "advice_auction_118_nine_bel_4trumps";
									}
									if (partnerCoinched && nbALS < 2 && !hand.contains(CardPackage.findCard(0, cst)) && nbEP > 0
											|| computeSuitPoints(cst, hand, false) < 12 && nbES == 0 && playablePos == 0
													&& !cfg.isStartMoreRisky()) {
										return null;
									}
									if (!partnerCoinched || nbALS >= 1) {
										if ((nbES >= 1 || nbALS >= 1) && bet > 0
												&& bet <= (maxAnnounceScore > 20 ? maxAnnounceScore + 70 : 80)) {
											return new AdvicedAuction(advice, adviceId, cst, maxAnnounceScore + bet + 10);
										}
										if (bet < 80) {
											return new AdvicedAuction(advice, adviceId, cst, maxAnnounceScore + 80);
										}
									}
								}
								if (cfg.isStartMoreRisky()) {
									if (hand.contains(CardPackage.findCard(0, cst))
											&& (hand.contains(CardPackage.findCard(4, cst)) || hasJallalor)
											&& (myTeamPreempted || otherTeamPreempted)) {
										int advicedBet = hasJallalor && bet > 0 && !partnerCoinched ? 90 : 80;
										return new AdvicedAuction(advice, "advice_auction_118b_nine_risky_4tr", cst,
												maxAnnounceScore + advicedBet);
									}
									if (hasJallalor && !isWithinScoreLimit(gameRules, scoreTeam1, 80) && nbALS >= 1
											&& !partnerCoinched) {
										int advicedBet = bet > 0 ? Math.min(bet + 10,
												stepValue(nbALS, 1, 10, 90)) : 80;
										return new AdvicedAuction(advice, "advice_auction_118b_nine_risky_4tr", cst,
												maxAnnounceScore + advicedBet);
									}
									if (!isWithinScoreLimit(gameRules, scoreTeam1, 80) && (myTeamPreempted || otherTeamPreempted)
											&& nbEP < 2 && (hand.contains(CardPackage.findCard(0, cst))
													|| hand.contains(CardPackage.findCard(4, cst)))) {
										maxAnnounceScore += 80;
										return new AdvicedAuction(advice, "advice_auction_118b_nine_risky_4tr", cst,
												maxAnnounceScore);
									}
								}
							}
							// This gate applies to 3 cards and to 4-card hands that fell out of
							// the rules above.
							if (!gameRules.isScoreOnlyBetPoints() && scoreTeam1 < scoreTeam2 - 50 - maxAnnounceScore
									&& (scoreTeam1 < 30 && nbALS < 2 || scoreTeam1 < 40 && nbALS < 1)
									|| scoreTeam1 < 80 && maxAnnounceScore < 80
											&& (bet == -1 || partnerCoinched || !gameRules.isScoreOnlyBetPoints())) {
								return null;
							}
							if ((shouldBidSuit(bestTeam, partnerCoinched, gameRules, hand, scoreTeam2, scoreTeam1)
									|| hand.contains(CardPackage.findCard(0, cst)) && nbALS >= 2) && nbPosPos > 2 && nbALS > 1
									&& (hand.contains(CardPackage.findCard(0, cst))
											|| hand.contains(CardPackage.findCard(4, cst)))) {
								int advicedBet = hand.contains(CardPackage.findCard(0, cst))
										&& hand.contains(CardPackage.findCard(4, cst))
										|| nbPosPos > 3 && (hand.contains(CardPackage.findCard(2, cst))
												|| hand.contains(CardPackage.findCard(1, cst))) ? 100 : 90;
								int finalBet = maxAnnounceScore + 80;
								if (bet > 0) {
									// With a current bet the result is capped at one step above
									// it. For example, bet 80, announce 0 and advised 100 give
									// min(100, 90) = 90.
									finalBet = Math.min(advicedBet + maxAnnounceScore, Math.max(10, maxAnnounceScore) + bet);
								}
								// A large announcement without shouldBidSuit lowers the bid: by 30
								// from 100 upward, otherwise by 20.
								if (maxAnnounceScore > 40
										&& !shouldBidSuit(bestTeam, partnerCoinched, gameRules, hand, scoreTeam2, scoreTeam1)) {
									if (maxAnnounceScore >= 100) {
										finalBet -= 30;
									} else {
										finalBet -= 20;
									}
								}
								return new AdvicedAuction(advice, "advice_auction_127_bis_nine_3_trump_one_ace", cst, finalBet);
							}
							if (!isWithinScoreLimit(gameRules, scoreTeam1, 80) && myTeamPreempted && nbPosPos > 2 && bet == 0
									&& (hand.contains(CardPackage.findCard(0, cst))
											|| hand.contains(CardPackage.findCard(4, cst)))) {
								return new AdvicedAuction(advice, "advice_auction_127_bis_nine_3_trump_one_ace", cst, 80);
							}
							if (nbALS >= 1 && hand.contains(CardPackage.findCard(0, cst))
									&& (hand.contains(CardPackage.findCard(4, cst))
											|| hand.contains(CardPackage.findCard(1, cst))
											|| hand.contains(CardPackage.findCard(2, cst))) && nbES >= 1
									&& (hasRandomChance(random, 4) || myTeamPreempted || otherTeamPreempted
											|| maxAnnounceScore >= 50)) {
								maxAnnounceScore += 80;
								return new AdvicedAuction(advice, "advice_auction_126_nine_3_trump_as_cut", cst,
										maxAnnounceScore);
							}
							/*
							 * We may have a potential strong announce
							 */
							if (maxAnnounceScore >= 75 && !gameRules.isMinimum80()) {
								maxAnnounceScore += 30;
								return new AdvicedAuction(advice, "advice_auction_127_nine_3_trump_announces", cst,
										maxAnnounceScore);
							}
							if (nbALS >= 1 && hand.contains(CardPackage.findCard(0, cst)) && nbEP == 0
									&& (cfg.isStartMoreRisky() || hasRandomChance(random, 4)
											&& countSuitSupport(cst, hand) >= 2
											&& (hand.contains(CardPackage.findCard(4, cst))
													|| hand.contains(CardPackage.findCard(1, cst))
													|| hand.contains(CardPackage.findCard(2, cst))))) {
								maxAnnounceScore += 80;
								return new AdvicedAuction(advice, "advice_auction_127_bis_nine_3_trump_one_ace", cst,
										maxAnnounceScore);
							}
							if (nbALS >= 2 && nbEP == 0 && (hand.contains(CardPackage.findCard(0, cst))
									|| hand.contains(CardPackage.findCard(4, cst)))) {
								maxAnnounceScore += 80;
								return new AdvicedAuction(advice, "advice_auction_127_bis_nine_3_trump_two_aces", cst,
										maxAnnounceScore);
							}
							if (cfg.isStartMoreRisky()) {
								if (myTeamPreempted && nbALS >= 1 && (hand.contains(CardPackage.findCard(0, cst))
										|| hand.contains(CardPackage.findCard(4, cst))) || nbALS >= 2 && nbPosPos >= 3
										|| nbPosPos >= 4) {
									return new AdvicedAuction(advice, "advice_auction_127_t_nine_3_trump_ace_risky", cst,
											maxAnnounceScore + 80);
								}
								if (!isWithinScoreLimit(gameRules, scoreTeam1, 80) && (myTeamPreempted || otherTeamPreempted)
										&& nbEP == 0 && nbALS >= 1 && (hand.contains(CardPackage.findCard(0, cst))
												|| hand.contains(CardPackage.findCard(4, cst)))) {
									maxAnnounceScore += 80;
									return new AdvicedAuction(advice, "advice_auction_118b_nine_risky_4tr", cst,
											maxAnnounceScore);
								}
							}
						}
					}
					// This is reached without card 5, or after the withNine rules return nothing.
					if (maxAnnounceScore <= 20) {
						maxAnnounceScore = 0;
					}
					// 3 cards skip to the big-announcement check, 4, 5 and 6 cards have their own
					// rules, and any other count gives no advice.
					if (totalSuit != 3) {
						if (totalSuit != 4) {
							if (totalSuit != 5) {
								if (totalSuit != 6) {
									return null;
								}
								if (nbALS >= 1 && bet > 0 && bet < 90) {
									int advicedBet = gameRules.isBridgedJallalor() && JallalorRules.isLessThan(cst, bestTeam)
											? bet : bet + 10;
									return new AdvicedAuction(advice, "advice_auction_119_6trumps_opp_as", cst,
											maxAnnounceScore + advicedBet);
								}
								maxAnnounceScore += 80;
								return new AdvicedAuction(advice, "advice_auction_120_6trumps", cst, maxAnnounceScore);
							}
							if ((isJallalorHeld(hand, cst, gameRules) && gameRules.isPassWithJallalor()
									&& !cfg.isShouldAnnounceLonely9() || nbALS >= 2 || maxAnnounceScore >= 50) && nbALS >= 1) {
								int advicedBet = gameRules.isBridgedJallalor() && JallalorRules.isLessThan(cst, bestTeam)
										? bet : bet + 10;
								if (hand.contains(CardPackage.findCard(0, cst))) {
									if (nbALS >= 1 && bet > 0 && bet < 90) {
										return new AdvicedAuction(advice, "advice_auction_121_5trumps_AS_1as_opp", cst,
												maxAnnounceScore + advicedBet);
									}
									return new AdvicedAuction(advice, "advice_auction_122_5trumps_AS", cst,
											maxAnnounceScore + 80);
								}
							}
							return null;
						}
						// With 4 cards no advice is given while scoreTeam1 is under 80.
						if (scoreTeam1 < 80) {
							return null;
						}
						if (cfg.isStartMoreRisky() && nbALS >= 3 && nbOTAS >= 1
								&& (hand.contains(CardPackage.findCard(0, cst)) || hand.contains(CardPackage.findCard(4, cst)))) {
							maxAnnounceScore += 80;
							return new AdvicedAuction(advice, "advice_auction_123_4trumps_3_AS_risky", cst, maxAnnounceScore);
						}
						if ((!isJallalorHeld(hand, cst, gameRules) || !gameRules.isPassWithJallalor()
								|| cfg.isShouldAnnounceLonely9()) && nbALS < 2 && maxAnnounceScore < 50) {
							return null;
						}
						if (hand.contains(CardPackage.findCard(0, cst)) && isJallalorHeld(hand, cst, gameRules)
								&& gameRules.isPassWithJallalor() && !gameRules.isMinimum80() && nbALS > 1) {
							maxAnnounceScore += 80;
							return new AdvicedAuction(advice, "advice_auction_123_4trumps_AS_1as", cst, maxAnnounceScore);
						}
						if (hand.contains(CardPackage.findCard(0, cst)) && hand.contains(CardPackage.findCard(2, cst))
								&& hand.contains(CardPackage.findCard(1, cst)) && gameRules.isPassWithJallalor() && nbALS >= 1
								&& !gameRules.isShouldPassWithMoreThanOpponent()
								&& (scoreTeam1 > 160 || scoreTeam1 > 80 && gameRules.isChallengersScoreOnlyBet())
								&& (bet == -1 || nbEP == 0)) {
							maxAnnounceScore += 80;
							return new AdvicedAuction(advice, "advice_auction_124_4trumps_AS_bel", cst, maxAnnounceScore);
						}
					}
					if (maxAnnounceScoreLimited >= 100 && !gameRules.isMinimum80()) {
						// Holding none of cards 3, 5 and 0 lowers the limited score by 20.
						if (!hand.contains(CardPackage.findCard(3, cst)) && !hand.contains(CardPackage.findCard(5, cst))
								&& !hand.contains(CardPackage.findCard(0, cst))) {
							maxAnnounceScoreLimited -= 20;
						}
						int advicedBet = stepValue(totalSuit, 1, 10, maxAnnounceScoreLimited + 20);
						// The window widens with the suit count. For example, 3 cards with limited
						// 100 gives an upper bound of 30 + 150 = 180.
						if (bet > advicedBet && bet < totalSuit * 10 + (maxAnnounceScoreLimited + 50)) {
							int raisedBet = Math.max(maxAnnounceScoreLimited, bet + 10);
							return new AdvicedAuction(advice, "advice_auction_125_3trumps_BigAnnounce", cst, raisedBet);
						}
						return new AdvicedAuction(advice, "advice_auction_125_3trumps_BigAnnounce", cst, advicedBet);
					}
				}
			}
		}
		// No rule matched.
		return null;
	}

    /**
     * Empty list gives false. For type 3 only the first card is checked; for types 1 and 2 any
     * card with figure type 3 is enough. Other types never qualify.
     */
    public static boolean hasQualifyingAnnouncement(ArrayList<Announcement> declarations) {
        for (Announcement declaration : declarations) {
            if (declaration.getType() == 3) {
                if (((Card) declaration.cards.get(0)).figure.getType() == 3) {
                    return true;
                }
                continue;
            }
            if (declaration.getType() == 2 || declaration.getType() == 1) {
                for (Card card : (AbstractList<Card>) declaration.cards) {
                    if (card.figure.getType() == 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Estimates the playout points a hand would yield if trump were the given
     * suit. Candidate values 4 and 5 treat every card as part of the trump family.
     */
    public static int computeHandPoints(ArrayList<Card> hand, int candidateTrump, GameRules rules) {
        int total = 0;
        for (Card card : hand) {
            int suit = card.color;
            Figure figure = card.figure;
            // Candidates 4 and 5 put every card in the trump family, so for them the non-trump
            // branches below never run.
            boolean inTrumpFamily = suit == candidateTrump
                    || 4 == candidateTrump
                    || 5 == candidateTrump;
            if (inTrumpFamily) {
                int value = card.getPointsForTrump(candidateTrump);
                if (rules.isModernJallalor()) {
                    // Within each candidate the branches are exclusive: a figure type 3 card gets
                    // +6 and never also the +3.
                    if (candidateTrump == 4 && figure.getType() == 3) {
                        value += 6;
                    } else if (candidateTrump == 4 && figure.getType() == 5 && countSuitHolding(candidateTrump, hand) > 1) {
                        value += 3;
                    }
                    if (candidateTrump == 5 && figure.getType() == 0) {
                        value += 5;
                    } else if (candidateTrump == 5 && figure.getType() == 4 && countSuitHolding(candidateTrump, hand) > 1) {
                        value += 3;
                    }
                }
                total += value;
            } else if (figure.getType() == 0) {
                total += 15;
            } else if (countSuitHolding(card.color, hand) > 1) {
                total += card.getPointsForTrump(candidateTrump);
            }
        }
        if (isJallalorAnnounceable(hand, candidateTrump, rules)) {
            total += 20;
        }
        // Adds 3 per unit of holding in the candidate suit. For example, a holding of 2 adds 6.
        return total + 3 * countSuitHolding(candidateTrump, hand);
    }

    public static boolean hasAnnouncedKingOfSuit(int suit, ArrayList<Announcement> declarations) {
        for (Announcement declaration : declarations) {
            // Only types 1 and 2 are scanned here, unlike hasQualifyingAnnouncement, which also
            // reads type 3.
            if (declaration.getType() != 2 && declaration.getType() != 1) {
                continue;
            }
            for (Card card : (AbstractList<Card>) declaration.cards) {
                if (card.figure.getType() == 3 && card.color == suit) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Helper to deduce the opening player from the initial state message.
     */
    public static PlayerController findStartingPlayer(String initialState, GameCtrl gameCtrl,
            AIPlayerCtrl northPlayer, AIPlayerCtrl southPlayer,
            AIPlayerCtrl eastPlayer, AIPlayerCtrl westPlayer) {
        String marker = "Dealer : ";
        int offset = initialState.indexOf(marker);
        // The dealer line wins over the FirstPlayer line. If neither matches, north is returned.
        if (offset != -1) {
            String dealer = initialState.substring(offset, initialState.indexOf("\n", offset + 1)).replace(marker, "");
            if ("E".equals(dealer.trim())) {
                return eastPlayer;
            }
            if ("W".equals(dealer.trim())) {
                return westPlayer;
            }
            if ("N".equals(dealer.trim())) {
                return northPlayer;
            }
            if ("S".equals(dealer.trim())) {
                return southPlayer;
            }
        }
        String startMarker = "FirstPlayer";
        int startIdx = initialState.indexOf(startMarker);
        if (startIdx != -1) {
            // skip the marker and the separator that follows it
            startIdx += 14;
            // "FirstPlayer" is 11 characters plus a 3-character separator, which gives 14. The
            // value is not trimmed, so it must match exactly.
            String startPos = initialState.substring(startIdx, initialState.indexOf("\n", startIdx));
            if ("east".equals(startPos)) {
                // Returns the seat before the named first player.
                return gameCtrl.getPreviousCtrl(eastPlayer);
            }
            if ("west".equals(startPos)) {
                return gameCtrl.getPreviousCtrl(westPlayer);
            }
            if ("north".equals(startPos)) {
                return gameCtrl.getPreviousCtrl(northPlayer);
            }
            if ("south".equals(startPos)) {
                return gameCtrl.getPreviousCtrl(southPlayer);
            }
        }
        return northPlayer;
    }

    public static boolean hasFourOfOneSuit(int excludedSuit, List<Card> hand) {
        int[] suits = Color.all();
        int matchingSuits = 0;
        int matchedSuit = -1;
        // Reads only the first four entries of Color.getAllColors().
        for (int index = 0; index < 4; index++) {
            int suit = suits[index];
            if (suit != excludedSuit && hand.contains(CardPackage.findCard(0, suit))) {
                ++matchingSuits;
                matchedSuit = suit;
            }
        }
        // Needs exactly one suit holding a figure type 0 card. With two such suits the result is
        // false, even if each holds four cards.
        if (matchingSuits == 1) {
            int matchedCount = 0;
            for (Card card : hand) {
                if (card.color == matchedSuit) {
                    ++matchedCount;
                }
            }
            if (matchedCount >= 4) {
                return true;
            }
        }
        return false;
    }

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
                    aceTenBid += stepValue(trickCount, mockedIsTrumpsPartialMaster, 10, 10) + (isJallalorHeld(mockedCards, mockedAuctionColor, rules) ? 10 : 0);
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

	// True when the hand holds the card of that figure type in the auction's colour.
	private static boolean holdsAuctionCard(Auction auction, int figureType, List hand) {
		return hand.contains(CardPackage.findCard(figureType, auction.getColor()));
	}

	// Bid steps: (count - offset) steps of stepSize above base, e.g. stepValue(nbAces, 1, 10, 110) is 110 for one ace.
	private static int stepValue(int count, int offset, int stepSize, int base) {
		return (count - offset) * stepSize + base;
	}

	// Other names that callers use for members of this class.
	public static void applyScoreSummary(String summary, GameCtrl ctrl) {
		applyScoresFromSummary(summary, ctrl);
	}

	public static int countCardsOfType5(ArrayList<Card> cards, boolean requireGuard) {
		return countGuardedNines(cards, requireGuard);
	}

	public static int countColorPoints(int trumpSuit, List<Card> hand, boolean withTrumpSuit) {
		return sumTrumpPoints(trumpSuit, hand, withTrumpSuit);
	}

	public static int countMasterCards(List<Card> cards, boolean sortedFirst, boolean laresi) {
		return estimateSequenceValue(cards, sortedFirst, laresi);
	}

	public static int countTrumpStrength(int color, List hand) {
		return countSuitCards(color, hand);
	}

	public static float getColorStrength(int color, List<Card> cards) {
		return evaluateColorStrength(color, cards);
	}

	public static boolean isPreferredTrump(List<Card> hand, int colorPoint, GameRules rules) {
		return isJallalorHeld(hand, colorPoint, rules);
	}

	public static int randomizeClassicOffensive(Random random, AIConfiguration configuration, boolean wideRange, int points, int otherPoints, int count, boolean restricted) {
		return pickMinClassicOffensive(random, configuration, wideRange, points, otherPoints, count, restricted);
	}

	public static int countTrumps(int color, List hand) {
		return countSuitCards(color, hand);
	}

	public static int countSuitPoints(int trumpSuit, List<Card> hand, boolean withTrumpSuit) {
		return sumTrumpPoints(trumpSuit, hand, withTrumpSuit);
	}

	public static int computeSuitPoints(int trumpSuit, List<Card> hand, boolean withTrumpSuit) {
		return sumTrumpPoints(trumpSuit, hand, withTrumpSuit);
	}

	public static int countEnemyTopCards(int partnerBetColor, List hand) {
		return countOtherTopCards(partnerBetColor, hand);
	}

	public static int colorScore(int partnerBetColor, List hand) {
		return countOtherTopCards(partnerBetColor, hand);
	}

	public static boolean hasExposedAce(int excludedSuit, List<Card> hand) {
		return hasFourOfOneSuit(excludedSuit, hand);
	}

	public static void moveFirstCards(ArrayList<Card> from, ArrayList<Card> to, int count) {
		moveCards(from, to, count);
	}

	public static int countKnownTrumps(int trump, List<Card> cards, boolean laresi) {
		return countPlayableTricks(cards, trump, 0, false, 5, laresi);
	}

	public static boolean hasJallalor(List<Card> hand, int colorPoint, GameRules rules) {
		return isJallalorHeld(hand, colorPoint, rules);
	}

	public static int colorSupport(int activeColor, List<Card> cards) {
		return countPartnerCandidates(activeColor, cards);
	}

	public static int colorPoints(int colorPoints, List<Card> handFor) {
		return sumPoints(colorPoints, handFor);
	}

	public static int colorWeight(int colorId, List list) {
		return countColorCards(colorId, list);
	}

	public static int countMasterCards(int trump, List<Card> cards) {
		return countRemainingTricks(trump, cards);
	}

	public static int countSuitStrength(int trump, List hand) {
		return countStrongCards2(trump, hand);
	}

	public static int countSuitSupport(int trump, List hand) {
		return countStrongCards2(trump, hand);
	}

	public static boolean hasStrongAnnouncement(ArrayList<Announcement> declarations) {
		return hasQualifyingAnnouncement(declarations);
	}
}
