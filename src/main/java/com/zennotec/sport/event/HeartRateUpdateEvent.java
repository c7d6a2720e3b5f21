/*
 * Wraps one Intent without copying it; getIntent hands back the same object, extras included.
 */
package com.zennotec.sport.event;

import android.content.Intent;

/**
 * A new max heart rate from a test: extras "maxHR", "testTime" and "testDetailId".
 */
public class HeartRateUpdateEvent {
    private final Intent intent;

    public HeartRateUpdateEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
