/*
 * Shows the seconds left in the reset-password countdown on the send-code button. When the
 * countdown completes, it re-enables the button with the resend label.
 */
package com.zennotec.sport.activity.login;

import com.zennotec.sport.R;

import rx.Subscriber;

final class CountdownSubscriber extends Subscriber<Integer> {
    final ResetPasswordActivity activity;

    CountdownSubscriber(ResetPasswordActivity resetPasswordActivity) {
        activity = resetPasswordActivity;
    }

    /**
     * Runs after the last value, 0, has been shown, which is the only point where this class
     * enables the button.
     */
    public void onCompleted() {
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText(R.string.resend);
    }

    public void onError(Throwable th) {
        th.printStackTrace();
    }

    public void onNext(Integer num) {
        String format = String.format(activity.getResources().getString(R.string.code_send_again), num);
        activity.getCodeButton.setText(format);
    }
}
