/*
 * Timer task that asks the activity's UART service for a heart-rate reading on every run. A run is
 * skipped while that service is null.
 */
package com.zennotec.sport.activity.body;

import java.util.TimerTask;

class HeartRatePollTask extends TimerTask {
    final HeartRateTestActivity activity;

    HeartRatePollTask(HeartRateTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.uartService != null) {
            this.activity.uartService.requestHeartRate();
        }
    }
}
