/*
 * Checks how a first start picks the app's language. firstStart builds SplashScreenActivity, waits
 * until the first locale of its configuration has the expected language, and drains the main
 * looper. The base class keeps the local online services up, so the first run expects "vi". The
 * second run stops the services, empties the stored code and sets the JVM default locale to Japan,
 * so it expects "ja".
 */
package com.obderix.javidic.awabeapp;

import android.content.Context;
import android.os.Looper;

import com.obderix.javidic.WithOnlineServices;
import com.obderix.javidic.flow.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static com.obderix.javidic.TestData.online;
import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilLanguageTest extends WithOnlineServices {
    /** Starts the app as on its first start and waits until the language is applied. */
    private SplashScreenActivity firstStart(String language) throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The result of waitFor is ignored; if the language never arrives within 10 s, the test's
        // assertions report the failure instead.
        waitFor(() -> applied(splash).equals(language));
        // Idling once more runs whatever the splash posted after the locale change, before the
        // test reads the stored code.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static String applied(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void firstStartStoresLanguageOfCountryElseDeviceLanguage() throws Exception {
        SplashScreenActivity splash = firstStart("vi");
        assertEquals("vi", ReferenceControl.getLanguageCode(splash));
        assertEquals("vi", applied(splash));

        // With the service down, a new first start stores and applies the device's language.
        online(false);
        // An empty stored code makes the next splash act as a first start again.
        ReferenceControl.setLanguageCode(splash, "");
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            SplashScreenActivity offline = firstStart("ja");
            assertEquals("ja", ReferenceControl.getLanguageCode(offline));
            assertEquals("ja", applied(offline));
        } finally {
            // The default locale is restored even when an assertion fails, so later tests see the
            // original device language.
            Locale.setDefault(device);
        }
    }
}
