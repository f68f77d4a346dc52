/*
 * Runs a full-screen search that hands the chosen word back to the screen that launched it.
 * initViews finds the views, builds the presenter and the handwriting dialog, picks a logo from
 * the stored language, and fills the bar from the launching intent's text extra. setListeners
 * attaches the suggestion adapter, the text watcher and the enter and exit animations. Each text
 * change asks SearchViewPresenter for suggestions, which come back through
 * searchSuggestionCompleted into the bar. A tapped suggestion, a confirmed query and the
 * handwriting close button all end in searchFinish, which stores the item as the RESULT_SEARCH
 * result and plays the exit animation.
 */
package com.obderix.javidic.flow.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderix.javidic.R;
import com.obderix.javidic.animation.ActivityTransition;
import com.obderix.javidic.animation.ExitActivityTransition;
import com.obderix.javidic.base.BaseActivity;
import com.obderix.javidic.customize.handwrite.HandWriteView;
import com.obderix.javidic.customize.searchview.MaterialSearchBar;
import com.obderix.javidic.flow.adapter.CustomSuggestionsAdapter;
import com.obderix.javidic.flow.dialog.HandWriteDialog;
import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.flow.presenter.SearchViewPresenter;
import com.obderix.javidic.flow.view.SearchSuggestionView;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.UtilNetwork;
import com.obderix.javidic.util.Utils;

import java.util.List;

public class SearchActivity extends BaseActivity implements MaterialSearchBar.OnSearchActionListener, SearchSuggestionView {

    private ImageView imgLogo;
    private TextView tvNameLogo;
    private ExitActivityTransition exitTransition;
    private SearchViewPresenter searchViewPresenter;
    private HandWriteDialog handWriteDialog;
    private CustomSuggestionsAdapter suggestionsAdapter;

    /**
     * Package-private, unlike the other views, and reached from the adapter subclass, the text
     * watcher and the handwriting dialog callbacks.
     */
    MaterialSearchBar searchView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initViews() {
        searchView = findViewById(R.id.searchView);
        imgLogo = findViewById(R.id.img_icon_search_activity);
        tvNameLogo = findViewById(R.id.tv_name_icon_search_activity);
        // Called after the lookups because getBundle writes into searchView and the logo helpers
        // need imgLogo and tvNameLogo.
        initViewCreated();
    }

