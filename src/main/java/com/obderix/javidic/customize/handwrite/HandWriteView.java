/*
 * Captures finger strokes on an inner PaintView, records every touch sample, and after each stroke
 * sends all ink so far to a remote handwriting recognizer, showing up to seven candidate strings.
 * PaintView's touch handler appends to four parallel sample lists, bumps strokeIndex on lift and
 * calls requestApi, which turns the lists into JSON ink and posts it; the response callback fills
 * the result TextViews through showResponse. Tapping a candidate, back or space reports to the
 * OnHandWriteListener and then refreshView clears drawing, candidates and samples; close only
 * reports.
 */
package com.obderix.javidic.customize.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.obderix.javidic.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandWriteView extends RelativeLayout {
    PaintView paintView;
    @BindView(R.id.drawing_layout)
    LinearLayout layoutDrawing;
    @BindView(R.id.handwriting_layout)
    LinearLayout layoutHandWriting;
    /**
     * Parallel per-sample lists: index i in arrayX, arrayY, arrayTime and arrayPoint describes the
     * same touch sample, and each recording branch adds to all four, so their lengths stay equal.
     */
    ArrayList<Float> arrayX;
    ArrayList<Float> arrayY;
    ArrayList<Integer> arrayTime;
    ArrayList<Integer> arrayPoint;
    /**
     * Uptime of the first touch since the last reset; 0 means not yet set, and refreshView returns
     * it to 0.
     */
    Long time = 0l;
    int writingAreaWidth;
    int writingAreaHeight;
    /**
     * Count of finished strokes, which is also the index given to samples of the stroke being
     * drawn; it rises on each ACTION_UP.
     */
    int strokeIndex = 0;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;
    @BindView(R.id.btn_result_a)
    TextView result1;
    @BindView(R.id.btn_result_b)
    TextView result2;
    @BindView(R.id.btn_result_c)
    TextView result3;
    @BindView(R.id.btn_result_d)
    TextView result4;
    @BindView(R.id.btn_result_e)
    TextView result5;
    @BindView(R.id.btn_result_f)
    TextView result6;
    @BindView(R.id.btn_result_g)
    TextView result7;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.view6)
    View view6;
    @BindView(R.id.view7)
    View view7;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_space)
    ImageButton btnSpance;
    @BindView(R.id.btn_close)
    ImageButton btnClose;
    private Paint strokePaint;
    /**
     * Codes passed to onButtonClicked to tell which of the back, close or space buttons was
     * pressed.
     */
    public static final int BUTTON_BACK = 1;
    public static final int BUTTON_CLOSE = 2;
    public static final int BUTTON_SPACE = 3;
    /**
     * Drawing surface added to layoutDrawing; it reads and writes the enclosing view's sample
     * lists, stroke counter, base time and paint through handWriteView.
     */
    class PaintView extends View {
        private ArrayList<MyPaint> myPaints = new ArrayList<MyPaint>();
        private Bitmap bitmap;
        private Canvas canvas;
        private Path path = new Path();
        final HandWriteView handWriteView;

        public PaintView(HandWriteView handWriteView, Context context) {
            super(context);
            this.handWriteView = handWriteView;
            setBackgroundColor(Color.WHITE);
        }

        /**
         * Drops recorded entries and empties the shared path, then redraws; called from
         * refreshView.
         */
        public void onDestroyPaint() {
            myPaints.clear();
            path.reset();
            this.invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Only the newest entry is drawn; the shared path is reset only in onDestroyPaint, so
            // it holds every stroke since the last clear.
            if (myPaints.size() > 0) {
                canvas.drawPath(myPaints.get(myPaints.size() - 1).getPath(), myPaints.get(myPaints.size() - 1).getPaint());
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The writing area width and height are sent with each request; they stay 0
            // until the first layout.
            handWriteView.writingAreaWidth = w;
            handWriteView.writingAreaHeight = h;
            // The offscreen bitmap and its canvas are rebuilt on each size change; onTouchEvent
            // draws the path into this canvas.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A new entry is made per event but kept only on ACTION_MOVE, so a tap without
            // movement adds no entry to draw.
            MyPaint mPaint = new MyPaint();
            canvas.drawPath(path, handWriteView.strokePaint);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // moveTo starts a new contour so strokes are not joined; the lineTo to the same
                // point adds a zero-length segment that the round cap can show as a dot.
                path.moveTo(event.getX(), event.getY());
                path.lineTo(event.getX(), event.getY());
                if (handWriteView.time == 0l) {
                    // Times come from SystemClock.uptimeMillis, milliseconds since boot.
                    handWriteView.time = SystemClock.uptimeMillis();
                }

                handWriteView.arrayX.add(event.getX());
                handWriteView.arrayY.add(event.getY());
                // Offsets are relative to the first touch: a down at uptime 5000 sets time to 5000
                // and records 0, and a move at 5016 records 16.
                handWriteView.arrayTime.add((int) (SystemClock.uptimeMillis() - handWriteView.time));
                // Tags the sample with its stroke; requestApi groups samples by this tag.
                handWriteView.arrayPoint.add(handWriteView.strokeIndex);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());

                handWriteView.arrayX.add(event.getX());
                handWriteView.arrayY.add(event.getY());
                handWriteView.arrayTime.add((int) (SystemClock.uptimeMillis() - handWriteView.time));
                handWriteView.arrayPoint.add(handWriteView.strokeIndex);
                mPaint.setPath(path);
                mPaint.setPaint(handWriteView.strokePaint);
                this.myPaints.add(mPaint);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Raising the counter before requestApi puts the stroke just finished inside the
                // loop 0..strokeIndex-1, so the whole ink so far is resent after every stroke.
                handWriteView.strokeIndex++;
                requestApi();
            }
            invalidate();
            // Returning true keeps this view receiving the MOVE and UP events that follow a DOWN.
            return true;
        }
    }

    public HandWriteView(Context context) {
        super(context);
        initView(context);
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.handwriteview, this, true);

        // Binding must come before the addView below, which uses the bound layoutDrawing.
        ButterKnife.bind(this);
        arrayX = new ArrayList<Float>();
        arrayY = new ArrayList<Float>();
        arrayTime = new ArrayList<Integer>();
        arrayPoint = new ArrayList<Integer>();
        strokeIndex = 0;
        paintView = new PaintView(this, context);
        layoutDrawing.addView(paintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initPaint();
    }

    private void initPaint() {
        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(4);
    }

    // Sends the recorded strokes as ink, one [[x...],[y...],[t...]] per stroke, to the handwriting
    // recognizer
    private void requestApi() {
        // Example: samples (10,20) at 0 ms and (12,25) at 16 ms of one stroke give
        // [[[10.0,12.0],[20.0,25.0],[0,16]]]; arrayPoint gives each sample's stroke.
        StringBuilder send = new StringBuilder("[");
        // Each pass scans all samples three times, once per coordinate list, keeping only those
        // tagged with this stroke.
        for (int stroke = 0; stroke < strokeIndex; stroke++) {
            send.append("[");
            send.append("[");
            for (int i = 0; i < arrayX.size(); i++) {
                if (arrayPoint.get(i) == stroke)
                    send.append(arrayX.get(i) + ",");
            }
            // Removes the comma after the last value so the list closes as valid JSON.
            send.deleteCharAt(send.length() - 1);
            send.append("]").append(",");

            send.append("[");
            for (int i = 0; i < arrayY.size(); i++) {
                if (arrayPoint.get(i) == stroke)
                    send.append(arrayY.get(i) + ",");
            }
            send.deleteCharAt(send.length() - 1);
            send.append("]").append(",");

            send.append("[");
            for (int i = 0; i < arrayTime.size(); i++) {
                if (arrayPoint.get(i) == stroke)
                    send.append(arrayTime.get(i) + ",");
            }
            send.deleteCharAt(send.length() - 1);
            send.append("]").append("],");
        }
        // Removes the comma after the last stroke's closing bracket before the outer list closes.
        send.deleteCharAt(send.length() - 1);
        send.append("]");

        try {
            // Asks for at most seven results, one per result TextView, and sends the writing area
            // size from onSizeChanged along with the ink.
            JSONObject positions = new JSONObject("{" +
                    "\"options\":\"enable_pre_space\"," +
                    "\"requests\":[" +
                    "{" +
                    "\"max_num_results\":7," +
                    "\"writing_guide\":{" +
                    "\"writing_area_width\":" + writingAreaWidth + "," +
                    "\"writing_area_height\":" + writingAreaHeight +
                    "}" +
                    "," +
                    "\"ink\":" + send.toString() +
                    "}" +
                    "]" +
                    "}");
            AndroidNetworking.post("http://inputtools.google.com/request?itc=ja-t-i0-handwrit&app=translate")
                    .addJSONObjectBody(positions)
                    .addHeaders("Content-type", "application/json")
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONArray(new JSONArrayRequestListener() {
                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                // Candidate strings sit at index 1 of the first entry of element 1
                                // of the reply; a reply without that shape is logged and leaves
                                // the results unchanged.
                                response = response.getJSONArray(1).getJSONArray(0).getJSONArray(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            // Each slot is filled on its own, so a reply with fewer than seven
                            // candidates still fills the first ones; a missing index throws and
                            // that slot is left as it was.
                            try {
                                showResponse(result1, view1, response.getString(0));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result2, view2, response.getString(1));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result3, view3, response.getString(2));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result4, view4, response.getString(3));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result5, view5, response.getString(4));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result6, view6, response.getString(5));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result7, view7, response.getString(6));
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sets and shows the candidate text, then its separator; nothing happens when the TextView is
     * null.
     */
    private void showResponse(TextView txtResultShow, View viewSeperator, String textShow) {
        if (txtResultShow != null) {
            txtResultShow.setText(textShow);
            txtResultShow.setVisibility(VISIBLE);
            if (viewSeperator != null) {
                viewSeperator.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Reports the chosen candidate's text, then clears ink and candidates for the next character;
     * the other result handlers do the same for their slot.
     */
    @OnClick(R.id.btn_result_a)
    protected void result1Click() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onClickResults(result1.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_b)
    protected void result2Click() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onClickResults(result2.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_c)
    protected void result3Click() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onClickResults(result3.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_d)
    protected void result4Click() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onClickResults(result4.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_e)
    protected void result5Click() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onClickResults(result5.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_f)
    protected void result6Click() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onClickResults(result6.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_g)
    protected void result7Click() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onClickResults(result7.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClick() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onButtonClicked(BUTTON_BACK);
        }
        refreshView();
    }

    /**
     * Close only notifies; the drawing and samples are kept.
     */
    @OnClick(R.id.btn_close)
    protected void onCloseClick() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onButtonClicked(BUTTON_CLOSE);
        }
    }

    /**
     * Clears without notifying the listener.
     */
    @OnClick(R.id.btn_clear)
    protected void onClearClick() {
        refreshView();
    }

    @OnClick(R.id.btn_space)
    protected void onSpaceClick() {
        if (onHandWriteListener != null) {
            onHandWriteListener.onButtonClicked(BUTTON_SPACE);
        }
        refreshView();
    }

    /**
     * Returns the view to its empty state: result1 keeps its visibility but loses its text,
     * results 2 to 7 and every separator are hidden, and the drawing, base time, sample lists and
     * stroke counter are reset, so the next touch restarts timing at offset 0.
     */
    private void refreshView() {
        result1.setText("");
        result2.setVisibility(GONE);
        result3.setVisibility(GONE);
        result4.setVisibility(GONE);
        result5.setVisibility(GONE);
        result6.setVisibility(GONE);
        result7.setVisibility(GONE);
        view1.setVisibility(GONE);
        view2.setVisibility(GONE);
        view3.setVisibility(GONE);
        view4.setVisibility(GONE);
        view5.setVisibility(GONE);
        view6.setVisibility(GONE);
        view7.setVisibility(GONE);
        paintView.onDestroyPaint();
        time = 0l;
        arrayX = new ArrayList<Float>();
        arrayY = new ArrayList<Float>();
        arrayTime = new ArrayList<Integer>();
        arrayPoint = new ArrayList<Integer>();
        strokeIndex = 0;
    }

    /**
     * Optional; every handler that reports checks it for null before calling it.
     */
    private OnHandWriteListener onHandWriteListener;

    public void setOnHandWriteListener(OnHandWriteListener listener) {
        this.onHandWriteListener = listener;
    }
}
