/*
 * Gson fills message from the error body; it stays null when the body has none.
 */
package com.zennotec.usercenter.sdk.network.bean;

/**
 * The body of the other error answers (400, 401, 403, 404, 410, 500): {"message": ...}.
 */
public class ErrorMessageBody {
    private String message;

    public String getMessage() {
        return message;
    }
}
