/*
 * Tests which screen the splash screen starts: without the dictionary database file under
 * Utils.getPath it opens the first-run screen, with it the main screen. launch() advances the main
 * looper clock 900 ms, asserts that nothing has started yet, then polls for the started intent and
 * returns it.
 */
package com.obderix.javidic.flow.activity;

import android.content.Intent;
import android.os.Looper;

import com.obderix.javidic.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private Intent launch() throws Exception {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Nothing may start during the first 900 ms of the splash.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void opensFirstRunScreenWithoutDatabase() throws Exception {
        assertEquals(StartAppActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void opensMainScreenWhenDatabaseIsThere() throws Exception {
        // An empty file is enough, so the file only has to exist.
        File db = new File(Utils.getPath(RuntimeEnvironment.getApplication()) + "javi_dict.db");
        db.getParentFile().mkdirs();
        db.createNewFile();
        assertEquals(DictionaryActivity.class.getName(), launch().getComponent().getClassName());
    }
}
