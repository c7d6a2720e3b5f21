/*
 * Receives WeChat SDK result intents and turns a login response into local broadcasts. An OK
 * response's auth code is exchanged through WXService for an access token, then for the user's
 * info. The activity sends a success broadcast with the info as JSON, or a cancel or fail
 * broadcast, and finishes itself on each of these paths. Any other response code is treated as
 * failure.
 */
package com.zennotec.usercenter.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.tools.JsonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.UnknownHostException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Both credentials are read from UserCenterSDK when the activity is constructed, so they must
     * be set before WeChat launches this activity.
     */
    String APP_ID = UserCenterSDK.getWechat_Id();
    String APP_KEY = UserCenterSDK.getWechat_Secret();

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the WeChat result from the intent and calls back onReq or onResp on
        // this activity.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result, because this instance may be
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code = resp.code;//即为所需的code
                getToken(code);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            // Denial and cancellation are reported the same way, with the cancel broadcast.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户拒绝或者取消
                Intent intentCancel = new Intent("com.zennotec.usercenter.wx_login_cancel");
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intentCancel);
                finish();
                break;
            // Any other errCode sends the fail broadcast.
            default:
                //失败
                Intent intentFail = new Intent("com.zennotec.usercenter.wx_login_fail");
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intentFail);
                finish();
                break;
        }
    }


    /***
     * 通过code获取对应的AccessToken
     *
     * @param code
     */

    private void getToken(String code) {
        // WXService.getAccessToken rebuilds the HTTP client before the request. The token response
        // then feeds the user-info request through flatMap, and every failure ends in the error
        // handler below.
        WXService.getInstance().getAccessToken(APP_ID, APP_KEY, code)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends WXAccessToken>>() {
                    @Override
                    public Observable<? extends WXAccessToken> call(Throwable throwable) {
                        // Any token-request failure is replaced by an UnknownHostException. The
                        // error handler sends the same fail broadcast whatever the cause.
                        return Observable.error(new UnknownHostException());
                    }
                })
                .flatMap(new Func1<WXAccessToken, Observable<WXUserInfo>>() {
                            @Override
                            public Observable<WXUserInfo> call(WXAccessToken wxAccessToken) {
                                // The token is used only when errcode equals -65535. Any other
                                // value is turned into an error, which reaches the fail broadcast.
                                if (wxAccessToken.getErrcode() != -65535) {
                                    return Observable.error(new Throwable());
                                }
                                return WXService.getInstance().getUserInfo(wxAccessToken.getAccess_token(), wxAccessToken.getOpenid());
                            }
                        }

                )
                .subscribe(new Action1<WXUserInfo>() {
                               @Override
                               public void call(WXUserInfo userInfo) {
                                   // The same errcode rule applies to the user info. Only -65535
                                   // counts as success.
                                   if (userInfo.getErrcode() != -65535) {
                                       Intent intent = new Intent("com.zennotec.usercenter.wx_login_fail");
                                       LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                                       finish();
                                   } else {
                                       Intent intent = new Intent("com.zennotec.usercenter.wx_login_success");
                                       // The whole user-info object goes out as a JSON string
                                       // under the user_info extra.
                                       intent.putExtra("user_info", JsonUtils.objectToJson(userInfo));
                                       LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                                       finish();
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Handles network errors, the replaced token error and a rejected
                                // token alike by broadcasting failure and closing the activity.
                                Intent intent = new Intent("com.zennotec.usercenter.wx_login_fail");
                                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                                finish();
                            }
                        });

    }

}
