/*
 * Maps the suit ints to drawable names, text labels and display symbols, and hands out the four
 * suits as fresh arrays or lists, in order or shuffled. The lookups accept any int: 0 to 5 read
 * the tables, and any other value comes back as its decimal text, so a bad color shows up in
 * output instead of throwing. The one-line methods at the end only forward to these.
 */
package com.valtavik.jallalor.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The suits, as the ints that Card.color, Auction.color and the trump hold: 0 square (diamonds),
 * 1 spade, 2 heart, 3 clover. 4 is all trumps and 5 no trump, which only contracts use.
 */
public final class Color {

	/**
	 * NAMES, LABELS and SYMBOLS share one index and six entries each, so a new color needs an
	 * entry in all three at the same place.
	 */
	private static final String[] NAMES = { "square", "spade", "heart", "clover", "all_trump", "no_trump" };
	// Card.describe() writes these and JallalorCodec.parseCard reads them back ("AS K", "10 S").
	private static final String[] LABELS = { "K", "S", "H", "C", "TA", "SA" };
	/**
	 * Only the four suits have glyphs; 4 and 5 reuse the text labels TA and SA.
	 */
	private static final String[] SYMBOLS = { "\u2666", "\u2660", "\u2665", "\u2663", "TA", "SA" };

	private Color() {
	}

	/** The four suits, 0 to 3, in order; a new array each call. */
	public static int[] getAllColors() {
		return new int[] { 0, 1, 2, 3 };
	}

	/** The four suits in order, as a new list that the caller may change. */
	public static ArrayList<Integer> asList() {
		// A new list on each call, so shuffledColors and callers can reorder or change it without
		// touching anyone else's copy.
		ArrayList<Integer> colors = new ArrayList<Integer>(4);
		for (int color : getAllColors()) {
			colors.add(color);
		}
		return colors;
	}

	/** The four suits in an order drawn from the given generator. */
	public static ArrayList<Integer> shuffledColors(Random random) {
		ArrayList<Integer> colors = asList();
		// The order depends only on the generator's state, so two generators with the same seed
		// give the same order.
		Collections.shuffle(colors, random);
		return colors;
	}

	/** The suit's name as the card drawables spell it ("card_" + name + "_" + figure). */
	public static String getName(int color) {
		// For example, getName(4) is "all_trump", while getName(7) is "7" and getName(-1) is "-1".
		return color >= 0 && color < NAMES.length ? NAMES[color] : String.valueOf(color);
	}

	/** The one-letter code of the card text: K, S, H, C (TA and SA for the two contracts). */
	public static String getLabel(int color) {
		return color >= 0 && color < LABELS.length ? LABELS[color] : String.valueOf(color);
	}

	/** The suit's symbol for display. */
	public static String getSymbol(int color) {
		return color >= 0 && color < SYMBOLS.length ? SYMBOLS[color] : String.valueOf(color);
	}

	// Other names that callers use for members of this class.
	public static int[] allColors() {
		return getAllColors();
	}

	public static ArrayList<Integer> getBaseColors() {
		return asList();
	}

	public static String getColorName(int color) {
		return getName(color);
	}

	/**
	 * Both getShortName and toText return the symbol, not the one-letter label, so getShortName(1)
	 * is the spade glyph and not "S".
	 */
	public static String getShortName(int color) {
		return getSymbol(color);
	}

	public static String toText(int color) {
		return getSymbol(color);
	}

	public static ArrayList<Integer> ofColors(Random random) {
		return shuffledColors(random);
	}

	public static ArrayList<Integer> randomOrder(Random random) {
		return shuffledColors(random);
	}

	public static String symbolOf(int color) {
		return getSymbol(color);
	}

	public static int[] getColors() {
		return getAllColors();
	}

	public static int[] getAll() {
		return getAllColors();
	}

	public static int[] all() {
		return getAllColors();
	}

	public static int[] asArray() {
		return getAllColors();
	}

	public static int[] getColorIds() {
		return getAllColors();
	}

	public static ArrayList<Integer> getShuffledColors(Random random) {
		return shuffledColors(random);
	}
}
