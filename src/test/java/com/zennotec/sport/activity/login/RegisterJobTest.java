/*
 * Tests registration from the login screen's "Register" control. openWithCode checks the label and
 * the China flag, enters a number and waits until the screen's countdown starts, which happens
 * once the SMS code has been sent. From there the tests complete the registration, leave while it
 * is being answered, or fail validation. host.server keeps codes and accounts under PHONE, the +86
 * form of the typed number.
 */
package com.zennotec.sport.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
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

/** Register with an SMS code from the login screen's "Register", then signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    /**
     * The key host.server stores this number under: the +86 code the screen defaults to, a space,
     * then the typed digits.
     */
    private static final String PHONE = "+86 13900000002";
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** From the login screen's "Register" control to the register screen, an SMS code on its way. */
    private RegistrerActivity openWithCode() throws Exception {
        LoginActivity login = Form.login(host);
        // The label check ties R.id.account_agreement to the "Register" control.
        assertEquals("Register", ((TextView) login.findViewById(R.id.account_agreement)).getText().toString());
        Form.tap(login, R.id.account_agreement);
        RegistrerActivity register = host.runUntil(RegistrerActivity.class, Duration.ofSeconds(1));
        // the flag shown is China's, whose +86 the number goes with
        assertEquals(R.drawable.national_china, shadowOf(((ImageView) register.findViewById(R.id.ext)).getDrawable()).getCreatedFromResId());
        Form.type(register, R.id.phone_input, "13900000002");
        Form.tap(register, R.id.btn_get_code);
        // time above 0 means the countdown started, so the code request was answered.
        host.runUntil(() -> register.time > 0, Duration.ofSeconds(5));
        return register;
    }

    @Test
    public void registeringWithTheSmsCodeSignsInAndOpensTheFirstRunGuide() throws Exception {
        RegistrerActivity register = openWithCode();
        // Reads back the code the server sent for PHONE, as the user would take it from the SMS.
        Form.type(register, R.id.code_input, host.server.lastSmsCode(PHONE));
        Form.type(register, R.id.pw_input, "run2024ab");
        Form.tap(register, R.id.btnRegister);
        // A new account goes to the first-run guide.
        host.runUntil(EarphoneGuideActivity.class, Duration.ofSeconds(5));
        assertEquals("run2024ab", host.server.account(PHONE).password);
        // The SDK holds the number without its country code.
        assertEquals("13900000002", UserCenterSDK.getUserInfo().getPhone());
    }

    @Test
    public void leavingWhileTheRegistrationIsOnItsWayClosesTheScreenQuietly() throws Exception {
        RegistrerActivity register = openWithCode();
        Form.type(register, R.id.code_input, host.server.lastSmsCode(PHONE));
        Form.type(register, R.id.pw_input, "run2024ab");
        // crashIn must return null: nothing may throw while the answer reaches a closed screen.
        assertNull(Form.crashIn(() -> {
            // Holding the server's lock keeps its answer back while the register tap, the back tap
            // and host.follow run, so the screen is gone before the answer arrives.
            synchronized (host.server) { // the stand-in answers once the screen is closed
                Form.tap(register, R.id.btnRegister);
                Form.tap(register, R.id.back);
                host.follow();
            }
            // Once the lock is released the account appears; three more seconds let any late
            // callback run against the closed screen.
            host.runUntil(() -> host.server.account(PHONE) != null, Duration.ofSeconds(5));
            host.run(Duration.ofSeconds(3));
        }));
        // Back returned the user to the login screen.
        assertTrue(register.isDestroyed() && host.current() instanceof LoginActivity);
    }

    @Test
    public void aShortCodeOrAPasswordWithoutLettersAndDigitsRegistersNothing() throws Exception {
        RegistrerActivity register = openWithCode();
        // Dropping the first character makes the code one short, and it is rejected before
        // anything is sent.
        Form.type(register, R.id.code_input, host.server.lastSmsCode(PHONE).substring(1));
        Form.type(register, R.id.pw_input, "run2024ab");
        Form.tap(register, R.id.btnRegister);
        host.run(Duration.ofMillis(200));
        assertEquals(register.getString(R.string.register_code_error), Form.toast());
        Form.type(register, R.id.code_input, host.server.lastSmsCode(PHONE));
        // A letters-only password is rejected for not mixing letters and digits.
        Form.type(register, R.id.pw_input, "runrunrun");
        Form.tap(register, R.id.btnRegister);
        host.run(Duration.ofSeconds(1));
        assertEquals(register.getString(R.string.pw_7_12_number_letter), Form.toast());
        assertTrue(host.current() == register);
        // Neither attempt created the account.
        assertNull(host.server.account(PHONE));
    }
}
