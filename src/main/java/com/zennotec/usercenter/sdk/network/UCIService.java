/*
 * Retrofit turns each method into an HTTP call at its path, relative to the base URL that
 * UserCenterService.api sets. Map and bean bodies go out as JSON through the Gson converter, and
 * answers are parsed the same way. Each Observable sends its request when subscribed and emits the
 * parsed body once. A status outside 2xx ends it with HttpException, except loginNewEgg, whose
 * Response wrapper emits the answer whatever its status.
 */
package com.zennotec.usercenter.sdk.network;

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
import com.zennotec.usercenter.sdk.wxapi.WXUserInfo;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user center's REST paths, relative to its base URL. Calls on the signed-in user take
 * "Authorization: Bearer <token>". Errors: 401 {"message"} for a wrong password or a missing or
 * expired token, 422 [{"field","message"}] for input that fails validation.
 */
public interface UCIService {

    /** {"grant_type":"password","username":"+CC digits" or e-mail,"password"} */
    @POST("v1/oauth2/token")
    Observable<TokenEntity> token(@Body Map<String, Object> body);

    /** The WeChat user that the WeChat OAuth calls gave. */
    @POST("v1/wechat/login")
    Observable<TokenEntity> loginWechat(@Body WXUserInfo userInfo);

    /** expand: any of "profile", "access", "auth", comma-separated. */
    @GET("v1/user")
    Observable<UserEntity> getUser(@Header("Authorization") String authorization, @Query("expand") String expand);

    /** {"phone"} */
    @POST("v1/sms")
    Observable<SMSEntity> sendSMS(@Body Map<String, Object> body);

    /** {"phone","password","verify_code"} */
    @POST("v1/users")
    Observable<RegisterEntity> register(@Body Map<String, Object> body);

    /** {"phone","password","verify_code"} */
    @POST("v1/password/reset")
    Observable<UserBody> resetPassword(@Body Map<String, Object> body);

    /** {"password","old_password"} */
    @PUT("v1/user/password")
    Observable<ModPwdBody> modifyPassword(@Header("Authorization") String authorization, @Body Map<String, Object> body);

    /**
     * The bean goes out as JSON with its null fields left out, and the answer is parsed into
     * UserInfoEntity. UserCenterService.modifyUserInfo wraps it in thenRefreshUser, so the kept
     * user shows the new profile.
     */
    @PUT("v1/user/profile")
    Observable<UserInfoEntity> modifyUserInfo(@Header("Authorization") String authorization, @Body ModifyUserInfoBody body);

    /** The image in the part "avatar". */
    @Multipart
    @POST("v1/user/avatar")
    Observable<AvatarPathEntity> uploadAvatar(@Header("Authorization") String authorization, @Part MultipartBody.Part avatar);

    /** {"phone","verify_code","password" (optional: sets the password of a third-party account)} */
    @POST("v1/user/phone")
    Observable<ModifyPhoneBody> bindPhone(@Header("Authorization") String authorization, @Body Map<String, Object> body);

    /** {"old_phone","old_verify_code","new_phone","new_verify_code"} */
    @PUT("v1/user/phone")
    Observable<ModifyPhoneBody> modifyPhone(@Header("Authorization") String authorization, @Body Map<String, Object> body);

    /** {"account","password"}: 200 a session, 302 {"token"} for syncNewEgg, 422 wrong account or password. */
    @POST("v1/newegg/login")
    Observable<Response<NewEggUserEntity>> loginNewEgg(@Body Map<String, Object> body);

    /** {"token","bind","password","account"}: a session for the NewEgg account. */
    @POST("v1/newegg/sync")
    Observable<TokenEntity> syncNewEgg(@Body Map<String, Object> body);
}
