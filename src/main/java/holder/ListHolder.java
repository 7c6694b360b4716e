/*
 * A mutable holder of one value; the constructor ignores its arguments, so value starts null.
 */
package holder;

/**
 * Holds a view that is looked up once and reused; the score panel keeps its list of rounds here
 * (kind 22, not yet filled).
 */
public final class ListHolder {
	public Object value;

	public ListHolder(int kind, boolean filled) {
	}
}
