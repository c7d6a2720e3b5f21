package com.zennotec.sport.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: one user as the user center and the sport API keep it, in memory. Tests read
 * these fields through StubServer.account(...).
 */
public class Account {
    public final int id;
    /** "+CC digits", "" when none is bound. */
    public String phone = "";
    public String email = "";
    public String password;
    /** Profile fields as the app sent them; null until set. */
    public String nickname, sex, birthday, height, weight;
    public byte[] avatar;
    public int avatarVersion;
    public String wechatOpenid;
    public String newEggAccount;
    /** The max heart rate mode, "0" auto or "1" custom (POST /pulse/v1/user). */
    public String heartModel = "0";
    /** The user settings the app stored; GET merges them over the defaults. */
    public final Map<String, String> settings = new LinkedHashMap<>();
    /** Trainings as the app sent them, with "ID" and "RecordRange" as an object. */
    public final List<Map<String, Object>> trainings = new ArrayList<>();
    /** The heart-rate screen's tests (/pulse/v1/user-heart). */
    public final List<Map<String, Object>> heartRates = new ArrayList<>();
    /** The 15-minute max heart rate tests (/pulse/v2/user-heart), with "Id". */
    public final List<Map<String, Object>> heartRateTests = new ArrayList<>();

    Account(int id) {
        this.id = id;
    }
}
