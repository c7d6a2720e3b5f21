package com.zennotec.usercenter.sdk.network.bean.body;

/**
 * The answer to a password change; its fields are not read.
 */
public class ModPwdBody {
}
