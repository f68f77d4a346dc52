/*
 * Checks the path that starts from another app's broadcast. A user-action broadcast carrying a
 * word asks to start SearchService. Once that service is run, its popup shows the word and its
 * Vietnamese meaning while the bubble stays hidden.
 */
package com.obderix.javidic.flow.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obderix.javidic.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkAppBroadcastServiceTest {

    @Test
    public void broadcastFromAnotherAppOpensWindowOnWord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestData.installDictionary(app);
        // Without overlay permission granted here, the popup checks below would have no window to
        // find.
        ShadowSettings.setCanDrawOverlays(true);
        // From O an app's manifest receiver gets only broadcasts sent to its package.
        app.sendBroadcast(new Intent("com.awabe.japanesedict.USER_ACTION").setPackage(app.getPackageName()).putExtra("AWABE_WORD", "学生"));
        // Idling delivers the broadcast to the receiver, which requests the service start read
        // just below.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SearchService.class.getName(), started.getComponent().getClassName());
        // The start request is run by hand with flags 0 and start id 1.
        Robolectric.buildService(SearchService.class, started).create().startCommand(0, 1);
        View window = CopyJobServiceTest.waitForWord(app, "学生");
        assertTrue(CopyJobServiceTest.meaning(window).contains("sinh viên"));
        // The first window view is the oldest, the bubble; it stays GONE because the word opened
        // the popup directly.
        assertEquals(View.GONE, CopyJobServiceTest.windowViews(app).get(0).getVisibility());
    }
}
