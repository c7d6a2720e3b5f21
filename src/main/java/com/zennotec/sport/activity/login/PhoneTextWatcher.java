/*
 * A TextWatcher in which only afterTextChanged acts. After every edit it sets the clear button's
 * visibility from the text length, and GONE removes the button from the layout rather than merely
 * hiding it.
 */
package com.zennotec.sport.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows LoginActivity's clear button only while the account field holds text.
 */
class PhoneTextWatcher implements TextWatcher {
    final LoginActivity loginActivity;

    PhoneTextWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        loginActivity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
