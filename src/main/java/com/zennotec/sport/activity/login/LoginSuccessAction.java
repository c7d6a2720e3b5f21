/*
 * Runs after a successful login. It replays any LoginCarrier and flags passed in the launching
 * intent, sets result 33 and clears the third-party login flag. It then turns the profile into a
 * UserBodyMsgBean stored under the key "body" in app settings, and finally hands control to
 * navigateAfterLogin. The body values come from the profile only when its birthday has at least
 * four characters; otherwise fixed defaults are stored.
 */
package com.zennotec.sport.activity.login;

import android.text.TextUtils;

import com.zennotec.sport.bean.UserBodyMsgBean;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

import rx.functions.Action0;

final class LoginSuccessAction implements Action0 {

    final LoginActivity activity;
    final UserEntity entity;

    LoginSuccessAction(LoginActivity activity, UserEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void call() {
        // Both extras are keyed by LoginNavigator constants; loginCarrier stays null when the
        // caller supplied none, and then nothing is started.
        activity.loginCarrier = activity.getIntent().getParcelableExtra(LoginNavigator.INVOKER_EXTRA);
        activity.carrierFlags = activity.getIntent().getIntArrayExtra(LoginNavigator.FLAG_EXTRA);
        if (activity.loginCarrier != null) {
            activity.loginCarrier.startWithFlags(activity, activity.carrierFlags);
        }
        activity.setResult(33);
        activity.appSettings.setThirdLogin(false);
        UserEntity.ProfileBean profileBean = entity.getProfile();
        // If the birthday is missing or shorter than four characters, the whole bean falls back to
        // defaults, even when height and weight are present.
        if (profileBean.getBirthday() != null && profileBean.getBirthday().length() >= 4) {
            // Age is currentYear minus the first four characters of the birthday. An empty height
            // is 175, and one with a decimal part is truncated like the weight.
            int birthYear = Integer.parseInt(profileBean.getBirthday().substring(0, 4));
            int age = activity.currentYear - birthYear;
            int height = TextUtils.isEmpty(profileBean.getHeight()) ? 175 : (int) Float.parseFloat(profileBean.getHeight());
            int gender;
            // Sex "2" maps to gender 0, while "1", any other value and null all map to 1; for
            // example, "3" gives 1.
            if (profileBean.getSex() != null) {
                if (profileBean.getSex().equals("1")) {
                    gender = 1;
                } else if (profileBean.getSex().equals("2")) {
                    gender = 0;
                } else {
                    gender = 1;
                }
            } else {
                gender = 1;
            }
            // Weight is truncated the same way, so "68.9" becomes 68.
            int weight = (int) Float.parseFloat(profileBean.getWeight());
            UserBodyMsgBean userBodyMsgBean = new UserBodyMsgBean();
            userBodyMsgBean.setAge(age);
            userBodyMsgBean.setGender(gender);
            userBodyMsgBean.setHeight(height);
            userBodyMsgBean.setWeight(weight);
            activity.appSettings.putObject("body", userBodyMsgBean);
        } else {
            //如果相应信息为空，显示默认信息
            UserBodyMsgBean msgBean = new UserBodyMsgBean();
            msgBean.setAge(25);
            msgBean.setGender(1);
            msgBean.setHeight(175);
            msgBean.setWeight(70);
            activity.appSettings.putObject("body", msgBean);
        }
        // Navigation comes last, so the body data is already saved before the next screen opens.
        activity.navigateAfterLogin();
    }
}
