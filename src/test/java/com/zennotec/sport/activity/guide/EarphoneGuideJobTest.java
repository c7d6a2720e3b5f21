/*
 * Runs the earphone guide both as the first-run screen and as help opened from the settings. Each
 * test starts signed in. Pages are reached through the ViewPager, and page buttons through the
 * adapter's page views.
 */
package com.zennotec.sport.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.login.Form;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.activity.mine.PersonalSettingActivity;
import com.zennotec.sport.utils.AppSettings;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The earphone guide on the first run (flag 0, from the splash) and as help (flag 1). */
@RunWith(RobolectricTestRunner.class)
public class EarphoneGuideJobTest {
    /**
     * Created fresh for each test in start, which also signs in, and stopped in stop.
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

    /** The button of a guide page (each page has one). */
    private static View button(EarphoneGuideActivity guide, int page) {
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // Setting the page first makes sure that page's view exists before getView is read through
        // the adapter.
        pager.setCurrentItem(page);
        return ((GuidePagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.guide_final_button);
    }

    @Test
    public void firstRunGuideStepsThroughItsPagesIntoTheTabs() throws Exception {
        // Marking the first run makes the launch go to the guide, which clears the flag as soon as
        // it shows.
        new AppSettings(host.app).setFirstEnter(true);
        host.launch();
        EarphoneGuideActivity guide = host.runUntil(EarphoneGuideActivity.class, Duration.ofSeconds(3));
        assertFalse(new AppSettings(host.app).isFirstEnter());
        button(guide, 0).performClick();
        // Page 0's button opens the system Bluetooth settings; peekNextStartedActivity reads that
        // intent without consuming it.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(host.app).peekNextStartedActivity().getAction());
        // Two taps go from page 0 to page 2, and Form.tap spaces them at least 310 ms apart so the
        // screen does not drop the second.
        Form.tap(guide, R.id.guide_next_step);
        Form.tap(guide, R.id.guide_next_step);
        assertEquals(2, ((ViewPager) guide.findViewById(R.id.guide_pager)).getCurrentItem());
        // The last page hides the bottom bar.
        assertFalse(guide.bottomBar.isShown());
        button(guide, 2).performClick();
        // On the first run, the last page's button goes on to the tabs.
        host.runUntil(MainActivity.class, Duration.ofSeconds(1));
    }

    @Test
    public void helpGuideFromTheSettingsHasNoBarAndJustCloses() throws Exception {
        // The firmware_update entry in the settings opens the guide as help.
        Form.tap(host.open(PersonalSettingActivity.class, new Intent()), R.id.firmware_update);
        EarphoneGuideActivity guide = host.runUntil(EarphoneGuideActivity.class, Duration.ofSeconds(1));
        // In help, neither the bottom bar nor page 0's button is shown.
        assertFalse(guide.bottomBar.isShown() || button(guide, 0).isShown());
        View finish = button(guide, 2);
        assertEquals(guide.getString(R.string.guide_finish), ((android.widget.Button) finish).getText().toString());
        finish.performClick();
        // Finishing help returns to the settings screen and closes the guide.
        host.runUntil(PersonalSettingActivity.class, Duration.ofSeconds(1));
        assertTrue(guide.isDestroyed());
    }
}
