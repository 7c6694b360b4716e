/*
 * Immutable pair of double bounds with an inclusive flag; the constructor takes min before max.
 */
package app.graph;

public final class ValueRange {
    public final double max;
    public final double min;
    public final boolean inclusive;

    public ValueRange(double min, double max, boolean inclusive) {
        this.min = min;
        this.max = max;
        this.inclusive = inclusive;
    }
}
