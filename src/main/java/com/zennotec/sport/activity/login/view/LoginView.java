/*
 * Extends BaseView with the fields a caller reads (phone, password, code, login type), the
 * controls it drives (countdown, visibility toggles, send-code state) and the login-success
 * callback.
 */
package com.zennotec.sport.activity.login.view;

import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

/**
 * @description: reset password screen interface (ResetPasswordActivity)
 */
public interface LoginView extends BaseView {

	String getPhone();

	String getPassword();

	String getCode();

	int getLoginType();
	
	String getPhoneNumber();

	void startCountdown();

	void togglePasswordVisible();

	void disableSendCode();

	void openLogin();

	void clearCode();

	void onLoginSuccess(UserEntity userEntity);

	void toggleConfirmVisible();
}
