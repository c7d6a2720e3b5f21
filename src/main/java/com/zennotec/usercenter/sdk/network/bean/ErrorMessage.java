/*
 * A 422 answer is a JSON array of these, read into a list with JsonUtils.jsonToList.
 */
package com.zennotec.usercenter.sdk.network.bean;

/**
 * One item of a 422 answer: the field that failed validation and why.
 */
public class ErrorMessage {
    private String field;
    private String message;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }
}
