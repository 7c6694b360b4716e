/*
 * Chooses bids, coinches and surcoinches for an app-controlled coinche player, and tracks the
 * bidding of the current deal so those choices can use it. Game callbacks update a set of per-deal
 * fields and forward events to a CoincheAIPlayerPlayerBrain; many of them then call
 * resetAuctionState. chooseAuction delegates to computeAdvicedAuction. Without the Stephanoise
 * rules that method hands everything to AuctionAdvisor; with them it replays the bet history and
 * scores each candidate color locally. shouldCoinche and shouldSurcoinche also split on the
 * Stephanoise flag into two separate rule sets, built from hand counts that AuctionAdvisor
 * provides.
 */
package com.valtavik.jallalor.ctrl.coinche;

import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.ai.AIStrategy;
import com.valtavik.jallalor.model.Advice;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.CoinchAuction;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;

import app.jallalor.advice.AnnouncementComparator;
import app.jallalor.advice.AuctionAdvisor;

import coinche.CoinchePlayerController;

import ai.rules.JallalorRules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * AI controller for coinche games, used for a player managed by the app.
 */
public class AICoinchePlayerCtrl extends AIPlayerCtrl implements CoinchePlayerController {

	private static final long serialVersionUID = 5535085408268604396L;

	/**
	 * Last auction placed by this player, recorded through recordPreviousAuction. onCoinched
	 * compares it by identity with a coinched auction to tell whether the coinche hit this
	 * player's own bid.
	 */
	private Auction previousAnnoucement;
	/**
	 * Latest auction placed by the teammate. recordPreviousAuction reads it, and the
	 * non-Stephanoise branch of shouldCoinche reads it as partnerAuction.
	 */
	private Auction teammateAnnoucement;
	/**
	 * True once this player's bid opened a color for the team. The teammate switching to a
	 * different color clears it. onTrumpChosen relies on it to decide which partner is credited
	 * with the chosen trump.
	 */
	private boolean firstTeamAuction = false;
	/**
	 * Set in onAuctionPlaced to whether the incoming teammate bid is the teammate's first of the
	 * deal, that is, whether teammateAnnoucement was still null.
	 */
	private boolean firstTeammateAuction = false;
	private Player teammate;
	/**
	 * First auction of the previous player. It is recorded only when its color differs from
	 * nextPlayerFirstAuction, so the two never share a color.
	 */
	private Auction previousPlayerFirstAuction = null;
	/**
	 * First auction of the next player, under the same different-color rule as
	 * previousPlayerFirstAuction.
	 */
	private Auction nextPlayerFirstAuction = null;
	/**
	 * Counts every auction placed since the last reset, whoever placed it.
	 */
	private int numBets = 0;
	/**
	 * Set when an opponent coinches the very auction object stored in previousAnnoucement. It is
	 * cleared when this player later bids a different color.
	 */
	private boolean opponentHasPreviouslyCoinchedMyAnnouce = false;
	/**
	 * Both coinche flags are cleared by every onAuctionPlaced, so they only describe coinches made
	 * since the most recent bid.
	 */
	private boolean opponentHasCoinched = false;
	private boolean teammateHasCoinched = false;
	/**
	 * Per-deal bid log that is built only under the Stephanoise rules. It stays null until the
	 * first non-null auction arrives, and shouldCoinche reads it.
	 */
	private LinkedList<BetHistory> betHistory;

	/**
	 * Besides the superclass setup, the teammate is kept here because the callbacks tell players
	 * apart by reference equality (==).
	 */
	public AICoinchePlayerCtrl(CardPackage cardPackage, Player player, Player teammate, Player opponent1,
			Player opponent2, int startSeat, int placeId, GameRules rules, AIConfiguration aiConfiguration) {
		super(cardPackage, player, teammate, opponent1, opponent2, startSeat, placeId, rules, aiConfiguration);
		this.teammate = teammate;
	}

	/**
	 * Method called when a card is received for next hand discards auction
	 * history
	 */
	@Override
	public void onCardReceived(Card card) {
		// Resetting on every received card clears the previous deal's bidding while the new hand
		// is being dealt.
		super.onCardReceived(card);

		resetAuctionState();
	}

	/**
	 * Returns every per-deal field to its starting value. The teammate reference is left
	 * untouched. Many callbacks call this method, so none of this state survives past a deal, a
	 * score or a turn start.
	 */
	public final void resetAuctionState() {
		previousAnnoucement = null;
		teammateAnnoucement = null;
		firstTeammateAuction = false;
		firstTeamAuction = false;
		numBets = 0;
		opponentHasCoinched = false;
		teammateHasCoinched = false;
		previousPlayerFirstAuction = null;
		nextPlayerFirstAuction = null;
		opponentHasPreviouslyCoinchedMyAnnouce = false;
		betHistory = null;
	}

	/**
	 * A null auction leaves everything unchanged. firstTeamAuction becomes true when the teammate
	 * has not bid, or bid another color. Under Stephanoise it also needs a jump of more than 5
	 * over the teammate's value. Example: teammate 90 in color 2, this player 100 in color 1,
	 * giving 10 > 5, so the flag is set; at 95 it would stay as it was. This method never sets the
	 * flag to false; onAuctionPlaced does that.
	 */
	public final void recordPreviousAuction(Auction lastAnnoucement) {
		if (lastAnnoucement != null) {
			// A change of color means an earlier coinche on this player's previous bid no longer
			// applies to the new one.
			if (previousAnnoucement != null && previousAnnoucement.getColor() != lastAnnoucement.getColor()) {
				opponentHasPreviouslyCoinchedMyAnnouce = false;
			}
			if (teammateAnnoucement == null || teammateAnnoucement.getColor() != lastAnnoucement.getColor()) {
				if (!getGameRules().isStephanoiseCoinch() || teammateAnnoucement == null
						|| lastAnnoucement.getValue() - teammateAnnoucement.getValue() > 5) {
					firstTeamAuction = true;
				}
			}
			// Stored after the checks above, because those checks compare the new auction against
			// the previous one.
			previousAnnoucement = lastAnnoucement;
		}
	}

	/**
	 * Re-assigns the trump to whichever player of a pair first bid it, then passes it to the
	 * superclass. A teammate's choice is credited to this player when firstTeamAuction is set, and
	 * this player's choice is credited to the teammate when it is not. For the opponents, a trump
	 * chosen by one neighbour moves to the other neighbour when that neighbour's first auction
	 * already had this color.
	 */
	@Override
	public void onTrumpChosen(int trump, Player player) {
		// Defaults to the caller, so any case that matches no branch passes through unchanged.
		Player actualPlayer = player;
		// team declaring first exception
		if (player == teammate && firstTeamAuction) {
			actualPlayer = getPlayer();
		} else if (player == getPlayer() && !firstTeamAuction) {
			actualPlayer = teammate;
		} else if (player == getPreviousPlayer() && nextPlayerFirstAuction != null) {
			if (nextPlayerFirstAuction.getColor() == trump) {
				actualPlayer = getNextPlayer();
			}
		} else if (player == getNextPlayer()) {
			if (previousPlayerFirstAuction != null && previousPlayerFirstAuction.getColor() == trump) {
				actualPlayer = getPreviousPlayer();
			}
		}

		super.onTrumpChosen(trump, actualPlayer);
	}

