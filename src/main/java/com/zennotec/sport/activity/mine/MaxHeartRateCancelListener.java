/*
 * Only dismisses the dialog when its button is pressed. The activity it holds is not used in
 * onClick.
 */
package com.zennotec.sport.activity.mine;

import android.content.DialogInterface;

final class MaxHeartRateCancelListener implements DialogInterface.OnClickListener {
    final MaxHeartRateActivity maxHeartRateActivity;

    MaxHeartRateCancelListener(MaxHeartRateActivity activity) {
        maxHeartRateActivity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
