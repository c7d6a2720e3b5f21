package com.zennotec.sport.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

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

/** Log in with phone or e-mail and password, from the splash. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Created fresh for each test in start, which also registers the phone account, and stopped in
     * stop.
     */
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        host.server.register(Host.PHONE, Host.PASSWORD);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void phoneLoginLeadsToTheFirstRunGuideThenEmailLoginToTheTabs() throws Exception {
        LoginActivity login = Form.login(host);
        EditText password = login.findViewById(R.id.et_password);
        // Tapping the eye switches the password field to show its text.
        Form.tap(login, R.id.iv_show_password);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        Form.signIn(host, "13800000001", Host.PASSWORD);
        // The first login of a fresh host goes to the first-run guide rather than the tabs.
        host.runUntil(EarphoneGuideActivity.class, Duration.ofSeconds(5));
        assertEquals("13800000001", UserCenterSDK.getUserInfo().getPhone());

        host.server.register("runner@example.com", Host.PASSWORD);
        // Opening the login screen again leaves the user signed out, as the next line checks.
        host.open(LoginActivity.class, new Intent());
        assertFalse(UserCenterSDK.isLogin());
        Form.signIn(host, "runner@example.com", Host.PASSWORD);
        host.runUntil(MainActivity.class, Duration.ofSeconds(5));
        // An e-mail account signs in with no phone number, stored as an empty string.
        assertTrue(UserCenterSDK.isLogin() && UserCenterSDK.getUserInfo().getPhone().isEmpty());
    }

    @Test
    public void leavingWhileTheLoginIsOnItsWayClosesTheScreenQuietly() throws Exception {
        LoginActivity login = Form.login(host);
        // No uncaught exception may arrive while the late answer reaches the closed screen.
        assertNull(Form.crashIn(() -> {
            synchronized (host.server) { // the stand-in answers once the screen is closed
                Form.signIn(host, "13800000001", Host.PASSWORD);
                login.onBackPressed();
                // Follows the back press so the screen is destroyed while the server still holds
                // its answer back.
                host.follow();
            }
            // Leaving the lock lets the answer through; the SDK's signed-in state confirms that it
            // arrived.
            host.runUntil(UserCenterSDK::isLogin, Duration.ofSeconds(5));
            // Three more seconds give any late callback time to reach the destroyed screen.
            host.run(Duration.ofSeconds(3));
        }));
        assertTrue(login.isDestroyed());
    }

    @Test
    public void emptyInputAndAWrongPasswordKeepTheUserOnLogin() throws Exception {
        LoginActivity login = Form.login(host);
        // With both fields empty, the login button stays disabled, and a phone alone does not
        // enable it.
        assertFalse(login.loginButton.isEnabled());
        Form.type(login, R.id.et_phone, "13800000001");
        assertFalse(login.loginButton.isEnabled());
        Form.signIn(host, "13800000001", "abc99999");
        // Two seconds lets the server's refusal arrive as a toast.
        host.run(Duration.ofSeconds(2));
        assertEquals("Incorrect account or password.", Form.toast());
        assertTrue(host.current() == login && !UserCenterSDK.isLogin());
    }
}
