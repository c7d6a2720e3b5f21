/*
 * Lets the keyboard's Done action on the registration form call the presenter's onRegisterClick.
 */
package com.zennotec.sport.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RegisterEditorActionListener implements TextView.OnEditorActionListener {

    final RegistrerActivity activity;

    RegisterEditorActionListener(RegistrerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.presenter.onRegisterClick();
            return true;
        }
        // Every other editor action returns false so the keyboard's default behavior still runs.
        return false;
    }
}
