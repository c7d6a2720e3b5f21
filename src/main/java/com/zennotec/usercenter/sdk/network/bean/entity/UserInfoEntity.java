/*
 * Gson fills these four from the profile update answer, as strings in ProfileBean's units; fields
 * the answer omits stay null.
 */
package com.zennotec.usercenter.sdk.network.bean.entity;

/**
 * The profile as the user center answers a profile update.
 */
public class UserInfoEntity {
    private String birthday;
    private String height;
    private String sex;
    private String weight;

    public String getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getSex() {
        return sex;
    }

    public String getWeight() {
        return weight;
    }
}
