/*
 * Tests the user agreement screen opened from the register screen's provision link, switching
 * connectivity through the shadow ConnectivityManager. Offline, the screen shows the error layout
 * in place of the WebView. A tap once back online loads the page, and the test opens its URL
 * itself to check the text. A failed subresource leaves the page up, while a connection error on
 * the page brings back the error layout and blanks the WebView.
 */
package com.zennotec.sport.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user agreement from the register screen, with its retry view when offline. */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementJobTest {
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
    public void offlineTheRetryViewShowsAndATapOnlineLoadsTheStandInsPage() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after going offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Form.tap(Form.login(host), R.id.account_agreement);
        // Goes offline after the register screen is reached and before the agreement opens, so the
        // agreement finds no network when it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Form.tap(host.runUntil(RegistrerActivity.class, Duration.ofSeconds(1)), R.id.register_tv_compact_provision);
        UserAgreementActivity agreement = host.runUntil(UserAgreementActivity.class, Duration.ofSeconds(1));
        assertTrue(agreement.errorLayout.isShown() && agreement.webView.getVisibility() == View.GONE);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The error layout itself is the retry control.
        Form.tap(agreement, R.id.error_layout);
        String url = shadowOf(agreement.webView).getLastLoadedUrl();
        // Fetches the loaded URL directly, since the shadow WebView renders nothing.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("User agreement"));
        }
        assertTrue(agreement.webView.isShown() && agreement.errorLayout.getVisibility() == View.GONE);

        // the page's favicon answers 404: the page stays
        WebResourceRequest favicon = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        shadowOf(agreement.webView).getWebViewClient().onReceivedHttpError(agreement.webView, favicon,
                new WebResourceResponse("image/x-icon", "utf-8", 404, "Not Found", null, null));
        // The 404 neither switched views nor loaded another URL.
        assertTrue(agreement.webView.isShown() && url.equals(shadowOf(agreement.webView).getLastLoadedUrl()));

        // the host's WebView reports a lost connection while loading
        shadowOf(agreement.webView).getWebViewClient().onReceivedError(agreement.webView, WebViewClient.ERROR_CONNECT, "", url);
        assertTrue(agreement.errorLayout.isShown());
        // The WebView is also cleared to about:blank.
        assertEquals("about:blank", shadowOf(agreement.webView).getLastLoadedUrl());
    }
}
