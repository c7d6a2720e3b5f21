// Stand-in for MPAndroidChart's Description: the chart's caption; it has no text set, so nothing is drawn.
package com.github.mikephil.charting.components;

/**
 * MPAndroidChart's own Description starts with a default label, which is drawn until it is
 * disabled or its text is emptied.
 */
public class Description extends ComponentBase {
}
