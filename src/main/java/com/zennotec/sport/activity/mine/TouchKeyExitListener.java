package com.zennotec.sport.activity.mine;

import android.content.DialogInterface;

import com.zennotec.sport.utils.ActivityStack;

final class TouchKeyExitListener implements DialogInterface.OnClickListener {
    final TouchKeyActivity touchKeyActivity;

    TouchKeyExitListener(TouchKeyActivity activity) {
        touchKeyActivity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Finishes the touch-key screen through ActivityStack, then closes the dialog.
        ActivityStack.getInstance().finishActivity(touchKeyActivity);
        dialogInterface.dismiss();
    }
}
