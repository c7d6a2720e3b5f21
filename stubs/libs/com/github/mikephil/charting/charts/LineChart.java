// Stand-in for MPAndroidChart's LineChart: draws the axes, the line sets in their colours, the highlight and its marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = contentRect();
        if (drawGridBackground) {
            fill(Color.rgb(240, 240, 240));
            canvas.drawRect(r, paint);
        }
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, r);
        }
        drawYAxis(canvas, r, axisLeft, r.left, Paint.Align.RIGHT);
        drawYAxis(canvas, r, axisRight, r.right, Paint.Align.LEFT);
        if (drawBorders) {
            stroke(Color.BLACK);
            canvas.drawRect(r, paint);
        }
        if (data == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(r);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        canvas.restore();
        drawHighlight(canvas, r);
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
    }

    private void drawXAxis(Canvas canvas, RectF r) {
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? r.bottom : r.top;
        float textY = bottom ? r.bottom + textSize * 1.2f : r.top - textSize * 0.4f;
        int count = xAxis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = xMin() + (xMax() - xMin()) * i / (count - 1);
            float x = pixelX(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                stroke(xAxis.getGridColor());
                canvas.drawLine(x, r.top, x, r.bottom, paint);
            }
            text(xAxis.getTextColor(), Paint.Align.CENTER);
            canvas.drawText(format(value), x, textY, paint);
        }
        stroke(xAxis.getAxisLineColor());
        canvas.drawLine(r.left, lineY, r.right, lineY, paint);
    }

    private void drawYAxis(Canvas canvas, RectF r, YAxis axis, float lineX, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        float min = yMin(axis);
        float max = yMax(axis);
        float textX = align == Paint.Align.RIGHT ? lineX - textSize / 2 : lineX + textSize / 2;
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = min + (max - min) * i / (count - 1);
            float y = r.bottom - (value - min) / (max - min) * r.height();
            if (axis.isDrawGridLinesEnabled()) {
                stroke(axis.getGridColor());
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
            text(axis.getTextColor(), align);
            canvas.drawText(format(value), textX, y + textSize / 3, paint);
        }
        stroke(axis.getAxisLineColor());
        canvas.drawLine(lineX, r.top, lineX, r.bottom, paint);
        if (axis.isDrawZeroLineEnabled() && min < 0 && max > 0) {
            float y = r.bottom - (0 - min) / (max - min) * r.height();
            canvas.drawLine(r.left, y, r.right, y, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        Path path = new Path();
        float prevX = pixelX(set.getEntryForIndex(0).getX());
        float prevY = pixelY(set.getEntryForIndex(0).getY());
        path.moveTo(prevX, prevY);
        for (int i = 1; i < count; i++) {
            float x = pixelX(set.getEntryForIndex(i).getX());
            float y = pixelY(set.getEntryForIndex(i).getY());
            // This stub draws CUBIC_BEZIER with control points at the horizontal midpoint, the
            // curve MPAndroidChart draws for HORIZONTAL_BEZIER. MPAndroidChart's own CUBIC_BEZIER
            // uses the set's cubic intensity and the neighbouring points. Every other mode,
            // STEPPED among them, comes out here as straight segments.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float midX = (prevX + x) / 2;
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        stroke(set.getColor());
        // Every set is drawn 2sp wide in this stub, whereas MPAndroidChart uses the set's own line
        // width.
        paint.setStrokeWidth(textSize / 5);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(0);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (set.isDrawCirclesEnabled()) {
                fill(set.getColor());
                canvas.drawCircle(pixelX(e.getX()), pixelY(e.getY()), textSize / 3, paint);
            }
            if (set.isDrawValuesEnabled()) {
                text(set.getColor(), Paint.Align.CENTER);
                canvas.drawText(format(e.getY()), pixelX(e.getX()), pixelY(e.getY()) - textSize / 2, paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, RectF r) {
        if (highlighted == null || highlighted.getDataSetIndex() >= data.getDataSetCount()) {
            return;
        }
        ILineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        float x = pixelX(highlighted.getX());
        float y = pixelY(highlighted.getY());
        // The highlight lines take the set's line colour here, whereas MPAndroidChart draws them
        // in the set's separate highlight colour.
        stroke(set.getColor());
        if (set.isDashedHighlightLineEnabled()) {
            float[] dash = set.getDashedHighlightLine();
            paint.setPathEffect(new DashPathEffect(new float[] {dash[0], dash[1]}, dash[2]));
        }
        canvas.drawLine(x, r.top, x, r.bottom, paint);
        canvas.drawLine(r.left, y, r.right, y, paint);
        paint.setPathEffect(null);
        if (marker != null) {
            marker.refreshContent(new Entry(highlighted.getX(), highlighted.getY()), highlighted);
            marker.draw(canvas, x, y);
        }
    }

    private void drawLegend(Canvas canvas) {
        float x = textSize;
        float y = getHeight() - textSize;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            fill(set.getColor());
            canvas.drawRect(x, y - textSize * 0.8f, x + textSize * 0.8f, y, paint);
            text(legend.getTextColor(), Paint.Align.LEFT);
            x += textSize * 1.2f;
            canvas.drawText(set.getLabel(), x, y, paint);
            x += paint.measureText(set.getLabel()) + textSize;
        }
    }

    private void fill(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private void stroke(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void text(int color, Paint.Align align) {
        fill(color);
        paint.setTextAlign(align);
    }

    private static String format(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(Math.round(value * 10) / 10f);
    }
}
