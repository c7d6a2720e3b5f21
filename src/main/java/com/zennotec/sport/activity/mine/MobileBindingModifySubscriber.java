/*
 * Handles the reply to a phone change made from the binding screen. On success it posts the new
 * phone on the default EventBus, logs it, clears the account's phone-change flag, then finishes
 * every MobileAlertActivity and this screen. A failure becomes a network toast, a login dialog for
 * HTTP 401, or is passed to ErrorHandler.parseError.
 */
package com.zennotec.sport.activity.mine;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.body.ModifyPhoneBody;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

final class MobileBindingModifySubscriber extends BaseSubscriber<ModifyPhoneBody> {
    final MobileBindingActivity mobileBindingActivity;

    MobileBindingModifySubscriber(MobileBindingActivity activity) {
        mobileBindingActivity = activity;
    }

    @Override
    public void onNext(ModifyPhoneBody modifyPhoneBody) {
        mobileBindingActivity.dismissProgressDialog();
        // The event is the plain phone string, so only EventBus subscribers taking a String
        // receive it.
        EventBus.getDefault().post(modifyPhoneBody.getPhone());
        Logger.info(MobileBindingActivity.class.getSimpleName(), "修改后的手机号=="+modifyPhoneBody.getPhone());
        // The flag is cleared on the SDK's in-memory user info before the screens close.
        UserCenterSDK.getUserInfo().getAccess().setPhonechange(false);
        // Both the alert screens and this screen are finished, so neither step of the change stays
        // open behind the user.
        ActivityStack.getInstance().finishActivitiesOf(MobileAlertActivity.class);
        ActivityStack.getInstance().finishActivity(mobileBindingActivity);
    }

    @Override
    public void onError(Throwable throwable) {
        mobileBindingActivity.dismissProgressDialog();
        if (throwable instanceof UnknownHostException) {
            ToastUtils.showToastResId(mobileBindingActivity, R.string.network_disabled);
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils.showToastResId(mobileBindingActivity, R.string.operate_overTime);
        } else if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            if (error.code() == 401) {
                mobileBindingActivity.showLoginDialog();
            } else {
                // Any HTTP status other than 401 is handed to ErrorHandler.parseError to report.
                ErrorHandler.parseError(error);
            }
        } else {
            // Any other throwable is only printed. Unlike the alert screen, no toast is shown for
            // it here.
            throwable.printStackTrace();
        }
    }
}
