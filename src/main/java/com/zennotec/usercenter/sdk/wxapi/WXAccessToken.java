/*
 * Gson fills access_token and openid; when WeChat answers with an error, those stay null and
 * errcode takes the answer's value.
 */
package com.zennotec.usercenter.sdk.wxapi;

/**
 * WeChat's answer to oauth2/access_token. errcode stays -65535 when the answer has none (success).
 */
public class WXAccessToken {
    private String access_token;
    private String openid;
    private int errcode = -65535;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public int getErrcode() {
        return errcode;
    }
}
