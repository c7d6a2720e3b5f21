package com.zennotec.sport.activity.mine;

import android.content.DialogInterface;

final class TouchKeyDismissListener implements DialogInterface.OnClickListener {
    final TouchKeyActivity touchKeyActivity;

    TouchKeyDismissListener(TouchKeyActivity activity) {
        touchKeyActivity = activity;
    }

    /**
     * Only closes the dialog; no key setting changes.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
