/*
 * Reports the password-reset outcome to the account presenter. The returned body is ignored, and
 * on error the shared handler runs before the presenter hears of the failure.
 */
package com.zennotec.sport.activity.login.model;

import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.body.UserBody;

final class ResetLoginSubscriber extends BaseSubscriber<UserBody>{
	final AccountModelImpl model;
	ResetLoginSubscriber(AccountModelImpl model){
		this.model = model;
	}

	@Override
	public void onNext(UserBody resetPasswordBody) {
		model.presenter.onResetSuccess();
	}

	@Override
	public void onError(Throwable e) {
		ErrorHandler.handleError(e);
		model.presenter.onResetError();
	}
}
