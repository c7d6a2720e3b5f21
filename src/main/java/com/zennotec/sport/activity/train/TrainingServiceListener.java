package com.zennotec.sport.activity.train;

import com.zennotec.sport.service.ServiceListener;

/**
 * Starts and stops the one-second sampling with the service; a reset is ignored.
 */
final class TrainingServiceListener implements ServiceListener {
    final OnTrainingActivity trainingActivity;

    TrainingServiceListener(OnTrainingActivity activity) {
        this.trainingActivity = activity;
    }

    @Override
    public void onStart() {
        trainingActivity.startSampling();
    }

    @Override
    public void onStop() {
        trainingActivity.cancelSampling();
    }

    @Override
    public void onReset() {
    }
}
