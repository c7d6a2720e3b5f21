/*
 * Receives Bluetooth LE GATT events for UartService and turns them into shared state and EventBus
 * posts. A connection change writes UartService.connectionState, calls the service's connected or
 * disconnected hook and posts a ConnectionState event; a successful connect then starts service
 * discovery. When discovery succeeds, the GATT handle is stored on the service and the saved user
 * body profile is sent to the device. Notifications from either of the two notify characteristics
 * are decoded into a type code and a dash-separated list of numbers, then posted as a
 * BleDataEvent.
 */
package com.zennotec.sport.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;

import com.zennotec.sport.bean.UserBodyMsgBean;
import com.zennotec.sport.event.BleDataEvent;
import com.zennotec.sport.event.ConnectionState;
import com.zennotec.sport.utils.ByteUtil;
import com.zennotec.sport.utils.Logger;

import org.greenrobot.eventbus.EventBus;

final class GattCallback extends BluetoothGattCallback {
    final UartService uartService;

    GattCallback(UartService uartService) {
        this.uartService = uartService;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Matching is done on the UUID strings; a notification from any other characteristic is
        // dropped and posts no event.
        if (characteristic.getUuid().toString().equals(UartService.NOTIFY_CHARACTERISTIC_UUID.toString()) || characteristic.getUuid().toString().equals(UartService.ALT_NOTIFY_CHARACTERISTIC_UUID.toString())) {
            // 读取返回值
            final byte[] dataArray = characteristic.getValue();
            // A null or empty value posts nothing.
            if (null != dataArray && dataArray.length > 0) {
                // Builds a dump for the log only: each byte as unpadded lowercase hex followed by
                // "--", so bytes 0x0A,0x01 give "a--1--".
                String hex = "";
                for (int i = 0; i < dataArray.length; i++) {
                    hex += Integer.toHexString(dataArray[i] & 0xFF) + "--";
                }


                Logger.info("BleManager", "来数据啦··16进制··" + hex);
                StringBuilder stringBuilder = new StringBuilder(dataArray.length);
                String type = "";
                // The layout is fixed by index: byte 0 is the type, bytes 1 to 3 are single
                // unsigned bytes, bytes 4 to 11 are four big-endian 16-bit values, and each later
                // group of four bytes is one 32-bit value. A 20-byte packet therefore yields 3 + 4
                // + 2 = 9 numbers, each followed by a dash.
                for (int i = 0; i < dataArray.length; i++) {
                    Logger.error(UartService.TAG, "i=" + i);
                    if (i == 0) {
                        // The type is the first byte as two lowercase hex digits, so 0x0A gives
                        // "0a"; it is kept out of the data string.
                        type = String.format("%02x", dataArray[0]);
                    } else if (i < 4) {
                        final int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, i);
                        stringBuilder.append(value).append("-");
                    } else if (i < 12 && i > 3) {
                        // High byte first, so bytes 0x01,0x2C give 300.
                        int value = ByteUtil.toUnsignedShort(new byte[]{
                                dataArray[i],
                                dataArray[i + 1]
                        }, 0);
                        characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, i);
                        stringBuilder.append(value).append("-");
                        // Together with the loop's own increment, this advances by two and
                        // consumes the pair.
                        i += 1;
                    } else {
                        // The four bytes are read high byte first into a signed int, so a leading
                        // byte of 0x80 or above prints as a negative number.
                        int value = ByteUtil.toInt(new byte[]{
                                dataArray[i],
                                dataArray[i + 1],
                                dataArray[i + 2],
                                dataArray[i + 3]
                        }, 0);
                        characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, i);
                        stringBuilder.append(value).append("-");
                        // Together with the loop increment, this advances four bytes in all.
                        i += 3;
                    }
                }
                Logger.error(UartService.TAG, "type=" + type + ";返回值=" + stringBuilder.toString());
                String returnData = stringBuilder.toString();
                // The result travels as Intent extras under the keys "type" and "data", wrapped in
                // a BleDataEvent for EventBus subscribers.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("data", returnData);
                intent.putExtras(bundle);

                EventBus.getDefault().post(new BleDataEvent(intent));
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Logger.info(UartService.TAG, "BluetoothGatt status========" + status);
        Logger.info(UartService.TAG, "BluetoothGatt newState========" + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // This callback writes 2 for connected and 0 for disconnected; ScanCallback skips
            // connecting only while the value is 1.
            uartService.connectionState = 2;
            uartService.onDeviceConnected();

            Logger.info(UartService.TAG, "Connected to GATT server.");
            try {
                // Blocks this callback thread for 600 ms before discovery; an interrupt only
                // prints the stack trace, and discovery still runs.
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 连接成功后启动设备服务的搜索
            boolean discovering = gatt.discoverServices();
            Logger.info(UartService.TAG, "Attempting to start service discovery:" + discovering);
            // Posted after the discovery request, whatever discoverServices returned.
            EventBus.getDefault().post(new ConnectionState(true));
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            uartService.connectionState = 0;
            // Close runs before onDeviceDisconnected. States other than connected and disconnected
            // are only logged.
            uartService.close();
            uartService.onDeviceDisconnected();
            Logger.info(UartService.TAG, "Disconnected from GATT server.");
            EventBus.getDefault().post(new ConnectionState(false));
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The handle is stored only after a successful discovery, and before onServicesReady
            // and the body data write.
            uartService.bluetoothGatt = gatt;
            Logger.info(UartService.TAG, "发现mBluetoothGatt服务=== " + uartService.bluetoothGatt);
            uartService.onServicesReady();
            // Reads the profile saved under the key "body" and sends gender, height, weight and
            // age, in that order.
            UserBodyMsgBean userBodyMsgBean = uartService.preferences.getObject("body", UserBodyMsgBean.class);
            Logger.info("onServicesDiscovered", "性别" + userBodyMsgBean.getGender());
            Logger.info("onServicesDiscovered", "身高" + userBodyMsgBean.getHeight());
            Logger.info("onServicesDiscovered", "体重" + userBodyMsgBean.getWeight());
            Logger.info("onServicesDiscovered", "年龄" + userBodyMsgBean.getAge());
            uartService.sendUserBodyInfo(userBodyMsgBean.getGender(), userBodyMsgBean.getHeight(), userBodyMsgBean.getWeight(), userBodyMsgBean.getAge());
        } else {
            Logger.info(UartService.TAG, "onServicesDiscovered received: " + status);
        }
        Logger.info(UartService.TAG, "service status--------" + status);
    }
}
