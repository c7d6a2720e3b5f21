/*
 * Wraps each user-center call for the screens. Each method builds a client with api, sends a body
 * made by body or a bean, composes with SchedulersTransformer and subscribes the caller's
 * subscriber. Calls that change the signed-in user go through thenRefreshUser, which refetches the
 * user with the session token through UserCenterSDK.fetchUser before the change's answer is passed
 * on. Authorized calls take the token as a parameter and wrap it with bearer, except modifyPhone,
 * which reads the session's own. Nothing is held between calls, and each call starts when
 * subscribe runs at the end of its method.
 */
package com.zennotec.usercenter.sdk;

import android.net.Uri;

import com.zennotec.sport.constant.AppConstants;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.SchedulersTransformer;
import com.zennotec.usercenter.sdk.network.UCIService;
import com.zennotec.usercenter.sdk.network.bean.body.ModPwdBody;
import com.zennotec.usercenter.sdk.network.bean.body.ModifyPhoneBody;
import com.zennotec.usercenter.sdk.network.bean.body.ModifyUserInfoBody;
import com.zennotec.usercenter.sdk.network.bean.body.UserBody;
import com.zennotec.usercenter.sdk.network.bean.entity.AvatarPathEntity;
import com.zennotec.usercenter.sdk.network.bean.entity.NewEggUserEntity;
import com.zennotec.usercenter.sdk.network.bean.entity.RegisterEntity;
import com.zennotec.usercenter.sdk.network.bean.entity.SMSEntity;
import com.zennotec.usercenter.sdk.network.bean.entity.TokenEntity;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;
import com.zennotec.usercenter.sdk.network.bean.entity.UserInfoEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Okio;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * The user center's calls as the screens make them. Each runs on the io scheduler and reaches its
 * subscriber on the main thread; errors arrive as retrofit2.adapter.rxjava.HttpException.
 */
public class UserCenterService {
    /**
     * The class holds no state; getInstance gives screens one shared object, while api, bearer and
     * body are static.
     */
    private static final UserCenterService INSTANCE = new UserCenterService();

    public static UserCenterService getInstance() {
        return INSTANCE;
    }

    /** A client for the user center at the base URL that is set now. */
    static UCIService api() {
        // Built anew on each call, so the base URL read at this moment is the one used; only
        // connecting is limited here, to 10 s.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();
        return new Retrofit.Builder().client(client)
                .baseUrl(AppConstants.userCenterUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UCIService.class);
    }

    /**
     * The Authorization value: token "abc" becomes "Bearer abc".
     */
    static String bearer(String token) {
        return "Bearer " + token;
    }

