/*
 * Teardown hook shared by the presenters; the implementations here drop their view in it.
 */
package com.zennotec.sport.activity.login.presenter;

public interface BasePresenter {
	void onDestroy();
}
