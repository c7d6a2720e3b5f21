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
        // A test still running has its timers stopped first; either way the result page opens as
        // not completed.
        if (this.activity.isTesting) {
            this.activity.finishTest();
        } else {
            this.activity.openResultPage(false);
        }
    }
}
