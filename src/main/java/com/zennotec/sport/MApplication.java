/*
 * Keeps the one running Application in a static field set in onCreate, so any class can reach the
 * shared UartService and the boolean flags through getInstance. Before onCreate has run,
 * getInstance returns null. Every flag starts false and is a plain public field that screens read
 * and write directly. onCreate also initializes the user-center SDK and registers a connectivity
 * receiver. The two helpers only forward to SystemUtil and UserCenterSDK.
 */
package com.zennotec.sport;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.NetBroadcastReceiver;
import com.zennotec.sport.utils.SystemUtil;
import com.zennotec.usercenter.sdk.UserCenterSDK;

/**
 * The application: the earphone service handle and the flags the screens hand to each other.
 */
public class MApplication extends Application {
    private static MApplication instance;

    /** Set by MainServiceConnection once the service is bound. */
    public UartService uartService;

    // read by the screens
    public boolean needRefreshRecords;
    public boolean showRecordsTab;
    public boolean needSwitchTab;
    public boolean heartRateTesting;
    public boolean heartRateDataChanged;
    public boolean needsReconnect;
    // set only
    public boolean isTraining;
    public boolean trainingActive;
    public boolean isDeviceConnected;
    public boolean needRefreshHome;
    public boolean needRefreshBody;
    public boolean needRefreshMine;
    public boolean flushLoginStatus;
    public boolean flushScheduleStatus;
    public boolean flushSettingStatus;
    public boolean flushFantasyStatus;
    public boolean refreshTraining;
    public boolean refreshBody;
    public boolean refreshMall;
    public boolean refreshMine;

    public static MApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK init and the receiver registration, so code started by either
        // can already call getInstance.
        instance = this;
        UserCenterSDK.init(this);
        // Registered on the application rather than on a screen, so connectivity broadcasts reach
        // NetBroadcastReceiver whichever screen is open.
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isNetworkAvailable(Context context) {
        return SystemUtil.isNetworkConnected(context);
    }

    public boolean isLoggedIn(Context context) {
        return UserCenterSDK.isLogin();
    }
}
