/*
 * Handles the registration response for RegisterModelImpl.
 */
package com.zennotec.sport.activity.login.model;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.RegisterEntity;
import com.zennotec.usercenter.sdk.tools.AppToast;

final class RegisterSubscriber extends BaseSubscriber<RegisterEntity> {
	final RegisterModelImpl model;
	RegisterSubscriber(RegisterModelImpl model) {
		this.model = model;
	}

	@Override
	public void onNext(RegisterEntity entity) {
		// The success toast shows before the presenter is told, and the presenter then starts the
		// follow-up login; the returned entity is never read.
		AppToast.showToast(R.string.register_success);
		model.presenter.onRegisterSuccess();
	}

	@Override
	public void onError(Throwable e) {
		// The shared handler deals with the error before the presenter dismisses loading.
		ErrorHandler.handleError(e);
		model.presenter.onRegisterError();
	}
}