	/**
	 * Without the Stephanoise rules, this delegates to AuctionAdvisor with three flags that say
	 * whether the previous player, the next player or this player deals. With them, it replays the
	 * history to find the team's trump and credited score. It then scores every candidate color,
	 * checks rebound and return-to-trump cases, and returns a bid only when it beats the last bid
	 * in absolute value. A null result means no auction is offered.
	 */
	@Override
	public final AdvicedAuction computeAdvicedAuction(LinkedList<BetHistory> betHistory) {
		if (!getGameRules().isStephanoiseCoinch()) {
			return AuctionAdvisor.getAuctionAdvice(this, getDealer() == getPreviousPlayer(),
					getDealer() == getNextPlayer(), getDealer() == getPlayer(), betHistory,
					getAiConfiguration().getAiLevel(), getGameRules(), getAiConfiguration(), getOpponentGap(),
					getTeamGap());
		} else {
			// Once the teammate has coinched since the last bid, no auction is proposed.
			if (teammateHasCoinched) {
				return null;
			}
			AdvicedAuction bestAuction = null;
			getAiConfiguration().getAiLevel();
			final GameRules gameRules = getGameRules();
			final AIConfiguration aiConfiguration = getAiConfiguration();
			int opponentGap = getOpponentGap();
			getTeamGap();
			boolean opponentHadPreviouslyCoinched = opponentHasCoinched;
			boolean opponentHasPreviouslyCoinchedMyAnnoucement = opponentHasPreviouslyCoinchedMyAnnouce;
			// A null history is replaced below by an empty list, so the replay loops simply run
			// zero times.
			LinkedList<BetHistory> betHistory_ = betHistory;

			Player player = getPlayer();

			// An empty hand skips all evaluation and ends at the final null.
			if (!player.hand.isEmpty()) {
				if (betHistory_ == null) {
					betHistory_ = new LinkedList<>();
				}

				// Colors this player bid as a small raise (a nonzero gap of at most 5) on top of
				// an established trump. They are passed to adviseAuction.
				final ArrayList<Integer> colorsAlreadyRaised = new ArrayList<>();
				// Colors the teammate bid as such small raises. Bidding one of them again can set
				// fullToss instead of being recorded again.
				final ArrayList<Integer> colorTheyRaised = new ArrayList<>();
				// Player who last set trumpColor, either with a new color or with a jump of more
				// than 5.
				Player lastBidPlayer = null;
				Auction lastAuction = null;
				// First color bid by an opponent. That color is skipped in the candidate-color
				// loop.
				int otherSideColor = -1;
				// last auction of the teammate
				Auction opponentLastAuction = null;
				// Color the team is currently treated as playing. A team bid replaces it unless
				// that bid is a small raise or repeats the color.
				int trumpColor = -1;
				// number of bets from the player himself
				int numBetsFromTeam = 0;
				Auction previousAuction = null;
				int numBetsFromTeammate = 0;
				Auction playerPreviousAuction = null;
				Player previousPlayer = null;
				Auction previousAuctionFromPlayerOrTeammate = null;
				// Credit given to the team's trump when it was set: gap + 75 after a jump, or else
				// the absolute bid value. Example: opponent 80, then this player 85 in a new
				// color, gives 5 + 75 = 80.
				int score = -1;
				// Becomes 1 when the teammate re-bids their own previous color as described below.
				// A non-zero value blocks the return-to-trump bid later on.
				int fullToss = 0;

				// Bets are replayed in order. Each one updates lastAuction, previousAuction and
				// previousPlayer, and only team bets can move trumpColor.
				for (BetHistory aBetHistory : betHistory_) {
					// Passes and coinches are skipped, so every gap is measured between real
					// auctions.
					if (aBetHistory.getBet() == null || aBetHistory.getBet() instanceof CoinchAuction) {
						continue;
					}

					lastAuction = aBetHistory.getBet();
					if (aBetHistory.getPlayer() == getPlayer()) {
						numBetsFromTeam++;
						// gap is the difference in absolute value from the preceding real auction,
						// whoever bid it; it is 0 for the very first auction.
						int gap = 0;
						if (previousAuction != null) {
							gap = Math.abs(aBetHistory.getBet().getValue()) - Math.abs(previousAuction.getValue());
						}

						// A small raise over an established trump, or a repeat of the trump color,
						// keeps trumpColor. Any other bid sets a new trump. Example: trump 2 is
						// set, an opponent bids 85, and this player bids 90 in color 1; the gap is
						// 5, so color 1 is added to colorsAlreadyRaised.
						if (gap != 0 && gap <= 5 && trumpColor != -1 || trumpColor == aBetHistory.getBet().getColor()) {
							if (trumpColor != -1 && aBetHistory.getBet().getColor() != trumpColor) {
								if (!colorsAlreadyRaised.contains(aBetHistory.getBet().getColor())) {
									colorsAlreadyRaised.add(aBetHistory.getBet().getColor());
								}
							} else if (trumpColor != -1 && aBetHistory.getBet().getColor() == trumpColor
									&& AuctionAdvisor.countOtherLeaders(-1, player.hand) == 4 && gap >= 20) {
								// Repeating the trump with a jump of at least 20 while
								// countOtherLeaders(-1, hand) returns 4 marks every color as
								// already raised.
								colorsAlreadyRaised.addAll(Color.asList());
							}
						} else {
							// Only this branch moves trumpColor, lastBidPlayer and score for this
							// player's bids.
							trumpColor = aBetHistory.getBet().getColor();
							lastBidPlayer = aBetHistory.getPlayer();
							if (gap > 0) {
								score = gap + 75;
							} else {
								score = Math.abs(aBetHistory.getBet().getValue());
							}
						}
						// Kept for every own bid, whichever branch ran, so it always holds this
						// player's latest auction.
						playerPreviousAuction = aBetHistory.getBet();
					} else if (isTeammate(aBetHistory.getPlayer())) {
						// Mirrors the player branch, except that a small raise only counts as one
						// if the teammate was not the one who set the current trump.
						numBetsFromTeammate++;
						int gap = 0;
						if (previousAuction != null) {
							gap = Math.abs(aBetHistory.getBet().getValue()) - Math.abs(previousAuction.getValue());
						}
						if (gap != 0 && gap <= 5 && trumpColor != -1 && lastBidPlayer != aBetHistory.getPlayer()
								|| trumpColor == aBetHistory.getBet().getColor()) {
							// A color already raised by the teammate, no trump yet, the trump
							// color itself, or trump 5 can set fullToss. Any other color is
							// recorded as raised and resets fullToss.
							if (colorTheyRaised.contains(aBetHistory.getBet().getColor()) || trumpColor == -1
									|| aBetHistory.getBet().getColor() == trumpColor || trumpColor == 5) {
								// fullToss is set when the teammate repeats their previous color
								// with a gap of exactly 5 right after this player's bid.
								if (opponentLastAuction != null
										&& opponentLastAuction.getColor() == aBetHistory.getBet().getColor()
										&& gap == 5 && previousPlayer == player) {
									// The other way to set fullToss: the teammate repeats their
									// previous color while trump is 5, and this player has not bid
									// or bid above the teammate's previous value.
									fullToss = 1;
								} else if (opponentLastAuction != null
										&& opponentLastAuction.getColor() == aBetHistory.getBet().getColor()
										&& trumpColor == 5 && (playerPreviousAuction == null
												|| playerPreviousAuction.getValue() > opponentLastAuction.getValue())) {
									fullToss = 1;
								}
							} else {
								// Recording the color means the next small raise into it goes
								// through the fullToss checks instead of being recorded again.
								colorTheyRaised.add(aBetHistory.getBet().getColor());
								fullToss = 0;
							}
						} else {
							// A new or jumped teammate color becomes the team trump and credits
							// score in the same way as for this player.
							trumpColor = aBetHistory.getBet().getColor();
							lastBidPlayer = aBetHistory.getPlayer();
							if (gap > 0) {
								score = gap + 75;
							} else {
								score = Math.abs(aBetHistory.getBet().getValue());
							}
							fullToss = 0;
						}

						// Despite its name, this local always holds the teammate's latest auction.
						// Comparing it with lastAuction tells whether the teammate bid last.
						opponentLastAuction = aBetHistory.getBet();

					} else { // first opponent color
						// Only the opponents' first color is kept. Later opponent bids only update
						// the shared trackers below.
						if (otherSideColor == -1) {
							otherSideColor = aBetHistory.getBet().getColor();
						}
					}
					// Tracks which partner bid most recently, so the return-to-trump step can
					// check whether the teammate spoke after this player.
					if (aBetHistory.getPlayer() == getPlayer() || isTeammate(aBetHistory.getPlayer())) {
						previousAuctionFromPlayerOrTeammate = aBetHistory.getBet();
					}
					previousAuction = aBetHistory.getBet();
					previousPlayer = aBetHistory.getPlayer();
				}

				// A second pass runs because trumpColor is only final after the whole replay. It
				// checks whether this player ever bid that final color.
				boolean hasPlayerPreviouslyBet = false;
				for (BetHistory aBetHistory : betHistory_) {
					if (aBetHistory.getBet() == null || aBetHistory.getBet() instanceof CoinchAuction) {
						continue;
					}
					if (aBetHistory.getPlayer() == getPlayer() && aBetHistory.getBet().getColor() == trumpColor) {
						hasPlayerPreviouslyBet = true;
					}
				}

				// If the last real auction is -250 or lower, no bid is proposed.
				if (lastAuction != null && lastAuction.getValue() <= -250) {
					return null;
				}

				// score_ is the absolute value to beat, or 0 when nobody has bid. scoreColor is
				// the color of that auction, or -1.
				int score_ = lastAuction == null ? 0 : Math.abs(lastAuction.getValue());
				int scoreColor = lastAuction == null ? -1 : lastAuction.getColor();

				ArrayList<Announcement> announcements;
				// Announcement points count only when the rules both enable announcements and let
				// them count. Otherwise the list stays empty, and every announcement value below
				// is computed from that empty list.
				if (gameRules.isAnnouncements() && gameRules.isAnnouncementCountToPass()) {
					announcements = AuctionAdvisor.buildAnnouncements(player.hand, gameRules);
				} else {
					announcements = new ArrayList<>();
				}

				// test every possible color
				if (!(lastAuction != null && lastAuction == playerPreviousAuction
						|| numBetsFromTeam != 0 && (lastAuction == opponentLastAuction || numBetsFromTeam >= 2
								|| opponentLastAuction != null))) {
					// This candidate evaluation is skipped when this player made the last bid, or
					// when this player has bid and either bid at least twice or the teammate has
					// bid too.
					final ArrayList<Integer> colors = new ArrayList<>();
					// Candidates are tried in this fixed order: 3, 2, 0, 1, 5, then 4 when
					// all-trump is allowed. At equal value an earlier color is only replaced by a
					// stronger one, so the order settles the remaining ties.
					colors.add(3);
					colors.add(2);
					colors.add(0);
					colors.add(1);
					colors.add(5);
					if (gameRules.isAllowAllTrumpsInStephanoise()) {
						colors.add(4);
					}
					for (int j = 0, length = colors.size(); j < length; j++) {
						int color = colors.get(j);
						// The opponents' first color is never proposed.
						if (color == otherSideColor) {
							continue;
						}
						// Also true when nobody has bid yet, because both references are then
						// null. That case affects the margin tweaks at the jack-and-nine checks.
						boolean teammateBidLast = lastAuction == opponentLastAuction;
						AdvicedAuction auction = null;

						// Each branch either leaves auction null by breaking out of this block or
						// builds one. The code after the block then filters the result and
						// compares it with the best so far.
						evaluation: {
							Player controller = getPlayer();
							if (controller.hand.isEmpty()) {
								break evaluation;
							}
							final ArrayList<Card> hand = controller.hand;
							// additionalPoints and maximumAuctionForDonation are the best
							// announcement values for this color, taken with the last flag false
							// and true respectively.
							int additionalPoints = AuctionAdvisor.getBestAnnouncementValue(color, announcements,
									false);
							int maximumAuctionForDonation = AuctionAdvisor.getBestAnnouncementValue(color,
									announcements, true);
							// If the flag-true value is 30 or less and there is no bid to beat,
							// announcement points are ignored for the opening bid.
							if (maximumAuctionForDonation <= 30 && score_ == 0) {
								additionalPoints = 0;
							}
							Advice advice = new Advice();
							Advice advice2 = new Advice();

							if (additionalPoints > 20) {
								advice.addAdvice("advice_auction_announce_" + maximumAuctionForDonation);
							}
							// The announcement advice goes into advice2, which is the Advice
							// object every auction below carries.
							if (maximumAuctionForDonation > 0) {
								advice2.addAdvice("advice_auction_announce_" + maximumAuctionForDonation);
							}

							// card figures: 0 ace, 3 jack, 4 ten, 5 nine
							if (color == 5) {

								///// AUCTION NO TRUMP /////

								int looseColorsCount = AuctionAdvisor.countOtherLeaders(color, hand);

								// bonus_ counts rank-4 cards (tens, by the legend above) outside
								// the candidate color.
								int bonus_ = 0;
								for (Card card : hand) {
									if (card.color != color && card.figure.getRank() == 4) {
										bonus_++;
									}
								}

								// pairs comes from AuctionAdvisor and is only used in the entry
								// test below.
								int pairs = AuctionAdvisor.countPairedSuitsOther(color, hand);
								// colors_ starts with the candidate color, so a card of that color
								// is never examined. Every other color is added when its first
								// non-ten card is met.
								ArrayList<Integer> colors_ = new ArrayList<>(4);
								colors_.add(color);
								// singleTens counts the colors whose only card in hand is the ten.
								int singleTens = 0;
								for (Card card : hand) {
									int cardColor = card.color;
									if (!colors_.contains(cardColor)) {
										if (card.figure.getRank() != 4) {
											colors_.add(cardColor);
										} else if (AuctionAdvisor.countColorCards(cardColor, hand) == 1) {
											singleTens++;
										}
									}
								}
								// The required step over score_ is 5 while the teammate has not
								// bid, and 10 after the teammate has bid.
								int additionalPointsForJallalor = opponentLastAuction == null ? 5 : 10;
								// Needs at least 3 other leaders with 2 tens, or paired suits with
								// 2 leaders and at least 2 tens that are not singletons. Anything
								// else gives no no-trump bid.
								if ((looseColorsCount < 3 || bonus_ < 2)
										&& (pairs <= 0 || looseColorsCount < 2 || bonus_ - singleTens <= 1)) {
									break evaluation;
								}
								additionalPoints += 80;
								looseColorsCount--;
								// Example: 3 tens, 3 leaders (2 after the decrement) and no
								// announcements give (3-2)*5 + 2*5 + 80 = 95. The ceiling is
								// (3-1)*5 + 2*10 + 80 = 110.
								int minToAuction = stepValue(bonus_, 2, 5,
										looseColorsCount * 5 + additionalPoints);
								maximumAuctionForDonation += 80;
								int minToAuctionWithDonation = stepValue(bonus_, 1,
										5, looseColorsCount * 10 + maximumAuctionForDonation);
								// With the figures above and score_ 100, the raise step is 5.
								// Since 95 ≤ 100 ≤ 105, the bid is max(105, 95) = 105. With score_
								// 90 the bid is 95.
								if (score_ >= minToAuction
										&& score_ <= minToAuctionWithDonation - additionalPointsForJallalor) {
									auction = new AdvicedAuction(advice2, "advice_steph_auction_as_ten_no_trump",
											color, Math.max(additionalPointsForJallalor + score_, minToAuction));
								} else {
									auction = new AdvicedAuction(advice2, "advice_steph_auction_as_ten_no_trump",
											color, minToAuction);
								}
							} else if (color == 4) {

								///// AUCTION ALL TRUMP /////
								///// looking for jack and nine of the same color /////

								int colors_ = AuctionAdvisor.countMarkedCards(hand);
								for (Card card : hand) {
									if (card.figure.getRank() == 5) {
										AuctionAdvisor.countColorCards(card.color, hand);
									}
								}
								// Counts jacks whose nine of the same color is also in hand, which
								// are the jack-and-nine pairs named in the header.
								int looseColorsCount = 0;
								for (Card card : hand) {
									if (card.figure.getRank() == 3
											&& hand.contains(CardPackage.findCard(5, card.color))) {
										looseColorsCount++;
									}
								}
								int additionalPointsForJallalor = opponentLastAuction == null ? 5 : 10;

								// Needs at least 3 marked cards, or at least 2 together with at
								// least one jack-and-nine pair.
								if (colors_ < 3 && !(looseColorsCount > 0 && colors_ >= 2)) {
									break evaluation;
								}
								additionalPoints += 80;
								// Example: 2 pairs and no announcements give (2-1)*5 + 80 = 85.
								int minToAuction = stepValue(looseColorsCount, 1, 5,
										additionalPoints);

								if (score_ >= minToAuction && score_ <= minToAuction - additionalPointsForJallalor) {
									auction = new AdvicedAuction(advice2, "advice_steph_auction_jack_nine_all_trump",
											color, Math.max(additionalPointsForJallalor + score_, minToAuction));
								} else {
									auction = new AdvicedAuction(advice2, "advice_steph_auction_jack_nine_all_trump",
											color, minToAuction);
								}
							} else {
								///// it's CLASSIC ALIKE /////

								int colors_ = AuctionAdvisor.countColorCards(color, hand);
								// At least two cards of the candidate color are required.
								if (colors_ < 2) {
									break evaluation;
								}

								int looseColorsCount = AuctionAdvisor.countOtherLeaders(color, hand);
								int emptyColors = AuctionAdvisor.countVoidSuits(color, hand);

								// generaleBonus is 2 only when the teammate's last bid was color 5
								// and this player has not bid. It adds 10 to the ceilings below.
								int generaleBonus = opponentLastAuction != null && playerPreviousAuction == null
										&& opponentLastAuction.getColor() == 5 ? 2 : 0;
								int additionalPointsForJallalor = opponentLastAuction == null ? 5 : 10;

								// The branches that follow depend on the figures held in the
								// candidate color: jack without nine, nine without jack, ace with
								// neither, or both jack and nine.
								if (!hand.contains(CardPackage.findCard(3, color))
										|| !hand.contains(CardPackage.findCard(5, color))) {
									if (hand.contains(CardPackage.findCard(3, color))) {
										// have JACK but no NINE
										int lengthBonus = (colors_ - 3) * 5;
										// Example: 5 cards, no announcements, no teammate bid and
										// score_ 90. lengthBonus is 10, so handPoints is 95, the
										// ceiling is (5-2)*5 + 85 = 100, and minimumBid is 95.
										int handPoints = additionalPoints + 85 + lengthBonus;
										int handPointsWithDonation = maximumAuctionForDonation + 85;
										int maxToAuction = stepValue(colors_, 2, 5,
												generaleBonus * 5 + handPointsWithDonation);
										int minimumBid = score_ + additionalPointsForJallalor;
										// If the ceiling cannot reach score_ plus the raise step,
										// this color gives no bid.
										if (maxToAuction < minimumBid) {
											break evaluation;
										}
										// After the teammate has bid, the offer is lifted to at
										// least the minimum legal raise.
										if (additionalPointsForJallalor == 10 && handPoints < minimumBid) {
											handPoints = minimumBid;
										}

										// Lengths 6 and 5 fall through to 4 when score_ is outside
										// their raise window, and case 4 always ends with a bid at
										// handPoints. In the example, score_ 90 < 95 fails the
										// windows, so the bid is 95 with the "many_trump" advice.
										// Lengths other than 3 to 6 give no bid.
										switch (colors_) {
										// With announcement points of at least 50 and score_ still
										// below handPoints, the donation value replaces handPoints
										// before the window test.
										case 6:
											if (maximumAuctionForDonation >= 50 && score_ < handPoints) {
												handPoints = handPointsWithDonation + lengthBonus;
											}
											if (score_ >= handPoints
													&& score_ <= maxToAuction - additionalPointsForJallalor) {
												auction = new AdvicedAuction(advice2,
														"advice_steph_auction_2_jack_6_trump", color,
														Math.max(minimumBid, handPoints));
												break;
											}
											// fall through
										case 5:
											if (maximumAuctionForDonation >= 50 && score_ < handPoints) {
												handPoints = handPointsWithDonation + lengthBonus;
											}
											if (score_ >= handPoints
													&& score_ <= maxToAuction - additionalPointsForJallalor) {
												auction = new AdvicedAuction(advice2,
														"advice_steph_auction_2_jack_5_trump", color,
														Math.max(minimumBid, handPoints));
												break;
											}
											// fall through
										case 4:
											if (maximumAuctionForDonation >= 50 && score_ < handPoints) {
												handPoints = handPointsWithDonation;
											}
											if (score_ >= handPoints
													&& score_ <= maxToAuction - additionalPointsForJallalor) {
												auction = new AdvicedAuction(advice2,
														"advice_steph_auction_2_jack_3_trump", color,
														Math.max(minimumBid, handPoints));
												break;
											}
											auction = new AdvicedAuction(advice2,
													"advice_steph_auction_2_jack_many_trump", color, handPoints);
											break;
										// Three cards: no bid when the teammate has bid and more
										// than one other leader is held. Otherwise the bid needs a
										// leader plus the ace or the ten, or announcement points
										// of at least 150.
										case 3:
											if (opponentLastAuction != null && looseColorsCount > 1) {
												break;
											}
											// Raises to max(minimumBid, handPoints) only while
											// score_ is positive and leaves room for a bid of 85.
											// Otherwise it offers handPoints.
											if (looseColorsCount >= 1 && (hand.contains(CardPackage.findCard(0, color))
													|| hand.contains(CardPackage.findCard(4, color)))) {
												if (score_ > 0 && score_ <= 85 - additionalPointsForJallalor) {
													auction = new AdvicedAuction(advice2,
															"advice_steph_auction_2_jack_ace_or_ten_trumps", color,
															Math.max(minimumBid, handPoints));
												} else {
													auction = new AdvicedAuction(advice2,
															"advice_steph_auction_2_jack_ace_or_ten_trumps", color,
															handPoints);
												}
												break;
											}
											if (additionalPoints >= 150) {
												auction = new AdvicedAuction(advice2,
														"advice_steph_auction_announcepoints", color, handPoints);
											}
											break;
										default:
											break;
										}
									} else if (hand.contains(CardPackage.findCard(5, color))) {
										// have NINE but no JACK
										additionalPoints += 60;
										// Example: 4 cards and no announcements give a ceiling of
										// (4-3)*5 + 60 = 65. That allows bids only while score_ +
										// step ≤ 65, and handPoints is then 80.
										int maxToAuction = stepValue(colors_, 3, 5,
												additionalPoints);
										int minimumBid = score_ + additionalPointsForJallalor;
										if (maxToAuction < minimumBid) {
											break evaluation;
										}
										int handPoints;
										// handPoints is 80, unless the teammate has bid and the
										// minimum raise is already above 80.
										if (additionalPointsForJallalor == 10 && 80 < minimumBid) {
											handPoints = minimumBid;
										} else {
											handPoints = 80;
										}

										// Same fall-through ladder as the jack branch. Three cards
										// bid only with a leader and the ace of the color.
										switch (colors_) {
										case 6:
											if (score_ >= handPoints
													&& score_ <= maxToAuction - additionalPointsForJallalor) {
												auction = new AdvicedAuction(advice2,
														"advice_steph_auction_2_nine_6_trumps", color,
														Math.max(minimumBid, handPoints));
												break;
											}
											// fall through
										case 5:
											if (score_ >= handPoints
													&& score_ <= maxToAuction - additionalPointsForJallalor) {
												auction = new AdvicedAuction(advice2,
														"advice_steph_auction_2_nine_5_trumps", color,
														Math.max(minimumBid, handPoints));
												break;
											}
											// fall through
										case 4:
											if (score_ >= handPoints
													&& score_ <= maxToAuction - additionalPointsForJallalor) {
												auction = new AdvicedAuction(advice2,
														"advice_steph_auction_2_nine_4_trumps", color,
														Math.max(minimumBid, handPoints));
												break;
											}
											auction = new AdvicedAuction(advice2,
													"advice_steph_auction_2_nine_many_trumps", color, handPoints);
											break;
										case 3:
											if (looseColorsCount >= 1 && hand.contains(CardPackage.findCard(0, color))) {
												if (score_ > 0 && score_ <= 85 - additionalPointsForJallalor) {
													auction = new AdvicedAuction(advice2,
															"advice_steph_auction_2_nine_ace_trumps", color,
															Math.max(minimumBid, handPoints));
												} else {
													auction = new AdvicedAuction(advice2,
															"advice_steph_auction_2_nine_ace_trumps", color,
															handPoints);
												}
											}
											break;
										default:
											break;
										}
									} else if (hand.contains(CardPackage.findCard(0, color))) {
										// have ACE but neither JACK nor NINE
										additionalPoints += 80;
										// Example: 5 cards and no announcements give a ceiling of
										// 2*5 + 80 = 90. Only lengths 5 and 6 produce a bid here.
										int maxToAuction = stepValue(colors_, 3, 5,
												additionalPoints);
										int minimumBid = score_ + additionalPointsForJallalor;
										if (maxToAuction >= minimumBid) {
											int handPoints;
											if (additionalPointsForJallalor == 10 && 80 < minimumBid) {
												handPoints = minimumBid;
											} else {
												handPoints = 80;
											}
											if (colors_ == 5 || colors_ == 6) {
												if (score_ >= handPoints
														&& score_ <= maxToAuction - additionalPointsForJallalor) {
													auction = new AdvicedAuction(advice2,
															"advice_steph_auction_2__many_trumps", color,
															Math.max(minimumBid, handPoints));
												} else {
													auction = new AdvicedAuction(advice2,
															"advice_steph_auction_2__many_trumps", color, handPoints);
												}
											}
										}
									}
								} else {
									// we already have JACK and NINE

									for (Announcement announcement : announcements) {
										// An announcement counts as "with jack" for type 3 when
										// its first card has rank 3, and for types 1 and 2 when
										// any card has rank 3.
										boolean withJack = false;
										if (announcement.getType() == 3) {
											withJack = ((Card) announcement.cards.get(0)).figure.getRank() == 3;
										} else if (announcement.getType() == 2 || announcement.getType() == 1) {
											for (Object card : announcement.cards) {
												if (((Card) card).figure.getRank() == 3) {
													withJack = true;
													break;
												}
											}
										}
										// Such an announcement ends the evaluation at once with a
										// bid 90 above the flag-true announcement value.
										if (withJack) {
											auction = new AdvicedAuction(advice2,
													"advice_steph_auction_1_jack_announcement", color,
													maximumAuctionForDonation + 90);
											break evaluation;
										}
									}

									// Example: 3 cards and no announcements give handPoints
									// (3-3)*5 + 90 = 90.
									int handPoints = stepValue(colors_, 3, 5,
											additionalPoints + 90);
									// Announcement values under 20 make the ceiling use
									// additionalPoints in place of the flag-true value.
									if (additionalPoints < 20) {
										maximumAuctionForDonation = additionalPoints;
									}
									maximumAuctionForDonation += 95;
									// Continuing the example: the ceiling is (3-2)*5 + 95 = 100.
									int maxToAuction = stepValue(colors_, 2, 5,
											generaleBonus * 5 + maximumAuctionForDonation);
									// A short, plain hand with no void, no other leader, no
									// generale bonus and no ace loses 10 from the ceiling when the
									// teammate bid last, or when nobody has bid.
									if (emptyColors == 0 && looseColorsCount == 0 && generaleBonus == 0 && colors_ < 4
											&& !hand.contains(CardPackage.findCard(0, color)) && teammateBidLast) {
										maxToAuction -= 10;
									}
									int minimumBid = score_ + additionalPointsForJallalor;
									if (maxToAuction < minimumBid) {
										break evaluation;
									}
									if (additionalPointsForJallalor == 10 && handPoints < minimumBid) {
										handPoints = minimumBid;
									}
									switch (colors_) {
									// Two cards bid handPoints only with at least one other
									// leader. Example: (2-3)*5 + 90 = 85.
									case 2:
										if (looseColorsCount < 1) {
											break;
										}
										auction = new AdvicedAuction(advice2, "advice_steph_auction_2_4_trump", color,
												handPoints);
										break;
									case 3:
										// If the teammate bid last and handPoints leaves less than
										// one step over score_, the bid needs a leader or score_
										// exactly 80, and the step grows by 5.
										if (teammateBidLast && handPoints - score_ < additionalPointsForJallalor) {
											if (looseColorsCount <= 0 && score_ != 80) {
												break;
											}
											additionalPointsForJallalor += 5;
										}
										// With no other leader, and under these gap conditions,
										// the hand must total at least 50 trump points in this
										// color.
										if (opponentGap <= handPoints + 160 && (teammateBidLast || score_ < opponentGap)
												&& looseColorsCount == 0) {
											int playerDeckScoreWithTrump = 0;
											for (Card card : hand) {
												playerDeckScoreWithTrump += card.getPointsForTrump(color);
											}
											if (playerDeckScoreWithTrump < 50) {
												break;
											}
										}
										// In the three-card example with score_ 0, the window
										// fails, so the bid is handPoints 90.
										if (score_ >= handPoints && score_ <= maxToAuction - additionalPointsForJallalor) {
											auction = new AdvicedAuction(advice2,
													"advice_steph_auction_2_jack_nine_3_trumps", color,
													Math.max(additionalPointsForJallalor + score_, handPoints));
										} else {
											auction = new AdvicedAuction(advice2,
													"advice_steph_auction_2_jack_nine_3_trumps", color, handPoints);
										}
										break;
									// Six and five fall through to four. Case 4 bids handPoints
									// when score_ is outside the window.
									case 6:
										if (score_ >= handPoints && score_ <= maxToAuction - additionalPointsForJallalor) {
											auction = new AdvicedAuction(advice2,
													"advice_steph_auction_2_jack_nine_6_trump", color,
													Math.max(minimumBid, handPoints));
											break;
										}
										// fall through
									case 5:
										if (score_ >= handPoints && score_ <= maxToAuction - additionalPointsForJallalor) {
											auction = new AdvicedAuction(advice2,
													"advice_steph_auction_2_jack_nine_5_trump", color,
													Math.max(minimumBid, handPoints));
											break;
										}
										// fall through
									case 4:
										if (score_ >= handPoints && score_ <= maxToAuction - additionalPointsForJallalor) {
											auction = new AdvicedAuction(advice2,
													"advice_steph_auction_2_jack_nine_4_trump", color,
													Math.max(minimumBid, handPoints));
										} else {
											auction = new AdvicedAuction(advice2,
													"advice_steph_auction_2_jack_nine_many_trump", color, handPoints);
										}
										break;
									default:
										break;
									}
								}
							}
						}

						// No auction is represented by value and color -1.
						int auctionValue = auction == null ? -1 : auction.getAuction().getValue();
						final int auctionColor = auction == null ? -1 : auction.getAuction().getColor();

						// Offers below 80 are discarded before any comparison.
						if (auctionValue > -1 && auctionValue < 80) {
							auction = null;
							auctionValue = -1;
						}

						// At equal value, colors 4 and 5 never replace the current best. Classic
						// colors compare getColorStrength, and the new color wins only with
						// greater strength. At equal strength the best is kept when it is the
						// preferred trump and the new one is not, or when it has at least as many
						// void suits and is preferred (or the new one is not).
						if (bestAuction != null && auctionValue == bestAuction.getAuction().getValue()) {
							// same value: keep the strongest color
							int bestColor = bestAuction.getAuction().getColor();
							if (color == 4 || color == 5) {
								continue;
							}
							float bestStrength = AuctionAdvisor.getColorStrength(bestColor, player.hand);
							float strength = AuctionAdvisor.getColorStrength(color, player.hand);
							if (bestStrength == strength
									? AuctionAdvisor.isPreferredTrump(player.hand, bestColor, gameRules)
											&& !AuctionAdvisor.isPreferredTrump(player.hand, color, gameRules)
											|| (AuctionAdvisor.isPreferredTrump(player.hand, bestColor, gameRules)
													|| !AuctionAdvisor.isPreferredTrump(player.hand, color, gameRules))
													&& AuctionAdvisor.countVoidSuits(bestColor, player.hand)
															>= AuctionAdvisor.countVoidSuits(color, player.hand)
									: !(strength > bestStrength)) {
								continue;
							}
						} else {
							// Without a new auction nothing changes.
							if (auction == null) {
								continue;
							}
							// If the teammate bid last with a value above this offer, the offer is
							// dropped.
							if (lastAuction != null && lastAuction == opponentLastAuction
									&& lastAuction.getValue() > Math.abs(auctionValue)) {
								continue;
							}

							// other is the current best. When there is none, any offer that
							// reached this point (80 or more) is kept.
							final Auction other = bestAuction == null ? null : bestAuction.getAuction();
							comparison: if (other == null) {
								if (auctionValue >= -1 && auctionValue < 80) {
									continue;
								}
							} else {
								final int otherValue = other.getValue();
								// Under bridged jallalor, a no-trump or all-trump bid outranks a
								// classic color, and all-trump outranks no-trump, whatever their
								// values. At equal value the new color wins only when the
								// comparator returns -1.
								if (gameRules.isBridgedJallalor()) {
									if (other.getColor() < 4 && auctionColor >= 4
											|| other.getColor() == 5 && auctionColor == 4) {
										break comparison;
									}
									if (otherValue == auctionValue) {
										if (JallalorRules.comparator.compare(auctionColor, other.getColor()) != -1) {
											continue;
										}
										break comparison;
									}
								}
								// The current best stays unless the new value is strictly larger.
								// When the best value is below -1, it stays if it is at most the
								// new value.
								if (otherValue < -1 ? otherValue <= auctionValue
										: auctionValue >= -1 && auctionValue <= otherValue) {
									continue;
								}
							}
						}
						// Reached only when the new auction beats or replaces the current best.
						bestAuction = auction;
					}
				}

				// An opponent coinched, this player set the trump, and the last bid is off-trump:
				// the advice returns to the trump color at the last bid plus 5.
				if (opponentHadPreviouslyCoinched && lastBidPlayer == player && lastAuction.getColor() != trumpColor) {
					return new AdvicedAuction("advice_steph_auction_coinched_must_add", trumpColor,
							lastAuction.getValue() + 5);
				}
				// Rebound case: no coinche, this player set the trump and has bid fewer than two
				// times, and the teammate's last bid is in that trump color.
				if (!opponentHadPreviouslyCoinched && lastBidPlayer == player && (numBetsFromTeam < 2
						&& opponentLastAuction != null && opponentLastAuction.getColor() == trumpColor)) {
					// Also true when the teammate's bid is the last one, which decides between the
					// two threshold sets below.
					boolean teammateBidLast = lastAuction == opponentLastAuction;
					if (player.hand.isEmpty()) {
						return null;
					}

					final ArrayList<Card> hand = player.hand;
					int count1 = AuctionAdvisor.countColorCards(trumpColor, hand);
					int count2 = AuctionAdvisor.countOtherLeaders(trumpColor, hand);
					AuctionAdvisor.countPairedSuitsOther(trumpColor, hand);

					// After the teammate's bid, rebound by 5 below 110 with 4 trumps, or below 100
					// with 3 trumps plus the ace or another leader. After an opponent's bid the
					// limits are 115 and 105.
					if (teammateBidLast) {
						if (score_ < 110 && count1 >= 4) {
							return new AdvicedAuction("advice_steph_auction_rebound", trumpColor, score_ + 5);
						} else if (score_ < 100 && count1 >= 3
								&& (hand.contains(CardPackage.findCard(0, trumpColor)) || count2 >= 1)) {
							return new AdvicedAuction("advice_steph_auction_rebound", trumpColor, score_ + 5);
						} else {
							return null;
						}
					} else {
						if (score_ < 115 && count1 >= 4) {
							return new AdvicedAuction("advice_steph_auction_rebound", trumpColor, score_ + 5);
						} else if (score_ < 105 && count1 >= 3
								&& (hand.contains(CardPackage.findCard(0, trumpColor)) || count2 >= 1)) {
							return new AdvicedAuction("advice_steph_auction_opponent_rebound", trumpColor,
									score_ + 5);
						} else {
							int additionalPoints = AuctionAdvisor.getBestAnnouncementValue(trumpColor, announcements,
									false);
							AuctionAdvisor.getBestAnnouncementValue(trumpColor, announcements, true);
							// Example: score 80, announcement value 30 and score_ 95 give 110 >
							// 100, so the bid is 110. With a value of 20, 100 > 100 fails and
							// nothing is bid.
							if (score < 95 && additionalPoints > 10 && (additionalPoints + score) > (score_ + 5)) {
								return new AdvicedAuction("advice_steph_auction_rebound_with_announcements",
										trumpColor, additionalPoints + score);
							}

							return null;
						}
					}
				}
				// Runs when the teammate spoke after this player's latest bid and has bid at all.
				if (previousAuctionFromPlayerOrTeammate != playerPreviousAuction && opponentLastAuction != null) {
					if (opponentLastAuction.getColor() != trumpColor && (opponentLastAuction.getColor() < 4
							|| opponentLastAuction.getColor() == 5
									&& (playerPreviousAuction == null || playerPreviousAuction.getColor() != 5)
									&& aiConfiguration.isStephanoiseCoincheAnnounceTwoAcesWithNoTrump()
									&& lastBidPlayer == player)
							&& !opponentHasPreviouslyCoinchedMyAnnoucement) {
						// come back to the trump color
						AuctionAdvisor.getBestAnnouncementValue(trumpColor, announcements, false);
						AuctionAdvisor.getBestAnnouncementValue(trumpColor, announcements, true);
						// Example: last bid 110 against the teammate's 100 gives a gap of 10 < 20,
						// so with fullToss 0 the advice is trump at 115.
						if (lastAuction.getValue() - opponentLastAuction.getValue() < 20 && fullToss == 0) {
							return new AdvicedAuction("advice_steph_auction_go_back_to_trumpcolor", trumpColor,
									lastAuction.getValue() + 5);
						}
					} else if (lastBidPlayer != player || numBetsFromTeam + numBetsFromTeammate <= 3
							|| lastAuction != opponentLastAuction || opponentLastAuction.getValue() < 110) {
						// adviseAuction receives the replay results and replaces the best only
						// when its value is at least as high.
						AdvicedAuction auction = AuctionAdvisor.adviseAuction(player, score_, scoreColor,
								lastAuction == opponentLastAuction, opponentLastAuction, playerPreviousAuction,
								trumpColor, colorsAlreadyRaised, hasPlayerPreviouslyBet, score, announcements,
								gameRules, aiConfiguration, opponentHadPreviouslyCoinched, numBetsFromTeammate);

						if (auction != null && (bestAuction == null
								|| auction.getAuction().getValue() >= bestAuction.getAuction().getValue())) {
							bestAuction = auction;
						}
					}
				}

				// With no prior bid any best auction, or null, is returned. Otherwise the best
				// must exceed the last bid's absolute value.
				if (lastAuction == null || (bestAuction != null
						&& Math.abs(bestAuction.getAuction().getValue()) > Math.abs(lastAuction.getValue()))) {
					return bestAuction;
				}
			}

			return null;
		}
	}

