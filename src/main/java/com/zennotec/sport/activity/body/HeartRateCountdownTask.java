package com.zennotec.sport.activity.body;

import java.util.TimerTask;

class HeartRateCountdownTask extends TimerTask {
    final HeartRateTestActivity activity;

    HeartRateCountdownTask(HeartRateTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each tick adds 10 to the progress. Once maxValidHeartRate drops below zero, counter
        // resets to 0 and message 1 is posted.
        this.activity.maxValidHeartRate--;
        this.activity.counter = this.activity.counter + 10;
        this.activity.circleProgress.setProgress(this.activity.counter);
        if (this.activity.maxValidHeartRate < 0) {
            this.activity.counter = 0;
            this.activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
