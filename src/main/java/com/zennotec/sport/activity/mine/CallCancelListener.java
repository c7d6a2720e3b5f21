/*
 * Built around an AboutUsActivity and set on a dialog button. The handler ignores which button
 * fired, so every button it is attached to behaves the same.
 */
package com.zennotec.sport.activity.mine;

import android.content.DialogInterface;

final class CallCancelListener implements DialogInterface.OnClickListener {
    final AboutUsActivity activity;

    CallCancelListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel only closes the dialog; the screen stays open.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
