/*
 * Shows each remaining-seconds value on the resend text while the countdown runs. When the stream
 * completes, it re-enables the text and puts back the plain resend label.
 */
package com.zennotec.sport.activity.mine;

import com.zennotec.sport.R;

import rx.Subscriber;

final class MobileAlertCountdownSubscriber extends Subscriber<Integer> {
    final MobileAlertActivity mobileAlertActivity;

    MobileAlertCountdownSubscriber(MobileAlertActivity activity) {
        mobileAlertActivity = activity;
    }

    public void onNext(Integer second) {
        // The resend_msg resource is used as a format string, with the seconds as its only
        // argument.
        String resendMsg = String.format(mobileAlertActivity.getResources().getString(R.string.resend_msg), second);
        mobileAlertActivity.resendText.setText(resendMsg);
    }

    public void onCompleted() {
        // Enabling happens only on completion. Until then the text stays as the SMS subscriber
        // left it.
        mobileAlertActivity.resendText.setEnabled(true);
        mobileAlertActivity.resendText.setText(mobileAlertActivity.getResources().getText(R.string.resend_text));
    }

    public void onError(Throwable throwable) {

    }
}
