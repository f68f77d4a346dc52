/*
 * Turns search input into dictionary lookups and sends results to two views: a suggestion view fed
 * while the user types, and a summit view fed with full results once a word is chosen. For the Ja
 * language type, romaji input is first converted to hiragana. A chosen word is looked up in
 * parallel in the local database, through a translation call in AppModel and through two web
 * translation services. Each result is reported on its own, so the summit view may receive them in
 * any order and may get several errors. History and favorite writes go through AppModel, and each
 * Rx subscription joins the composite disposable from BasePresenter.
 */
package com.obderix.javidic.flow.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obderix.javidic.base.BasePresenter;
import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.flow.model.AppModel;
import com.obderix.javidic.flow.view.SearchSuggestionView;
import com.obderix.javidic.flow.view.SearchSummitView;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.Utils;
import com.obderix.javidic.util.WanaKanaJava;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchViewPresenter extends BasePresenter {

    private SearchSuggestionView suggestionView;
    /**
     * Stays null when the two-argument constructor is used; the web callbacks check for null
     * before using it.
     */
    private SearchSummitView summitView;
    private AppModel appModel;
    /**
     * Romaji detector and converter shared by all the search methods.
     */
    private WanaKanaJava wk;

    public SearchViewPresenter(Context context, SearchSuggestionView suggestionView) {
        this.suggestionView = suggestionView;
        appModel = new AppModel(context);
        wk = new WanaKanaJava(false);
    }

    public SearchViewPresenter(Context context, SearchSuggestionView suggestionView, SearchSummitView summitView) {
        this.suggestionView = suggestionView;
        this.summitView = summitView;
        appModel = new AppModel(context);
        wk = new WanaKanaJava(false);
    }

    /**
     * The result and any error are ignored, but the subscription is still added to the composite
     * disposable.
     */
    public void addWordHistory(Word word) {
        Disposable addHistoryDis = appModel.saveWordToHistoric(word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, error -> {
                });
        getCompositeDisposable().add(addHistoryDis);
    }

    public void addWordFavorite(Word word) {
        Disposable addFavoriteDis = appModel.saveWordToFavorite(word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, error -> {
                });
        getCompositeDisposable().add(addFavoriteDis);
    }

    /**
     * Tells the summit view whether the word is already stored; an error produces no callback.
     */
    public void checkExistsItemFromDb(String word) {
        Disposable existsItemDis = appModel.checkExistsItemFromDb(word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasItem -> summitView.showExistsWordInFavorite(hasItem),
                        error -> {
                        });
        getCompositeDisposable().add(existsItemDis);
    }

    /**
     * Unlike the favorites screen's delete, this one tells no view about the outcome.
     */
    public void removeWordFavorite(String word) {
        Disposable removeFavoriteDis = appModel.removeWordFromFavorite(word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, error -> {
                });
        getCompositeDisposable().add(removeFavoriteDis);
    }

    public void searchSuggestion(String query, int languageType) {

        // With the language type Ja, romaji input is converted to hiragana before the empty check,
        // so suggestions are looked up in kana.
        if (wk.isRomaji(query) && languageType == LanguageTypes.Ja.getValue()) {
            query = wk.toHiragana(query);
        }

        // An empty query shows recent history entries instead of suggestions.
        if (TextUtils.isEmpty(query)) {
            Disposable meanWordDis = appModel.getHistoricLimit()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(wordItems -> suggestionView.searchSuggestionCompleted(wordItems),
                            e -> {
                            });
            getCompositeDisposable().add(meanWordDis);
        } else {
            // Vi queries combine history matches with dictionary matches; every other language
            // type also adds kana matches.
            if (languageType == LanguageTypes.Vi.getValue()) {
                // zip pairs one emission from each source, so the combined list appears only after
                // both lookups emit, and an error in either one drops the whole update.
                Disposable searchSuggestionDis = Observable.zip(
                        appModel.getSuggestionHistoric(query),
                        appModel.getSuggestion(query, languageType),
                        (wordHistoric, words) -> {
                            // The history list itself is extended and returned, so history matches
                            // come first, followed by dictionary matches.
                            wordHistoric.addAll(words);
                            return wordHistoric;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(wordItems -> suggestionView.searchSuggestionCompleted(wordItems),
                                e -> {
                                });
                getCompositeDisposable().add(searchSuggestionDis);
            } else {
                Disposable searchSuggestionDis = Observable.zip(
                        appModel.getSuggestionHistoric(query),
                        appModel.getSuggestion(query, languageType),
                        appModel.getSuggestionKana(query),
                        (wordHistoric, words, wordKanas) -> {
                            // The merged list is ordered history, then dictionary, then kana
                            // matches.
                            wordHistoric.addAll(words);
                            wordHistoric.addAll(wordKanas);
                            return wordHistoric;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(wordItems -> suggestionView.searchSuggestionCompleted(wordItems),
                                e -> {

                                });
                getCompositeDisposable().add(searchSuggestionDis);
            }
        }
    }

    /**
     * A single lookup through getWordSummit; a failure shows the exception message on the summit
     * view.
     */
    public void searchSummit(String searchText, int languageType) {
        String query = searchText;
        // Romaji is converted to hiragana only for LanguageTypes.Ja, as in actionSearch.
        if (wk.isRomaji(searchText) && languageType == LanguageTypes.Ja.getValue()) {
            query = wk.toHiragana(searchText);
        }
        Disposable summitDis = appModel.getWordSummit(query, languageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(word -> summitView.showMeanWordSummitFinish(word),
                        error -> summitView.showError(error.getMessage()));
        getCompositeDisposable().add(summitDis);
    }

    /**
     * A null item does nothing; otherwise four lookups start at once and each reports to the
     * summit view separately.
     */
    public void actionSearch(SearchItem result, int languageType) {
        if (result != null) {
            String query = result.getWord();

            if (wk.isRomaji(query) && languageType == LanguageTypes.Ja.getValue()) {
                query = wk.toHiragana(query);
            }

            //Call google translate api
            Disposable meanGoogleDis = appModel.getWordByGoogleApi(query, languageType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(googleWord -> {
                        summitView.showMeanWordByGoogleFinish(googleWord);
                    }, error -> {
                        summitView.showError(error.getMessage());
                    });
            // The same converted query used for this translation lookup also goes to both web
            // services, and to the database when the item has no id.
            getCompositeDisposable().add(meanGoogleDis);

            //Search word from database
            //Use the item id when present
            String word = query;
            // For example, an item with word "taberu" and id "42" under Ja sends the hiragana form
            // to the translation lookups but "42" to the database; with an empty id, the database
            // also gets the hiragana form.
            if (!TextUtils.isEmpty(result.getId())) {
                word = result.getId();
            }

            Disposable meanDbDis = appModel.getWordByDatabase(word, languageType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dBWord -> {
                        summitView.showMeanWordByDbFinish(dBWord);
                    }, error -> {
                        summitView.showError(error.getMessage());
                    });
            getCompositeDisposable().add(meanDbDis);

            //Search word from api
            String sl = Utils.getSl(languageType);
            // sl and tl fill the from and dest parameters of the Glosbe request and, joined by a
            // hyphen, the lang parameter of the Yandex request.
            String tl = Utils.getTl(languageType);
            // These two requests are not held in the composite disposable; their tags are what
            // AndroidNetworking.cancel would match.
            searchGlosbeApi(query, sl, tl);
            searchYandexApi(query, sl, tl);
        }
    }

    /**
     * Fetches a translation and reports it as an API-typed Word holding the first string of the
     * response's "text" array.
     */
    private void searchYandexApi(String query, String sl, String tl) {
        // Each {name} in the template is replaced by the matching addPathParameter value.
        AndroidNetworking.get("https://translate.yandex.net/api/v1.5/tr.json/translate?key={key}&text={text}&lang={lang}&[format={format}]&[options={options}]&[callback=null]")
                .addPathParameter("key", "YOUR_YANDEX_API_KEY")
                .addPathParameter("text", query)
                .addPathParameter("lang", sl + "-" + tl)
                .addPathParameter("format", "html")
                .addPathParameter("options", "1")
                .setTag("yandex")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Word word = new Word();
                            word.setWordLanguageType(LanguageTypes.API.getValue());
                            // A missing or empty "text" array throws JSONException and ends in the
                            // API error below.
                            word.setMeanWord(response.getJSONArray("text").getString(0));
                            if (summitView != null) {
                                summitView.showMeanWordByYandexFinish(word);
                            }
                        } catch (JSONException e) {
                            if (summitView != null) {
                                // Parse failures and network failures alike reach the view as the
                                // API error code turned into a string.
                                summitView.showError(String.format("%s", Contants.ErrorCode.API));
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (summitView != null) {
                            summitView.showError(String.format("%s", Contants.ErrorCode.API));
                        }
                    }
                });
    }

    /**
     * Fetches a translation and reports the text of the first phrase in the response's "tuc" array
     * as an API-typed Word.
     */
    private void searchGlosbeApi(String query, String sl, String tl) {

        AndroidNetworking.get("https://glosbe.com/gapi/translate?from={from}&dest={dest}&format=json&phrase={query}&pretty=true")
                .addPathParameter("from", sl)
                .addPathParameter("dest", tl)
                .addPathParameter("query", query)
                .setTag("glosbe")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // A response without "tuc" is treated as no translation and reported
                            // as an API error.
                            if (response.has("tuc")) {
                                Word word = new Word();
                                word.setWordLanguageType(LanguageTypes.API.getValue());
                                // An empty "tuc" array, or a first entry without "phrase", throws
                                // JSONException and is handled the same way as a missing "tuc".
                                word.setMeanWord(
                                        response.getJSONArray("tuc")
                                                .getJSONObject(0)
                                                .getJSONObject("phrase")
                                                .getString("text"));
                                if (summitView != null) {
                                    summitView.showMeanWordByGlosbeFinish(word);
                                }
                            } else {
                                if (summitView != null) {
                                    summitView.showError(String.format("%s", Contants.ErrorCode.API));
                                }
                            }
                        } catch (JSONException e) {
                            if (summitView != null) {
                                summitView.showError(String.format("%s", Contants.ErrorCode.API));
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network failures report the same API error code as parse failures, so
                        // the view cannot tell the two apart.
                        if (summitView != null) {
                            summitView.showError(String.format("%s", Contants.ErrorCode.API));
                        }
                    }
                });
    }


}
