package ai.rules;

import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Figure;
import com.valtavik.jallalor.model.GameRules;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Collection of game rules used by various class.
 */
public abstract class JallalorRules {

	/**
	 * Comparator used for auction colors.
	 */
	public static final AuctionColorComparator comparator = new AuctionColorComparator();
	
	/**
	 * Checks if the player has sufficient cards to make the provided double.
	 * @param multiplier multiplier to check
	 * @param hand player's hand
	 * @param bridge Bridge rule enabled?
	 * @param jallalor Jallalor rule enabled?
	 * @return true if the hand holds enough cards of the multiplier's suit
	 */
	public static boolean hasSufficientCards(Card multiplier, List<Card> hand, boolean bridge, boolean jallalor) {
		// without the bridge rule, enough cards of the same suit are required
		if (!bridge) {
			// Required count is the rank gap from the multiplier up to the jack (trump ranks, with
			// jallalor) or up to the ace (normal ranks); a gap of 2 needs two other cards of that
			// suit.
			int value = jallalor ?
				CardPackage.FIGURE_JACK.getTrumpRank() - multiplier.figure.getTrumpRank() :
				CardPackage.FIGURE_ACE.getNormalRank() - multiplier.figure.getNormalRank();
			// get remaining cards excluding the multiplier itself
			List<Card> remaining = new ArrayList<>(hand);
			// Removes a single matching occurrence, so the multiplier itself never counts towards
			// the required number.
			remaining.remove(multiplier);
			// Iterates over an array copy because removing from the list while iterating it
			// directly would throw a ConcurrentModificationException.
			for (Card card : remaining.toArray(new Card[remaining.size()]))
				if (card.color != multiplier.color) remaining.remove(card);
			return remaining.size() >= value;		
		}
		// With the bridge rule the suit length is not checked at all.
		return true;
	}
	
