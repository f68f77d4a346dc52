/*
 * Runs a floating search bubble and a dictionary lookup window drawn over other apps. The first
 * onStartCommand builds the bubble and moves the service to the foreground, and a click on the
 * bubble opens the lookup window through openSearchWindows. That method inflates the window, wires
 * its listeners and searches any word left in shared preferences. Lookups and suggestions go to
 * SearchViewPresenter, which reports back through the SearchSuggestionView and SearchSummitView
 * callbacks implemented here. A non-null windowManager marks the window as open and a non-null
 * mFloatingViewManager marks the bubble as built, so each field is set to null when its views are
 * removed.
 */
package com.obderix.javidic.flow.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderix.javidic.R;
import com.obderix.javidic.animation.Techniques;
import com.obderix.javidic.animation.YoYo;
import com.obderix.javidic.customize.CustomButton;
import com.obderix.javidic.flow.activity.DictionaryActivity;
import com.obderix.javidic.flow.adapter.CustomSuggestionsAdapter;
import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.flow.presenter.SearchViewPresenter;
import com.obderix.javidic.flow.view.SearchSuggestionView;
import com.obderix.javidic.flow.view.SearchSummitView;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.Utils;

import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener;
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;

public class SearchService extends Service implements FloatingViewListener, SearchSuggestionView, SearchSummitView {

    /**
     * Root of the lookup window. openSearchWindows inflates it again each time it finds the window
     * closed, and showMeanWord resizes it.
     */
    private View myView;

    /**
     * Id under which startForeground posts the bubble's notification.
     */
    private static final int NOTIFICATION_ID = 9083150;
    private CustomButton layoutWidgetSpeaker;

    /**
     * Used with mimeType in every loadDataWithBaseURL call, so meanings load as UTF-8 HTML strings
     * rather than from URLs.
     */
    private static String encoding = "utf-8";
    private static String mimeType = "text/html";
    /**
     * True while the shown word is not known to be a favorite. showExistsWordInFavorite sets it,
     * and the star click reads it and clears it.
     */
    boolean notFavorite = true;
    private ImageView iconView;
    private ProgressBar progressWidgetSearch;
    private LinearLayout layoutWidgetContentRow;
    private LinearLayout layoutControlIcon;

    /**
     * Window size in pixels, worked out when the window opens. heightWindow is the tall height
     * used for long meanings, and widthWindow is the width of every layout from
     * paramUpdateHeights.
     */
    private static int heightWindow;
    private static int widthWindow;
    /**
     * Word passed in through shared preferences by onStartCommand. autoSearchWhenReceidData
     * searches it and setEmptyObject clears it.
     */
    private static String wordFromExternalApp;
    /**
     * Last query text. It becomes the shown title when a result has no word of its own or comes
     * from the API.
     */
    private static String wordSearchTemp;
    private SearchViewPresenter searchViewPresenter;
    /**
     * Non-null only while the lookup window is on screen. openSearchWindows uses it to decide
     * whether to rebuild the window.
     */
    private WindowManager windowManager;
    /**
     * Non-null once the bubble exists. onStartCommand uses it to tell the first start from later
     * ones.
     */
    private FloatingViewManager mFloatingViewManager;
    private LinearLayout layoutWidgetSettings;
    private ImageView imgWidgetStart;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private TextView tvWidgetWord;
    private WebView tvWidgetMeanWord;
    private CustomSuggestionsAdapter suggestionsAdapter;

    /**
     * Word whose meaning is on screen. The speaker and star buttons act on it.
     */
    private Word wordCurrent = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // On later starts the bubble and notification already exist, so only the newly stored word
        // is read and the window opened or refreshed if the flag asks for it.
        if (mFloatingViewManager != null) {
            wordFromExternalApp = SharedPreferencesControl.getWordService(getApplicationContext());
            if (SharedPreferencesControl.isOpenSearchWindows(getApplicationContext())) {
                openSearchWindows();
                SharedPreferencesControl.setOpenSearchWindows(getApplicationContext(), false);
            }
            return Service.START_STICKY;
        }

