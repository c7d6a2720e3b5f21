/*
 * Single holder of the Retrofit client for the WeChat HTTP calls. init builds an OkHttp client
 * with a 10-second connect timeout and body-level logging that masks secrets. It then creates
 * Retrofit with Gson and an RxJava adapter on AppConstants.wechatUrl() and stores the generated
 * WXIService. getAccessToken calls init itself, but getUserInfo uses whatever service the last
 * init left. So getUserInfo must come after getAccessToken or init, otherwise service is still
 * null.
 */
package com.zennotec.usercenter.sdk.wxapi;

import android.util.Log;

import com.zennotec.sport.constant.AppConstants;
import com.zennotec.usercenter.sdk.network.SchedulersTransformer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class WXService {

    private Retrofit retrofit;
    private WXIService service;

    private WXService() {

    }

    /**
     * The JVM creates INSTANCE when SingletonHolder is first loaded, which happens on the first
     * call here.
     */
    public static WXService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final WXService INSTANCE = new WXService();
    }

    /**
     * Builds the client anew first, so each login reads the base URL that is set now.
     */
    public Observable<WXAccessToken> getAccessToken(String appId, String appSecret, String code) {
        init();
        // grant_type is always "authorization_code".
        return service.getAccess(appId, appSecret, code, "authorization_code").compose(new SchedulersTransformer<WXAccessToken>());
    }

    /**
     * Uses the service built by the most recent init, without rebuilding it.
     */
    public Observable<WXUserInfo> getUserInfo(String accessToken, String openId) {
        return service.getUserInfo(accessToken, openId).compose(new SchedulersTransformer<WXUserInfo>());
    }

    public void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // mask the app secret and tokens in query strings and JSON bodies
                Log.d("WXService", message.replaceAll("((?:secret|access_token|refresh_token)\"?\\s*[=:]\\s*\"?)[^&\"\\s,}]+", "$1***"));
            }
        });
        // BODY level logs request and response headers and bodies, which is why the masking above
        // is applied.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        retrofit = new Retrofit.Builder().client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(AppConstants.wechatUrl())
                .build();
        // Replaces the previous service. Observables already returned keep the client they were
        // built with.
        service = retrofit.create(WXIService.class);
    }

}
