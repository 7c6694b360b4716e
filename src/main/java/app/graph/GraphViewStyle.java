/*
 * Mutable colour and text-size settings the graph views read while drawing.
 */
package app.graph;

public final class GraphViewStyle {
    public int gridColor;
    public int horizontalLabelColor;
    public float textSize;
    public int verticalLabelColor;
}
