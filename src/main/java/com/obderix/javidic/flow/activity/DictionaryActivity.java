/*
 * Main dictionary screen, built on BaseActivity's setup hooks: setContentView, initViews,
 * setListeners and bind. Tapping the search text starts SearchActivity for a result, with a grow
 * transition from that text view. A SearchItem returned with RESULT_SEARCH resets the result area
 * and goes to SearchViewPresenter together with the current language type. The presenter answers
 * through the SearchSummitView callbacks: the database meaning fills the word, the second word
 * line and the HTML view and shows the star, while each online source fills its own text view. The
 * word field is shared by those callbacks, the star click and showError.
 */
package com.obderix.javidic.flow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obderix.javidic.R;
import com.obderix.javidic.animation.ActivityTransition;
import com.obderix.javidic.awabeapp.AdmodAwabeAppActivity;
import com.obderix.javidic.awabeapp.AppEntry;
import com.obderix.javidic.awabeapp.AwabeAppActivity;
import com.obderix.javidic.awabeapp.AwabeAppController;
import com.obderix.javidic.awabeapp.ReferenceControl;
import com.obderix.javidic.awabeapp.WebserviceMess;
import com.obderix.javidic.base.BaseActivity;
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

/**
 * Main screen: the search field opens SearchActivity for result, and the picked word is looked up
 * in the local database and the online sources, each shown as it arrives. The menu leads to the
 * other screens.
 */
public class DictionaryActivity extends BaseActivity implements SearchSuggestionView, SearchSummitView {

    private static final int REQUEST_SEARCH = 1;
    /**
     * Result code that carries a picked item back from the search screen; onActivityResult ignores
     * every other code.
     */
    static final int RESULT_SEARCH = 15;

    private LinearLayout layoutLanguage;
    private ImageView imgLanguage;
    private TextView tvLanguage;
    private TextView tvSearch;
    private LinearLayout layoutResult;
    private TextView tvWord;
    private TextView tvWord2;
    private ImageView imgStar;
    private WebView webMean;
    private TextView tvMeanGoogle;
    private TextView tvMeanGlosbe;
    private TextView tvMeanYandex;
    private Toast toast;

    private SearchViewPresenter searchViewPresenter;
    /**
     * The word found in the local database for the current search, null until it arrives.
     */
    private Word word;
    /**
     * Whether the shown word is a favorite. It is set by showExistsWordInFavorite, which the star
     * click also calls so the star flips at once.
     */
    private boolean favorite;

    /**
     * Shows the promo of the first entry of the more-apps list (message 0 of AwabeAppController).
     */
    private Handler promoHandler = new Handler(msg -> {
        // msg.obj is the WebserviceMess that the controller delivers, and its data is read as the
        // list of entries.
        WebserviceMess data = (WebserviceMess) msg.obj;
        if (data != null) {
            ArrayList<AppEntry> apps = (ArrayList<AppEntry>) data.getData();
            // A null message, a null list or an empty list starts no screen.
            if (apps != null && !apps.isEmpty()) {
                Intent intent = new Intent(DictionaryActivity.this, AdmodAwabeAppActivity.class);
                intent.putExtra(AdmodAwabeAppActivity.EXTRA_APP_ENTRY, apps.get(0));
                startActivity(intent);
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    });

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dictionary);
    }

    @Override
    protected void initViews() {
        layoutLanguage = findViewById(R.id.layout_language);
        imgLanguage = findViewById(R.id.img_language);
        tvLanguage = findViewById(R.id.tv_language);
        tvSearch = findViewById(R.id.tv_search);
        layoutResult = findViewById(R.id.layout_result);
        tvWord = findViewById(R.id.tv_word);
        tvWord2 = findViewById(R.id.tv_word2);
        imgStar = findViewById(R.id.img_star);
        webMean = findViewById(R.id.web_mean);
        tvMeanGoogle = findViewById(R.id.tv_mean_google);
        tvMeanGlosbe = findViewById(R.id.tv_mean_glosbe);
        tvMeanYandex = findViewById(R.id.tv_mean_yandex);
        // The activity itself is passed three times; it implements both SearchSuggestionView and
        // SearchSummitView.
        searchViewPresenter = new SearchViewPresenter(this, this, this);
    }

    @Override
    protected void setListeners(@Nullable Bundle savedInstanceState) {
        tvSearch.setOnClickListener(view -> {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra(Contants.NameExtra.TEXT, tvSearch.getText().toString());
            // putSourceView stores the tapped view's screen bounds, and
            // overridePendingTransition(0, 0) right after the start turns off the system
            // animation, so only the grow from those bounds is seen.
            ActivityTransition.putSourceView(intent, view);
            startActivityForResult(intent, REQUEST_SEARCH);
            overridePendingTransition(0, 0);
        });

        layoutLanguage.setOnClickListener(view -> {
            // Toggles between the two language types: Ja switches to Vi, and any other stored
            // value, Vi included, switches to Ja.
            if (SharedPreferencesControl.getLanguageTypeCurrent(this) == LanguageTypes.Ja.getValue()) {
                SharedPreferencesControl.setLanguageTypeCurrent(this, LanguageTypes.Vi.getValue());
            } else {
                SharedPreferencesControl.setLanguageTypeCurrent(this, LanguageTypes.Ja.getValue());
            }
            showLanguage();
        });

        imgStar.setOnClickListener(view -> {
            // The star is visible only after the database result has set word, so word is present
            // here; the icon flips without waiting for the database write.
            if (favorite) {
                searchViewPresenter.removeWordFavorite(word.getId());
            } else {
                searchViewPresenter.addWordFavorite(word);
            }
            showExistsWordInFavorite(!favorite);
        });
    }

