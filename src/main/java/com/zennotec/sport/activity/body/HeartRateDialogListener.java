package com.zennotec.sport.activity.body;

import android.content.DialogInterface;

final class HeartRateDialogListener implements android.content.DialogInterface.OnClickListener {
    final HeartRateTestActivity activity;

    HeartRateDialogListener(HeartRateTestActivity heartRateTestActivity) {
        this.activity = heartRateTestActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A normal finish completes the test; otherwise the result page opens with false.
        if (this.activity.isFinishedNormally) {
            this.activity.finishTest();
        } else {
            this.activity.openResultPage(false);
        }
    }
}
