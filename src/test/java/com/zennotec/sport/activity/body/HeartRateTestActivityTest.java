package com.zennotec.sport.activity.body;

import static com.zennotec.sport.activity.body.BodyRecoveryActivityTest.openRecoveryTab;
import static com.zennotec.sport.activity.body.BodyRecoveryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zennotec.sport.Host;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.event.BleDataEvent;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.stub.device.EarphoneStandIn;
import com.zennotec.sport.utils.AppSettings;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 15-minute max heart rate test, started from the recovery tab, ends on its detail. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTestActivityTest {
    /**
     * Created fresh for each test in start and stopped in stop, so no earphone, server or activity
     * state carries over between tests.
     */
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Signs in, opens the recovery tab, clicks its top measure button, then waits up to 2 s for
     * the test screen, which is returned so tests can reach its views.
     */
    private HeartRateTestActivity startTest() throws Exception {
        host.signIn();
        openRecoveryTab(host).findViewById(R.id.measure_btn_top).performClick();
        return host.runUntil(HeartRateTestActivity.class, Duration.ofSeconds(2));
    }

    @Test
    public void holdingTheRingCancelsTheTestAndTheDetailSaysItDidNotFinish() throws Exception {
        HeartRateTestActivity test = startTest();
        assertEquals(EarphoneStandIn.RUNNING, host.earphone.state());
        host.runPerPoll(Duration.ofSeconds(15), 3);
        assertEquals(View.VISIBLE, test.countdownLayout.getVisibility());
        assertEquals("00:30", text(test, R.id.label_txt));
        assertEquals("Heart rate：98BPM", text(test, R.id.heart_rate_label));

        // Only an ACTION_DOWN at (10, 10) is sent and never an ACTION_UP, so the ring stays held;
        // the hint text showing proves that the hold registered.
        test.circleProgress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, test.hintText.getVisibility());
        // The held ring goes on to the detail without more input; up to 120 s is allowed for it.
        HeartRateTestDetailActivity detail = host.runUntil(HeartRateTestDetailActivity.class, Duration.ofSeconds(120));
        assertEquals(EarphoneStandIn.IDLE, host.earphone.state());
        // The default is true, so a missing extra fails the assertion just as a true one would.
        assertFalse(detail.getIntent().getBooleanExtra("isTestCompleted", true));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_title).getVisibility());
        assertEquals("The test was not finished", text(detail, R.id.tv_testStatus));
        // An unfinished test is never uploaded to the account.
        assertTrue(host.server.account(Host.PHONE).heartRateTests.isEmpty());
    }

    @Test
    public void aFullTestWhoseMaximumIsBelow150IsNotValidAndNotSaved() throws Exception {
        // A peak of 140 is below the 150 floor that dataIsValidOnlyForAMaximumOf150To220 checks.
        host.earphone.setPeakHeartRate(140);
        startTest();
        // Four polls of 300 s reach 1200 s of device time, past the 900 s end, so the test
        // completes.
        host.runPerPoll(Duration.ofSeconds(300), 4);
        HeartRateTestDetailActivity detail = host.runUntil(HeartRateTestDetailActivity.class, Duration.ofSeconds(2));
        // The default is false here, so only a real true passes.
        assertTrue(detail.getIntent().getBooleanExtra("isTestCompleted", false));
        assertEquals(140, detail.getIntent().getIntExtra("maxHeartRate", 0));
        assertEquals("The test data is not valid", text(detail, R.id.tv_testStatus));
        // One more second lets any upload run before checking that none reached the server.
        host.run(Duration.ofSeconds(1));
        assertTrue(host.server.account(Host.PHONE).heartRateTests.isEmpty());
        // An invalid test leaves the custom max heart rate at 0.
        assertEquals(0, new AppSettings(host.app).getCustomMaxHeartRate());
    }

    /**
     * A test on a linked service with no earphone in reach, fed the earphone's packets: the
     * heart rate, then the figures for each step of device time up to the last (each twice, as
     * the 1-second polls repeat them), then the earphone's idle state. Gives the detail's intent.
     */
    private Intent runTest(int heartRate, int step, int last) {
        HeartRateTestActivity test = host.open(HeartRateTestActivity.class, new Intent());
        // A type "81" packet carries the heart rate followed by a dash.
        send("81", heartRate + "-");
        for (int second = 0; second <= last; second += step) {
            for (int twice = 0; twice < 2; twice++) {
                // All figures in the "82" packet are derived from the device second with integer
                // division: second 900 gives 2250 and 2400, and second 1 gives 2 and 2.
                send("82", "0-0-140-" + second * 5 / 2 + "-" + second + "-400-10-" + second * 8 / 3 + "-");
                // Idling the main looper after each packet lets the screen handle it before the
                // next one is posted.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        send("80", "100-0-");
        // Follows the screen as it finishes and opens its detail; the assertions below need both
        // to have happened.
        host.follow();
        assertTrue(test.isDestroyed());
        return host.current().getIntent();
    }

    /**
     * Wraps type and data as Intent extras in a BleDataEvent, the shape the screen's subscriber
     * reads, and posts it on the default EventBus.
     */
    private static void send(String type, String data) {
        EventBus.getDefault().post(new BleDataEvent(new Intent().putExtra("type", type).putExtra("data", data)));
    }

    @Test
    public void aSampleEvery15sOfDeviceTimeAndTheTestEndsAt900s() throws Exception {
        // runTest needs a UartService on the application; a bare new one has no device behind it.
        MApplication.getInstance().uartService = new UartService();
        // Steps of 1 s from 0 to 899 keep one sample every 15 s, that is seconds 0, 15, …, 885,
        // which makes 60; the test has not reached 900, so it is not complete.
        Intent early = runTest(170, 1, 899);
        assertFalse(early.getBooleanExtra("isTestCompleted", true));
        assertEquals(60, new JSONArray(early.getStringExtra("data")).length());
        // Going on to 900 adds sample 61 and ends the test, with a duration of 900.
        Intent full = runTest(170, 1, 900);
        assertTrue(full.getBooleanExtra("isTestCompleted", false));
        assertEquals(61, new JSONArray(full.getStringExtra("data")).length());
        assertEquals(900, full.getIntExtra("duration", 0));
    }

    @Test
    public void dataIsValidOnlyForAMaximumOf150To220() {
        MApplication.getInstance().uartService = new UartService();
        // One settings object is read after every case, and the stored max carries over between
        // cases, so the 221 case still reads the 220 left by the case before it.
        AppSettings settings = new AppSettings(host.app);
        // maximum, valid, the max heart rate stored after it
        int[][] cases = {{149, 0, 0}, {150, 1, 150}, {220, 1, 220}, {221, 0, 220}};
        for (int[] test : cases) {
            // With a step of 900 and a last second of 900, only seconds 0 and 900 are sent, so
            // every case completes the test at once.
            Intent detail = runTest(test[0], 900, 900);
            assertEquals(test[1] == 1, detail.getBooleanExtra("dataIsValid", false));
            assertEquals(test[2], settings.getCustomMaxHeartRate());
        }
    }

    /**
     * Counts every BleDataEvent seen while this test object is registered on the default EventBus.
     */
    private int answers;

    @Subscribe
    public void onAnswer(BleDataEvent event) {
        answers++;
    }

    @Test
    public void aScreenClosedMidTestLeavesNoPollOrHoldBehind() throws Exception {
        // The ring is held and the screen is closed mid-test; neither the 1-second polls nor the
        // hold may outlive the screen.
        HeartRateTestActivity test = startTest();
        test.circleProgress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Drives the top of the host's activity stack through pause, stop and destroy, as leaving
        // the screen would.
        host.stack.get(host.stack.size() - 1).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Registering only after the close keeps events from before it out of the count.
        EventBus.getDefault().register(this);
        // Three seconds of wall clock spans three of the real-time 1-second polls, had any
        // survived.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        // No BLE answer arrived, so no poll was sent after the close.
        assertEquals(0, answers);
        // The earphone is still running, so the hold never ran on to end the test, which would
        // have left it idle as in the first test.
        assertEquals(EarphoneStandIn.RUNNING, host.earphone.state());
    }
}
