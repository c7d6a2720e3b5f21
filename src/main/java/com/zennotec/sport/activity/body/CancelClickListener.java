package com.zennotec.sport.activity.body;

import android.content.DialogInterface;

/**
 * Negative button of the logout dialog; only dismisses, leaving the connection untouched.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final LogoutDialogRunnable owner;

    CancelClickListener(LogoutDialogRunnable logoutDialogRunnable) {
        this.owner = logoutDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
