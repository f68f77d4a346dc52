/*
 * Compound view with a speaker icon, a label and a progress bar, inflated from customize_button,
 * that speaks text through a GVoiceTTS made per instance. playJa and playVi pick a locale and go
 * through playTTS, which swaps the icon for the progress bar and passes both views to the voice
 * object before speaking. Hosts call onStop to halt playback and can recolor the icon and label
 * with hex strings.
 */
package com.obderix.javidic.customize;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.util.sound.GVoiceTTS;

import java.util.Locale;

public class CustomButton extends FrameLayout {
    ImageView imageSound;
    TextView txtNameButton;
    LinearLayout layoutSound;
    ProgressBar progressBar;
    /**
     * Created in initView on every constructor path, so it is non-null once construction ends.
     */
    private GVoiceTTS voice;

    public CustomButton(Context context) {
        super(context);
        initView(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor ends here; attaching the inflated layout to this view is what lets the
     * findViewById calls below find the children.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.customize_button, this, true);
        voice = new GVoiceTTS(context);
        imageSound = findViewById(R.id.imageCustomerSpeak);
        txtNameButton = findViewById(R.id.txtCustomerTextSpeak);
        layoutSound = findViewById(R.id.layoutCustomSpeaker);
        progressBar = findViewById(R.id.progress);
    }

    public void onStop() {
        if (voice != null) {
            voice.stopPlaying();
        }
    }

    public void playJa(String textPlay) {
        playTTS(textPlay, Locale.JAPAN);
    }

    public void playVi(String textPlay) {
        // Vietnamese has no Locale constant, so language vi with country VN is built by hand.
        playTTS(textPlay, new Locale("vi", "VN"));
    }

    public void playTTS(String textPlay, Locale locale) {
        setPlayLoadingImage(imageSound,progressBar);
        // textPlay must be non-null, since toString is called on it.
        voice.speakText(textPlay.toString(), locale, 0.8f);
    }

    public void setPlayLoadingImage(View imageShow, View loadingProgress){
        imageShow.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        voice.setPlayLoadingImage(imageShow,loadingProgress);
    }

    public void setNameButton(String textName){
        txtNameButton.setText(textName);
    }

    public void setBackgroundButtonAndTextSpeak(String backgroundHexColor, String textColorHexColor){
        // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on a string it cannot parse.
        imageSound.setColorFilter(Color.parseColor(backgroundHexColor));
        txtNameButton.setTextColor(Color.parseColor(textColorHexColor));
    }
}
