/*
 * Walks the training side of the app through Host with a signed-in account. It covers the training
 * tab's monthly totals and heart-rate zone shares, choosing a training target, a live session from
 * countdown to detail, a past record's detail, and the web page screen. Most tests reach the tab
 * through home(), which launches the main screen and waits for the earphone link held by
 * MApplication's uartService. Records on the server come from storedTraining(), and the earphone's
 * RUNNING, PAUSED and IDLE states show what a session has told it. Taps and text reads go through
 * the static tap() and text() helpers.
 */
package com.zennotec.sport.activity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineDataSet;
import com.zennotec.sport.Host;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.activity.mine.TrainingRecordActivity;
import com.zennotec.sport.service.PlayerMusicService;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.stub.device.EarphoneStandIn;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.utils.DateUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The training tab, a session from its start to its detail, a past record, the web page. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        // Every test starts signed in, so the server account under Host.PHONE exists for the tests
        // to fill.
        host.signIn();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void theTrainingTabShowsTheMonthTheZonesTheTargetAndTheLink() throws Exception {
        // A single 2.5 km, 900 s record from today, so the month's figures come from it alone.
        host.server.account(Host.PHONE).trainings.add(storedTraining(7));
        // Target 2 is on the server before the tab loads, so the tip reads fat_burn_target.
        host.server.account(Host.PHONE).settings.put("training-target", "2");
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = host.launchMain();
        // The training tab is the tab host's current child activity.
        TrainingActivity home = (TrainingActivity) main.getLocalActivityManager().getCurrentActivity();
        ImageView icon = (ImageView) home.findViewById(R.id.status_bar_headset);
        // Before the link the icon is the disconnected drawable; the same view is checked again
        // once connected.
        assertEquals(R.drawable.headset_disconnected, shadowOf(icon.getBackground()).getCreatedFromResId());
        host.runUntil(() -> link() != null && link().isConnected(), Duration.ofSeconds(10));
        // The 300 ms after the link comes up lets the tab redraw its icon and figures before they
        // are read.
        host.run(Duration.ofMillis(300));

        assertEquals(R.drawable.headset_connected, shadowOf(icon.getBackground()).getCreatedFromResId());
        // 2500 m shows as 2.50.
        assertEquals("2.50", text(home, R.id.home_statistics_distance));
        assertEquals("1", text(home, R.id.count_value));
        assertEquals(DateUtils.formatDuration(900), text(home, R.id.avg_time_value));
        assertEquals("200", text(home, R.id.calorie_value));
        int[] bars = {R.id.detail_minor_percent, R.id.detail_fat_percent, R.id.detail_aerobic_percent, R.id.detail_endurance_percent,
                R.id.detail_top_percent};
        // The record's RecordRange seconds over its 900 s length: 90, 180, 450, 180 and 0 give 10,
        // 20, 50, 20 and 0 %.
        String[] shares = {"10%", "20%", "50%", "20%", "0%"};
        for (int i = 0; i < bars.length; i++) {
            assertEquals(shares[i], text(home, bars[i]));
        }
        assertEquals(home.getString(R.string.fat_burn_target), text(home, R.id.training_target_tip));
    }

    @Test
    public void aChosenTargetIsSavedOnTheServerAndLabelsTheTab() throws Exception {
        TrainingActivity home = home();
        tap(home, R.id.training_target_layout);
        TrainingTargetActivity target = host.runUntil(TrainingTargetActivity.class, Duration.ofSeconds(1));
        // The tab passes the target screen a max heart rate of 188, the same value that sets the
        // zone limits in the next test.
        assertEquals(188, target.getIntent().getIntExtra("maxhr", 0));
        // The third target button saves "3" on the server and goes back to the main screen, where
        // the tip reads cardio.
        tap(target, R.id.btnarea3);
        host.runUntil(MainActivity.class, Duration.ofSeconds(5));

        assertEquals("3", host.server.account(Host.PHONE).settings.get("training-target"));
        assertEquals(home.getString(R.string.cardio), text(home, R.id.training_target_tip));
    }

    @Test
    public void startChecksTheEarphoneAndOpensTheSessionWithTheTargetZone() throws Exception {
        host.server.account(Host.PHONE).settings.put("training-target", "3");
        TrainingActivity home = home();
        // Tapping the headset tip starts a session that gets the stored target as its index extra.
        tap(home, R.id.headset_tip_layout);
        OnTrainingActivity session = host.runUntil(OnTrainingActivity.class, Duration.ofSeconds(1));

        assertEquals(3, session.getIntent().getIntExtra("index", 0));
        // 75 to 85 % of the estimated 188
        assertEquals(home.getString(R.string.lbl_runninghydrate) + ":141-159BPM", text(session, R.id.action_extra_value_suggest));
        // Starting the session also puts the earphone into RUNNING.
        assertEquals(EarphoneStandIn.RUNNING, host.earphone.state());
    }

    @Test
    public void aLiveSessionCountsDownShowsTheRunPausesForACallAndStopsWhenHeld() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created from here on, so the session's player can be checked
        // later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // the host's player for raw/no_voice: Robolectric's player, looping a clip as short as the
        // real one (0.5 s), stalls the main looper, so here the clip outlasts the test
        String clip = "android.resource://" + host.app.getPackageName() + "/" + R.raw.no_voice;
        // The clip's length is registered under its resource URI, which is how the player's data
        // source finds it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(600000, 0));
        tap(home(), R.id.headset_tip_layout);
        OnTrainingActivity session = host.runUntil(OnTrainingActivity.class, Duration.ofSeconds(1));
        // This must run before the checks on players.get(0), because the player exists only once
        // the service has started.
        runStartedMusic();
        assertEquals("5", text(session, R.id.action_countdown_text));
        // 8 s covers the 5 s countdown with room to spare; after it the header hides and the stats
        // show.
        host.run(Duration.ofSeconds(8));
        assertEquals("0", text(session, R.id.action_countdown_text));
        assertEquals(View.GONE, session.findViewById(R.id.action_header).getVisibility());
        assertEquals(View.VISIBLE, session.findViewById(R.id.action_stats).getVisibility());
        // The first player created is the looping clip.
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());

        // the screen asks the earphone every second (wall clock)
        host.runUntil(() -> !text(session, R.id.action_heart_rate_value_text).equals("0"), Duration.ofMinutes(1));
        assertTrue(Integer.parseInt(text(session, R.id.action_heart_rate_value_text)) >= 95);
        assertTrue(text(session, R.id.action_extra_value_text).startsWith("00:0"));
        // Pause and resume each reach the earphone and swap the pause button for the resume
        // layout; see assertPaused().
        tap(session, R.id.action_pause_btn);
        host.run(Duration.ofMillis(200));
        assertPaused(session, true);
        tap(session, R.id.action_resume_btn);
        host.run(Duration.ofMillis(200));
        assertPaused(session, false);

        host.stack.get(host.stack.size() - 1).pause().stop(); // left and back: a call still pauses it
        host.stack.get(host.stack.size() - 1).restart().resume();
        // After the stop and restart, exactly one receiver listens for phone-state changes, so
        // going away and back does not add a second.
        assertEquals(1, shadowOf(host.app).getReceiversForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).size());
        TelephonyManager phone = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        // Sets the ringing call state and sends the matching broadcast with EXTRA_STATE_RINGING.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        host.run(Duration.ofMillis(200));
        assertPaused(session, true);
        // Resumed again so the stop below starts from RUNNING.
        tap(session, R.id.action_resume_btn);
        host.run(Duration.ofMillis(200));

        long now = SystemClock.uptimeMillis();
        session.findViewById(R.id.action_stop_btn).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // a press the screen takes back is no hold
        session.findViewById(R.id.action_stop_btn).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // 3 s of wall clock is longer than the 2 s hold, but the press was already cancelled; the
        // earphone still running shows no stop was sent.
        Thread.sleep(3000);
        host.run(Duration.ofMillis(200));
        assertEquals(EarphoneStandIn.RUNNING, host.earphone.state());
        session.findViewById(R.id.action_stop_btn).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // held for 2 s (wall clock)
        host.runUntil(TrainingDetailActivity.class, Duration.ofMinutes(2));
        // A full hold ends the session: the earphone goes idle and the detail gets a distance
        // extra of at least 10.
        assertEquals(EarphoneStandIn.IDLE, host.earphone.state());
        assertTrue(host.current().getIntent().getIntExtra("distance", 0) >= 10);
    }

    @Test
    public void aSessionEndedByALostLinkIsShownInDetailAndSaved() throws Exception {
        TrainingActivity home = home();
        AppSettings settings = new AppSettings(host.app);
        settings.saveMaxHeartRateType(1); // a measured max of 170: a heart rate of 93 to 109 is rest
        settings.saveCustomMaxHeartRate(170);
        tap(home, R.id.headset_tip_layout);
        OnTrainingActivity session = host.runUntil(OnTrainingActivity.class, Duration.ofSeconds(1));
        // 8 s for the countdown, then a wait until the distance is above 0.00, so the session has
        // something to save.
        host.run(Duration.ofSeconds(8));
        host.runUntil(() -> !text(session, R.id.action_distance_value_text).equals("0.00"), Duration.ofMinutes(1));

        // Dropping the link shows the reconnect_tips dialog, and its positive button ends the
        // session and opens the detail.
        host.earphone.dropLink();
        host.run(Duration.ofMillis(100));
        AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.reconnect_tips), shadowOf(lost).getMessage().toString());
        lost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TrainingDetailActivity detail = host.runUntil(TrainingDetailActivity.class, Duration.ofSeconds(1));
        // The 1 s run lets the save reach the server before it is read.
        host.run(Duration.ofSeconds(1));

        assertEquals(home.getString(R.string.training_complete), ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = host.server.account(Host.PHONE).trainings.get(0);
        // The server keeps Length as a string and the zone seconds as numbers.
        int length = Integer.parseInt((String) saved.get("Length"));
        // Every second counts as rest, so Restore equals Length and zone bar 1 reads 100%.
        assertEquals(length, ((Number) ((Map<?, ?>) saved.get("RecordRange")).get("Restore")).intValue());
        assertEquals(DateUtils.formatDuration(length), detail.detailItems.get(0).getContent());
        assertEquals(saved.get("HeartRate"), detail.detailItems.get(4).getContent());
        // Detail item 0 is the duration and item 4 the heart rate, six items in all.
        assertEquals(6, detail.detailItems.size());
        assertEquals("100%", text(detail, R.id.zone_bar_1_percent));
        assertEquals("0%", text(detail, R.id.zone_bar_2_percent));
        // Counts "Rate" keys in the saved Data text: two samples split the text into three pieces,
        // which gives 2.
        int samples = ((String) saved.get("Data")).split("Rate").length - 1;
        assertTrue(samples > 0);
        // The chart draws one entry for each saved sample.
        assertEquals(samples, ((LineDataSet) detail.heartRateChart.getData().getDataSetByIndex(0)).getEntryCount());

        // back on the tab, the month now holds the session
        tap(detail, R.id.title_back_image);
        host.runUntil(MainActivity.class, Duration.ofSeconds(1));
        host.run(Duration.ofMillis(300));
        // The tab's month distance now equals this session's distance.
        assertEquals(text(detail, R.id.traing_distance), text(home, R.id.home_statistics_distance));
    }

    @Test
    public void aPastRecordOpensItsDetailFromTheServer() throws Exception {
        host.server.account(Host.PHONE).trainings.add(storedTraining(42));
        // The record list is opened on its own, without the main screen.
        TrainingRecordActivity records = host.open(TrainingRecordActivity.class, new Intent());
        host.run(Duration.ofSeconds(1));
        ListView list = (ListView) records.findViewById(R.id.runRecord_list);
        // The position skips the header rows, and the id argument is the record id 42.
        list.performItemClick(null, list.getHeaderViewsCount(), 42);
        TrainingDetailActivity detail = host.runUntil(TrainingDetailActivity.class, Duration.ofSeconds(1));
        host.run(Duration.ofSeconds(1));

        assertEquals(42, detail.getIntent().getIntExtra("trainId", -1));
        assertEquals("2.50", text(detail, R.id.traing_distance));
        assertEquals(DateUtils.formatDuration(900), detail.detailItems.get(0).getContent());
        // Item 2 shows the record's Speed field.
        assertEquals("10.00", detail.detailItems.get(2).getContent());
        // 450 of 900 s in zone 3 gives 50%.
        assertEquals("50%", text(detail, R.id.zone_bar_3_percent));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearlayout_other).getVisibility());
        // Two entries, one for each sample in Data.
        assertEquals(2, ((LineDataSet) detail.heartRateChart.getData().getDataSetByIndex(0)).getEntryCount());
        // Opening a past record adds nothing to the server's trainings.
        assertEquals(1, host.server.account(Host.PHONE).trainings.size());
    }

    @Test
    public void theWebPageLoadsItsLinkRetriesWhenOfflineAndShowsItsTitle() throws Exception {
        ConnectivityManager network = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network when the page opens, the offline layout shows instead of the web
        // container.
        shadowOf(network).setActiveNetworkInfo(null);
        CustomHtmlActivity page = host.open(CustomHtmlActivity.class, new Intent().putExtra("url", "https://shop.example/ad"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.offline_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.web_container).getVisibility());

        shadowOf(network).setActiveNetworkInfo(online);
        // With the network back, a tap on the offline layout puts a WebView in the container as
        // its first child, and the WebView loads the url extra.
        tap(page, R.id.offline_layout);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals("https://shop.example/ad", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.offline_layout).getVisibility());
        // The title reaches the page through its WebChromeClient, which is called here by hand.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Spring sale");
        assertEquals("Spring sale", text(page, R.id.title_text));

        tap(page, R.id.back_btn);
        host.run(Duration.ofMillis(100));
        // The page was opened alone, so backing out of it leaves no activity.
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void openedOfflineItLeavesByBackOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager network = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The main screen launches while online; the network goes away only before the page opens
        // from it.
        MainActivity main = host.launchMain();
        shadowOf(network).setActiveNetworkInfo(null);
        main.startActivity(new Intent(main, CustomHtmlActivity.class).putExtra("url", "https://shop.example/ad"));
        CustomHtmlActivity page = host.runUntil(CustomHtmlActivity.class, Duration.ofSeconds(1));

        shadowOf(network).setActiveNetworkInfo(online);
        // A full back press, down then up, sent after the network is back.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(Duration.ofMillis(100));
        // The page finishes and the main screen is current again.
        assertTrue(page.isDestroyed());
        assertSame(main, host.current());
    }

    /** Signed in, the tab host up, the earphone linked: the training tab. */
    private TrainingActivity home() throws Exception {
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = host.launchMain();
        // The uartService field can be null, so it is checked before isConnected(); the wait is up
        // to 10 s for the link.
        host.runUntil(() -> link() != null && link().isConnected(), Duration.ofSeconds(10));
        host.run(Duration.ofMillis(300));
        return (TrainingActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static UartService link() {
        return MApplication.getInstance().uartService;
    }

    /** A 2.5 km, 15-minute training of today as the app stores it, with two samples. */
    static Map<String, Object> storedTraining(int id) {
        Map<String, Object> record = new LinkedHashMap<>();
        // Key and value pairs; the loop below puts each pair, stepping by 2. StartAt is now in
        // seconds, so the record falls in the current month.
        String[] fields = {"StartAt", String.valueOf(System.currentTimeMillis() / 1000), "SportType", "1",
                "Distance", "2500", "HeartRate", "140", "Length", "900", "Pace", "360", "Calorie", "200", "Speed", "10.00",
                "Steps", "2400", "IsTest", "0", "Data", "[{\"Rate\":\"120\",\"Time\":\"1\"},{\"Rate\":\"150\",\"Time\":\"2\"}]"};
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        // ID goes in as an Integer, unlike the string fields.
        record.put("ID", id);
        Map<String, Object> range = new LinkedHashMap<>();
        // The zone seconds add up to the 900 s Length: 90 + 180 + 450 + 180 + 0.
        range.put("Restore", 90);
        range.put("Burning", 180);
        range.put("Cardiopulmonary", 450);
        range.put("Endurance", 180);
        range.put("Anaerobic", 0);
        record.put("RecordRange", range);
        return record;
    }

    /** What the host does with the service the session starts: creates it and hands it the start. */
    private void runStartedMusic() throws Exception {
        Intent started;
        do {
            // Takes started intents off Robolectric's queue in order, skipping any that are not
            // for PlayerMusicService.
            started = shadowOf(host.app).getNextStartedService();
        } while (!PlayerMusicService.class.getName().equals(started.getComponent().getClassName()));
        // Creates the service with that intent and delivers one start command with flags 0 and
        // start id 1.
        Robolectric.buildService(PlayerMusicService.class, started).create().startCommand(0, 1);
        Thread.sleep(50); // it starts the player on a thread of its own
    }

    private void assertPaused(OnTrainingActivity session, boolean paused) {
        // Paused means the earphone is PAUSED, the pause button is gone and the resume layout is
        // shown; running is the reverse.
        assertEquals(paused ? EarphoneStandIn.PAUSED : EarphoneStandIn.RUNNING, host.earphone.state());
        assertEquals(paused ? View.GONE : View.VISIBLE, session.findViewById(R.id.action_pause_btn).getVisibility());
        assertEquals(paused ? View.VISIBLE : View.GONE, session.findViewById(R.id.action_resume_layout).getVisibility());
    }

    static String text(Activity screen, int id) {
        // The view with that id must be a TextView, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void tap(Activity screen, int id) {
        // performClick() runs the view's click listener at once, on the calling thread.
        screen.findViewById(id).performClick();
    }
}
