/*
 * Keeps the signed-in session in one SharedPreferences file and a cached copy of the user in
 * memory. login and loginByWechat first get a token and then fetch the user with it. Both are
 * stored only after that fetch succeeds. setLoginInfo stores the tokens it is given and fetches
 * the user afterwards. UserCenterService calls fetchUser after each change to the user. init must
 * run before any other call, because every preference read and write goes through the context it
 * sets; getUserInfo and saveUser share the class lock over the cached user.
 */
package com.zennotec.usercenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.SchedulersTransformer;
import com.zennotec.usercenter.sdk.network.bean.entity.TokenEntity;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;
import com.zennotec.usercenter.sdk.tools.AppToast;
import com.zennotec.usercenter.sdk.tools.JsonUtils;
import com.zennotec.usercenter.sdk.wxapi.WXService;
import com.zennotec.usercenter.sdk.wxapi.WXUserInfo;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The account session: sign-in against the user center, and the session kept in
 * SharedPreferences (access token, refresh token, the user). init runs once at the app's start.
 */
public final class UserCenterSDK {
    /**
     * The one preferences file, with the keys account, access_token, refresh_token and user (the
     * user as JSON).
     */
    private static final String PREFS = "usercenter";
    /**
     * Every user fetched here asks for all three expansions, so the kept user has profile, access
     * and auth filled.
     */
    private static final String EXPAND = "profile,access,auth";

    /**
     * Package-private so UserCenterService can open the avatar file through it; it is null until
     * init runs.
     */
    static Context context;
    /**
     * In-memory copy of the stored user; null means it has not been read yet or was cleared.
     */
    private static UserEntity user;

    private UserCenterSDK() {
    }

    public static void init(Context appContext) {
        // Keeps the application context, so no activity is held through this field.
        context = appContext.getApplicationContext();
        AppToast.init(context);
        WXService.getInstance().init();
    }

    /**
     * account: "+CC digits" or an e-mail address. On success the session is kept and the
     * subscriber gets the user; a wrong password is an HttpException 401.
     */
    public static void login(BaseSubscriber<UserEntity> subscriber, String account, String password) {
        // OAuth password grant; the account is stored as given, but only once the user fetch
        // succeeds.
        startSession(UserCenterService.api().token(UserCenterService.body(
                "grant_type", "password", "username", account, "password", password)), account, subscriber);
    }

    /** Signs in with the WeChat user that WeChat's OAuth calls gave (the "user_info" extra). */
    public static void loginByWechat(BaseSubscriber<UserEntity> subscriber, WXUserInfo userInfo) {
        // WeChat has no account name, so the account is stored as "".
        startSession(UserCenterService.api().loginWechat(userInfo), "", subscriber);
    }

    /** Fetches the user with the new session's token, then keeps both. */
    private static void startSession(Observable<TokenEntity> tokenCall, final String account, BaseSubscriber<UserEntity> subscriber) {
        tokenCall.flatMap(new Func1<TokenEntity, Observable<UserEntity>>() {
            @Override
            public Observable<UserEntity> call(final TokenEntity token) {
                // The new access token goes straight into the bearer header; nothing is stored
                // before getUser answers.
                return UserCenterService.api().getUser(UserCenterService.bearer(token.getAccess_token()), EXPAND)
                        .doOnNext(new Action1<UserEntity>() {
                            @Override
                            public void call(UserEntity userEntity) {
                                // Runs on the io thread before observeOn hands the user to the
                                // main thread, so isLogin is already true in the subscriber's
                                // onNext. If getUser fails, nothing is stored and whatever session
                                // was kept stays.
                                saveSession(account, token.getAccess_token(), token.getRefresh_token());
                                saveUser(userEntity);
                            }
                        });
            }
        }).compose(new SchedulersTransformer<UserEntity>()).subscribe(subscriber);
    }

