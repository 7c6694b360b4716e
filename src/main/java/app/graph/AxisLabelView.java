/*
 * Draws a column of axis labels beside a GraphView, on the left or right as chosen at
 * construction. The constructor sizes the view with measureLabelWidth and pins it to the parent's
 * top and to the left or right edge. onDraw spaces the labels evenly from top to bottom,
 * right-aligned near the view's right edge, and widens the layout if a label turns out wider than
 * measured. Label arrays, paint and style all come from the shared GraphView, whose paint settings
 * are changed in place while drawing.
 */
package app.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.jjoe64.graphview.GraphView;

public final class AxisLabelView extends View {
    public final GraphView graph;
    public final boolean rightside;

    public AxisLabelView(GraphView graphView, Context context, boolean rightside) {
        super(context);
        this.graph = graphView;
        // Left and right instances get distinct fixed ids; GraphContentView positions itself
        // against these same ids.
        int id = !rightside ? 7895468 : 2131296920;
        setId(id);
        this.rightside = rightside;
        // Width is the widest label plus 10 px of padding; height -1 is MATCH_PARENT.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(measureLabelWidth() + 10, -1);
        if (rightside) {
            // Rule 11 is ALIGN_PARENT_RIGHT, 9 is ALIGN_PARENT_LEFT and 10 is ALIGN_PARENT_TOP; -1
            // is RelativeLayout.TRUE.
            layoutParams.addRule(11, -1);
        } else {
            layoutParams.addRule(9, -1);
        }
        layoutParams.addRule(10, -1);
        setLayoutParams(layoutParams);
    }

    public final int measureLabelWidth() {
        GraphView graphView = this.graph;
        Paint paint = graphView.b;
        boolean rightside = this.rightside;
        String[] labels = rightside ? graphView.z : graphView.y;
        // The right side has no fallback: without a z array it takes no width at all.
        if (rightside && graphView.z == null) {
            return 0;
        }
        // 27 px is the minimum: labels measuring 12 and 20 px give 27, while 12 and 40 give 40.
        float maxWidth = 27.0f;
        if (labels == null) {
            int barWidth;
            if (rightside) {
                barWidth = graphView.getRightBarWidth();
            } else {
                barWidth = graphView.getLeftBarWidth();
            }
            // Without a y array, the bar width the graph reports is used, but never less than 27.
            return Math.max(barWidth, (int) 27.0f);
        }
        // The text size must be set before measuring, because getTextWidths uses the paint's
        // current size.
        paint.setTextSize(graphView.getGraphViewStyle().textSize);
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            int length = label.length();
            float[] widths = new float[length];
            paint.getTextWidths(label, widths);
            float labelWidth = 0.0f;
            for (int j = 0; j < length; j++) {
                labelWidth += widths[j];
            }
            if (labelWidth > maxWidth) {
                maxWidth = labelWidth;
            }
        }
        return (int) maxWidth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        GraphView graphView = this.graph;
        Paint paint = graphView.b;
        float textSize = graphView.getGraphViewStyle().textSize;
        // The top margin is half a text line plus 2 px and the bottom margin a full line plus 2
        // px. With textSize 20 that leaves a span of the view height minus 34 for label positions.
        float topBorder = textSize / 2.0f + 2.0f;
        float height = getHeight() - (textSize + 2.0f) - topBorder;
        float width = getWidth();
        String[] labels = this.rightside ? this.graph.z : this.graph.y;
        if (this.rightside && labels == null) {
            return;
        }
        if (labels == null) {
            // On the left side with no preset array, labels come from GraphView.b for this span
            // height and are not stored.
            labels = GraphView.b(this.graph, height);
        }
        paint.setPathEffect(null);
        paint.setStrokeWidth(0.0f);
        paint.setTextSize(this.graph.getGraphViewStyle().textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        // With n labels there are n-1 gaps: 5 labels over a 200 px span land at topBorder + 0, 50,
        // 100, 150 and 200.
        int steps = labels.length - 1;
        float maxWidth = 27.0f;
        for (int i = 0; i < labels.length; i++) {
            float labelY = height / steps * i + topBorder;
            String label = labels[i];
            int length = label.length();
            float[] widths = new float[length];
            paint.getTextWidths(label, widths);
            float labelWidth = 0.0f;
            for (int j = 0; j < length; j++) {
                labelWidth += widths[j];
            }
            paint.setColor(this.graph.M.gridColor);
            if (labelWidth > maxWidth) {
                maxWidth = labelWidth;
            }
            // Subtracting the label width places its right end 4 px from the view's edge. Adding a
            // third of the text size lowers the baseline so the text sits about centred on its
            // line.
            canvas.drawText(labels[i], width - 4.0f - labelWidth, this.graph.getGraphViewStyle().textSize / 3.0f + labelY, paint);
        }
        // When the widest drawn label does not match the current width minus padding, the width is
        // reset and the parent relaid out. The next draw then matches and stops.
        if (getLayoutParams().width != (int) (10.0f + maxWidth)) {
            getLayoutParams().width = (int) maxWidth + 10;
            getParent().requestLayout();
        }
    }
}
