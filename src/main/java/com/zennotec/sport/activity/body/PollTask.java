/*
 * A TimerTask that, on each run, asks the fragment's device service for a heart-rate reading, and
 * skips the request while no service is set.
 */
package com.zennotec.sport.activity.body;

import java.util.TimerTask;

class PollTask extends TimerTask {
    final HeartRateFragment fragment;

    PollTask(HeartRateFragment heartRateFragment) {
        this.fragment = heartRateFragment;
    }

    @Override
    public void run() {
        if (fragment.uartService != null) {
            fragment.uartService.requestHeartRate();
        }
    }
}
