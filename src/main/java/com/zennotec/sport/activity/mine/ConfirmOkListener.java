/*
 * Confirm-button listener for a PersonalSettingActivity dialog. It dismisses first, then looks up
 * the firmware_update view and passes it to the activity's own onClick, so this button follows
 * that row's code path.
 */
package com.zennotec.sport.activity.mine;

import android.content.DialogInterface;

import com.zennotec.sport.R;

final class ConfirmOkListener implements DialogInterface.OnClickListener {
    final PersonalSettingActivity activity;

    ConfirmOkListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Updating the earphone goes the way the firmware row goes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onClick(activity.findViewById(R.id.firmware_update));
    }
}
