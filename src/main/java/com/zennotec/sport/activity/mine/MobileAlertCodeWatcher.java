/*
 * Gates the submit button on the verification code field. Exactly six characters enable the button
 * and give it the landing background. Any other length disables it and restores the plain
 * background.
 */
package com.zennotec.sport.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennotec.sport.R;

final class MobileAlertCodeWatcher implements TextWatcher {
    final MobileAlertActivity mobileAlertActivity;

    MobileAlertCodeWatcher(MobileAlertActivity activity) {
        mobileAlertActivity = activity;
    }

    public void afterTextChanged(Editable editable) {
        // Only a length of exactly 6 counts. Both 5 and 7 characters leave the button disabled.
        if (editable.length() == 6) {
            mobileAlertActivity.submitButton.setEnabled(true);
            mobileAlertActivity.submitButton.setBackground(mobileAlertActivity.getResources().getDrawable(R.drawable
                    .sport_btn_landing_bg));
        } else {
            mobileAlertActivity.submitButton.setEnabled(false);
            mobileAlertActivity.submitButton.setBackground(mobileAlertActivity.getResources().getDrawable(R.drawable
                    .sport_btn_bg));
        }
    }

    /**
     * Only the text after a change matters here, so this callback and onTextChanged are empty.
     */
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
