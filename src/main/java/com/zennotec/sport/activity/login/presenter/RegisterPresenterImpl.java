/*
 * Drives registration. onRegisterClick registers through RegisterModelImpl, and on success
 * onRegisterSuccess logs in with the same phone and password, so the loading indicator shown at
 * registration stays up until the login result arrives. The view is the only state; onDestroy
 * nulls it, after which each result callback returns early, while the click handlers expect the
 * view to be set.
 */
package com.zennotec.sport.activity.login.presenter;

import com.zennotec.sport.R;
import com.zennotec.sport.activity.login.model.RegisterModelImpl;
import com.zennotec.sport.activity.login.view.RegisterView;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.StringUtils;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;
import com.zennotec.usercenter.sdk.tools.AppToast;

public class RegisterPresenterImpl implements RegisterPresenter {
	private RegisterView view;
	private RegisterModelImpl model;

	public RegisterPresenterImpl(RegisterView view) {
		this.view = view;
		this.model = new RegisterModelImpl(this);
	}

	@Override
	public void onRegisterError() {
		if (view == null) {
			return;
		}
		view.dismissLoading();
	}

	@Override
	public void onRegisterSuccess() {
		if (view == null) {
			return;
		}
		// Phone and password are read from the view again at this point, not carried over from
		// onRegisterClick.
		String phone = view.getPhone();
		String password = view.getPassword();
		model.login(phone, password);
	}

	@Override
	public void onRegisterSmsError() {
		if (view == null) {
			return;
		}
		view.dismissLoading();
	}

	@Override
	public void onRegisterSmsSent() {
		if (view == null) {
			return;
		}
		AppToast.showToast(R.string.send_sms_success);
		view.disableSendCode();
		view.startCountdown();
		view.dismissLoading();
	}

	@Override
	public void onRegisterLoginError() {
		if (view == null) {
			return;
		}
		// A failed follow-up login is reported to the view as a failed registration, even though
		// the register call itself succeeded.
		view.dismissLoading();
		view.onRegisterFailed();
	}

	@Override
	public void onRegisterLoginSuccess(UserEntity entity) {
		if (view == null) {
			return;
		}
		view.dismissLoading();
		view.onRegisterSuccess(entity);
	}

	@Override
	public void setAgreementChecked(boolean isChecked) {
		// The agreement checkbox state directly enables or disables the view's button.
		view.setButtonEnabled(isChecked);
	}

	@Override
	public void clearCode() {
		view.clearCode();
	}

	@Override
	public void resetCountdown() {
		view.resetCountdown();

	}

	@Override
	public void onRegisterClick() {
		String phone = view.getPhone();
		String code = view.getCode();
		String password = view.getPassword();

		// The agreement must be checked and no field may be null. Empty strings still pass, and a
		// blocked click gives no feedback.
		if (!view.isAgreementChecked() || phone == null || code == null || password == null)
			return;
		Logger.info("register","注册中======");
		view.showLoading();
		model.register(phone, code, password);
	}

	@Override
	public void onSendSmsClick() {
		String phone = view.getPhone();
		// Null or empty input shows one message and a value that fails StringUtils.isEmail shows
		// another. Only a value that passes shows loading and reaches the model.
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
	public void onDestroy() {
		// After this, later model callbacks see a null view and do nothing.
		view = null;
	}
}
