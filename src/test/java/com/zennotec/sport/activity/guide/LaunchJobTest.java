package com.zennotec.sport.activity.guide;

import static org.junit.Assert.assertEquals;

import com.zennotec.sport.Host;
import com.zennotec.sport.activity.login.LoginActivity;
import com.zennotec.sport.activity.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher's start leads to the login screen, or, signed in, to the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {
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
    public void signedOutTheSplashLeadsToLogin() throws Exception {
        host.launch();
        host.runUntil(LoginActivity.class, Duration.ofSeconds(3));
    }

    @Test
    public void signedInPastTheGuideTheSplashLeadsToTheFourTabs() throws Exception {
        host.signIn();
        MainActivity main = host.launchMain();
        assertEquals(4, main.tabHost.getTabWidget().getTabCount());
    }
}
