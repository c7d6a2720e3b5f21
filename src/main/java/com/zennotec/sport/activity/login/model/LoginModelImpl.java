/*
 * Starts a login for the phone-login presenter; PhoneLoginSubscriber reads the presenter field to
 * report success or failure back.
 */
package com.zennotec.sport.activity.login.model;

import com.zennotec.sport.activity.login.presenter.PhoneLoginPresenter;
import com.zennotec.usercenter.sdk.UserCenterSDK;

public class LoginModelImpl implements LoginRequest{
	PhoneLoginPresenter presenter;
	public LoginModelImpl(PhoneLoginPresenter presenter){
		this.presenter = presenter;
	}

	@Override
	public void login(String account, String password) {
		UserCenterSDK.login(new PhoneLoginSubscriber(this), account, password);
	}
}
