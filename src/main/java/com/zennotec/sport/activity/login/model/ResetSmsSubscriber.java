/*
 * Reports the account screen's code request to its presenter. It ignores the response body on
 * success and runs the shared error handler before signalling failure.
 */
package com.zennotec.sport.activity.login.model;

import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.SMSEntity;

final class ResetSmsSubscriber extends BaseSubscriber<SMSEntity> {
	final AccountModelImpl model;

	ResetSmsSubscriber(AccountModelImpl model) {
		this.model = model;
	}

	@Override
	public void onNext(SMSEntity smsEntity) {
		model.presenter.onSmsSent();
	}

	@Override
	public void onError(Throwable e) {
		ErrorHandler.handleError(e);
		model.presenter.onSmsError();
	}
}
