/*
 * Holds one pair with no getters or setters. Gson reads the private fields, writing key under its
 * own name and value under "Value".
 */
package com.zennotec.sport.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One user setting as the server takes it: the same "key" and "Value" names that
 * JsonUtils.buildKeyValueJson writes.
 */
public class UserConfigureBean {
    private String key;
    @SerializedName("Value")
    private String value;

    public UserConfigureBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
