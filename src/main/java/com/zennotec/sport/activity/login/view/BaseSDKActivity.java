/*
 * Base activity that pushes each instance onto the shared activity stack, runs the language check
 * on creation, keeps one loading dialog for subclasses to show or hide, and reports pause and
 * resume to the Umeng analytics agent. The dialog exists only after onCreate has run, so
 * showLoading and dismissLoading do nothing if called before that.
 */
package com.zennotec.sport.activity.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.zennotec.sport.activity.guide.WelcomeActivity;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.LanguageHelper;
import com.zennotec.sport.view.dialog.DialogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @description: 基类
 */
public class BaseSDKActivity extends Activity {
	
	/** 进度条对话框 */
	Dialog		loadingDialog;


	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	public void dismissLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}


	public void showLoading() {
		if (loadingDialog != null) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 避免键盘弹起界面被挤压
		ActivityStack.getInstance().push(this);

		LanguageHelper.handleLanguageChange(this, WelcomeActivity.class);
		loadingDialog = DialogUtils.createMessageDialog(this, "");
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
