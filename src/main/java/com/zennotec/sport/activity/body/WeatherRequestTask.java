/*
 * A Runnable bound to one HeartRateFragmentActivity. It starts a weather request through that
 * activity's httpClient and passes the activity itself as the receiver of the reply.
 */
package com.zennotec.sport.activity.body;

import com.zennotec.sport.utils.AppUtils;

final class WeatherRequestTask implements Runnable {
    final HeartRateFragmentActivity activity;

    WeatherRequestTask(HeartRateFragmentActivity heartRateFragmentActivity) {
        this.activity = heartRateFragmentActivity;
    }

    @Override
    public void run() {
        // Asks for the weather at the location that AppUtils gives; the activity reads the reply
        // as request 1.
        String location = AppUtils.getLocation(this.activity);
        this.activity.httpClient.getWeather(location, 1, this.activity);
    }
}
