/*
 * Connects the account screen's view to AccountModelImpl. User actions read the view's fields and
 * start requests, and the model's callbacks update the view. The view is the only state and
 * onDestroy nulls it, so each result callback returns early once the screen is gone, while the
 * click handlers expect the view to still be set.
 */
package com.zennotec.sport.activity.login.presenter;

import com.zennotec.sport.R;
import com.zennotec.sport.activity.login.model.AccountModelImpl;
import com.zennotec.sport.activity.login.view.LoginView;
import com.zennotec.sport.utils.StringUtils;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;
import com.zennotec.usercenter.sdk.tools.AppToast;

public class AccountPresenterImpl implements AccountPresenter {
	private LoginView view;
	private AccountModelImpl model;

	public AccountPresenterImpl(LoginView view) {
		this.view = view;
		// The model keeps this presenter so its subscribers can call back here.
		model = new AccountModelImpl(this);
	}

	@Override
	public void clearCode() {
		view.clearCode();
	}

	@Override
	public void onDestroy() {
		// After this, later model callbacks see a null view and do nothing.
		view = null;
	}

	@Override
	public void onLoginError() {
		if (view == null) {
			return;
		}
		view.dismissLoading();
		// A failed follow-up login, for example one after a reset, sends the view to its login
		// screen.
		view.openLogin();
	}

	@Override
	public void onLoginSuccess(UserEntity entity) {
		if (view == null) {
			return;
		}
		AppToast.showToast(R.string.login_success);
		view.dismissLoading();
		view.onLoginSuccess(entity);
	}

	@Override
	public void onResetError() {
		if (view == null) {
			return;
		}
		view.dismissLoading();
	}

	@Override
	public void onResetSuccess() {
		if (view == null) {
			return;
		}
		int loginType = view.getLoginType();
		String phone = view.getPhone();
		String password = view.getPassword();
		// Login type 1 chains a login with the reset values and keeps the loading indicator up
		// until onLoginSuccess or onLoginError. Any other type closes the screen here.
		if (loginType == 1) {
			// log in again with the new password
			model.login(phone,password);
		}else {
			AppToast.showToast(R.string.login_success);
			view.dismissLoading();
			view.finish();
		}
	}

	@Override
	public void onSmsError() {
		if (view == null) {
			return;
		}
		view.dismissLoading();
	}

	@Override
	public void onSmsSent() {
		if (view == null) {
			return;
		}
		AppToast.showToast(R.string.send_sms_success);
		view.disableSendCode();
		view.startCountdown();
		view.dismissLoading();
	}

	@Override
	public void onSendSmsClick() {
		String phone = view.getPhone();
		// Null or empty input is rejected before the format check, and only a value that passes
		// StringUtils.isEmail shows loading and reaches the model.
		if (phone == null || phone.equals("")) {
			AppToast.showToast(R.string.phone_numer_empty);
		}else {
			if (!StringUtils.isEmail(phone)) {
				AppToast.showToast(R.string.phone_numer_invalid);
			}
			else {
				view.showLoading();
				model.send(phone);
			}
		}
	}

	@Override
	public void onSendCodeClick() {
		String phone = view.getPhone();
		// Gated only on the length of getPhoneNumber. The phone value goes to send as it is.
		if (StringUtils.isLengthValid(view.getPhoneNumber())) {
			view.showLoading();
			model.send(phone);
		}else {
			AppToast.showToast(R.string.password_length_short);
		}
	}



	@Override
	public void onShowPasswordClick() {
		view.togglePasswordVisible();
	}

	@Override
	public void onShowConfirmClick() {
		view.toggleConfirmVisible();
	}


	@Override
	public void reset() {
		String phone = view.getPhone();
		String code = view.getCode();
		String password = view.getPassword();
		// Only null fields block the request, so empty strings are still sent, and a blocked click
		// gives no feedback.
		if (phone != null && code != null && password != null) {
			view.showLoading();
			model.resetPassword(phone, code, password);
		}
	}
}
