/*
 * Shows toasts from any thread by posting text or resource-id runnables to a main-looper handler.
 * Empty or null text is dropped before posting.
 */
package com.zennotec.sport.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
	static Toast toast = null;
	static final Object toastLock = new Object();

	/**
	 * Bound to the main looper so each posted toast runs on the UI thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void cancel() {
		// Only cancels the toast held in the shared field; nothing happens when it is null.
		if (toast != null)
			toast.cancel();
	}

	public static void showToast(Context context, CharSequence content) {
		showToastWithDuration(context, content, Toast.LENGTH_SHORT);
	}

	public static void showToastResId(Context context, int res) {
		showToastResIdWithDuration(context, res, Toast.LENGTH_SHORT);
	}

	public static void showToastResIdWithDuration(Context context, int res,int duration) {
		handler.post(new ToastResIdRunnable(res, duration, context));
	}

	public static void showToastWithDuration(Context context,CharSequence text, int duration) {
		if (text == null || "".equals(text))
			return;
		handler.post(new ToastTextRunnable(text, duration, context));
	}
}
