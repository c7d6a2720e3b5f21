/*
 * Keeps the app's preferences in a private SharedPreferences file named app_settings. Each getter
 * reads one key with a fixed default, and each setter writes one key through its own editor and
 * commits it with apply. putObject and getObject let other classes store any value Gson can
 * serialize under a key of their own, as LanguageHelper does for the language. The heart-rate
 * group keeps an automatic maximum and a custom maximum, plus a type that says which of the two
 * applies. The touch-key and broadcast values are stored as plain integers.
 */
package com.zennotec.sport.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's stored settings, over SharedPreferences; objects are kept as JSON.
 */
public class AppSettings {
    private static final String FIRST_ENTER = "first_enter";
    private static final String THIRD_LOGIN = "third_login";
    private static final String AD_URI = "ad_uri";
    private static final String SERVICE_PHONE = "service_phone";
    private static final String SEX = "sex";
    private static final String AGE = "age";
    // 0 auto (estimated from age and sex), 1 custom (measured in a test)
    private static final String MAX_HEART_RATE_TYPE = "max_heart_rate_type";
    private static final String AUTO_MAX_HEART_RATE = "auto_max_heart_rate";
    private static final String CUSTOM_MAX_HEART_RATE = "custom_max_heart_rate";
    private static final String AVG_HEART_RATE = "avg_heart_rate";
    private static final String TEST_TIME = "test_time";
    private static final String VOICE_SETTING_INIT = "voice_setting_init";
    private static final String VOICE_SEX = "voice_sex";
    private static final String VOICE_LANGUAGE = "voice_language";
    private static final String CLICK_KEY = "click_key";
    private static final String DOUBLE_CLICK_KEY = "double_click_key";
    private static final String TRIPLE_CLICK_KEY = "triple_click_key";
    private static final String LONG_PRESS_KEY = "long_press_key";
    private static final String BROADCAST_SETTING = "broadcast_setting";
    // 205.8 - 0.685 * 25: the estimate for the default body (male, 25 years)
    private static final int DEFAULT_MAX_HEART_RATE = 188;