	/**
	 * Gets the legal cards to play given the current trump and the cards on the table.
	 * @param hand player's hand
	 * @param file cards already played in the current trick
	 * @param trump current color used as trump
	 * @param rules game rules
	 * @return the legal cards to play
	 */
	@SuppressWarnings("incomplete-switch")
	public static ArrayList<Card> legalCardsToPlay(List<Card> hand, LinkedList<Card> file,
			int trump, GameRules rules) {
		// Array snapshot so the partner's card can be picked by position.
		Card[] table = file.toArray(new Card[file.size()]);
		// nothing played yet: return whole player's hand
		if (table.length == 0) return new ArrayList<>(hand);
		ArrayList<Card> toPlay = new ArrayList<>();
		// partner's card is the one played two turns before
		Card partner = table.length <= 1 ? null : table[table.length - 2];
		Card lead = table[0];
		Card highTrump = null, highTrumpWithoutPartner = null;
		
		/*
		 * run findings:
		 * card currently winning the trick
		 * winning card when ignoring the partner's one
		 */
		for (Card card : table) {
			// beats() returns true against null, so the first card seeds the winning card.
			if (beats(card, highTrump, trump)) 
				highTrump = card;
			// Identity comparison: only the partner's exact card instance is skipped.
			if (card != partner && beats(card, highTrumpWithoutPartner, trump))
				highTrumpWithoutPartner = card;
		}

		/*
		 * check playable cards
		 * CASE 1: lead is trump
		 * CASE 2: lead is another color
		 * CASE 3: trump modes 4 and 5
		 */
		boolean hasStacked = false;
		// The default branch comes first in the source but only runs for trump values other than 4
		// and 5; every path in it ends in break or return, so it never falls into case 4/5.
		switch (trump) {
		default:
			if (lead.color == trump) {
				boolean ignorePartner;
				if (rules.isNeverForceRiseOnTeammateTrump() && highTrump == partner) {
					ignorePartner = true;
					highTrump = highTrumpWithoutPartner;
				} else {
					ignorePartner = false;
				}
				// Trumps above the winning one are kept; lower trumps are kept only when the hand
				// holds no higher trump.
				for (Card curr : hand) {
					// Hands may hold null slots; they are skipped here and elsewhere.
					if (curr == null || curr.color != trump) continue;
					// trumps not above the winning card are only kept while no higher one is held
					if (curr.getRankInTrump(trump) <= highTrump.getRankInTrump(trump)
							&& (!ignorePartner || !rules.isNeverForceRiseOnTeammateTrump())) {
						if (!toPlay.isEmpty() && !hasStacked) continue;
						toPlay.add(curr);
						hasStacked = true;
						continue;
					}
					if (hasStacked) {
						toPlay.clear();
						hasStacked = false;
					}
					toPlay.add(curr);
				}
				// no trump: whole hand
				if (toPlay.isEmpty()) return new ArrayList<>(hand); 
				break;
			} else {
				// check possible plays from trump and lead colors
				ArrayList<Card> stackTrump = new ArrayList<>();
				for (Card card : hand) {
					if (card == null) continue;
					int color = card.color;
					// lead color
					if (color == lead.color) {
						toPlay.add(card);						
					// trump color 
					} else if (color == trump) 
						stackTrump.add(card);
				}
				
				// player has no card of the lead color
				if (toPlay.isEmpty()) {
					// no color, no trump: add whole player's hand
					if (stackTrump.isEmpty()) 
						return new ArrayList<>(hand);
					// forced to cut without having to overtrump
					if (rules.isForceToCut() && !rules.isForceToOvertakeOppponentTrumpOnCut()
							&& !rules.isForceToOvertakeTeammateTrumpOnCut())
						return new ArrayList<>(stackTrump);
					// partner takes the trick
					if (highTrump == partner && !rules.isForceToCut()) {
						// Partner is winning and cutting is not forced: any card, unless the rules
						// below narrow it.
						ArrayList<Card> overtrumOnCut = new ArrayList<>(hand);
						// partner cut with a trump
						if (partner.isColor(trump)) {
							if (rules.isForceToCutEvenIfTeammateCut())
								overtrumOnCut = new ArrayList<>(stackTrump);
							ArrayList<Card> overtrumOnCutWithoutPartner = new ArrayList<>();
							// forced to overtrump the partner's cut
							if (rules.isForceToOvertakeTeammateTrumpOnCut()) {
								for (Card trumpToOvercut : stackTrump)
									if (trumpToOvercut.isColor(trump) && !beats(trumpToOvercut, partner, trump))
										overtrumOnCutWithoutPartner.add(trumpToOvercut);
								// drop the trumps that do not beat the partner, unless none does
								if (overtrumOnCutWithoutPartner.size() != stackTrump.size())
									for (Card overtrump : overtrumOnCutWithoutPartner) 
										overtrumOnCut.remove(overtrump);
							} 
						}
						// Returns a fresh list, never the one built above.
						return new ArrayList<>(overtrumOnCut); 
					}
					// Only entered when the winning card is a trump. Overtrumping is then required
					// unless cutting is forced and the overtake rule matching the winner is off
					// (opponent rule when an opponent wins, teammate rule when the partner wins).
					if ((!rules.isForceToCut() || highTrump.color != trump
							|| (highTrump != highTrumpWithoutPartner || rules.isForceToOvertakeOppponentTrumpOnCut())
							&& (highTrump == highTrumpWithoutPartner || rules.isForceToOvertakeTeammateTrumpOnCut()))
							&& highTrump.color == trump) {
						// trumps above the winning trump
						for (Card trumpToPlay : stackTrump)
							if (trumpToPlay.getRankInTrump(trump) > highTrump.getRankInTrump(trump)) 
								toPlay.add(trumpToPlay);
						if (!toPlay.isEmpty())
							return toPlay;
						// No trump can go higher; unless a trump is still required under the
						// opponent's master trump, any card is legal.
						if (!rules.isForceToPlayTrumpOnOpponentMasterTrump()) 
							return new ArrayList<>(hand);
					}
					// Reached when the winning card is not a trump, or no higher trump exists and
					// a trump is still required: any trump.
					return stackTrump;
				} 
				// has cards of the lead color
				break;
			}
		// trump modes 4 and 5
		// OC: candidate cards
		case 4: case 5:
			ArrayList<Card> OC = new ArrayList<>();
			// Only mode 4 first narrows to lead-color cards that beat the winning card.
			if (trump == 4) {
				// cards of the lead color beating the winning card
				for (Card card : hand) {
					if (card == null || card.color != lead.color) continue;
					if (beats(card, highTrump, trump))
						OC.add(card);
				}					
			}
			if (OC.isEmpty()) {
				// any card of the lead color
				for (Card card : hand) {
					if (card == null || card.color != lead.color) continue;
					OC.add(card);
				}
			}
			if (OC.isEmpty()) {
				// add whole hand if found nothing
				OC.addAll(hand);
			}
			return OC;
		}
		return toPlay;
	}
	
