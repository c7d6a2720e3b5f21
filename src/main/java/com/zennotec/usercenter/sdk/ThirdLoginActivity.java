/*
 * Base activity for a login screen: subclasses call loginByWechat and implement the three result
 * callbacks. loginByWechat sends WeChat's consent request, and the reply arrives as one of three
 * local broadcasts registered in onCreate. A success broadcast carries the WeChat user as JSON,
 * which loginUserCenter turns into a user-center sign-in whose result maps to onLoginSuccess or
 * onLoginError. onDestroy unregisters the receiver, unsubscribes any pending sign-in and detaches
 * the WeChat API, so that callbacks stop reaching the activity after it is destroyed.
 */
package com.zennotec.usercenter.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;
import com.zennotec.usercenter.sdk.tools.JsonUtils;
import com.zennotec.usercenter.sdk.wxapi.WXUserInfo;

/**
 * Third-party sign-in for a login screen. WeChat runs through the WeChat SDK: its answer comes
 * back from wxapi.BaseWXEntryActivity as a local broadcast and becomes a user-center session.
 * The app holds no SDK for Facebook, Twitter, QQ or Weibo, so those end in onLoginError().
 */
public abstract class ThirdLoginActivity extends Activity {
    /**
     * The sender of the reply must use these exact action strings; a local broadcast reaches only
     * receivers in this process.
     */
    private static final String WX_LOGIN_SUCCESS = "com.zennotec.usercenter.wx_login_success";
    private static final String WX_LOGIN_FAIL = "com.zennotec.usercenter.wx_login_fail";
    private static final String WX_LOGIN_CANCEL = "com.zennotec.usercenter.wx_login_cancel";

    private IWXAPI wxApi;
    /**
     * Kept so that onDestroy can unsubscribe a sign-in still in progress; each new WeChat success
     * replaces it.
     */
    private BaseSubscriber<UserEntity> wechatSubscriber;

    private final BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WX_LOGIN_SUCCESS.equals(intent.getAction())) {
                // The WeChat user arrives as JSON in the user_info extra.
                loginUserCenter(JsonUtils.jsonToBean(intent.getStringExtra("user_info"), WXUserInfo.class));
            } else if (WX_LOGIN_FAIL.equals(intent.getAction())) {
                onLoginError();
            } else {
                // The filter admits only three actions, so whatever is neither success nor fail is
                // the cancel action.
                onLoginCancel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(WX_LOGIN_SUCCESS);
        filter.addAction(WX_LOGIN_FAIL);
        filter.addAction(WX_LOGIN_CANCEL);
        // Registered for the activity's whole life, so a reply that arrives while the activity is
        // in the background, as it is while WeChat is in front, is still delivered.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxLoginReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate; without it, LocalBroadcastManager would keep a
        // reference to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxLoginReceiver);
        if (wechatSubscriber != null) {
            wechatSubscriber.unsubscribe();
        }
        if (wxApi != null) {
            wxApi.detach();
        }
        super.onDestroy();
    }

    /** Asks WeChat for the user's consent; WeChat answers BaseWXEntryActivity. */
    protected void loginByWechat() {
        // A new API object is made on each call and kept in wxApi, so onDestroy can detach it.
        wxApi = WXAPIFactory.createWXAPI(this, UserCenterSDK.getWechat_Id(), false);
        wxApi.registerApp(UserCenterSDK.getWechat_Id());
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile; WeChat echoes state back in its
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "usercenter_wx_login";
        // sendReq returns false when the request could not be handed to WeChat; no broadcast will
        // follow, so the error is reported here.
        if (!wxApi.sendReq(req)) {
            onLoginError();
        }
    }

    /** Signs in to the user center with the WeChat user. */
    private void loginUserCenter(WXUserInfo userInfo) {
        wechatSubscriber = new BaseSubscriber<UserEntity>() {
            @Override
            public void onNext(UserEntity userEntity) {
                // The returned entity is not used here; only the success is reported.
                onLoginSuccess();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onLoginError();
            }
        };
        // The request starts here; its result comes back through wechatSubscriber's onNext or
        // onError.
        UserCenterSDK.loginByWechat(wechatSubscriber, userInfo);
    }

    /* No SDK for these: UserCenterSDK.canXxxLogin() says so. */

    protected void loginByFacebook() {
        // Each of these ends at once with onLoginError; no request is made.
        onLoginError();
    }

    protected void loginByTwitter() {
        onLoginError();
    }

    protected void loginByQQ() {
        onLoginError();
    }

    protected void loginByWeibo() {
        onLoginError();
    }

    protected abstract void onLoginCancel();

    protected abstract void onLoginError();

    protected abstract void onLoginSuccess();
}
