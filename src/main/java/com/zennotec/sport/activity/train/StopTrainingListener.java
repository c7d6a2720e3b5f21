/*
 * Dialog button handler that calls stopSport on uartService, where ExitListener calls stop. It
 * then clears the app-wide trainingActive flag and dismisses the dialog.
 */
package com.zennotec.sport.activity.train;

import android.content.DialogInterface;

import com.zennotec.sport.MApplication;

final class StopTrainingListener implements DialogInterface.OnClickListener {
    final OnTrainingActivity trainingActivity;

    StopTrainingListener(OnTrainingActivity activity) {
        trainingActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // uartService may be null; the app-wide training flag is cleared either way.
        if (trainingActivity.uartService != null) {
            trainingActivity.uartService.stopSport();
        }

        MApplication.getInstance().trainingActive = false;
        // Dismissal comes last, after the service and the flag are updated.
        dialog.dismiss();
    }
}
