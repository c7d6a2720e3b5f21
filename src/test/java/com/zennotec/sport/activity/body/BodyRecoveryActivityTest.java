/*
 * Checks the recovery tab of MainActivity against a max heart rate test placed in the server
 * account, including its detail screen and its two instruction screens. The test also checks how
 * BodyRecoveryActivity maps a recovery ratio to its progress and level images. openRecoveryTab and
 * the text helpers are static and package-visible, so HeartRateFragmentActivityTest uses them too.
 * The tab's activity is reached through the LocalActivityManager, which RealTabHost.Children backs
 * in these tests.
 */
package com.zennotec.sport.activity.body;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.zennotec.sport.Host;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recovery tab shows the last max heart rate test and the recovery since it. */
@RunWith(RobolectricTestRunner.class)
public class BodyRecoveryActivityTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The app launched, signed in, with the earphone linked, on the recovery tab (tab 1). */
    static BodyRecoveryActivity openRecoveryTab(Host host) throws Exception {
        // Location and storage permissions are granted before launch so the main screen can start
        // without permission prompts.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = host.launchMain();
        // Waits up to 20 seconds for the earphone's UART service to connect, since the recovery
        // tab is opened only after that.
        host.runUntil(() -> MApplication.getInstance().uartService != null && MApplication.getInstance().uartService.isConnected(),
                Duration.ofSeconds(20));
        main.tabHost.setCurrentTab(1);
        // One second lets the newly chosen tab start its activity and load its data before it is
        // returned.
        host.run(Duration.ofSeconds(1));
        return (BodyRecoveryActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * The text helpers search a screen's decor view, or any view such as a fragment's, and return
     * the TextView's text as a String.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    @Test
    public void theLastTestAndTheRecoverySinceItShowTheirDetailAndInstructions() throws Exception {
        host.signIn();
        // a test that ended ten and a half hours ago, as the app uploads it
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 10.5 h × 3,600,000 ms = 37,800,000 ms before now. The same instant serves as both the
        // start and the end of the test.
        String end = format.format(new Date(System.currentTimeMillis() - 37_800_000L));
        Map<String, Object> test = new LinkedHashMap<>();
        // Keys and values alternate, so the loop below steps by two and pairs fields[i] with
        // fields[i + 1]. Data holds three samples, which is the entry count the detail chart must
        // show.
        String[] fields = {"MaxHeartRate", "178", "HeartRate", "150", "Distance", "2250", "Length", "900", "Pace", "400",
                "Calorie", "157", "Steps", "2400", "Speed", "9.00", "StartTime", end, "EndTime", end, "Id", "7",
                "Data", "[{\"Rate\":\"120\",\"Time\":\"1\"},{\"Rate\":\"150\",\"Time\":\"2\"},{\"Rate\":\"178\",\"Time\":\"3\"}]"};
        for (int i = 0; i < fields.length; i += 2) {
            test.put(fields[i], fields[i + 1]);
        }
        test.put("ReceivedAt", System.currentTimeMillis());
        // The test is placed in the account before the tab opens, so the tab's first load finds
        // it.
        host.server.account(Host.PHONE).heartRateTests.add(test);

        BodyRecoveryActivity body = openRecoveryTab(host);
        assertEquals(View.VISIBLE, body.findViewById(R.id.recover_detail_layout).getVisibility());
        assertEquals("178", text(body, R.id.max_hr_info));
        // substring(0, 16) keeps "yyyy-MM-dd HH:mm", the shown time without seconds.
        assertEquals("Last test :  " + end.substring(0, 16), text(body, R.id.hr_time));
        // 100 - 150 / 2.8 at the end, rising to 100 over 30 hours: 64 % after 10 hours
        assertEquals("64%", text(body, R.id.percent));
        assertEquals("Partly recovered", text(body, R.id.status));
        assertEquals("Hard training may tire you quickly.", text(body, R.id.status_note));
        assertEquals("Train at a moderate pace.", text(body, R.id.suggest_text));

        // Each row holds the icon to click, the expected "source" extra, and the back control to
        // press on the instruction screen.
        int[][] instructions = {{R.id.instruction_icon_top, 0, R.id.back}, {R.id.instruction_icon_bottom, 1, R.id.back_button}};
        for (int[] instruction : instructions) {
            body.findViewById(instruction[0]).performClick();
            Activity shown = host.runUntil(HeartRateInstructionActivity.class, Duration.ofSeconds(1));
            // The default of -1 makes a missing extra fail the check instead of matching.
            assertEquals(instruction[1], shown.getIntent().getIntExtra("source", -1));
            shown.findViewById(instruction[2]).performClick();
            host.runUntil(MainActivity.class, Duration.ofSeconds(1));
        }

        body.findViewById(R.id.max_hr_info).performClick();
        HeartRateTestDetailActivity detail = host.runUntil(HeartRateTestDetailActivity.class, Duration.ofSeconds(1));
        // The detail screen gets one second to fill its chart before the value and the entry count
        // are read.
        host.run(Duration.ofSeconds(1));
        assertEquals("178", text(detail, R.id.heart_value));
        assertEquals(3, ((LineChart) detail.findViewById(R.id.linechart)).getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void theRecoveryRatioPicksItsProgressImageAndLevel() {
        BodyRecoveryActivity body = host.open(BodyRecoveryActivity.class, new Intent());
        // ratio, progress image, level: 40 and 80 already take the next level
        int[][] bands = {{5, R.drawable.progress_0, R.drawable.recoverlevel1}, {39, R.drawable.progress_4, R.drawable.recoverlevel1},
                {40, R.drawable.progress_5, R.drawable.recoverlevel2}, {79, R.drawable.progress_9, R.drawable.recoverlevel2},
                {80, R.drawable.progress_10, R.drawable.recoverlevel3}, {85, R.drawable.progress_11, R.drawable.recoverlevel3},
                {100, R.drawable.progress_1, R.drawable.recoverlevel3}};
        for (int[] band : bands) {
            // The ratio is fed straight into onSuccess with request code 14, so no network is
            // involved. The rows probe both sides of 40 and 80 and the ends at 5 and 100.
            body.onSuccess(14, "{\"Ratio\":" + band[0] + ",\"Status\":\"s\",\"StatusNote\":\"n\",\"Suggest\":\"g\"}");
            assertEquals(band[0] + "%", text(body, R.id.percent));
            // getCreatedFromResId reports which drawable resource the ImageView's image was loaded
            // from.
            assertEquals(band[1], shadowOf(((ImageView) body.findViewById(R.id.progress_icon)).getDrawable()).getCreatedFromResId());
            assertEquals(band[2], shadowOf(((ImageView) body.findViewById(R.id.status_icon)).getDrawable()).getCreatedFromResId());
        }
    }
}
