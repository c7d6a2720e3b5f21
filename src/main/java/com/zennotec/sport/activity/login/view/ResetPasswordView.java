package com.zennotec.sport.activity.login.view;

import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

/**
 * @description: login screen interface (LoginActivity)
 */
public interface ResetPasswordView extends BaseView {

	String getPhone();

	String getPassword();

	void clearAccount();

	void clearPassword();

	void openRegister();

	/**
	 * Opens the forgotten-password screen.
	 */
	void openResetPassword();
	
	void togglePasswordVisible();

	/**
	 * Receives the user returned after a successful login.
	 */
	void onLoginSuccess(UserEntity userEntity);

}
