/*
 * Carries the login started by AccountModelImpl back to its presenter and passes the user entity
 * on success. Failures go through the shared error handler first, then to the presenter.
 */
package com.zennotec.sport.activity.login.model;

import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

final class ResetUserSubscriber extends BaseSubscriber<UserEntity>{
	final AccountModelImpl model;
	ResetUserSubscriber(AccountModelImpl model){
		this.model = model;
	}

	@Override
	public void onError(Throwable e) {
		ErrorHandler.handleError(e);
		model.presenter.onLoginError();
	}

	@Override
	public void onNext(UserEntity userEntity) {
		model.presenter.onLoginSuccess(userEntity);
	}
}
