// Stand-in for MPAndroidChart's Chart: a view that keeps the data, the axes and the highlighted entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public abstract class Chart extends View {
    protected LineData data;
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected IMarker marker;
    protected Highlight highlighted;
    protected boolean drawGridBackground = true;
    protected boolean drawBorders;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private OnChartGestureListener gestureListener;
    private final ChartTouchListener touchListener;
    /** Text size of labels and legend, 10sp. */
    protected final float textSize;

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        touchListener = new ChartTouchListener(this);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /** Reads the data's range again after its entries changed. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
    }

    /** No sweep: the lines are drawn whole at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** The whole range is always in view, so this only redraws. */
    public void moveViewToX(float xValue) {
        invalidate();
    }

    /** Highlights the first one given; null or none clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        // MPAndroidChart keeps and draws every highlight in the array, but this stub drops all of
        // them except the first.
        highlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** Highlights the entry nearest to the touched x; a second tap on the same one clears it. */
    public void highlightAt(float touchX, boolean toggle) {
        if (data == null) {
            return;
        }
        float x = valueX(touchX);
        Highlight nearest = null;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; set.isHighlightEnabled() && j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (Math.abs(e.getX() - x) < distance) {
                    distance = Math.abs(e.getX() - x);
                    nearest = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        if (nearest == null) {
            return;
        }
        if (toggle && highlighted != null && highlighted.getX() == nearest.getX()
                && highlighted.getDataSetIndex() == nearest.getDataSetIndex()) {
            nearest = null;
        }
        highlighted = nearest;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        return touchListener.onTouch(this, event);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Zooming is never done here, so there is nothing to switch off. */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * This stub ignores the call; in MPAndroidChart it makes a pinch scale both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** The area the lines are drawn in, inside the room for the labels and the legend. */
    protected RectF contentRect() {
        // The room for labels is a fixed multiple of textSize, whereas MPAndroidChart measures the
        // labels themselves.
        float labelWidth = textSize * 2.5f;
        float labelHeight = textSize * 1.6f;
        RectF r = new RectF(textSize, textSize, getWidth() - textSize, getHeight() - textSize);
        if (axisLeft.isEnabled()) {
            r.left += labelWidth;
        }
        if (axisRight.isEnabled()) {
            r.right -= labelWidth;
        }
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                r.bottom -= labelHeight;
            } else {
                r.top += labelHeight;
            }
        }
        if (legend.isEnabled()) {
            r.bottom -= labelHeight;
        }
        return r;
    }

    protected float xMin() {
        return xAxis.getAxisMinimum(hasEntries() ? data.getXMin() : 0);
    }

    protected float xMax() {
        // A span under 1 is widened upward to exactly 1, so data from 3 to 3.4 gives 3 to 4;
        // MPAndroidChart widens only an empty span, by 1 on each side.
        return Math.max(xAxis.getAxisMaximum(hasEntries() ? data.getXMax() : 1), xMin() + 1);
    }

    protected float yMin(YAxis axis) {
        return axis.getAxisMinimum(hasEntries() ? data.getYMin() : 0);
    }

    protected float yMax(YAxis axis) {
        // Unlike MPAndroidChart's YAxis, which adds headroom by default, this stub adds none above
        // or below the data.
        return Math.max(axis.getAxisMaximum(hasEntries() ? data.getYMax() : 1), yMin(axis) + 1);
    }

    private boolean hasEntries() {
        return data != null && data.getXMin() <= data.getXMax();
    }

    protected float pixelX(float x) {
        RectF r = contentRect();
        return r.left + (x - xMin()) / (xMax() - xMin()) * r.width();
    }

    protected float pixelY(float y) {
        // Every set is placed on the left axis's range, whatever axis it depends on, whereas
        // MPAndroidChart scales each set by its own axis.
        RectF r = contentRect();
        return r.bottom - (y - yMin(axisLeft)) / (yMax(axisLeft) - yMin(axisLeft)) * r.height();
    }

    protected float valueX(float pixelX) {
        RectF r = contentRect();
        return xMin() + (pixelX - r.left) / r.width() * (xMax() - xMin());
    }
}
