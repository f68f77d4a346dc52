/*
 * Shows one dictionary word: its title, an optional second form, and its meaning as HTML in a
 * WebView, with controls to speak the word and to star it as a favorite. A search bar on the same
 * screen looks up other words in place. The first word arrives as a parcelable extra. Later
 * lookups go through SearchViewPresenter, which calls back into this activity through the
 * suggestion, result, error and favorite-state methods. Each lookup first clears the screen and
 * shows a progress layout, and a result or error hides it again. Leaving through finish also
 * starts the copy work and the link broadcast service.
 */
package com.obderix.javidic.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obderix.javidic.R;
import com.obderix.javidic.base.BaseActivity;
import com.obderix.javidic.customize.CustomButton;
import com.obderix.javidic.customize.handwrite.HandWriteView;
import com.obderix.javidic.customize.searchview.MaterialSearchBar;
import com.obderix.javidic.flow.adapter.CustomSuggestionsAdapter;
import com.obderix.javidic.flow.dialog.HandWriteDialog;
import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.flow.presenter.SearchViewPresenter;
import com.obderix.javidic.flow.service.CopyJobService;
import com.obderix.javidic.flow.service.CopySearch;
import com.obderix.javidic.flow.service.LinkAppBroadcastService;
import com.obderix.javidic.flow.view.SearchSuggestionView;
import com.obderix.javidic.flow.view.SearchSummitView;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.UtilNetwork;
import com.obderix.javidic.util.Utils;

import java.util.List;

