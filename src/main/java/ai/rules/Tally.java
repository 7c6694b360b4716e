/*
 * Holds a fixed level with a mutable total, bonus and ready flag.
 */
package ai.rules;

public final class Tally {
	public final int level;
	public int total;
	public int bonus;
	public boolean ready;
	/**
	 * Total and bonus start at zero, and ready starts false.
	 */
	public Tally(int level) {
		this.level = level;
	}
}