        // First start: inflate the bubble from its layout and add it over other apps.
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        final LayoutInflater inflater = LayoutInflater.from(this);
        iconView = (ImageView) inflater.inflate(R.layout.widget_bubbles_search, null,
                false);
        // A click on the bubble opens the lookup window, or searches the stored word again if the
        // window is already open.
        iconView.setOnClickListener(v -> openSearchWindows());
        mFloatingViewManager = new FloatingViewManager(this, this);
        mFloatingViewManager
                .setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        mFloatingViewManager
                .setActionTrashIconImage(R.drawable.ic_trash_action);
        final FloatingViewManager.Options options = new FloatingViewManager.Options();
        // Converts the 16 dp margin to pixels. At density 3.0 this gives 48 px.
        options.overMargin = (int) (16 * metrics.density);
        mFloatingViewManager.addViewToWindow(iconView, options);
        // The word is read before openSearchWindows because that method searches whatever
        // wordFromExternalApp holds. The flag is then reset so a later start does not reopen the
        // window unasked.
        wordFromExternalApp = SharedPreferencesControl.getWordService(getApplicationContext());
        if (SharedPreferencesControl.isOpenSearchWindows(getApplicationContext())) {
            openSearchWindows();
            SharedPreferencesControl.setOpenSearchWindows(getApplicationContext(), false);
        }

