/*
 * Runs the registration screen's user-center calls: sending the code, registering and logging in.
 * Each call gets its own subscriber, which reports back through the presenter field. The presenter
 * decides the order and logs in only after registration succeeds.
 */
package com.zennotec.sport.activity.login.model;

import com.zennotec.sport.activity.login.presenter.RegisterPresenter;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.UserCenterService;

public class RegisterModelImpl implements RegisterRequest, SmsSender,LoginRequest{
	RegisterPresenter presenter;
	public RegisterModelImpl(RegisterPresenter presenter){
		this.presenter = presenter;
	}

	@Override
	public void register(String phone,String code,String password) {
		// The password goes before the code here, the reverse of this method's parameters.
		UserCenterService.getInstance().register(new RegisterSubscriber(this), phone, password, code);
	}

	@Override
	public void login(String account, String password) {
		UserCenterSDK.login(new LoginSubscriber(this), account, password);
	}

	@Override
	public void send(String phone) {
		UserCenterService.getInstance().sendSMS(new RegisterSmsSubscriber(this), phone);
	}
}
