/*
 * Event object passed through the bus, carrying an int code and an optional content of any type.
 * setContent builds one with content only, so its code stays 0 until the caller sets it.
 */
package com.zennotec.usercenter.sdk.rxbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UCEvents<T> {

    public int code;
    public T content;

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventCode {
    }

    public static final int LOGIN = 100;
    public static final int LOGOUT = 101;
    public static final int INIT_COMPLECTED = 201;
    public static final int APP_TOKEN_FAIL = 202;

    //微信登陆状态码
    public static final int WX_LOGIN_SUCCESS = 301;
    public static final int WX_LOGIN_FAIL = 302;
    public static final int WX_LOGIN_CANCEL = 303;

    /**
     * Sets only the content. Because the code stays 0, a subscriber filtering on a non-zero code
     * ignores this event unless code is assigned before sending.
     */
    public static <O> UCEvents<O> setContent(O content) {
        UCEvents<O> events = new UCEvents<>();
        events.content = content;
        return events;
    }

    /**
     * The unchecked cast lets the caller pick the type. A wrong type shows up as a
     * ClassCastException where the result is used.
     */
    public <T> T getContent() {
        return (T) content;
    }

}
