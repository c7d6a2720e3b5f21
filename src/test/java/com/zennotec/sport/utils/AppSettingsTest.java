/*
 * Checks AppSettings on a fresh Robolectric application, where nothing has been stored yet, and
 * checks that LanguageHelper restarts the given screen only once the default locale has changed
 * since its first call.
 */
package com.zennotec.sport.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the stored settings read before they are set, and the restart on a language change. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * Each test gets a new application, so every getter starts unset.
     */
    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());

    @Test
    public void unsetValuesReadAsTheScreensExpect() {
        assertTrue(settings.isFirstEnter());
        assertEquals("", settings.getAdUri());
        // Unset numeric settings read as -1, except the custom max heart rate, which reads 0.
        assertEquals(-1, settings.getBroadcastSetting());
        assertEquals(-1, settings.getClickKey());
        assertEquals("0", settings.getVoiceLanguage());
        assertEquals(0, settings.getCustomMaxHeartRate());
        assertNull(settings.getObject("body", Object.class));
    }

    @Test
    public void aChangedLanguageRestartsFromTheGivenScreenButTheFirstRunDoesNot() {
        Locale before = Locale.getDefault();
        try {
            Activity first = Robolectric.buildActivity(Activity.class).create().get();
            // The first call only records the locale, so no activity is started.
            LanguageHelper.handleLanguageChange(first, Activity.class);
            assertNull(shadowOf(first).getNextStartedActivity());

            // The new locale is always different from the old one, even when the test starts under
            // French.
            Locale.setDefault(Locale.FRENCH.equals(before) ? Locale.GERMAN : Locale.FRENCH);
            Activity later = Robolectric.buildActivity(Activity.class).create().get();
            LanguageHelper.handleLanguageChange(later, Activity.class);
            Intent restart = shadowOf(later).getNextStartedActivity();
            assertEquals(Activity.class.getName(), restart.getComponent().getClassName());
            // The restart starts the given class and finishes the activity that asked for it.
            assertTrue(later.isFinishing());
        } finally {
            // The default locale is restored even if an assertion fails, so later tests keep their
            // locale.
            Locale.setDefault(before);
        }
    }
}