	/**
	 * Resets after the superclass has scored the round, so the next deal starts without old bids.
	 */
	@Override
	public void onRoundScored(GameRound round, int dealer, int cardsPerTurn, boolean repartitionGenerale,
			boolean couldAnnounce, int timeRemainingInSeconds, int auctionDuration) {
		super.onRoundScored(round, dealer, cardsPerTurn, repartitionGenerale, couldAnnounce, timeRemainingInSeconds,
				auctionDuration);
		resetAuctionState();
	}

	/**
	 * Only forwards to the brain as onOverCoinched; no state of this class changes.
	 */
	@Override
	public void onAuctionAnnounced(Player player, Auction auction) {
		((CoincheAIPlayerPlayerBrain) getBrain()).onOverCoinched(player, auction);
	}

	/**
	 * The brain is told first. An opponent's coinche sets opponentHasCoinched, and also the
	 * own-bid flag when the coinched auction is this player's stored one. This player's own
	 * coinche sets neither flag.
	 */
	@Override
	public void onCoinched(Player player, Auction auction) {
		((CoincheAIPlayerPlayerBrain) getBrain()).onCoinch(player, auction);

		if (getPlayer() != player && !isTeammate(player)) {
			opponentHasCoinched = true;
			if (auction == previousAnnoucement) {
				opponentHasPreviouslyCoinchedMyAnnouce = true;
			}
		} else if (isTeammate(player)) {
			// Blocks further Stephanoise advice until the next auction clears it.
			teammateHasCoinched = true;
		}
	}

