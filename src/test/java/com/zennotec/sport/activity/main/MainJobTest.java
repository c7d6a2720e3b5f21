/*
 * Tests MainActivity's tabs and its start-up work for a signed-in user. The tab test clicks each
 * tab and checks the screen the LocalActivityManager shows, along with every tab's icon and text
 * colour, then drives the double back press. pressBack turns the app's System.exit into a
 * SecurityException, so the JVM survives. The start-up tests set release, ad and service phone
 * data on host.server, grant permissions and wait for the UART service to connect, or switch
 * Bluetooth off to check the enable request and its repeat. The last test checks the body values
 * saved from a profile with missing fields.
 */
package com.zennotec.sport.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.sport.Host;
import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.body.BodyRecoveryActivity;
import com.zennotec.sport.activity.mall.MallActivity;
import com.zennotec.sport.activity.mine.PersonalCenterActivity;
import com.zennotec.sport.activity.train.TrainingActivity;
import com.zennotec.sport.bean.UserBodyMsgBean;
import com.zennotec.sport.stub.server.Account;
import com.zennotec.sport.utils.AppSettings;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The tab host, and the work MainActivity does when it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
        // Every test starts signed in; the profile test signs in again after editing the account.
        host.signIn();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void eachTabShowsItsScreenHighlightedAndADoubleBackPressExits() throws Exception {
        MainActivity main = host.launchMain();
        // The three arrays line up by tab index: screen class, highlighted icon, plain icon.
        Class<?>[] screens = {TrainingActivity.class, BodyRecoveryActivity.class, MallActivity.class, PersonalCenterActivity.class};
        int[] on = {R.drawable.public_tab_icon_on, R.drawable.garden_tab_icon_on, R.drawable.shangcheng_on,
                R.drawable.pub_tab_icon_my_on};
        int[] off = {R.drawable.main_tab_icon, R.drawable.garden_tab_icon, R.drawable.shangcheng, R.drawable.pub_tab_icon_my};
        // Runs from the last tab down to the first, so the first tab is also checked after
        // switching away from it, and the loop ends on it.
        for (int chosen = 3; chosen >= 0; chosen--) {
            main.tabHost.getTabWidget().getChildAt(chosen).performClick();
            // 300 ms lets the tab's activity start.
            host.run(Duration.ofMillis(300));
            assertTrue(screens[chosen].isInstance(main.getLocalActivityManager().getCurrentActivity()));
            for (int tab = 0; tab < 4; tab++) {
                ImageView icon = (ImageView) main.tabHost.getTabWidget().getChildAt(tab).findViewById(R.id.icon);
                TextView name = (TextView) main.tabHost.getTabWidget().getChildAt(tab).findViewById(R.id.name);
                // Only the chosen tab shows its on icon and orange text; the other three show
                // their plain icon and the default colour.
                assertEquals(tab == chosen ? on[tab] : off[tab], shadowOf(icon.getDrawable()).getCreatedFromResId());
                assertEquals(main.getResources().getColor(tab == chosen ? R.color.orange_text : R.color.tab_text_default),
                        name.getCurrentTextColor());
            }
        }

        // The first press only arms the exit: nothing exits and the activity stays.
        assertFalse(pressBack(main));
        assertFalse(main.isFinishing());
        // A second press inside the window exits.
        assertTrue(pressBack(main));
        assertTrue(main.isFinishing());
        // The kill is recorded, so the app kills its process before calling System.exit, whose
        // exception stops everything after it.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aBackPressMoreThanTwoSecondsAfterTheFirstStartsOver() throws Exception {
        MainActivity main = host.launchMain();
        assertFalse(pressBack(main));
        // 2100 ms is past the two-second window named in the test.
        Thread.sleep(2100); // the app times the presses by the wall clock
        // Counted as a new first press, so nothing exits.
        assertFalse(pressBack(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void startUpBindsTheEarphoneOffersTheNewReleaseAndKeepsTheAdAndServicePhone() throws Exception {
        // A release for the update dialog; only its text, "Faster sync", is checked.
        host.server.setRelease(5, false, host.server.url() + "sport.apk", "0123456789abcdef0123456789abcdef", "Faster sync");
        host.server.setAdvertisement(host.server.url() + "ad.jpg", "https://shop.example/ad");
        host.server.setServicePhone("400-800-1234");
        // Location and storage are granted, so start-up does not stop to ask for them.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.launchMain();
        // uartService exists and is connected once the earphone is bound.
        host.runUntil(() -> MApplication.getInstance().uartService != null && MApplication.getInstance().uartService.isConnected(),
                Duration.ofSeconds(10));

        // The latest dialog is the update offer.
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("Faster sync", shadowOf(update).getMessage().toString());
        AppSettings settings = new AppSettings(host.app);
        // The ad link and the service phone are kept in AppSettings and read here through a new
        // instance.
        assertEquals("https://shop.example/ad", settings.getAdUri());
        assertEquals("400-800-1234", settings.getServicePhone());
    }

    @Test
    public void withBluetoothOffItAsksToTurnItOnAndBindsOnTheAnswer() throws Exception {
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is off before launch.
        shadowOf(adapter).setEnabled(false);
        MainActivity main = host.launchMain();
        host.run(Duration.ofSeconds(1));
        // The first intent sent outside the app is the enable request, and the service is not
        // started until it is answered.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, host.outside.get(0).getAction());
        assertNull(MApplication.getInstance().uartService);

        shadowOf(adapter).setEnabled(true); // the user agrees
        // RESULT_OK, with Bluetooth now on, lets the service bind.
        shadowOf(main).receiveResult(host.outside.get(0), Activity.RESULT_OK, null);
        host.runUntil(() -> MApplication.getInstance().uartService != null && MApplication.getInstance().uartService.isConnected(),
                Duration.ofSeconds(10));

        // turned off while the app runs: asked again
        host.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        host.run(Duration.ofMillis(200));
        // The STATE_OFF broadcast added a second enable request after the first.
        assertEquals(2, host.outside.size());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, host.outside.get(1).getAction());
    }

    @Test
    public void aProfileWithSexButNoBirthdayAndADecimalHeightStartsWithItsValues() throws Exception {
        Account account = host.server.account(Host.PHONE);
        // "2" is the value the profile test saves for female; birthday and weight stay unset.
        account.sex = "2";
        account.height = "168.5";
        // Signs in again so the app loads the edited account.
        host.signIn();
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.launchMain();
        UserBodyMsgBean body = new AppSettings(host.app).getObject("body", UserBodyMsgBean.class);
        // Gender arrives as 0 and the 168.5 height as 168; 25 and 70 are the age and weight
        // expected when the account has no birthday or weight.
        assertEquals("25 0 168 70", body.getAge() + " " + body.getGender() + " " + body.getHeight() + " " + body.getWeight());
    }

    /** Back pressed on the tab on screen, as the user does; true when the app ended its process. */
    private static boolean pressBack(MainActivity main) {
        // Kept so finally can restore it whatever happens.
        SecurityManager before = System.getSecurityManager();
        // the test's JVM must outlive the app's System.exit
        System.setSecurityManager(new SecurityManager() {
            // Allows every permission, including setting the manager back in finally; only exit is
            // refused.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the exit into an exception that is caught below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The tab's own activity gets the press, as the back key would reach it.
            main.getLocalActivityManager().getCurrentActivity().onBackPressed();
            return false;
        } catch (SecurityException exit) {
            // The exit was refused, which means the app tried to end its process.
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
