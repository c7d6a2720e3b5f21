/*
 * Tests NewEgg account login, reached from the login screen's "Other account" control, against
 * host.server's NewEgg records. logIn opens the NewEgg screen, enters the credentials and waits
 * for its loading dialog to close, then returns the screen so the test can retry on it. The one
 * test walks through three steps. A wrong password comes first. The first correct login then
 * creates the app account and opens the first-run guide. A second login from a fresh login screen
 * lands on the main screen with a new token.
 */
package com.zennotec.sport.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.usercenter.sdk.UserCenterSDK;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NewEgg account login from login's "Other account": 422, then 302 (sync), then 200. */
@RunWith(RobolectricTestRunner.class)
public class NewEggLoginJobTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        // At start only the NewEgg side knows egg-runner; host.server.account("egg-runner") stays
        // null until a successful login syncs it.
        host.server.addNewEggAccount("egg-runner", "egg2024ab");
    }

    @After
    public void stop() {
        host.stop();
    }

    private NewEggLoginActivity logIn(LoginActivity login, String password) throws Exception {
        // The label is checked first, so a tap on R.id.activity_register is known to hit the
        // "Other account" control.
        assertEquals("Other account", ((TextView) login.findViewById(R.id.activity_register)).getText().toString());
        Form.tap(login, R.id.activity_register);
        NewEggLoginActivity newEgg = host.runUntil(NewEggLoginActivity.class, Duration.ofSeconds(1));
        Form.type(newEgg, R.id.et_phone, "egg-runner");
        Form.type(newEgg, R.id.et_password, password);
        Form.tap(newEgg, R.id.mine_login_button);
        // Waiting on the dialog rather than on a screen also works for a failed login, where the
        // NewEgg screen stays open.
        host.runUntil(() -> !newEgg.loadingDialog.isShowing(), Duration.ofSeconds(5));
        return newEgg;
    }

    @Test
    public void wrongPasswordThenFirstLoginSyncsThenLoginSignsIn() throws Exception {
        LoginActivity login = Form.login(host);
        NewEggLoginActivity newEgg = logIn(login, "egg2024xx");
        assertEquals(newEgg.getString(R.string.account_password_error), Form.toast());
        // A wrong password must not create the app-side account.
        assertNull(host.server.account("egg-runner"));

        // Retries on the same screen that logIn returned.
        Form.type(newEgg, R.id.et_password, "egg2024ab");
        Form.tap(newEgg, R.id.mine_login_button);
        host.runUntil(EarphoneGuideActivity.class, Duration.ofSeconds(5));
        assertEquals("egg-runner", host.server.account("egg-runner").newEggAccount);
        // Kept so the test can show that the later login issues a different token.
        String synced = UserCenterSDK.getUserToken();

        // Second login from a newly opened login screen; the account now exists, so it must go to
        // MainActivity instead of the guide.
        logIn(host.open(LoginActivity.class, new Intent()), "egg2024ab");
        host.runUntil(MainActivity.class, Duration.ofSeconds(5));
        assertEquals(newEgg.getString(R.string.login_success), Form.toast());
        // The id must still be 1 after the second login.
        assertEquals(1, host.server.account("egg-runner").id);
        assertNotEquals(synced, UserCenterSDK.getUserToken());
    }
}
