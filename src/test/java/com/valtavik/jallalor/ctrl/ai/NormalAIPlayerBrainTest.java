/*
 * Tests the AI's card choice by calling chooseCard on AICoinchePlayerCtrl seats directly, with no
 * game controller. seats builds four AI seats, each with its partner opposite and its neighbours
 * on both sides, around the shared players array. Every card played is removed from the player's
 * hand and sent to all four seats, so each AI keeps its own view of the trick. One randomized test
 * plays whole rounds under many rule mixes and checks legality. Three fixed positions check
 * particular choices.
 */
package com.valtavik.jallalor.ctrl.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.valtavik.jallalor.ctrl.coinche.AICoinchePlayerCtrl;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;

import ai.rules.JallalorRules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/** The card play of the AI seats, through AICoinchePlayerCtrl.chooseCard as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class NormalAIPlayerBrainTest {

	// Figure types: 0 ace, 1 king, 2 queen, 3 jack, 4 ten, 5 nine, 6 eight, 7 seven.
	// Suits: 0 square, 1 spade, 2 heart, 3 clover. Spade is the trump below.
	private static Card c(int figure, int suit) {
		// Looks up the pack's shared card for a figure type and suit, using the numbering given
		// above.
		return CardPackage.findCard(figure, suit);
	}

	// Seats in playing order: south, west, north, east.
	private final Player[] players = { new Player("s", "South"), new Player("w", "West"), new Player("n", "North"),
			new Player("e", "East") };

	private AICoinchePlayerCtrl[] seats(GameRules rules) {
		// Seat i has its partner at i+2, and i+1 and i+3 as its two neighbours, all mod 4. For
		// seat 0 (south) that gives north as partner, west and east as neighbours. All seats see
		// east as dealer.
		AICoinchePlayerCtrl[] seats = new AICoinchePlayerCtrl[4];
		for (int i = 0; i < 4; i++) {
			seats[i] = new AICoinchePlayerCtrl(new CardPackage(), players[i], players[(i + 2) % 4],
					players[(i + 1) % 4], players[(i + 3) % 4], i, 3, rules, new AIConfiguration());
			seats[i].setDealer(players[3]);
		}
		return seats;
	}

	private static void play(AICoinchePlayerCtrl[] seats, Player player, Card card) {
		// The hand is changed once, but every seat is told, including the one that played, so all
		// their records of played cards stay in step.
		player.hand.remove(card);
		for (AICoinchePlayerCtrl seat : seats) {
			seat.onTrickStarted(player, card, false, false);
			seat.onCardPlayedBy(player, card);
		}
	}

	@Test
	public void playsOnlyLegalCardsInWholeRounds() {
		// A fixed seed makes the 120 deals and rule mixes repeat on every run, so a failure
		// message naming a deal and trick can be reproduced.
		Random random = new Random(11);
		for (int deal = 0; deal < 120; deal++) {
			GameRules rules = new GameRules();
			rules.setForceToCut(random.nextBoolean());
			rules.setForceToCutEvenIfTeammateCut(random.nextBoolean());
			rules.setForceToOvertakeTeammateTrumpOnCut(random.nextBoolean());
			rules.setNeverForceRiseOnTeammateTrump(random.nextBoolean());
			rules.setForceToPlayTrumpOnOpponentMasterTrump(random.nextBoolean());
			AICoinchePlayerCtrl[] seats = seats(rules);
			List<Card> deck = new ArrayList<Card>(CardPackage.ALL_CARDS);
			Collections.shuffle(deck, random);
			for (int i = 0; i < 4; i++) {
				players[i].hand.clear();
				players[i].hand.addAll(deck.subList(8 * i, 8 * i + 8));
			}
			// The trump value is drawn from 0 to 5, beyond the four suits listed above. The taker
			// and the first leader are random too.
			int trump = random.nextInt(6);
			Player taker = players[random.nextInt(4)];
			for (AICoinchePlayerCtrl seat : seats) {
				seat.onTrumpChosen(trump, taker);
			}
			int leader = random.nextInt(4);
			for (int trick = 0; trick < 8; trick++) {
				LinkedList<Card> table = new LinkedList<>();
				int winner = leader;
				for (int k = 0; k < 4; k++) {
					// s counts round the table from the leader. A seat's card sits in the table
					// list at (seat - leader + 4) % 4: with leader 2 and winner 0, that is index
					// 2.
					int s = (leader + k) % 4;
					// The AI gets a copy of the table, so anything it does to the list cannot
					// change the record used for the checks.
					Card card = seats[s].chooseCard(trump, new LinkedList<>(table));
					assertTrue("deal " + deal + " trick " + trick + ": " + card,
							JallalorRules.legalCardsToPlay(players[s].hand, table, trump, rules).contains(card));
					// The first card has no rival on the table, so winner starts at the leader.
					// Later cards take over only if they beat the current winner's card. The
					// winner then leads the next trick.
					if (!table.isEmpty() && JallalorRules.beats(card, table.get((winner - leader + 4) % 4), trump)) {
						winner = s;
					}
					table.add(card);
					play(seats, players[s], card);
				}
				for (AICoinchePlayerCtrl seat : seats) {
					seat.onTrickCompleted(players[winner], table.get((winner - leader + 4) % 4), table, trick == 7);
				}
				leader = winner;
			}
		}
	}

	@Test
	public void takesLastWithTheCheapestWinningCard() {
		// South's hand holds the ace, ten and nine of hearts and the seven of squares, and spades
		// are trump, chosen by west. The three hearts on the table come from the other seats, so
		// south plays last.
		AICoinchePlayerCtrl[] seats = seats(new GameRules());
		players[0].hand.addAll(Arrays.asList(c(0, 2), c(4, 2), c(5, 2), c(7, 0)));
		for (AICoinchePlayerCtrl seat : seats) {
			seat.onTrumpChosen(1, players[1]);
		}
		LinkedList<Card> table = new LinkedList<>(Arrays.asList(c(1, 2), c(7, 2), c(6, 2)));
		// West's king leads; the ten beats it and keeps the ace.
		assertEquals(c(4, 2), seats[0].chooseCard(1, table));
	}

	@Test
	public void givesPointsToTheTeammateWhoWinsTheTrick() {
		// North is taker. South holds the seven and ten of clovers, the eight of squares and the
		// nine of spades (trump), and has no hearts to follow with.
		AICoinchePlayerCtrl[] seats = seats(new GameRules());
		players[0].hand.addAll(Arrays.asList(c(7, 3), c(4, 3), c(6, 0), c(5, 1)));
		for (AICoinchePlayerCtrl seat : seats) {
			seat.onTrumpChosen(1, players[2]);
		}
		// North's ace wins the heart trick and south, last and without hearts, adds his ten.
		LinkedList<Card> table = new LinkedList<>(Arrays.asList(c(7, 2), c(0, 2), c(6, 2)));
		assertEquals(c(4, 3), seats[0].chooseCard(1, table));
	}

	@Test
	public void leadsAMasterAceUnlessTheNextOpponentCutsIt() {
		// East is taker. With nothing known yet, south must lead the ace of squares.
		AICoinchePlayerCtrl[] seats = seats(new GameRules());
		players[0].hand.addAll(Arrays.asList(c(0, 0), c(6, 0), c(7, 3), c(6, 2), c(4, 0)));
		for (AICoinchePlayerCtrl seat : seats) {
			seat.onTrumpChosen(1, players[3]);
		}
		assertEquals(c(0, 0), seats[0].chooseCard(1, new LinkedList<Card>()));

		// East leads a square, south follows, west has none and trumps: west now cuts squares.
		play(seats, players[3], c(5, 0));
		// Each play call keeps the hands and every seat's memory in step before onTrickCompleted
		// names west as winner.
		play(seats, players[0], c(4, 0));
		play(seats, players[1], c(7, 1));
		play(seats, players[2], c(7, 0));
		for (AICoinchePlayerCtrl seat : seats) {
			seat.onTrickCompleted(players[1], c(7, 1), new LinkedList<>(Arrays.asList(c(5, 0), c(4, 0), c(7, 1),
					c(7, 0))), false);
		}
		// After seeing west trump a square, south must no longer lead that suit, although it still
		// holds the ace of squares. The check is only that the led card's color is not 0.
		assertNotEquals(0, seats[0].chooseCard(1, new LinkedList<Card>()).color);
	}
}
