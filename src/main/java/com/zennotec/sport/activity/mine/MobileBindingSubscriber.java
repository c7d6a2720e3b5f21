/*
 * Handles the reply to binding a phone number. On success it returns RESULT_OK to the caller with
 * the submitted number under "newPhone", clears the account's phone-binding flag and finishes the
 * screen. On failure it first toasts bind_failed, then a more specific message or action chosen by
 * the error's type.
 */
package com.zennotec.sport.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.body.ModifyPhoneBody;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

final class MobileBindingSubscriber extends BaseSubscriber<ModifyPhoneBody> {
    final MobileBindingActivity mobileBindingActivity;
    /**
     * The number the user submitted. It is kept because the result returns this value and the
     * response body is not read.
     */
    final String phone;

    MobileBindingSubscriber(MobileBindingActivity activity, String phone) {
        mobileBindingActivity = activity;
        this.phone = phone;
    }

    @Override
    public void onNext(ModifyPhoneBody modifyPhoneBody) {
        mobileBindingActivity.dismissProgressDialog();

        Intent data = new Intent();
        data.putExtra("newPhone", phone);
        // The result is set before the screen is finished, since a result set after finishing
        // would not reach the caller.
        mobileBindingActivity.setResult(Activity.RESULT_OK, data);
        UserCenterSDK.getUserInfo().getAccess().setPhonebinding(false);
        ActivityStack.getInstance().finishActivity(mobileBindingActivity);
    }

    @Override
    public void onError(Throwable throwable) {
        mobileBindingActivity.dismissProgressDialog();
        // bind_failed is shown for every error, so a network or timeout error produces two toasts
        // in a row.
        ToastUtils.showToastResId(mobileBindingActivity, R.string.bind_failed);
        if (throwable instanceof UnknownHostException) {
            ToastUtils.showToastResId(mobileBindingActivity, R.string.network_disabled);
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils.showToastResId(mobileBindingActivity, R.string.operate_overTime);
        } else if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            // A 401 opens the login dialog instead of parsing the error body.
            if (error.code() == 401) {
                mobileBindingActivity.showLoginDialog();
            } else {
                ErrorHandler.parseError(error);
            }
        } else {
            // Any other throwable is printed only, after the bind_failed toast.
            throwable.printStackTrace();
        }
    }
}
