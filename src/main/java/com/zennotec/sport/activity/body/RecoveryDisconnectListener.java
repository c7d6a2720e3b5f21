/*
 * Dialog button handler for BodyRecoveryActivity. It ends the earphone link through the activity's
 * own uartService field, with no runnable in between, updates MApplication's isDeviceConnected and
 * then closes the dialog that fired.
 */
package com.zennotec.sport.activity.body;

import android.content.DialogInterface;

import com.zennotec.sport.MApplication;

final class RecoveryDisconnectListener implements DialogInterface.OnClickListener {
    final BodyRecoveryActivity activity;

    RecoveryDisconnectListener(BodyRecoveryActivity bodyRecoveryActivity) {
        this.activity = bodyRecoveryActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same steps as DisconnectConfirmListener: disconnect if a service exists, then clear the
        // global connected flag regardless.
        if (this.activity.uartService != null) {
            this.activity.uartService.disconnect();
        }
        MApplication.getInstance().isDeviceConnected = false;
        dialog.dismiss();
    }
}
