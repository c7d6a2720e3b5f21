package com.zennotec.sport.activity.login.view;

import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

/**
 * @description: Register page callback interface
 */
public interface RegisterView extends BaseView {

	/** 返回手机号码值 */
	String getPhone();

	/** 返回验证码输入框中的值 */
	String getCode();

	/**
	 * Null, after a toast, when there is no network or the code or password fails its check.
	 */
	String getPassword();
	
	String getPhoneNumber();

	void togglePasswordVisible();

	/**
	 * 重置获取验证码文字
	 */
	void resetCountdown();
	
	/**
	 * 清除验证码
	 */
	void clearCode();
	/**
	 * 设置注册按钮可点
	 */
	void setButtonEnabled(boolean isAgree);

	/**
	 * Read before registering; setButtonEnabled receives the same checked state.
	 */
	boolean isAgreementChecked();

	/**
	 * 点击获取验证码后，设置不可点击状态以及开始倒计时
	 */
	void disableSendCode();

	void startCountdown();
	
	/**
	 * Called with the user returned by the server; onRegisterFailed takes no reason.
	 */
	void onRegisterSuccess(UserEntity userEntity);

	void onRegisterFailed();

}
