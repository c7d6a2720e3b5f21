/*
 * Backs the account screen's presenter with user-center calls. Each method starts one request and
 * hands it a subscriber built on this object, and that subscriber later reports back through the
 * presenter field.
 */
package com.zennotec.sport.activity.login.model;

import com.zennotec.sport.activity.login.presenter.AccountPresenter;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.UserCenterService;

public class AccountModelImpl implements ResetPasswordRequest, SmsSender, LoginRequest{
	AccountPresenter presenter;
	public AccountModelImpl(AccountPresenter presenter){
		this.presenter = presenter;
	}

	@Override
	public void resetPassword(String phone, String code, String password) {
		// The service takes the password before the code, which is the reverse of this method's
		// parameter order.
		UserCenterService.getInstance().resetPassword(new ResetLoginSubscriber(this), phone, password, code);
	}

	@Override
	public void login(String account, String password) {
		UserCenterSDK.login(new ResetUserSubscriber(this), account, password);
	}

	@Override
	public void send(String phone) {
		UserCenterService.getInstance().sendSMS(new ResetSmsSubscriber(this), phone);
	}
}
