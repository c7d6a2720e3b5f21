/*
 * Gson reads it from getUser, and UserCenterSDK stores it as JSON in the preferences. profile and
 * access start as empty objects, so even the empty user that getUserInfo returns has them
 * non-null.
 */
package com.zennotec.usercenter.sdk.network.bean.entity;

import java.util.List;

/**
 * The signed-in user as the user center answers it, kept by UserCenterSDK.
 */
public class UserEntity {
    private String phone;
    private String country_code;
    private String avatar;
    /**
     * Gson leaves an absent field at its starting value, so this stays an empty ProfileBean when
     * "profile" is not in expand.
     */
    private ProfileBean profile = new ProfileBean();
    private AccessBean access = new AccessBean();
    /**
     * Null, not an empty list, when the answer has no auth.
     */
    private List<String> auth;

    /** The number without its country code; "" when none is bound. */
    public String getPhone() {
        return phone;
    }

    /** e.g. "+86". */
    public String getCountry_code() {
        return country_code;
    }

    public String getAvatar() {
        return avatar;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public AccessBean getAccess() {
        return access;
    }

    /** The third-party accounts linked to this user, e.g. "wechat". */
    public List<String> getAuth() {
        return auth;
    }

    /**
     * Body data; a field never set is null. sex "1" male, "2" female; birthday starts with the
     * year; height in cm; weight in kg.
     */
    public static class ProfileBean {
        private String sex;
        private String birthday;
        private String height;
        private String weight;
        private String nickname;

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * What the account still needs: phonebinding when no phone is bound (a third-party login),
     * phonechange while a change of number is pending.
     */
    public static class AccessBean {
        /**
         * Both false in a new AccessBean, i.e. nothing needed.
         */
        private boolean phonebinding;
        private boolean phonechange;

        public boolean isPhonebinding() {
            return phonebinding;
        }

        public void setPhonebinding(boolean phonebinding) {
            this.phonebinding = phonebinding;
        }

        public void setPhonechange(boolean phonechange) {
            this.phonechange = phonechange;
        }
    }
}
