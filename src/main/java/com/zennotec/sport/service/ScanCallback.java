/*
 * LE scan callback that picks devices by their advertised name and asks UartService to connect to
 * them.
 */
package com.zennotec.sport.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.zennotec.sport.utils.Logger;

final class ScanCallback implements BluetoothAdapter.LeScanCallback {
    
    final UartService uartService;

    ScanCallback(UartService uartService) {
        this.uartService = uartService;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // 通过设备名判断是否是需要连接的设备
        if (device.getName() != null && (device.getName().contains("MOPS SOUND PULSE") || device.getName().contains("sound pulse sport"))) {
        	Logger.debug(UartService.TAG, "搜索到的设备===02==="+device.getName());
        	// The name test is a case-sensitive substring match. A connect is requested for each
        	// matching advertisement while connectionState is not 1, so repeated scan results can
        	// call connect more than once.
        	if (uartService.connectionState != 1) {
                uartService.connect(device.getAddress());
            }
        }
    }
}
