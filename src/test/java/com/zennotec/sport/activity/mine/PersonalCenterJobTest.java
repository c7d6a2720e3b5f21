/*
 * Exercises the "my" tab against the host's server and the earphone. Profile and voice settings
 * are seeded on the server account before open, then read back from the tab's labels and the
 * earphone's voice setting. The voice pickers write through to the server and the earphone, and
 * the max heart rate screen writes through to the server. Each test waits on those effects with
 * runUntil rather than a fixed delay. Native graphics mode lets MineTab.png and MineTab.colour
 * encode and draw real bitmaps for the avatar check.
 */
package com.zennotec.sport.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ImageView;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.service.UartService;
import com.zennotec.sport.stub.server.Account;
import com.zennotec.sport.utils.AppSettings;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The "my" tab shows the profile, keeps the earphone's voice in step with the
 * server and sets the max heart rate mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterJobTest {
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
    public void theTabShowsTheProfileAndSendsTheStoredVoiceToTheEarphone() throws Exception {
        // Registered and seeded before open so the first sign-in loads these values.
        Account account = host.server.register(Host.PHONE, Host.PASSWORD);
        account.nickname = "Runner";
        account.avatar = MineTab.png(Color.RED);
        account.settings.put("voice.sex", "1");
        account.settings.put("voice.language", "1");

        PersonalCenterActivity center = MineTab.open(host);
        ImageView avatar = center.findViewById(R.id.iv_avatar);
        // Waits for both the avatar, checked by its centre colour, and any voice setting reaching
        // the earphone, before the labels are read.
        host.runUntil(() -> MineTab.colour(avatar.getDrawable()) == Color.RED
                && host.earphone.setting(UartService.VOICE) != null, Duration.ofSeconds(10));

        assertEquals("Runner", MineTab.text(center, R.id.tv_nickname));
        assertEquals("188 BPM", MineTab.text(center, R.id.tv_max_heart_value));
        assertEquals("Female voice", MineTab.text(center, R.id.tv_voice_sound));
        assertEquals("English", MineTab.text(center, R.id.tv_voice_language));
        // female, English
        assertArrayEquals(new byte[]{UartService.VOICE, 0x00}, host.earphone.setting(UartService.VOICE));
    }

    @Test
    public void offlineTheFirstVoiceLanguageIsThePhonesLanguage() throws Exception {
        host.signIn();
        MainActivity main = host.launchMain();
        // The network goes before tab 3 is first shown, so its language label cannot come from the
        // server.
        MineTab.online(host, false);
        main.tabHost.setCurrentTab(3);
        assertEquals("English", MineTab.text(main.getLocalActivityManager().getCurrentActivity(), R.id.tv_voice_language));
    }

    @Test
    public void theVoicePickersSaveOnTheServerAndSetTheEarphone() throws Exception {
        PersonalCenterActivity center = MineTab.open(host);

        MineTab.tap(center, R.id.layout_voice_sound);
        MineTab.pick("Female voice");
        // Waits for the exact two bytes, so a voice setting sent while linking does not satisfy
        // the wait.
        host.runUntil(() -> Arrays.equals(new byte[]{UartService.VOICE, 0x02}, host.earphone.setting(UartService.VOICE)), Duration.ofSeconds(10));
        assertEquals("1", host.server.account(Host.PHONE).settings.get("voice.sex"));
        assertEquals("Female voice", MineTab.text(center, R.id.tv_voice_sound));

        MineTab.tap(center, R.id.layout_voice_language);
        MineTab.pick("English");
        host.runUntil(() -> Arrays.equals(new byte[]{UartService.VOICE, 0x00}, host.earphone.setting(UartService.VOICE)), Duration.ofSeconds(10));
        assertEquals("1", host.server.account(Host.PHONE).settings.get("voice.language"));
        assertEquals("English", MineTab.text(center, R.id.tv_voice_language));
    }

    @Test
    public void customThenAutoAreSavedAndLabelled() throws Exception {
        PersonalCenterActivity center = MineTab.open(host);
        // what a heart-rate test stores
        new AppSettings(host.app).saveCustomMaxHeartRate(182);

        MineTab.tap(center, R.id.layout_max_heart_value);
        MaxHeartRateActivity screen = host.runUntil(MaxHeartRateActivity.class, Duration.ofSeconds(1));
        assertEquals("Custom: 182 BPM", MineTab.text(screen, R.id.custom_value_text));
        MineTab.tap(screen, R.id.custom_layout);
        // Choosing a mode returns to the main activity; only then are the server's heart model and
        // the tab's label checked.
        host.runUntil(() -> host.current() instanceof MainActivity, Duration.ofSeconds(10));
        assertEquals("1", host.server.account(Host.PHONE).heartModel);
        assertEquals("182 BPM", MineTab.text(center, R.id.tv_max_heart_value));

        MineTab.tap(center, R.id.layout_max_heart_value);
        MineTab.tap(host.runUntil(MaxHeartRateActivity.class, Duration.ofSeconds(1)), R.id.auto_layout);
        host.runUntil(() -> host.current() instanceof MainActivity, Duration.ofSeconds(10));
        assertEquals("0", host.server.account(Host.PHONE).heartModel);
        // Auto brings back the label the tab shows with no custom value in use.
        assertEquals("188 BPM", MineTab.text(center, R.id.tv_max_heart_value));
    }

    @Test
    public void customWithoutATestLeadsToTheHeartRateTab() throws Exception {
        PersonalCenterActivity center = MineTab.open(host);

        MineTab.tap(center, R.id.layout_max_heart_value);
        // No custom value was stored, so the custom row asks first, and the positive button leads
        // to the main activity's tab 1.
        MineTab.tap(host.runUntil(MaxHeartRateActivity.class, Duration.ofSeconds(1)), R.id.custom_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity main = host.runUntil(MainActivity.class, Duration.ofSeconds(1));

        assertEquals(1, main.tabHost.getCurrentTab());
        // Leaving for the heart rate tab saves no custom mode.
        assertEquals("0", host.server.account(Host.PHONE).heartModel);
    }
}
