/*
 * Enables the NewEgg login screen's button only while both the account and password fields contain
 * text. Flag 0 marks the account field and flag 1 the password field, in the activity's shared
 * hasAccount and hasPassword. Any other flag value leaves everything unchanged.
 */
package com.zennotec.sport.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennotec.sport.R;

class NewEggLoginTextWatcher implements TextWatcher {
    final NewEggLoginActivity activity;
    private int mFlag;

    NewEggLoginTextWatcher(NewEggLoginActivity loginActivity, int flag) {
        activity = loginActivity;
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
                // Enabling waits for the password flag; until it is set, the button keeps whatever
                // state it has.
                if (s.length() > 0) {
                    activity.hasAccount = true;
                    if (activity.hasPassword) {
                        activity.loginButton.setEnabled(true);
                        activity.loginButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    // An empty account disables the button immediately, so deleting the last
                    // character always greys it out.
                    activity.hasAccount = false;
                    activity.loginButton.setEnabled(false);
                    activity.loginButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 1:
                // The password case mirrors the account case and waits for hasAccount.
                if (s.length() > 0) {
                    activity.hasPassword = true;
                    if (activity.hasAccount) {
                        activity.loginButton.setEnabled(true);
                        activity.loginButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    // An empty password disables the button, even with an account entered.
                    activity.hasPassword = false;
                    activity.loginButton.setEnabled(false);
                    activity.loginButton.setBackground(activity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
        }
    }
}
