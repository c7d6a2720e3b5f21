package com.zennotec.sport.activity.train;

import java.util.TimerTask;

class SampleTask extends TimerTask {
    final OnTrainingActivity trainingActivity;

    SampleTask(OnTrainingActivity activity) {
        this.trainingActivity = activity;
    }

    @Override
    public void run() {
        // Skips the sample while paused or while the earphone service is not there.
        if (!trainingActivity.paused && trainingActivity.uartService != null) {
            trainingActivity.uartService.requestHeartRate();
        }
    }
}
