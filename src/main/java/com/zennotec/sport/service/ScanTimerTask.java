/*
 * TimerTask that starts an LE scan with UartService's adapter and callback, unless isScanning is
 * already set.
 */
package com.zennotec.sport.service;

import com.zennotec.sport.utils.Logger;

import java.util.TimerTask;

class ScanTimerTask extends TimerTask {
    final UartService uartService;

    ScanTimerTask(UartService uartService) {
        this.uartService = uartService;
    }

    @Override
    public void run() {
        if (!uartService.isScanning) {
            Logger.info(UartService.TAG, "GATT server Scaning...");
            // The flag is set before startLeScan and stays set even when that returns false, so
            // later ticks do nothing until the flag is cleared.
            uartService.isScanning = true;
            boolean started = uartService.bluetoothAdapter.startLeScan(uartService.leScanCallback);
            Logger.info(UartService.TAG, "是否开始=========" + started);
        }
    }
}
