/*
 * Lets the keyboard's Done action submit the login form by calling the presenter's onLoginClick.
 */
package com.zennotec.sport.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.presenter.onLoginClick();
            // Returning true consumes Done; every other action returns false so the default editor
            // handling still runs.
            return true;
        }
        return false;
    }
}
