package com.zennotec.sport.activity.login.view;

/**
 * @description: Base view interface
 */
public interface BaseView {

	/**
	 * Implemented by BaseSDKActivity, so activities extending it get the loading calls for free.
	 */
	void showLoading();

	void dismissLoading();

	/**
	 * Same signature as Activity.finish, so an activity satisfies it without extra code.
	 */
	void finish();
}
