package com.zennotec.sport.activity.mine;

import android.content.DialogInterface;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.activity.body.HeartRateTestDetailActivity;
import com.zennotec.sport.utils.ActivityStack;

final class MaxHeartRateConfirmListener implements DialogInterface.OnClickListener {
    final MaxHeartRateActivity maxHeartRateActivity;

    MaxHeartRateConfirmListener(MaxHeartRateActivity activity) {
        maxHeartRateActivity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // From source 1 the heart-rate test detail screens are closed too; otherwise the app-wide
        // needSwitchTab flag is set. Either way this screen then finishes.
        if (maxHeartRateActivity.pageSource == 1) {
            ActivityStack.getInstance().finishActivitiesOf(HeartRateTestDetailActivity.class);
        } else {
            MApplication.getInstance().needSwitchTab = true;
        }
        ActivityStack.getInstance().finishActivity(maxHeartRateActivity);
    }
}
