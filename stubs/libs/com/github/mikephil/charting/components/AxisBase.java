// Stand-in for MPAndroidChart's AxisBase: range, labels, grid and line colours of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {
    private Float axisMinimum;
    private Float axisMaximum;
    private int labelCount = 6;
    private int gridColor = Color.GRAY;
    private int axisLineColor = Color.GRAY;
    private boolean drawGridLines = true;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** Labels are always spread evenly from the minimum to the maximum, as if forced. */
    public void setLabelCount(int count, boolean force) {
        // This stub has no upper cap, while MPAndroidChart also limits the count to 25.
        labelCount = Math.max(2, count);
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** No limit lines are ever added here, so there is nothing to remove. */
    public void removeAllLimitLines() {
    }

    /** The set minimum, or the data's when none is set. */
    public float getAxisMinimum(float dataMin) {
        return axisMinimum != null ? axisMinimum : dataMin;
    }

    public float getAxisMaximum(float dataMax) {
        return axisMaximum != null ? axisMaximum : dataMax;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
