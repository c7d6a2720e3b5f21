/*
 * Covers the settings screen and two screens it opens that load content from the host's server. In
 * the first test, rows and screens are paired by index, and each screen is finished before the
 * next tap. Logging out confirms a dialog, signs out of the user center and drops the earphone
 * link. The music import page is chosen by the default locale, and title fetches it over HTTP to
 * prove the URL answers. The about screen gets its service number from the server, so
 * setServicePhone must run before that screen opens.
 */
package com.zennotec.sport.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennotec.sport.Host;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.guide.EarphoneGuideActivity;
import com.zennotec.sport.activity.login.LoginActivity;
import com.zennotec.sport.activity.login.ModifyPasswordActivity;
import com.zennotec.sport.activity.login.UserAgreementActivity;
import com.zennotec.usercenter.sdk.UserCenterSDK;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen (its masked number, its rows, logging out), the music
 * import help page in the user's language with its retry view while offline, and about us.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingJobTest {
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
    public void theNumberIsMaskedEachRowOpensItsScreenAndLogOutLeavesForLogin() throws Exception {
        PersonalSettingActivity settings = MineTab.openSettings(host, Host.PHONE);
        assertEquals("+86 138****0001", MineTab.text(settings, R.id.phone_number));

        // Paired by index with screens, so both arrays must keep the same length and order.
        int[] rows = {R.id.change_password, R.id.firmware_update, R.id.music_import, R.id.about_us};
        Class<?>[] screens = {ModifyPasswordActivity.class, EarphoneGuideActivity.class, MusicImportActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            MineTab.tap(settings, rows[i]);
            Activity screen = host.runUntil(screens[i].asSubclass(Activity.class), Duration.ofSeconds(1));
            if (screen instanceof EarphoneGuideActivity) {
                // The firmware row opens the earphone guide with flag 1; the 0 is only the
                // fallback when the extra is absent.
                assertEquals(1, screen.getIntent().getIntExtra("flag", 0));
            }
            screen.finish();
            // Waiting for the settings screen to be back on top keeps the next tap from landing on
            // the closing screen.
            host.runUntil(PersonalSettingActivity.class, Duration.ofSeconds(1));
        }

        MineTab.tap(settings, R.id.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(LoginActivity.class, Duration.ofSeconds(2));
        assertFalse(UserCenterSDK.isLogin());
        // The earphone disconnect follows the sign-out and may take a moment, so it is polled.
        host.runUntil(() -> !MApplication.getInstance().uartService.isConnected(), Duration.ofSeconds(2));
    }

    @Test
    public void offlineTheRetryViewShowsAndOnlineItLoadsThePage() throws Exception {
        PersonalSettingActivity settings = MineTab.openSettings(host, Host.PHONE);
        MineTab.online(host, false);
        MineTab.tap(settings, R.id.music_import);
        MusicImportActivity help = host.runUntil(MusicImportActivity.class, Duration.ofSeconds(1));
        WebView page = help.findViewById(R.id.webview);
        // Offline, the web view stays hidden behind the retry view.
        assertEquals(View.VISIBLE, help.findViewById(R.id.layout_noconnection).getVisibility());
        assertEquals(View.GONE, page.getVisibility());

        MineTab.online(host, true);
        // The network comes back first; the tap on the retry view then shows the web view and
        // loads the page.
        MineTab.tap(help, R.id.layout_noconnection);
        assertEquals(View.VISIBLE, page.getVisibility());
        // the English page outside a Chinese locale
        assertEquals(host.server.url() + "doc/music/music_en.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("Music import", title(shadowOf(page).getLastLoadedUrl()));

        // the page can't be reached: the retry view again
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, help.findViewById(R.id.layout_noconnection).getVisibility());
    }

    @Test
    public void inAChineseLocaleTheChinesePageLoads() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale changes for this test only; the finally block restores it so later
        // tests in the same JVM still get the English page.
        Locale.setDefault(Locale.CHINA);
        try {
            MineTab.tap(MineTab.openSettings(host, Host.PHONE), R.id.music_import);
            WebView page = host.runUntil(MusicImportActivity.class, Duration.ofSeconds(1)).findViewById(R.id.webview);
            assertEquals(host.server.url() + "doc/music/music.html", shadowOf(page).getLastLoadedUrl());
            assertEquals("音乐导入", title(shadowOf(page).getLastLoadedUrl()));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The title of the page at url, which must answer 200. */
    private static String title(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // 7 is the length of "<title>", so the substring starts just after the opening tag; a page
        // without both tags makes indexOf return -1 and the substring throw.
        return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
    }

    @Test
    public void itShowsTheVersionAndNumberCallsItAndOpensTheAgreement() throws Exception {
        host.server.setServicePhone("400-123-4567");
        PersonalSettingActivity settings = MineTab.openSettings(host, Host.PHONE);
        MineTab.tap(settings, R.id.about_us);
        AboutUsActivity about = host.runUntil(AboutUsActivity.class, Duration.ofSeconds(1));
        assertEquals("V 1.0", MineTab.text(about, R.id.versionText));
        // The screen puts "+86" straight before the server's number, with no space.
        assertEquals("+86400-123-4567", MineTab.text(about, R.id.phone_text));

        MineTab.tap(about, R.id.call_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial intent leaves the app only after the host runs briefly, so the newest entry of
        // host.outside is read after it.
        host.run(Duration.ofMillis(100));
        Intent dial = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+86400-123-4567", dial.getDataString());

        MineTab.tap(about, R.id.btn_agreement);
        host.runUntil(UserAgreementActivity.class, Duration.ofSeconds(1));
    }
}
