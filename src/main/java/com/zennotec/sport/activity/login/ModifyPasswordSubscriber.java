/*
 * Handles the password-change request. On success it closes the progress dialog and, if a session
 * is still logged in, logs it out and opens LoginActivity for a result. On failure it shows a
 * general failure toast and then a more specific one based on the error type. An HTTP 401 opens
 * the activity's login dialog instead of going to ErrorHandler.
 */
package com.zennotec.sport.activity.login;

import android.content.Intent;

import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.body.ModPwdBody;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

final class ModifyPasswordSubscriber extends BaseSubscriber<ModPwdBody> {

    final ModifyPasswordActivity activity;

    ModifyPasswordSubscriber(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgressDialog();
        ToastUtils.showToastResId(activity, R.string.modify_failed);
        // Two toasts can appear in sequence: the general failure message above, followed by a
        // network or timeout message.
        if (e instanceof UnknownHostException) {
            ToastUtils.showToastResId(activity, R.string.network_disabled);
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showToastResId(activity, R.string.operate_overTime);
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            // A 401 (unauthorized) means the session is no longer valid, so the user is offered a
            // fresh login instead of a parsed error.
            if (exception.code() == 401) {
                activity.showLoginDialog();
            } else {
                ErrorHandler.parseError(exception);
            }
        } else {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(ModPwdBody pwdBody) {
        activity.dismissProgressDialog();
        // When no session is logged in, success only closes the dialog and the screen stays open.
        if (UserCenterSDK.isLogin()) {
            UserCenterSDK.logout();
            Intent intent = new Intent(activity, LoginActivity.class);
            // Channel 1 and the same request code as the session-expired dialog.
            intent.putExtra("channel", 1);
            activity.startActivityForResult(intent, BaseActivity.REQUEST_CODE_LOGIN);
        }
    }
}
