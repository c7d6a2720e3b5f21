/*
 * Contract for the account screen. Click and reset actions come from the view, and the other
 * callbacks bring SMS, reset and login results from the model.
 */
package com.zennotec.sport.activity.login.presenter;

import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

public interface AccountPresenter extends BasePresenter{
	void clearCode();

	void onSmsError();

	void onSmsSent();

	void onSendSmsClick();

	void onSendCodeClick();

	void onLoginError();

	void onLoginSuccess(UserEntity entity);

	void onResetError();

	void onResetSuccess();

	void onShowPasswordClick();

	void onShowConfirmClick();

	void reset();
}
