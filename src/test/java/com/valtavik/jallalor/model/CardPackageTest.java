/*
 * Checks that CardPackage deals, gathers and serializes a full deck. A 3-3-2 deal to four players
 * hands out all 32 cards with none repeated and empties the deck. Gathering the hands back gives a
 * valid deck, and Java serialization keeps the deck's card order.
 */
package com.valtavik.jallalor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.LinkedList;

import org.junit.Test;

public class CardPackageTest {

	@Test
	public void dealGivesFourHandsOfEightDistinctCardsAndGathersThemBack() {
		CardPackage pack = new CardPackage();
		Player[] players = { new Player("n", "N"), new Player("e", "E"), new Player("s", "S"), new Player("w", "W") };
		// There are three rounds of packets, giving 3, then 3, then 2 cards to each seat: 8 cards
		// per hand and 32 in all.
		for (int packet : new int[] { 3, 3, 2 }) {
			for (Player player : players) {
				player.hand.addAll(CardPackage.drawCards(packet, pack.deck));
			}
		}
		HashSet<Card> dealt = new HashSet<>();
		for (Player player : players) {
			assertEquals(8, player.hand.size());
			dealt.addAll(player.hand);
		}
		// A set drops duplicates, so a size of 32 proves that no card went to two hands.
		assertEquals(32, dealt.size());
		assertTrue(pack.deck.isEmpty());
		pack.collectFromPlayers(players[0], players[1], players[2], players[3], null, CardPackage.randomCutIndex());
		assertTrue(CardPackage.isValidDeck(pack.deck));
	}

	@Test
	public void savedPackKeepsItsCardOrder() throws Exception {
		CardPackage pack = new CardPackage();
		LinkedList before = new LinkedList(pack.deck);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(pack);
		CardPackage read = (CardPackage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(before, read.deck);
	}
}
