/*
 * Declares callbacks for the stages of a password flow, plus the teardown hook from BasePresenter.
 */
package com.zennotec.sport.activity.login.presenter;

public interface PasswordPresenter extends BasePresenter{
	void onPasswordStart();

	void onPasswordStep();

	void onPasswordCheck();

	void onPasswordSubmit();

	void onPasswordError();

	void onPasswordDone();
}
