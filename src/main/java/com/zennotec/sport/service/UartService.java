/*
 * A bound Service that owns the one BluetoothGatt link. initialize must be called before connect,
 * which uses the adapter without checking it. start schedules ScanTimerTask on a Timer. connect
 * stops the LE scan and opens GATT with a GattCallback, which reports back through
 * onDeviceConnected, onServicesReady and onDeviceDisconnected. Every command builds a byte array
 * and passes it to write, which looks up the write characteristic at call time. onDestroy stops
 * scanning and disconnects before releasing the link.
 */
package com.zennotec.sport.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.IBinder;

import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.utils.Logger;

import java.util.Timer;
import java.util.UUID;

/**
 * The link to the heart-rate earphone over Bluetooth LE. start() scans for it until ScanCallback
 * connects; GattCallback turns its notifications into events. Each command is one opcode byte
 * and its arguments, written to the write characteristic.
 */
public class UartService extends Service {
    public static final String TAG = "UartService";
    /**
     * Both write and onServicesReady look up their characteristics under this service.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Every command is written to this characteristic.
     */
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Notifications arrive on this or the next characteristic, and onServicesReady enables each
     * one the service has.
     */
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID ALT_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("6e400004-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard client configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it tells
     * the peer to send notifications.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Opcodes: the first byte of every command, sent alone or followed by one-byte arguments.
     */
    public static final byte DEVICE_INFO = 0x01;
    public static final byte START_SPORT = 0x02;
    public static final byte TOGGLE_PAUSE = 0x03;
    public static final byte STOP_SPORT = 0x04;
    public static final byte START_TEST = 0x05;
    public static final byte FINISH_TEST = 0x06;
    public static final byte CANCEL_TEST = 0x07;
    public static final byte HEART_RATE = 0x08;
    public static final byte USER_INFO = 0x09;
    public static final byte VOICE = 0x0a;
    public static final byte BROADCAST = 0x0b;
    public static final byte TOUCH_KEYS = 0x0c;

    /**
     * Period of ScanTimerTask in milliseconds; the first run is immediate, then every 3 seconds.
     */
    private static final long SCAN_PERIOD = 3000;

    /** 0 disconnected, 1 connecting, 2 connected. */
    volatile int connectionState;
    /** Set by ScanTimerTask; stays set while a link is up and is cleared when it is lost. */
    volatile boolean isScanning;
    /**
     * Null until initialize, and still null afterwards on a device without Bluetooth.
     */
    BluetoothAdapter bluetoothAdapter;
    /**
     * One instance is kept, because stopLeScan must be given the same callback object that started
     * the scan.
     */
    final BluetoothAdapter.LeScanCallback leScanCallback = new ScanCallback(this);
    /**
     * Set by connect. disconnect leaves it set; only close clears it.
     */
    BluetoothGatt bluetoothGatt;
    AppSettings preferences;
    /**
     * Non-null while scans are scheduled; start uses it to avoid a second timer.
     */
    private Timer timer;
    /**
     * One binder for the service's whole life, returned to every client.
     */
    private final UartBinder binder = new UartBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // stop cancels the timer and asks the link to drop; close then releases the GATT client,
        // so no more callbacks follow.
        stop();
        close();
        super.onDestroy();
    }

    /** The settings hold the body ("body") sent to the earphone once connected. */
    public boolean initialize(AppSettings settings) {
        preferences = settings;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // False when the hardware has no Bluetooth adapter.
        return bluetoothAdapter != null;
    }

