/*
 * Gives app screens one place to start each server request. A method builds the request data, gets
 * an ApiService from a new Retrofit instance, and passes the Observable to subscribeInBackground.
 * That helper runs the call on the RxJava io scheduler and delivers the result on the Android main
 * thread to a ResponseSubscriber holding the caller's requestCode and ResultCallback. Each request
 * method returns its Subscription at once without blocking, and callers can later pass it to
 * unsubscribeAll to stop receiving results. The only state is the lazily created singleton
 * instance.
 */
package com.zennotec.sport.http;

import com.zennotec.sport.bean.UserConfigureBean;
import com.zennotec.sport.bean.VersionBean;
import com.zennotec.sport.http.a.ApiService;
import com.zennotec.sport.http.a.ResultCallback;
import com.zennotec.sport.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The raw Observable type is used throughout, although Retrofit declares each call as
 * Observable<ResponseBody>, so the unchecked warnings are suppressed for the whole class.
 */
@SuppressWarnings("unchecked")
public class CommonRequestManager {
    /**
     * Set once by getInstance on first use; nothing else writes it.
     */
    private static CommonRequestManager instance = null;

    /**
     * Double-checked creation. The unlocked test skips the lock once the instance exists. The
     * second test inside the lock stops a thread that waited on the lock from building another
     * instance after a different thread already set it.
     */
    public static CommonRequestManager getInstance() {
        if (instance == null) {
            synchronized (CommonRequestManager.class) {
                if (instance == null) {
                    instance = new CommonRequestManager();
                }
            }
        }
        return instance;
    }

