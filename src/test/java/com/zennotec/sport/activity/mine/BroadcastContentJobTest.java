/*
 * Checks the broadcast content screen, opened from the "my" tab, against both the earphone and the
 * server. Each test opens the screen and compares its switches with the stored values through
 * state. It then taps switches and saves through saveAndLeave, which waits for the new byte on the
 * earphone and for the return to the main activity. The byte is read bit 0 first along KEYS and
 * SWITCHES, so both arrays must keep the same length and order. For example, the defaults are bits
 * 0, 3 and 6, which give 1 + 8 + 64 = 0x49.
 */
package com.zennotec.sport.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.stub.server.Account;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the earphone says during a training, seven switches saved on the server and sent as one byte. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastContentJobTest {
    /** Bit 0 to bit 6 of the byte. */
    private static final String[] KEYS = {"avg-heart-rate", "calorie", "pace", "distance", "step-rate", "step-num", "sport-length"};
    /**
     * Same order as KEYS: SWITCHES[i] toggles the bit of KEYS[i].
     */
    private static final int[] SWITCHES = {R.id.avgHeartRateSwitch, R.id.calorieSwitch, R.id.paceSwitch, R.id.distanceSwitch,
            R.id.stepRateSwitch, R.id.stepNumSwitch, R.id.sportLengthSwitch};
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
     * Waiting for the byte before returning means the screen's first send has landed, so later
     * waits can only be met by a save.
     */
    private BroadcastContentActivity open(byte expected) throws Exception {
        MineTab.tap(MineTab.open(host), R.id.layout_content);
        BroadcastContentActivity screen = host.runUntil(BroadcastContentActivity.class, Duration.ofSeconds(1));
        awaitEarphone(expected);
        return screen;
    }

    private void awaitEarphone(byte expected) throws Exception {
        // Polls for up to ten seconds until the earphone's broadcast setting is exactly the
        // setting id followed by expected, so an earlier, different value never passes.
        host.runUntil(() -> Arrays.equals(new byte[]{UartService.BROADCAST, expected}, host.earphone.setting(UartService.BROADCAST)),
                Duration.ofSeconds(10));
    }

    /** The switches' states and the server's seven values, bit 0 first, as "1"/"0". */
    private String[] state(BroadcastContentActivity screen) {
        StringBuilder switches = new StringBuilder();
        StringBuilder stored = new StringBuilder();
        for (int i = 0; i < KEYS.length; i++) {
            switches.append(((CompoundButton) screen.findViewById(SWITCHES[i])).isChecked() ? 1 : 0);
            // A key the server lacks reads as "-", so "-------" means nothing has been saved yet.
            stored.append(host.server.account(Host.PHONE).settings.getOrDefault("voice-content." + KEYS[i], "-"));
        }
        return new String[]{switches.toString(), stored.toString()};
    }

    private void saveAndLeave(BroadcastContentActivity screen, byte expected) throws Exception {
        MineTab.tap(screen, R.id.save_btn);
        awaitEarphone(expected);
        // The screen leaves after saving; waiting for the main activity on top makes the next
        // state read come after the save finished.
        host.runUntil(() -> host.current() instanceof MainActivity, Duration.ofSeconds(10));
    }

    @Test
    public void threeSwitchesChangedAreSavedAndSent() throws Exception {
        // the defaults: average heart rate, distance, sport length
        BroadcastContentActivity screen = open((byte) 0x49);
        assertArrayEquals(new String[]{"1001001", "-------"}, state(screen));

        MineTab.tap(screen, R.id.calorieSwitch);
        MineTab.tap(screen, R.id.paceSwitch);
        MineTab.tap(screen, R.id.distanceSwitch);
        // Calorie and pace switched on and distance off leave bits 0, 1, 2 and 6: 1 + 2 + 4 + 64 =
        // 0x47, shown as "1110001".
        saveAndLeave(screen, (byte) 0x47);

        assertArrayEquals(new String[]{"1110001", "1110001"}, state(screen));
    }

    @Test
    public void withTheServerOutOfReachTheSwitchesStillCount() throws Exception {
        PersonalCenterActivity center = MineTab.open(host);
        // Port 1 on the loopback address takes no connection, so reading the stored switches
        // fails, while sign-in has already used the real server.
        System.setProperty("sport.api.url", "http://127.0.0.1:1/");
        MineTab.tap(center, R.id.layout_content);
        BroadcastContentActivity screen = host.runUntil(BroadcastContentActivity.class, Duration.ofSeconds(1));
        // No stored values arrive, so the test waits for the defaults to show instead of for a
        // byte.
        host.runUntil(() -> "1001001".equals(state(screen)[0]), Duration.ofSeconds(10));

        MineTab.tap(screen, R.id.calorieSwitch);
        // Restored before saving so the save reaches the server and the stored string can match.
        System.setProperty("sport.api.url", host.server.url());
        // Calorie added to the defaults gives bits 0, 1, 3 and 6: 1 + 2 + 8 + 64 = 0x4b.
        saveAndLeave(screen, (byte) 0x4b);
        assertArrayEquals(new String[]{"1101001", "1101001"}, state(screen));
    }

    @Test
    public void eachSwitchIsItsOwnBitBothWays() throws Exception {
        // Registered before open so sign-in finds these settings; i % 2 stores "1" for the odd
        // bits 1, 3 and 5, which is 2 + 8 + 32 = 0x2a.
        Account account = host.server.register(Host.PHONE, Host.PASSWORD);
        for (int i = 0; i < KEYS.length; i++) {
            account.settings.put("voice-content." + KEYS[i], "" + i % 2);
        }
        BroadcastContentActivity screen = open((byte) 0x2a);
        assertEquals("0101010", state(screen)[0]);

        for (int id : SWITCHES) {
            MineTab.tap(screen, id);
        }
        // Tapping every switch flips each bit, leaving bits 0, 2, 4 and 6: 1 + 4 + 16 + 64 = 0x55.
        saveAndLeave(screen, (byte) 0x55);
        assertArrayEquals(new String[]{"1010101", "1010101"}, state(screen));
    }
}
