/*
 * install sets up the device on the default adapter's shadow and starts advertise, which reports
 * the device to every registered LE scan callback and reposts itself every half second until a
 * link exists. When the app calls connectGatt, accept keeps the app's callback in `app`, puts
 * Radio in its place and posts the connection. Radio passes every event on, copies each written
 * command and posts it to receive, and clears gatt on disconnect so that advertising starts again.
 * receive updates the session fields and replies through send, which drops every packet until the
 * app has enabled notifications on the notify characteristic's descriptor.
 */
package com.zennotec.sport.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zennotec.sport.service.UartService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the heart-rate earphone, which can't be had here. It plays the earphone through
 * Robolectric's Bluetooth shadows: it advertises under the name the app scans for, accepts the
 * GATT link, offers the UART service and answers every command with the notifications the app
 * parses (0x80 state, 0x81 heart rate, 0x82 the session's figures). The session (idle, running,
 * paused) moves with the host's clock (SystemClock). It acts on the main looper, so a test idles
 * the main looper (idle or idleFor) to let it advertise and answer.
 */
public final class EarphoneStandIn {
    /** The name ScanCallback looks for. */
    public static final String NAME = "sound pulse sport";
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final int IDLE = 0;
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;
    /** A heart-rate test ends at this duration (s). */
    public static final int TEST_DURATION = 900;
    private static final long ADVERTISE_PERIOD = 500;
    private static final int BATTERY = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Map<Byte, byte[]> settings = new HashMap<Byte, byte[]>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private boolean notifying;

    private int state = IDLE;
    private boolean test;
    private long runStart;
    private long runMillis;
    private int weight = 70;
    private int peakHeartRate = 185;

    private EarphoneStandIn() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Turns the host's Bluetooth on and puts the earphone in range, advertising. */
    public static EarphoneStandIn install(Context context) {
        EarphoneStandIn earphone = new EarphoneStandIn();
        earphone.advertise();
        return earphone;
    }

    public int state() {
        return state;
    }

    /** The wearer's heart rate rises to this peak while running (185 unless a test sets another). */
    public void setPeakHeartRate(int bpm) {
        peakHeartRate = bpm;
    }

    /** The last setting command (opcode and arguments) the app wrote, or null. */
    public byte[] setting(byte opcode) {
        return settings.get(opcode);
    }

    private void advertise() {
        if (gatt != null) {
            return;
        }
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, new byte[0]);
        }
        handler.postDelayed(this::advertise, ADVERTISE_PERIOD);
    }

    /** A central called connectGatt: offer the service and accept the link. */
    private void accept(BluetoothGatt link) {
        gatt = link;
        notifying = false;
        BluetoothGattService service = new BluetoothGattService(UartService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UartService.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(UartService.NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UartService.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadow = shadowOf(link);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Radio());
        handler.post(() -> shadow.notifyConnection(ADDRESS));
    }

    /** Drops the link, as when the earphone goes out of range; it advertises again. */
    public void dropLink() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(ADDRESS);
        }
    }

    private void receive(byte[] command) {
        switch (command[0]) {
            case UartService.START_SPORT:
            case UartService.START_TEST:
                test = command[0] == UartService.START_TEST;
                runMillis = 0;
                runStart = SystemClock.elapsedRealtime();
                state = RUNNING;
                break;
            case UartService.TOGGLE_PAUSE:
                if (state == RUNNING) {
                    runMillis = runMillis();
                    state = PAUSED;
                } else if (state == PAUSED) {
                    runStart = SystemClock.elapsedRealtime();
                    state = RUNNING;
                }
                break;
            case UartService.STOP_SPORT:
            case UartService.FINISH_TEST:
            case UartService.CANCEL_TEST:
                runMillis = runMillis();
                state = IDLE;
                break;
            case UartService.HEART_RATE:
                sendFigures();
                return;
            case UartService.USER_INFO:
                weight = command[3] & 0xff;
                settings.put(command[0], command);
                return;
            case UartService.DEVICE_INFO:
                break;
            default:
                settings.put(command[0], command);
                return;
        }
        send((byte) 0x80, (byte) BATTERY, (byte) state);
    }

    private long runMillis() {
        return state == RUNNING ? runMillis + SystemClock.elapsedRealtime() - runStart : runMillis;
    }

    /** Heart rate 0x81, then 0x82: avg HR, distance m, duration s, pace s/km, kcal, steps. */
    private void sendFigures() {
        int duration = (int) (runMillis() / 1000);
        if (test) {
            duration = Math.min(duration, TEST_DURATION);
        }
        // a steady run at 2.5 m/s and 160 steps a minute, the heart rate rising with time
        int heartRate = state == IDLE ? 70 : Math.min(peakHeartRate, 95 + duration / 10);
        int average = duration == 0 ? 0 : Math.min(peakHeartRate, 95 + Math.min(90, duration / 10) / 2);
        int distance = duration * 5 / 2;
        int pace = distance == 0 ? 0 : duration * 1000 / distance;
        int calories = weight * distance / 1000;
        int steps = duration * 8 / 3;
        send((byte) 0x81, (byte) heartRate);
        send((byte) 0x82, (byte) 0, (byte) 0, (byte) average,
                (byte) (distance >> 8), (byte) distance, (byte) (duration >> 8), (byte) duration,
                (byte) (pace >> 8), (byte) pace, (byte) (calories >> 8), (byte) calories,
                (byte) (steps >> 24), (byte) (steps >> 16), (byte) (steps >> 8), (byte) steps);
    }

    private void send(byte... packet) {
        if (gatt != null && notifying) {
            notify.setValue(packet);
            app.onCharacteristicChanged(gatt, notify, packet);
        }
    }

    /** The link as the earphone sees it: passes every event on to the app and takes its writes. */
    private final class Radio extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt link, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt = null;
                handler.post(EarphoneStandIn.this::advertise);
            }
            app.onConnectionStateChange(link, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt link, int status) {
            app.onServicesDiscovered(link, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt link, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(link, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt link, BluetoothGattCharacteristic characteristic, int status) {
            byte[] command = characteristic.getValue().clone();
            handler.post(() -> receive(command));
            app.onCharacteristicWrite(link, characteristic, status);
        }
    }
}