	/**
	 * The brain receives the full history before the local state is discarded.
	 */
	@Override
	public final void onAuctionsEnded(LinkedList<BetHistory> betHistory) {
		((CoincheAIPlayerPlayerBrain) getBrain()).onBetsUpdated(betHistory);

		resetAuctionState();
	}

	/**
	 * Player called to give Auction or to coinche
	 */
	@Override
	public Auction chooseAuction(LinkedList<BetHistory> betHistory) {
		// A null advice is returned as null. In debug mode the advice text is printed to standard
		// output first.
		AdvicedAuction advicedAuction = computeAdvicedAuction(betHistory);
		if (getGameRules().isDebugMode() && advicedAuction != null) {
			System.out.println(advicedAuction.getAdvice());
		}
		if (advicedAuction == null) {
			return null;
		}
		return advicedAuction.getAuction();
	}

	/**
	 * A new dealer starts a new bidding sequence, so tracked bids are cleared after the superclass
	 * update.
	 */
	@Override
	public void setDealer(Player dealer) {
		super.setDealer(dealer);
		resetAuctionState();
	}

	/**
	 * Clears any bidding left over before the first deal.
	 */
	@Override
	public void onGameStart() {
		super.onGameStart();

		resetAuctionState();
	}

	/**
	 * Clears tracked bids after the superclass applies the point deduction.
	 */
	@Override
	public final void deductPoints(int opponentPoints, int teamPoints) {
		super.deductPoints(opponentPoints, teamPoints);
		resetAuctionState();
	}

