/*
 * Drives the AI seat controllers on fixed hands to check a bid, a pass, the advice text and the
 * take decision. It then builds a coinche game from a text log and checks the rules, points, deck
 * order and dealer it restores. Robolectric supplies the activity that adviceToString and
 * createGameFromLog take as a context.
 */
package app.jallalor.advice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.jallalor.util.JallalorUtils;

import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.coinche.AICoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** The bidding advice as the AI seats use it, and the game rebuilt from a log. */
@RunWith(RobolectricTestRunner.class)
public class AuctionAdvisorTest {

	// Figure types: 0 ace, 1 king, 2 queen, 3 jack, 4 ten, 5 nine, 6 eight, 7 seven.
	// Suits: 0 square, 1 spade, 2 heart, 3 clover.
	private static Card c(int figure, int suit) {
		return CardPackage.findCard(figure, suit);
	}

	/**
	 * The seats are fields shared by every helper call in a test. Each helper clears and refills
	 * south's hand, so each call replaces the previous hand.
	 */
	private final Player south = new Player("south", "South");
	private final Player north = new Player("north", "North");
	private final Player east = new Player("east", "East");
	private final Player west = new Player("west", "West");

	private AICoinchePlayerCtrl coincheSeat(boolean allowAllTrumps, Card... hand) {
		GameRules rules = new GameRules();
		rules.setAllowAllTrumps(allowAllTrumps);
		// South is the seat under test and north its teammate. The other arguments are passed
		// unchanged.
		AICoinchePlayerCtrl seat = new AICoinchePlayerCtrl(new CardPackage(), south, north, west, east, 0, 3, rules,
				new AIConfiguration());
		// The hand is filled after the controller is built, so the tests rely on the seat reading
		// south's hand when it is asked to bid.
		south.hand.clear();
		south.hand.addAll(Arrays.asList(hand));
		return seat;
	}

	/**
	 * Takes alternating player and bet pairs, with a null bet for a pass. For example (west, null,
	 * north, 80 in color 2) gives two entries, and an odd count throws on the last pair.
	 */
	private static LinkedList<BetHistory> history(Object... playerAndBet) {
		LinkedList<BetHistory> bets = new LinkedList<>();
		for (int i = 0; i < playerAndBet.length; i += 2) {
			bets.add(new BetHistory((Player) playerAndBet[i], (Auction) playerAndBet[i + 1]));
		}
		return bets;
	}

	@Test
	public void coincheSeatBidsFromItsHandAndExplainsTheBid() {
		// adviceToString needs a Context, so a real activity is built before the advice is
		// formatted.
		JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
		// Jack, nine, ace and ten of hearts with two side aces: a heart opening at 110.
		AdvicedAuction opening = coincheSeat(false, c(3, 2), c(5, 2), c(0, 2), c(4, 2), c(0, 1), c(0, 3), c(7, 0), c(6, 0))
				.computeAdvicedAuction(history());
		// computeAdvicedAuction returns the bid together with its advice. chooseAuction, used
		// below, returns the bid alone, and null for a pass.
		assertEquals(2, opening.getAuction().getColor());
		assertEquals(110, opening.getAuction().getValue());
		assertEquals("Jack, nine and ace of trump: your teammate can help you.",
				JallalorUtils.adviceToString(activity, opening.getAdvice()));

		// Nothing to bid with: pass.
		assertNull(coincheSeat(false, c(7, 0), c(6, 0), c(7, 1), c(6, 1), c(2, 2), c(7, 2), c(6, 3), c(7, 3))
				.chooseAuction(history()));

		// The four aces, two kings and two tens: no trump, when the rules offer it.
		Auction noTrump = coincheSeat(true, c(0, 0), c(0, 1), c(0, 2), c(0, 3), c(1, 0), c(1, 1), c(4, 2), c(4, 3))
				.chooseAuction(history());
		// Color 5 lies outside the suits 0 to 3. It is reached here with allowAllTrumps set to
		// true for this seat.
		assertEquals(5, noTrump.getColor());
		assertEquals(120, noTrump.getValue());

		// The teammate opened 80 in hearts; the heart jack and nine with two aces raise it to 120.
		Auction raise = coincheSeat(false, c(3, 2), c(5, 2), c(7, 2), c(0, 1), c(0, 3), c(7, 0), c(6, 0), c(7, 1))
				.chooseAuction(history(west, null, north, new Auction(2, 80), east, null));
		assertEquals(2, raise.getColor());
		assertEquals(120, raise.getValue());
	}

