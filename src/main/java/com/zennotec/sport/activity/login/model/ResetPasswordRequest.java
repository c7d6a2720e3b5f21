/*
 * Contract for resetting a phone's password with its code.
 */
package com.zennotec.sport.activity.login.model;

public interface ResetPasswordRequest {
	void resetPassword(String phone, String code, String password);
}
