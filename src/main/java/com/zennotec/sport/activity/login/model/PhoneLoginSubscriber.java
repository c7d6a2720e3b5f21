/*
 * Turns the phone-login result into presenter calls, first choosing a user message by error type.
 */
package com.zennotec.sport.activity.login.model;

import com.zennotec.sport.R;
import com.zennotec.sport.http.b.ErrorHandler;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.ErrorMessageBody;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;
import com.zennotec.usercenter.sdk.tools.AppToast;
import com.zennotec.usercenter.sdk.tools.JsonUtils;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

final class PhoneLoginSubscriber extends BaseSubscriber<UserEntity>{
	final LoginModelImpl model;
	PhoneLoginSubscriber(LoginModelImpl model){
		this.model = model;
	}

	@Override
	public void onError(Throwable e) {
		if (e instanceof UnknownHostException) {
			AppToast.showToast(R.string.network_error);
		}else if (e instanceof HttpException) {
			HttpException exception = (HttpException)e;
			int code = exception.code();
			// A 401 response carries a JSON body whose message is shown as it is; if reading the
			// body fails, only the stack trace is printed.
			if (code == 401) {
				try {
					ErrorMessageBody errorMessage = JsonUtils.jsonToBean(exception.response().errorBody().string(),ErrorMessageBody.class);
					AppToast.showToast(errorMessage.getMessage());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}else {
				// Any other HTTP status goes to the shared parser instead of a local message.
				ErrorHandler.parseError(exception);
			}
		}else {
			// Errors that are neither a missing host nor HTTP get no toast, only a trace.
			e.printStackTrace();
		}
		// Reached on every branch, so the presenter always hears of the failure, even when no
		// toast was shown.
		model.presenter.onPhoneLoginError();
	}

	@Override
	public void onNext(UserEntity userEntity) {
		model.presenter.onPhoneLoginSuccess(userEntity);
	}
}
