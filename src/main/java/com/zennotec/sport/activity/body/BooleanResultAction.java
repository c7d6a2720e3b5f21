/*
 * Rx callback for HeartRateFragmentActivity. A true value makes the activity fetch weather data,
 * and false does nothing.
 */
package com.zennotec.sport.activity.body;

import rx.functions.Action1;

final class BooleanResultAction implements Action1<Boolean> {
    final HeartRateFragmentActivity activity;

    BooleanResultAction(HeartRateFragmentActivity heartRateFragmentActivity) {
        this.activity = heartRateFragmentActivity;
    }

    @Override
    public void call(Boolean success) {
        if (success.booleanValue()) {
            this.activity.fetchWeatherData();
        }
    }
}
