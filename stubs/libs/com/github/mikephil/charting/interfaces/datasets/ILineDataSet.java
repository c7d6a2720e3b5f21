// Stand-in for MPAndroidChart's ILineDataSet: what the chart reads from a line set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    LineDataSet.Mode getMode();

    boolean isDrawCirclesEnabled();

    boolean isDrawValuesEnabled();

    boolean isHighlightEnabled();

    boolean isDashedHighlightLineEnabled();

    /**
     * This method is not part of MPAndroidChart, whose sets give the dash as a DashPathEffect
     * instead.
     */
    float[] getDashedHighlightLine();
}
