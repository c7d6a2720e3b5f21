/*
 * An RxJava 1 Subscriber bound to one RegistrerActivity. Each Integer that the countdown emits is
 * written onto sendCodeButton through a resource pattern, and completion both enables the button
 * and sets the resend label. onError is empty, so after an error the button keeps its last text
 * and is not re-enabled here.
 */
package com.zennotec.sport.activity.login;

import com.zennotec.sport.R;

import rx.Subscriber;

/**
 * Shows the countdown on the send-code button, then restores it.
 */
final class RegisterCountdownSubscriber extends Subscriber<Integer> {

    final RegistrerActivity activity;

    RegisterCountdownSubscriber(RegistrerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Integer integer) {
        // The resource string is a format pattern that takes the remaining seconds.
        String format = String.format(activity.getResources().getString(R.string.code_send_again), integer);
        activity.sendCodeButton.setText(format);
    }

    @Override
    public void onCompleted() {
        // The button is re-enabled only when the timer completes.
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText(activity.getResources().getText(R.string.resend));
    }

    @Override
    public void onError(Throwable e) {

    }
}
