/*
 * Draws the plotting area of a GraphView between its two AxisLabelView columns: grid lines,
 * horizontal labels, an optional title, every series and an optional legend. It also scrolls on
 * drag. Nearly all state lives on the GraphView and is read or written here directly. The label
 * arrays q and y are cached there and rebuilt in onDraw whenever they are null. onTouchEvent
 * shifts the graph's C by the drag, clamps it, nulls both caches and invalidates this view and the
 * graph's E and F so they all redraw. graphwidth is set while drawing and is the scale for drag
 * distances, so scrolling needs at least one prior draw.
 */
package app.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;

public final class GraphContentView extends View {
    public float graphwidth;
    public final GraphView graph;
    public float lastTouchEventX;

    public GraphContentView(GraphView graphView, Context context) {
        super(context);
        this.graph = graphView;
        setId(2131296668);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -1);
        // Rule 1 is RIGHT_OF the left label view's id and rule 0 is LEFT_OF the right one's, so
        // this view fills the gap between them; width -2 is WRAP_CONTENT.
        layoutParams.addRule(1, 7895468);
        layoutParams.addRule(0, 2131296920);
        layoutParams.addRule(10, -1);
        setLayoutParams(layoutParams);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        GraphView graphView = this.graph;
        String title = graphView.A;
        ArrayList seriesList = graphView.H;
        float textSize = graphView.getGraphViewStyle().textSize;
        Paint paint = graphView.b;
        paint.setStrokeWidth(0.0f);
        paint.setTextSize(textSize);
        // These are the same top and bottom margins AxisLabelView uses, so horizontal grid lines
        // line up with the labels drawn there.
        float bottomBorder = textSize + 2.0f;
        float halfTextSize = textSize / 2.0f;
        float topBorder = 2.0f + halfTextSize;
        float height = getHeight();
        float width = getWidth() - 1;
        double maxY = graphView.getMaxY();
        double minY = graphView.getMinY();
        double maxX = graphView.f(false);
        double minX = graphView.g(false);
        double diffX = maxX - minX;
        float graphBottom = height - bottomBorder;
        float graphheight = graphBottom - topBorder;
        this.graphwidth = width;
        if (graphView.q == null) {
            // There is one label per full 100 px plus one more: 450 px gives labelSteps 4 and five
            // labels at 0, 1/4, 2/4, 3/4 and 4/4 of the way from g(false) to f(false), each
            // formatted by e.
            int labelSteps = (int) (width / 100.0f);
            AxisLabel[] axisLabels = new AxisLabel[(labelSteps + 1)];
            double labelMin = graphView.g(false);
            double labelMax = graphView.f(false);
            for (int i = 0; i <= labelSteps; i++) {
                axisLabels[i] = new AxisLabel(graphView.e((labelMax - labelMin) * i / labelSteps + labelMin, true));
            }
            graphView.q = axisLabels;
        }
        if (graphView.y == null) {
            graphView.y = GraphView.b(graphView, graphheight);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        int verticalSteps = graphView.y.length - 1;
        paint.setPathEffect(GraphView.P);
        for (int i = 0; i < graphView.y.length; i++) {
            paint.setColor(-12303292);
            float lineY = graphheight / verticalSteps * i + topBorder;
            // Every row line is dashed with P except the last, which lies on graphBottom and is
            // drawn solid.
            if (i == graphView.y.length - 1) {
                paint.setPathEffect(null);
            }
            canvas.drawLine(0.0f, lineY, width, lineY, paint);
        }
        paint.setPathEffect(null);
        int horizontalCount = graphView.q.length;
        for (int i = 0; i < graphView.q.length; i++) {
            // empty labels are skipped, except the first one and, unless O is set, the last one
            if (!"".equals(graphView.q[i].text) || i <= 0 || (i == graphView.q.length - 1 && !graphView.O)) {
                paint.setColor(-12303292);
                // Spacing divides by the count, not count-1, so 5 labels on 400 px sit at 0, 80,
                // 160, 240 and 320.
                float lineX = this.graphwidth / horizontalCount * i + 0.0f;
                int next = i + 1;
                // Looks ahead with the same skip rule as the test above for the next label that
                // will be drawn. next becomes -1 when none follows, marking this as the last drawn
                // label.
                while (next < graphView.q.length && ("".equals(graphView.q[next].text) && (next != graphView.q.length - 1 || next <= i || graphView.O))) {
                    next++;
                }
                if (next >= graphView.q.length) {
                    next = -1;
                }
                // Only the first vertical line is solid; the others are dashed.
                if (i == 0) {
                    paint.setPathEffect(null);
                } else {
                    paint.setPathEffect(GraphView.P);
                }
                canvas.drawLine(lineX, graphBottom, lineX, topBorder, paint);
                paint.setPathEffect(null);
                paint.setTextAlign(Paint.Align.CENTER);
                AxisLabel axisLabel = graphView.q[i];
                // The last label aligns RIGHT only when z is null, and the first always aligns
                // LEFT; all others are centred on their line.
                if (i == graphView.q.length - 1 && graphView.z == null) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                }
                if (i == 0) {
                    paint.setTextAlign(Paint.Align.LEFT);
                }
                String labelText = axisLabel.text;
                paint.setColor(graphView.M.horizontalLabelColor);
                // The last drawn label is moved right by half its measured text width.
                if (next == -1) {
                    int textLength = labelText.length();
                    float[] widths = new float[textLength];
                    paint.getTextWidths(labelText, widths);
                    float textWidth = 0.0f;
                    for (int j = 0; j < textLength; j++) {
                        textWidth += widths[j];
                    }
                    lineX += textWidth / 2.0f;
                }
                // The baseline is 1 px above the view's bottom, inside the bottom margin.
                canvas.drawText(labelText, lineX, height - 1.0f, paint);
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(graphView.M.verticalLabelColor);
        if (!(title == null || "".equals(title))) {
            canvas.drawText(title, (this.graphwidth / 2.0f) + 0.0f, topBorder + halfTextSize, paint);
        }
        // A flat range is widened to keep diffY non-zero: 10..10 becomes 9.5..10.5. A range of
        // 0..0 stays flat.
        if (maxY == minY) {
            maxY *= 1.05d;
            minY *= 0.95d;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setPathEffect(null);
        paint.setColor(Color.parseColor("#c3c3bb"));
        canvas.drawLine(0.0f, graphBottom, this.graphwidth, graphBottom, paint);
        double diffY = maxY - minY;
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < seriesList.size(); i++) {
            // Each series is drawn by d with a(i), the drawing area and ranges computed above, and
            // that series' own style.
            graphView.d(canvas, graphView.a(i), this.graphwidth, graphheight, bottomBorder, topBorder, minX, minY, diffX, diffY, ((DataSeries) seriesList.get(i)).style);
        }
        if (graphView.I) {
            paint.setARGB(180, 100, 100, 100);
            // The legend is 20 px per series plus 5 px, so three series give 65 px. Its right end
            // sits 10 px in from the right edge, and its width J comes from the graph.
            float legendHeight = seriesList.size() * 20 + 5;
            float legendX = (width - graphView.J) - 10.0f;
            float legendY;
            // Ordinal 0 places it 10 px from the top, 1 centres it vertically, and any other value
            // puts it 10 px above the bottom.
            switch (graphView.K.ordinal()) {
                case 0:
                    legendY = 10.0f;
                    break;
                case 1:
                    legendY = (height / 2.0f) - (legendHeight / 2.0f);
                    break;
                default:
                    legendY = ((height - 2.0f) - legendHeight) - 10.0f;
                    break;
            }
            canvas.drawRoundRect(new RectF(legendX, legendY, graphView.J + legendX, legendHeight + legendY), 8.0f, 8.0f, paint);
            paint.setPathEffect(null);
            for (int i = 0; i < seriesList.size(); i++) {
                paint.setColor(((DataSeries) seriesList.get(i)).style.color);
                // Each entry has a 15 px colour swatch inset 5 px, with its title 5 px to the
                // right on a baseline 15 px into its 20 px row.
                canvas.drawRect(new RectF(legendX + 5.0f, legendY + 5.0f + (i * 20), legendX + 5.0f + 15.0f, (i + 1) * 20 + legendY), paint);
                if (((DataSeries) seriesList.get(i)).title != null) {
                    paint.setColor(-1);
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(((DataSeries) seriesList.get(i)).title, legendX + 5.0f + 15.0f + 5.0f, 15.0f + legendY + (i * 20), paint);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        GraphView graphView = this.graph;
        // When B is not set, touches go to View's default handling.
        if (!graphView.B) {
            return super.onTouchEvent(motionEvent);
        }
        motionEvent.getAction();
        // Actions are tested by bit: one with the low bit set, such as ACTION_UP, clears the drag
        // origin.
        if ((motionEvent.getAction() & 1) == 1) {
            this.lastTouchEventX = 0.0f;
        }
        if ((motionEvent.getAction() & 2) == 2) {
            // An origin of 0 means no previous point, so the first move only records x; a touch at
            // exactly x = 0 counts as no point too.
            if (this.lastTouchEventX != 0.0f) {
                float distanceX = motionEvent.getX() - this.lastTouchEventX;
                if (graphView.D != 0.0d) {
                    // Pixels become units by D / graphwidth, and moving right lowers C: with D 100
                    // on a 500 px view, a 50 px drag lowers C by 10.
                    graphView.C -= distanceX * graphView.D / this.graphwidth;
                    double minX = graphView.g(true);
                    double maxX = graphView.f(true);
                    // C is clamped so that C through C + D stays within g(true) and f(true).
                    if (graphView.C < minX) {
                        graphView.C = minX;
                    } else if (graphView.C + graphView.D > maxX) {
                        graphView.C = maxX - graphView.D;
                    }
                    // Nulling both caches makes onDraw rebuild the labels for the new position.
                    graphView.q = null;
                    graphView.y = null;
                    graphView.E.invalidate();
                    graphView.F.invalidate();
                }
                invalidate();
            }
            this.lastTouchEventX = motionEvent.getX();
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