	/**
	 * Should we coinche the given auction?
	 */
	@Override
	public boolean shouldCoinche(boolean opponentHasCoinchedBefore, Player player, Auction auction) {
		// Auctions from this player or the teammate are never coinched.
		if (player == teammate || player == getPlayer()) {
			return false;
		} else {
			// An 80-point auction is only coinched when the rules allow coinching at 80.
			if (auction != null && auction.getValue() == 80 && !getGameRules().isCoinchOn80()) {
				return false;
			}
			// teamDealing is true when the bidder plays right after this team's dealer: the
			// previous player with the teammate dealing, or the next player with this player
			// dealing.
			boolean teamDealing = false;
			if (player == getPreviousPlayer()) {
				teamDealing = getDealer() == getTeammate();
			} else if (player == getNextPlayer()) {
				teamDealing = getDealer() == getPlayer();
			}
			if (getGameRules().isStephanoiseCoinch()) {

				((CoincheAIPlayerPlayerBrain) getBrain()).setBetHistoryFlag(false);

				Player controller = getPlayer();
				// Uses the log built in onAuctionPlaced, not a history passed in by the caller.
				List<BetHistory> betHistory = this.betHistory;
				GameRules gameRules = getGameRules();
				int opponentGap = getOpponentGap();
				int teamGap = getTeamGap();

				if (controller.hand.isEmpty()) {
					return false;
				}

				int trumpCount = AuctionAdvisor.countColorCards(auction.getColor(), controller.hand);
				final int looseColorCount = AuctionAdvisor.countOtherLeaders(auction.getColor(), controller.hand);
				int trumpColor = auction.getColor();

				ArrayList<Integer> explored = new ArrayList<>(trumpColor);
				explored.add(trumpColor);
				for (Card card : controller.hand) {
					int cardColor = card.color;
					if (!explored.contains(cardColor)) {
						if (card.figure.getRank() == 0) {
							explored.add(cardColor);
						} else if (card.getPointsForTrump(trumpColor) == 10) {
							CardPackage.findCard(0, cardColor);
							AuctionAdvisor.countColorCards(cardColor, controller.hand);
						}
					}
				}
				AuctionAdvisor.countVoidSuits(auction.getColor(), controller.hand);

				// first color of each new opponent bid
				int opponentTrumpColor = -1;
				// opponentTrumpColor starts as the first opponent color. A later opponent bid
				// replaces it only when it jumps more than 5 over the preceding real bid. Example:
				// opponent 80 in color 0, teammate 90 in color 2, opponent 100 in color 1 gives 10
				// > 5, so the color becomes 1.
				if (betHistory != null) {
					Auction previousBet = null;
					for (BetHistory history : betHistory) {
						if (history.getBet() == null || history.getBet() instanceof CoinchAuction) {
							continue;
						}
						if (getPlayer() != history.getPlayer() && !isTeammate(history.getPlayer())
								&& (opponentTrumpColor == -1 || previousBet != null
										&& history.getBet().getValue() - previousBet.getValue() > 5)) {
							opponentTrumpColor = history.getBet().getColor();
						}
						previousBet = history.getBet();
					}
				}
				// An auction in any color other than that opponent trump color is not coinched.
				if (opponentTrumpColor != -1 && auction.getColor() != opponentTrumpColor) {
					return false;
				}

				ArrayList<Announcement> announcements_ = gameRules.isAnnouncements()
						&& gameRules.isAnnouncementCountToPass()
								? AuctionAdvisor.buildAnnouncements(controller.hand, gameRules)
								: new ArrayList<>();
				// Best announcement value for the auction color; the refusal test below checks it
				// against 120.
				int pointsWithDonation = AuctionAdvisor.getBestAnnouncementValue(auction.getColor(), announcements_,
						false);

				// Refuses when far behind (team under 40, opponents over 300). With under 120
				// announcement points a no-trump bid is never coinched, and each trump-count tier
				// must also pass its holdsAuctionCard checks.
				if (teamGap < 40 && opponentGap > 300 || pointsWithDonation < 120 && (auction.getColor() == 5
						|| (auction.getValue() > -250
								|| !holdsAuctionCard(auction, 3,
										controller.hand))
								&& (trumpCount <= 3
										|| !holdsAuctionCard(auction, 3,
												controller.hand))
								&& (trumpCount <= 2 || looseColorCount < 2
										|| !holdsAuctionCard(auction, 3,
												controller.hand))
								&& (trumpCount <= 3
										|| (!holdsAuctionCard(auction, 4,
												controller.hand)
												|| !holdsAuctionCard(auction,
														5, controller.hand)))
								&& (trumpCount <= 4
										|| !holdsAuctionCard(auction, 5,
												controller.hand)))) {
					// Under Stephanoise, any auction that passes these refusals falls through to
					// the final true.
					return false;
				}
			} else {

				// The Random used for the randomized test below is taken from the brain's
				// setBetHistoryFlag call.
				Random random = ((CoincheAIPlayerPlayerBrain) getBrain()).setBetHistoryFlag(false);

				Player controller = getPlayer();
				boolean fromPreviousPlayer = player == getPreviousPlayer();
				Auction partnerAuction = teammateAnnoucement;
				// Two dealer-position flags: the previous player dealt, or the next player dealt.
				boolean dealt15StartingDone = getDealer() == getPreviousPlayer();
				boolean dealt62StartingDone = getDealer() == getNextPlayer();
				GameRules gameRules = getGameRules();
				AIConfiguration aiConfiguration = getAiConfiguration();
				int opponentGap = getOpponentGap();
				int teamGap = getTeamGap();

				if (controller.hand.isEmpty()) {
					return false;
				}

				final ArrayList<Card> hand = controller.hand;
				final int trumpCount = AuctionAdvisor.countTrumps(auction.getColor(), hand);
				final int safeSuits = AuctionAdvisor.countSafeSuits(auction.getColor(), 2, hand);
				final int pairs = AuctionAdvisor.countPairedSuits(auction.getColor(), hand);
				final int safeSuits_ = AuctionAdvisor.countOtherTopCards(auction.getColor(), hand);
				final int otherTrumps = AuctionAdvisor.countTrumpsExcept(-1, hand);
				final int partnerCandidates = AuctionAdvisor.countPartnerCandidates(auction.getColor(), hand);
				final int missingSuits = AuctionAdvisor.countMissingSuits(auction.getColor(), hand);
				// Announcements are only considered when they can be passed in this color and the
				// rule about passing with more than the opponent is on.
				final boolean canAnnounce = AuctionAdvisor.canPassAnnouncement(gameRules, auction.getColor())
						&& gameRules.isShouldPassWithMoreThanOpponent();

				// Auctions of -250 or lower are never coinched unless the rules allow coinching
				// such bids.
				if (!gameRules.isCanCoinchFullBet() && auction.getValue() <= -250) {
					return false;
				}

				final ArrayList<Announcement> announcements = canAnnounce
						? AuctionAdvisor.buildAnnouncements(hand, gameRules)
						: new ArrayList<>();
				// Sorting with AnnouncementComparator for the auction color puts the one whose
				// score is used first. The value stays 0 without announcements.
				int maximumAuctionForDonation = 0;
				if (!announcements.isEmpty()) {
					final int color = auction.getColor();
					Collections.sort(announcements, new AnnouncementComparator(color));
					maximumAuctionForDonation = announcements.get(0).getScore(auction.getColor());
				}

				// A qualifying announcement score decides at once. Example: exactly 100 needs 2
				// trumps or more than one top card, and also one top card, 3 trumps or 2 partner
				// candidates.
				if (canAnnounce && !gameRules.isMinimum80()
						&& !AuctionAdvisor.hasQualifyingAnnouncement(announcements)
						&& maximumAuctionForDonation >= 100 && auction.getValue() < maximumAuctionForDonation
						&& auction.getValue() > -250) {
					return (maximumAuctionForDonation > 100 || trumpCount >= 2 || safeSuits_ > 1)
							&& (maximumAuctionForDonation != 100 || safeSuits_ >= 1
									|| (trumpCount >= 3 || partnerCandidates >= 2));
				}

				// Auctions above -250 always enter this block. Lower ones skip it, and are
				// coinched, when the hand holds 3 trumps with figure 0 and either figure 4 or a
				// bid from the previous player. The same happens with 4 trumps and figure 0 or 4,
				// or at exactly -270 with figures 1 and 2.
				if ((auction.getValue() > -250 || trumpCount < 3
						|| !holdsAuctionCard(auction, 0, hand)
						|| !fromPreviousPlayer
								&& !holdsAuctionCard(auction, 4, hand))
						&& ((auction.getValue() > -250 || trumpCount < 4
								|| !holdsAuctionCard(auction, 0, hand)
										&& !holdsAuctionCard(auction, 4,
												hand))
								&& (auction.getValue() != -270
										|| !holdsAuctionCard(auction, 1, hand)
										|| !holdsAuctionCard(auction, 2,
												hand)))) {
					// The randomized result is compared with 7 and 9 further down.
					final int randomizedTestResult = AuctionAdvisor.randomizeClassicOffensive(random,
							aiConfiguration, true, 1000, 1500, 0, false);

					// For a color-5 auction with the previous player dealing, only the master-card
					// counts matter. Low counts refuse, and anything else reaches the final true.
					if (auction.getColor() == 5 && dealt15StartingDone) {
						int masterCards = AuctionAdvisor.countMasterCards(hand, true, true);
						int masterCards_ = AuctionAdvisor.countMasterCards(hand, false, true);
						if (auction.getValue() == 80 ? masterCards <= 6 && masterCards_ <= 5
								: masterCards <= 5 && masterCards_ <= 4) {
							return false;
						}
					} else {
						// Unless the rules score only actual or only bet points, the bid counts
						// twice. Example: 100 becomes 200.
						int auctionScore = auction.getValue()
								+ (!gameRules.isScoreOnlyActualPoints() && !gameRules.isScoreOnlyBetPoints()
										? auction.getValue()
										: 0);
						// If none of these alternatives holds, every later test is skipped and the
						// method returns true.
						if (auctionScore < opponentGap || !gameRules.isChallengersScoreOnlyBet() && teamGap <= 160
								|| randomizedTestResult > 7 || opponentHasCoinchedBefore
								|| !aiConfiguration.isShouldCoincheMoreOnGameFinishing()
								|| (auction.getColor() < 4 && trumpCount >= 1 && safeSuits_ >= 1
										&& (gameRules.isScoreOnlyBetPoints() || teamGap > opponentGap)
												? fromPreviousPlayer
												: (auction.getColor() != 5 || safeSuits_ < 1)
														&& (auction.getColor() != 4 || otherTrumps < 2
																&& (otherTrumps != 1 || fromPreviousPlayer
																		&& auction.getValue() <= 100
																		&& (teamDealing || partnerAuction != null))))) {
							// shouldAdjust is true when the opponents are within twice the auction
							// score and the team is behind them or within 200 of them. Several
							// later branches that coinche are skipped when it is true.
							boolean shouldAdjust = opponentGap < auctionScore * 2
									&& (teamGap < opponentGap || Math.abs(teamGap - opponentGap) < 200);
							auctionScore += 10;
							// Refusal when the opponents lead by more than the auction score + 10,
							// the team is under 90, there are fewer than 5 trumps and any of
							// figures 3, 2 or 1 is missing. An announcement that can be passed on
							// a bid above -250 also refuses.
							if (opponentGap > auctionScore && teamGap < 90 && trumpCount < 5
									&& (!holdsAuctionCard(auction, 3, hand)
											|| !holdsAuctionCard(auction, 2,
													hand)
											|| !holdsAuctionCard(auction, 1,
													hand))
									|| AuctionAdvisor.canPassAnnouncement(gameRules, auction.getColor())
											&& auction.getValue() > -250) {
								return false;
							}
							// This block is skipped, and the auction coinched, when the teammate
							// bid the same classic color above 80 but below this auction with a
							// top card held. It is also skipped with a top card, 4 trumps and
							// figure 5 or 3 above 100, or with the same trumps and figures at 120
							// or more.
							if ((partnerAuction == null || partnerAuction.getColor() != auction.getColor()
									|| auction.getColor() >= 4 || partnerAuction.getValue() <= 80
									|| partnerAuction.getValue() >= auction.getValue() || safeSuits_ < 1)
									&& (safeSuits_ <= 0 || auction.getValue() <= 100 || trumpCount < 4
											|| !holdsAuctionCard(auction, 5,
													hand)
													&& !holdsAuctionCard(auction, 3, hand))
									&& (auction.getValue() < 120 || trumpCount < 4
											|| !holdsAuctionCard(auction, 5,
													hand)
													&& !holdsAuctionCard(auction, 3, hand))) {
								// Advice is computed for this hand with the auction's color as
								// trump, used to judge whether the hand could beat the bid.
								AdvicedAuction advicedAuction = AuctionAdvisor.computeAdvice(controller, null, false,
										false, 0, 0, -1, false, null, null, auction.getColor(), announcements,
										gameRules, aiConfiguration, 1000, 1000);

								if (advicedAuction != null
										&& advicedAuction.getAuction().getValue() >= auction.getValue()) {
									int opponentLastScore = auction.getValue();
									int auctionScore_ = advicedAuction.getAuction().getValue();
									// Example: auction 100, own advice 110, one safe suit and
									// figure 2 held: 110 > 160 - 100 = 60, so the auction is
									// coinched.
									if ((safeSuits == 0 ? auctionScore_ - 10 : auctionScore_)
											> (!holdsAuctionCard(auction, 2,
													hand)
													&& !holdsAuctionCard(auction, 1, hand)
																	? 180 - opponentLastScore
																	: 160 - opponentLastScore)) {
										return true;
									}
								}
								// Above 100, with 3 trumps including figures 3 and 5, plus a
								// fourth trump or a safe suit, the auction is coinched.
								if (auction.getValue() > 100 && trumpCount >= 3 && ((trumpCount >= 4 || safeSuits >= 1)
										&& holdsAuctionCard(auction, 3, hand)
										&& holdsAuctionCard(auction, 5,
												hand))) {
									return true;
								}
								// When any of these strength patterns matches, the block is
								// skipped and the final true applies.
								if ((auction.getValue() < 120 || trumpCount <= 2 || safeSuits < 2 || shouldAdjust
										|| !holdsAuctionCard(auction, 2, hand)
												&& !holdsAuctionCard(auction, 1, hand))
										&& (auction.getValue() <= 130 || safeSuits < 1 || trumpCount < 2
												|| !holdsAuctionCard(auction,
														3, hand))
										&& (auction.getValue() < 130 || !dealt15StartingDone || safeSuits < 2
												|| trumpCount < 3
												|| !holdsAuctionCard(auction,
														0, hand))
										&& (auction.getValue() < 120 || !dealt15StartingDone && !dealt62StartingDone
												|| missingSuits + safeSuits < 1 || trumpCount < 3
												|| !holdsAuctionCard(auction,
														0, hand)
												|| !holdsAuctionCard(auction,
														4, hand)
												|| randomizedTestResult < 9)) {
									// A 4-trump hand worth 12 or fewer color points and lacking
									// figures 0, 4 and 5 leaves this check. Otherwise figure 2 or
									// 1 decides for a coinche.
									strongTrumps: if (auction.getValue() >= 120 && trumpCount >= 4
											&& (safeSuits_ > 0 || !shouldAdjust && partnerCandidates > 0)) {
										if (trumpCount <= 4
												&& AuctionAdvisor.countColorPoints(auction.getColor(), hand, false) <= 12
												&& !holdsAuctionCard(auction,
														0, hand)
												&& !holdsAuctionCard(auction,
														4, hand)
												&& !holdsAuctionCard(auction,
														5, hand)) {
											break strongTrumps;
										}
										if (holdsAuctionCard(auction, 2, hand)
												|| holdsAuctionCard(auction,
														1, hand)) {
											return true;
										}
									}
									// Hands that fail this gate, for example with 3 trumps, no
									// adjustment, donation of at least 50 and a safe suit, go
									// straight to the final true.
									if ((trumpCount <= 2 || shouldAdjust || maximumAuctionForDonation < 50
											|| safeSuits < 1)
											&& (auction.getValue() > -250 || (trumpCount < 3
													|| !holdsAuctionCard(auction, 0, hand)
													|| !holdsAuctionCard(auction, 4, hand)
															&& !holdsAuctionCard(auction, 1, hand))
													&& (auction.getColor() >= 4
															|| !holdsAuctionCard(auction, 3, hand)))) {
										// Without passable announcements, exactly 4 trumps with
										// figure 3 and a supporting feature coinche from 80 up.
										if (!canAnnounce && auction.getValue() >= 80 && trumpCount == 4
												&& ((safeSuits_ > 1 || pairs >= 1 || (missingSuits >= 2
														|| holdsAuctionCard(auction, 5, hand)))
														&& holdsAuctionCard(auction, 3, hand))) {
											return true;
										}
										// Strong long or announcement-free hands skip the
										// remaining refusals and reach the final true.
										if ((canAnnounce || trumpCount <= 4
												|| !holdsAuctionCard(auction,
														3, hand)
														&& !holdsAuctionCard(auction, 5, hand)
												|| missingSuits < 1)
												&& (trumpCount < 5 || shouldAdjust
														|| !holdsAuctionCard(auction, 1, hand)
																&& !holdsAuctionCard(auction, 2, hand))) {
											// getPointValue(false) of 100 or more coinches with 5
											// trumps when the pass rule is on or figure 2 is held.
											if (auction.getPointValue(false) >= 100) {
												if (AuctionAdvisor.countTrumps(auction.getColor(), hand) >= 5
														&& (gameRules.isShouldPassWithMoreThanOpponent()
																|| holdsAuctionCard(auction, 2, hand))) {
													return true;
												}
											}
											// From 150 up without announcements: color 5 needs top
											// cards or partner candidates, color 4 needs other
											// trumps or four owned runs, and other colors need
											// figure 3, or figure 5 with 2 trumps.
											if (auction.getPointValue(false) >= 150 && !canAnnounce) {
												if (auction.getColor() == 5 && (dealt15StartingDone && safeSuits_ >= 1
														|| safeSuits_ + partnerCandidates > 2)) {
													return true;
												}
												if (auction.getColor() == 4) {
													int ownedRuns = AuctionAdvisor.countOwnedRuns(-1, hand);
													if (dealt15StartingDone && otherTrumps >= 1 || otherTrumps == 4
															|| ownedRuns == 4) {
														return true;
													}
												} else if (holdsAuctionCard(auction, 3, hand)
														|| holdsAuctionCard(auction, 5, hand) && trumpCount >= 2) {
													return true;
												}
											}
											// Last refusal: an auction reaching here is refused
											// unless it matches one of these held-card patterns.
											if ((auction.getValue() != -500 || (trumpCount < 3
													|| !holdsAuctionCard(auction, 0, hand))
													&& (trumpCount < 4
															|| !holdsAuctionCard(auction, 4, hand)))
													&& (auction.getValue() < 90 || trumpCount < 4 || missingSuits < 1
															|| !holdsAuctionCard(auction, 3, hand))
													&& (auction.getValue() < 80 || trumpCount < 4
															|| missingSuits + safeSuits < 2
															|| safeSuits <= 0 && auction.getValue() <= 90
															|| !holdsAuctionCard(auction, 0, hand)
																	&& !holdsAuctionCard(auction, 5, hand)
															|| auction.getValue() < 100
																	&& !holdsAuctionCard(auction, 3, hand))
													&& (gameRules.isAnnouncementCountToPass() && !gameRules.isMinimum80()
															|| trumpCount < 4 || !teamDealing
															|| !aiConfiguration.isOffensiveMode()
															|| !holdsAuctionCard(auction, 3, hand)
															|| !holdsAuctionCard(auction, 0, hand)
															|| !holdsAuctionCard(auction, 4, hand)
															|| !holdsAuctionCard(auction, 2, hand)
																	&& !holdsAuctionCard(auction, 1, hand))) {
												return false;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Every case not refused above ends here. That includes the Stephanoise auctions that
			// passed their checks and the paths that skipped the nested tests.
			return true;
		}
	}

	/**
	 * The bidding state is cleared once announcements are shown, after the superclass has handled
	 * them.
	 */
	@Override
	public void onAnnouncementsShown(Player player, List announcements) {
		super.onAnnouncementsShown(player, announcements);

		resetAuctionState();
	}

	@Override
	public boolean shouldSurcoinche(Player caller, Player coincher, Auction auction) {
		// A coinche on this team's own auction is not answered by this player.
		if (caller == teammate || caller == getPlayer()) {
			return false;
		} else {
			// Under Stephanoise, surcoinching depends only on the best announcement value for the
			// auction color reaching 150.
			if (getGameRules().isStephanoiseCoinch()) {
				Player controller = getPlayer();
				GameRules gameRules = getGameRules();
				if (controller.hand.isEmpty()) {
					return false;
				}
				ArrayList<Announcement> announcements_ = gameRules.isAnnouncements()
						&& gameRules.isAnnouncementCountToPass()
								? AuctionAdvisor.buildAnnouncements(controller.hand, gameRules)
								: new ArrayList<>();
				int maximumAuctionForDonation = AuctionAdvisor.getBestAnnouncementValue(auction.getColor(),
						announcements_, false);
				return maximumAuctionForDonation >= 150;
			} else {
				Player controller = getPlayer();
				GameRules gameRules = getGameRules();
				AIConfiguration aiConfiguration = getAiConfiguration();
				int opponentGap = getOpponentGap();
				int teamGap = getTeamGap();

				if (controller.hand.isEmpty()) {
					return false;
				}

				// Only when this player was the coincher and the configuration asks for more
				// coinching near game end.
				if (coincher == controller && aiConfiguration.isShouldCoincheMoreOnGameFinishing()) {
					// The capot value starts at 160 and the no-capot value at 0. Both are then set
					// from the scoring rules.
					int capotvalue = 160;
					int nocapotvalue = 0;
					if (gameRules.isScoreOnlyBetPoints()) {
						if (gameRules.isChallengersScoreOnlyBet()) {
							capotvalue = auction.getPointValue(true);
						}
						nocapotvalue = auction.getPointValue(true);
					} else if (gameRules.isScoreOnlyActualPoints()) {
						nocapotvalue = auction.getPointValue(true);
					} else {
						capotvalue += auction.getPointValue(true);
						nocapotvalue = auction.getPointValue(true) * 2;
					}
					// Example: default scoring, point value 100 and coefficient 2 give a capot
					// value of (160+100)*2 = 520 and a no-capot value of 200*2 = 400.
					capotvalue *= gameRules.getCoinchCoeff();
					nocapotvalue *= gameRules.getCoinchCoeff();

					// Surcoinches when the no-capot value is below teamGap and the capot value
					// exceeds opponentGap.
					if (nocapotvalue < teamGap && capotvalue > opponentGap) {
						return true;
					}
				}

				ArrayList<Card> hand = controller.hand;
				int trumpCount = AuctionAdvisor.countTrumps(auction.getColor(), hand);

				final int safeSuits_ = AuctionAdvisor.countOtherTopCards(auction.getColor(), hand);

				// The trick estimate only enters the refusal test below, through the "≤ 2" check.
				final int looseHandDistribution = AuctionAdvisor.estimateTrickCount(controller.hand, auction.getColor(),
						0, false, 5, false);
				// These announcements are built with a newly constructed GameRules, not the game's
				// rules object.
				final ArrayList<Announcement> announcements_ = AuctionAdvisor.canPassAnnouncement(gameRules,
						auction.getColor()) && gameRules.isShouldPassWithMoreThanOpponent()
								? AuctionAdvisor.buildAnnouncements(controller.hand, new GameRules())
								: new ArrayList<>();
				// As in shouldCoinche, the sort puts the first-ranked announcement at index 0, and
				// its score is used. The value stays 0 when there is none.
				int maximumAuctionForDonation = 0;
				if (!announcements_.isEmpty()) {
					final int color = auction.getColor();
					Collections.sort(announcements_, new AnnouncementComparator(color));
					maximumAuctionForDonation = announcements_.get(0).getScore(auction.getColor());
				}

				// Announcement value of 150 or more always surcoinches. Otherwise the hand must
				// beat each alternative, such as 4+ trumps with figures 3 and 5 or 0, and at least
				// one top card on an 80 auction.
				if (maximumAuctionForDonation < 150
						&& (trumpCount <= 3 || maximumAuctionForDonation < 50 || safeSuits_ < 2)
						&& (coincher == controller && auction.getValue() > 80
								&& (!holdsAuctionCard(auction, 0, hand)
										|| !holdsAuctionCard(auction, 5, hand)
										|| !holdsAuctionCard(auction, 3,
												hand))
								|| coincher != controller || trumpCount < 4
								|| !holdsAuctionCard(auction, 3, hand)
								|| !holdsAuctionCard(auction, 5, hand)
										&& !holdsAuctionCard(auction, 0, hand)
										&& looseHandDistribution <= 2 && trumpCount <= 4
										&& (!AuctionAdvisor.isJallalorHeld(controller.hand, auction.getColor(), gameRules)
												|| !gameRules.isPassWithJallalor())
								|| auction.getValue() != 80 || safeSuits_ < 1 || Math.abs(auction.getValue()) > 90)) {
					return false;
				}
				return true;
			}
		}
	}

	/**
	 * Bidding state is cleared at the start of each turn, after the superclass has handled it.
	 */
	@Override
	public void onTurnStart(Player player) {
		super.onTurnStart(player);
		resetAuctionState();
	}

	@Override
	public int getBidScore(LinkedList<BetHistory> betHistory, Auction auction) {
		// The history argument is not used. The brain computes the score from this controller and
		// the auction.
		final CoincheAIPlayerPlayerBrain brain = (CoincheAIPlayerPlayerBrain) getBrain();
		return brain.computeCoinchValue(this, auction);
	}

	/**
	 * The brain built here is the CoincheAIPlayerPlayerBrain that getBrain and the callbacks cast
	 * to.
	 */
	@Override
	public final AIStrategy createBrain(Player controller, Player leftPlayer, Player front, Player right, int handSize,
			GameRules gameRules, AIConfiguration aiConfiguration) {
		return new CoincheAIPlayerPlayerBrain(this.getCardPackage(), controller, leftPlayer, front, right, gameRules,
				aiConfiguration);
	}

	@Override
	public void onAuctionPlaced(Player player, Auction auction) {

		// Counted for every placed auction, including those from opponents.
		numBets++;
		// Clearing the coinche flags at every bid limits them to coinches made since the latest
		// bid.
		opponentHasCoinched = false;
		teammateHasCoinched = false;

		((CoincheAIPlayerPlayerBrain) getBrain()).onAuctionPlaced(player, auction);

		// Only non-null Stephanoise auctions are logged. The log is created lazily at the first
		// one.
		if (getGameRules().isStephanoiseCoinch() && auction != null) {
			if (betHistory == null) {
				betHistory = new LinkedList<>();
			}
			betHistory.add(new BetHistory(player, auction));
		}

		// This player's bids go through recordPreviousAuction, which also maintains
		// firstTeamAuction.
		if (player == getPlayer()) {
			recordPreviousAuction(auction);
		} else if (player == teammate) {
			// Must be computed before teammateAnnoucement is overwritten on the next line.
			firstTeammateAuction = teammateAnnoucement == null;
			teammateAnnoucement = auction;
			// A teammate switch away from this player's color gives the opening back to the
			// teammate. Under Stephanoise that also needs a jump of more than 5.
			if (firstTeamAuction && previousAnnoucement != null
					&& previousAnnoucement.getColor() != teammateAnnoucement.getColor()) {
				if (!getGameRules().isStephanoiseCoinch()
						|| auction.getValue() - previousAnnoucement.getValue() > 5) {
					firstTeamAuction = false;
				}
			}
		} else if (player == getPreviousPlayer() && previousPlayerFirstAuction == null) {
			// Only the first previous-player auction is stored, and only if its color differs from
			// the next player's first.
			if (nextPlayerFirstAuction == null || auction.getColor() != nextPlayerFirstAuction.getColor()) {
				previousPlayerFirstAuction = auction;
			}
		} else if (player == getNextPlayer() && nextPlayerFirstAuction == null) {
			// Symmetric rule for the next player's first auction.
			if (previousPlayerFirstAuction == null || auction.getColor() != previousPlayerFirstAuction.getColor()) {
				nextPlayerFirstAuction = auction;
			}
		}

		// The else-if order matters: -500 from this team triggers the generale calls rather than
		// the capot ones. A -500 from an opponent neighbour triggers the opponent capot call.
		final CoincheAIPlayerPlayerBrain brain = (CoincheAIPlayerPlayerBrain) getBrain();
		if (auction.getValue() == -500 && player == teammate) {
			brain.allowGenerale();
		} else if (auction.getValue() == -500 && player == getPlayer()) {
			brain.setShouldPlayForGenerale();
		} else if (auction.getValue() <= -250 && (player == teammate || player == getPlayer())) {
			brain.setShouldPlayForCapot();
		} else if (auction.getValue() <= -250 && (player == getNextPlayer() || player == getPreviousPlayer())) {
			brain.setOpponentShouldPlayForCapot();
		}
	}

	/**
	 * Narrows the superclass brain. Any other brain type would raise a ClassCastException here.
	 */
	@Override
	public final AIStrategy getBrain() {
		return (CoincheAIPlayerPlayerBrain) super.getBrain();
	}

	/** The hand holds the card of that figure type in the auction's color. */
	private static boolean holdsAuctionCard(Auction auction, int figureType, List hand) {
		// Uses List.contains with the card found for that figure and the auction color.
		return hand.contains(CardPackage.findCard(figureType, auction.getColor()));
	}

	/** Bid steps: (count - offset) steps of stepSize above base. */
	private static int stepValue(int count, int offset, int stepSize, int base) {
		// Example: stepValue(5, 2, 5, 85) = 3*5 + 85 = 100. A count below offset lowers the base,
		// as in stepValue(2, 3, 5, 90) = 85.
		return (count - offset) * stepSize + base;
	}
}