	/**
	 * Gets the points of a list of cards for a given trump.
	 * @param trump
	 * @param file cards to count
	 * @return total of points for the given trump
	 */
	public static int totalPoints(int trump, LinkedList<Card> file) {
		int points = 0;
		for (Card card : file)
			points += card.getPointsForTrump(trump);
		return points;
	}	
	
	/**
	 * Returns the total number of the given color in a list of cards.
	 * @param color color to count
	 * @param hand cards to be counted
	 * @return total number of the given color
	 */
	public static int countSuit(int color, List<Card> hand) {
		int num = 0;
		for (Card curr : hand.toArray(new Card[0])) {
			if (curr == null) continue;
			if (curr.color == color) 
				num++;
		}
		return num;
	}
	
	/**
	 * Computes a hand's points with respect to a trump.
	 * @param hand cards to count
	 * @param trump
	 * @param jallalor count jallalor bonus?
	 * @param que in mode 4, use each card's own color as trump
	 * @return the sum of the card's points
	 */
	public static int computeHandPoints(List<Card> hand, int trump, boolean jallalor, boolean que) {
		int points = 0;
		// In this mode the trump parameter is overwritten per card, so each card is scored as if
		// its own suit were trump.
		int jallalorFound = 0;
		boolean isTout = trump == 4 && que;
		for (Card card : hand) {
			if (isTout) trump = card.color;
			int p = card.getPointsForTrump(trump);
			Figure figure = card.figure;
			points += p;
			// jallalor & rebelote: bonus once the second card is found
			if (card.color == trump && jallalor && 
					(figure.getType() == 2 || figure.getType() == 1)) {
				// The first qualifying card of a suit only sets its flag; the second one adds 20.
				int suitBit = 1 << card.color;
				if ((jallalorFound & suitBit) != 0)
					points += 20;
				else
					jallalorFound |= suitBit;
			}
		}
		return points;
	}
	
	/**
	 * Checks if a list of cards contains the given color.
	 * @param color given color
	 * @param hand list of cards to check
	 * @return true if it contains
	 */
	public static boolean containsSuit(int color, List<Card> hand) {
		// Seats 4 and above never match, so false is returned without scanning.
		if (color < 4)
			for (Card curr : hand) 
				if (curr.color == color) 
					return true;
		return false;
	}
	
	/**
	 * Checks if the bid is higher than the defined auction.
	 * @param top highest auction
	 * @param bid bid to check
	 * @param rules game rules to apply
	 * @return true if higher
	 */
	public static boolean isValidOverbid(Auction top, Auction bid, GameRules rules) {
		// Values compare by magnitude, so the sign is ignored; with no previous auction any bid is
		// higher.
		if (top == null || Math.abs(bid.getValue()) > Math.abs(top.getValue())) 
			return true;
		if (rules.isBridgedJallalor()) {
			int topColor = top.getColor(), bidColor = bid.getColor();
			// Reached only when the bid's magnitude is not higher: a color 4 or 5 bid still beats
			// a color below 4, and color 4 beats color 5.
			if ((topColor < 4 && bidColor >= 4) || (topColor == 5 && bidColor == 4)) return true;
			if (bid.getValue() != top.getValue()) return false;
			// Equal raw values are then ordered by the color comparator.
			if (comparator.compare(bidColor, topColor) < 0) return true;
		}
		return false;
	}
	
	/**
	 * Given the rules, gets whether one card beats another.
	 * @param toPlay card to play
	 * @param onHold card laid on the table
	 * @param trump current color used as trump
	 * @return is one card beating the other?
	 */
	public static boolean beats(Card toPlay, Card onHold, int trump) {
		if (onHold == null) 
			return true;
		else if (trump != 4 && trump != 5 && (toPlay.isColor(trump) || onHold.isColor(trump))) 
			return toPlay.getRankInTrump(trump) > onHold.getRankInTrump(trump);
		// A card of another suit never beats, so the lead stays winning against discards.
		return toPlay.color == onHold.color && toPlay.getRankInTrump(trump) > onHold.getRankInTrump(trump);
	}
	
