/*
 * Keeps the reset-password buttons in step with what the user has typed. One watcher per field
 * records whether its text is non-empty in the activity's shared has* flags. Each change re-checks
 * the other three flags, so the last field to become non-empty is the one that turns the reset
 * button on. Emptying any field turns the reset button off at once, and only the phone field also
 * drives the get-code button.
 */
package com.zennotec.sport.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennotec.sport.R;

/**
 * Enables the reset button from four input fields. The flag given at construction picks the field:
 * 0 phone, 1 code, 2 password, 3 confirm. Each field sets its own has* flag on the activity. The
 * reset button turns on only when all four are true.
 */
class ResetPasswordTextWatcher implements TextWatcher {

    final ResetPasswordActivity activity;

    /**
     * Set at construction; a value outside 0 to 3 makes afterTextChanged do nothing.
     */
    private int mFlag;

    ResetPasswordTextWatcher(ResetPasswordActivity activity, int flag) {
        this.activity = activity;
        mFlag = flag;
    }

    /**
     * Only the final text matters, so the two earlier callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: phone, code and password are filled and confirm is empty. Typing one character
        // in confirm sets hasConfirm, finds the other three flags true and enables the reset
        // button. Deleting that character disables the button again.
        switch (mFlag) {
            case 0:
                // Any non-empty text counts, so a single space is enough; no format check happens
                // here.
                if (s.length() > 0) {
                    activity.hasPhone = true;
                    activity.getCodeButton.setEnabled(true);
                    // Each button switches between the pressed and nopressed shapes together with
                    // its enabled state, so its look matches whether it can be tapped.
                    activity.getCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    if (activity.hasCode && activity.hasPassword && activity.hasConfirm) {
                        activity.resetButton.setEnabled(true);
                        activity.resetButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    activity.hasPhone = false;
                    activity.getCodeButton.setEnabled(false);
                    activity.getCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                    // Clearing the phone field turns off both buttons at once.
                    activity.resetButton.setEnabled(false);
                    activity.resetButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 1:
                // Code, password and confirm share one pattern: set their own flag, then enable
                // reset only if the other three flags are all true.
                if (s.length() > 0) {
                    activity.hasCode = true;
                    if (activity.hasPhone && activity.hasPassword && activity.hasConfirm) {
                        activity.resetButton.setEnabled(true);
                        activity.resetButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    activity.hasCode = false;
                    activity.resetButton.setEnabled(false);
                    activity.resetButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 2:
                if (s.length() > 0) {
                    activity.hasPassword = true;
                    if (activity.hasPhone && activity.hasCode && activity.hasConfirm) {
                        activity.resetButton.setEnabled(true);
                        activity.resetButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    activity.hasPassword = false;
                    activity.resetButton.setEnabled(false);
                    activity.resetButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 3:
                if (s.length() > 0) {
                    activity.hasConfirm = true;
                    if (activity.hasPhone && activity.hasCode && activity.hasPassword) {
                        activity.resetButton.setEnabled(true);
                        activity.resetButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    activity.hasConfirm = false;
                    activity.resetButton.setEnabled(false);
                    activity.resetButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
            default:
                break;
        }
    }
}
