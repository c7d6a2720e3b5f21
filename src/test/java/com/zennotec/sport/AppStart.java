/*
 * Drives one start through Host, from launch to stop, and saves a screenshot of the first screen
 * and of each new one on top.
 */
package com.zennotec.sport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine, with Robolectric as the Android host (README: "Start"): the
 * server and earphone stand-ins, the app launched as the launcher launches it, the host's clock
 * let run for -Dstart.seconds (10 by default); each screen reached is printed and saved as
 * target/screens/NN-Name.png, on a common phone's screen (360x640 dp at xhdpi, 720x1280 px). Not
 * a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Host host = Host.start();
        System.out.println("server stand-in at " + host.server.url());
        host.launch();
        int shots = 0;
        // Numbered from 01 with two digits, so the files sort in the order the screens were
        // reached.
        host.shot(String.format("%02d-%s", ++shots, host.current().getClass().getSimpleName()));
        // Long.getLong reads the system property; an absent or unparsable value gives 10.
        long seconds = Long.getLong("start.seconds", 10);
        // Ten 100 ms steps per second: 10 s makes 100 steps.
        for (long s = 0; s < seconds * 10; s++) {
            Object before = host.current();
            host.run(Duration.ofMillis(100));
            // Compared by identity, so a screen that stays on top is drawn once; a screen reopened
            // as a new instance is drawn again.
            if (host.current() != before && host.current() != null) {
                host.shot(String.format("%02d-%s", ++shots, host.current().getClass().getSimpleName()));
            }
        }
        host.stop();
    }
}
