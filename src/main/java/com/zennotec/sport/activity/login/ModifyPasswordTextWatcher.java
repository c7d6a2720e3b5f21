package com.zennotec.sport.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennotec.sport.R;

/**
 * The submit button is enabled only while all three fields are non-empty. Flag 0 sets flagOne,
 * flag 1 sets flagThree and flag 2 sets flagTwo, so the flag names do not follow the flag numbers.
 */
class ModifyPasswordTextWatcher implements TextWatcher {
    final ModifyPasswordActivity activity;
    private int mFlag;

    ModifyPasswordTextWatcher(ModifyPasswordActivity modifyPasswordActivity, int flag) {
        activity = modifyPasswordActivity;
        mFlag = flag;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void afterTextChanged(Editable arg0) {
        switch (mFlag) {
            case 0:
                if (arg0.length() > 0) {
                    activity.flagOne = true;
                    // Each field enables submit only if the other two flags are already set.
                    // Clearing any field disables submit immediately. Any flag value outside 0..2
                    // does nothing.
                    if (activity.flagThree && activity.flagTwo) {
                        activity.submitButton.setEnabled(true);
                        activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    activity.flagOne = false;
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 1:
                if (arg0.length() > 0) {
                    activity.flagThree = true;
                    if (activity.flagOne && activity.flagTwo) {
                        activity.submitButton.setEnabled(true);
                        activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    activity.flagThree = false;
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 2:
                if (arg0.length() > 0) {
                    activity.flagTwo = true;
                    if (activity.flagOne && activity.flagThree) {
                        activity.submitButton.setEnabled(true);
                        activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    activity.flagTwo = false;
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
        }
    }
}
