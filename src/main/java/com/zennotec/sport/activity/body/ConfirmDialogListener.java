/*
 * Button handler that passes the click to the owning HeartRateFragment's cancelTest. Unlike the
 * sibling listeners, it does not call dismiss itself.
 */
package com.zennotec.sport.activity.body;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final HeartRateFragment owner;

    ConfirmDialogListener(HeartRateFragment heartRateFragment) {
        this.owner = heartRateFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.cancelTest();
    }
}
