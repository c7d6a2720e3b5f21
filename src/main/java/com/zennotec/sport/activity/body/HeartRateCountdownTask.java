package com.zennotec.sport.activity.body;

import java.util.TimerTask;

class HeartRateCountdownTask extends TimerTask {
    final HeartRateTestActivity activity;

    HeartRateCountdownTask(HeartRateTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each tick adds 10 to the progress. Once holdTicksLeft drops below zero, holdProgress
        // resets to 0 and message 1 is posted.
        this.activity.holdTicksLeft--;
        this.activity.holdProgress = this.activity.holdProgress + 10;
        this.activity.circleProgress.setProgress(this.activity.holdProgress);
        if (this.activity.holdTicksLeft < 0) {
            this.activity.holdProgress = 0;
            this.activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
