/*
 * Tests the first-run screen, which downloads the dictionary archive, unzips it and opens the main
 * screen. TestData.serveDownload starts a local HttpServer for the download, and @After stops it.
 * Storage permissions are granted before each test. The tests cover success, failure with no
 * server followed by a retry tap, cancelling through the progress dialog, and a start with no
 * network.
 */
package com.obderix.javidic.flow.activity;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.obderix.javidic.R;
import com.obderix.javidic.TestData;
import com.obderix.javidic.util.UtilStorage;
import com.obderix.javidic.util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void allowStorage() {
        // A user who already allowed storage access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Tests that never start a server leave it null; stop(0) does not wait for open exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    private static String nextScreen(StartAppActivity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // When waitFor runs out the slot stays null and null is returned, so the caller's
        // assertEquals fails with a message rather than a NullPointerException.
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    @Test
    public void downloadsAndUnzipsThenOpensMainScreen() throws Exception {
        server = TestData.serveDownload();
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        assertEquals(DictionaryActivity.class.getName(), nextScreen(activity));
        // in the data folder inside the app's storage folder
        File dir = new File(UtilStorage.getStorageDirByMinFreeSpace(app, ".obderix.javidict", 5 * 1024 * 1024, false), "data");
        // A non-empty file shows that the archive was unzipped, not just created.
        assertTrue(new File(dir, "javi_dict.db").length() > 0);
        assertTrue(new File(dir, "javi_grammar.db").length() > 0);
        assertEquals(app.getString(R.string.unzip_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDownloadShowsRetryTextAndTapRetries() throws Exception {
        // No server is running yet, so this first download fails.
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        View retry = activity.findViewById(R.id.tv_result_down);
        assertTrue(waitFor(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals(app.getString(R.string.download_db_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        server = TestData.serveDownload();
        // Tapping the download layout starts the download again, and with the server up it
        // succeeds.
        activity.findViewById(R.id.layout_down).performClick();
        assertEquals(DictionaryActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void cancellingTheDownloadShowsRetryText() throws Exception {
        server = TestData.serveDownload(1000);
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        View retry = activity.findViewById(R.id.tv_result_down);
        assertTrue(waitFor(() -> retry.getVisibility() == View.VISIBLE));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineShowsToastAndStartsNoDownload() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server = TestData.serveDownload();
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        activity.findViewById(R.id.layout_down).performClick();
        // The sleep lets background work run; idleFor then runs main-thread work posted within one
        // second, so every toast has been shown before counting.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two toasts in all, the latest telling that there is no network.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.network_not_connect), ShadowToast.getTextOfLatestToast());
        // No progress dialog is created, so no download started.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No archive is written to the data path.
        assertTrue(!new File(Utils.getPath(app), "javi_dict.zip").exists());
    }
}