    private Subscription subscribeInBackground(Observable o, int requestCode, ResultCallback callback) {
        // subscribeOn runs the HTTP call on the io pool so the main thread is not blocked, and
        // observeOn posts results back so the callback runs on the main thread. subscribe starts
        // the request immediately, and the returned Subscription is the handle for cancelling it.
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(requestCode, callback));
    }

    //-----------------------------训练接口----------------------------------------

    /**
     * 获取我的训练列表
     *
     * @param pageNumber 页码
     */
    public Subscription getMyTrains(int pageNumber, int requestCode, ResultCallback callback) {
        Logger.info("CommonRequestManager", "获取我的训练接口======================");
        // Each call builds its own Retrofit and ApiService proxy. Like most methods here, it
        // passes no map to the factory.
        ApiService api_service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        // pageNumber is sent unchanged as the page query parameter of GET /pulse/v1/train.
        Observable observable = api_service.getMyTrainList(pageNumber);
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 获取训练详情
     *
     * @param train_id 训练ID
     */
    public Subscription getTrainDetail(int train_id, int requestCode, ResultCallback callback) {
        Logger.info("CommonRequestManager", "获取训练详情接口======================");
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        // train_id fills the {trainID} path segment, so 42 requests /pulse/v1/train/42.
        Observable observable = service.getTrainDetailById(train_id);
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 创建训练
     */
    public Subscription createSportRecord(String startAt, String endAt, String sportType, String distance, String heartRate, String length, String pace, String calorie, String data, String speed, String step, String cadence, String record, String isTest, int requestCode, ResultCallback callback) {
        Logger.info("CommonRequestManager", "创建运动记录接口======================");

        // All values are strings and go into the JSON body under server key names, some of which
        // differ from the parameter names: step is sent as Steps and record as RecordRange. A null
        // argument still puts its key in the map, with a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("StartAt", startAt);
        map.put("EndAt", endAt);
        map.put("SportType", sportType);
        map.put("Distance", distance);
        map.put("HeartRate", heartRate);
        map.put("Length", length);
        map.put("Pace", pace);
        map.put("Calorie", calorie);
        map.put("Data", data);
        map.put("Speed", speed);
        map.put("Steps", step);
        map.put("Cadence", cadence);
        map.put("IsTest", isTest);
        map.put("RecordRange", record);

        // Unlike the other requests, this one hands the body map to RetrofitFactory.createRetrofit
        // as well as to uploadTrain.
        ApiService service = RetrofitFactory.createRetrofit(map).create(ApiService.class);
        Observable observable = service.uploadTrain(map);
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 获取一个月记录
     */
    public Subscription getMonthRecords(int requestCode, ResultCallback callback) {
        Logger.info("CommonRequestManager", "获取一个月记录接口======================");
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = service.getTrainMonthData();
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 保存用户配置接口
     *
     * @param configs 用户配置参数
     */
    public Subscription uploadUserConfigure(List<UserConfigureBean> configs, int requestCode, ResultCallback callback) {
        Logger.info("CommonRequestManager", "上传用户配置接口======================");
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        // The list is posted as the JSON array body of /pulse/v1/user-setting, the same path
        // getUserSetting reads.
        Observable observable = service.uploadUserConfigures(configs);
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 获取用户配置接口
     */
    public Subscription getUserSetting(int requestCode, ResultCallback callback) {
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = service.getUserSettings();
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 获取天气信息接口
     */
    public Subscription getWeather(String local, int requestCode, ResultCallback callback) {
        Logger.info("CommonRequestManager", "天气接口======================");
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        // local is sent as the location query parameter.
        Observable observable = service.getWeatherInfo(local);
        return subscribeInBackground(observable, requestCode, callback);
    }

    //-----------------------------心率接口----------------------------------------

    /**
     * 获取心率列表
     */
    public Subscription getUserHeartRate(int requestCode, ResultCallback callback) {
        Logger.info("CommonRequestManager", "获取用户心率接口======================");
        ApiService api_service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = api_service.getUserHeartRateList();
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 上传单个心率
     *
     * @param max_heart_rate 单个心率最大值
     * @param avg_heart_rate 单个心率平均值
     * @param start_time     开始时间
     * @param data           心率数据
     */
    public Subscription uploadHeartRate(String max_heart_rate, String avg_heart_rate, String start_time, String data, int requestCode, ResultCallback callback) {
        Logger.info("CommonRequestManager", "上传单个心率接口======================");
        // Posts to the v1 heart endpoint with the keys Max, Avg, StartTime and Data.
        // uploadTrainData uses different key names for v2.
        Map<String, Object> map = new HashMap<>();
        map.put("Max", max_heart_rate);
        map.put("Avg", avg_heart_rate);
        map.put("StartTime", start_time);
        map.put("Data", data);
        ApiService api_service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = api_service.uploadHeartRateData(map);
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 上传单个心率,多加了些参数
     *
     * @param max_heart_rate 单个心率最大值
     * @param avg_heart_rate 单个心率平均值
     * @param start_time     开始时间
     * @param data           心率数据
     */
    public Subscription uploadTrainData(String max_heart_rate, String avg_heart_rate, String distance, String length, String pace, String calories, String steps, String speed,
                                        String start_time, String end_time, String data, int requestCode, ResultCallback callback) {
        // Despite its name, this posts to /pulse/v2/user-heart with JSON headers. The average goes
        // under HeartRate and the maximum under MaxHeartRate, followed by the training totals and
        // an EndTime.
        Map<String, Object> map = new HashMap<>();
        map.put("MaxHeartRate", max_heart_rate);
        map.put("HeartRate", avg_heart_rate);
        map.put("Distance", distance);
        map.put("Length", length);
        map.put("Pace", pace);
        map.put("Calorie", calories);
        map.put("Steps", steps);
        map.put("Speed", speed);
        map.put("StartTime", start_time);
        map.put("EndTime", end_time);
        map.put("Data", data);
        ApiService api_service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = api_service.uploadHeartRateV2(map);
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 获取用户最后一次心率记录信息
     */
    public Subscription getLastHeartRate(int requestCode, ResultCallback callback) {
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = service.getLastUserHeartRate();
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 获取心率详情
     *
     * @param id 心率训练ID
     */
    public Subscription getHeartRateDetail(String id, int requestCode, ResultCallback callback) {
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        // id is a string and fills the {Id} path segment under /pulse/v2/user-heart/detail.
        Observable observable = service.getHeartRateDetailById(id);
        return subscribeInBackground(observable, requestCode, callback);
    }


    /**
     * 恢复用户的心率记录信息
     */
    public Subscription recoverHeartRate(int requestCode, ResultCallback callback) {
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = service.recoverUserHeartRate();
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 上传用户最大心率接口
     *
     * @param max_heart_rate_model 最大心率模式
     */
    public Subscription uploadMaxHeartRate(String max_heart_rate_model, int requestCode, ResultCallback callback) {
        Logger.info("CommonRequestManager", "上传最大心率接口======================");
        // Only "HeartModel" is sent. The request posts to /pulse/v1/user, the same resource
        // getMaxHeartRate reads with GET.
        Map<String, Object> map = new HashMap<>();
        map.put("HeartModel", max_heart_rate_model);
        ApiService api_service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = api_service.uploadUserInfo(map);
        return subscribeInBackground(observable, requestCode, callback);
    }


    //-----------------------------其他接口----------------------------------------

    /**
     * 获取最大心率
     */
    public Subscription getMaxHeartRate(int requestCode, ResultCallback callback) {
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = service.getMaxHeartRate();
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 检测升级信息
     */
    public Subscription checkUpgrade(int requestCode, ResultCallback callback) {
        Logger.info("CommonRequestManager", "升级接口======================");
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        // A plain GET of /pulse/v1/app-releases/latest. checkUpgradeWithVersion instead posts the
        // app's version to a different endpoint.
        Observable observable = service.getLatestRelease();
        return subscribeInBackground(observable, requestCode, callback);
    }


    /**
     * 获得广告信息
     */
    public Subscription getAdvertisement(int requestCode, ResultCallback callback) {
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = service.getAdvertisementInfo();
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 获取系统设置
     */
    public Subscription getSystemSetting(int requestCode, ResultCallback callback) {
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = service.getSystemSettings();
        return subscribeInBackground(observable, requestCode, callback);
    }

    /**
     * 批量取消网络请求
     */
    public void unsubscribeAll(Subscription... subscriptions) {
        // A null or empty array does nothing. Null entries and already unsubscribed ones are
        // skipped, so repeats are harmless. For example, unsubscribeAll(a, null, a, b) cancels a
        // once and cancels b.
        if (subscriptions != null && subscriptions.length > 0) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }

    /**
     * 按版本信息检测APP升级
     *
     * @param bean 版本信息
     */
    public Subscription checkUpgradeWithVersion(int requestCode, VersionBean bean, ResultCallback callback) {
        // The argument order differs here: requestCode comes before bean, whereas the other
        // methods place it just before callback. The VersionBean is posted as JSON to
        // /upgrade/v1/newAndroidApp, outside the /pulse paths.
        Logger.info("CommonRequestManager", "升级接口2======================");
        ApiService service = RetrofitFactory.createRetrofit(null).create(ApiService.class);
        Observable observable = service.upgradeApp(bean);
        return subscribeInBackground(observable, requestCode, callback);
    }
}
