/*
 * Retrofit description of two GET calls made against the configured base URL: trading an auth code
 * for an access token, and fetching user info for a token and openid. Each call returns an
 * Observable.
 */
package com.zennotec.usercenter.sdk.wxapi;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface WXIService {

    //?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
    @GET("oauth2/access_token")
    Observable<WXAccessToken> getAccess(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant);

    @GET("userinfo")
    Observable<WXUserInfo> getUserInfo(@Query("access_token") String token, @Query("openid") String openid);

}
