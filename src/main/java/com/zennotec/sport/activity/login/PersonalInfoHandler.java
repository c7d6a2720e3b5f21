/*
 * Applies a picked profile value to the personal-information screen. Message what 0 carries the
 * chosen text in obj, and arg1 selects sex (0), age (1), height (2) or weight (3). Each case
 * updates the visible text and an activity field; sex and age also go to the app settings.
 * Messages with any other what are ignored.
 */
package com.zennotec.sport.activity.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennotec.sport.R;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息处理handler
 */
class PersonalInfoHandler extends Handler  {
    /**
     * Weak, so a pending message does not keep a destroyed activity in memory.
     */
    WeakReference activityRef;

    PersonalInfoHandler(Activity activity) {
        activityRef = new WeakReference(activity);
    }
    @Override
    public void handleMessage(Message msg) {
        // The held activity must be a PersonalInformationActivity, or the cast fails.
        PersonalInformationActivity activity = (PersonalInformationActivity) activityRef.get();
        // If the activity has already been collected, the message is dropped.
        if (activity == null) return;
        if (msg.what == 0) {
            String data = (String)msg.obj;
            switch (msg.arg1) {
                case 0:
                    String sMan = activity.getString(R.string.man);
                    String sWoman = activity.getString(R.string.woman);
                    // Text that matches neither localized label changes only the displayed text,
                    // leaving sex and settings as they were.
                    if(data.equals(sMan)){
                        activity.sex = "1";
                        activity.appSettings.setSex(1);
                    }
                    if(data.equals(sWoman)){
                        activity.sex = "2";
                        activity.appSettings.setSex(2);
                    }
                    activity.sexText.setText(data);
                    break;
                case 1:
                    // Every non-digit is removed, so "25 years" becomes "25". At least one digit
                    // must remain for parseInt.
                    Pattern pattern = Pattern.compile("[^0-9]");
                    Matcher matcher = pattern.matcher(data);
                    String ageDigits = matcher.replaceAll("").trim();
                    activity.ageText.setText(ageDigits);
                    int age = Integer.parseInt(ageDigits);
                    int birthYear = activity.currentYear - age;
                    // The birthday year is currentYear minus the age, with month and day written
                    // as 0.
                    activity.birthday = birthYear + "-" + 0 + "-" + 0;
                    activity.appSettings.setAge(age);
                    break;
                case 2:
                    activity.heightText.setText(data);
                    // Drops the last two characters, so "175cm" stores "175". The data must have
                    // at least two characters.
                    activity.height = data.substring(0,data.length()-2);
                    break;
                case 3:
                    activity.weightText.setText(data);
                    // Weight uses the same rule: the shown text keeps its last two characters and
                    // the stored value drops them.
                    activity.weight = data.substring(0,data.length()-2);
                    break;
            }
        }
    }
}
