/*
 * Timer tick for the hold-to-stop ring: each run takes one from remainingTicks, adds 10 to
 * progress and redraws the ring. From the reset value of 200, the 201st run reaches -1 and posts
 * message 2.
 */
package com.zennotec.sport.activity.train;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
    final OnTrainingActivity trainingActivity;

    ProgressTask(OnTrainingActivity activity) {
        this.trainingActivity = activity;
    }

    @Override
    public void run() {
        trainingActivity.remainingTicks -= 1;
        trainingActivity.progress += 10;
        trainingActivity.circleProgressView.setProgress(trainingActivity.progress);
        if (trainingActivity.remainingTicks < 0) {
            trainingActivity.progress = 0;
            trainingActivity.countdownHandler.sendEmptyMessage(2);
        }
    }
}
