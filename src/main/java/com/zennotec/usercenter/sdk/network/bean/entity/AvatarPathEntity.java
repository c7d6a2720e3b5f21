/*
 * Gson fills avatar from the upload answer; thenRefreshUser then refetches the kept user.
 */
package com.zennotec.usercenter.sdk.network.bean.entity;

/**
 * The answer to an avatar upload: the URL the new avatar is served at.
 */
public class AvatarPathEntity {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
