/*
 * Applies a voice setting chosen on the personal center screen. A message with what 0 carries the
 * chosen label in obj and the setting kind in arg1. The label is compared with string resources,
 * and the matching value is written to the activity's appSettings and saved through saveConfigure.
 * The activity is held through a weak reference so that pending messages do not keep it alive.
 */
package com.zennotec.sport.activity.mine;

import static com.zennotec.sport.activity.mine.PersonalCenterActivity.VOICE_LANGUAGE_TYPE;
import static com.zennotec.sport.activity.mine.PersonalCenterActivity.VOICE_SEX_TYPE;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennotec.sport.R;

import java.lang.ref.WeakReference;

class PersonalCenterHandler extends Handler {
    /**
     * A raw WeakReference, cast to PersonalCenterActivity when it is read.
     */
    WeakReference activityRef;

    PersonalCenterHandler(Activity activity) {
        activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        PersonalCenterActivity activity = (PersonalCenterActivity)activityRef.get();
        // Messages with any other what value are ignored.
        if (msg.what == 0) {
            // obj must be a String, because the cast fails on anything else.
            String actionName = (String) msg.obj;
            // arg1 10 is the voice sex, 11 the voice language. Open (female) and auto (English)
            // store "1", close and manual "0", both in the helper and through saveConfigure. Any
            // other text changes nothing.
            switch (msg.arg1) {
                case VOICE_SEX_TYPE:
                    // The labels are read from resources on each message, so the comparison uses
                    // the current locale's text.
                    String close = activity.getString(R.string.button_close);
                    if (actionName.equals(activity.getString(R.string.button_open))) {
                        activity.appSettings.setVoiceSex("1");
                        activity.saveConfigure(VOICE_SEX_TYPE, "1");
                    }
                    if (actionName.equals(close)) {
                        activity.appSettings.setVoiceSex("0");
                        activity.saveConfigure(VOICE_SEX_TYPE, "0");
                    }
                    break;
                case VOICE_LANGUAGE_TYPE:
                    // The language labels reuse the calibration auto and manual strings.
                    String manual = activity.getString(R.string.calibration_manual);
                    if (actionName.equals(activity.getString(R.string.calibration_auto))) {
                        activity.appSettings.setVoiceLanguage("1");
                        activity.saveConfigure(VOICE_LANGUAGE_TYPE, "1");
                    }
                    if (actionName.equals(manual)) {
                        activity.appSettings.setVoiceLanguage("0");
                        activity.saveConfigure(VOICE_LANGUAGE_TYPE, "0");
                    }
                    break;
            }
        }
    }
}
