/*
 * Gson turns this into the profile update body and leaves null fields out, so only the setters
 * that were called reach the server. Values are strings in ProfileBean's units, e.g. height in cm
 * and sex "1" or "2".
 */
package com.zennotec.usercenter.sdk.network.bean.body;

/**
 * The profile fields sent to the user center; a field left null is not changed.
 */
public class ModifyUserInfoBody {
    private String height;
    private String sex;
    private String weight;
    private String birthday;
    private String nickname;

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
