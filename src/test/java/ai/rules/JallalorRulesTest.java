/*
 * Exercises JallalorRules directly. The legal helper passes a hand and the trick so far to
 * legalCardsToPlay and returns the result as a set, so hand order doesn't matter. beats is checked
 * for the trick winner, and isValidOverbid under bridged bidding.
 */
package ai.rules;

import static com.valtavik.jallalor.model.CardPackage.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.GameRules;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

/** Legal cards and trick winner, trump 0 (square) unless said; suits 0 square, 1 spade, 2 heart, 3 clover. */
public class JallalorRulesTest {

	private static HashSet<Card> legal(List<Card> hand, Card... trick) {
		// Trump is 0 in every legal call and GameRules keeps its defaults. The trick list is in
		// play order, lead first.
		return new HashSet<>(JallalorRules.legalCardsToPlay(hand, new LinkedList<>(Arrays.asList(trick)), 0, new GameRules()));
	}

	private static HashSet<Card> set(Card... cards) {
		return new HashSet<>(Arrays.asList(cards));
	}

	@Test
	public void mustFollowTheLeadSuit() {
		assertEquals(set(SUIT2_SEVEN, SUIT2_ACE), legal(Arrays.asList(SUIT2_SEVEN, SUIT2_ACE, SUIT1_ACE, SUIT0_JACK), SUIT2_KING));
	}

	@Test
	public void voidInLeadSuitMustTrumpAnOpponentsCard() {
		// The hand has no heart, so only trumps are legal. Both trumps are accepted, since the
		// trick holds no trump to beat.
		assertEquals(set(SUIT0_SEVEN, SUIT0_NINE), legal(Arrays.asList(SUIT1_ACE, SUIT0_SEVEN, SUIT0_NINE), SUIT2_KING));
	}

	@Test
	public void mustOvertrumpAnOpponentsTrump() {
		// The partner led the heart ace, the opponent cut with the trump king.
		assertEquals(set(SUIT0_JACK), legal(Arrays.asList(SUIT0_JACK, SUIT0_SEVEN, SUIT1_ACE), SUIT2_ACE, SUIT0_KING));
		// Trump led: the higher trump whatever the hand's order.
		assertEquals(set(SUIT0_JACK), legal(Arrays.asList(SUIT0_SEVEN, SUIT0_JACK, SUIT1_ACE), SUIT0_NINE));
	}

	@Test
	public void partnerWinningLeavesTheWholeHand() {
		// Two cards in the trick means the partner led, and the partner's heart ace still wins. So
		// even a spade and a trump are both allowed from a hand without hearts.
		assertEquals(set(SUIT1_ACE, SUIT0_SEVEN), legal(Arrays.asList(SUIT1_ACE, SUIT0_SEVEN), SUIT2_ACE, SUIT2_SEVEN));
	}

	@Test
	public void trickWinner() {
		assertTrue(JallalorRules.beats(SUIT0_SEVEN, SUIT2_ACE, 0));
		assertFalse(JallalorRules.beats(SUIT1_ACE, SUIT2_SEVEN, 0));
		assertTrue(JallalorRules.beats(SUIT0_JACK, SUIT0_NINE, 0));
		// Trump order differs from the plain order: in trump, nine beats ace, and jack beats nine.
		assertTrue(JallalorRules.beats(SUIT0_NINE, SUIT0_ACE, 0));
		// With 5 as the trump argument, neither heart is trump, so the plain order puts ten above
		// king.
		assertTrue(JallalorRules.beats(SUIT2_TEN, SUIT2_KING, 5));
	}

	@Test
	public void bridgedOverbidOfTheSameValueNeedsAHigherColor() {
		GameRules rules = new GameRules();
		rules.setBridgedJallalor(true);
		Auction top = new Auction(0, 80);
		// Under bridged rules, at the same value of 80 over color 0, color 1 is accepted and color
		// 3 is refused.
		assertTrue(JallalorRules.isValidOverbid(top, new Auction(1, 80), rules));
		assertFalse(JallalorRules.isValidOverbid(top, new Auction(3, 80), rules));
	}
}
