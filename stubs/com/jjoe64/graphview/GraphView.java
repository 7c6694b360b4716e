package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.graph.AxisLabel;
import app.graph.AxisLabelView;
import app.graph.DataSeries;
import app.graph.GraphContentView;
import app.graph.GraphViewStyle;
import app.graph.ValueRange;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Stand-in for the GraphView 3.x line chart library (not served): the members the app's own
 * app.graph views and the score/stats screens use, under the library's short field names. It
 * lays out a left label strip, the plot (GraphContentView) and a right label strip, and keeps
 * the series, labels and viewport those views draw from. A ValueRange is one point: min is x,
 * max is y.
 */
public abstract class GraphView extends RelativeLayout {

    /** Where the legend box sits. */
    public enum LegendAlign { TOP, MIDDLE, BOTTOM }

    /** Dash pattern of the inner grid lines. */
    public static final PathEffect P = new DashPathEffect(new float[] { 4, 4 }, 0);

    /** Paint shared by the label strips and the plot. */
    public final Paint b = new Paint();
    /** Title drawn at the top of the plot ("" for none). */
    public String A;
    /** The series (DataSeries), in drawing order. */
    public final ArrayList H = new ArrayList();
    /** Colours and text size. */
    public final GraphViewStyle M = new GraphViewStyle();
    /** Left labels, top-down (null: built from the data); right labels (null: no right strip). */
    public String[] y, z;
    /** Horizontal labels (null: built from the viewport). */
    public AxisLabel[] q;
    /** Viewport start and size on the x axis (size 0: the whole data). */
    public double C, D;
    /** Scrollable; legend shown; last empty horizontal label skipped. */
    public boolean B, I, O;
    /** Legend width. */
    public float J = 120;
    public LegendAlign K = LegendAlign.MIDDLE;
    /** The left and right label strips, redrawn when the viewport moves. */
    public final View E, F;
    public int leftBarWidth, rightBarWidth;

    public GraphView(Context context, String title) {
        super(context);
        A = title;
        b.setAntiAlias(true);
        M.gridColor = 0xff444444;
        M.horizontalLabelColor = 0xffffffff;
        M.verticalLabelColor = 0xffffffff;
        M.textSize = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        E = new AxisLabelView(this, context, false);
        F = new AxisLabelView(this, context, true);
        addView(E);
        addView(new GraphContentView(this, context));
        addView(F);
    }

    public GraphViewStyle getGraphViewStyle() {
        return M;
    }

    /** Adds a series. */
    public void c(DataSeries series) {
        H.add(series);
        redraw();
    }

    /** The points of series i. */
    public ValueRange[] a(int i) {
        return ((DataSeries) H.get(i)).values;
    }

    public void setVerticalLabels(String[] labels) {
        y = labels;
        redraw();
    }

    public void setRightVerticalLabels(String[] labels) {
        z = labels;
        redraw();
    }

    public void setHorizontalLabels(AxisLabel[] labels) {
        q = labels;
        redraw();
    }

    public int getLeftBarWidth() {
        return leftBarWidth;
    }

    public void setLeftBarWidth(int width) {
        leftBarWidth = width;
    }

    public int getRightBarWidth() {
        return rightBarWidth;
    }

    private void redraw() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    public double getMaxY() {
        double max = 0;
        boolean first = true;
        for (int i = 0; i < H.size(); i++) {
            for (ValueRange v : a(i)) {
                if (v != null && (first || v.max > max)) {
                    max = v.max;
                    first = false;
                }
            }
        }
        return max;
    }

    public double getMinY() {
        double min = 0;
        boolean first = true;
        for (int i = 0; i < H.size(); i++) {
            for (ValueRange v : a(i)) {
                if (v != null && (first || v.max < min)) {
                    min = v.max;
                    first = false;
                }
            }
        }
        return min;
    }

    /** Highest x: the viewport's end, or with ignoreViewport (or no viewport) the data's. */
    public double f(boolean ignoreViewport) {
        if (!ignoreViewport && D != 0) {
            return C + D;
        }
        double max = 0;
        for (int i = 0; i < H.size(); i++) {
            for (ValueRange v : a(i)) {
                if (v != null && v.min > max) {
                    max = v.min;
                }
            }
        }
        return max;
    }

    /** Lowest x: the viewport's start, or with ignoreViewport (or no viewport) the data's. */
    public double g(boolean ignoreViewport) {
        if (!ignoreViewport && D != 0) {
            return C;
        }
        double min = 0;
        boolean first = true;
        for (int i = 0; i < H.size(); i++) {
            for (ValueRange v : a(i)) {
                if (v != null && (first || v.min < min)) {
                    min = v.min;
                    first = false;
                }
            }
        }
        return min;
    }

    /** Label text of a value (isX: of the horizontal axis). */
    public String e(double value, boolean isX) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(Math.abs(getMaxY() - getMinY()) < 10 && !isX ? 1 : 0);
        return format.format(value);
    }

    /** Left labels from the data, top-down: one per 60 px of height, at least two. */
    public static String[] b(GraphView graph, float height) {
        int count = Math.max(2, (int) (height / 60) + 1);
        double max = graph.getMaxY();
        double min = graph.getMinY();
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = graph.e(max - (max - min) * i / (count - 1), false);
        }
        return labels;
    }

    /** Draws one series inside the plot area (border: below it, topBorder: above it). */
    public abstract void d(Canvas canvas, ValueRange[] values, float graphwidth, float graphheight, float border,
            float topBorder, double minX, double minY, double diffX, double diffY, app.graph.SeriesStyle style);
}
