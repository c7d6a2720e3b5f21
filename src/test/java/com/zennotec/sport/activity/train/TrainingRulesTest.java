package com.zennotec.sport.activity.train;

import static com.zennotec.sport.activity.train.TrainingJobTest.tap;
import static com.zennotec.sport.activity.train.TrainingJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.zennotec.sport.Host;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.event.BleDataEvent;
import com.zennotec.sport.utils.AppSettings;

import java.time.Duration;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules a session rests on: its heart-rate zones, what is too short to keep, when it may start. */
@RunWith(RobolectricTestRunner.class)
public class TrainingRulesTest {
    /**
     * A fresh Host is built before each test and stopped after it, so no server account or screen
     * carries over from one test to the next.
     */
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        host.signIn();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void eachHeartRateCountsInItsZoneOfTheMaximumAndTenMetresAreKept() throws Exception {
        // Max heart rate type 1, together with a custom maximum of 200, gives the zone bounds
        // listed in the comment below.
        AppSettings settings = new AppSettings(host.app);
        settings.saveMaxHeartRateType(1);
        settings.saveCustomMaxHeartRate(200); // zones from 110, 130, 150, 170 and 190 to 200
        host.open(OnTrainingActivity.class, new Intent());
        // Ten rates around each bound, traced: 110 and 129 fall in zone 1, 130 in zone 2, 150 and
        // 169 in zone 3, 170 in zone 4, 190 and 200 in zone 5. The rates 109 and 201 fall outside
        // every zone, so the shares below add up to 80%, not 100%.
        for (int rate : new int[]{109, 110, 129, 130, 150, 169, 170, 190, 200, 201}) {
            earphone("81", rate + "-");
        }
        earphone("82", "0-0-150-10-100-600-1-30-"); // 10 m in 100 s
        earphone("80", "100-0-"); // the earphone stopped
        // The state-0 answer ends the session and opens the detail screen; the extra second lets
        // that screen fill its bars and upload the training.
        TrainingDetailActivity detail = host.runUntil(TrainingDetailActivity.class, Duration.ofSeconds(1));
        host.run(Duration.ofSeconds(1));

        int[] bars = {R.id.zone_bar_1_percent, R.id.zone_bar_2_percent, R.id.zone_bar_3_percent, R.id.zone_bar_4_percent,
                R.id.zone_bar_5_percent};
        // Each share is its zone's count out of the ten rates, for example 2 of 10 gives "20%".
        String[] shares = {"20%", "10%", "20%", "10%", "20%"};
        for (int i = 0; i < bars.length; i++) {
            assertEquals(shares[i], text(detail, bars[i]));
        }
        // The account's first training is the one this session uploaded, because the account
        // started with none.
        Map<?, ?> saved = host.server.account(Host.PHONE).trainings.get(0);
        assertEquals("10", saved.get("Distance"));
        // The stored Anaerobic value, 20, matches the fifth bar.
        assertEquals(20, ((Number) ((Map<?, ?>) saved.get("RecordRange")).get("Anaerobic")).intValue());
    }

    @Test
    public void underTenMetresNothingIsSaved() throws Exception {
        // The session covers 9 m (the fourth figure), just under the ten metres a session needs to
        // be kept.
        OnTrainingActivity session = host.open(OnTrainingActivity.class, new Intent());
        earphone("81", "120-");
        earphone("82", "0-0-120-9-4-444-0-10-");
        earphone("80", "100-0-");
        host.run(Duration.ofMillis(500));
        // A short session is dropped at once: the screen finishes, opens no detail screen and
        // leaves the Host's activity stack empty.
        assertTrue(session.isFinishing());
        assertTrue(host.stack.isEmpty());
        assertEquals(session.getString(R.string.distance_short), ShadowToast.getTextOfLatestToast());

        // stopped by holding the button: the detail opens, and keeps it to itself
        host.open(TrainingDetailActivity.class, new Intent().putExtra("distance", 9).putExtra("duration", 4)
                .putExtra("data", "[{\"Rate\":\"120\",\"Time\":\"1\"}]")
                .putExtra("range", "{\"Restore\":4,\"Burning\":0,\"Cardiopulmonary\":0,\"Endurance\":0,\"Anaerobic\":0}"));
        // The detail screen gets the same 9 m through its extras, in the form it receives when a
        // session is stopped by holding the button.
        host.run(Duration.ofSeconds(1));
        assertEquals(session.getString(R.string.diagram_distance_short), ShadowToast.getTextOfLatestToast());
        // Neither path uploads anything, so the account still holds no training.
        assertTrue(host.server.account(Host.PHONE).trainings.isEmpty());
    }

