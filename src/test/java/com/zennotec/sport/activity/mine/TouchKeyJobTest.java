/*
 * Drives the touch-key screen from the Mine tab through Host and checks three things: the four
 * gesture labels on screen, the account's settings on the server, and the last touch-key setting
 * the earphone received. That setting is a byte array. Its first byte is UartService.TOUCH_KEYS,
 * followed by the click, double-click, triple-click and long-press actions in that order. Across
 * these tests the action numbers match the labels as 0 None, 1 Light, 2 Music, 3 Start or pause
 * and 4 Heart rate.
 */
package com.zennotec.sport.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.utils.AppSettings;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** An action for each of the earphone's four touch gestures, saved on the server and sent to the earphone. */
@RunWith(RobolectricTestRunner.class)
public class TouchKeyJobTest {
    /**
     * The label views are in gesture order, so index i here matches byte i + 1 of the earphone's
     * setting.
     */
    private static final int[] GESTURES = {R.id.click_text, R.id.double_click_text, R.id.triple_click_text, R.id.long_pressed_text};
    /**
     * The tappable rows are in the same order as GESTURES, so tapping ROWS[i] changes the label at
     * GESTURES[i].
     */
    private static final int[] ROWS = {R.id.key_click_layout, R.id.key_double_click_layout, R.id.key_triple_click_layout,
            R.id.key_long_pressed_layout};
    private Host host;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh Host, so server settings, app settings and the earphone's last
        // setting never carry over from one test to another.
        host = Host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Reads the four current labels in GESTURES order, so a whole screen can be compared with one
     * array of action names.
     */
    private String[] labels(TouchKeyActivity keys) {
        String[] labels = new String[GESTURES.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = MineTab.text(keys, GESTURES[i]);
        }
        return labels;
    }