    @Override
    protected void bind() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup may have changed the language, and the promo count may have grown.
        showLanguage();
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the offer item's
        // visibility follows the stored count.
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchViewPresenter.onDetach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass, so a back press or a result without data does nothing and
        // the previous result stays on screen.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_SEARCH && data != null) {
            SearchItem item = data.getParcelableExtra(Contants.NameExtra.WORD_SEARCH_OBJECT);
            if (item != null) {
                search(item);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dictionary, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The offer item shows only while the stored count is below
        // AdmodAwabeAppActivity.NUM_ADS_APP; if that limit were 3, counts 0 to 2 would show the
        // item and 3 would hide it.
        menu.findItem(R.id.item_apps_offer).setVisible(
                ReferenceControl.getNumAdsApp(this) < AdmodAwabeAppActivity.NUM_ADS_APP);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_bookmark:
                startActivity(new Intent(this, BookmarkActivity.class));
                return true;
            case R.id.item_setting:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            case R.id.item_web_page:
                int languageType = SharedPreferencesControl.getLanguageTypeCurrent(this);
                Intent intent = new Intent(this, DetailActivity.class);
                // Fills url_web_search with the source and target language codes for the current
                // type and the search text. The text is URI-encoded so spaces and non-ASCII
                // characters survive in the URL.
                intent.putExtra(Contants.NameExtra.URL_WEB_VIEW, getString(R.string.url_web_search,
                        Utils.getSl(languageType), Utils.getTl(languageType),
                        Uri.encode(tvSearch.getText().toString())));
                startActivity(intent);
                return true;
            case R.id.item_more_apps:
                startActivity(new Intent(this, AwabeAppActivity.class));
                return true;
            case R.id.item_apps_offer:
                WebserviceMess reqMess = new WebserviceMess();
                // The controller's result is delivered to promoHandler, which opens the promo
                // screen.
                reqMess.setMessId(0);
                new AwabeAppController(this, promoHandler, reqMess).execute();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showLanguage() {
        if (SharedPreferencesControl.getLanguageTypeCurrent(this) == LanguageTypes.Ja.getValue()) {
            Utils.setLogoJa(imgLanguage, tvLanguage, this);
        } else {
            Utils.setLogoVi(imgLanguage, tvLanguage, this);
        }
    }

    /**
     * Clears the previous result, then looks the item up. Each source reports on its own.
     */
    private void search(SearchItem item) {
        // word is cleared first so that showError for this search can show the not-in-local page;
        // the star stays hidden until the database result sets word again.
        word = null;
        tvSearch.setText(item.getWord());
        tvWord.setText(item.getWord());
        tvWord2.setText("");
        imgStar.setVisibility(View.GONE);
        // Loading an empty HTML page blanks the meaning left from the previous search.
        webMean.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        tvMeanGoogle.setText("");
        tvMeanGlosbe.setText("");
        tvMeanYandex.setText("");
        layoutResult.setVisibility(View.VISIBLE);
        // The language type is read at search time, so a toggle takes effect from the next search
        // on.
        searchViewPresenter.actionSearch(item, SharedPreferencesControl.getLanguageTypeCurrent(this));
    }

    private void showToast(int stringId) {
        // Cancelling the previous toast lets the new message replace it at once instead of waiting
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, getString(stringId), Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void searchSuggestionCompleted(List<SearchItem> searchItems) {
    }

    @Override
    public void searchSuggestionError() {
    }

    @Override
    public void showMeanWordSummitFinish(Word word) {
    }

    @Override
    public void showMeanWordByDbFinish(Word object) {
        // Kept for the star click and for showError's check.
        word = object;
        tvWord.setText(word.getWord());
        tvWord2.setText(word.getWord2());
        if (!TextUtils.isEmpty(word.getMeanWord())) {
            webMean.loadDataWithBaseURL(null, word.getMeanWord(), "text/html", "utf-8", null);
        }
        // actionSearch does not save the word, so it goes to history here, as in
        // DetailOfflineActivity.
        searchViewPresenter.addWordHistory(word);
        // The favorite check answers through showExistsWordInFavorite, which sets the star icon.
        searchViewPresenter.checkExistsItemFromDb(word.getId());
        imgStar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMeanWordByGoogleFinish(Word object) {
        // Html.fromHtml turns the source's HTML markup into styled text for the TextView.
        tvMeanGoogle.setText(Html.fromHtml(object.getMeanWord()));
    }

    @Override
    public void showMeanWordByGlosbeFinish(Word object) {
        tvMeanGlosbe.setText(Html.fromHtml(object.getMeanWord()));
    }

    @Override
    public void showMeanWordByYandexFinish(Word object) {
        tvMeanYandex.setText(Html.fromHtml(object.getMeanWord()));
    }

    @Override
    public void showError(String message) {
        // The message must hold a numeric error code; parseInt throws on any other text.
        int code = Integer.parseInt(message);
        // Network and API errors show a toast. Any other code shows the not-in-local page only
        // while no database word has arrived, so it never covers a meaning already shown.
        if (code == Contants.ErrorCode.NETWORK) {
            showToast(R.string.network_not_connect);
        } else if (code == Contants.ErrorCode.API) {
            showToast(R.string.search_api_error);
        } else if (word == null) {
            // NULL comes from the database lookup when the word is not there.
            webMean.loadDataWithBaseURL(null, getString(R.string.word_not_in_local),
                    "text/html", "utf-8", null);
        }
    }

    @Override
    public void showExistsWordInFavorite(boolean checkExists) {
        favorite = checkExists;
        // ic_star marks a favorite and ic_star_none a word that is not one.
        imgStar.setImageResource(checkExists ? R.drawable.ic_star : R.drawable.ic_star_none);
    }
}
