/*
 * Two flows share a fresh Host per test. One goes from the recovery tab through a full test, its
 * detail, the max heart rate chooser and back to the tabs. The other opens the detail directly
 * from hand-built extras under a German locale and checks the uploaded figures.
 */
package com.zennotec.sport.activity.body;

import static com.zennotec.sport.activity.body.BodyRecoveryActivityTest.openRecoveryTab;
import static com.zennotec.sport.activity.body.BodyRecoveryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.activity.mine.MaxHeartRateActivity;
import com.zennotec.sport.utils.AppSettings;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A full 15-minute test on the host's clock ends on its detail, which uploads it, draws
 * it, sends the new max heart rate to the recovery tab and lets the user change the max heart rate.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTestDetailActivityTest {
    /**
     * Created fresh for each test in start and stopped in stop.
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

    @Test
    public void aFullTestIsUploadedDrawnAndShownOnTheRecoveryTab() throws Exception {
        host.signIn();
        // The recovery tab is kept so that, once the detail has opened on top of it, the test can
        // check that the new maximum reached it.
        BodyRecoveryActivity body = openRecoveryTab(host);
        // Before any test, the tab shows its empty layout.
        assertEquals(View.VISIBLE, body.findViewById(R.id.recover_empty_layout).getVisibility());
        body.findViewById(R.id.measure_btn_bottom).performClick();
        host.runUntil(HeartRateTestActivity.class, Duration.ofSeconds(2));
        // the test's 1-second polls run in real time: each finds the earphone 15 s further on
        host.runPerPoll(Duration.ofSeconds(15), 61);
        HeartRateTestDetailActivity detail = host.runUntil(HeartRateTestDetailActivity.class, Duration.ofSeconds(2));
        // One more second lets the upload finish and its toast show.
        host.run(Duration.ofSeconds(1));

        assertEquals("Test result saved", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> tests = host.server.account(Host.PHONE).heartRateTests;
        assertEquals(1, tests.size());
        assertEquals("185", tests.get(0).get("MaxHeartRate"));
        assertEquals("900", tests.get(0).get("Length"));
        assertEquals(61, new JSONArray((String) tests.get(0).get("Data")).length());
        // A valid test also stores its maximum as the custom max heart rate.
        assertEquals(185, new AppSettings(host.app).getCustomMaxHeartRate());

        assertEquals("185", text(detail, R.id.heart_value));
        GridView grid = (GridView) detail.findViewById(R.id.gv_tips);
        // The first tip shows the 900 s length as 15:00.
        assertEquals("15:00", text(grid.getAdapter().getView(0, null, grid), R.id.tv_content));
        LineData chart = ((LineChart) detail.findViewById(R.id.linechart)).getData();
        assertEquals(61, chart.getDataSetByIndex(0).getEntryCount());
        // The chart's x axis is in minutes: its last sample, at 900 s, sits at 15.
        assertEquals(15f, chart.getXMax(), 0f);
        // the new max reached the recovery tab below
        assertEquals(View.VISIBLE, body.findViewById(R.id.recover_detail_layout).getVisibility());
        assertEquals("185", text(body, R.id.max_hr_info));

        // Before the user chooses, the detail shows 188 BPM; choosing custom below changes it to
        // the measured 185.
        assertEquals("188 BPM", text(detail, R.id.tv_maxHeartRate));
        detail.findViewById(R.id.tv_maxHeartRate).performClick();
        MaxHeartRateActivity maxHeartRate = host.runUntil(MaxHeartRateActivity.class, Duration.ofSeconds(1));
        // The chooser is told it was opened from this detail with pagesrc 1.
        assertEquals(1, maxHeartRate.getIntent().getIntExtra("pagesrc", 0));
        // Picking the custom option returns to the detail and saves the model on the server as
        // "1".
        maxHeartRate.findViewById(R.id.custom_layout).performClick();
        host.runUntil(HeartRateTestDetailActivity.class, Duration.ofSeconds(5));
        assertEquals("1", host.server.account(Host.PHONE).heartModel);
        assertEquals("185 BPM", text(detail, R.id.tv_maxHeartRate));

        // Back leads to the tabs; one more second lets the recovery tab refresh its percent and
        // last-test time.
        detail.findViewById(R.id.image_back).performClick();
        host.runUntil(MainActivity.class, Duration.ofSeconds(1));
        host.run(Duration.ofSeconds(1));
        assertEquals("50%", text(body, R.id.percent));
        assertTrue(text(body, R.id.hr_time).startsWith("Last test :  "));
    }

    @Test
    @Config(qualifiers = "de")
    public void aLiveResultOpensAndUploadsUnderADecimalComma() throws Exception {
        host.signIn();
        // testId 0 and empty data stand for a result opened live from the test screen.
        host.open(HeartRateTestDetailActivity.class, new Intent().putExtra("testId", 0).putExtra("data", "")
                .putExtra("maxHeartRate", 170).putExtra("distance", 2250).putExtra("duration", 900)
                .putExtra("isTestCompleted", true).putExtra("dataIsValid", true));
        // One second lets the upload reach the server.
        host.run(Duration.ofSeconds(1));
        Map<String, Object> test = host.server.account(Host.PHONE).heartRateTests.get(0);
        assertEquals("2250", test.get("Distance"));
        assertEquals("9.00", test.get("Speed"));
    }
}
