/*
 * Watches the registration phone, code and password fields and keeps two buttons in step with
 * them. The send-code button depends only on the phone field. The register button needs the
 * activity's hasPhone, hasCode and hasPassword flags all true. Each watcher sets its own flag and
 * reads the other two, so the fields can be filled in any order.
 */
package com.zennotec.sport.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennotec.sport.R;

/**
 * The register button is enabled only while all three fields are non-empty. Flags 0, 1 and 2 set
 * hasPhone, hasCode and hasPassword.
 */
class RegisterTextWatcher implements TextWatcher {
    private int mFlag;
    final RegistrerActivity activity;

    RegisterTextWatcher(RegistrerActivity registrer, int flag) {
        activity = registrer;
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
                // Any phone text enables send-code at once, even when the code and password fields
                // are still empty.
                if (s.length() > 0) {
                    activity.hasPhone = true;
                    activity.sendCodeButton.setEnabled(true);
                    activity.sendCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    // Register is enabled only when this edit completes the set, for example when
                    // the code and password are already typed.
                    if (activity.hasCode && activity.hasPassword) {
                        activity.registerButton.setEnabled(true);
                        activity.registerButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    // An empty phone turns off both buttons together, whatever the other fields
                    // hold.
                    activity.hasPhone = false;
                    activity.sendCodeButton.setEnabled(false);
                    activity.sendCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                    activity.registerButton.setEnabled(false);
                    activity.registerButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 1:
                // Code edits touch only the register button; send-code stays tied to the phone
                // field.
                if (s.length() > 0) {
                    activity.hasCode = true;
                    if (activity.hasPhone && activity.hasPassword) {
                        activity.registerButton.setEnabled(true);
                        activity.registerButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    // Clearing the code disables register even if the phone and password are
                    // filled.
                    activity.hasCode = false;
                    activity.registerButton.setEnabled(false);
                    activity.registerButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 2:
                // The password case mirrors the code case and needs the phone and code flags.
                if (s.length() > 0) {
                    activity.hasPassword = true;
                    if (activity.hasPhone && activity.hasCode) {
                        activity.registerButton.setEnabled(true);
                        activity.registerButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    // Clearing the password disables register but leaves send-code untouched.
                    activity.hasPassword = false;
                    activity.registerButton.setEnabled(false);
                    activity.registerButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
        }
    }
}
