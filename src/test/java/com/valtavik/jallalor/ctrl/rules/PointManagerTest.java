/*
 * Scores single rounds with fixed deals and checks the two totals right after
 * PointManager.startRound. deal loads a context with whole suits per player at trump 0 and gives
 * north/south the last trick. For a capot deal, north and south get all four suits and east/west
 * nothing. Classic rounds use a plain PointManager. Coinche rounds add an Auction bet, and
 * sometimes a coincher, on a CoincheGameContext. Each test compares both totals as one printed
 * array.
 */
package com.valtavik.jallalor.ctrl.rules;

import static org.junit.Assert.assertEquals;

import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.coinche.CoinchePointManager;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;

import java.util.LinkedList;

import org.junit.Test;

/**
 * Round scoring with default rules (rounded points). In each round north/south win every square
 * (trump, 62 points) and heart (30) plus the last trick, east/west the spades and clovers (60).
 */
public class PointManagerTest {

	private final GameRules rules = new GameRules();
	private final CardPackage pack = new CardPackage();
	/**
	 * The AI controllers only fill the context's seats and the taker role. Each round is built
	 * directly, so none of them plays a card.
	 */
	private final Player n = new Player("n", "N"), s = new Player("s", "S"), e = new Player("e", "E"), w = new Player("w", "W");
	private final PlayerController north = new AIPlayerCtrl(pack, n, s, e, w, 1, 3, rules, rules.getNorthAIConfiguration());
	private final PlayerController south = new AIPlayerCtrl(pack, s, n, w, e, 2, 3, rules, rules.getNorthAIConfiguration());
	private final PlayerController east = new AIPlayerCtrl(pack, e, w, s, n, 3, 3, rules, rules.getEastAIConfiguration());
	private final PlayerController west = new AIPlayerCtrl(pack, w, e, n, s, 4, 3, rules, rules.getEastAIConfiguration());

	/**
	 * Adds all eight figure types of each given color in turn, so suits(0, 1) gives 16 cards.
	 */
	private static LinkedList<Card> suits(int... colors) {
		LinkedList<Card> cards = new LinkedList<>();
		for (int color : colors) {
			for (int type = 0; type < 8; type++) {
				cards.add(CardPackage.findCard(type, color));
			}
		}
		return cards;
	}

	private GameContext deal(GameContext context, PlayerController taker, boolean capot) {
		// The context is reset before the taker, trump and won cards are set.
		context.reset();
		context.setTaker(taker);
		context.setTrumpColor(0);
		context.northCards.addAll(capot ? suits(0, 1) : suits(0));
		context.southCards.addAll(capot ? suits(2, 3) : suits(2));
		if (!capot) {
			context.eastCards.addAll(suits(1));
			context.westCards.addAll(suits(3));
		}
		context.setNorthSouthLastFold(true);
		return context;
	}

	private int[] score(PointManager pointManager, GameContext context) {
		// A fresh PointManager is used each time, so the totals read after startRound are this
		// round's score alone.
		pointManager.startRound(context);
		return new int[] { pointManager.getNorthSouthTotalPoints(), pointManager.getEastWestTotalPoints() };
	}

	private PointManager classic() {
		return new PointManager(n, s, e, w);
	}

	private GameContext classicContext(PlayerController taker, boolean capot) {
		return deal(new GameContext(1, pack, rules, north, south, east, west), taker, capot);
	}

	private CoincheGameContext coinche(PlayerController taker, int bet, boolean capot) {
		CoincheGameContext context = new CoincheGameContext(1, 2, pack, rules, north, south, east, west);
		deal(context, taker, capot);
		context.setBet(new Auction(0, bet));
		return context;
	}

	@Test
	public void takerMakingItScoresItsCardsAndTheLastTen() {
		// North/south hold 62 in squares plus 30 in hearts plus 10 for the last trick, which is
		// 102 and rounds to 100, while east/west keep their 60.
		assertEquals("102 and 60, rounded", "[100, 60]", java.util.Arrays.toString(score(classic(), classicContext(north, false))));
	}

	@Test
	public void takerFailingGivesTheDefenseAllPoints() {
		// East/west's 60 does not carry east's contract, so north/south take all 160 and east/west
		// score 0.
		assertEquals("[160, 0]", java.util.Arrays.toString(score(classic(), classicContext(east, false))));
	}

	@Test
	public void capotScores252() {
		// North/south win every card and the last trick. The capot score of 252 shows as 250 after
		// rounding.
		assertEquals("[250, 0]", java.util.Arrays.toString(score(classic(), classicContext(north, true))));
	}

	@Test
	public void coincheContractMadeScoresTheBetAndDoubledWhenCoinched() {
		// The 80 bet is made, so north/south score the bet, and the defense scores nothing. With
		// east as coincher the same made bet gives 160.
		assertEquals("[80, 0]", java.util.Arrays.toString(score(new CoinchePointManager(n, s, e, w), coinche(north, 80, false))));
		CoincheGameContext coinched = coinche(north, 80, false);
		coinched.setCoincherPlayer(east);
		assertEquals("[160, 0]", java.util.Arrays.toString(score(new CoinchePointManager(n, s, e, w), coinched)));
	}

	@Test
	public void coincheContractFailedGivesTheDefense160() {
		// A 110 bet is not reached by north/south's 102, so the defense gets 160 and the takers
		// nothing.
		assertEquals("[0, 160]", java.util.Arrays.toString(score(new CoinchePointManager(n, s, e, w), coinche(north, 110, false))));
	}

	@Test
	public void coincheCapotContractMadeScores250() {
		// With the capot deal and a bet value of -250, the takers score 250 and the defense
		// nothing.
		assertEquals("[250, 0]", java.util.Arrays.toString(score(new CoinchePointManager(n, s, e, w), coinche(north, -250, true))));
	}
}
