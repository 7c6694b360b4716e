/*
 * Builds, once per class load, the fixed set of thirty-two cards and the lookup tables over them,
 * and gives each instance its own deck drawn from that set. The static block creates the cards,
 * groups them by suit in CARDS_BY_SUIT, and registers them in a fixed order into ALL_CARDS,
 * CARDS_BY_INDEX and CARD_PLACEMENTS; the lookup helpers only read those tables. An instance
 * starts from a shuffled copy of ALL_CARDS. Between deals, collectFromPlayers gathers the hands
 * back into the deck, and drawCards takes cards off its head. The three instance lists are
 * transient and pass through serialization as card id arrays.
 */
package com.valtavik.jallalor.model;

import jallalor.helpers.JallalorHelper;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import protocol.RandomProvider;

public class CardPackage implements Serializable {

	private static final long serialVersionUID = -3684824840079690978L;
	/**
	 * Each Figure is shared by the four cards of that figure. These initializers sit above the
	 * static block and so run before it, which the block relies on when it builds cards from them.
	 */
	public static final Figure FIGURE_SEVEN = new Figure(7, 0, 0, 1, 9, 0, 0);
	public static final Figure FIGURE_NINE = new Figure(5, 0, 14, 3, 15, 9, 0);
	public static final Figure FIGURE_TEN = new Figure(4, 10, 10, 7, 13, 5, 10);

	public static final Figure FIGURE_JACK = new Figure(3, 2, 20, 4, 16, 14,
			2);

	public static final Figure FIGURE_QUEEN = new Figure(2, 3, 3, 5, 11, 1, 3);
	public static final Figure FIGURE_KING = new Figure(1, 4, 4, 6, 12, 3, 4);
	public static final Figure FIGURE_ACE = new Figure(0, 11, 11, 8, 14, 6, 19);
	public static final Card SUIT1_ACE;
	public static final Card SUIT1_TEN;
	public static final Card SUIT1_KING;
	public static final Card SUIT1_QUEEN;
	public static final Card SUIT1_JACK;
	public static final Card SUIT1_NINE;
	public static final Card SUIT1_EIGHT;
	public static final Card SUIT1_SEVEN;
	public static final Card SUIT0_ACE;
	public static final Card SUIT0_TEN;
	public static final Card SUIT0_KING;
	public static final Card SUIT0_QUEEN;
	public static final Card SUIT0_JACK;
	public static final Card SUIT0_NINE;
	public static final Card SUIT0_EIGHT;
	public static final Card SUIT0_SEVEN;
	public static final Card SUIT2_ACE;
	public static final Card SUIT2_TEN;
	public static final Card SUIT2_KING;
	public static final Card SUIT2_QUEEN;
	public static final Card SUIT2_JACK;
	public static final Card SUIT2_NINE;
	public static final Card SUIT2_EIGHT;
	public static final Card SUIT2_SEVEN;
	public static final Card SUIT3_ACE;
	public static final Card SUIT3_TEN;
	public static final Card SUIT3_KING;
	public static final Card SUIT3_QUEEN;
	public static final Card SUIT3_JACK;
	public static final Card SUIT3_NINE;
	public static final Card SUIT3_EIGHT;
	public static final Card SUIT3_SEVEN;

	/**
	 * A second suit-0 seven built from the same figure; the static block puts it in no suit list
	 * and never registers it.
	 */
	public static final Card SUIT0_SEVEN_COPY;

	/**
	 * The thirty-two registered cards in registration order, which is the unshuffled order every
	 * new or reset deck starts from; isValidDeck and saveDeck compare sizes against it.
	 */
	public static final LinkedList ALL_CARDS;
	/**
	 * Set to 0 for each registered uniqueId by register; nothing else in this class reads or
	 * writes it.
	 */
	public static final HashMap CARD_PLACEMENTS;
	/**
	 * Maps uniqueId to card; filled by register, read by getCardByIndex and findCard.
	 */
	public static final HashMap CARDS_BY_INDEX;
	/**
	 * Suits 0 to 3, each mapped to its eight cards from ace down to seven; copyCardsBySuit hands
	 * out copies of these lists.
	 */
	public static final HashMap CARDS_BY_SUIT;
	public static final int SENTINEL;

