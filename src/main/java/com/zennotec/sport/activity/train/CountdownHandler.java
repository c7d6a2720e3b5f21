/*
 * Drives the training screen from messages: a pre-start countdown, the elapsed-time text, and the
 * stop that ProgressTask posts as message 2 once the hold completes. The activity is held through
 * a WeakReference, so a pending delayed message does not keep it reachable. The countdown and
 * clock cases check for null and only log when the activity is gone.
 */
package com.zennotec.sport.activity.train;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zennotec.sport.R;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class CountdownHandler extends Handler {
    WeakReference<OnTrainingActivity> activityRef;

    CountdownHandler(OnTrainingActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        OnTrainingActivity mTrainingActivity = activityRef.get();
        switch (msg.what) {
            case OnTrainingActivity.START_TRAINING:
                if (mTrainingActivity != null) {
                    // Each START_TRAINING message lowers the count by one, shows it, and posts the
                    // next message 1000 ms later. Starting from 3, the text reads 2, then 1, then
                    // 0, and at 0 no further message is posted.
                    mTrainingActivity.countdownSeconds -= 1;
                    mTrainingActivity.countdownText.setText(String.valueOf(mTrainingActivity.countdownSeconds));

                    if (mTrainingActivity.countdownSeconds > 0) {
                        Message nextTick = mTrainingActivity.countdownHandler.obtainMessage(OnTrainingActivity.START_TRAINING);
                        mTrainingActivity.countdownHandler.sendMessageDelayed(nextTick, 1000);
                    } else {
                        mTrainingActivity.headerLayout.setVisibility(View.GONE);
                        mTrainingActivity.statsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Logger.info("mhandler", "被回收了========");
                }
                break;

            case 1:
                if (mTrainingActivity != null) {
                    // msg.obj must hold a boxed Integer of seconds. For example, 3725 formats as
                    // 01:02:05, because the GMT zone keeps the device's local offset out of the
                    // result.
                    int val = (int) msg.obj;
                    Date date = new Date(val * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

                    /** 这里一定要设置GMT时区 * */
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    String strTime = sdf.format(date);
                    mTrainingActivity.extraText.setText(strTime);
                } else {
                    Logger.info("mhandler", "被回收了2========");
                }
                break;

            case 2:
                // Timers are cancelled before the stop in both branches.
                mTrainingActivity.cancelTimers();

                // When distance is under 10, running is cleared before stopTraining, and the
                // too-short toast is shown before saveAndFinish.
                if (mTrainingActivity.distance >= 10) {
                    mTrainingActivity.stopTraining(false);
                } else {
                    mTrainingActivity.running = false;
                    mTrainingActivity.stopTraining(false);

                    ToastUtils.showToastResIdWithDuration(mTrainingActivity, R.string.train_too_short, Toast
                            .LENGTH_SHORT);

                    mTrainingActivity.saveAndFinish();
                }
                break;
        }
    }
}
