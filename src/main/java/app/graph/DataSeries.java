/*
 * Holds one graph series: its ValueRange points, an optional title drawn in the legend, and a
 * SeriesStyle whose colour the legend swatch uses. The one-argument form gives no title and a new
 * default style.
 */
package app.graph;

import java.util.ArrayList;

public final class DataSeries {
    public final ArrayList index;
    public final String title;
    public final ValueRange[] values;
    public final SeriesStyle style;

    public DataSeries(ValueRange[] values) {
        this.index = new ArrayList();
        this.title = null;
        this.style = new SeriesStyle();
        this.values = values;
    }

    public DataSeries(String title, SeriesStyle style, ValueRange[] values) {
        this.index = new ArrayList();
        this.title = title;
        this.style = style;
        this.values = values;
    }
}
