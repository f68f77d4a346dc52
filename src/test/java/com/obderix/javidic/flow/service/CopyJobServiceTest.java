/*
 * Follows a copied word from the clipboard job to the overlay popup and back out. CopyJobService
 * watches the clipboard and starts SearchService, which posts a foreground notification and adds a
 * bubble to the window manager. Clicking the bubble opens a popup window with the lookup, whose
 * buttons speak, save a favorite, swap the language, search again and open the main screen.
 * Dragging the bubble to the trash stops the service. The static helpers are package-visible and
 * are reused by LinkAppBroadcastServiceTest.
 */
package com.obderix.javidic.flow.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.TestData;
import com.obderix.javidic.database.RealmWordHelper;
import com.obderix.javidic.flow.activity.DictionaryActivity;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.SharedPreferencesControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Locale;

import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CopyJobServiceTest {

    /** The views the app has added to the window manager, oldest first. */
    static List<View> windowViews(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager records the views added to it, and this list is what the popup
        // helpers scan.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** Idles the main looper until the popup's word is shown, as the lookup runs on RxJava's io. */
    static View waitForWord(Context context, String word) throws Exception {
        // A one-slot array lets the lambda store the view it finds.
        View[] popup = new View[1];
        assertTrue("popup never showed " + word, waitFor(() -> {
            for (View view : windowViews(context)) {
                TextView title = view.findViewById(R.id.tvWidgetWord);
                // Views without a tvWidgetWord, such as the bubble, give null and are skipped. A
                // later match overwrites an earlier one, so the newest window showing the word
                // wins.
                if (title != null && word.contentEquals(title.getText())) {
                    popup[0] = view;
                }
            }
            return popup[0] != null;
        }));
        return popup[0];
    }

    static String meaning(View window) {
        // Reads the HTML last loaded into the popup's meaning WebView.
        return shadowOf((WebView) window.findViewById(R.id.tvWidgetMeanWord)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void copiedWordOpensBubbleWithMeaning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestData.installDictionary(app);
        // Grants the overlay permission as the shadow settings report it, before the services add
        // any windows.
        ShadowSettings.setCanDrawOverlays(true);
        CopyJobService job = Robolectric.buildService(CopyJobService.class).create().get();
        // Called directly with no JobParameters, without going through JobScheduler, so the
        // clipboard watch is in place before the clip is set.
        job.onStartJob(null);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "日本語"));

        // The clipboard change must have asked to start SearchService; that request is then run by
        // hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SearchService.class.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1.
        ServiceController<SearchService> controller = Robolectric.buildService(SearchService.class, started).create().startCommand(0, 1);
        // From O a foreground notification needs its channel.
        String channel = shadowOf(controller.get()).getLastForegroundNotification().getChannelId();
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));
        List<View> views = windowViews(app);
        // Before any click the only window view is the bubble.
        assertEquals(1, views.size());
        ImageView bubble = (ImageView) views.get(0);

        bubble.performClick();
        View window = waitForWord(app, "日本語");
        // The bubble is hidden while the popup is open.
        assertEquals(View.GONE, bubble.getVisibility());
        assertTrue(meaning(window), meaning(window).contains("tiếng Nhật"));

        // With the language type Ja the shown word is Japanese and is spoken so.
        window.findViewById(R.id.layoutWidgetSpeaker).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The listener is called by hand with SUCCESS, so the speaking that waits for
        // initialisation happens.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("日本語", tts.getLastSpokenText());
        assertEquals(Locale.JAPAN, tts.getCurrentLanguage());

        window.findViewById(R.id.layoutWidgetStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The word saved by the start button is read back as the first favorite in Realm.
        assertEquals("日本語", new RealmWordHelper(app).getFavorite().get(0).getWord());

        TextView input = window.findViewById(R.id.tv_widget_name_input);
        CharSequence japanese = input.getText();
        // The exchange button switches the stored language type to Vi and moves the input label's
        // text to the output label.
        window.findViewById(R.id.layout_widget_btn_exchange).performClick();
        assertEquals(LanguageTypes.Vi.getValue(), SharedPreferencesControl.getLanguageTypeCurrent(app));
        assertEquals(((TextView) window.findViewById(R.id.tv_widget_name_output)).getText(), japanese);
        // With Vi a Vietnamese word looked up in the popup is spoken in Vietnamese.
        ((SearchView) window.findViewById(R.id.searchViewService)).setQuery("nước", true);
        waitForWord(app, "nước");
        window.findViewById(R.id.layoutWidgetSpeaker).performClick();
        // tts is the shadow captured earlier, so this also requires the popup to speak through the
        // same TextToSpeech instance.
        assertEquals("nước", tts.getLastSpokenText());
        assertEquals(new Locale("vi", "VN"), tts.getCurrentLanguage());

        window.findViewById(R.id.layoutWidgetSetting).performClick();
        // The settings button opens the main screen, removes the popup, leaving only the bubble,
        // and shows the bubble again.
        assertEquals(DictionaryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, windowViews(app).size());
        assertEquals(View.VISIBLE, bubble.getVisibility());

        // Dragging the bubble to the trash at the bottom centre of the screen ends the service.
        int[] size = {app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels};
        // All three events share one timestamp; the move and up land at half the width and two
        // pixels above the bottom edge.
        long now = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, size[0] / 2f, size[1] - 2, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, size[0] / 2f, size[1] - 2, 0));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Destroying the service removes the bubble, so no window views remain.
        controller.destroy();
        assertEquals(0, windowViews(app).size());
    }
}
