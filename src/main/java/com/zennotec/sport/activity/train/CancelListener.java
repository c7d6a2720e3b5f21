/*
 * Dialog button handler that only dismisses the dialog it was clicked in and does nothing else.
 */
package com.zennotec.sport.activity.train;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final TrainingActivity trainingActivity;

    CancelListener(TrainingActivity activity) {
        this.trainingActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
