/*
 * Drives the modify-password submit button from three field watchers that share the activity's
 * hasOldPassword, hasNewPassword and hasConfirm flags. Each edit records whether its own field is
 * empty. It then either checks the other two flags before enabling the button, or disables the
 * button outright. This lets the fields be filled in any order.
 */
package com.zennotec.sport.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennotec.sport.R;

/**
 * The submit button is enabled only while all three fields are non-empty. Flag 0 sets hasOldPassword,
 * flag 1 sets hasNewPassword and flag 2 sets hasConfirm.
 */
class ModifyPasswordTextWatcher implements TextWatcher {
    final ModifyPasswordActivity activity;
    private int mFlag;

    ModifyPasswordTextWatcher(ModifyPasswordActivity modifyPasswordActivity, int flag) {
        activity = modifyPasswordActivity;
        mFlag = flag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mFlag) {
            case 0:
                // Only the edit that completes the set enables the button. For example, with the
                // new and confirm fields already filled, the first character typed here turns it
                // on; otherwise the button is left as it is.
                if (s.length() > 0) {
                    activity.hasOldPassword = true;
                    if (activity.hasNewPassword && activity.hasConfirm) {
                        activity.submitButton.setEnabled(true);
                        activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    // Emptying one field is enough to disable the button while the other two stay
                    // marked filled, so refilling this field alone re-enables it.
                    activity.hasOldPassword = false;
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 1:
                // Same rule for the new-password field, which needs the old and confirm flags.
                if (s.length() > 0) {
                    activity.hasNewPassword = true;
                    if (activity.hasOldPassword && activity.hasConfirm) {
                        activity.submitButton.setEnabled(true);
                        activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    // Clearing the new password disables submit regardless of the other two
                    // fields.
                    activity.hasNewPassword = false;
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 2:
                // Same rule for the confirm field, which needs the old and new flags. Only
                // emptiness is tracked here.
                if (s.length() > 0) {
                    activity.hasConfirm = true;
                    if (activity.hasOldPassword && activity.hasNewPassword) {
                        activity.submitButton.setEnabled(true);
                        activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    // Clearing the confirm field disables submit regardless of the other two
                    // fields.
                    activity.hasConfirm = false;
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
        }
    }
}
