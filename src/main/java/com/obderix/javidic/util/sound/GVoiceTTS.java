package com.obderix.javidic.util.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;

/**
 * Speaks text with the platform's TextToSpeech. The views given to setPlayLoadingImage switch
 * back from the progress to the icon when speech starts, ends or fails.
 */
public class GVoiceTTS {

    private static final String UTTERANCE_ID = "GVoiceTTS";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    // Made on the first request, so a speaker that is never tapped holds no engine.
    private TextToSpeech textToSpeech;
    // Null until the engine has answered onInit, then its status.
    private Integer initStatus;
    private View imageShow;
    private View loadingProgress;
    // A request made before the engine is ready waits here and is spoken by onInit.
    private String pendingText;
    private Locale pendingLocale;
    private float pendingRate;

    public GVoiceTTS(Context context) {
        // The application context, since the engine may outlive the screen that asked for it.
        this.context = context.getApplicationContext();
    }

    private void createEngine() {
        textToSpeech = new TextToSpeech(context, status -> {
            initStatus = status;
            if (status == TextToSpeech.SUCCESS && pendingText != null) {
                speak(pendingText, pendingLocale, pendingRate);
            } else {
                showIcon();
            }
            pendingText = null;
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                showIcon();
            }

            @Override
            public void onDone(String utteranceId) {
                showIcon();
            }

            @Override
            public void onError(String utteranceId) {
                showIcon();
            }
        });
    }

    public void speakText(String text, Locale locale, float rate) {
        if (textToSpeech == null) {
            createEngine();
        }
        if (initStatus == null) {
            pendingText = text;
            pendingLocale = locale;
            pendingRate = rate;
        } else if (initStatus == TextToSpeech.SUCCESS) {
            speak(text, locale, rate);
        } else {
            showIcon();
        }
    }

    /**
     * Stops speech and releases the engine; a later request makes a new one.
     */
    public void stopPlaying() {
        pendingText = null;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
            initStatus = null;
        }
        showIcon();
    }

    public void setPlayLoadingImage(View imageShow, View loadingProgress) {
        this.imageShow = imageShow;
        this.loadingProgress = loadingProgress;
    }

    private void speak(String text, Locale locale, float rate) {
        textToSpeech.setLanguage(locale);
        textToSpeech.setSpeechRate(rate);
        // The utterance id makes the engine report progress to the listener.
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
        if (textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params) == TextToSpeech.ERROR) {
            showIcon();
        }
    }

    /**
     * Hides the progress and shows the icon again, on the main thread.
     */
    private void showIcon() {
        mainHandler.post(() -> {
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }
            if (imageShow != null) {
                imageShow.setVisibility(View.VISIBLE);
            }
        });
    }
}