    /** Scans every few seconds while no link is up. */
    public void start() {
        // Calling start again while a timer exists does nothing, so only one scan schedule ever
        // runs.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ScanTimerTask(this), 0, SCAN_PERIOD);
        }
    }

    public void stop() {
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled, so it is dropped and start builds a new
            // one.
            timer.cancel();
            timer = null;
        }
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        isScanning = false;
        // Only asks the link to drop; the GATT object stays until close.
        disconnect();
    }

    public boolean isConnected() {
        // Only state 2 counts; a link still connecting (state 1) reads as not connected.
        return connectionState == 2;
    }

    public boolean connect(String address) {
        bluetoothAdapter.stopLeScan(leScanCallback);
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // Set to 1 before connectGatt, so a callback that arrives during the call already sees
        // connecting.
        connectionState = 1;
        // autoConnect false: one direct attempt, rather than waiting in the background for the
        // device to appear.
        bluetoothGatt = device.connectGatt(this, false, new GattCallback(this));
        // A null result means no attempt started, so the state returns to 0 and isScanning is
        // cleared, as onDeviceDisconnected also does.
        if (bluetoothGatt == null) {
            connectionState = 0;
            isScanning = false;
        }
        return bluetoothGatt != null;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            // Asynchronous: the drop is reported later through GattCallback, and nothing here
            // changes connectionState.
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            // Nulled after closing, so later commands find no link and return false in write.
            bluetoothGatt = null;
        }
    }

    void onDeviceConnected() {
        Logger.info(TAG, "earphone connected");
    }

    void onDeviceDisconnected() {
        // the timer scans again
        isScanning = false;
    }

    /** Turns on the notifications of the characteristics the earphone answers on. */
    void onServicesReady() {
        BluetoothGattService service = bluetoothGatt.getService(SERVICE_UUID);
        // Without the service it logs and returns, and no notification is enabled.
        if (service == null) {
            Logger.error(TAG, "earphone service not found");
            return;
        }
        // Each notify characteristic is tried on its own, so a missing or refused one does not
        // stop the other.
        for (UUID uuid : new UUID[]{NOTIFY_CHARACTERISTIC_UUID, ALT_NOTIFY_CHARACTERISTIC_UUID}) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            // setCharacteristicNotification only enables delivery on the phone; the descriptor
            // write is what tells the earphone to send.
            if (characteristic != null && bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
        }
    }

    private boolean write(byte... command) {
        // Read once into a local, so close cannot null the field between the checks and the write.
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
        // A missing link, service or characteristic gives false after a log line, without
        // throwing.
        if (characteristic == null) {
            Logger.error(TAG, "no earphone to write to");
            return false;
        }
        // The whole array goes as one write; for example, sendVoiceSetting(1) sends {0x0a, 0x01}.
        characteristic.setValue(command);
        // True only means the write was queued, not that the earphone received it.
        return gatt.writeCharacteristic(characteristic);
    }

    /** Answered by 0x80: the earphone's state (0 idle, 1 running, 2 paused). */
    public void getDeviceInfo() {
        write(DEVICE_INFO);
    }

    public void startSport() {
        write(START_SPORT);
    }

    /** Pauses a running session, resumes a paused one. */
    public void togglePause() {
        write(TOGGLE_PAUSE);
    }

    public void stopSport() {
        write(STOP_SPORT);
    }

    /** The 15-minute max-heart-rate test. */
    public void startHeartRateTest() {
        write(START_TEST);
    }

    public void finishHeartRateTest() {
        write(FINISH_TEST);
    }

    public void stopHeartRateTest() {
        write(CANCEL_TEST);
    }

    /** Answered by 0x81 (heart rate) and 0x82 (the session's figures). */
    public void requestHeartRate() {
        write(HEART_RATE);
    }

    /** gender 1 male, 0 female; height cm, weight kg, age years. */
    public void sendUserBodyInfo(int gender, int height, int weight, int age) {
        // Each int keeps only its low 8 bits. A male of 175 cm, 70 kg and 30 years sends {0x09,
        // 0x01, 0xAF, 0x46, 0x1E}; Java reads 0xAF as -81, and a height of 300 would wrap to 44.
        write(USER_INFO, (byte) gender, (byte) height, (byte) weight, (byte) age);
    }

    public void sendVoiceSetting(int voice) {
        // Only the low byte of voice is sent after the opcode.
        write(VOICE, (byte) voice);
    }

    public void sendBroadcastSetting(byte setting) {
        write(BROADCAST, setting);
    }

    public void writeTouchKeys(int click, int doubleClick, int tripleClick, int longPress) {
        // Four action bytes follow the opcode in a fixed order: click, double click, triple click,
        // long press. Each is cut to its low 8 bits.
        write(TOUCH_KEYS, (byte) click, (byte) doubleClick, (byte) tripleClick, (byte) longPress);
    }
}