    @Test
    public void aSessionStartsOnlyOnAnIdleLinkedEarphone() throws Exception {
        // These permissions are granted before MainActivity launches, so it can go on to bind the
        // earphone link.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = host.launchMain();
        // The wait is on the link itself, because the tap below only means something once the
        // earphone is connected.
        host.runUntil(() -> MApplication.getInstance().uartService != null && MApplication.getInstance().uartService.isConnected(),
                Duration.ofSeconds(10));
        // MainActivity hosts its tabs through a LocalActivityManager, and the current tab is the
        // training home.
        TrainingActivity home = (TrainingActivity) main.getLocalActivityManager().getCurrentActivity();

        // A heart-rate test leaves the earphone in a non-idle state, so starting a session has to
        // be refused.
        MApplication.getInstance().uartService.startHeartRateTest(); // busy with a heart-rate test
        host.run(Duration.ofMillis(200));
        tap(home, R.id.headset_tip_layout);
        host.run(Duration.ofMillis(200));
        AlertDialog busy = ShadowAlertDialog.getLatestAlertDialog();
        // The busy case shows the dialog whose message is the battery_low string. Its negative
        // button closes the dialog and no session screen opens.
        assertEquals(home.getString(R.string.battery_low), shadowOf(busy).getMessage().toString());
        busy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.run(Duration.ofMillis(100));
        assertFalse(busy.isShowing());
        assertEquals(main, host.current());

        // With the link dropped, the same tap gives a toast instead of a dialog, and the main
        // screen still stays in front.
        host.earphone.dropLink();
        host.run(Duration.ofMillis(100));
        tap(home, R.id.headset_tip_layout);
        host.run(Duration.ofMillis(200));
        assertEquals(home.getString(R.string.headset_unconnected), ShadowToast.getTextOfLatestToast());
        assertEquals(main, host.current());
    }

    @Test
    @Config(qualifiers = "de") // a comma as the decimal separator
    public void zoneSharesAndSpeedHoldUnderACommaLocale() throws Exception {
        // A stored training, id 42, is put on the account before the home tab loads, so its zone
        // shares are read under the German locale.
        host.server.account(Host.PHONE).trainings.add(TrainingJobTest.storedTraining(42));
        TrainingActivity home = host.open(TrainingActivity.class, new Intent());
        host.run(Duration.ofSeconds(1));
        // The aerobic share has to read "50%" even though the locale writes decimals with a comma.
        assertEquals("50%", text(home, R.id.detail_aerobic_percent));

        AppSettings settings = new AppSettings(host.app);
        settings.saveMaxHeartRateType(1);
        settings.saveCustomMaxHeartRate(200);
        host.open(OnTrainingActivity.class, new Intent());
        earphone("81", "120-");
        earphone("82", "0-0-120-10-100-600-1-30-"); // 10 m in 100 s
        earphone("80", "100-0-");
        TrainingDetailActivity detail = host.runUntil(TrainingDetailActivity.class, Duration.ofSeconds(1));
        host.run(Duration.ofSeconds(1));
        // A single rate of 120 lies in the first zone, so that zone holds the whole session.
        assertEquals("100%", text(detail, R.id.zone_bar_1_percent));
        // Index 1 is the new upload, since index 0 holds training 42. Its speed has to be sent
        // with a point as the decimal separator.
        assertEquals("0.33", host.server.account(Host.PHONE).trainings.get(1).get("Speed"));

        // Opening the detail screen by trainId loads the stored training 42 rather than session
        // extras.
        detail = host.open(TrainingDetailActivity.class, new Intent().putExtra("trainId", 42));
        host.run(Duration.ofSeconds(1));
        assertEquals("50%", text(detail, R.id.zone_bar_3_percent));
    }

    /** A notification as GattCallback hands it on. */
    private static void earphone(String type, String data) {
        // Both fields are strings, for example type "81" with data "120-". Posting on the default
        // bus reaches every screen that subscribes to BleDataEvent.
        EventBus.getDefault().post(new BleDataEvent(new Intent().putExtra("type", type).putExtra("data", data)));
    }
}
