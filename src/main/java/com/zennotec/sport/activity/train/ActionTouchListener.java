package com.zennotec.sport.activity.train;

import android.view.MotionEvent;
import android.view.View;

import com.zennotec.sport.utils.Logger;

/**
 * Hold-to-stop control: pressing starts the progress timer, and releasing (or a cancelled press)
 * before it completes resets it.
 */
final class ActionTouchListener implements View.OnTouchListener {
    final OnTrainingActivity trainingActivity;

    ActionTouchListener(OnTrainingActivity activity) {
        trainingActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                trainingActivity.startProgressTask();
                Logger.info("Tag", "ACTION_DOWN===================");
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing, or a press the screen takes back, throws the progress away: ticks go
                // back to 200 and the bar goes back to 0.
                trainingActivity.remainingTicks = 200;
                trainingActivity.progress = 0;
                trainingActivity.circleProgressView.setProgress(trainingActivity.progress);

                trainingActivity.cancelTimers();
                Logger.info("Tag", "ACTION_UP===================");
                break;
        }
        // Returning true consumes the press, so ACTION_UP or ACTION_CANCEL is also delivered here.
        return true;
    }
}
