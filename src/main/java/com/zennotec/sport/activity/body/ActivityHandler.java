/*
 * Applies timer and countdown messages to a HeartRateTestActivity that is held through a weak
 * reference, so queued messages do not keep a destroyed activity alive and are dropped once it has
 * gone. A type 0 message carries an elapsed-seconds count. That count drives the progress bar and
 * the mm:ss label, triggers a data record every 15 seconds and ends the test at 900 seconds. A
 * type 2 message counts the visible seconds field down by posting itself again each second.
 */
package com.zennotec.sport.activity.body;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennotec.sport.utils.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class ActivityHandler extends Handler {
    WeakReference<HeartRateTestActivity> activityRef;

    ActivityHandler(HeartRateTestActivity activity) {
        this.activityRef = new WeakReference<HeartRateTestActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        HeartRateTestActivity activity = this.activityRef.get();
        if (activity == null) return;
        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                int duration = bundle.getInt("mDuration");
                // Durations that are multiples of 15 trigger a record, so 0, 15, 30 and 45 each
                // record, while 16 does not.
                if (duration % 15 == 0) {
                    activity.recordData();
                }

                Date date = new Date(duration * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
                // Formatting in GMT+0 makes the Date behave as a plain duration: 75 seconds
                // becomes 75000 ms and shows as 01:15, with no local offset added.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                String result = sdf.format(date);
                activity.progressBar.setProgress(duration * 1000);
                activity.labelText.setText(result);
                if (duration == 900) {
                    // Reaching 900 seconds (15:00) stops with true, while a type 1 message stops
                    // with false.
                    activity.stopTesting(true);
                }
                break;
            case 1:
                // A type 1 message stops the test only when isTesting is set. Otherwise
                // it does nothing.
                if (activity.isTesting) {
                    activity.stopTesting(false);
                }
                break;

            case 2:
                if (activity != null) {
                    activity.seconds = activity.seconds - 1;
                    activity.secondsText.setText(String.valueOf(activity.seconds));
                    if (activity.seconds > 0) {
                        // The message posts itself again after one second while time remains.
                        // Starting from 3, the field shows 2, then 1, then 0, and at 0 it stops
                        // posting and swaps the two layouts.
                        Message message = activity.uiHandler.obtainMessage(2);
                        activity.uiHandler.sendMessageDelayed(message, 1000L);
                    } else {
                        activity.mainLayout.setVisibility(View.GONE);
                        activity.countdownLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Logger.info("mhandler", "被回收了========");
                }
                break;
            default:
        }
    }
}
