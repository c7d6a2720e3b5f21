/*
 * Covers changing the password from the personal settings screen. start signs in and opens the
 * change screen, and submit fills its three fields and taps submit. A good change signs the user
 * out and the new password works; each rejected form shows its own toast and leaves the server's
 * password and the session as they were.
 */
package com.zennotec.sport.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.activity.mine.PersonalSettingActivity;
import com.zennotec.usercenter.sdk.UserCenterSDK;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the password from the settings, signed out, log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordJobTest {
    /**
     * Created fresh for each test in start and stopped in stop.
     */
    private Host host;
    /**
     * The change screen, opened from the settings in start and shared by every submit.
     */
    private ModifyPasswordActivity change;

    @Before
    public void start() throws Exception {
        host = Host.start();
        host.signIn();
        Form.tap(host.open(PersonalSettingActivity.class, new Intent()), R.id.change_password);
        change = host.runUntil(ModifyPasswordActivity.class, Duration.ofSeconds(1));
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Each submit goes through Form.tap, so repeated calls are spaced at least 310 ms apart, and
     * the 300 ms after it let the toast or the answer arrive.
     */
    private void submit(String old, String password, String confirm) throws Exception {
        Form.type(change, R.id.et_old_password, old);
        Form.type(change, R.id.et_new_password, password);
        Form.type(change, R.id.et_confirm_password, confirm);
        Form.tap(change, R.id.submit_button);
        host.run(Duration.ofMillis(300));
    }

    @Test
    public void aChangedPasswordSignsOutAndTheNewOneSignsIn() throws Exception {
        // The new password mixes letters and digits, so it passes the rule checked below.
        submit(Host.PASSWORD, "new2024ab", "new2024ab");
        host.runUntil(LoginActivity.class, Duration.ofSeconds(5));
        assertFalse(UserCenterSDK.isLogin());
        // The server now holds the new password, and the next login uses it.
        assertEquals("new2024ab", host.server.account(Host.PHONE).password);
        Form.signIn(host, "13800000001", "new2024ab");
        host.runUntil(MainActivity.class, Duration.ofSeconds(5));
    }

    @Test
    public void unmixedSameOrUnconfirmedPasswordsChangeNothing() throws Exception {
        // Letters alone break the password rule.
        submit(Host.PASSWORD, "newnewnew", "newnewnew");
        assertEquals(change.getString(R.string.password_rule), Form.toast());
        // A new password equal to the old one is refused.
        submit(Host.PASSWORD, Host.PASSWORD, Host.PASSWORD);
        assertEquals(change.getString(R.string.psw_different), Form.toast());
        // A confirmation that differs from the new password is refused.
        submit(Host.PASSWORD, "new2024ab", "new2024cd");
        assertEquals(change.getString(R.string.psw_conflict), Form.toast());
        // After all three refusals, the user is still on the change screen and signed in.
        assertTrue(host.current() == change && UserCenterSDK.isLogin());
        assertEquals(Host.PASSWORD, host.server.account(Host.PHONE).password);
    }
}
