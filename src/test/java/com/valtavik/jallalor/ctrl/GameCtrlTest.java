/*
 * Runs complete games with four AI seats and checks them from the outside through a listener. play
 * seats north, south, east and west with the partner and neighbours that the rules' play direction
 * implies. It then registers a Referee and runs playGame. The Referee keeps its own copy of each
 * hand from the start of a round and checks every card and trick against the rules. After the
 * game, play checks that it finished at the target. Two further tests check that a coinche hand
 * gets back its own card from the last trick, and how connection faults are passed on or
 * swallowed.
 */
package com.valtavik.jallalor.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ai.rules.JallalorRules;

import app.messaging.GameRequestDispatcher;

import com.valtavik.jallalor.ctrl.coinche.AICoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.ctrl.coinche.HumanCoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.StephanoiseCoincheGameCtrl;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.AdvicedCardAndPlayer;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.server.jallalor.model.NetworkPlayer;

import java.lang.reflect.Proxy;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import listener.CoincheListener;
import listener.GameListener;

import network.AuctionPlayerAdapter;
import network.Connection;

import org.junit.Test;

import server.AdminLink;

/**
 * Whole games with four AI seats, set up as the start dialog does: every card must be legal, every
 * trick goes to its best card, every round's card points add up to the pack's total, and the game
 * stops at the target score.
 */
public class GameCtrlTest {

	@Test
	public void classicGame() {
		// Announcements are on and shuffling is off, so the classic controller is exercised with
		// announcement handling during play.
		GameRules rules = new GameRules();
		rules.setAnnouncements(true);
		rules.setShuffleCards(false);
		play(new GameCtrl(), rules);
	}

	@Test
	public void coincheGame() {
		play(new CoincheGameCtrl(2), new GameRules());
	}

	@Test
	public void stephanoiseGame() {
		GameRules rules = new GameRules();
		rules.setStephanoiseCoinch(true);
		play(new StephanoiseCoincheGameCtrl(), rules);
	}

	/** A coinche hand left short gets back its own seat's card from the past trick. */
	@Test
	public void balancingRefillsEachHandWithItsOwnCard() {
		// The seats get their partner, left and right neighbours as in play's anticlockwise
		// layout. Each seat's first card is removed from its hand by hand and recorded in a fold
		// under that seat. balanceHands must then hand each seat back exactly the card taken from
		// it.
		GameRules rules = new GameRules();
		CoincheGameCtrl game = new CoincheGameCtrl(2);
		Player n = new Player("north", "N"), s = new Player("south", "S"), e = new Player("east", "E"), w = new Player("west", "W");
		PlayerController[] seats = { seat(game, rules, n, s, w, e, 1), seat(game, rules, s, n, e, w, 2),
				seat(game, rules, e, w, n, s, 3), seat(game, rules, w, e, s, n, 4) };
		game.initGame("test", rules, seats[0], seats[1], seats[2], seats[3]);
		game.startRound(false);
		FoldHistory fold = new FoldHistory();
		Card[] played = new Card[4];
		for (int i = 0; i < 4; i++) {
			played[i] = (Card) ((AbstractPlayerCtrl) seats[i]).getPlayer().hand.remove(0);
		}
		fold.setNorthCard(new AdvicedCardAndPlayer(seats[0], new AdvicedCard((String) null, played[0])));
		fold.setSouthCard(new AdvicedCardAndPlayer(seats[1], new AdvicedCard((String) null, played[1])));
		fold.setEastCard(new AdvicedCardAndPlayer(seats[2], new AdvicedCard((String) null, played[2])));
		fold.setWestCard(new AdvicedCardAndPlayer(seats[3], new AdvicedCard((String) null, played[3])));
		game.getGameContext().getHistory().add(fold);

		game.balanceHands();

		for (int i = 0; i < 4; i++) {
			assertTrue("seat " + i + " gets its own card back", ((AbstractPlayerCtrl) seats[i]).getPlayer().hand.contains(played[i]));
		}
	}

