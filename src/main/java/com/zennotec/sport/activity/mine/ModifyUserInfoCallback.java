/*
 * A BaseSubscriber bound to one NickNameAcitivity that handles the reply to the nickname update.
 * Both outcomes dismiss the progress dialog first. Errors are sorted by type: HttpException goes
 * to ErrorHandler.parseError, and any other Throwable goes to ErrorHandler.handleError. On
 * success, ActivityStack finishes the activity after the toast.
 */
package com.zennotec.sport.activity.mine;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.UserInfoEntity;

import retrofit2.adapter.rxjava.HttpException;

/**
 * The result of saving the nickname on the server: success closes the screen, a 401 offers the
 * login prompt, other errors are shown.
 */
final class ModifyUserInfoCallback extends BaseSubscriber<UserInfoEntity> {

    final NickNameAcitivity activity;

    ModifyUserInfoCallback(NickNameAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgressDialog();
        // The 401 test must come before the general HttpException branch; otherwise an expired
        // login would be reported as an ordinary server error.
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            activity.showLoginDialog();
        } else if (e instanceof HttpException) {
            ErrorHandler.parseError((HttpException) e);
        } else {
            ErrorHandler.handleError(e);
        }
    }

    @Override
    public void onNext(UserInfoEntity userInfoEntity) {
        activity.dismissProgressDialog();
        ToastUtils.showToastResId(activity, R.string.modify_success);
        ActivityStack.getInstance().finishActivity(activity);
    }
}
