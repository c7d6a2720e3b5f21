/*
 * Gson fills phone from the bind or change answer; getPhone returns it.
 */
package com.zennotec.usercenter.sdk.network.bean.body;

/**
 * The answer to binding or changing the phone: the number now bound, "+CC digits".
 */
public class ModifyPhoneBody {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
