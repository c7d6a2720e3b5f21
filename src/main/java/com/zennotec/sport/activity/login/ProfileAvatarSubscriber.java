/*
 * Loads the current profile's avatar into the activity's avatar view. Unlike the other subscribers
 * here, it handles no progress dialog and shows no general failure toast. Errors only show a
 * network or timeout toast, open the login dialog on HTTP 401, or go to ErrorHandler.
 */
package com.zennotec.sport.activity.login;

import com.bumptech.glide.Glide;
import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

final class ProfileAvatarSubscriber extends BaseSubscriber<UserEntity> {

    final PersonalInformationActivity activity;

    ProfileAvatarSubscriber(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof UnknownHostException) {
            ToastUtils.showToastResId(activity, R.string.network_disabled);
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showToastResId(activity, R.string.operate_overTime);
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            // A 401 (unauthorized) offers a fresh login instead of a parsed error.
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
    public void onNext(UserEntity userEntity) {
        String url = userEntity.getAvatar();
        // A null or empty avatar URL leaves the view unchanged rather than showing icon_default.
        if (url != null && !url.equals("")) {
            Glide.with(activity.getApplicationContext()).load(url).centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.icon_default)
                    .error(R.drawable.icon_default)
                    .into(activity.avatarView);
        }
    }
}
