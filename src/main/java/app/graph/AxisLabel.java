/*
 * An immutable axis label whose text is fixed at construction.
 */
package app.graph;

/**
 * One label of the horizontal axis; an empty text draws no label and no grid line.
 */
public final class AxisLabel {
    public final String text;

    public AxisLabel(String text) {
        this.text = text;
    }
}
