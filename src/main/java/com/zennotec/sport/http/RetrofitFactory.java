/*
 * Every createRetrofit call builds a fresh OkHttpClient and Retrofit, and nothing is cached
 * between calls, so each one uses the base URL AppConstants gives at that moment. The client
 * allows 10 seconds to connect, checks host names through PlatformHostnameVerifier, and runs
 * TokenInterceptor on every request it sends. The Gson converter maps request and response bodies,
 * and the RxJava adapter lets ApiService methods return observables.
 */
package com.zennotec.sport.http;

import com.zennotec.sport.constant.AppConstants;
import com.zennotec.sport.utils.Logger;
import com.zennotec.usercenter.sdk.UserCenterSDK;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the sport API for one request: the base URL as it is set now, the signed-in
 * user's token on every request, Gson bodies and RxJava 1 observables.
 */
public class RetrofitFactory {

    /**
     * @param params the request's own parameters when the caller has them (only logged here; the
     *               body itself goes through the ApiService method), or null
     */
    public static Retrofit createRetrofit(Map<String, Object> params) {
        if (params != null) {
            Logger.debug("RetrofitFactory", "params " + params);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .hostnameVerifier(new PlatformHostnameVerifier())
                .addInterceptor(new TokenInterceptor())
                .build();
        return new Retrofit.Builder().client(client)
                .baseUrl(AppConstants.sportApiUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Adds "Authorization: Bearer <token>" while a user is signed in; without it the server
     * answers 401.
     */
    static final class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Read on each request, so a login or logout applies to the next call even on a client
            // that is already built.
            String token = UserCenterSDK.getUserToken();
            // A null or empty token sends the request unchanged. header() replaces any
            // Authorization already set rather than adding a second one.
            if (token != null && !token.equals("")) {
                request = request.newBuilder().header("Authorization", "Bearer " + token).build();
            }
            return chain.proceed(request);
        }
    }
}
