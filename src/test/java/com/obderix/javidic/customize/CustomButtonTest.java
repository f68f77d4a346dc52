/*
 * Checks the speaker on the detail screen. speak opens DetailOfflineActivity for a Word passed as
 * a parcelable extra and taps the speaker. While the engine is still loading, the icon is expected
 * to be hidden and the progress shown. It then calls the onInit listener of the last created
 * TextToSpeech by hand with the given status, lets the main looper run the posted UI change, and
 * expects the icon back with the progress gone. The test calls speak twice: SUCCESS should speak
 * the word with the Japan locale, and ERROR should speak nothing.
 */
package com.obderix.javidic.customize;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.obderix.javidic.R;
import com.obderix.javidic.flow.activity.DetailOfflineActivity;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.util.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomButtonTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the detail screen of a word, taps its speaker and lets the engine answer with status. */
    private DetailOfflineActivity speak(int status) {
        Word word = new Word();
        word.setId("10");
        word.setWord("猫");
        word.setMeanWord("con mèo");
        // The cast selects the Parcelable overload of putExtra, so the screen receives the Word
        // under the WORDOBJECT key as a parcelable.
        Intent intent = new Intent(context, DetailOfflineActivity.class).putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) word);
        DetailOfflineActivity activity = Robolectric.buildActivity(DetailOfflineActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.layoutInfoSpeaker).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageCustomerSpeak).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        // The test answers for the engine by calling its onInit listener with status. This is the
        // point where a request made before the engine was ready is either spoken or dropped.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(status);
        shadowOf(Looper.getMainLooper()).idle();
        // The icon only returns after the main looper runs, because the visibility change is
        // posted to the main thread rather than applied inline.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageCustomerSpeak).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        return activity;
    }

    @Test
    public void speakerSpeaksTheWordInJapaneseWithProgressWhileLoading() {
        speak(TextToSpeech.SUCCESS);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("猫", tts.getLastSpokenText());
        assertEquals(Locale.JAPAN, tts.getCurrentLanguage());

        // an engine that fails to start speaks nothing and gives the icon back
        speak(TextToSpeech.ERROR);
        // speak builds a fresh activity, whose tap creates the newest engine. That engine was told
        // it failed, so it has no spoken text.
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