    /** The user of token, kept when token is the session's. */
    static Observable<UserEntity> fetchUser(final String token) {
        // Builds the call without subscribing, so it runs on whatever thread the caller's chain
        // subscribes on.
        return UserCenterService.api().getUser(UserCenterService.bearer(token), EXPAND)
                .doOnNext(new Action1<UserEntity>() {
                    @Override
                    public void call(UserEntity userEntity) {
                        // A user fetched for a token that is no longer the session's is dropped;
                        // e.g. after a logout the stored token is "", and a fetch begun with the
                        // old token stores nothing.
                        if (token.equals(getUserToken())) {
                            saveUser(userEntity);
                        }
                    }
                });
    }

    /** Keeps a session that another sign-in (NewEgg) gave, and fetches its user in the background. */
    public static void setLoginInfo(String account, String accessToken, String refreshToken) {
        saveSession(account, accessToken, refreshToken);
        // Drops the last account's user, so until the fetch lands getUserInfo gives the empty user
        // rather than someone else's.
        saveUser(null);
        // Subscribed on io with no observeOn, so onNext and onError run there. fetchUser's
        // doOnNext already keeps the user, which is why onNext is empty.
        fetchUser(accessToken).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<UserEntity>() {
            @Override
            public void onNext(UserEntity userEntity) {
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch leaves the session stored and the user empty.
                e.printStackTrace();
            }
        });
    }

    public static boolean isLogin() {
        // Signed in means a non-empty access token; after logout getString falls back to "".
        return !getUserToken().equals("");
    }

    public static void logout() {
        // Removes every key, account and refresh token included; apply writes to disk later, but
        // reads see the change at once.
        prefs().edit().clear().apply();
        // Resets the cache, so getUserInfo goes back to the empty user.
        saveUser(null);
    }

    public static String getUserToken() {
        return prefs().getString("access_token", "");
    }

    /** The kept user; an empty one (no profile data, nothing needed) while none is kept. */
    public static synchronized UserEntity getUserInfo() {
        // Read from the preferences once, then served from the cache until saveUser replaces it;
        // e.g. after a restart the first call parses the stored JSON.
        if (user == null) {
            String json = prefs().getString("user", null);
            if (json == null) {
                // Not cached: each call while nothing is kept makes a new empty user, so changing
                // that object keeps nothing.
                return new UserEntity();
            }
            // Stored JSON that Gson cannot parse throws JsonSyntaxException here.
            user = JsonUtils.jsonToBean(json, UserEntity.class);
        }
        return user;
    }

    private static void saveSession(String account, String accessToken, String refreshToken) {
        // One editor for all three keys, so they are applied together.
        prefs().edit().putString("account", account).putString("access_token", accessToken)
                .putString("refresh_token", refreshToken).apply();
    }

    /**
     * Shares the class lock with getUserInfo, so a save on the io thread and a read on the main
     * thread never interleave on user.
     */
    private static synchronized void saveUser(UserEntity userEntity) {
        user = userEntity;
        SharedPreferences.Editor editor = prefs().edit();
        // null removes the stored key as well as the cache.
        if (userEntity == null) {
            editor.remove("user");
        } else {
            editor.putString("user", JsonUtils.objectToJson(userEntity));
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        // MODE_PRIVATE file; context must have been set by init before this runs.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** WeChat's app id and secret: the system properties wechat.app.id and wechat.app.secret, none by default. */
    public static String getWechat_Id() {
        // An unset property reads as "".
        return System.getProperty("wechat.app.id", "");
    }

    public static String getWechat_Secret() {
        return System.getProperty("wechat.app.secret", "");
    }

    /** WeChat login runs when its app id and secret are set. */
    public static boolean canWechatLogin() {
        // Both must be non-empty; e.g. an id set with no secret gives false.
        return !getWechat_Id().equals("") && !getWechat_Secret().equals("");
    }

    /* The app holds no SDK for these sign-ins. */

    public static boolean canFacebookLogin() {
        // Fixed false, like the three below.
        return false;
    }

    public static boolean canTwitterLogin() {
        return false;
    }

    public static boolean canQQLogin() {
        return false;
    }

    public static boolean canWeiboLogin() {
        return false;
    }
}