    /** A JSON body from key, value, key, value... */
    static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Steps by two, so body("phone", p, "password", w) gives {phone: p, password: w}. An odd
        // count throws ArrayIndexOutOfBoundsException at the last key. A key that is not a String
        // throws ClassCastException, and a repeated key keeps its later value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * After a change to the signed-in user, fetches the user again so UserCenterSDK.getUserInfo
     * shows it; the change's own answer is what the subscriber gets, even if that fetch fails.
     */
    private static <T> Observable<T> thenRefreshUser(Observable<T> change) {
        // The fetch runs once for each answer, and only after the change has succeeded; a failed
        // change skips the fetch and goes to onError.
        return change.flatMap(new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(final T result) {
                // One function serves both map and onErrorReturn: the fetched user, or the fetch's
                // error, is dropped and the change's answer is returned.
                Func1<Object, T> toResult = new Func1<Object, T>() {
                    @Override
                    public T call(Object ignored) {
                        return result;
                    }
                };
                // The token is read when the change answers; fetchUser keeps the user only if that
                // token is still the session's.
                return UserCenterSDK.fetchUser(UserCenterSDK.getUserToken()).map(toResult).onErrorReturn(toResult);
            }
        });
    }

    /** phone: "+CC digits". The code goes to that phone by SMS. */
    public void sendSMS(BaseSubscriber<SMSEntity> subscriber, String phone) {
        // No token: sending a code needs no sign-in.
        api().sendSMS(body("phone", phone))
                .compose(new SchedulersTransformer<SMSEntity>()).subscribe(subscriber);
    }

    public void register(BaseSubscriber<RegisterEntity> subscriber, String phone, String password, String code) {
        // verify_code is the code sendSMS had sent; registering stores no session, so signing in
        // is a separate login.
        api().register(body("phone", phone, "password", password, "verify_code", code))
                .compose(new SchedulersTransformer<RegisterEntity>()).subscribe(subscriber);
    }

    public void resetPassword(BaseSubscriber<UserBody> subscriber, String phone, String password, String code) {
        // Same body as register, also without a token.
        api().resetPassword(body("phone", phone, "password", password, "verify_code", code))
                .compose(new SchedulersTransformer<UserBody>()).subscribe(subscriber);
    }

    public void modifyPassword(BaseSubscriber<ModPwdBody> subscriber, String token, String newPassword, String oldPassword) {
        // The new password goes under password and the old one under old_password.
        api().modifyPassword(bearer(token), body("password", newPassword, "old_password", oldPassword))
                .compose(new SchedulersTransformer<ModPwdBody>()).subscribe(subscriber);
    }

    /** The flags choose what the answer holds besides the account: profile, access, auth. */
    public void getUserInfo(BaseSubscriber<UserEntity> subscriber, String token, boolean profile, boolean access, boolean auth) {
        // Each flag adds its name and a comma: profile and auth give "profile,auth,", and no flag
        // gives "".
        String expand = (profile ? "profile," : "") + (access ? "access," : "") + (auth ? "auth," : "");
        // Only hands the user to the subscriber; unlike UserCenterSDK.fetchUser, it keeps nothing.
        api().getUser(bearer(token), expand)
                .compose(new SchedulersTransformer<UserEntity>()).subscribe(subscriber);
    }

    public void modifyUserInfo(BaseSubscriber<UserInfoEntity> subscriber, String token, ModifyUserInfoBody body) {
        thenRefreshUser(api().modifyUserInfo(bearer(token), body))
                .compose(new SchedulersTransformer<UserInfoEntity>()).subscribe(subscriber);
    }

    /** file: the cropped image, read through the ContentResolver. */
    public void uploadAvatar(BaseSubscriber<AvatarPathEntity> subscriber, final String token, final Uri file) {
        // defer postpones the file read until subscribe, which subscribeOn puts on the io thread,
        // so the image is never read on the caller's thread.
        thenRefreshUser(Observable.defer(new Func0<Observable<AvatarPathEntity>>() {
            @Override
            public Observable<AvatarPathEntity> call() {
                byte[] image;
                try {
                    // Needs UserCenterSDK.context, which is null until init.
                    InputStream in = UserCenterSDK.context.getContentResolver().openInputStream(file);
                    // The whole image is read into memory and sent as one part.
                    image = Okio.buffer(Okio.source(in)).readByteArray();
                    in.close();
                } catch (IOException e) {
                    // A read failure reaches onError as the IOException; no request is sent and no
                    // refetch runs.
                    return Observable.error(e);
                }
                // The part is named avatar, with file name avatar.jpg and type image/jpeg.
                MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", "avatar.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), image));
                return api().uploadAvatar(bearer(token), part);
            }
        })).compose(new SchedulersTransformer<AvatarPathEntity>()).subscribe(subscriber);
    }

    /** password: null, or the password to set on a third-party account. */
    public void bindPhone(BaseSubscriber<ModifyPhoneBody> subscriber, String token, String phone, String code, String password) {
        // The bind uses the caller's token; the refetch after it uses the session's token.
        thenRefreshUser(api().bindPhone(bearer(token), body("phone", phone, "verify_code", code, "password", password)))
                .compose(new SchedulersTransformer<ModifyPhoneBody>()).subscribe(subscriber);
    }

    /**
     * Changes the signed-in user's number. With newPhone "" it only checks the old number's code:
     * a 422 without an "old_verify_code" item means that code is right.
     */
    public void modifyPhone(BaseSubscriber<ModifyPhoneBody> subscriber, String oldPhone, String oldCode, String newPhone, String newCode) {
        // The session's token is read now, when the call is built. newPhone "" with newCode turns
        // this into the old-code check described above.
        thenRefreshUser(api().modifyPhone(bearer(UserCenterSDK.getUserToken()), body("old_phone", oldPhone,
                "old_verify_code", oldCode, "new_phone", newPhone, "new_verify_code", newCode)))
                .compose(new SchedulersTransformer<ModifyPhoneBody>()).subscribe(subscriber);
    }

    /** Emits the raw answer: 200, 302 (sync first) and 422 all reach onNext. */
    public void loginNewEgg(BaseSubscriber<Response<NewEggUserEntity>> subscriber, String account, String password) {
        // Response keeps every status as an answer: the subscriber reads code() and body() itself,
        // and onError sees only failures to get an answer at all.
        api().loginNewEgg(body("account", account, "password", password))
                .compose(new SchedulersTransformer<Response<NewEggUserEntity>>()).subscribe(subscriber);
    }

    /** token: the one of the 302 answer. */
    public void syncNewEgg(BaseSubscriber<TokenEntity> subscriber, String token, boolean bind, String password, String account) {
        // bind goes out as a JSON boolean, the other values as strings.
        api().syncNewEgg(body("token", token, "bind", bind, "password", password, "account", account))
                .compose(new SchedulersTransformer<TokenEntity>()).subscribe(subscriber);
    }
}
