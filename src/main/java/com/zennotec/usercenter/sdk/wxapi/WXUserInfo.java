/*
 * Gson writes every field, errcode included, as the loginWechat body, with each field's name as
 * its JSON key.
 */
package com.zennotec.usercenter.sdk.wxapi;

/**
 * WeChat's answer to userinfo, sent on as JSON (the "user_info" extra, UserCenterSDK.loginByWechat).
 * errcode stays -65535 when the answer has none (success).
 */
public class WXUserInfo {
    private String openid;
    private String unionid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private int errcode = -65535;

    public int getErrcode() {
        return errcode;
    }
}
