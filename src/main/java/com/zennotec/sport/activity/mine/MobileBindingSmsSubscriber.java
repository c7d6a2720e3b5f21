/*
 * Handles the reply to the SMS code request from the binding screen. On success it toasts,
 * disables the send-code button and starts the countdown, which re-enables the button when it
 * ends. On failure it hands the throwable to ErrorHandler. The progress dialog is closed on both
 * paths.
 */
package com.zennotec.sport.activity.mine;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.SMSEntity;

final class MobileBindingSmsSubscriber extends BaseSubscriber<SMSEntity> {
    final MobileBindingActivity mobileBindingActivity;

    MobileBindingSmsSubscriber(MobileBindingActivity activity) {
        this.mobileBindingActivity = activity;
    }

    @Override
    public void onNext(SMSEntity smsEntity) {
        ToastUtils.showToastResId(mobileBindingActivity, R.string.send_code_success);
        // The button is disabled before the countdown starts, so no second code can be requested
        // while the countdown runs.
        mobileBindingActivity.sendCodeButton.setEnabled(false);
        mobileBindingActivity.startCountdown();
        mobileBindingActivity.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        mobileBindingActivity.dismissProgressDialog();
        ErrorHandler.handleError(e);
    }
}
