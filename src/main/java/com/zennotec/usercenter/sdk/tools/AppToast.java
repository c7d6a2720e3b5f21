/*
 * init keeps the application context, so static calls can show a toast from anywhere without
 * holding an activity. Both showToast forms pass it to ToastUtils, so init must come first.
 */
package com.zennotec.usercenter.sdk.tools;

import android.content.Context;

import com.zennotec.sport.utils.ToastUtils;

/**
 * Toasts without a caller's Context: UserCenterSDK.init hands over the application's.
 */
public class AppToast {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void showToast(int resId) {
        ToastUtils.showToastResId(context, resId);
    }

    public static void showToast(String text) {
        ToastUtils.showToast(context, text);
    }
}
