/*
 * Receives the login that RegisterModelImpl starts and forwards the outcome to its presenter. On
 * error, the shared handler runs first and then the presenter is told.
 */
package com.zennotec.sport.activity.login.model;

import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

final class LoginSubscriber extends BaseSubscriber<UserEntity> {
	final RegisterModelImpl model;

	LoginSubscriber(RegisterModelImpl model) {
		this.model = model;
	}

	@Override
	public void onError(Throwable e) {
		ErrorHandler.handleError(e);
		model.presenter.onRegisterLoginError();
	}

	@Override
	public void onNext(UserEntity userEntity) {
		model.presenter.onRegisterLoginSuccess(userEntity);
	}
}
