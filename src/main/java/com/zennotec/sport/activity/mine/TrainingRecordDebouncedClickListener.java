/*
 * Drops list item clicks that come within one second of the last accepted click. The rest are
 * passed to onItemClickDebounced with only the view and position.
 */
package com.zennotec.sport.activity.mine;

import android.view.View;
import android.widget.AdapterView;

abstract class TrainingRecordDebouncedClickListener implements AdapterView.OnItemClickListener {
    final TrainingRecordActivity trainingRecordActivity;
    static final int clickInterval = 1000;
    private long lastClickTime;

    TrainingRecordDebouncedClickListener(TrainingRecordActivity activity) {
        trainingRecordActivity = activity;
        lastClickTime = 0;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        long curClickTime = System.currentTimeMillis();
        // The test is strictly greater than, so a click exactly 1000 ms after the last accepted
        // one is dropped. Rejected clicks do not move lastClickTime, so the window always counts
        // from the last accepted click.
        if ((curClickTime - lastClickTime) > clickInterval) {
            lastClickTime = curClickTime;
            onItemClickDebounced(view, position);
        }
    }

    abstract void onItemClickDebounced(View view, int position);
}
