/*
 * Compares integer color codes through a fixed strength table. Equal strengths give 0, so the
 * ordering agrees with equals on these codes.
 */
package ai.rules;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders auction colors from the strongest to the weakest, so that compare(a, b) is -1 when a
 * outranks b, 1 when b outranks a and 0 for the same color. The suits follow the bridge order
 * (clover, square, heart, spade from low to high), then no trump (5) and all trumps (4) on top.
 */
public final class AuctionColorComparator implements Comparator<Integer>, Serializable {

	private static final long serialVersionUID = 1L;

	/** Strength by color code: 0 square, 1 spade, 2 heart, 3 clover, 4 all trumps, 5 no trump. */
	private static final int[] STRENGTH = { 1, 3, 2, 0, 5, 4 };

	/**
	 * Codes outside 0 to 5 get strength -1, lower than any real color, so they sort after all of
	 * them.
	 */
	private static int strength(int color) {
		return color >= 0 && color < STRENGTH.length ? STRENGTH[color] : -1;
	}

	@Override
	public int compare(Integer first, Integer second) {
		// The arguments are swapped so the strongest color comes first. Square (0, strength 1)
		// against spade (1, strength 3) gives Integer.compare(3, 1) = 1, so spade sorts first. A
		// null argument fails on unboxing.
		return Integer.compare(strength(second), strength(first));
	}
}
