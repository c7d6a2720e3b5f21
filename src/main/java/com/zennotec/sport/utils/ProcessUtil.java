/*
 * Tells whether a process with the given name is among the running app processes that
 * ActivityManager reports.
 */
package com.zennotec.sport.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
	public static boolean isProcessRunning(Context context, String packageStr) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : infos) {
			// The match is exact and case-sensitive, so a process named with a suffix such as
			// pkg:remote does not match pkg.
			if (packageStr.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
}
