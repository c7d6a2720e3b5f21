package com.zennotec.sport.activity.body;

import android.content.DialogInterface;

/**
 * Negative button of the busy dialog; only dismisses, leaving the connection untouched.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final BusyDialogRunnable owner;

    CancelClickListener(BusyDialogRunnable busyDialogRunnable) {
        this.owner = busyDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
