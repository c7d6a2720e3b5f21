package com.zennotec.sport.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zennotec.sport.Host;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.login.LoginActivity;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.activity.train.CustomHtmlActivity;
import com.zennotec.sport.constant.AppConstants;
import com.zennotec.sport.stub.server.Account;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The launcher's start leads to the login screen, or, signed in, to the four tabs, or to
 * the ad that the tabs fetched last time, with its Skip. The first-run guide: EarphoneGuideJobTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {
    /**
     * Created fresh for each test in start and stopped in stop.
     */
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
        // Signed out, the splash reaches the login screen within 3 s.
        host.launch();
        host.runUntil(LoginActivity.class, Duration.ofSeconds(3));
    }

    @Test
    public void signedInPastTheGuideTheSplashLeadsToTheFourTabs() throws Exception {
        host.signIn();
        MainActivity main = host.launchMain();
        assertEquals(4, main.tabHost.getTabWidget().getTabCount());
    }

    @Test
    public void theAdTheTabsFetchedShowsWithItsCountdownAndATapOpensItsLink() throws Exception {
        host.signIn();
        // the stand-in serves stored images at /v1/avatars/<id>: the ad's image is one of them
        Account images = host.server.account(Host.PHONE);
        // The image bytes come from a drawable in the app's own resources.
        images.avatar = Files.readAllBytes(Paths.get("src/main/res/drawable/guide_1.png"));
        String link = host.server.url() + "site/pages?view=sale";
        host.server.setAdvertisement(host.server.url() + "v1/avatars/" + images.id, link);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
        // Deleting any old file first keeps the wait below from passing on an image left by an
        // earlier run.
        File ad = new File(AppConstants.IMAGE, "IMG_AD.jpg");
        ad.delete();
        MainActivity main = host.launchMain();
        // The tabs fetch and store the ad in the background; up to 120 s is allowed.
        host.runUntil(ad::exists, Duration.ofSeconds(120));
        // Closing the tabs and following lets the next launch start from nothing.
        main.finish();
        host.follow();

        host.launch();
        // Two seconds lets the splash move on to the ad screen.
        host.run(Duration.ofSeconds(2));
        WelcomeActivity welcome = (WelcomeActivity) host.current();
        // The test waits until the countdown reads 3 before touching.
        host.runUntil(() -> "3".equals(welcome.countdownText.getText().toString()), Duration.ofSeconds(60));
        assertTrue(welcome.findViewById(R.id.skip_button).isShown());
        touch(welcome, R.id.ad_image);
        CustomHtmlActivity page = host.runUntil(CustomHtmlActivity.class, Duration.ofSeconds(1));
        // The ad's link is passed to the page as its url extra.
        assertEquals(link, page.getIntent().getStringExtra("url"));
        page.finish();
        // Closing the page continues to the tabs.
        host.runUntil(MainActivity.class, Duration.ofSeconds(3)).finish();
        host.follow();

        // Skip, over the image, goes straight on to the tabs
        host.launch();
        host.run(Duration.ofSeconds(2));
        WelcomeActivity again = (WelcomeActivity) host.current();
        host.runUntil(() -> "3".equals(again.countdownText.getText().toString()), Duration.ofSeconds(60));
        touch(again, R.id.skip_button);
        // 100 ms is enough for Skip to reach the tabs, well before the countdown would.
        host.run(Duration.ofMillis(100));
        assertTrue(host.current() instanceof MainActivity);
    }

    /** A finger's tap on the middle of the view, dispatched to the screen as the touch screen does. */
    private static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        // Window coordinates are used because the touch is dispatched to the decor view, not to
        // the view itself.
        view.getLocationInWindow(at);
        // The centre point: a view at (0, 200) that is 100 by 40 is touched at (50, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; the decor view routes them
        // to the view on top at that point.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click handling the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
