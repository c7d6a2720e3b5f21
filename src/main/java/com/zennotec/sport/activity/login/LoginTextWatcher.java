/*
 * Keeps the login button enabled only while both the account and password fields hold text. One
 * watcher is attached to each field with its own flag. Both watchers share the activity's
 * hasAccount and hasPassword flags, so each one reads the state the other wrote. The button's
 * background drawable is switched together with its enabled state.
 */
package com.zennotec.sport.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennotec.sport.R;

class LoginTextWatcher implements TextWatcher {
    final LoginActivity loginActivity;
    private int mFlag;

    LoginTextWatcher(LoginActivity loginActivity, int flag) {
        this.loginActivity = loginActivity;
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
        // Flag 0 tracks hasAccount and flag 1 tracks hasPassword; any other flag value does nothing.
        switch (mFlag) {
            case 0:
                // Non-empty text enables the button only if the password is already marked filled.
                // Otherwise the button keeps its current state; for example, typing an account
                // while the password is empty changes nothing visible.
                if (s.length() > 0) {
                    loginActivity.hasAccount = true;
                    if (loginActivity.hasPassword) {
                        loginActivity.loginButton.setEnabled(true);
                        loginActivity.loginButton.setBackground(loginActivity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    loginActivity.hasAccount = false;
                    loginActivity.loginButton.setEnabled(false);
                    loginActivity.loginButton.setBackground(loginActivity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
            case 1:
                // Mirror of the account case with the roles swapped: enabling waits for
                // hasAccount.
                if (s.length() > 0) {
                    loginActivity.hasPassword = true;
                    if (loginActivity.hasAccount) {
                        loginActivity.loginButton.setEnabled(true);
                        loginActivity.loginButton.setBackground(loginActivity.getResources().getDrawable(R.drawable.shape_register_button_pressed));
                    }
                } else {
                    // An empty password disables the button even though hasAccount stays true, so
                    // typing again re-enables it.
                    loginActivity.hasPassword = false;
                    loginActivity.loginButton.setEnabled(false);
                    loginActivity.loginButton.setBackground(loginActivity.getResources().getDrawable(R.drawable.shape_register_button_nopressed));
                }
                break;
        }
    }
}
