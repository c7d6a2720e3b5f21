// Stand-in for MPAndroidChart's Legend: the line sets' labels in their colours, under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