	@Test
	public void classicSeatTakesTheTurnedCardOnlyWithAStrongTrumpHand() {
		GameRules rules = new GameRules();
		// Same seat and player set-up as coincheSeat, but with the classic controller and a
		// five-card hand.
		AIPlayerCtrl seat = new AIPlayerCtrl(new CardPackage(), south, north, west, east, 0, 3, rules, new AIConfiguration());
		south.hand.clear();
		south.hand.addAll(Arrays.asList(c(3, 1), c(5, 1), c(0, 1), c(0, 2), c(0, 3)));
		// Jack, nine and ace of spades with two side aces take the spade ten. The second hand, of
		// low cards and one queen, refuses it.
		assertTrue(seat.wantsFirstTurn(c(4, 1)));

		south.hand.clear();
		south.hand.addAll(Arrays.asList(c(7, 1), c(6, 0), c(7, 2), c(6, 3), c(2, 0)));
		assertFalse(seat.wantsFirstTurn(c(4, 1)));
	}

	private static String hand(String name, String cards) {
		// Builds one HandHistory block in the log's text format: the name, the AI flag, then the
		// cards separated by " | ".
		return "Player : " + name + " (AI : true) \nHand :  | " + cards + "\n";
	}

	@Test
	public void aCoincheLogRebuildsTheDealItRecords() {
		JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
		// Each seat holds all eight cards of one suit, so the deck asserts below show whose cards
		// sit where.
		String west = "AS \u2660 | 10 \u2660 | KING \u2660 | QUEEN \u2660 | JACK \u2660 | 9 \u2660 | 8 \u2660 | 7 \u2660";
		String north = "AS \u2665 | 10 \u2665 | KING \u2665 | QUEEN \u2665 | JACK \u2665 | 9 \u2665 | 8 \u2665 | 7 \u2665";
		String east = "AS \u2663 | 10 \u2663 | KING \u2663 | QUEEN \u2663 | JACK \u2663 | 9 \u2663 | 8 \u2663 | 7 \u2663";
		String south = "AS \u2666 | 10 \u2666 | KING \u2666 | QUEEN \u2666 | JACK \u2666 | 9 \u2666 | 8 \u2666 | 7 \u2666";
		// Of the header fields, only Challenge Points 40 and Bridged Jallalor true are checked
		// below. HandHistory and Dealer close the log.
		String log = "name : test\nGame Rules : 0\nChallenge Points : 40\n\nBridged Jallalor : true\nBet : 80\n"
				+ "\n\n NorthConfiguration : \naiLevel : 2\n\nEndNorthConfiguration\n\n EastWestConfiguration : \naiLevel : 2\n\nEndEastWestConfiguration\n"
				+ "\nHandHistory : \n" + hand("West", west) + hand("North", north) + hand("East", east) + hand("South", south)
				+ "\nDealer : S\n\n";
		// A null result is how a log that can't be rebuilt comes back, as the last assert shows.
		GameCtrl game = AuctionAdvisor.createGameFromLog(activity, log, true);

		assertTrue(game instanceof CoincheGameCtrl);
		assertTrue(game.getGameRules().isBridgedJallalor());
		assertEquals(40, game.getGameContext().getChallengedPoints());
		// The deal is rebuilt in dealing order from the seat after the dealer (east): 3, 2 and 3
		// cards each, so east's first three cards open the deck and south's last three close it.
		List<Card> deck = game.getCardPackage().deck;
		assertEquals(32, deck.size());
		assertEquals(Arrays.asList(c(0, 3), c(4, 3), c(1, 3)), deck.subList(0, 3));
		// Within a packet, each seat's cards keep their logged order: north's first three are ace,
		// ten and king of hearts, at indexes 3 to 5.
		assertEquals(Arrays.asList(c(0, 2), c(4, 2), c(1, 2)), deck.subList(3, 6));
		// South deals last, and the final packet is 3 cards, so indexes 29 to 31 hold south's
		// sixth to eighth logged cards: nine, eight, seven.
		assertEquals(Arrays.asList(c(5, 0), c(6, 0), c(7, 0)), deck.subList(29, 32));
		// The logged dealer deals again: the game is left with the seat before it as dealer.
		assertEquals("West", ((AbstractPlayerCtrl) game.getGameContext().getCurrentDealer())
				.getPlayer().getName());

		// A log without its hands is refused.
		assertNull(AuctionAdvisor.createGameFromLog(activity, log.substring(0, log.indexOf("\nHandHistory")), true));
	}
}
