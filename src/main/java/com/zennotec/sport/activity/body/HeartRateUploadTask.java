package com.zennotec.sport.activity.body;

import com.zennotec.sport.utils.AppUtils;

final class HeartRateUploadTask implements Runnable {
    final HeartRateFragmentActivity activity;

    HeartRateUploadTask(HeartRateFragmentActivity heartRateFragmentActivity) {
        this.activity = heartRateFragmentActivity;
    }

    @Override
    public void run() {
        // Asks for the weather at the location that AppUtils gives; the activity reads the reply
        // as request 1.
        String imageBase64str = AppUtils.getLocation(this.activity);
        this.activity.httpClient.getWeather(imageBase64str, 1, this.activity);
    }
}