	/**
	 * Checks whether a color is lower than another one.
	 * @param current color to check
	 * @param other other color
	 * @return current color is lower
	 */
	public static boolean isLessThan(int current, int other) {
		// True only when compare returns exactly -1, not any negative value.
		return comparator.compare(current, other) == -1;
	}
	
	/**
	 * Determines if played card is the top relative to the given cards minus
	 * the cards already played, with the current color as trump.
	 * @param card card to check
	 * @param trump current color used as trump
	 * @param toPlay cards the given card is compared with
	 * @param leadColor color of the card which put the lead 
	 * @param table table cards played during the current trick
	 * @return whether player's card is the top
	 */
	public static boolean isTopCard(Card card, int trump, ArrayList<Card> toPlay, int leadColor, ArrayList<Card> table) {
		Figure figure = card.figure;
		int color = card.color;
		// A card off the lead suit can only be top when it is a trump outside mode 4.
		if (leadColor != -1 && color != leadColor &&
				(!isTrump(trump, card) || trump == 4))
			return false;
		// figure types that cannot be beaten
		if ((isTrump(trump, card) && figure.getType() == 3) ||
			(!isTrump(trump, card) && figure.getType() == 0 && 
				(color == leadColor || leadColor == -1)))
			return true;
		ArrayList<Card> list = new ArrayList<>(toPlay);
		// Works on a copy so the caller's list is untouched; removal uses equals().
		list.removeAll(table);
		for (Card inList : list) {
			// A trump is compared against every remaining card regardless of suit.
			if (isTrump(trump, card) && trump != 4) {
				if (inList.getRankInTrump(trump) > card.getRankInTrump(trump)) 
					return false;
			} else if (color == inList.color && inList.getRankInTrump(trump) > card.getRankInTrump(trump))
				return false;
		}
		return true;
	}
	
	/**
	 * Determines if played card is the top relative to the cards of the given
	 * colors minus the cards already played, with the current color as trump.
	 * @param card card to check
	 * @param trump current color used as trump
	 * @param trumpByPlayers cards by color
	 * @param leadColor color of the card which put the lead 
	 * @param table cards already played
	 * @return whether player's card is the top
	 */
	public static boolean isTopCardInHand(Card card, int trump, Map<Integer, List<Card>> trumpByPlayers, 
			int leadColor, List<Card> table) {
		if (leadColor != -1 && card.color != leadColor &&
				(!isTrump(trump, card) || trump == 4))
			return false;
		boolean isTrump = isTrump(trump, card);
		Figure figure = card.figure;
		int color = card.color;
		// figure types that cannot be beaten
		if ((isTrump && figure.getType() == 3) ||
			(!isTrump && figure.getType() == 0 && 
				(color == leadColor || leadColor == -1)))
			return true;
		int comparison = card.getRankInTrump(trump); 
		boolean isTrumpList = card.color == trump;
		// The entry for the card's own color must exist; the trump entry may be missing.
		List<Card> inOpponentHands = new ArrayList<>(trumpByPlayers.get(color));
		// An off-trump card can also be beaten by the remaining trumps.
		if (trump < 4 && color != trump) {
			List<Card> oppositeHand = trumpByPlayers.get(trump);
			if (oppositeHand != null) 
				inOpponentHands.addAll(oppositeHand);
		}
		inOpponentHands.removeAll(table);
		for (Card inList : inOpponentHands) {
			if (isTrumpList) {
				if (inList.getRankInTrump(trump) > comparison) 
					return false;
			} else if (color == inList.color) {
				if (inList.getRankInTrump(trump) > comparison) 
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Return whether a card is a trump card given the color.
	 * @param trump current color used as trump
	 * @param card card to check
	 * @return is the card a trump card?
	 */
	public static boolean isTrump(int trump, Card card) {
		// In mode 4 every card counts as trump.
		return card.color == trump || trump == 4;
	}
	
}