        // Runs only on the first start, after the bubble is in place, so the service keeps running
        // in the foreground while the bubble is shown. From O its notification needs its channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    getString(R.string.default_floatingview_channel_id), getString(R.string.chathead_content_title), NotificationManager.IMPORTANCE_MIN));
        }
        startForeground(NOTIFICATION_ID, createNotification(SearchService.this));

        // The first start asks for its intent to be redelivered, while later starts return
        // START_STICKY.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Builds the ongoing, minimum-priority notification for startForeground. Its channel id
     * matches the channel that onStartCommand creates on O and later.
     */
    private static Notification createNotification(final Context context) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, context.getString(R.string.default_floatingview_channel_id));
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_search_windows);
        builder.setContentTitle(context
                .getString(R.string.chathead_content_title));
        builder.setContentText(context.getString(R.string.content_text));
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        return builder.build();
    }

    /**
     * Removes the bubble and sets the manager to null so the field no longer reports a bubble. A
     * second call finds null and does nothing.
     */
    private void destroyFloatingView() {
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager = null;
        }
    }

    @Override
    public void onDestroy() {
        if (layoutWidgetSpeaker != null) {
            layoutWidgetSpeaker.onStop();
        }
        if (searchViewPresenter != null) {
            searchViewPresenter.onDetach();
        }
        destroyFloatingView();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        Log.d("onBind", "dang ky");
        return null;
    }

    @Override
    public void onFinishFloatingView() {
        stopSelf();
    }

    @Override
    public void onTouchFinished(boolean isFinishing, int x, int y) {

    }

    /**
     * toggleSoftInput flips the keyboard state, so this shows the keyboard only when it is hidden.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard using the window token of view, so view must be attached to a window.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows a lookup result and keeps it as wordCurrent. A result with no word takes the query
     * text as its word and skips history, and any other result is added to history. The favorite
     * check that follows updates the star through showExistsWordInFavorite.
     */
    private void showMeanWord(Word wordRequest) {
        if (wordRequest != null) {
            if (TextUtils.isEmpty(wordRequest.getWord())) {
                tvWidgetWord.setText(wordSearchTemp);
                wordRequest.setWord(wordSearchTemp);
            } else {
                if (searchViewPresenter != null)
                    searchViewPresenter.addWordHistory(wordRequest);
                tvWidgetWord.setText(wordRequest.getWord());
            }
            this.wordCurrent = wordRequest;
            searchViewPresenter.checkExistsItemFromDb(wordRequest.getId());
        }
        // The HTML is loaded and the window resized only for a non-empty meaning, so an empty one
        // leaves the page and the window size as they were.
        if (!TextUtils.isEmpty(wordRequest.getMeanWord())) {
            tvWidgetMeanWord.loadDataWithBaseURL(null, wordRequest.getMeanWord(), mimeType, encoding, null);

            if (windowManager != null && myView != null) {
                // A 1200-character meaning gets heightWindow, which is 65% of the screen. A
                // 300-character one lets the window wrap its content.
                if (wordRequest.getMeanWord().length() > 500) {
                    windowManager.updateViewLayout(myView, paramUpdateHeights(heightWindow));
                } else {
                    windowManager.updateViewLayout(myView, paramUpdateHeights(WindowManager.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * API results carry only HTML meaning text. An empty one shows a short error toast instead.
     */
    private void showMeanWordFromApi(String meanWord) {
        if (!TextUtils.isEmpty(meanWord)) {
            tvWidgetMeanWord.loadDataWithBaseURL(null, meanWord, mimeType, encoding, null);
        } else {
            Toast.makeText(getBaseContext(), R.string.search_api_error, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showMeanWordSummitFinish(Word wordRequest) {
        hideProgressBar();
        if (wordRequest != null) {
            if (wordRequest.getWordLanguageType() != LanguageTypes.API.getValue()) {
                layoutControlIcon.setVisibility(View.VISIBLE);
                showMeanWord(wordRequest);
            } else {
                layoutControlIcon.setVisibility(View.GONE);
                showMeanWordFromApi(wordRequest.getMeanWord());
                tvWidgetWord.setText(wordSearchTemp);
            }
        }

    }

    /**
     * These per-source finish callbacks stay empty. This service reacts only to
     * showMeanWordSummitFinish.
     */
    @Override
    public void showMeanWordByGoogleFinish(Word wordRequest) {
        //khộng xử lý gì ở d day het
    }

    @Override
    public void showMeanWordByGlosbeFinish(Word wordRequest) {
    }

    @Override
    public void showMeanWordByYandexFinish(Word wordRequest) {
    }

    @Override
    public void showMeanWordByDbFinish(Word wordRequest) {
    }

    @Override
    public void showError(String errorCode) {
        setEmptyObject();
        hideProgressBar();
        if (Integer.parseInt(errorCode) == Contants.ErrorCode.NETWORK) {
            tvWidgetMeanWord.loadDataWithBaseURL(null, getResources().getString(R.string.word_not_in_local), mimeType, encoding, null);
        }
    }


    @Override
    public void showExistsWordInFavorite(boolean checkExists) {
        if (checkExists) {
            imgWidgetStart.setImageResource(R.drawable.ic_star);
            notFavorite = false;
        } else {
            imgWidgetStart.setImageResource(R.drawable.ic_star_none);
            notFavorite = true;
        }
    }

    @Override
    public void searchSuggestionCompleted(List<SearchItem> searchItemList) {
        hideWidgetContent();
        updateLastSuggestions(searchItemList);
    }

    @Override
    public void searchSuggestionError() {

    }

    /**
     * The speaker button calls playJa when the current language type is Ja and playVi otherwise.
     * It does nothing while wordCurrent has no non-empty word.
     */
    private void initSpeakWord(View view) {
        layoutWidgetSpeaker = view.findViewById(R.id.layoutWidgetSpeaker);
        layoutWidgetSpeaker.setOnClickListener(v -> {
            if (wordCurrent != null && !TextUtils.isEmpty(wordCurrent.getWord()) && !TextUtils.isEmpty(wordCurrent.getWord())) {
                if (SharedPreferencesControl.getLanguageTypeCurrent(SearchService.this) == LanguageTypes.Ja.getValue()) {
                    layoutWidgetSpeaker.playJa(wordCurrent.getWord());
                } else {
                    layoutWidgetSpeaker.playVi(wordCurrent.getWord());
                }
            }
        });
    }


    /**
     * Maps the stored size setting to a window width: 0 gives 70% and 1 gives 85% of the screen
     * width, 2 gives MATCH_PARENT, and any other value the full width in pixels. For a 1080 px
     * screen, 0 gives 756 and 1 gives 918.
     */
    private int getWidthSizeScreenQuickSearch(int width) {
        switch (SharedPreferencesControl.getSizeScreenQuickSearch(getApplicationContext())) {
            case 0:
                return width * 70 / 100;
            case 1:
                return width * 85 / 100;
            case 2:
                return WindowManager.LayoutParams.MATCH_PARENT;
            default:
                break;
        }
        return width;
    }


    /**
     * The tall height is always 65% of the screen height, rounded down by integer division.
     */
    private int getHeightSizeScreenQuickSearch(int height) {
        return height * 65 / 100;
    }

    /**
     * Also clears wordFromExternalApp so autoSearchWhenReceidData does not repeat a received word.
     * wordCurrent becomes a new Word rather than null.
     */
    private void setEmptyObject() {
        tvWidgetMeanWord.loadDataWithBaseURL(null, "", mimeType, encoding, null);
        tvWidgetWord.setText("");
        wordCurrent = new Word();
        wordFromExternalApp = "";
    }

    /**
     * The progress bar and the meaning row are shown one at a time, and hideWidgetContent hides
     * both while suggestions are listed.
     */
    private void showProgressBar() {
        progressWidgetSearch.setVisibility(View.VISIBLE);
        layoutWidgetContentRow.setVisibility(View.GONE);
    }

    private void hideProgressBar() {
        progressWidgetSearch.setVisibility(View.GONE);
        layoutWidgetContentRow.setVisibility(View.VISIBLE);
    }

    private void hideWidgetContent() {
        progressWidgetSearch.setVisibility(View.GONE);
        layoutWidgetContentRow.setVisibility(View.GONE);
    }

    /**
     * Finds the window's views and sets the meaning WebView to run JavaScript, allow file access
     * and skip the cache. The window starts with both the progress bar and the meaning row hidden.
     */
    private void initObjectViewWidgetSearch(View view) {
        tvWidgetMeanWord = view.findViewById(R.id.tvWidgetMeanWord);
        tvWidgetMeanWord.getSettings().setAllowFileAccess(true);
        tvWidgetMeanWord.getSettings().setAppCacheEnabled(true);
        tvWidgetMeanWord.getSettings().setJavaScriptEnabled(true);
        tvWidgetMeanWord.getSettings().setDefaultTextEncodingName(encoding);
        tvWidgetMeanWord.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        tvWidgetWord = view.findViewById(R.id.tvWidgetWord);
        imgWidgetStart = view.findViewById(R.id.imgWidgetStart);
        layoutWidgetSettings = view.findViewById(R.id.layoutWidgetSetting);
        layoutWidgetContentRow = view.findViewById(R.id.layoutWidgetContentRow);
        layoutControlIcon = view.findViewById(R.id.layout_control);
        progressWidgetSearch = view.findViewById(R.id.progressWidgetSearch);
        progressWidgetSearch.setVisibility(View.GONE);
        layoutWidgetContentRow.setVisibility(View.GONE);
        setCustomSuggestionAdapter(view);
    }

    /**
     * Searches a received word, if there is one, in the current language type, and keeps it in
     * wordSearchTemp for the title. Without a presenter nothing is searched and no progress bar is
     * shown.
     */
    private void autoSearchWhenReceidData() {
        if (!TextUtils.isEmpty(wordFromExternalApp)) {
            wordSearchTemp = wordFromExternalApp;
            if (searchViewPresenter != null) {
                searchViewPresenter.searchSummit(wordFromExternalApp, SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
                showProgressBar();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void openSearchWindows() {
        // While the window is open, a word sent again is looked up in it.
        if (windowManager != null) {
            SharedPreferencesControl.setWordService(getApplicationContext(), "");
            autoSearchWhenReceidData();
            return;
        }
        // First open: size the window from the screen, clear the stored word so it is not taken
        // again, and hide the bubble while the window is shown.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // For example, a 1920 px screen height gives 1920 * 65 / 100 = 1248 px.
        heightWindow = getHeightSizeScreenQuickSearch(displayMetrics.heightPixels);
        widthWindow = getWidthSizeScreenQuickSearch(displayMetrics.widthPixels);
        SharedPreferencesControl.setWordService(getApplicationContext(), "");
        if (mFloatingViewManager != null)
            mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_HIDE_ALWAYS);

        // Full-screen layout for tempView, which sits under the sized myView. The window type
        // depends on the SDK level, with TYPE_APPLICATION_OVERLAY from O.
        WindowManager.LayoutParams params;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }
        LayoutInflater inflaterView = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        myView = inflaterView.inflate(R.layout.widget_content_search, null);
        View tempView = inflaterView.inflate(R.layout.widget_content_temp, null);
        initObjectViewWidgetSearch(myView);
        // The presenter must exist before autoSearchWhenReceidData runs below, or the received
        // word would not be searched.
        searchViewPresenter = new SearchViewPresenter(this, this, this);
        initSpeakWord(myView);
        initLanguageView(myView);

        // With notFavorite false the click only reports that the word is a favorite. Otherwise the
        // star is filled and notFavorite cleared even when no meaning was saved.
        myView.findViewById(R.id.layoutWidgetStart).setOnClickListener(v -> {
            if (!notFavorite) {
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.add_word_to_favorite), Toast.LENGTH_SHORT);
                toast.show();
            } else if (wordCurrent != null && !TextUtils.isEmpty(wordCurrent.getWord())) {
                imgWidgetStart.setImageResource(R.drawable.ic_star);
                if (!TextUtils.isEmpty(wordCurrent.getMeanWord())) {
                    searchViewPresenter.addWordFavorite(wordCurrent);
                }
                notFavorite = false;
            }
        });

        // Shown expanded, and it does not take focus by itself.
        searchView = myView.findViewById(R.id.searchViewService);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        searchView.setQueryHint(getResources().getString(R.string.search_view_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hideKeyboard(myView);
                showProgressBar();
                clearSuggestionList();
                wordSearchTemp = query;
                setEmptyObject();
                if (searchViewPresenter != null) {
                    searchViewPresenter.searchSummit(query, SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
                    showProgressBar();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (TextUtils.isEmpty(newText)) {
                    setEmptyObject();
                    hideWidgetContent();
                } else {
                    suggestionsAdapter.setQuerySearchHighsLights(newText);
                }
                searchViewPresenter.searchSuggestion(newText, SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
                return true;
            }
        });

        // Losing focus on the search view hides the keyboard, and any other focus change toggles
        // it.
        searchView.setOnFocusChangeListener((v, hasFocus) -> {
            if (v.getId() == R.id.searchViewService && !hasFocus) {
                hideKeyboard(v);
            } else {
                showKeyboard();
            }
        });

        // Touches outside the window arrive as ACTION_OUTSIDE because paramUpdateHeights sets
        // FLAG_WATCH_OUTSIDE_TOUCH. They remove both views and set windowManager to null, so the
        // next open rebuilds the window, then show the bubble again. Every touch that reaches the
        // root view is consumed.
        myView.setOnTouchListener((v, event) -> {
            int eventAction = event.getAction();
            if (eventAction == MotionEvent.ACTION_OUTSIDE) {
                if (windowManager != null && tempView != null && myView != null) {
                    windowManager.removeView(myView);
                    windowManager.removeView(tempView);
                    windowManager = null;
                }
                if (mFloatingViewManager != null)
                    mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_SHOW_ALWAYS);
            }
            return true;
        });

        // Opens DictionaryActivity, which needs FLAG_ACTIVITY_NEW_TASK when started from a
        // service, then closes the window in the same way as an outside touch.
        layoutWidgetSettings.setOnClickListener(view -> {
            Intent intent = new Intent(getBaseContext(), DictionaryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (windowManager != null && tempView != null && myView != null) {
                windowManager.removeView(myView);
                windowManager.removeView(tempView);
                windowManager = null;
            }
            if (mFloatingViewManager != null)
                mFloatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_SHOW_ALWAYS);
        });
        // Searching before the views are added lets a received word start loading at once.
        autoSearchWhenReceidData();
        // tempView is added first so myView, added second, lies above it. myView starts with a
        // wrapped height until a result resizes it.
        if (windowManager != null && tempView != null && myView != null) {
            windowManager.addView(tempView, params);
            windowManager.addView(myView, paramUpdateHeights(WindowManager.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Shows the language pair: with type Ja the Ja logo goes on the input side and the Vi logo on
     * the output side, and the other way round otherwise. The exchange button spins its icon for
     * 300 ms, flips the stored type and swaps the logos to match. The new type applies to the next
     * search.
     */
    private void initLanguageView(View itemView) {
        ImageView imageExchange = itemView.findViewById(R.id.image_widget_exchange);
        ImageView imageLogoInput = itemView.findViewById(R.id.img_icon_widget_input);
        ImageView imageLogoOutput = itemView.findViewById(R.id.img_icon_widget_output);
        TextView tvNameLanguageInput = itemView.findViewById(R.id.tv_widget_name_input);
        TextView tvNameLanguageOutput = itemView.findViewById(R.id.tv_widget_name_output);
        if (SharedPreferencesControl.getLanguageTypeCurrent(this) == LanguageTypes.Ja.getValue()) {
            Utils.setLogoJa(imageLogoInput, tvNameLanguageInput, this);
            Utils.setLogoVi(imageLogoOutput, tvNameLanguageOutput, this);
        } else {
            Utils.setLogoJa(imageLogoOutput, tvNameLanguageOutput, this);
            Utils.setLogoVi(imageLogoInput, tvNameLanguageInput, this);
        }
        itemView.findViewById(R.id.layout_widget_btn_exchange).setOnClickListener(v -> {
            YoYo.with(Techniques.Rotate)
                    .duration(300)
                    .playOn(imageExchange);
            if (SharedPreferencesControl.getLanguageTypeCurrent(SearchService.this) == LanguageTypes.Ja.getValue()) {
                SharedPreferencesControl.setLanguageTypeCurrent(SearchService.this, LanguageTypes.Vi.getValue());
                Utils.setLogoVi(imageLogoInput, tvNameLanguageInput, this);
                Utils.setLogoJa(imageLogoOutput, tvNameLanguageOutput, this);
            } else {
                SharedPreferencesControl.setLanguageTypeCurrent(SearchService.this, LanguageTypes.Ja.getValue());
                Utils.setLogoVi(imageLogoOutput, tvNameLanguageOutput, this);
                Utils.setLogoJa(imageLogoInput, tvNameLanguageInput, this);
            }
        });
    }

    /**
     * Sets up a vertical suggestion list. Clicking an item searches by the item's id rather than
     * its text, keeps the text as the title, and closes the list even when the item is null.
     */
    private void setCustomSuggestionAdapter(View view) {
        recyclerView = view.findViewById(R.id.widget_mt_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        suggestionsAdapter = new CustomSuggestionsAdapter(layoutInflater) {

            @Override
            protected void onClickItem(SearchItem item) {
                hideKeyboard(myView);
                if (item != null) {
                    wordSearchTemp = item.getWord();
                    if (searchViewPresenter != null) {
                        searchViewPresenter.searchSummit(item.getId(), SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
                        showProgressBar();
                    }
                }
                clearSuggestionList();
            }
        };
        recyclerView.setAdapter(suggestionsAdapter);
    }

    /**
     * Shows a non-empty list using a copy of the items. More than 5 items get a fixed 750 px list
     * height, so a list of 8 scrolls, while up to 5 items wrap. An empty list is hidden.
     */
    private void updateLastSuggestions(List<SearchItem> items) {
        //gợi ý tìm kiếm
        if (items.size() > 0) {
            ArrayList<SearchItem> objectList = new ArrayList<>(items);
            suggestionsAdapter.setSuggestions(objectList);
            recyclerView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            if (objectList.size() > 5) {
                params.height = 750;
            } else {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            }
            recyclerView.setLayoutParams(params);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the adapter and hides the list.
     */
    public void clearSuggestionList() {
        suggestionsAdapter.clearSuggestions();
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Builds the layout for the content window: widthWindow wide, the given height, anchored
     * top-left. FLAG_NOT_TOUCH_MODAL sends touches outside this window to the windows behind, and
     * FLAG_WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE. FLAG_DIM_BEHIND with 0.7
     * darkens whatever lies behind.
     */
    private WindowManager.LayoutParams paramUpdateHeights(int height) {
        WindowManager.LayoutParams param;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            param = new WindowManager.LayoutParams(
                    widthWindow,
                    height,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        } else {
            param = new WindowManager.LayoutParams(
                    widthWindow,
                    height,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }
        param.gravity = Gravity.TOP | Gravity.LEFT;
        param.flags = param.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        param.dimAmount = 0.7f;
        return param;
    }

}