	/**
	 * A seat's connection fails: on the server, a socket error while the time-out is set back at
	 * the end of a game is only logged, and a seat with no connection counts as disconnected; any
	 * other fault of the connection is not hidden as either.
	 */
	@Test
	public void connectionFaults() {
		// A seat with a null connection must report itself disconnected. Once its connection
		// throws IllegalStateException, disconnect must pass that fault on to the caller.
		GameRules rules = new GameRules();
		NetworkPlayer human = new NetworkPlayer("human", "H");
		HumanCoinchePlayerCtrl ctrl = new HumanCoinchePlayerCtrl(new CardPackage(), human, new Player("n", "N"),
				new Player("e", "E"), new Player("w", "W"), 1, 3, rules, rules.getNorthAIConfiguration());
		ctrl.setAdapter(new AuctionPlayerAdapter(human, null));
		assertTrue(ctrl.disconnect());
		human.connection = failing(new IllegalStateException("broken"));
		assertThrows(IllegalStateException.class, ctrl::disconnect);

		// The dispatcher's admin link first fails with a SocketException, which onGameEnded must
		// absorb. After the link is swapped for one that throws IllegalStateException, the same
		// call must throw.
		GameRequestDispatcher requests = new GameRequestDispatcher(null, null, null,
				new AdminLink(failing(new SocketException("closed")), null, null));
		requests.onGameEnded();
		requests.container = new AdminLink(failing(new IllegalStateException("broken")), null, null);
		assertThrows(IllegalStateException.class, requests::onGameEnded);
	}

