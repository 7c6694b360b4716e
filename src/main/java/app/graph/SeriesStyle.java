/*
 * Immutable drawing settings for one series, fixed at construction.
 */
package app.graph;

/**
 * How a DataSeries is drawn: its colour, its line thickness in pixels and its pattern (0 a plain
 * line, 1 a dashed line).
 */
public final class SeriesStyle {
    public final int color;
    public final int thickness;
    public final int pattern;

    /** A plain blue line, 3 px thick. */
    public SeriesStyle() {
        this(0xff0077cc, 3, 0);
    }

    /**
     * No checks are made: any colour, thickness or pattern value is kept exactly as given.
     */
    public SeriesStyle(int color, int thickness, int pattern) {
        this.color = color;
        this.thickness = thickness;
        this.pattern = pattern;
    }
}
