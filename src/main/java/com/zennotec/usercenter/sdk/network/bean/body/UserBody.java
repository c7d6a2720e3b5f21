package com.zennotec.usercenter.sdk.network.bean.body;

/**
 * The answer to a password reset; its fields are not read.
 */
public class UserBody {
}
