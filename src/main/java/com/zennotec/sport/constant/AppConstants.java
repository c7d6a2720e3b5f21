/*
 * Static settings. IMAGE is computed once, when the class loads, from the external storage root,
 * and the directory is not created here. The four base URL methods look their property up on every
 * call and fall back to the built-in default when it is unset. So a property set after startup
 * still applies to the next request, while IMAGE never changes.
 */
package com.zennotec.sport.constant;

import android.os.Environment;

import java.io.File;

public class AppConstants {

	/** Where ImageSaver writes the ad image and the avatar crops go. */
	public static final String IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "MopsPulse" + File.separator + "image";

	/*
	 * The servers' base URLs. Each can be set by a Java system property, read each time a request
	 * is built, so a run or a test can point the app at another server. Retrofit needs the
	 * trailing slash.
	 */

	/** The sport API (trainings, heart-rate tests, settings) and the mall page. */
	public static String sportApiUrl() {
		return System.getProperty("sport.api.url", "https://mops-api.example/");
	}

	/** The user center (accounts, SMS codes, profiles) and the user agreement page. */
	public static String userCenterUrl() {
		return System.getProperty("usercenter.api.url", "https://usercenter.example/");
	}

	/** The help pages (music import). */
	public static String docsUrl() {
		return System.getProperty("docs.url", "https://docs.example/");
	}

	/** WeChat's OAuth API. */
	public static String wechatUrl() {
		return System.getProperty("wechat.api.url", "https://api.weixin.qq.com/sns/");
	}
}
