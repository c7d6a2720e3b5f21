/*
 * Button handler for a BodyRecoveryActivity dialog that only dismisses it. The pressed button
 * index is not consulted.
 */
package com.zennotec.sport.activity.body;

import android.content.DialogInterface;

final class RecoveryDismissListener implements DialogInterface.OnClickListener {
    final BodyRecoveryActivity activity;

    RecoveryDismissListener(BodyRecoveryActivity bodyRecoveryActivity) {
        this.activity = bodyRecoveryActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
