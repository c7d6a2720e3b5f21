/*
 * Handles the reply to the SMS code request from the alert screen. On success it toasts, disables
 * the resend text and starts the countdown. On failure it hands the throwable to ErrorHandler.
 * Both paths close the progress dialog.
 */
package com.zennotec.sport.activity.mine;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.SMSEntity;

final class MobileAlertSmsSubscriber extends BaseSubscriber<SMSEntity> {
    final MobileAlertActivity mobileAlertActivity;

    MobileAlertSmsSubscriber(MobileAlertActivity activity) {
        mobileAlertActivity = activity;
    }

    @Override
    public void onNext(SMSEntity smsEntity) {
        ToastUtils.showToastResId(mobileAlertActivity, R.string.send_code_success);
        // Disabling before startCountdown stops a second request while the countdown shows. The
        // countdown's completion turns the text back on.
        mobileAlertActivity.resendText.setEnabled(false);
        mobileAlertActivity.startCountdown();
        mobileAlertActivity.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        mobileAlertActivity.dismissProgressDialog();
        ErrorHandler.handleError(e);
    }
}