	/**
	 * Transient because writeObject stores it as card ids and readObject rebuilds it from those
	 * ids.
	 */
	public transient LinkedList deck;
	public transient LinkedList savedDeck;
	public transient LinkedList reserve;

	/**
	 * Starts with every registered card in a freshly shuffled order; savedDeck and reserve start
	 * empty.
	 */
	public CardPackage() {
		deck = new LinkedList();
		savedDeck = new LinkedList();
		reserve = new LinkedList();
		deck = new LinkedList(ALL_CARDS);
		this.shuffle();

	}

	/**
	 * A second card with the same uniqueId would replace the first in CARDS_BY_INDEX yet still be
	 * appended to ALL_CARDS.
	 */
	public static void register(Card card) {
		CardPackage.ALL_CARDS.add(card);
		CardPackage.CARDS_BY_INDEX.put(card.uniqueId, card);
		CardPackage.CARD_PLACEMENTS.put(card.uniqueId, 0);
	}

	/**
	 * True only when the list has as many cards as ALL_CARDS and no uniqueId repeats; it does not
	 * check that the cards are the registered ones. For example, 31 distinct cards fail at the
	 * size check, and 32 cards with one id twice fail at the second occurrence.
	 */
	public static boolean isValidDeck(LinkedList deck1) {
		ArrayList checkAll = new ArrayList();
		if (deck1.size() == CardPackage.ALL_CARDS.size()) {
			Iterator iterator = deck1.iterator();
			while (iterator.hasNext()) {
				Card c = (Card) iterator.next();
				if (checkAll.indexOf(c.uniqueId) == -1) {
					checkAll.add(c.uniqueId);
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns a new map with fresh lists for suits 0 to 3, so callers may remove cards without
	 * touching CARDS_BY_SUIT; the Card objects themselves are shared.
	 */
	public static HashMap copyCardsBySuit() {
		HashMap CARDS_BY_SUIT_COPY = new HashMap(4);
		Integer value = Integer.valueOf(0);
		CARDS_BY_SUIT_COPY.put(value, new ArrayList<Card>(
				(Collection) CARDS_BY_SUIT.get(value)));
		value = Integer.valueOf(1);

		CARDS_BY_SUIT_COPY.put(value, new ArrayList<Card>(
				(Collection) CARDS_BY_SUIT.get(value)));

		value = Integer.valueOf(2);
		CARDS_BY_SUIT_COPY.put(value, new ArrayList<Card>(
				(Collection) CARDS_BY_SUIT.get(value)));

		value = Integer.valueOf(3);
		CARDS_BY_SUIT_COPY.put(value, new ArrayList<Card>(
				(Collection) CARDS_BY_SUIT.get(value)));

		return CARDS_BY_SUIT_COPY;
	}

	public static Card getCardByIndex(int cardIndex) {
		return (Card) CARDS_BY_INDEX.get(cardIndex);
	}

	/**
	 * Builds the key as (color + 1) * 10 + index + 1, so color 2 with index 3 gives 34, and looks
	 * it up in CARDS_BY_INDEX. A color outside 0 to 3 returns null at once, and a key with no card
	 * returns null from the map.
	 */
	public static Card findCard(int index, int color) {
		if (color < 0 || color > 3)
			return null;
		Integer cardUniqueIndex = (color + 1) * 10 + index + 1;
		return (Card) CARDS_BY_INDEX.get(cardUniqueIndex);
	}

	/**
	 * Linear scan of ALL_CARDS returning the first card of the suit whose rank under the given
	 * trump color equals figure, or null when none matches.
	 */
	public static Card findCardByFigure(int figure, int suit, int trumpColor) {
		for (Object o : CardPackage.ALL_CARDS) {
			Card c = (Card) o;
			if (c.color == suit && c.getRankInTrump(trumpColor) == figure) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Collects, in CARDS_BY_SUIT order, the cards of weakColor whose rank with weakColor as trump
	 * is below 100. A suit outside 0 to 3 makes the map return null, and the iterator call then
	 * throws NullPointerException.
	 */
	public static ArrayList getValidCards(int weakColor) {
		ArrayList validCards = new ArrayList();
		Iterator iterator = ((List) CARDS_BY_SUIT.get(weakColor)).iterator();
		while (iterator.hasNext()) {
			Card card = (Card) iterator.next();
			if (card.getRankInTrump(weakColor) < 100) {
				validCards.add(card);
			}
		}
		return validCards;
	}

	/**
	 * nextInt(23) yields 0 to 22, so the result lies between 5 and 27 inclusive.
	 */
	public static int randomCutIndex() {
		return 5 + Math.abs(RandomProvider.getRandom().nextInt(22 + 1));
	}

	/**
	 * Removes the first num cards from the given deck and returns them in order, changing the deck
	 * in place. A deck shorter than num throws NoSuchElementException from removeFirst after the
	 * earlier cards are already gone.
	 */
	public static ArrayList drawCards(int num, LinkedList deck) {
		ArrayList cards = new ArrayList(num);
		int index = 0;
		while (index < num) {
			cards.add((Card) deck.removeFirst());
			++index;
		}
		return cards;
	}

	/**
	 * Fisher–Yates shuffle: walking i down from the last index to 1, each position is swapped with
	 * a random position from 0 to i. With four cards, i takes 3, 2 and 1, and nextInt is called
	 * with 4, 3 and 2; lists of size 0 or 1 are left unchanged.
	 */
	public static void shuffleList(AbstractList deckList) {
		for (int i = deckList.size() - 1; i > 0; --i) {
			Collections.swap(deckList, RandomProvider.getRandom().nextInt(i + 1), i);
		}
	}

	/**
	 * Reads the lists in the order writeObject wrote them (deck, savedDeck, reserve); changing
	 * either order breaks streams written before the change.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		this.deck = JallalorHelper.getCardsByIdsLinked((int[]) in.readObject());
		this.savedDeck = JallalorHelper
				.getCardsByIdsLinked((int[]) in.readObject());
		this.reserve = JallalorHelper
				.getCardsByIdsLinked((int[]) in.readObject());
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(JallalorHelper.toCardIds(this.deck));
		out.writeObject(JallalorHelper.toCardIds(this.savedDeck));
		out.writeObject(JallalorHelper.toCardIds(this.reserve));
	}

	/**
	 * Appends to the end of the deck, skipping nulls and cards the deck already contains, which
	 * also drops repeats within the argument itself.
	 */
	public final void addCards(List cards) {
		Iterator iterator = cards.iterator();
		while (iterator.hasNext()) {
			Card card = (Card) iterator.next();
			if (card == null || this.deck.contains(card))
				continue;
			this.deck.add(card);
		}
	}

	/**
	 * Takes back all four hands in the random order from Color.randomOrder, where 0 is player, 1
	 * nextPlayer, 2 dealerPlayer and 3 previousPlayer, emptying each hand. The pile is appended to
	 * the deck, the dealer card is added if absent, and the whole deck is rotated by variation, so
	 * [a, b, c, d] with variation 1 becomes [d, a, b, c].
	 */
	public final void collectFromPlayers(Player player, Player nextPlayer,
			Player previousPlayer, Player dealerPlayer, Card dealrCard,
			int variation) {
		ArrayList order = Color.randomOrder(RandomProvider.getRandom());
		ArrayList deckCache = new ArrayList();
		Iterator iterator = order.iterator();
		while (iterator.hasNext()) {
			Integer currentOrder = (Integer) iterator.next();
			switch (currentOrder) {
			case 3: {
				deckCache.addAll(previousPlayer.hand);
				previousPlayer.hand.clear();
				break;
			}
			case 2: {
				deckCache.addAll(dealerPlayer.hand);
				dealerPlayer.hand.clear();
			}
				break;
			case 1: {
				deckCache.addAll(nextPlayer.hand);
				nextPlayer.hand.clear();
			}
				break;
			case 0: {
				deckCache.addAll(player.hand);
				player.hand.clear();
			}
				break;
			default:
				break;
			}
			// Shuffles inside the loop, so the cards already gathered are reshuffled each time
			// another hand joins them.
			CardPackage.shuffleList(deckCache);
		}
		this.addCards(deckCache);
		if (dealrCard != null && !this.deck.contains(dealrCard)) {
			this.deck.add(dealrCard);
		}
		Collections.rotate(this.deck, variation);
	}

	/**
	 * Replaces the deck with a fresh shuffled copy of all registered cards; savedDeck and reserve
	 * are untouched.
	 */
	public final void reset() {
		this.deck.clear();
		this.deck = new LinkedList(ALL_CARDS);
		this.shuffle();
	}

	/**
	 * Snapshots the deck only when it holds as many cards as ALL_CARDS; otherwise the previous
	 * snapshot is kept.
	 */
	public final void saveDeck() {
		if (this.deck.size() == CardPackage.ALL_CARDS.size()) {
			this.savedDeck.clear();
			this.savedDeck.addAll(this.deck);
		}
	}

	/**
	 * Accepts exactly 32 cards and ignores any other count without error. Because it goes through
	 * addCards, nulls and repeats are dropped, and the deck can end up with fewer than 32 cards.
	 */
	public final void setDeck(ArrayList cards) {
		if (cards.size() == 32) {
			this.deck.clear();
			this.addCards(cards);
		}
	}

	public final void shuffle() {
		CardPackage.shuffleList(this.deck);
	}

	@Override
	public final String toString() {
		// Produces "CARDPACKAGE-" and the deck size, then " : " and Card.joinCards over the deck.
		StringBuilder sb = new StringBuilder(100);
		sb.append("CARDPACKAGE-" + this.deck.size());
		sb.append(" : ");
		sb.append(Card.joinCards(this.deck));
		return sb.toString();
	}

	static {
		// one shared eight figure for all four suits
		Figure figureEight = new Figure(6, 0, 0, 2, 10, 0, 0);
		// The tables must exist before the register calls at the end of this block.
		ALL_CARDS = new LinkedList();
		CARD_PLACEMENTS = new HashMap(32);
		CARDS_BY_INDEX = new HashMap(32);
		CARDS_BY_SUIT = new HashMap(4);
		SENTINEL = 8888;
		SUIT1_ACE = new Card(1, FIGURE_ACE);
		SUIT1_TEN = new Card(1, FIGURE_TEN);
		SUIT1_KING = new Card(1, FIGURE_KING);
		SUIT1_QUEEN = new Card(1, FIGURE_QUEEN);
		SUIT1_JACK = new Card(1, FIGURE_JACK);
		SUIT1_NINE = new Card(1, FIGURE_NINE);
		SUIT1_EIGHT = new Card(1, figureEight);
		SUIT1_SEVEN = new Card(1, FIGURE_SEVEN);
		SUIT0_ACE = new Card(0, FIGURE_ACE);
		SUIT0_TEN = new Card(0, FIGURE_TEN);
		SUIT0_KING = new Card(0, FIGURE_KING);
		SUIT0_QUEEN = new Card(0, FIGURE_QUEEN);
		SUIT0_JACK = new Card(0, FIGURE_JACK);
		SUIT0_NINE = new Card(0, FIGURE_NINE);
		SUIT0_EIGHT = new Card(0, figureEight);
		SUIT0_SEVEN = new Card(0, FIGURE_SEVEN);
		SUIT2_ACE = new Card(2, FIGURE_ACE);
		SUIT2_TEN = new Card(2, FIGURE_TEN);
		SUIT2_KING = new Card(2, FIGURE_KING);
		SUIT2_QUEEN = new Card(2, FIGURE_QUEEN);
		SUIT2_JACK = new Card(2, FIGURE_JACK);
		SUIT2_NINE = new Card(2, FIGURE_NINE);
		SUIT2_EIGHT = new Card(2, figureEight);
		SUIT2_SEVEN = new Card(2, FIGURE_SEVEN);
		SUIT3_ACE = new Card(3, FIGURE_ACE);
		SUIT3_TEN = new Card(3, FIGURE_TEN);
		SUIT3_KING = new Card(3, FIGURE_KING);
		SUIT3_QUEEN = new Card(3, FIGURE_QUEEN);
		SUIT3_JACK = new Card(3, FIGURE_JACK);
		SUIT3_NINE = new Card(3, FIGURE_NINE);
		SUIT3_EIGHT = new Card(3, figureEight);
		SUIT3_SEVEN = new Card(3, FIGURE_SEVEN);
		SUIT0_SEVEN_COPY = new Card(0, FIGURE_SEVEN);

		// Each suit list is ordered ace, ten, king, queen, jack, nine, eight, seven.
		ArrayList dataList = new ArrayList(8);
		dataList.add(SUIT1_ACE);
		dataList.add(SUIT1_TEN);
		dataList.add(SUIT1_KING);
		dataList.add(SUIT1_QUEEN);
		dataList.add(SUIT1_JACK);
		dataList.add(SUIT1_NINE);
		dataList.add(SUIT1_EIGHT);
		dataList.add(SUIT1_SEVEN);
		CARDS_BY_SUIT.put(1, dataList);

		dataList = new ArrayList(8);
		dataList.add(SUIT0_ACE);
		dataList.add(SUIT0_TEN);
		dataList.add(SUIT0_KING);
		dataList.add(SUIT0_QUEEN);
		dataList.add(SUIT0_JACK);
		dataList.add(SUIT0_NINE);
		dataList.add(SUIT0_EIGHT);
		dataList.add(SUIT0_SEVEN);
		CARDS_BY_SUIT.put(0, dataList);

		dataList = new ArrayList(8);
		dataList.add(SUIT2_ACE);
		dataList.add(SUIT2_TEN);
		dataList.add(SUIT2_KING);
		dataList.add(SUIT2_QUEEN);
		dataList.add(SUIT2_JACK);
		dataList.add(SUIT2_NINE);
		dataList.add(SUIT2_EIGHT);
		dataList.add(SUIT2_SEVEN);
		CARDS_BY_SUIT.put(2, dataList);

		dataList = new ArrayList(8);
		dataList.add(SUIT3_ACE);
		dataList.add(SUIT3_TEN);
		dataList.add(SUIT3_KING);
		dataList.add(SUIT3_QUEEN);
		dataList.add(SUIT3_JACK);
		dataList.add(SUIT3_NINE);
		dataList.add(SUIT3_EIGHT);
		dataList.add(SUIT3_SEVEN);
		CARDS_BY_SUIT.put(3, dataList);

		// This order fixes the order of ALL_CARDS, and so the starting order of every deck before
		// shuffling; the 32 calls register each suit card once.
		CardPackage.register(SUIT1_ACE);
		CardPackage.register(SUIT2_KING);
		CardPackage.register(SUIT0_QUEEN);
		CardPackage.register(SUIT3_EIGHT);
		CardPackage.register(SUIT2_EIGHT);
		CardPackage.register(SUIT0_EIGHT);
		CardPackage.register(SUIT1_QUEEN);
		CardPackage.register(SUIT3_QUEEN);
		CardPackage.register(SUIT3_NINE);
		CardPackage.register(SUIT2_ACE);
		CardPackage.register(SUIT0_KING);
		CardPackage.register(SUIT0_TEN);
		CardPackage.register(SUIT1_SEVEN);
		CardPackage.register(SUIT2_JACK);
		CardPackage.register(SUIT0_SEVEN);
		CardPackage.register(SUIT1_JACK);
		CardPackage.register(SUIT1_NINE);
		CardPackage.register(SUIT2_TEN);
		CardPackage.register(SUIT3_TEN);
		CardPackage.register(SUIT1_TEN);
		CardPackage.register(SUIT2_QUEEN);
		CardPackage.register(SUIT3_JACK);
		CardPackage.register(SUIT3_ACE);
		CardPackage.register(SUIT0_JACK);
		CardPackage.register(SUIT3_KING);
		CardPackage.register(SUIT0_ACE);
		CardPackage.register(SUIT2_NINE);
		CardPackage.register(SUIT1_EIGHT);
		CardPackage.register(SUIT2_SEVEN);
		CardPackage.register(SUIT0_NINE);
		CardPackage.register(SUIT1_KING);
		CardPackage.register(SUIT3_SEVEN);
	}

	// Other names that callers use for members of this class.
	public static Card getCard(int index, int color) {
		return findCard(index, color);
	}

	public void setCards(ArrayList cards) {
		// Same as setDeck, including silently ignoring any size other than 32.
		setDeck(cards);
	}

	public static boolean isComplete(LinkedList deck) {
		return isValidDeck(deck);
	}
}
