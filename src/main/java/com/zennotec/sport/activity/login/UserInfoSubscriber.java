/*
 * Handles the response to saving personal information. On success it starts the avatar upload.
 * When a body is present, it derives age, height, gender and weight and recomputes the maximum
 * heart rate. It then sends the body data to the UART service if that service is connected, and
 * finishes the activity with RESULT_OK and the avatar URI. On failure it closes the progress
 * dialog and shows a general failure toast plus a more specific one; an HTTP 401 opens the login
 * dialog.
 */
package com.zennotec.sport.activity.login;

import android.app.Activity;
import android.content.Intent;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.UserInfoEntity;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

final class UserInfoSubscriber extends BaseSubscriber<UserInfoEntity> {

    final PersonalInformationActivity activity;

    UserInfoSubscriber(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgressDialog();
        ToastUtils.showToastResId(activity, R.string.modify_failed);
        if (e instanceof UnknownHostException) {
            ToastUtils.showToastResId(activity, R.string.network_disabled);
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showToastResId(activity, R.string.operate_overTime);
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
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
    public void onNext(UserInfoEntity userInfoEntity) {
        //上传头像
        activity.uploadAvatar();
        if (userInfoEntity != null) {
            int birthYear = Integer.parseInt(userInfoEntity.getBirthday().substring(0, 4));
            int age = activity.currentYear - birthYear;
            // Height is parsed as a whole number, so "175" works; weight goes through float, so
            // "68.9" becomes 68.
            int height = Integer.parseInt(userInfoEntity.getHeight());
            int gender;
            // Sex "2" maps to 0 and any other value maps to 1, the same mapping LoginSuccessAction
            // uses.
            if (userInfoEntity.getSex().equals("1")) {
                gender = 1;
            } else if (userInfoEntity.getSex().equals("2")) {
                gender = 0;
            } else {
                gender = 1;
            }
            int weight = (int) Float.parseFloat(userInfoEntity.getWeight());
            activity.computeMaxHeartRate();
            // Body data is sent only over a live connection; otherwise this step is skipped.
            if (activity.uartService != null && activity.uartService.isConnected()) {
                activity.uartService.sendUserBodyInfo(gender, height, weight, age);
            }
            Intent intent = new Intent();
            // The caller receives the avatar URI under imageUri with RESULT_OK, and the activity
            // is finished through ActivityStack.
            intent.putExtra("imageUri", activity.avatarUri);
            activity.setResult(Activity.RESULT_OK, intent);
            ActivityStack.getInstance().finishActivity(activity);
        }
    }
}
