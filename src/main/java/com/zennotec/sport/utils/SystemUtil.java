/*
 * Static Android helpers for unit conversion, SMS, storage and network checks, installed-package
 * lookup, keyboard control and app directory setup. The methods do not depend on each other,
 * except that getSDPath uses isExternalStorageMounted. The only shared state is the set of
 * external-storage paths fixed when the class loads.
 */
package com.zennotec.sport.utils;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SystemUtil {
	private static final String TAG = SystemUtil.class.getSimpleName();
	/**
	 * These paths are built once, from the external storage root, when the class loads: headset
	 * sits under the root, file sits inside headset, and download sits directly under the root.
	 */
	public static final String headsetDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "headset";
	public static final String fileDir = headsetDir + File.separator + "file";
	public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download";
	public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest whole pixel: at
		// density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, so 21 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: at density 3.0, 50 px gives 16.67 + 0.5, so 17 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static void openSmsComposer(Context mContext, String number,
			String message) {
		Uri uri = Uri.parse("smsto:" + NumberUtils.trimPhoneNumber(number));
		Intent i = new Intent(Intent.ACTION_SENDTO, uri);
		// The body extra is added only for a message that is non-null and non-empty.
		if (message != null && !message.equals("")) {
			i.putExtra("sms_body", message);
		}
		mContext.startActivity(i);
	}

	public static void sendSms(Context mContext, String trimmedPhoneString,
			String message) {
		Logger.error(TAG, "phone="+trimmedPhoneString);
		Logger.error(TAG, "message="+message);
		SmsManager smsManager = SmsManager.getDefault();
		// The sent-status PendingIntent wraps an empty Intent, and no delivery intent is passed;
		// sending needs the SEND_SMS permission.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, new Intent(),
				0);
		smsManager.sendTextMessage(trimmedPhoneString, null, message, pi, null);
	}

	public static boolean isExternalStorageMounted() {

		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static long getExternalAvailableSize() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			@SuppressWarnings("deprecation")
			long blockSize = stat.getBlockSize();
			@SuppressWarnings("deprecation")
			long availableBlocks = stat.getBlockCount();
			availableBlocks = stat.getAvailableBlocks();
			// Free bytes are the available blocks times the block size, computed as a long: 1000
			// blocks of 4096 bytes give 4,096,000.
			return availableBlocks * blockSize;
		} else
			return 0;

	}

	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = isExternalStorageMounted(); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			return sdDir.toString();
		}
		// Returns null when external storage is not mounted.
		return null;
	}

	@SuppressWarnings("static-access")
	public static boolean isWifi(final Context mContext) {
		final ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(mContext.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = cm
				.getNetworkInfo(cm.TYPE_WIFI);
		// True only when the Wi-Fi network info reports connected.
		return networkInfo.isConnected();
	}

	@SuppressWarnings("static-access")
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null) {
			// Uses isAvailable rather than isConnected; with no active network the result is
			// false.
			return activeNetwork.isAvailable();
		}
		return false;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}


	public static void dialPhone(Context mContext, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
	}

	// 是否安装了应用
	public static boolean isAppInstalled(Context context, String pakageName) {
		PackageManager packageManager = context.getPackageManager();
		@SuppressWarnings("deprecation")
		List<PackageInfo> pakageinfos = packageManager
				.getInstalledPackages(0);
		// Scans every installed package and compares names ignoring case, unlike the exact lookup
		// in isPackageInstalled.
		for (int index = 0; index < pakageinfos.size(); index++) {
			PackageInfo pInfo = pakageinfos.get(index);
			if (pInfo.packageName.equalsIgnoreCase(pakageName)) {
				return true;
			}
		}
		return false;
	}

	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		 
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		Logger.error(TAG , "可用内存---->>>"
				+ info.availMem);
		// The number of bytes the system reports as available memory.
		return info.availMem;
	}

	public static String getLanguage(){
		// Returns only the language code, for example "en", without the country.
		return Locale.getDefault().getLanguage(); 
	}

	public static int getStringResourceId(Context context, String text) {
		// Looks the name up among this package's string resources; getIdentifier returns 0 when
		// nothing matches.
		return context.getResources().getIdentifier(text, "string",
				context.getPackageName());
	}
	
	public static void hideKeyboard(Context mContext,View v) {
		final InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(mContext.INPUT_METHOD_SERVICE);

		// Hides the keyboard using the view's window token, and only while the input method
		// manager reports active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); // 隐藏键盘
		}
	}

	public static void showKeyboard(Context mContext, View v) {

		final InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(mContext.INPUT_METHOD_SERVICE);

		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED); // 强制显示

	}

	public static void createAppDirectories(Context mContext) {
		Logger.error(TAG, "Dir="+headsetDir);
		Logger.error(TAG, "FileDir="+fileDir);
		Logger.error(TAG, "DownloadDir="+downloadDir);
		// mkdir creates one level only, so headset must be created before the file directory
		// inside it; the mkdir results are not checked.
		File file = new File(headsetDir);
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(fileDir);
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(downloadDir);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	public static void uninstallPackage(Context mContext, String packageName) {
		Uri uri = Uri.parse("package:" + packageName);
		// ACTION_DELETE with a package: URI opens the system uninstall prompt instead of removing
		// the app directly.
		Intent i = new Intent(Intent.ACTION_DELETE);
		i.setData(uri);
		mContext.startActivity(i);
	}

}
