/*
 * Handles the raw Retrofit response of a third-party account login, branching on the HTTP status
 * code. A 200 stores the typed account and both tokens in UserCenterSDK, marks the login as
 * third-party and navigates on. A 302 reads a token from the error body and passes it to the
 * activity's syncNewEggAccount. A 422 and every other code close the loading dialog with an error
 * toast. Network-level failures arrive in onError, which closes the dialog and shows a general
 * toast, then a network or timeout toast, or hands HTTP errors to ErrorHandler.
 */
package com.zennotec.sport.activity.login;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.dialog.DialogUtils;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.NewEggUserEntity;
import com.zennotec.usercenter.sdk.tools.JsonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

final class NewEggLoginResponseSubscriber extends BaseSubscriber<Response<NewEggUserEntity>> {

    final NewEggLoginActivity activity;

    NewEggLoginResponseSubscriber(NewEggLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // The loading dialog closes on every error, before any toast is shown.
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
    public void onNext(Response<NewEggUserEntity> response) {
        // Because the observable emits the whole Response, non-2xx codes reach onNext instead of
        // onError, so this switch must handle them.
        switch (response.code()) {
            //登录成功
            case HttpURLConnection.HTTP_OK:
                DialogUtils.dismissDialog(activity.loadingDialog);
                ToastUtils.showToastResId(activity, R.string.login_success);
                // The account name is read from the edit text when the response arrives.
                UserCenterSDK.setLoginInfo(activity.accountEdit.getText().toString(),
                        response.body().getAccess_token(), response.body().getRefresh_token());
                activity.appSettings.setThirdLogin(true);
                activity.navigateAfterLogin();
                break;

            // For a 302 the JSON sits in errorBody, since Retrofit fills body() only for
            // successful codes; the loading dialog stays open on this path unless the read fails.
            case HttpURLConnection.HTTP_MOVED_TEMP:
                try {
                    NewEggUserEntity entity = JsonUtils.jsonToBean(response.errorBody().string(),
                            NewEggUserEntity.class);
                    activity.syncNewEggAccount(entity.getToken());
                } catch (IOException e) {
                    // On a read failure the dialog closes with the general toast.
                    e.printStackTrace();
                    DialogUtils.dismissDialog(activity.loadingDialog);
                    ToastUtils.showToastResId(activity, R.string.auth_fail);
                }
                break;

            //用户名或密码错误
            case 422:
                DialogUtils.dismissDialog(activity.loadingDialog);
                ToastUtils.showToastResId(activity, R.string.account_password_error);
                break;

            default:
                DialogUtils.dismissDialog(activity.loadingDialog);
                ToastUtils.showToastResId(activity, R.string.auth_fail);
                break;
        }
    }
}
