/*
 * Declares the Retrofit endpoints that the request manager calls. Each returns an RxJava
 * Observable of the raw ResponseBody, so callers receive the body text and parse it themselves.
 * Bodies are a String-to-Object map, a List of UserConfigureBean or a VersionBean, serialized by
 * whatever converter the Retrofit instance was built with. Several POST methods declare JSON
 * Content-Type and Accept headers, but uploadHeartRateData and uploadUserInfo declare none. The
 * {Id} and {trainID} placeholders are filled from their annotated parameters, while page and
 * location become query parameters.
 */
package com.zennotec.sport.http.a;

import com.zennotec.sport.bean.UserConfigureBean;
import com.zennotec.sport.bean.VersionBean;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. Most paths sit under /pulse with a v1 or v2 segment.
 */
public interface ApiService {
    /**
     * 按版本信息检测新版本
     */
    @POST("/upgrade/v1/newAndroidApp")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Observable<ResponseBody> upgradeApp(@Body VersionBean bean);

    /**
     * 更新用户配置信息
     */
    @POST("/pulse/v1/user-setting")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Observable<ResponseBody> uploadUserConfigures(@Body List<UserConfigureBean> configureBeen);

    /**
     * 获取最新的APP信息版本
     *
     * @return 最新的APP信息
     */
    @GET("/pulse/v1/app-releases/latest")
    Observable<ResponseBody> getLatestRelease();

    /**
     * 上传心率数据
     */
    @POST("/pulse/v2/user-heart")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Observable<ResponseBody> uploadHeartRateV2(@Body Map<String,Object> data_map);

    /**
     * 获取最大心率
     *
     * @return Observable<ResponseBody> 返回用户最大心率
     */
    @GET("/pulse/v1/user")
    Observable<ResponseBody> getMaxHeartRate();

    /**
     * 上传心率数据
     */
    @POST("/pulse/v1/user-heart")
    Observable<ResponseBody> uploadHeartRateData(@Body Map<String, Object> data_map);

    /**
     * 创建训练,参数在data_map中
     *
     * @param data_map 添加训练map
     */
    @POST("/pulse/v1/train")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Observable<ResponseBody> uploadTrain(@Body Map<String, Object> data_map);

    /**
     * 获取广告信息
     */
    @GET("/pulse/v1/advertisement")
    Observable<ResponseBody> getAdvertisementInfo();

    /**
     * 恢复心率记录
     */
    @GET("/pulse/v2/user-heart/recover")
    Observable<ResponseBody> recoverUserHeartRate();

    /**
     * 获取一个月的训练记录
     *
     * @return 一个月的训练记录
     */
    @GET("/pulse/v1/train-month-data")
    Observable<ResponseBody> getTrainMonthData();

    /**
     * 获取最后一次心率记录信息
     */
    @GET("/pulse/v2/user-heart/lastone")
    Observable<ResponseBody> getLastUserHeartRate();

    /**
     * 获取系统设置
     */
    @GET("/pulse/v1/setting/system")
    Observable<ResponseBody> getSystemSettings();

    /**
     * 获取心率记录详情
     */
    @GET("/pulse/v2/user-heart/detail/{Id}")
    Observable<ResponseBody> getHeartRateDetailById(@Path("Id") String id);

    /**
     * 根据训练的id获取训练详情
     */
    @GET("/pulse/v1/train/{trainID}")
    Observable<ResponseBody> getTrainDetailById(@Path("trainID") int train_id);

    /**
     * 获取当前用户的训练列表
     *
     * @param page_number 页码
     */
    @GET("/pulse/v1/train")
    Observable<ResponseBody> getMyTrainList(@Query("page") int page_number);

    /**
     * 获取用户配置信息
     *
     * @return 用户配置信息Observable
     */
    @GET("/pulse/v1/user-setting")
    Observable<ResponseBody> getUserSettings();

    /**
     * 获得心率记录列表
     */
    @GET("/pulse/v1/user-heart")
    Observable<ResponseBody> getUserHeartRateList();

    /**
     * 获取天气信息
     */
    @GET("/pulse/v1/weather/index")
    Observable<ResponseBody> getWeatherInfo(@Query("location") String location);


    /**
     * 更新用户信息
     */
    @POST("/pulse/v1/user")
    Observable<ResponseBody> uploadUserInfo(@Body Map<String, Object> data_map);
}
