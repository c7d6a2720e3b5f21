package com.zennotec.sport.activity.train;

import com.zennotec.sport.service.ServiceListener;

/**
 * Passes the service's start and stop on to dataService; a reset is ignored.
 */
final class TrainingServiceListener implements ServiceListener {
    final OnTrainingActivity trainingActivity;

    TrainingServiceListener(OnTrainingActivity activity) {
        this.trainingActivity = activity;
    }

    @Override
    public void onStart() {
        trainingActivity.dataService.start();
    }

    @Override
    public void onStop() {
        trainingActivity.dataService.stop();
    }

    @Override
    public void onReset() {
    }
}
