/*
 * Handles the result of a phone-change request from the alert screen. A success only closes the
 * progress dialog. A failure is sorted by type: network toasts, a login dialog for HTTP 401, or a
 * jump to the binding screen when ErrorHandler.parseErrorCode accepts the HTTP error with 0.
 */
package com.zennotec.sport.activity.mine;

import android.content.Intent;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.body.ModifyPhoneBody;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

final class MobileAlertModifySubscriber extends BaseSubscriber<ModifyPhoneBody> {
    final MobileAlertActivity mobileAlertActivity;

    MobileAlertModifySubscriber(MobileAlertActivity activity) {
        mobileAlertActivity = activity;
    }

    @Override
    public void onNext(ModifyPhoneBody modifyPhoneBody) {
        mobileAlertActivity.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // The dialog is closed before any error handling, so it never outlives the request,
        // whatever the failure.
        mobileAlertActivity.dismissProgressDialog();
        if (throwable instanceof UnknownHostException) {
            ToastUtils.showToastResId(mobileAlertActivity, R.string.network_disabled);
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils.showToastResId(mobileAlertActivity, R.string.operate_overTime);
        } else if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            if (error.code() == 401) {
                mobileAlertActivity.showLoginDialog();
            } else {
                // A true result opens MobileBindingActivity with channel 0, the old phone and the
                // entered code. The code is trimmed so any surrounding spaces are not passed on.
                if (ErrorHandler.parseErrorCode(error, 0)) {
                    Intent intent = new Intent(mobileAlertActivity, MobileBindingActivity.class);
                    intent.putExtra("channel", 0);
                    intent.putExtra("oldPhone", mobileAlertActivity.mobile);
                    intent.putExtra("oldCode", mobileAlertActivity.codeInput.getText().toString()
                            .trim());
                    mobileAlertActivity.startActivity(intent);
                }
            }
        } else {
            // Any other throwable is printed and reported with the general network error toast.
            throwable.printStackTrace();
            ToastUtils.showToastResId(mobileAlertActivity, R.string.network_error);
        }
    }
}
