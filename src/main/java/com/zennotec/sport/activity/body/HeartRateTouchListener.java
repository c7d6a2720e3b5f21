package com.zennotec.sport.activity.body;

import android.view.MotionEvent;
import android.view.View;

final class HeartRateTouchListener implements View.OnTouchListener {
    final HeartRateTestActivity activity;

    HeartRateTouchListener(HeartRateTestActivity heartRateTestActivity) {
        this.activity = heartRateTestActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Sampling runs only while the finger is down. Release or cancel resets the countdown to
        // 200 and the progress to 0, so the next press starts over.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.startHoldCountdown();
                this.activity.hintText.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.activity.hintText.setVisibility(View.GONE);
                this.activity.holdTicksLeft = 200;
                this.activity.holdProgress = 0;
                this.activity.circleProgress.setProgress(this.activity.holdProgress);
                this.activity.cancelHoldTimers();
                break;
        }
        // Returning true keeps the gesture, so ACTION_UP is delivered here.
        return true;
    }
}
