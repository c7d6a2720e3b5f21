package com.zennotec.sport.activity.body;

import android.app.AlertDialog;

final class LogoutDialogRunnable implements Runnable {
    final HeartRateFragment owner;

    LogoutDialogRunnable(HeartRateFragment heartRateFragment) {
        this.owner = heartRateFragment;
    }

    @Override
    public void run() {
        // Not cancelable, so a button must be chosen. Negative only dismisses; positive
        // disconnects the device and clears the connected flag.
        new AlertDialog.Builder(owner.activity).setMessage(owner.getResources().getString(
                2131230880)).setCancelable(false).setNegativeButton(
                        this.owner.getResources().getString(2131230872), new CancelClickListener(this)).setPositiveButton(
                                this.owner.getResources().getString(2131230868), new LogoutConfirmListener(this)).create().show();
    }
}
