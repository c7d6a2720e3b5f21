/*
 * Completes a third-party login once the token request succeeds. It closes the loading dialog,
 * shows a success toast, stores the typed account with the access and refresh tokens in
 * UserCenterSDK, marks the login as third-party and calls navigateAfterLogin. On failure it closes
 * the dialog and shows a general auth-failure toast, then a more specific toast for an unknown
 * host or a timeout. HTTP errors go to ErrorHandler, and anything else is printed.
 */
package com.zennotec.sport.activity.login;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.dialog.DialogUtils;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.TokenEntity;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

final class NewEggTokenSubscriber extends BaseSubscriber<TokenEntity> {

    final NewEggLoginActivity activity;

    NewEggTokenSubscriber(NewEggLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        DialogUtils.dismissDialog(activity.loadingDialog);
        ToastUtils.showToastResId(activity, R.string.auth_fail);
        if (e instanceof UnknownHostException) {
            ToastUtils.showToastResId(activity, R.string.network_disabled);
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showToastResId(activity, R.string.operate_overTime);
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            ErrorHandler.parseError(exception);
        } else {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(TokenEntity tokenEntity) {
        DialogUtils.dismissDialog(activity.loadingDialog);
        //同步成功
        ToastUtils.showToastResId(activity, R.string.login_success);
        // Login info is stored before navigateAfterLogin runs, so the session exists by then.
        UserCenterSDK.setLoginInfo(activity.accountEdit.getText().toString(),
                tokenEntity.getAccess_token(), tokenEntity.getRefresh_token());
        activity.appSettings.setThirdLogin(true);
        activity.navigateAfterLogin();
    }
}
