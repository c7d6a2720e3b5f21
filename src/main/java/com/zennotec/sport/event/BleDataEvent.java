/*
 * Adds no fields or methods; it only passes the intent up to BleReceivedDataEvent.
 */
package com.zennotec.sport.event;

import android.content.Intent;

/**
 * One notification of the earphone as GattCallback parsed it.
 */
public class BleDataEvent extends BleReceivedDataEvent {

    public BleDataEvent(Intent intent) {
        super(intent);
    }
}
