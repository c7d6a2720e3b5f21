/*
 * Opens a target screen by class name, and goes through the login screen when the user-center SDK
 * reports no signed-in user. Both public shortcuts end in startWithIntent, which wraps the name
 * and bundle in a LoginCarrier. When the user is logged in, the carrier starts the target with the
 * flags. Otherwise the carrier and any flags are put as extras on the login intent.
 */
package com.zennotec.sport.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennotec.usercenter.sdk.UserCenterSDK;

/**
 * @classname: 用户登陆导航器
 *
 */
public class LoginNavigator {

    public static final String QRCODE_SUFFIX = ".QRCode";
    public static final String TP_LOGIN_SUFFIX = ".TP_Login";
    public static final String MODIFY_SUFFIX = ".Modify";
    public static final String USER_INFO_EDIT_SUFFIX = ".UserInfoEdit";
    public static final String INVOKER_EXTRA = "INTERCEPTOR_INVOKER";
    public static final String FLAG_EXTRA = "INTERCEPTOR_FLAG";

    private static boolean isLoggedIn() {
        return UserCenterSDK.isLogin();
    }

    public static void start(Context context, String className, Bundle bundle) {
        startWithIntent(context, className, bundle, null, null);
    }

    public static void startWithFlags(Context context, String className, Bundle bundle, int[] flags) {
        startWithIntent(context, className, bundle, null, flags);
    }

    public static void startWithIntent(Context context, String className, Bundle bundle, Intent intent, int[] flags) {
        // A null or empty name starts nothing on either path.
        if (className == null || className.length() <= 0) return;
        LoginCarrier invoker = new LoginCarrier(className, bundle);
        if (isLoggedIn()) {
            invoker.startWithFlags(context, flags);
        } else {
            // A caller's own intent is used as given and receives the extras and flags; only when
            // none is passed is a LoginActivity intent built.
            if (intent == null) intent = new Intent(context, LoginActivity.class);
            startLoginActivity(context, invoker, intent, flags);
        }
    }

    private static void startLoginActivity(Context context, LoginCarrier invoker, Intent intent, int[] flags) {
        intent.putExtra(INVOKER_EXTRA, invoker);
        // A null or empty flag array leaves FLAG_EXTRA unset rather than storing an empty array.
        if (flags != null && flags.length > 0) intent.putExtra(FLAG_EXTRA, flags);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets a non-activity Context start the screen. CLEAR_TOP with SINGLE_TOP reuses
        // a running login screen, removing the activities above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
