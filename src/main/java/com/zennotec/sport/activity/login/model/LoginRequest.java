/*
 * Contract for starting a login with an account and password.
 */
package com.zennotec.sport.activity.login.model;

public interface LoginRequest {
	void login(String account, String password);
}
