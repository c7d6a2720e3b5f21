/*
 * Contract for the registration screen. Clicks and the agreement checkbox come from the view, and
 * callbacks from RegisterModelImpl's subscribers report on the code request, the registration and
 * the login that follows it.
 */
package com.zennotec.sport.activity.login.presenter;

import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

public interface RegisterPresenter extends BasePresenter{

	void onRegisterSuccess();

	void onRegisterError();

	void onRegisterSmsError();

	void onRegisterSmsSent();

	void onRegisterLoginError();

	void onRegisterLoginSuccess(UserEntity entity);

	void clearCode();

	void resetCountdown();

	void onRegisterClick();

	void onSendSmsClick();

	void onSendCodeClick();

	void onShowPasswordClick();

	void setAgreementChecked(boolean isChecked);
}
