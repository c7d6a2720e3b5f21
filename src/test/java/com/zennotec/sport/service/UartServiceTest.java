/*
 * Binds UartService the way MainActivity does and drives it against an EarphoneStandIn without the
 * rest of the app. The test subscribes itself to the default EventBus and records connection
 * states and data events. The binding test waits for the first connection and then checks the body
 * data sent to the earphone and the answer to a device-info request. The other two tests feed raw
 * notify packets to a GattCallback and check the dash-separated figures string it posts.
 */
package com.zennotec.sport.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zennotec.sport.Host;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.bean.UserBodyMsgBean;
import com.zennotec.sport.event.BleDataEvent;
import com.zennotec.sport.event.BleReceivedDataEvent;
import com.zennotec.sport.event.ConnectionState;
import com.zennotec.sport.stub.device.EarphoneStandIn;
import com.zennotec.sport.utils.AppSettings;

/** The earphone link: bound as MainActivity binds it, it finds the earphone and carries its data. */
@RunWith(RobolectricTestRunner.class)
public class UartServiceTest {

    private final List<Boolean> connections = new ArrayList<>();
    private final List<BleDataEvent> data = new ArrayList<>();

    @Subscribe
    public void onConnection(ConnectionState event) {
        connections.add(event.isConnected());
    }

    @Subscribe
    public void onData(BleDataEvent event) {
        data.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void boundItConnectsToTheEarphoneSendsTheBodyAndAnswersDeviceInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.bindUartService(app);
        EarphoneStandIn earphone = EarphoneStandIn.install(app);
        final AppSettings settings = new AppSettings(app);
        UserBodyMsgBean body = new UserBodyMsgBean();
        body.setGender(1);
        body.setHeight(175);
        body.setWeight(70);
        body.setAge(25);
        // The body is stored under the key "body" before binding, so the service can read it from
        // these settings when it initialises.
        settings.putObject("body", body);

        // what MainServiceConnection does
        app.bindService(new Intent(app, UartService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                MApplication.getInstance().uartService = ((UartBinder) binder).getService();
                // start is called only when initialize returns true.
                if (MApplication.getInstance().uartService.initialize(settings)) {
                    MApplication.getInstance().uartService.start();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // the scan timer runs on its own thread, the earphone on the main looper
        for (int i = 0; i < 100 && connections.isEmpty(); i++) {
            // Each pass moves the main looper forward by 100 ms and then sleeps 10 ms of real time
            // so the scan thread can run, for at most 100 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        UartService service = MApplication.getInstance().uartService;
        // Exactly one connection event shows the service connected once and did not flap.
        assertEquals(1, connections.size());
        assertTrue(connections.get(0));
        assertTrue(service.isConnected());
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the app test, gender 1 here is sent as 1, and 175 needs a byte cast.
        assertArrayEquals(new byte[]{UartService.USER_INFO, 1, (byte) 175, 70, 25}, earphone.setting(UartService.USER_INFO));

        service.getDeviceInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, data.size());
        assertEquals("80", data.get(0).getIntent().getStringExtra("type"));
        // The second dash-separated field of a type-80 answer is the earphone's state, and 0 means
        // idle.
        assertEquals("0", data.get(0).getIntent().getStringExtra("data").split("-")[1]);
        service.stop();
    }

    @Test
    public void aFiguresPacketBecomesTheFieldsTheScreensReadAlsoForTheOlderSubscribers() {
        OlderSubscriber fragment = new OlderSubscriber();
        EventBus.getDefault().register(fragment);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UartService.NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // avg 150, 1200 m, 600 s, 500 s/km, 80 kcal, 70000 steps
        notify.setValue(new byte[]{(byte) 0x82, 0, 0, (byte) 150, 0x04, (byte) 0xb0, 0x02, 0x58, 0x01, (byte) 0xf4,
                0, 80, 0, 1, 0x11, 0x70});
        // The GattCallback is given a fresh, unbound service and a null gatt; parsing a packet
        // needs neither.
        new GattCallback(new UartService()).onCharacteristicChanged(null, notify);
        EventBus.getDefault().unregister(fragment);

        assertEquals(1, data.size());
        assertEquals("82", data.get(0).getIntent().getStringExtra("type"));
        // Traced big-endian: 0x04b0 is 1200, 0x0258 is 600, 0x01f4 is 500, 0x0050 is 80, and the
        // four bytes 0x00011170 from byte 12 are 70000. The leading bytes 1 to 3 are read as
        // single unsigned bytes, so (byte) 150 comes out as 150.
        assertEquals("0-0-150-1200-600-500-80-70000-", data.get(0).getIntent().getStringExtra("data"));
        assertEquals(1, fragment.events.size());
        // The same event object reached both subscribers, so one post serves BleDataEvent and
        // BleReceivedDataEvent listeners alike.
        assertSame(data.get(0), fragment.events.get(0));
    }

    @Test
    public void twoValuesFromByte12AreReadFourBytesApart() {
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UartService.NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // Bytes 12 to 15 (0,0,0,7) read as 7, and bytes 16 to 19 (0,0,1,0) read as 256; the longer
        // packet yields a ninth field.
        notify.setValue(new byte[]{(byte) 0x82, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7, 0, 0, 1, 0});
        new GattCallback(new UartService()).onCharacteristicChanged(null, notify);
        assertEquals("0-0-0-0-0-0-0-7-256-", data.get(0).getIntent().getStringExtra("data"));
    }

    /** Subscribes as HeartRateFragment does. */
    public static class OlderSubscriber {
        /**
         * Only this subscriber's list is checked, and it is filled only while the subscriber is
         * registered.
         */
        final List<BleReceivedDataEvent> events = new ArrayList<>();

        @Subscribe
        public void onData(BleReceivedDataEvent event) {
            events.add(event);
        }
    }
}