public class DetailOfflineActivity extends BaseActivity
    implements MaterialSearchBar.OnSearchActionListener, SearchSuggestionView, SearchSummitView {

  private LinearLayout layoutContent;
  private LinearLayout progressInWordDetail;
  private LinearLayout layoutInfoStart;
  private ImageView imgInfoStart;
  private CustomButton layoutInfoSpeaker;
  private TextView tvTitleWord;
  private TextView tvTitleWord2;
  private WebView tvMeanWord;
  private LinearLayout layoutControlSpeak;
  private LinearLayout layoutWord2;
  /**
   * Holds the text that was searched or the suggestion that was picked. It fills in the title when
   * a result comes back with an empty word.
   */
  private String wordNameTemp = null;
  /**
   * True when the word is not a favorite, so the next tap adds it. It is shared across instances
   * and reset by showExistsWordInFavorite.
   */
  private static boolean notFavorite;
  private HandWriteDialog handWriteDialog;

  /**
   * Used, together with mimeType, for every loadDataWithBaseURL call in this activity.
   */
  private static String encoding = "utf-8";
  private static String mimeType = "text/html";
  private SearchViewPresenter searchViewPresenter;
  /**
   * The word on screen. It starts as the intent's parcelable and is replaced by each lookup
   * result.
   */
  public Word word;
  MaterialSearchBar searchBar;
  CustomSuggestionsAdapter suggestionsAdapter;

  @Override
  protected void bind() {

  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_word_detail);
  }

  @Override
  protected void initViews() {
    // Order matters. The presenter is created first and the views are found next, and
    // getWordFromBundle runs last because showMeanWord needs both the views and the presenter.
    initDataHelperAndInitPresenter();
    initWordInfo();
    initSearchView();
    initDialogHandWrite();
    getWordFromBundle();
  }

  @Override
  protected void setListeners(@Nullable Bundle savedInstanceState) {
    tvMeanWord.getSettings().setAllowFileAccess(true);
    tvMeanWord.getSettings().setAppCacheEnabled(true);
    tvMeanWord.getSettings().setJavaScriptEnabled(true);
    tvMeanWord.getSettings().setDefaultTextEncodingName(encoding);
    tvMeanWord.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    searchViewListeners();

    // Speaks the current word. The tap is ignored when there is no word or its text is empty.
    layoutInfoSpeaker.setOnClickListener(view -> {
      if (word != null && !TextUtils.isEmpty(word.getWord())) {
        layoutInfoSpeaker.playJa(word.getWord());
      }
    });

    layoutInfoStart.setOnClickListener(view -> {
      // Removing a favorite needs a non-empty word id. Without one, the tap changes nothing, not
      // even the icon.
      if (!notFavorite) {
        if (word != null && !TextUtils.isEmpty(word.getWordId())) {
          imgInfoStart.setImageResource(R.drawable.ic_star_none);
          if (searchViewPresenter != null) {
            searchViewPresenter.removeWordFavorite(word.getWordId());
          }
          notFavorite = true;
        }
      } else {
        if (word != null) {
          // The star and notFavorite flip even when the meaning is empty and addWordFavorite is
          // skipped.
          imgInfoStart.setImageResource(R.drawable.ic_star);
          if (!TextUtils.isEmpty(word.getMeanWord())) {
            if (searchViewPresenter != null) {
              searchViewPresenter.addWordFavorite(word);
            }
          }
          notFavorite = false;
        }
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

  @Override
  public void finish() {
    super.finish();
    // Runs after super.finish, so the copy work and the broadcast service are started as the
    // activity closes.
    startServiceCopy();
    Utils.startBroadcastService(this, LinkAppBroadcastService.class);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Back is handled on key release and routed through finish so the services start. Returning
    // true stops the default back handling.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }

    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onStop() {
    super.onStop();
    if (layoutInfoSpeaker != null) {
      layoutInfoSpeaker.onStop();
    }
  }

  /* start search view */

  @Override
  public void onSearchStateChanged(boolean enabled) {
    // Opening the search asks for suggestions with an empty query in the current language type.
    // Closing it clears the list.
    if (enabled) {
      if (searchViewPresenter != null) {
        searchViewPresenter.searchSuggestion("",
            SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
      }
    } else {
      searchBar.clearSuggestions();
    }
  }

  @Override
  public void onSearchConfirmed(CharSequence text) {
    sumitText(text.toString());
  }

  @Override
  public void onButtonClicked(int buttonCode) {
    switch (buttonCode) {
      // Handwriting input needs a connection. Without one, a long toast reports that the network
      // is not connected.
      case MaterialSearchBar.BUTTON_HANDWRITE:
        // open the hand write dialog
        if (UtilNetwork.isConnected(this)) {
          if (handWriteDialog != null) {
            handWriteDialog.show();
          }
        } else {
          Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_not_connect), Toast.LENGTH_LONG).show();
        }

        break;
      case MaterialSearchBar.BUTTON_BACK:
        // The search bar's back button closes the search and then leaves the activity through
        // finish.
        searchBar.disableSearch();
        finish();
        break;

      default:
        break;
    }
  }

  @Override
  public void searchSuggestionCompleted(List<SearchItem> items) {
    searchBar.updateLastSuggestions(items);
  }

  @Override
  public void searchSuggestionError() {
    searchBar.hideSuggestionsList();
  }

  @Override
  public void showMeanWordByGlosbeFinish(Word word) {

  }

  @Override
  public void showMeanWordSummitFinish(Word object) {
    this.word = object;
    // When the result has no word text, the searched text is used. For example, searching "neko"
    // and getting a result with an empty word shows "neko" as the title.
    if (TextUtils.isEmpty(word.getWord())) {
      this.word.setWord(wordNameTemp);
    }

    // Non-API results go through showMeanWord, which requires id, word and meaning and also
    // records history and the favorite state. API results only load the meaning HTML, so the title
    // and second form stay blank as preSummitSearch left them.
    if (object.getWordLanguageType() != LanguageTypes.API.getValue()) {
      showMeanWord(this.word);
    } else {
      if (tvMeanWord != null) {
        tvMeanWord.loadDataWithBaseURL(null, word.getMeanWord(), mimeType,
            encoding, null);
      }
    }

    hideProgessBar();
  }

  @Override
  public void showMeanWordByDbFinish(Word object) {

  }

  @Override
  public void showMeanWordByGoogleFinish(Word object) {

  }

  @Override
  public void showMeanWordByYandexFinish(Word object) {

  }

  @Override
  public void showError(String message) {
    hideProgessBar();
    layoutControlSpeak.setVisibility(View.GONE);
    // The message must be a decimal number, because Integer.parseInt throws NumberFormatException
    // for anything else. Only the network code writes a notice. With any other code, the meaning
    // view stays empty as preSummitSearch left it.
    int code = Integer.parseInt(message);
    if (code == Contants.ErrorCode.NETWORK) {
      tvMeanWord.loadDataWithBaseURL(null,
          getResources().getString(R.string.word_not_in_local),
          mimeType, encoding, null);
    }
  }

  @Override
  public void showExistsWordInFavorite(boolean checkExists) {
    // Sets both the icon and the flag, so the next tap on the star does the opposite of the
    // current state.
    if (checkExists) {
      imgInfoStart.setImageResource(R.drawable.ic_star);
      notFavorite = false;
    } else {
      imgInfoStart.setImageResource(R.drawable.ic_star_none);
      notFavorite = true;
    }
  }

  /* end search view */

  private void initSearchView() {
    searchBar = findViewById(R.id.searchBarInDetail);
  }

  private void searchViewListeners() {
    final LayoutInflater inflater =
        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    suggestionsAdapter = new CustomSuggestionsAdapter(inflater) {
      @Override
      protected void onClickItem(SearchItem searchItem) {
        // A picked suggestion is searched by its id, not its text. wordNameTemp keeps the text so
        // it can serve as the title.
        if (searchItem != null) {
          wordNameTemp = searchItem.getWord();
          if (searchViewPresenter != null) {
            preSummitSearch();
            searchViewPresenter.searchSummit(searchItem.getId(),
                SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
          }
        }

        // The search is closed even when the item is null and no lookup starts.
        searchBar.disableSearch();
      }
    };

    Utils.hideKeyboard(this);
    searchBar.setOnSearchActionListener(this);
    searchBar.setCustomSuggestionAdapter(suggestionsAdapter);

    searchBar.addTextChangeListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text highlights matches in the suggestions and shows the clear button; empty
        // text hides the clear button.
        if (!TextUtils.isEmpty(s.toString())) {
          if (suggestionsAdapter != null) {
            suggestionsAdapter.setQuerySearchHighsLights(s.toString());
          }
          searchBar.showClearText();
        } else {
          searchBar.hideClearText();
        }

        // Every change, including one to empty text, requests fresh suggestions.
        if (searchViewPresenter != null) {
          searchViewPresenter.searchSuggestion(s.toString(),
              SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void initWordInfo() {
    progressInWordDetail = findViewById(R.id.progressInWordDetail);
    layoutContent = findViewById(R.id.content_results_word);
    tvTitleWord = findViewById(R.id.tvInfoWord);
    tvTitleWord2 = findViewById(R.id.tvInfoWord2);
    tvMeanWord = findViewById(R.id.tvInfoMeanWord);
    layoutInfoSpeaker = findViewById(R.id.layoutInfoSpeaker);
    layoutInfoStart = findViewById(R.id.layoutInfoStart);
    layoutControlSpeak = findViewById(R.id.layoutControlSpeak);
    layoutWord2 = findViewById(R.id.layout_word2);
    imgInfoStart = findViewById(R.id.imgInfoStart);
  }

  private void getWordFromBundle() {
    Bundle extras = this.getIntent().getExtras();
    if (extras != null) {
      // May be null if the extra is absent, in which case showMeanWord shows nothing.
      word = extras.getParcelable(Contants.NameExtra.WORDOBJECT);
      showMeanWord(word);
    } else {
      // Without any extras, the speak and star controls are hidden.
      layoutControlSpeak.setVisibility(View.GONE);
    }
  }

  private void initDataHelperAndInitPresenter() {
    searchViewPresenter = new SearchViewPresenter(this, this, this);
  }

  /**
   * Clears the title, second form and meaning so the previous word does not stay on screen during
   * a lookup. It then hides the keyboard and shows the progress layout.
   */
  private void preSummitSearch() {
    if (tvTitleWord != null) {
      tvTitleWord.setText("");
    }

    if (tvTitleWord2 != null) {
      tvTitleWord2.setText("");
      layoutWord2.setVisibility(View.GONE);
    }

    if (tvMeanWord != null) {
      tvMeanWord.loadDataWithBaseURL(null, "", mimeType,
          encoding, null);
    }
    Utils.hideKeyboard(this);
    showProgessBar();
  }

  private void showProgessBar() {
    progressInWordDetail.setVisibility(View.VISIBLE);
    layoutContent.setVisibility(View.GONE);
  }

  private void hideProgessBar() {
    progressInWordDetail.setVisibility(View.GONE);
    layoutContent.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * First records the copy state as true, then starts the copy work. On Android 8.0 (API 26) and
   * later it is scheduled as a job. Below that, a running CopySearch service is stopped and then
   * started again.
   */
  private void startServiceCopy() {
    SharedPreferencesControl.setStateCopy(getApplication(), true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CopyJobService.schedule(this);
    } else {
      if (Utils.IsMyServiceRunning(this, CopySearch.class)) {
        getApplication().stopService(new Intent(this, CopySearch.class));
      }
      startService(new Intent(this, CopySearch.class));
    }
  }

  private void showMeanWord(Word object) {
    // Id, word and meaning must all be non-empty. Otherwise nothing on screen changes and no
    // history entry is added.
    if (object != null && !TextUtils.isEmpty(object.getId())
        && !TextUtils.isEmpty(object.getWord())
        && !TextUtils.isEmpty(object.getMeanWord())) {
      tvTitleWord.setText(object.getWord());

      if (!TextUtils.isEmpty(object.getWord2())) {
        tvTitleWord2.setText(object.getWord2());
        layoutWord2.setVisibility(View.VISIBLE);
      } else {
        tvTitleWord2.setText("");
        layoutWord2.setVisibility(View.GONE);
      }

      // Reads the field word. Both callers pass that same field as the argument, so this is the
      // same object.
      if (!TextUtils.isEmpty(word.getMeanWord())) {
        tvMeanWord.loadDataWithBaseURL(null, word.getMeanWord(), mimeType,
            encoding, null);
      }

      if (searchViewPresenter != null) {
        // Each word that passes the checks above is added to the history.
        searchViewPresenter.addWordHistory(word);
        // This result sets the star icon and notFavorite through showExistsWordInFavorite.
        searchViewPresenter.checkExistsItemFromDb(word.getId());
      }
      layoutControlSpeak.setVisibility(View.VISIBLE);
    }
  }

  private void initDialogHandWrite() {
    handWriteDialog = new HandWriteDialog(this);
    handWriteDialog.setCanceledOnTouchOutside(true);
    handWriteDialog.setCallback(new HandWriteDialog.Callback() {
      @Override
      public void onButtonClicked(int buttonType) {
        switch (buttonType) {
          case HandWriteView.BUTTON_BACK:
            // delete the last character and search again
            if (searchBar != null) {
              // Acts as backspace: the last character is removed, the shorter text is searched
              // again, and the cursor is moved to the end.
              String text = Utils.removeLast(searchBar.getText());
              searchBar.setText(text);
              sumitText(text);
              searchBar.setCusorLastIndex();
            }
            break;
          case HandWriteView.BUTTON_CLOSE:
            // close the dialog
            handWriteDialog.dismiss();
            break;
          case HandWriteView.BUTTON_SPACE:
            // append a space
            if (searchBar != null) {
              // Appends a space without starting a search; only backspace searches. Recognized
              // handwriting in onClickResults is likewise appended without searching.
              searchBar.setText(searchBar.getText() + " ");
              searchBar.setCusorLastIndex();
            }
            break;
          default:
            break;
        }
      }

      @Override
      public void onClickResults(String data) {
        if (searchBar != null) {
          searchBar.setText(searchBar.getText() + data);
          searchBar.setCusorLastIndex();
        }
      }
    });
  }

  /**
   * Stores the text for the title fallback, hides the suggestions, clears the screen and asks the
   * presenter to look the text up in the current language type.
   */
  private void sumitText(String text) {
    wordNameTemp = text;
    searchBar.hideSuggestionsList();
    if (searchViewPresenter != null) {
      preSummitSearch();
      searchViewPresenter.searchSummit(text,
          SharedPreferencesControl.getLanguageTypeCurrent(getApplicationContext()));
    }
  }
}
