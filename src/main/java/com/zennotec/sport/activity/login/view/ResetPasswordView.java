package com.zennotec.sport.activity.login.view;

import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

/**
 * @description: 重置密码接口
 */
public interface ResetPasswordView extends BaseView {

	String getPhone();

	String getPassword();

	void showPhoneError();

	void showPasswordHint();

	void clearPassword();

	/**
	 * Separate from showLoading so the reset step can use its own progress display.
	 */
	void showResetLoading();
	
	void hideResetLoading();

	/**
	 * Receives the user returned after a successful reset.
	 */
	void onResetSuccess(UserEntity userEntity);

}
