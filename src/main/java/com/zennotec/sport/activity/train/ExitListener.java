/*
 * Dialog button handler that calls stop() on the activity's uartService when it is present. It
 * clears the app-wide trainingActive flag in either case, then dismisses the dialog.
 */
package com.zennotec.sport.activity.train;

import android.content.DialogInterface;

import com.zennotec.sport.MApplication;

final class ExitListener implements DialogInterface.OnClickListener {
    final TrainingActivity trainingActivity;

    ExitListener(TrainingActivity activity) {
        trainingActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (trainingActivity.uartService != null) {
            trainingActivity.uartService.stop();
        }
        MApplication.getInstance().trainingActive = false;
        dialog.dismiss();
    }
}
