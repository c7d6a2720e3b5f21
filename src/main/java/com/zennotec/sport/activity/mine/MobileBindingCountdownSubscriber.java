/*
 * Writes the remaining seconds onto the send-code button during the countdown. On completion it
 * re-enables the button and shows the resend label.
 */
package com.zennotec.sport.activity.mine;

import com.zennotec.sport.R;

import rx.Subscriber;

final class MobileBindingCountdownSubscriber extends Subscriber<Integer> {
    final MobileBindingActivity mobileBindingActivity;

    MobileBindingCountdownSubscriber(MobileBindingActivity activity) {
        mobileBindingActivity = activity;
    }

    public void onNext(Integer second) {
        // The seconds are formatted into the resend_msg resource string.
        String resendMsg = String.format(mobileBindingActivity.getResources().getString(R.string.resend_msg), second);
        mobileBindingActivity.sendCodeButton.setText(resendMsg);
    }

    public void onCompleted() {
        // The button is re-enabled only here, after the last tick has been shown.
        mobileBindingActivity.sendCodeButton.setEnabled(true);
        mobileBindingActivity.sendCodeButton.setText(mobileBindingActivity.getResources().getText(R.string.resend_text));
    }

    public void onError(Throwable throwable) {

    }
}
