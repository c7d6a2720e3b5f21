/*
 * Runs the ad countdown on the welcome screen. Each message 0 shows the seconds left and sends
 * itself again one second later. When the count reaches zero, it opens MainActivity unless the ad
 * was tapped. The activity is reached through a weak reference.
 */
package com.zennotec.sport.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.utils.ActivityStack;

import java.lang.ref.WeakReference;

class CountdownHandler extends Handler {
    // 倒计时秒数
    private int time = 3;
    /**
     * Holds the WelcomeActivity; each tick casts it back before touching its views.
     */
    WeakReference activityRef;

    CountdownHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final WelcomeActivity welcomeActivity = (WelcomeActivity) activityRef.get();
        switch (msg.what) {
            case 0:
                // time starts at 3, so successive ticks show 3, 2 and 1. The fourth tick, about
                // three seconds after the first, finds time at 0 and moves on.
                if (time > 0) {
                    welcomeActivity.countdownText.setText(String.valueOf(time));
                    time--;
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    removeMessages(0);
                    // WelcomeActivity sets adClicked when either tap has already navigated, so the
                    // countdown does not start a second screen.
                    if (!welcomeActivity.adClicked) {
                        Intent intent = new Intent(welcomeActivity, MainActivity.class);
                        welcomeActivity.startActivity(intent);
                        ActivityStack.getInstance().finishActivity(welcomeActivity);
                    }
                }
                break;
            default:
                break;

        }
    }
}
