/*
 * Drives HeartRateFragmentActivity through a complete 15-minute test and a cancelled one, with the
 * connected earphone producing the heart rate. openScreen signs in, launches the main screen,
 * waits for the UART link and opens the screen. startOn presses a start button and waits for the
 * earphone to report RUNNING. The tests check the chart, the upload to the server account, the
 * stored average, the recovery tab, and the event bus registration after the screen is destroyed.
 */
package com.zennotec.sport.activity.body;

import static com.zennotec.sport.activity.body.BodyRecoveryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.zennotec.sport.Host;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.stub.device.EarphoneStandIn;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.view.CircleProgressBar;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The heart-rate screen, which no screen starts, opened by its own intent: the weather,
 * a 15-minute test drawn on its chart while the screen is off, and the recovery after it.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateFragmentActivityTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    private HeartRateFragmentActivity openScreen() throws Exception {
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.signIn();
        host.launchMain();
        host.runUntil(() -> MApplication.getInstance().uartService != null && MApplication.getInstance().uartService.isConnected(),
                Duration.ofSeconds(20));
        HeartRateFragmentActivity screen = host.open(HeartRateFragmentActivity.class, new Intent());
        // the weather and the test history answer on the network's threads, in real time
        host.runUntil(() -> !text(screen.testFragment.getView(), R.id.pm2_5).isEmpty(), Duration.ofSeconds(60));
        host.run(Duration.ofSeconds(1));
        return screen;
    }

    private void startOn(View test, int button) throws InterruptedException {
        test.findViewById(button).performClick();
        // A test counts as started only when the earphone reports RUNNING, within one second of
        // the click.
        host.runUntil(() -> host.earphone.state() == EarphoneStandIn.RUNNING, Duration.ofSeconds(1));
    }

    @Test
    public void theWeatherAChartedTestAndTheRecoveryAfterIt() throws Exception {
        HeartRateFragmentActivity screen = openScreen();
        View test = screen.testFragment.getView();
        View recovery = screen.resultFragment.getView();
        // the stand-in has no weather source and says so
        assertEquals("PM2.5:-", text(test, R.id.pm2_5));
        assertEquals("No weather data", text(test, R.id.air_quality));
        assertEquals("PM2.5:-", text(recovery, R.id.pm25_text));
        assertEquals(View.VISIBLE, test.findViewById(R.id.wait_layout).getVisibility());

        startOn(test, R.id.start_test);
        assertEquals(View.VISIBLE, test.findViewById(R.id.testing_layout).getVisibility());
        // Changing tabs during a test is refused with a toast.
        screen.findViewById(R.id.second_tab).performClick();
        host.run(Duration.ofMillis(100));
        assertEquals("A test is running", ShadowToast.getTextOfLatestToast());
        // the screen goes off during the test and on again after it
        ActivityController<? extends Activity> controller = host.stack.get(host.stack.size() - 1);
        controller.pause().stop();
        // 61 × 15 s = 915 s, which runs past the 15-minute test. The 61 also matches the 61 chart
        // entries and uploaded samples checked below.
        host.runPerPoll(Duration.ofSeconds(15), 61);
        host.run(Duration.ofSeconds(1));
        controller.restart().resume();

        assertEquals(EarphoneStandIn.IDLE, host.earphone.state());
        assertEquals(View.VISIBLE, test.findViewById(R.id.result_layout).getVisibility());
        assertEquals("Max heart rate：185BPM", text(test, R.id.max_rate));
        assertEquals("175BPM-185BPM", text(test, R.id.zone_range_5));
        assertEquals(61, ((LineChart) test.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getEntryCount());
        List<Map<String, Object>> uploaded = host.server.account(Host.PHONE).heartRates;
        assertEquals("185", uploaded.get(0).get("Max"));
        assertEquals(61, new JSONArray((String) uploaded.get(0).get("Data")).length());
        // The test's average of 140 is saved in AppSettings, which the recovery tab then reads.
        assertEquals(140, new AppSettings(host.app).getAvgHeartRate());

        // the recovery right after a test with an average of 140: 100 - 140 / 2.8
        screen.findViewById(R.id.second_tab).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(1, screen.viewPager.getCurrentItem());
        // 140 / 2.8 = 50, so 100 − 50 leaves a progress of 50.
        assertEquals(50, ((CircleProgressBar) recovery.findViewById(R.id.progressBar)).getProgress());

        screen.onBackPressed();
        host.run(Duration.ofSeconds(1));
        // Back from this screen returns to MainActivity, the screen that was open before it.
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void aCancelledTestLeavesNeitherItsPeakNorItsSamplesToTheNext() throws Exception {
        HeartRateFragmentActivity screen = openScreen();
        View test = screen.testFragment.getView();
        startOn(test, R.id.start_test);
        // Six minutes run before the stop button and its confirmation cancel the test.
        host.runPerPoll(Duration.ofSeconds(60), 6);
        test.findViewById(R.id.stop_test).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, test.findViewById(R.id.wait_layout).getVisibility());

        // With a peak of 120, a maximum kept from the first run would show up as a different
        // value.
        host.earphone.setPeakHeartRate(120);
        startOn(test, R.id.start_test);
        // 16 × 60 s = 16 minutes, which completes the test. Exactly 16 samples show that none of
        // the six cancelled ones were kept, and the first upload being this test's shows the
        // cancelled run sent nothing.
        host.runPerPoll(Duration.ofSeconds(60), 16);
        host.run(Duration.ofSeconds(1));
        assertEquals("Max heart rate：120BPM", text(test, R.id.max_rate));
        Map<String, Object> uploaded = host.server.account(Host.PHONE).heartRates.get(0);
        assertEquals("120", uploaded.get("Max"));
        assertEquals(16, new JSONArray((String) uploaded.get("Data")).length());

        // closed during a test, the screen leaves the event bus
        startOn(test, R.id.restart_test);
        // The screen is destroyed while a restarted test runs, and its test fragment must then be
        // off the default EventBus.
        host.stack.get(host.stack.size() - 1).pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen.testFragment));
    }
}
