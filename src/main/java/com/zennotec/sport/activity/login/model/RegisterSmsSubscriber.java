/*
 * Reports the outcome of the registration code request to the register presenter. The response
 * body is ignored on success, and on failure the shared handler runs before the presenter is told.
 */
package com.zennotec.sport.activity.login.model;

import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.SMSEntity;

final class RegisterSmsSubscriber extends BaseSubscriber<SMSEntity> {
	final RegisterModelImpl model;
	RegisterSmsSubscriber(RegisterModelImpl model) {
		this.model = model;
	}

	@Override
	public void onNext(SMSEntity smsEntity) {
		model.presenter.onRegisterSmsSent();
	}

	@Override
	public void onError(Throwable e) {
		ErrorHandler.handleError(e);
		model.presenter.onRegisterSmsError();
	}
}
