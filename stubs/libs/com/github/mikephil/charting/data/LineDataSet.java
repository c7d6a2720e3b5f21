// Stand-in for MPAndroidChart's LineDataSet: a list of entries and how to draw them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    /**
     * MPAndroidChart also has STEPPED and HORIZONTAL_BEZIER, which are missing here.
     */
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    // The list is kept, not copied: callers add to it and then notify the chart.
    private List<Entry> values;
    private final String label;
    /**
     * The default is plain blue here; the library's data sets start with a lighter blue.
     */
    private int color = Color.BLUE;
    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private float[] dashedHighlightLine;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    public void clear() {
        values.clear();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        // The three numbers are kept for getDashedHighlightLine; MPAndroidChart builds a
        // DashPathEffect from them.
        dashedHighlightLine = new float[] {lineLength, spaceLength, phase};
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public boolean isDashedHighlightLineEnabled() {
        return dashedHighlightLine != null;
    }

    @Override
    public float[] getDashedHighlightLine() {
        return dashedHighlightLine;
    }
}
