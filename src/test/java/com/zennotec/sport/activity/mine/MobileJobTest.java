/*
 * Walks the phone number flows from the settings screen against the host's server. Changing a
 * bound number first passes the alert screen, which checks an SMS code sent to the old number, and
 * only then reaches the binding screen. An account without a number goes straight to binding.
 * newNumberWithItsCode fills the binding screen the same way in every test, using the code the
 * server sent to NEW_PHONE. The binding screen's channel is 0 after the alert and 1 for an account
 * without a number. After an outside sign-in it is 2, and a password is asked as well.
 */
package com.zennotec.sport.activity.mine;

import static org.junit.Assert.assertEquals;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.utils.AppSettings;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the bound number with a code to each number, and binding one. */
@RunWith(RobolectricTestRunner.class)
public class MobileJobTest {
    private static final String EMAIL = "runner@example.com";
    /**
     * The server keeps the number with this prefix, while the field takes the bare "13900000002"
     * typed below.
     */
    private static final String NEW_PHONE = "+86 13900000002";
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Types the new number on the binding screen, asks for its code and types that. */
    private void newNumberWithItsCode(MobileBindingActivity binding) throws Exception {
        MineTab.type(binding, R.id.et_mobile, "13900000002");
        MineTab.tap(binding, R.id.btn_sendcode);
        // The code is read only once the server holds one for the number, waiting up to ten
        // seconds after the send button.
        host.runUntil(() -> host.server.lastSmsCode(NEW_PHONE) != null, Duration.ofSeconds(10));
        MineTab.type(binding, R.id.et_code, host.server.lastSmsCode(NEW_PHONE));
    }

    @Test
    public void aBoundNumberChangesWithTheOldNumbersCodeThenTheNewOnes() throws Exception {
        PersonalSettingActivity settings = MineTab.openSettings(host, Host.PHONE);
        MineTab.tap(settings, R.id.mobile_layout);
        MobileAlertActivity alert = host.runUntil(MobileAlertActivity.class, Duration.ofSeconds(1));
        assertEquals("+86 138****0001", MineTab.text(alert, R.id.masked_mobile_text));

        MineTab.tap(alert, R.id.resend_text);
        host.runUntil(() -> host.server.lastSmsCode(Host.PHONE) != null, Duration.ofSeconds(10));
        String code = host.server.lastSmsCode(Host.PHONE);
        // A code certain to differ from the real one: "111111" when the real one is "000000",
        // "000000" otherwise.
        MineTab.type(alert, R.id.code_edit, code.equals("000000") ? "111111" : "000000");
        MineTab.tap(alert, R.id.confirm_btn);
        host.runUntil(() -> "The verification code of the old number is incorrect.".equals(ShadowToast.getTextOfLatestToast()),
                Duration.ofSeconds(10));
        // A refused code keeps the alert screen on top, so the right code is retried on the same
        // screen.
        assertEquals(alert, host.current());

        MineTab.type(alert, R.id.code_edit, code);
        MineTab.tap(alert, R.id.confirm_btn);
        MobileBindingActivity binding = host.runUntil(MobileBindingActivity.class, Duration.ofSeconds(10));
        assertEquals(0, binding.channel);
        newNumberWithItsCode(binding);
        MineTab.tap(binding, R.id.btn_confirm);

        host.runUntil(PersonalSettingActivity.class, Duration.ofSeconds(10));
        // The account is now found under the new number.
        assertEquals(NEW_PHONE, host.server.account(NEW_PHONE).phone);
        assertEquals("+86 139****0002", MineTab.text(settings, R.id.phone_number));
    }

    @Test
    public void anAccountWithoutANumberBindsOne() throws Exception {
        PersonalSettingActivity settings = MineTab.openSettings(host, EMAIL);
        assertEquals("Not bound", MineTab.text(settings, R.id.phone_number));

        MineTab.tap(settings, R.id.mobile_layout);
        MobileBindingActivity binding = host.runUntil(MobileBindingActivity.class, Duration.ofSeconds(1));
        assertEquals(1, binding.channel);
        newNumberWithItsCode(binding);
        MineTab.tap(binding, R.id.btn_confirm);

        host.runUntil(PersonalSettingActivity.class, Duration.ofSeconds(10));
        assertEquals(NEW_PHONE, host.server.account(EMAIL).phone);
        assertEquals("+86 139****0002", MineTab.text(settings, R.id.phone_number));
        // now bound, the row changes the number
        MineTab.tap(settings, R.id.mobile_layout);
        // Once a number is bound, the same row leads to the alert screen with the new number
        // masked.
        assertEquals("+86 139****0002", MineTab.text(host.runUntil(MobileAlertActivity.class, Duration.ofSeconds(1)), R.id.masked_mobile_text));
    }

    @Test
    public void anOutsideAccountBindsANumberWithAPassword() throws Exception {
        // what an outside (WeChat) sign-in stores
        new AppSettings(host.app).setThirdLogin(true);
        PersonalSettingActivity settings = MineTab.openSettings(host, EMAIL);

        MineTab.tap(settings, R.id.mobile_layout);
        MobileBindingActivity binding = host.runUntil(MobileBindingActivity.class, Duration.ofSeconds(1));
        assertEquals(2, binding.channel);
        newNumberWithItsCode(binding);
        MineTab.type(binding, R.id.et_password, "run2024x");
        MineTab.tap(binding, R.id.btn_confirm);

        host.runUntil(PersonalSettingActivity.class, Duration.ofSeconds(10));
        // The password typed on the binding screen ends up on the account found under the new
        // number.
        assertEquals("run2024x", host.server.account(NEW_PHONE).password);
    }
}
