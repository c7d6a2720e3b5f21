package com.zennotec.sport.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ImageView;

import com.zennotec.sport.Host;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.event.BleDataEvent;
import com.zennotec.sport.event.ConnectionState;
import com.zennotec.sport.stub.server.Account;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The earphone link MainActivity starts, with every command the screens send. */
@RunWith(RobolectricTestRunner.class)
public class EarphoneLinkJobTest {
    private Host host;
    /**
     * Events are appended in the order they were posted, and the assertions below index into that
     * order.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onConnection(ConnectionState event) {
        events.add("link " + event.isConnected());
    }

    @Subscribe
    public void onData(BleDataEvent event) {
        events.add(event.getIntent().getStringExtra("type") + " " + event.getIntent().getStringExtra("data"));
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // The test unregisters before the Host stops, so events raised during shutdown do not
        // reach this instance.
        EventBus.getDefault().unregister(this);
        host.stop();
    }

    @Test
    public void itFindsTheEarphoneSendsTheBodyCarriesEachCommandAndComesBackAfterADrop() throws Exception {
        host = Host.start();
        Account account = host.server.register(Host.PHONE, Host.PASSWORD);
        // These body values are sent to the earphone once the app signs in and the link comes up.
        account.sex = "2";
        account.birthday = "1990-05-01";
        account.height = "165";
        account.weight = "55.5";
        host.signIn();
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = host.launchMain();
        host.runUntil(() -> events.contains("link true"), Duration.ofSeconds(10));
        host.run(Duration.ofMillis(200));
        // Age is the current year minus the birth year only; the birthday of 1 May does not change
        // the result.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        // Traced: sex "2" is sent as 0, height 165 becomes the byte (byte) 165, and weight 55.5 is
        // cut to 55.
        assertArrayEquals(new byte[]{UartService.USER_INFO, 0, (byte) 165, 55, (byte) age},
                host.earphone.setting(UartService.USER_INFO));
        // The icon sits on the current tab of MainActivity, and its background is checked by the
        // drawable it was built from.
        ImageView icon = (ImageView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.status_bar_headset);
        assertEquals(R.drawable.headset_connected, shadowOf(icon.getBackground()).getCreatedFromResId());

        UartService link = MApplication.getInstance().uartService;
        link.sendVoiceSetting(1);
        link.sendBroadcastSetting((byte) 0x45);
        link.writeTouchKeys(3, 2, 0, 1);
        host.run(Duration.ofMillis(100));
        assertArrayEquals(new byte[]{UartService.VOICE, 1}, host.earphone.setting(UartService.VOICE));
        assertArrayEquals(new byte[]{UartService.BROADCAST, 0x45}, host.earphone.setting(UartService.BROADCAST));
        assertArrayEquals(new byte[]{UartService.TOUCH_KEYS, 3, 2, 0, 1}, host.earphone.setting(UartService.TOUCH_KEYS));
        // each session command is answered with the earphone's state (0 idle, 1 running, 2 paused)
        Runnable[] commands = {link::getDeviceInfo, link::startSport, link::togglePause, link::togglePause, link::stopSport,
                link::startHeartRateTest, link::finishHeartRateTest, link::startHeartRateTest, link::stopHeartRateTest};
        // The log is cleared before the commands, so each command lines up with one answer in the
        // list below.
        events.clear();
        // Each command gets 100 ms to be answered before the next one is sent, which keeps the
        // answers in the same order as the commands.
        for (Runnable command : commands) {
            command.run();
            host.run(Duration.ofMillis(100));
        }
        // Traced: start gives state 1, the first pause toggle 2, the second toggle back to 1, and
        // stop 0. The heart-rate test commands set state 1 as well, and both finish and stop bring
        // it back to 0.
        assertEquals(List.of("80 100-0-", "80 100-1-", "80 100-2-", "80 100-1-", "80 100-0-", "80 100-1-", "80 100-0-",
                "80 100-1-", "80 100-0-"), events);
        events.clear();
        link.startSport();
        // Ten seconds of running come before the heart-rate request; index 0 holds the start
        // answer, so the rate and the figures come next at indexes 1 and 2.
        host.run(Duration.ofSeconds(10));
        link.requestHeartRate();
        host.run(Duration.ofMillis(100));
        assertEquals("81 96-", events.get(1));
        assertEquals("82 0-0-95-25-10-400-1-26-", events.get(2));

        host.earphone.dropLink();
        host.run(Duration.ofMillis(100));
        assertEquals("link false", events.get(3));
        assertEquals(R.drawable.headset_disconnected, shadowOf(icon.getBackground()).getCreatedFromResId());
        // Reconnecting depends on real time passing, so the wait allows two minutes for the scan
        // to find the earphone again.
        host.runUntil(() -> link.isConnected(), Duration.ofMinutes(2)); // the service scans every 3 s (wall clock)
        host.run(Duration.ofMillis(100));
        assertEquals(R.drawable.headset_connected, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void withTheEarphoneOutOfRangeTheTabShowsItUnlinkedAndStartSaysSo() throws Exception {
        host = Host.startWithoutEarphone();
        host.signIn();
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = host.launchMain();
        // Four seconds let at least one scan run and find nothing before the tab is read.
        host.run(Duration.ofSeconds(4));
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        ImageView icon = (ImageView) tab.findViewById(R.id.status_bar_headset);
        assertEquals(R.drawable.headset_disconnected, shadowOf(icon.getBackground()).getCreatedFromResId());
        tab.findViewById(R.id.headset_tip_layout).performClick();
        host.run(Duration.ofMillis(100));
        // The toast has the literal English text, so this check depends on the default English
        // resources.
        assertEquals("The earphone is not connected", ShadowToast.getTextOfLatestToast());
    }
}
