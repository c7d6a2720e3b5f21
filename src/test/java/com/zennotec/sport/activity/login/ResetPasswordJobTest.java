/*
 * Tests password reset by SMS code, from the login screen's "Forgot password" and from the
 * change-password screen. start registers Host.PHONE. withCode takes the reset screen already on
 * top, enters the number and waits for the countdown, and reset fills the code and both password
 * fields, then taps reset. The tests check the new password on the server and the screen returned
 * to. They also check that leaving before the code arrives starts no countdown, and that three
 * kinds of bad input change nothing.
 */
package com.zennotec.sport.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.usercenter.sdk.UserCenterSDK;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset the password with an SMS code, from login's "Forgot password" and from change password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        // The typed 13800000001 must reach this account, since the later asserts read Host.PHONE.
        host.server.register(Host.PHONE, Host.PASSWORD);
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The reset screen on top, its SMS code asked for and sent. */
    private ResetPasswordActivity withCode() throws Exception {
        // Works only after something else has opened the reset screen; it does not open it itself.
        ResetPasswordActivity reset = host.runUntil(ResetPasswordActivity.class, Duration.ofSeconds(1));
        Form.type(reset, R.id.input_phone, "13800000001");
        Form.tap(reset, R.id.get_code_button);
        // time above 0 means the countdown began after the code was sent.
        host.runUntil(() -> reset.time > 0, Duration.ofSeconds(5));
        return reset;
    }

    private void reset(ResetPasswordActivity reset, String code, String password, String confirm) throws Exception {
        Form.type(reset, R.id.input_code, code);
        Form.type(reset, R.id.new_password, password);
        Form.type(reset, R.id.confirm_password, confirm);
        Form.tap(reset, R.id.reset_button);
        // 500 ms lets the toast or the screen change land; callers check one or the other.
        host.run(Duration.ofMillis(500));
    }

    @Test
    public void forgotPasswordOnLoginResetsItAndTheNewOneSignsIn() throws Exception {
        LoginActivity login = Form.login(host);
        assertEquals("Forgot password", ((TextView) login.findViewById(R.id.agreement_help)).getText().toString());
        Form.tap(login, R.id.agreement_help);
        ResetPasswordActivity reset = withCode();
        reset(reset, host.server.lastSmsCode(Host.PHONE), "new2024ab", "new2024ab");
        // The reset returns to the login screen, where the new password must now work.
        host.runUntil(LoginActivity.class, Duration.ofSeconds(5));
        assertEquals("new2024ab", host.server.account(Host.PHONE).password);
        Form.signIn(host, "13800000001", "new2024ab");
        host.runUntil(EarphoneGuideActivity.class, Duration.ofSeconds(5));
    }

    @Test
    public void forgotPasswordOnChangePasswordResetsItAndSignsInAgain() throws Exception {
        // Signs in first, so a signed-in user reaches the change-password screen.
        host.signIn();
        ModifyPasswordActivity change = host.open(ModifyPasswordActivity.class, new Intent());
        Form.tap(change, R.id.agreement_help);
        ResetPasswordActivity reset = withCode();
        // Read after the code is sent and before the reset, so the comparison uses the token in
        // use at reset time.
        String oldToken = UserCenterSDK.getUserToken();
        reset(reset, host.server.lastSmsCode(Host.PHONE), "new2024ab", "new2024ab");
        host.runUntil(ModifyPasswordActivity.class, Duration.ofSeconds(5));
        assertEquals("new2024ab", host.server.account(Host.PHONE).password);
        // The reset signs in again: the user stays logged in, but under a new token.
        assertTrue(UserCenterSDK.isLogin() && !UserCenterSDK.getUserToken().equals(oldToken));
    }

    @Test
    public void leavingBeforeTheCodeIsSentStartsNoCountdownOnTheClosedScreen() throws Exception {
        ResetPasswordActivity reset = host.open(ResetPasswordActivity.class, new Intent());
        Form.type(reset, R.id.input_phone, "13800000001");
        assertNull(Form.crashIn(() -> {
            // The lock on host.server holds back its answer until the tap, the back tap and
            // host.follow have closed the screen.
            synchronized (host.server) { // the stand-in answers once the screen is closed
                Form.tap(reset, R.id.get_code_button);
                Form.tap(reset, R.id.back_layout);
                host.follow();
            }
            host.runUntil(() -> host.server.lastSmsCode(Host.PHONE) != null, Duration.ofSeconds(5));
            host.run(Duration.ofSeconds(3));
        }));
        assertTrue(reset.isDestroyed());
        // The code arrived for a destroyed screen, and its countdown stayed at 0.
        assertEquals(0, reset.time);
    }

    @Test
    public void aShortCodeDifferentOrUnmixedPasswordsResetNothing() throws Exception {
        // Opened directly here; withCode then finds it on top.
        host.open(ResetPasswordActivity.class, new Intent());
        ResetPasswordActivity reset = withCode();
        String code = host.server.lastSmsCode(Host.PHONE);
        // Each bad attempt shows its own toast, in this order: code length, mismatch, then letters
        // only.
        reset(reset, code.substring(1), "new2024ab", "new2024ab");
        assertEquals(reset.getString(R.string.code_less), Form.toast());
        reset(reset, code, "new2024ab", "new2024cd");
        assertEquals(reset.getString(R.string.password_different), Form.toast());
        reset(reset, code, "newnewnew", "newnewnew");
        assertEquals(reset.getString(R.string.password_must), Form.toast());
        // The stored password is still the one set in start.
        assertEquals(Host.PASSWORD, host.server.account(Host.PHONE).password);
    }
}
