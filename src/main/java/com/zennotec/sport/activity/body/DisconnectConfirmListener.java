/*
 * Handles the disconnect choice of the alert that BusyDialogRunnable shows. It has no service of
 * its own: it reads the fragment's uartService through the runnable's owner field, then updates
 * MApplication and finally dismisses the dialog passed to it.
 */
package com.zennotec.sport.activity.body;

import android.content.DialogInterface;

import com.zennotec.sport.MApplication;

final class DisconnectConfirmListener implements DialogInterface.OnClickListener {
    final BusyDialogRunnable owner;

    DisconnectConfirmListener(BusyDialogRunnable busyDialogRunnable) {
        this.owner = busyDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The connected flag is cleared even when no service exists, so the device counts as
        // disconnected either way.
        if (this.owner.owner.uartService != null) {
            this.owner.owner.uartService.disconnect();
        }
        MApplication.getInstance().isDeviceConnected = false;
        dialog.dismiss();
    }
}
