/*
 * Signs in, then calls expireSessions on host.server so that later requests fail. It checks that
 * each screen then shows a login prompt with its own message and button. confirmPrompt polls for
 * the dialog, compares its texts with the string resources, and presses the positive button. It
 * then expects LoginActivity and a signed-out UserCenterSDK. Every test builds its own host and
 * stops it afterward.
 */
package com.zennotec.sport.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.body.HeartRateFragmentActivity;
import com.zennotec.sport.activity.login.Form;
import com.zennotec.sport.activity.login.LoginActivity;
import com.zennotec.sport.activity.login.PersonalInformationActivity;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.utils.NetBroadcastReceiver;
import com.zennotec.usercenter.sdk.UserCenterSDK;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A 401 answer shows the login prompt, whose button leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiredJobTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        host.signIn();
        host.server.expireSessions();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Waits for the prompt, checks its text and takes its button to the login screen. */
    private void confirmPrompt(int message, int button) throws Exception {
        // Polls for up to 10 seconds, because the prompt appears only after the failed request
        // returns.
        host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), Duration.ofSeconds(10));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        Activity activity = host.current();
        // The strings are read through the current activity, so the check follows the app's own
        // resources and locale.
        assertEquals(activity.getString(message), org.robolectric.Shadows.shadowOf(prompt).getMessage().toString());
        assertEquals(activity.getString(button), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(LoginActivity.class, Duration.ofSeconds(1));
        assertFalse(UserCenterSDK.isLogin());
    }

    @Test
    public void anExpiredSessionOnTheTabsLeadsThroughThePromptToLoginAndBack() throws Exception {
        host.launchMain();
        // The tab screens use login_promt and login_now, while the profile screen uses
        // you_have_logged_in and confirm.
        confirmPrompt(R.string.login_promt, R.string.login_now);
        // Signing in again from the login screen must lead back to MainActivity within 5 seconds.
        Form.signIn(host, "13800000001", Host.PASSWORD);
        host.runUntil(MainActivity.class, Duration.ofSeconds(5));
    }

    @Test
    public void theProfileScreenAndTheHeartRateFragmentPromptToo() throws Exception {
        PersonalInformationActivity profile = host.open(PersonalInformationActivity.class, new Intent());
        confirmPrompt(R.string.you_have_logged_in, R.string.confirm);
        // closed by the login screen, it hears no more of the network
        assertTrue(profile.isDestroyed() && !NetBroadcastReceiver.mListeners.contains(profile));
        // confirmPrompt left the app signed out, so the test signs in and expires the sessions
        // again before the second screen can fail.
        host.signIn();
        host.server.expireSessions();
        host.open(HeartRateFragmentActivity.class, new Intent());
        confirmPrompt(R.string.login_promt, R.string.login_now);
    }
}
