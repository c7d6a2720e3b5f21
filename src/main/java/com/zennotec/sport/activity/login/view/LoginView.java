package com.zennotec.sport.activity.login.view;

import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

/**
 * @description: 登录页面接口
 */
public interface LoginView extends BaseView {

	/**
	 * Raw input values; the presenter validates them, not the view.
	 */
	String getPhone();

	String getPassword();

	String getCode();

	int getLoginType();
	
	String getCountryCode();

	/**
	 * Callbacks the presenter uses to drive the page after checking input or getting a login
	 * result.
	 */
	void showForgotPassword();

	void showPasswordVisible();

	void showPasswordError();

	void clearInput();

	void onLoginFailed();

	void onLoginSuccess(UserEntity userEntity);

	void hideKeyboard();
}
