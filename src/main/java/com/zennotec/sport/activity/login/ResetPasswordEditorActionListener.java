/*
 * Lets the keyboard's done action submit the reset-password form through the activity's presenter.
 */
package com.zennotec.sport.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ResetPasswordEditorActionListener implements TextView.OnEditorActionListener {
    final ResetPasswordActivity activity;

    ResetPasswordEditorActionListener(ResetPasswordActivity resetPasswordActivity) {
        activity = resetPasswordActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action is consumed; other actions return false, so the default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.presenter.reset();
            return true;
        } else {
            return false;
        }
    }
}
