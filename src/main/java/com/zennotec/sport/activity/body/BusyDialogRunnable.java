/*
 * A Runnable that, when run, builds and shows a two-button alert over the heart-rate fragment's
 * activity, taking every text from the fragment's resources. It passes itself to both button
 * listeners.
 */
package com.zennotec.sport.activity.body;

import android.app.AlertDialog;

import com.zennotec.sport.R;

final class BusyDialogRunnable implements Runnable {
    /**
     * DisconnectConfirmListener reaches the fragment's uartService through this field, as
     * owner.owner.
     */
    final HeartRateFragment owner;

    BusyDialogRunnable(HeartRateFragment heartRateFragment) {
        this.owner = heartRateFragment;
    }

    @Override
    public void run() {
        // Not cancelable, so a button must be chosen. Negative only dismisses; positive
        // disconnects the device and clears the connected flag.
        new AlertDialog.Builder(owner.activity).setMessage(owner.getResources().getString(
                R.string.disconnect_avalibile)).setCancelable(false).setNegativeButton(
                        this.owner.getResources().getString(R.string.oknew), new CancelClickListener(this)).setPositiveButton(
                                this.owner.getResources().getString(R.string.cancelnew), new DisconnectConfirmListener(this)).create().show();
    }
}
