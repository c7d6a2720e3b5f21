package com.zennotec.sport.activity.body;

import android.content.DialogInterface;

import com.zennotec.sport.MApplication;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutDialogRunnable owner;

    LogoutConfirmListener(LogoutDialogRunnable logoutDialogRunnable) {
        this.owner = logoutDialogRunnable;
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
