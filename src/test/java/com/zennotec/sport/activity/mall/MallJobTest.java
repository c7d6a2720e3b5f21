/*
 * Drives the mall tab through one session on a host that is started fresh before each test and
 * stopped after it. While the network is off, the retry layout shows. A tap on it once the network
 * is back hides it and loads the shop page from the host's server. A link handed to the page's web
 * view client leaves the app as a view intent. Closing the top activity still pauses and destroys
 * the web view after the network is gone again.
 */
package com.zennotec.sport.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.activity.mine.MineTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mall tab shows the shop page, opens its links outside and offers a retry while offline. */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {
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
    public void offlineItOffersARetryThenShowsTheShopWhoseLinksOpenOutside() throws Exception {
        host.signIn();
        MainActivity main = host.launchMain();
        MineTab.online(host, false);
        // Tab 2 is the mall; its screen is the local activity manager's current activity, so the
        // cast holds only while that tab is selected.
        main.tabHost.setCurrentTab(2);
        MallActivity mall = (MallActivity) main.getLocalActivityManager().getCurrentActivity();
        assertEquals(View.VISIBLE, mall.findViewById(R.id.layout_check_network).getVisibility());

        MineTab.online(host, true);
        // The network has to be back before this tap, or the retry layout would stay visible.
        mall.findViewById(R.id.layout_check_network).performClick();
        assertEquals(View.GONE, mall.findViewById(R.id.layout_check_network).getVisibility());
        WebView page = mall.agentWeb.getWebCreator().get();
        assertEquals(host.server.url() + "pulse/doc/wuxian/wuxian.html", shadowOf(page).getLastLoadedUrl());

        // a link on the page
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://shop.example/item/7");
        // The link is handed off after a short run of the host, so the newest entry of
        // host.outside is read only after it.
        host.run(java.time.Duration.ofMillis(100));
        Intent link = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/item/7", link.getDataString());

        // the network gone, then the app left and closed: the page still pauses and goes
        MineTab.online(host, false);
        // Takes the newest activity on the host's stack through pause, stop and destroy in that
        // order, as leaving and closing the app would.
        host.stack.get(host.stack.size() - 1).pause().stop().destroy();
        assertTrue(shadowOf(page).wasOnPauseCalled());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }
}
