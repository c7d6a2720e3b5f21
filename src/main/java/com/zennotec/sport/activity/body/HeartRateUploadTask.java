package com.zennotec.sport.activity.body;

import com.zennotec.sport.utils.AppUtils;

final class HeartRateUploadTask implements Runnable {
    final HeartRateFragmentActivity activity;

    HeartRateUploadTask(HeartRateFragmentActivity heartRateFragmentActivity) {
        this.activity = heartRateFragmentActivity;
    }

    @Override
    public void run() {
        // Encodes the image and uploads it in one step, passing the fixed value 1 and the
        // activity.
        String imageBase64str = AppUtils.getImageBase64(this.activity);
        this.activity.httpClient.upload(imageBase64str, 1, this.activity);
    }
}
