/*
 * Base activity for screens that make network requests. onCreate registers the activity with
 * ActivityStack and NetBroadcastReceiver.mListeners, builds the shared progress dialog and reads
 * the default locale, and onDestroy removes the listener again. Failed requests arrive through
 * onFailure, where a "401" message opens a non-cancelable login prompt whose button starts
 * LoginActivity for REQUEST_CODE_LOGIN; onActivityResult then raises the application's refresh
 * flags. onResume and onPause forward to MobclickAgent so analytics sees each visible period.
 */
package com.zennotec.sport.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.guide.WelcomeActivity;
import com.zennotec.sport.http.a.ResultCallback;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.utils.CompletionListener;
import com.zennotec.sport.utils.LanguageHelper;
import com.zennotec.sport.utils.NetBroadcastReceiver;
import com.zennotec.sport.utils.NetworkUtils;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;
import com.zennotec.sport.view.dialog.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * <p>
 * 功能描述：activity基类
 * </p>
 */
public class BaseActivity extends Activity implements ResultCallback,
		CompletionListener {

	private static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * Request code shared with LoginPromptClickListener; onActivityResult only reacts to results
	 * carrying this code.
	 */
	public static final int REQUEST_CODE_LOGIN = 16;
	public AppSettings appSettings;
	private AlertDialog alertDialog;

	/**
	 * 加载提示对话框
	 */

	Dialog progressDialog;

	/**
	 * 网络请求结果回调
	 */
	@Override
	public void onSuccess(int code, String message) {

	}

	/**
	 * 网络请求失败回调
	 */
	@Override
	public void onFailure(int code, String message) {
		// The 401 case is detected from the message text, not from code; any other message is
		// shown as a toast as it is.
		if (message.equals("401")) {// token验证失败需要重新登陆
			showLoginDialog();
		} else {
			ToastUtils.showToast(this, message);
		}
	}

	public void showLoginDialog() {

		// A prompt already on screen is kept and no second one is built; a dismissed one is
		// replaced by a fresh dialog.
		if (alertDialog != null) {// 弹出多次对话框，不在初始化
			if (alertDialog.isShowing()) {
				return;
			}
		}

		alertDialog = new AlertDialog.Builder(this)
				.setMessage(getResources().getString(R.string.login_promt))
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(R.string.login_now),
						new LoginPromptClickListener(BaseActivity.this))
				.create();

		// The no-title feature has to be requested before show, which is when the dialog's window
		// content is set up.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	public void showProgressDialog() {
		// progressDialog is only created in onCreate, so both show and dismiss do nothing before
		// that; the isShowing checks make repeated calls harmless.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onComplete() {
		// 如果网络变成断开状态时，跳出提示
		if (NetworkUtils.getNetworkType(BaseActivity.this) == 0) {
			ToastUtils.showToastResId(this, R.string.no_network);
		}
	}

	/**
	 * Language code of the default locale, e.g. "en" on an English device; it keeps "zh" only if
	 * getDefault returned null.
	 */
	public String lang = "zh";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 33 from the login request sets the flags; they are left in MApplication
		// for other screens to read when deciding to reload data.
		if (requestCode == BaseActivity.REQUEST_CODE_LOGIN
				&& resultCode == 33) {
			MApplication.getInstance().flushLoginStatus = true;
			MApplication.getInstance().flushScheduleStatus = true;// 重新登录刷钱赛程数据
			MApplication.getInstance().flushSettingStatus = true;
			MApplication.getInstance().flushFantasyStatus = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		appSettings = new AppSettings(this);
		progressDialog = DialogUtils.createMessageDialog(this, "");
		Locale locale = Locale.getDefault();
		if (locale != null) {
			lang = locale.getLanguage();
		}
		// This registration is undone in onDestroy; without the removal the static listener list
		// would keep a reference to the finished activity.
		NetBroadcastReceiver.mListeners.add(this);
		LanguageHelper.handleLanguageChange(this, WelcomeActivity.class);
	}

	@Override
	protected void onDestroy() {
		NetBroadcastReceiver.mListeners.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
