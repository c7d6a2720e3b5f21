/*
 * Checks, under Robolectric, that a connectivity broadcast sent through the application reaches
 * the callbacks held in the static NetBroadcastReceiver.mListeners list. It also checks that a
 * started WelcomeActivity shows the no_network toast once the mobile network entry is removed.
 * Broadcasts are delivered on the main looper, so each test idles that looper before it asserts.
 */
package com.zennotec.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zennotec.sport.activity.guide.WelcomeActivity;
import com.zennotec.sport.utils.CompletionListener;
import com.zennotec.sport.utils.NetBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The application, started by the host, tells the screens of connectivity changes. */
@RunWith(RobolectricTestRunner.class)
public class MApplicationTest {

    /**
     * Counts onComplete calls. JUnit builds a new instance for each test, so the count starts at
     * zero every time.
     */
    private int completions;

    @Test
    public void aConnectivityChangeReachesTheListeners() {
        CompletionListener listener = new CompletionListener() {
            @Override
            public void onComplete() {
                completions++;
            }
        };
        // mListeners is static and shared by every test, so the finally block removes the listener
        // even when the assertion fails.
        NetBroadcastReceiver.mListeners.add(listener);
        try {
            MApplication.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, completions);
        } finally {
            NetBroadcastReceiver.mListeners.remove(listener);
        }
    }

    @Test
    public void aWifiOnlyPhoneWithWifiOffIsToldItHasNoNetwork() {
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the mobile entry to null leaves the shadow ConnectivityManager with no mobile
        // network to report.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
