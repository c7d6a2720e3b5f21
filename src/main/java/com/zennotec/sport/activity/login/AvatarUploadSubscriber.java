/*
 * Receives the result of an avatar upload. On success it closes the progress dialog, shows a
 * success toast and loads the returned avatar URL into the activity's avatar view with Glide. On
 * failure it closes the dialog, passes the error to ErrorHandler and shows an upload-failed toast.
 */
package com.zennotec.sport.activity.login;

import com.bumptech.glide.Glide;
import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.AvatarPathEntity;

final class AvatarUploadSubscriber extends BaseSubscriber<AvatarPathEntity> {

    final PersonalInformationActivity activity;

    AvatarUploadSubscriber(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(AvatarPathEntity avatarPathEntity) {
        activity.dismissProgressDialog();
        ToastUtils.showToastResId(activity, R.string.modify_success);
        String url = avatarPathEntity.getAvatar();
        // The application context ties the Glide request to the app rather than to the activity
        // lifecycle; icon_default shows while loading and if the load fails.
        Glide.with(activity.getApplicationContext()).load(url).centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.icon_default)
                .error(R.drawable.icon_default)
                .into(activity.avatarView);
    }

    @Override
    public void onError(Throwable e) {
        // Both callbacks close the dialog first, so it does not stay up after either outcome.
        activity.dismissProgressDialog();
        ErrorHandler.handleError(e);
        ToastUtils.showToastResId(activity, R.string.upload_avatar_failed);
    }
}