    @Test
    public void eachGestureGetsANewActionAndLeavingAsksToSaveThem() throws Exception {
        MineTab.tap(MineTab.open(host), R.id.layout_key);
        TouchKeyActivity keys = host.runUntil(TouchKeyActivity.class, Duration.ofSeconds(1));
        // Waits up to 10 s until the earphone has received any touch-key setting at all, and only
        // then reads the labels.
        host.runUntil(() -> host.earphone.setting(UartService.TOUCH_KEYS) != null, Duration.ofSeconds(10));
        // These are the defaults with nothing saved yet, the same actions as bytes 3 2 0 1.
        assertArrayEquals(new String[]{"Start or pause", "Music", "None", "Light"}, labels(keys));

        // light is the long press's: the screen says so and keeps the click's action
        MineTab.tap(keys, ROWS[0]);
        // Light is already the long press's action, so picking it for the click raises a dialog;
        // the 100 ms run lets the dialog appear before it is checked.
        MineTab.pick("Light");
        host.run(Duration.ofMillis(100));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Every gesture gets an action that differs from its default, so the final bytes 4 3 2 0
        // can only come from these picks.
        String[] picks = {"Heart rate", "Start or pause", "Music", "None"};
        for (int i = 0; i < GESTURES.length; i++) {
            MineTab.tap(keys, ROWS[i]);
            MineTab.pick(picks[i]);
            // The 100 ms run lets the picker close and the label update before the next row is
            // tapped.
            host.run(Duration.ofMillis(100));
        }
        assertArrayEquals(picks, labels(keys));

        // Backing out with unsaved changes shows the key_warning dialog, and its positive button
        // leads on to the saved state checked below.
        keys.onBackPressed();
        AlertDialog unsaved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.app.getString(R.string.key_warning), shadowOf(unsaved).getMessage().toString());
        unsaved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.current() instanceof MainActivity, Duration.ofSeconds(10));
        // Index 1 is the click's byte; the test waits for it to become 4 (Heart rate), which shows
        // the new keys reached the earphone.
        host.runUntil(() -> host.earphone.setting(UartService.TOUCH_KEYS)[1] == 4, Duration.ofSeconds(1));

        Map<String, String> stored = host.server.account(Host.PHONE).settings;
        // The server keeps the keys as strings under touch-control-key names; joining them in
        // gesture order gives the same order as bytes 1 to 4 below.
        assertEquals("4 3 2 0", stored.get("touch-control-key.click") + " " + stored.get("touch-control-key.double-click") + " "
                + stored.get("touch-control-key.triple-click") + " " + stored.get("touch-control-key.long-press"));
        assertArrayEquals(new byte[]{UartService.TOUCH_KEYS, 4, 3, 2, 0}, host.earphone.setting(UartService.TOUCH_KEYS));
    }

    @Test
    public void offlineUnsetKeysAre3201AndStoredOnesStay() throws Exception {
        PersonalCenterActivity center = MineTab.open(host);
        // The app goes offline before the screen opens, so the keys can only come from the app
        // itself.
        MineTab.online(host, false);

        MineTab.tap(center, R.id.layout_key);
        TouchKeyActivity keys = host.runUntil(TouchKeyActivity.class, Duration.ofSeconds(1));
        // There is no server reply to wait for, so a fixed 200 ms is enough for the setting to
        // reach the earphone.
        host.run(Duration.ofMillis(200));
        assertArrayEquals(new byte[]{UartService.TOUCH_KEYS, 3, 2, 0, 1}, host.earphone.setting(UartService.TOUCH_KEYS));
        keys.onBackPressed();
        host.runUntil(() -> host.current() instanceof MainActivity, Duration.ofSeconds(1));

        // what a save had stored: the click on heart rate, the long press disabled
        new AppSettings(host.app).setClickKey(4);
        // Only the click and the long press are stored; the double and triple click stay unset.
        new AppSettings(host.app).setLongPressKey(0);
        MineTab.tap(center, R.id.layout_key);
        keys = host.runUntil(TouchKeyActivity.class, Duration.ofSeconds(1));
        host.run(Duration.ofMillis(200));
        // Stored keys are used where they are set and defaults fill the rest: click 4, double 2,
        // triple 0, long press 0.
        assertArrayEquals(new String[]{"Heart rate", "Music", "None", "None"}, labels(keys));
        assertArrayEquals(new byte[]{UartService.TOUCH_KEYS, 4, 2, 0, 0}, host.earphone.setting(UartService.TOUCH_KEYS));
    }

    @Test
    public void theStoredKeysServeWhereTheServerHasNone() throws Exception {
        PersonalCenterActivity center = MineTab.open(host);
        new AppSettings(host.app).setClickKey(4);
        // a reply without the click's entry: the stored click stays
        host.server.account(Host.PHONE).settings.put("touch-control-key.click", null);
        // The server's long press of 0 replaces the default Light, while its missing click leaves
        // the stored 4 in place.
        host.server.account(Host.PHONE).settings.put("touch-control-key.long-press", "0");
        MineTab.tap(center, R.id.layout_key);
        TouchKeyActivity keys = host.runUntil(TouchKeyActivity.class, Duration.ofSeconds(1));
        host.runUntil(() -> host.earphone.setting(UartService.TOUCH_KEYS) != null, Duration.ofSeconds(10));
        assertArrayEquals(new String[]{"Heart rate", "Music", "None", "None"}, labels(keys));
        assertArrayEquals(new byte[]{UartService.TOUCH_KEYS, 4, 2, 0, 0}, host.earphone.setting(UartService.TOUCH_KEYS));
        keys.onBackPressed();
        host.runUntil(() -> host.current() instanceof MainActivity, Duration.ofSeconds(1));

        // the server out of reach: the stored keys are shown and sent, and leaving asks nothing
        new AppSettings(host.app).setLongPressKey(1);
        // Points the sport.api.url property at an address the server can't be reached at, so the
        // keys screen opened next gets no reply.
        System.setProperty("sport.api.url", "http://127.0.0.1:1/");
        MineTab.tap(center, R.id.layout_key);
        keys = host.runUntil(TouchKeyActivity.class, Duration.ofSeconds(1));
        // Waits for the long-press byte, index 4, to become 1: the stored Light replaces the 0
        // that the earlier server reply gave.
        host.runUntil(() -> host.earphone.setting(UartService.TOUCH_KEYS)[4] == 1, Duration.ofSeconds(10));
        // The click (4) and the long press (1) come from storage, and the double and triple click
        // fall back to 2 and 0.
        assertArrayEquals(new String[]{"Heart rate", "Music", "None", "Light"}, labels(keys));
        keys.onBackPressed();
        host.runUntil(() -> host.current() instanceof MainActivity, Duration.ofSeconds(1));
    }
}
