/*
 * Contract for registering a phone with its code and password.
 */
package com.zennotec.sport.activity.login.model;

public interface RegisterRequest {
	void register(String phone,String code,String password);
}