	/** A connection whose every call fails with the given fault. */
	private static Connection failing(Exception fault) {
		// A dynamic proxy whose handler throws the same fault instance for every method called on
		// the Connection.
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					throw fault;
				});
	}

	/**
	 * Coinche controllers need coinche seats, so the seat type follows the game controller's type.
	 * All seats share the game's card package and the north AI configuration.
	 */
	private static PlayerController seat(GameCtrl game, GameRules rules, Player p, Player partner, Player left, Player right, int name) {
		CardPackage pack = game.getCardPackage();
		return game instanceof CoincheGameCtrl
				? new AICoinchePlayerCtrl(pack, p, partner, left, right, name, 3, rules, rules.getNorthAIConfiguration())
				: new AIPlayerCtrl(pack, p, partner, left, right, name, 3, rules, rules.getNorthAIConfiguration());
	}

	private static void play(GameCtrl game, GameRules rules) {
		Player n = new Player("north", "N"), s = new Player("south", "S"), e = new Player("east", "E"), w = new Player("west", "W");
		// With clockwise play each seat's left and right are swapped, so the order of turns
		// matches the rules the controller reads.
		boolean cw = rules.isPlayClockWise();
		PlayerController north = seat(game, rules, n, s, cw ? e : w, cw ? w : e, 1);
		PlayerController south = seat(game, rules, s, n, cw ? w : e, cw ? e : w, 2);
		PlayerController east = seat(game, rules, e, w, cw ? s : n, cw ? n : s, 3);
		PlayerController west = seat(game, rules, w, e, cw ? n : s, cw ? s : n, 4);
		// The north and south seats are marked as one team only after initGame, and the Referee is
		// added just before playGame so that it hears every round.
		game.startTimer();
		game.initGame("test", rules, north, south, east, west);
		((AbstractPlayerCtrl) north).setNorthSouthTeam(true);
		((AbstractPlayerCtrl) south).setNorthSouthTeam(true);
		Referee referee = new Referee(game, rules);
		game.addListener(referee);
		game.playGame();

		// The listener must have seen at least one trick. The game must be finished, the
		// controller must agree it is over, and one team's total must reach the target. No round
		// may have been scored after one that already reported the game finished.
		PointManager points = game.getPointManager();
		assertTrue(referee.tricks > 0);
		assertTrue(game.getGameContext().isFinished());
		assertTrue(GameCtrl.isGameOver(points, rules));
		assertTrue(Math.max(points.getNorthSouthTotalPoints(), points.getEastWestTotalPoints()) >= rules.getMaxPoints());
		assertFalse("the game went on after its target", referee.overBeforeLastRound);
	}

	/** Checks each card, trick and round as the game broadcasts them. */
	private static final class Referee implements GameListener, CoincheListener {
		private final GameCtrl game;
		private final GameRules rules;
		private final HashMap<Player, List<Card>> hands = new HashMap<>();
		private final LinkedList<Card> trick = new LinkedList<>();
		private final ArrayList<Player> trickPlayers = new ArrayList<>();
		int tricks;
		boolean overBeforeLastRound;
		private boolean over;

		Referee(GameCtrl game, GameRules rules) {
			this.game = game;
			this.rules = rules;
		}

		@Override
		public void onOwnCardPlayed(Card turnedCard) {
			hands.clear();
			for (PlayerController ctrl : game.getCtrlList()) {
				Player player = ((AbstractPlayerCtrl) ctrl).getPlayer();
				assertEquals(8, player.hand.size());
				hands.put(player, new ArrayList<>(player.hand));
			}
		}

		@Override
		public void onTrickStarted(Player player, Card card, boolean belote, boolean rebelote) {
			// Legality is checked against the stored hand and the cards already in the trick,
			// before the card is removed and added. The order matters: adding the card first would
			// count it as already on the table.
			List<Card> hand = hands.get(player);
			int trump = game.getGameContext().getTrumpColor();
			assertTrue(card + " is not legal", JallalorRules.legalCardsToPlay(hand, trick, trump, rules).contains(card));
			hand.remove(card);
			trick.add(card);
			trickPlayers.add(player);
		}

		@Override
		public void onTrickCompleted(Player winner, Card winningCard, LinkedList cards, boolean lastTrick) {
			// The winner is found again independently: each later card replaces the current best
			// only if it beats it at this trump. Ties go to the earlier card. The game's winner
			// and winning card must match this result, and then the trick lists are emptied for
			// the next trick.
			int trump = game.getGameContext().getTrumpColor();
			int best = 0;
			for (int i = 1; i < trick.size(); i++) {
				if (JallalorRules.beats(trick.get(i), trick.get(best), trump)) {
					best = i;
				}
			}
			assertEquals(4, trick.size());
			assertSame(trickPlayers.get(best), winner);
			assertEquals(trick.get(best), winningCard);
			trick.clear();
			trickPlayers.clear();
			tricks++;
		}

		@Override
		public void onRoundScored(GameRound round, int northSouthTotal, int eastWestTotal, boolean gameFinished,
				boolean northSouthWon, int northSouthWins, int eastWestWins) {
			// over still holds the previous round's flag when it is ORed in, so a game that
			// reported finished and then scored again is caught.
			overBeforeLastRound |= over;
			over = gameFinished;
			// The point sum is checked only for rounds with a taker and a win state other than 6.
			// The two teams' raw card points must equal the pack's card points at the round's
			// trump plus 10.
			if (round != null && round.getTakerId() != null && round.getWinstate() != 6) {
				int trump = round.getTrumpColor();
				int total = JallalorRules.totalPoints(trump, new LinkedList<Card>(CardPackage.ALL_CARDS)) + 10;
				assertEquals("card points of a round at trump " + trump, total,
						round.getNorthSouthTeamPoints() + round.getEastWestTeamPoints());
			}
		}

		@Override public void setDealer(Player dealer) { }
		@Override public void resetTrump() { }
		@Override public void onBidPlaced(int bidValue, Player bidder) { }
		@Override public void onTrumpChosen(int trumpColor, Player taker) { }
		@Override public void onPlayerPassed(Player player, boolean normalPass) { }
		@Override public void onAnnouncements(Player player, List announcements, boolean shown) { }
		@Override public void onAnnouncementsShown(Player player, List hand) { }
		@Override public void onRoundResult(Player player, int value, int magistral, int team, boolean validated) { }
		@Override public void onCardReceived(Card turnedCard) { }
		@Override public void onCardPlayedBy(Player player, Card card) { }
		@Override public void onTrickWon(Player winner, Card winningCard) { }
		@Override public void onGameStart() { }
		@Override public void deductPoints(int northSouthPoints, int eastWestPoints) { }
		@Override public void onTurnStart(Player player) { }
		@Override public void reset(boolean stopped) { }
		@Override public void onPlayerSeated(Player player) { }
		@Override public void onAuctionPlaced(Player player, Auction auction) { }
		@Override public void onCoinched(Player player, Auction auction) { }
		@Override public void onAuctionAnnounced(Player player, Auction auction) { }
		@Override public void onAuctionsEnded(LinkedList<BetHistory> betHistory) { }
	}
}