    @Override
    protected void setListeners(@Nullable Bundle savedInstanceState) {
        searchViewListeners();
        // The enter animation runs on searchView, using the launching intent and the saved state.
        // The returned exitTransition is kept because every way out of this screen calls exit on
        // it: back press, the bar's back button and searchFinish.
        exitTransition = ActivityTransition
                .with(getIntent())
                .enterListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.d("TAG", "onEnterAnimationEnd!!");
                    }
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Log.d("TAG", "onOEnterAnimationStart!!");
                    }
                })
                .to(searchView)
                .start(savedInstanceState);

        exitTransition.exitListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("TAG", "onOutAnimationStart!!");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("TAG", "onOutAnimationEnd!!");
            }
        });

    }

    private void initViewCreated(){
        searchViewPresenter = new SearchViewPresenter(this,this);
        initDialogHandWrite();

        // Only the Ja and Vi language values change the logo; any other stored value leaves the
        // views as the layout defines them.
        if (SharedPreferencesControl.getLanguageTypeCurrent(this) == LanguageTypes.Ja.getValue()) {
            Utils.setLogoJa(imgLogo, tvNameLogo, this);
        } else if (SharedPreferencesControl.getLanguageTypeCurrent(this) == LanguageTypes.Vi.getValue()) {
            Utils.setLogoVi(imgLogo, tvNameLogo, this);
        }

        getBundle();
    }

    /**
     * Does nothing without extras. The text extra may be null or empty, and in that case the clear
     * button is hidden. Suggestions are then requested with an empty query whatever the prefilled
     * text is, so the list shows up as soon as the screen opens.
     */
    private void getBundle() {
        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            String text = arg.getString(Contants.NameExtra.TEXT);
            searchView.setFocusable(true);
            searchView.setText(text);
            if(!TextUtils.isEmpty(text)){
                searchView.showClearText();
                searchView.setCusorLastIndex();
            }else {
                searchView.hideClearText();
            }
            if (searchViewPresenter != null) {
                searchViewPresenter.searchSuggestion("", SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
            }
        }
    }

    private void searchViewListeners() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Tapping a suggestion disables the search bar before the item is returned. Null items are
        // ignored.
        suggestionsAdapter = new CustomSuggestionsAdapter(layoutInflater) {
            @Override
            protected void onClickItem(SearchItem item) {
                if (item != null) {
                    searchView.disableSearch();
                    searchFinish(item);
                }
            }
        };
        Utils.hideKeyboard(this);
        searchView.setOnSearchActionListener(this);
        searchView.setCustomSuggestionAdapter(suggestionsAdapter);
        searchView.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Highlighting and the clear button apply only to non-empty text, but the
                // presenter is queried on every change. Clearing the field therefore requests
                // suggestions for the empty string again.
                if(!TextUtils.isEmpty(s.toString())){
                    if (suggestionsAdapter != null) {
                        suggestionsAdapter.setQuerySearchHighsLights(s.toString());
                    }
                    searchView.showClearText();
                }else {
                    searchView.hideClearText();
                }
                if (searchViewPresenter != null) {
                    searchViewPresenter.searchSuggestion(s.toString(), SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchViewPresenter != null) {
            searchViewPresenter.onDetach();
        }
    }

    /**
     * Plays the exit animation instead of the default back handling. No result is set on this
     * path.
     */
    @Override
    public void onBackPressed() {
        exitTransition.exit(this);
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Reopening the search reloads suggestions for an empty query. Closing it only clears the
        // list.
        if (enabled) {
            if (searchViewPresenter != null) {
                searchViewPresenter.searchSuggestion("", SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
            }
        } else {
            searchView.clearSuggestions();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // The typed text is wrapped in a new SearchItem, so a confirmed query is returned the same
        // way as a tapped suggestion.
        searchFinish(new SearchItem(text.toString()));
    }

    @Override
    public void onButtonClicked(int buttonCode) {
        switch (buttonCode) {
            // Without a connection only a toast is shown, and the dialog stays closed.
            case MaterialSearchBar.BUTTON_HANDWRITE:
                // opens the handwriting input, which needs a network connection
                if (UtilNetwork.isConnected(SearchActivity.this)) {
                    if (handWriteDialog != null) {
                        handWriteDialog.show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_not_connect), Toast.LENGTH_LONG).show();
                }
                break;
            case MaterialSearchBar.BUTTON_BACK:
                searchView.disableSearch();
                exitTransition.exit(this);
                break;
        }
    }

    @Override
    public void searchSuggestionCompleted(List<SearchItem> searchItems) {
        searchView.updateLastSuggestions(searchItems);
    }

    @Override
    public void searchSuggestionError() {
        Toast.makeText(this,"Error Search",Toast.LENGTH_LONG).show();
    }

    /**
     * The result intent is set before exit is called, so the caller receives the item once the
     * activity closes. A null item leaves the screen open.
     */
    private void searchFinish(SearchItem item) {
        if (item != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(Contants.NameExtra.WORD_SEARCH_OBJECT, item);
            setResult(DictionaryActivity.RESULT_SEARCH, returnIntent);
            exitTransition.exit(this);
        }
    }

    private void initDialogHandWrite(){
        handWriteDialog = new HandWriteDialog(this);
        handWriteDialog.setCanceledOnTouchOutside(true);
        handWriteDialog.setCallback(new HandWriteDialog.Callback() {
            @Override
            public void onButtonClicked(int type) {
                switch (type){
                    // Deletes the last character through Utils.removeLast, then moves the cursor
                    // to the end so that later input is appended.
                    case HandWriteView.BUTTON_BACK:
                         if(searchView != null){
                             String text = searchView.getText();
                             String result = Utils.removeLast(text);
                             searchView.setText(result);
                             searchView.setCusorLastIndex();
                         }
                        break;
                    case HandWriteView.BUTTON_SPACE:
                        if(searchView != null){
                            searchView.setText(searchView.getText() + " " );
                            searchView.setCusorLastIndex();
                        }
                        break;
                    // Closes the dialog and finishes the search with whatever text the bar now
                    // holds. As the last case, it needs no break.
                    case HandWriteView.BUTTON_CLOSE:
                        handWriteDialog.dismiss();
                        searchFinish(new SearchItem(searchView.getText()));
                }
            }

            @Override
            public void onClickResults(String str) {
                if(searchView != null){
                    searchView.setText(searchView.getText() + str );
                    searchView.setCusorLastIndex();
                }
            }
        });
    }

    @Override
    protected void bind() {
    }
}
