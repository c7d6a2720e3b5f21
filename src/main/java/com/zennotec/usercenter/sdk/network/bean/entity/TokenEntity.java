/*
 * startSession sends access_token as the bearer for the user fetch, then stores both tokens
 * through saveSession.
 */
package com.zennotec.usercenter.sdk.network.bean.entity;

/**
 * A session the user center hands out.
 */
public class TokenEntity {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