    /**
     * Every key lives in this one file; apply makes a new value readable from it at once, while
     * the disk write happens later.
     */
    private final SharedPreferences preferences;
    /**
     * Shared by putObject and getObject; one Gson instance can be reused across calls.
     */
    private final Gson gson = new Gson();

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    private void putInt(String key, int value) {
        // Each put opens and applies its own editor, so setting several keys makes several
        // separate writes.
        preferences.edit().putInt(key, value).apply();
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putObject(String key, Object value) {
        // putObject(key, null) stores Gson's text null instead of removing the key, and getObject
        // reads that text back as null.
        putString(key, gson.toJson(value));
    }

    /** null when nothing is stored under key. */
    public <T> T getObject(String key, Class<T> type) {
        // A key written by a typed setter, such as an int, makes getString throw
        // ClassCastException, so object keys must not reuse the names above.
        String json = preferences.getString(key, null);
        // fromJson throws JsonSyntaxException when the stored text does not fit type.
        return json == null ? null : gson.fromJson(json, type);
    }

    public boolean isFirstEnter() {
        // True until setFirstEnter(false) is saved, so a fresh install counts as a first entry.
        return preferences.getBoolean(FIRST_ENTER, true);
    }

    public void setFirstEnter(boolean firstEnter) {
        putBoolean(FIRST_ENTER, firstEnter);
    }

    /** Signed in with an outside account (true) or the app's own (false). */
    public void setThirdLogin(boolean thirdLogin) {
        putBoolean(THIRD_LOGIN, thirdLogin);
    }

    /**
     * Reads the key setThirdLogin writes; false when nothing was saved.
     */
    public boolean isThirdPartyLogin() {
        return preferences.getBoolean(THIRD_LOGIN, false);
    }

    /** "" when there is no advertisement. */
    public String getAdUri() {
        return preferences.getString(AD_URI, "");
    }

    public void setAdUri(String adUri) {
        putString(AD_URI, adUri);
    }

    public String getServicePhone() {
        return preferences.getString(SERVICE_PHONE, "");
    }

    public void setServicePhone(String phone) {
        putString(SERVICE_PHONE, phone);
    }

    /** 1 male, 2 female. */
    public int getSex() {
        // With nothing stored, the sex reads as 1 (male) and the age as 25, the body
        // DEFAULT_MAX_HEART_RATE is built from.
        return preferences.getInt(SEX, 1);
    }

    public void setSex(int sex) {
        putInt(SEX, sex);
    }

    public int getAge() {
        return preferences.getInt(AGE, 25);
    }

    public void setAge(int age) {
        putInt(AGE, age);
    }

    public int getMaxHeartRateType() {
        // 0, the automatic estimate, until a type is saved.
        return preferences.getInt(MAX_HEART_RATE_TYPE, 0);
    }

    public void saveMaxHeartRateType(int type) {
        putInt(MAX_HEART_RATE_TYPE, type);
    }

    public int getAutoMaxHeartRate() {
        // Before any value is saved, this falls back to DEFAULT_MAX_HEART_RATE, the estimate for
        // the default sex and age.
        return preferences.getInt(AUTO_MAX_HEART_RATE, DEFAULT_MAX_HEART_RATE);
    }

    public void saveAutoMaxHeartRate(int maxHeartRate) {
        putInt(AUTO_MAX_HEART_RATE, maxHeartRate);
    }

    /** 0 until a test measured one. */
    public int getCustomMaxHeartRate() {
        return preferences.getInt(CUSTOM_MAX_HEART_RATE, 0);
    }

    public void saveCustomMaxHeartRate(int maxHeartRate) {
        putInt(CUSTOM_MAX_HEART_RATE, maxHeartRate);
    }

    public int getAvgHeartRate() {
        // 0 when no average was saved.
        return preferences.getInt(AVG_HEART_RATE, 0);
    }

    public void setAverageHeartRate(int avgHeartRate) {
        putInt(AVG_HEART_RATE, avgHeartRate);
    }

    /** The last heart-rate test's time, "yyyy-MM-dd HH:mm"; "" before the first. */
    public String getStartTime() {
        return preferences.getString(TEST_TIME, "");
    }

    public void setStartTime(String time) {
        putString(TEST_TIME, time);
    }

    public boolean isVoiceSettingInit() {
        return preferences.getBoolean(VOICE_SETTING_INIT, false);
    }

    public void setVoiceSettingInit(boolean init) {
        putBoolean(VOICE_SETTING_INIT, init);
    }

    /** "0" or "1". */
    public String getVoiceSex() {
        return preferences.getString(VOICE_SEX, "0");
    }

    public void setVoiceSex(String sex) {
        putString(VOICE_SEX, sex);
    }

    /** "0" or "1". */
    public String getVoiceLanguage() {
        return preferences.getString(VOICE_LANGUAGE, "0");
    }

    public void setVoiceLanguage(String language) {
        putString(VOICE_LANGUAGE, language);
    }

    /** The touch keys: -1 when unset (0 is the "disable" action). */
    public int getClickKey() {
        return preferences.getInt(CLICK_KEY, -1);
    }

    public void setClickKey(int key) {
        putInt(CLICK_KEY, key);
    }

    public int getDoubleClickKey() {
        return preferences.getInt(DOUBLE_CLICK_KEY, -1);
    }

    public void setDoubleClickKey(int key) {
        putInt(DOUBLE_CLICK_KEY, key);
    }

    public int getTripleClickKey() {
        return preferences.getInt(TRIPLE_CLICK_KEY, -1);
    }

    public void setTripleClickKey(int key) {
        putInt(TRIPLE_CLICK_KEY, key);
    }

    public int getLongPressKey() {
        return preferences.getInt(LONG_PRESS_KEY, -1);
    }

    public void setLongPressKey(int key) {
        putInt(LONG_PRESS_KEY, key);
    }

    /** The broadcast switches as bits; -1 when none was saved. */
    public byte getBroadcastSetting() {
        // The int is narrowed to a byte, so only its low 8 bits survive; the -1 default reads as
        // the byte with all bits set.
        return (byte) preferences.getInt(BROADCAST_SETTING, -1);
    }

    public void saveBroadcastSetting(byte setting) {
        // The byte widens with sign extension, so a byte with its top bit set is stored as a
        // negative int, such as -128, and the cast in getBroadcastSetting gives the same byte
        // back.
        putInt(BROADCAST_SETTING, setting);
    }
}
