package app.jallalor.advice;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import ai.rules.JallalorRules;

/**
 * Static bidding advisor. Every path ends in an AdvicedAuction or null, and null is returned
 * whenever no rule matches. Rules are tried in order and the first match wins, so reordering them
 * changes the advice.
 */
public abstract class AuctionAdvisor {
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
					int advicedBet = com.google.android.gms.internal.drive.a_2.j(totalSuit, 1, 10, maxAnnounceScoreLimited + 40);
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
											com.google.android.gms.internal.drive.a_2.j(nbALS, 1, 10, 110)
											+ (hasDryJallalor ? 10 : 0)) + maxAnnounceScore;
									return new AdvicedAuction(announcementAdvice,
											"advice_auction_mt_004_master_trump_one_ace", cst, advicedBet);
								}
								return new AdvicedAuction(announcementAdvice, "advice_auction_mt_004_master_trump_one_ace",
										cst, maxAnnounceScore + 110);
							}
							if (bet > 0) {
								int advicedBet = Math.min(bet + 30,
										com.google.android.gms.internal.drive.a_2.j(totalSuit, 4, 10, 100)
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
									nbALS * 10 + com.google.android.gms.internal.drive.a_2.j(totalSuit, 4, 10, 90)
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
						int advicedBet = com.google.android.gms.internal.drive.a_2.j(totalSuit, 1, 10, maxAnnounceScoreLimited + 40);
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
												com.google.android.gms.internal.drive.a_2.j(nbALS, 1, 10, 90)) : 80;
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
						int advicedBet = com.google.android.gms.internal.drive.a_2.j(totalSuit, 1, 10, maxAnnounceScoreLimited + 20);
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
}
