/*
 * Draws each non-null range as a point (x from min, y from max, flipped below topBorder) and joins
 * consecutive points with lines in the series colour and width; a null entry is skipped without
 * breaking the line.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.graph.SeriesStyle;
import app.graph.ValueRange;

/**
 * Stand-in for GraphView 3.x's line chart: joins the points of each series with straight lines
 * in the series' colour and thickness (pattern 1: dashed).
 */
public class LineGraphView extends GraphView {

    private final Paint linePaint = new Paint();

    public LineGraphView(Context context, String title) {
        super(context, title);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void d(Canvas canvas, ValueRange[] values, float graphwidth, float graphheight, float border,
            float topBorder, double minX, double minY, double diffX, double diffY, SeriesStyle style) {
        linePaint.setColor(style.color);
        linePaint.setStrokeWidth(style.thickness);
        linePaint.setPathEffect(style.pattern == 1 ? P : null);
        float lastX = 0, lastY = 0;
        boolean first = true;
        for (ValueRange v : values) {
            if (v == null) {
                continue;
            }
            float x = diffX == 0 ? 0 : (float) ((v.min - minX) / diffX * graphwidth);
            float y = topBorder + graphheight - (diffY == 0 ? 0 : (float) ((v.max - minY) / diffY * graphheight));
            if (!first) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            lastX = x;
            lastY = y;
            first = false;
        }
    }
}
