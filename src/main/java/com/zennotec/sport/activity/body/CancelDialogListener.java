/*
 * Button handler for a HeartRateFragment dialog. Its only action is to dismiss the dialog,
 * whichever button index arrives.
 */
package com.zennotec.sport.activity.body;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final HeartRateFragment owner;

    CancelDialogListener(HeartRateFragment heartRateFragment) {
        this.owner = heartRateFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
