package com.zennotec.sport.activity.guide;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import com.zennotec.sport.Host;
import com.zennotec.sport.activity.login.LoginActivity;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.usercenter.sdk.UserCenterSDK;
import com.zennotec.usercenter.sdk.network.BaseSubscriber;
import com.zennotec.usercenter.sdk.network.bean.entity.UserEntity;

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
        UserCenterSDK.logout();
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
        host.server.register("+86 13800000001", "abc12345");
        final boolean[] done = new boolean[1];
        UserCenterSDK.login(new BaseSubscriber<UserEntity>() {
            @Override
            public void onNext(UserEntity user) {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        }, "+86 13800000001", "abc12345");
        host.runUntil(() -> done[0], Duration.ofSeconds(5));
        new AppSettings(host.app).setFirstEnter(false);

        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, Duration.ofSeconds(3));
        TabHost tabs = main.tabHost;
        assertEquals(4, tabs.getTabWidget().getTabCount());
    }
}
