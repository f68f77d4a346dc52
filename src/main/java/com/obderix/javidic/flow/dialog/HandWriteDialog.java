package com.obderix.javidic.flow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

import com.obderix.javidic.customize.handwrite.HandWriteView;
import com.obderix.javidic.customize.handwrite.OnHandWriteListener;

/**
 * Dialog holding the handwriting pad. It passes the pad's button codes (HandWriteView.BUTTON_*)
 * and chosen candidates on to its Callback; closing is left to the callback.
 */
public class HandWriteDialog extends Dialog {

    public interface Callback {
        void onButtonClicked(int buttonType);

        void onClickResults(String results);
    }

    private Callback callback;

    public HandWriteDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        HandWriteView handWriteView = new HandWriteView(activity);
        handWriteView.setOnHandWriteListener(new OnHandWriteListener() {
            @Override
            public void onButtonClicked(int buttonType) {
                if (callback != null) {
                    callback.onButtonClicked(buttonType);
                }
            }

            @Override
            public void onClickResults(String results) {
                if (callback != null) {
                    callback.onClickResults(results);
                }
            }
        });
        setContentView(handWriteView);
        // Full width, so the drawing area has a size when it is laid out.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
