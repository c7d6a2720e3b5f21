/*
 * Confirm-button listener for a PersonalSettingActivity dialog. After dismissing, it passes the
 * mobile_layout view to the activity's own onClick, so any change to how that row is handled
 * changes this button too.
 */
package com.zennotec.sport.activity.mine;

import android.content.DialogInterface;

import com.zennotec.sport.R;

final class PhoneRequiredConfirmListener implements DialogInterface.OnClickListener {
    final PersonalSettingActivity activity;

    PhoneRequiredConfirmListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * A password needs a bound phone first: opens the binding screen as the phone row does.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onClick(activity.findViewById(R.id.mobile_layout));
    }
}
