/*
 * Finds its TextView once in the constructor by a depth-first search of the inflated layout. On
 * each highlight it writes the entry's y value rounded to a whole number, then lets MarkerView lay
 * itself out.
 */
package com.zennotec.sport.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Chart marker that shows the heart rate of the highlighted entry in the first TextView of its
 * layout.
 */
public class HeartRateMarkerView extends MarkerView {
    /**
     * Null when the layout holds no TextView; refreshContent then leaves the marker's text
     * unchanged.
     */
    private TextView rateText;

    public HeartRateMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        rateText = findTextView(this);
    }

    /**
     * Depth-first, with children in index order, so the first TextView in layout order wins, even
     * one nested deep inside an earlier group.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (rateText != null) {
            // Math.round on a float gives an int, so 72.5 shows 73 and 72.4 shows 72.
            rateText.setText(String.valueOf(Math.round(e.getY())));
        }
        // Called after setText so the marker is measured with the new text.
        super.refreshContent(e, highlight);
    }
}
