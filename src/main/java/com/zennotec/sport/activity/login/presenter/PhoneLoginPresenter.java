/*
 * Contract for the phone-login screen: click handlers for the view, plus two callbacks through
 * which LoginModelImpl's subscriber reports the login result.
 */
package com.zennotec.sport.activity.login.presenter;

import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

public interface PhoneLoginPresenter extends BasePresenter{


	void onPhoneLoginError();

	void onPhoneLoginSuccess(UserEntity entity);
	void onForgetPasswordClick();

	void onClearAccountClick();

	void onRegisterClick();

	void onShowPasswordClick();

	void onLoginClick();

	void onCancelClick();
}
