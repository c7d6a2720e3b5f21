/*
 * Helpers that act as a user on the account screens: typing into fields, tapping with a user's
 * spacing, reading the last toast, logging in and catching crashes. lastTap is static state shared
 * by every caller in the JVM, so taps from any test are spaced 310 ms apart. crashIn swaps the
 * current thread's uncaught-exception handler for the length of the steps and always restores it.
 */
package com.zennotec.sport.activity.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.zennotec.sport.Host;

import java.time.Duration;

import org.robolectric.shadows.ShadowToast;

/** A user's input on the account screens: typing, taps a user's pace apart, the last toast. */
public final class Form {
    /**
     * Wall-clock time of the last tap; it starts at 0, so the first tap never waits.
     */
    private static long lastTap;

    private Form() {
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view; the screens drop taps less than 300 ms (wall clock) apart, a user's are not. */
    public static void tap(Activity activity, int id) throws InterruptedException {
        // 310 is the 300 ms limit plus a margin: a last tap at t with the clock now at t + 100
        // gives a wait of 210.
        long wait = lastTap + 310 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastTap = System.currentTimeMillis();
        // checkedPerformClick clicks only a view that is shown and enabled, and fails otherwise,
        // as a user could not tap any other.
        shadowOf((android.view.View) activity.findViewById(id)).checkedPerformClick();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the steps and returns what the main thread let fall uncaught meanwhile (a crash), or null. */
    public static Throwable crashIn(Steps steps) throws Exception {
        // The current thread is the one running the test, on which the main looper's work also
        // runs here.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // A one-element array lets the lambda store the throwable; the last one caught wins.
        Throwable[] crash = new Throwable[1];
        main.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            steps.run();
        } finally {
            // The handler is restored even when the steps throw, so later tests keep the one they
            // had.
            main.setUncaughtExceptionHandler(before);
        }
        return crash[0];
    }

    /**
     * Unlike Runnable, its run may throw checked exceptions, so test steps can wait and sleep
     * inside the lambda.
     */
    public interface Steps {
        void run() throws Exception;
    }

    /** Launches the app signed out and runs the splash through to the login screen. */
    public static LoginActivity login(Host host) throws InterruptedException {
        // Signed out, launching runs the splash to the login screen, waiting up to 3 s.
        host.launch();
        return host.runUntil(LoginActivity.class, Duration.ofSeconds(3));
    }

    /** Signs in on the login screen with the given phone digits (+86) or e-mail and password. */
    public static void signIn(Host host, String account, String password) throws InterruptedException {
        // Fails with a cast error if the current screen is not the login screen.
        LoginActivity login = (LoginActivity) host.current();
        type(login, com.zennotec.sport.R.id.et_phone, account);
        type(login, com.zennotec.sport.R.id.et_password, password);
        tap(login, com.zennotec.sport.R.id.mine_login_button);
    }
}
