/*
 * Classifies the current connection as Wi-Fi, mobile or none through ConnectivityManager,
 * returning one of the three constants below.
 */
package com.zennotec.sport.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// 先判断是否使用wifi连接
		// A device without a Wi-Fi or a mobile radio has no NetworkInfo for it.
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A missing NetworkInfo gives a null state, which matches neither state below.
		NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
		// CONNECTING counts as connected. Wi-Fi is checked first, so a device with both links up
		// reports NETWORK_WIFI.
		boolean isWifi = (wifiState == NetworkInfo.State.CONNECTED ||
		wifiState == NetworkInfo.State.CONNECTING);
		if (isWifi) {
			return NETWORK_WIFI;
		}

		// 判断使用手机网络连接
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
		boolean isMobile = (mobileState == NetworkInfo.State.CONNECTED ||
		mobileState == NetworkInfo.State.CONNECTING);
		if (isMobile) {
			return NETWORK_MOBILE;
		}
		
		// Also returned when both links are disconnected, suspended or absent.
		return NETWORK_NONE;
	}

}
