package com.zennotec.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zennotec.sport.utils.CompletionListener;
import com.zennotec.sport.utils.NetBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application, started by the host, tells the screens of connectivity changes. */
@RunWith(RobolectricTestRunner.class)
public class MApplicationTest {

    private int completions;

    @Test
    public void aConnectivityChangeReachesTheListeners() {
        CompletionListener listener = new CompletionListener() {
            @Override
            public void onComplete() {
                completions++;
            }
        };
        NetBroadcastReceiver.mListeners.add(listener);
        try {
            MApplication.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, completions);
        } finally {
            NetBroadcastReceiver.mListeners.remove(listener);
        }
    }
}
