/*
 * Drives the country code picker from the login and reset screens and checks that the picked code
 * reaches the server's requests. pick taps a flag, waits for NationalFlagActivity, checks that row
 * 0 is selected, clicks a row and lets the result return to the form. The test signs in with a
 * bare number that is registered only under +852, then asks for a reset code for a number the
 * server must see under +61. Both steps share one host, so the sign-in must finish before the
 * reset screen opens.
 */
package com.zennotec.sport.activity.login;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.bean.NoticeItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The country code picker, on the login and the reset screens (a Chinese system: the phone form). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class NationalFlagJobTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Opens the picker from the given flag, checks that China is the marked row, picks row index. */
    private void pick(int flag, int index) throws Exception {
        Form.tap(host.current(), flag);
        // The picker must be on top within one second; its list is the only view read from it.
        ListView list = host.runUntil(NationalFlagActivity.class, Duration.ofSeconds(1)).findViewById(R.id.nation_list);
        assertTrue(((NoticeItem) list.getAdapter().getItem(0)).isSelected());
        // getView builds the row view for index, and performClick runs its click listener as a
        // user tap would; 200 ms lets the picker close and the form update.
        list.getAdapter().getView(index, null, list).performClick();
        host.run(Duration.ofMillis(200));
    }

    @Test
    public void thePickedCodeIsTheOneLoginAndResetSend() throws Exception {
        // The account exists only under +852, so the sign-in below with the bare 61234567 succeeds
        // only if row 1 adds that code.
        host.server.register("+852 61234567", Host.PASSWORD);
        Form.login(host);
        pick(R.id.iv_countryflag, 1);
        Form.signIn(host, "61234567", Host.PASSWORD);
        // Reaching the guide proves the sign-in went through.
        host.runUntil(EarphoneGuideActivity.class, Duration.ofSeconds(5));

        host.open(ResetPasswordActivity.class, new Intent());
        // Row 8 on the reset screen's picker; the wait below passes only once the server holds an
        // SMS code for +61 412345678, so that row must carry +61.
        pick(R.id.flag_icon, 8);
        ResetPasswordActivity reset = (ResetPasswordActivity) host.current();
        Form.type(reset, R.id.input_phone, "412345678");
        Form.tap(reset, R.id.get_code_button);
        host.runUntil(() -> host.server.lastSmsCode("+61 412345678") != null, Duration.ofSeconds(5));
    }
}
