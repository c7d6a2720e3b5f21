package com.zennotec.sport.activity.mine;

import android.content.DialogInterface;

final class TouchKeyClearListener implements DialogInterface.OnClickListener {
    final TouchKeyActivity touchKeyActivity;

    TouchKeyClearListener(TouchKeyActivity activity) {
        touchKeyActivity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Saves the key configuration before closing the dialog.
        touchKeyActivity.saveKeyConfig();
        dialogInterface.dismiss();
    }
}
