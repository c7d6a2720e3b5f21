/*
 * Contract for requesting a verification code for a phone.
 */
package com.zennotec.sport.activity.login.model;

public interface SmsSender {
	void send(String phone);
}
