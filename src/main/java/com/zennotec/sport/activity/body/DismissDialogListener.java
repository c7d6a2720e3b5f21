/*
 * Button handler for a HeartRateFragment dialog that dismisses the dialog and does nothing else.
 * The button index is ignored.
 */
package com.zennotec.sport.activity.body;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final HeartRateFragment owner;

    DismissDialogListener(HeartRateFragment heartRateFragment) {
        this.owner = heartRateFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
