/*
 * Gson fills whichever fields the answer carries and leaves the rest null, so a caller reads the
 * token pair or the single token according to the answer's status.
 */
package com.zennotec.usercenter.sdk.network.bean.entity;

/**
 * The answer to a NewEgg login: a session (200), or the token that syncNewEgg takes (302).
 */
public class NewEggUserEntity {
    private String access_token;
    private String refresh_token;
    private String token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken() {
        return token;
    }
}
