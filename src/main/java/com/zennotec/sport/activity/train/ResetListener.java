/*
 * Dialog button handler that empties the progress ring and zeroes the shared progress field, so
 * later ticks count up from 0. It then dismisses the dialog.
 */
package com.zennotec.sport.activity.train;

import android.content.DialogInterface;

final class ResetListener implements DialogInterface.OnClickListener {
    final OnTrainingActivity trainingActivity;

    ResetListener(OnTrainingActivity activity) {
        trainingActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        trainingActivity.circleProgressView.setProgress(0);
        trainingActivity.progress = 0;
        dialog.dismiss();
    }
}
