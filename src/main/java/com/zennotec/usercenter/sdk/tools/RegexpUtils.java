/*
 * Both checks return false for null without matching.
 */
package com.zennotec.usercenter.sdk.tools;

import java.util.regex.Pattern;

/**
 * The account screens' input rules.
 */
public class RegexpUtils {
    /** 7 to 12 characters, letters and digits only, with at least one of each (pw_7_12_number_letter). */
    private static final Pattern MIX_PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{7,12}$");
    /** 1 to 20 letters (any script), digits, "_" or "-". */
    private static final Pattern NICKNAME = Pattern.compile("^[\\p{L}\\p{N}_-]{1,20}$");

    public static boolean isMixPassword(String password) {
        // e.g. "abc1234" passes; "abcdefg" (no digit) and "ab12" (too short) fail.
        return password != null && MIX_PASSWORD.matcher(password).matches();
    }

    public static boolean isNickname(String nickname) {
        // e.g. "Runner_01" passes; an empty name, one with a space, or 21 characters fail.
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }
}
