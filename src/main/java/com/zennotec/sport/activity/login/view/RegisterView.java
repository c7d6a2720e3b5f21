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
	 * Used together with getNewPassword so the two entries can be compared.
	 */
	String getPassword();
	
	String getNewPassword();

	/**
	 * 点击获取验证码后，设置不可点击状态以及开始倒计时
	 */
	void startCountdown();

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

	void showAgreement();

	void hideAgreement();
	
	/**
	 * Called with the user returned by the server; onRegisterFailed takes no reason.
	 */
	void onRegisterSuccess(UserEntity userEntity);

	void onRegisterFailed();

}
