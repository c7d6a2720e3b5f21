/*
 * Drives the phone-login screen. Clicks read the view and either forward to the view or start a
 * login through LoginModelImpl, and the model reports back through onPhoneLoginError and
 * onPhoneLoginSuccess. onDestroy nulls the view, so both result callbacks return early after it.
 */
package com.zennotec.sport.activity.login.presenter;

import com.zennotec.sport.activity.login.model.LoginModelImpl;
import com.zennotec.sport.activity.login.model.LoginRequest;
import com.zennotec.sport.activity.login.view.ResetPasswordView;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {
	ResetPasswordView view;
	LoginRequest model;
	public PhoneLoginPresenterImpl(ResetPasswordView view){
		this.view = view;
		// The model holds this presenter so its subscriber can call back here.
		model = new LoginModelImpl(this);
	}

	@Override
	public void onDestroy() {
		view = null;
	}

	@Override
	public void onForgetPasswordClick() {
		view.openResetPassword();
	}

	@Override
	public void onClearAccountClick() {
		view.clearAccount();
	}

	@Override
	public void onRegisterClick() {
		view.openRegister();
	}

	@Override
	public void onShowPasswordClick() {
		view.togglePasswordVisible();
	}

	@Override
	public void onLoginClick() {
		String phone = view.getPhone();
		String password = view.getPassword();
		// Only null fields block the login, so empty strings are sent as they are.
		if (phone != null && password != null) {
			view.showLoading();
			model.login(phone, password);
		}
	}

	@Override
	public void onPhoneLoginError() {
		if (view == null) {
			return;
		}
		view.dismissLoading();
	}

	@Override
	public void onPhoneLoginSuccess(UserEntity entity) {
		if (view == null) {
			return;
		}
		view.dismissLoading();
		view.onLoginSuccess(entity);
	}

	@Override
	public void onCancelClick() {
		view.togglePasswordVisible();
	}
}
