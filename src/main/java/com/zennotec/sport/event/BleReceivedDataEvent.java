/*
 * Keeps the Intent reference exactly as given. getIntent returns that same object, so a reader
 * sees any later change to its extras.
 */
package com.zennotec.sport.event;

import android.content.Intent;

/**
 * Data from the earphone: extras "type" (packet type, two hex digits) and "data" (its fields,
 * each followed by "-"). BleDataEvent extends it, so its subscribers get every BleDataEvent too.
 */
public class BleReceivedDataEvent {
    private final Intent intent;

    public BleReceivedDataEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
