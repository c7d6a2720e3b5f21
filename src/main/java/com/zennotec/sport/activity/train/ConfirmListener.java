package com.zennotec.sport.activity.train;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zennotec.sport.R;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;

final class ConfirmListener implements DialogInterface.OnClickListener {
    final OnTrainingActivity trainingActivity;

    ConfirmListener(OnTrainingActivity activity) {
        this.trainingActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // stopTraining(false) runs only if training is still active.
        if (trainingActivity.running) {
            trainingActivity.stopTraining(false);
        }

        // Uses the same threshold of 10 as CountdownHandler; a shorter session shows a toast and
        // closes the activity without saveAndFinish.
        if (trainingActivity.distance >= 10) {
            trainingActivity.saveAndFinish();
        } else {
            ToastUtils.showToastResIdWithDuration(trainingActivity, R.string.train_too_short, Toast.LENGTH_SHORT);
            ActivityStack.getInstance().finishActivity(trainingActivity);
        }
    }
}
