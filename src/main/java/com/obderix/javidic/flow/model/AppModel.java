/*
 * Implements IAppModel as the app's data layer, wrapping each blocking lookup or store call in an
 * RxJava Observable.create that emits one value and completes, or emits an Exception whose message
 * is a Contants.ErrorCode. Dictionary suggestions and word rows come from DatabaseHelper, example
 * sentences from Database2Helper, and history and favorites from realmWordHelper. A word row's
 * JSON list of meanings is rendered into HTML through UtilsParse together with its examples. For
 * the Ja language type, non-Vietnamese text is translated from en to vi through the Google
 * translate endpoint when a network is connected. Work runs on the subscribing thread each time an
 * Observable is subscribed, so subscriptions that may reach the network belong off the main
 * thread, where Android rejects network I/O.
 */
package com.obderix.javidic.flow.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obderix.javidic.database.Database2Helper;
import com.obderix.javidic.database.DatabaseHelper;
import com.obderix.javidic.database.RealmWordHelper;
import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.UtilNetwork;
import com.obderix.javidic.util.Utils;
import com.obderix.javidic.util.UtilsParse;
import com.obderix.javidic.util.WordSaveTypes;

import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppModel implements IAppModel {

    /**
     * Source of suggestion rows and word rows through getSuggestions, getSuggestionKana and
     * getWordFromDB; built once per model from the constructor's context.
     */
    private DatabaseHelper mDB;

    /**
     * Queried once per example id while a word's meanings are rendered, so a meaning with n
     * example ids costs n queries.
     */
    private Database2Helper mDBExample;

    /**
     * Kept for the network checks that decide whether Google translation is attempted.
     */
    private Context context;

    /**
     * Store behind every history and favorite operation; the dictionary lookups never use it.
     */
    private RealmWordHelper realmWordHelper;

    /**
     * All four collaborators are built eagerly here and the fields are never reassigned, so the
     * null checks on mDB in the suggestion methods always pass for an instance made this way.
     */
    public AppModel(Context context) {
        mDB = new DatabaseHelper(context);
        mDBExample = new Database2Helper(context);
        this.context = context;
        realmWordHelper = new RealmWordHelper(context);
    }

    @Override
    public Observable<List<SearchItem>> getSuggestion(final String keyword, final int languageType) {
        // Nothing runs until subscription, and each subscription reruns the query; a null cursor
        // yields an empty list rather than an error.
        return Observable.create(emitter -> {
            try {
                Cursor cursor = null;
                if (mDB != null)
                    cursor = mDB.getSuggestions(keyword, languageType);
                List<SearchItem> list = new ArrayList<>();
                if (cursor != null) {
                    SearchItem item;
                    while (cursor.moveToNext()) {
                        // Column 3 holds the meaning text; when it spans several lines only the
                        // second line is kept, e.g. "noun\nhouse\nhome" becomes "house", while a
                        // single-line value is kept whole. A null value throws in split and ends
                        // the call with the ErrorCode.NULL error.
                        String mean = cursor.getString(3);
                        String[] lines = mean.split("\\r?\\n");
                        if (lines.length > 1) {
                            mean = lines[1];
                        }
                        // Columns 0 to 2 go into the item unchanged; database suggestions always
                        // pass 0 and false as the last two arguments, where history items pass the
                        // word's language type and true.
                        item = new SearchItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), mean, 0, false);
                        list.add(item);
                    }
                    cursor.close();
                }
                // Checking isDisposed avoids emitting to an observer that unsubscribed while the
                // query ran.
                if (!emitter.isDisposed()) {
                    emitter.onNext(list);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    // Any failure becomes a plain Exception whose message is the string form of
                    // ErrorCode.NULL, with the original throwable not attached. The following
                    // onComplete has no effect, because onError has already terminated and
                    // disposed the emitter.
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<List<SearchItem>> getSuggestionKana(final String descWord) {
        // Same row mapping as getSuggestion, but the query is getSuggestionKana on descWord and
        // takes no language type.
        return Observable.create(emitter -> {
            try {
                Cursor cursor = null;
                if (mDB != null)
                    cursor = mDB.getSuggestionKana(descWord);
                List<SearchItem> list = new ArrayList<>();
                if (cursor != null) {
                    SearchItem item;
                    while (cursor.moveToNext()) {
                        String mean = cursor.getString(3);
                        String[] lines = mean.split("\\r?\\n");
                        if (lines.length > 1) {
                            mean = lines[1];
                        }
                        item = new SearchItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), mean, 0, false);
                        list.add(item);
                    }
                    cursor.close();
                }
                if (!emitter.isDisposed()) {
                    emitter.onNext(list);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Word> getWordSummit(final String word, final int languageType) {
        // Database first, translation second: a readable row becomes a Word stamped with
        // languageType. If the row can't be read and a network is connected, the whole word is
        // translated with the source and target that Utils.getSl and getTl give for languageType;
        // with no network the error is ErrorCode.NETWORK.
        return Observable.create(emitter -> {
            try {
                // A throw from getWordFromDB itself skips the fallback and ends in ErrorCode.NULL,
                // while a null or unreadable cursor is caught by the inner catch and leads to the
                // translation fallback instead.
                Cursor cursor = mDB.getWordFromDB(word, languageType);
                Word mWord = new Word();
                String mean = null, translateDesc = null, idWord, words, word2, descWord;

                try {
                    // Columns are read by name at the cursor's current position as left by
                    // getWordFromDB; a missing column throws from getColumnIndexOrThrow.
                    idWord = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    words = cursor.getString(cursor.getColumnIndexOrThrow("word"));
                    word2 = cursor.getString(cursor.getColumnIndexOrThrow("word2"));
                    mean = cursor.getString(cursor.getColumnIndexOrThrow("mean"));
                    descWord = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    // The description is translated before the meanings are parsed because it
                    // becomes the meaning in the empty, unparsable and no-meaning cases below.
                    descWord = translateDesc(descWord, languageType);
                    translateDesc = descWord;

                    if (!TextUtils.isEmpty(mean)) {
                        // Falls back to the description when the meanings can't be parsed
                        try {
                            // mean is expected to be a JSON array of objects with optional kind,
                            // mean and examples keys, e.g.
                            // [{"kind":"n","mean":"house","examples":["12"]}]; each key present
                            // appends an HTML fragment between openHtml and closeHtml.
                            JSONArray dataMeans = new JSONArray(mean);
                            String examples;

                            if (dataMeans.length() > 0) {
                                mean = UtilsParse.openHtml();

                                for (int i = 0; i < dataMeans.length(); i++) {
                                    JSONObject jsonObjectItem = dataMeans.getJSONObject(i);

                                    if (jsonObjectItem.has("kind")) {
                                        mean += (UtilsParse.parseKind(jsonObjectItem.getString("kind")));
                                    }
                                    if (jsonObjectItem.has("mean")) {
                                        String wordMean = jsonObjectItem.getString("mean");
                                        // The meaning is used as stored when it is already
                                        // Vietnamese or the language type is not Ja; only Ja
                                        // entries with non-Vietnamese meanings are sent for en to
                                        // vi translation, and only when online.
                                        if(UtilsParse.isVietnamese(wordMean) || languageType != LanguageTypes.Ja.getValue()) {
                                            mean += (UtilsParse.parseMean(wordMean));
                                        }else{
                                            if(UtilNetwork.isConnected(context)){
                                                wordMean = SearchByGoogle(wordMean, "en", "vi");
                                                if(!TextUtils.isEmpty(wordMean)){
                                                    mean += (UtilsParse.parseMean(wordMean));
                                                }else{
                                                    // An empty translation falls back to the stored
                                                    // text, so the entry shows the original meaning
                                                    // rather than nothing.
                                                    mean += (UtilsParse.parseMean(jsonObjectItem.getString("mean")));
                                                }
                                            }else{
                                                mean += (UtilsParse.parseMean(wordMean));
                                            }
                                        }
                                    }
                                    if (jsonObjectItem.has("examples")) {
                                        // The examples value is reparsed as a JSON array of ids;
                                        // each id is looked up in the example database and
                                        // rendered by parseExample, and that cursor is closed
                                        // before the next id.
                                        JSONArray exampleIds = new JSONArray(jsonObjectItem.getString("examples"));
                                        String exampleId;
                                        if (exampleIds.length() > 0) {
                                            for (int j = 0; j < exampleIds.length(); j++) {
                                                exampleId = exampleIds.getString(j);
                                                Cursor ce = mDBExample.getExampleWord(exampleId);
                                                examples = UtilsParse.parseExample(ce, languageType);
                                                if (ce != null)
                                                    ce.close();
                                                mean += (examples);
                                            }
                                        }
                                    }
                                }
                                // Any JSON error before this point discards the partial HTML and
                                // the catch below uses the translated description instead.
                                mean += UtilsParse.closeHtml();

                            } else {
                                // An empty array [] has no meanings to render, so the description
                                // stands in.
                                mean = translateDesc;
                            }
                        } catch (Exception e) {
                            mean = translateDesc;
                        }
                    } else {
                        mean = translateDesc;
                    }
                    mWord.setId(idWord);
                    mWord.setWord(words);
                    mWord.setWord2(word2);
                    mWord.setMeanWord(mean);
                    mWord.setDescWord(translateDesc);
                } catch (Exception ignored) {
                    // A null Word marks an unreadable row, which selects the translation branch
                    // below.
                    mWord = null;
                }
                if (cursor != null)
                    cursor.close();

                if (mWord != null) {
                    // Only the database path stamps the caller's languageType; the translation
                    // path stamps LanguageTypes.API instead.
                    mWord.setWordLanguageType(languageType);
                    if (!emitter.isDisposed()) {
                        // onComplete disposes the emitter, so the emission at the end of the
                        // method is skipped for this branch.
                        emitter.onNext(mWord);
                        emitter.onComplete();
                    }
                } else if (UtilNetwork.isConnected(context)) {
                    mWord = new Word();
                    // A Word filled by translation carries only its meaning and language type; id,
                    // word, word2 and description stay unset.
                    String searchWord = SearchByGoogle(word, Utils.getSl(languageType), Utils.getTl(languageType));

                    if(!TextUtils.isEmpty(searchWord)){
                        mWord.setWordLanguageType(LanguageTypes.API.getValue());
                        mWord.setMeanWord(searchWord);
                    }else{
                        if (!emitter.isDisposed()) {
                            // After this error the emitter is disposed, so the final onNext below
                            // does not deliver the empty Word.
                            emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.API)));
                            emitter.onComplete();
                        }
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NETWORK)));
                        emitter.onComplete();
                    }
                }

                // Every branch reaches this point, but only the successful translation branch
                // still has a live emitter here, so this is where that result is delivered.
                if (!emitter.isDisposed()) {
                    emitter.onNext(mWord);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    // Covers failures outside the row parsing, such as a throw from getWordFromDB
                    // or a malformed reply during the whole-word translation.
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Word> getWordByGoogleApi(final String word, final int languageType) {
        // Skips the database entirely: with a network the word is translated using Utils.getSl and
        // getTl for languageType, an empty result is ErrorCode.API, and no network is
        // ErrorCode.NETWORK.
        return Observable.create(emitter -> {
            try {
                if(UtilNetwork.isConnected(context)){
                    Word mWord;
                    String searchWord;
                    mWord = new Word();
                    searchWord = SearchByGoogle(word, Utils.getSl(languageType), Utils.getTl(languageType));

                    if(!TextUtils.isEmpty(searchWord)){
                        // The result carries only the meaning and LanguageTypes.API, like the
                        // translation fallback in getWordSummit.
                        mWord.setWordLanguageType(LanguageTypes.API.getValue());
                        mWord.setMeanWord(searchWord);
                        if (!emitter.isDisposed()) {
                            emitter.onNext(mWord);
                            emitter.onComplete();
                        }
                    }else{
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.API)));
                            emitter.onComplete();
                        }
                    }
                }else{
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NETWORK)));
                        emitter.onComplete();
                    }
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Word> getWordByDatabase(final String word, final int languageType) {
        // Builds the Word the same way as getWordSummit but never translates the whole word; an
        // unreadable row becomes ErrorCode.NULL. Unlike getWordSummit it leaves the Word's
        // language type unset, and it still uses the network for Ja descriptions and meanings.
        return Observable.create(emitter -> {
            try {
                Cursor cursor = mDB.getWordFromDB(word, languageType);
                Word mWord = new Word();
                String mean = null, translateDesc = null, idWord, words, word2, descWord;

                try {
                    idWord = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    words = cursor.getString(cursor.getColumnIndexOrThrow("word"));
                    word2 = cursor.getString(cursor.getColumnIndexOrThrow("word2"));
                    mean = cursor.getString(cursor.getColumnIndexOrThrow("mean"));
                    descWord = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    // Translated first so it can serve as the fallback meaning; translateDesc
                    // decides whether this reaches the network.
                    descWord = translateDesc(descWord, languageType);
                    translateDesc = descWord;

                    if (!TextUtils.isEmpty(mean)) {
                        // Falls back to the description when the meanings can't be parsed
                        try {
                            // Same rendering rules as getWordSummit: kind, mean and examples
                            // fragments wrapped in openHtml and closeHtml, with the description as
                            // fallback.
                            JSONArray dataMeans = new JSONArray(mean);
                            String examples;

                            if (dataMeans.length() > 0) {
                                mean = UtilsParse.openHtml();

                                for (int i = 0; i < dataMeans.length(); i++) {
                                    JSONObject jsonObjectItem = dataMeans.getJSONObject(i);

                                    if (jsonObjectItem.has("kind")) {
                                        mean += (UtilsParse.parseKind(jsonObjectItem.getString("kind")));
                                    }
                                    if (jsonObjectItem.has("mean")) {
                                        String wordMean = jsonObjectItem.getString("mean");
                                        if(UtilsParse.isVietnamese(wordMean) || languageType != LanguageTypes.Ja.getValue()) {
                                            mean += (UtilsParse.parseMean(wordMean));
                                        }else{
                                            if(UtilNetwork.isConnected(context)){
                                                wordMean = SearchByGoogle(wordMean, "en", "vi");
                                                if(!TextUtils.isEmpty(wordMean)){
                                                    mean += (UtilsParse.parseMean(wordMean));
                                                }else{
                                                    mean += (UtilsParse.parseMean(jsonObjectItem.getString("mean")));
                                                }
                                            }else{
                                                mean += (UtilsParse.parseMean(wordMean));
                                            }
                                        }
                                    }
                                    if (jsonObjectItem.has("examples")) {
                                        JSONArray exampleIds = new JSONArray(jsonObjectItem.getString("examples"));
                                        String exampleId;
                                        if (exampleIds.length() > 0) {
                                            for (int j = 0; j < exampleIds.length(); j++) {
                                                exampleId = exampleIds.getString(j);
                                                // One example-database query per id; the cursor may
                                                // be null and is closed only when it is not.
                                                Cursor ce = mDBExample.getExampleWord(exampleId);
                                                examples = UtilsParse.parseExample(ce, languageType);
                                                if (ce != null)
                                                    ce.close();
                                                mean += (examples);
                                            }
                                        }
                                    }
                                }
                                mean += UtilsParse.closeHtml();

                            } else {
                                mean = translateDesc;
                            }
                        } catch (Exception e) {
                            mean = translateDesc;
                        }
                    } else {
                        mean = translateDesc;
                    }
                    mWord.setId(idWord);
                    mWord.setWord(words);
                    mWord.setWord2(word2);
                    mWord.setMeanWord(mean);
                    mWord.setDescWord(translateDesc);
                } catch (Exception ignored) {
                    // Any failure reading the row, a null cursor included, leads to the
                    // ErrorCode.NULL error below.
                    mWord = null;
                }
                if (cursor != null)
                    cursor.close();
                if (mWord != null) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(mWord);
                        emitter.onComplete();
                    }
                } else if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<List<SearchItem>> getSuggestionHistoric(final String words) {
        // Matches saved history against words and maps each hit to a SearchItem with true as the
        // last argument, where database suggestions pass false.
        return Observable.create(emitter -> {
            try {
                List<Word> mList = realmWordHelper.searchHistories(words);
                List<SearchItem> searchItems = new ArrayList<>();
                if (mList != null && mList.size() > 0) {
                    SearchItem item;
                    for (Word word : mList) {
                        // The description, not the meaning, fills the text slot that database
                        // suggestions fill from column 3.
                        item = new SearchItem(word.getId(), word.getWord(), word.getWord2(), word.getDescWord(), word.getWordLanguageType(), true);
                        searchItems.add(item);
                    }
                }
                // No matches, or a null list, emit an empty list rather than an error.
                if (!emitter.isDisposed()) {
                    emitter.onNext(searchItems);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<List<SearchItem>> getHistoricLimit() {
        return Observable.create(emitter -> {
            try {
                List<Word> mList = realmWordHelper.getHistorySuggestByLimit();
                List<SearchItem> searchItems = new ArrayList<>();
                if (mList != null && mList.size() > 0) {
                    SearchItem item;
                    // Caps the list at 20 items: a list of 35 yields its first 20, a list of 7
                    // yields all 7, in the order getHistorySuggestByLimit returns.
                    int size = mList.size() >= 20 ? 20 : mList.size();
                    Word word;
                    for (int i = 0; i < size; i++) {
                        word = mList.get(i);
                        item = new SearchItem(word.getId(), word.getWord(), word.getWord2(), word.getDescWord(), word.getWordLanguageType(), true);
                        searchItems.add(item);
                    }
                }
                if (!emitter.isDisposed()) {
                    emitter.onNext(searchItems);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> saveWordToHistoric(final Word word) {
        // Saves with WordSaveTypes.HISTORY through createOrUpdateWord; the emitted true only means
        // the call returned without throwing.
        return Observable.create(emitter -> {
            try {
                realmWordHelper.createOrUpdateWord(word, WordSaveTypes.HISTORY);
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> saveWordToFavorite(final Word word) {
        return Observable.create(emitter -> {
            try {
                // Same call as saveWordToHistoric but with FAVORITE_HISTORY as the save type.
                realmWordHelper.createOrUpdateWord(word, WordSaveTypes.FAVORITE_HISTORY);
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> removeWordFromFavorite(final String idword) {
        return Observable.create(emitter -> {
            try {
                // Delegates by id; true reports only that the call returned without throwing.
                realmWordHelper.deleteWordFavorite(idword);
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> checkExistsItemFromDb(final String searchKey) {
        return Observable.create(emitter -> {
            try {
                // Here the emitted value is the store's own answer, so false is a normal result
                // and not an error.
                boolean result = realmWordHelper.checkExistsItemFromDb(searchKey);
                if (!emitter.isDisposed()) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> deleteAllHistory() {
        return Observable.create(emitter -> {
            try {
                // Emits true once the store call returns; any throw becomes ErrorCode.NULL.
                realmWordHelper.deleteAllHistory();
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> deleteWordHistory(final String searchKey) {
        return Observable.create(emitter -> {
            try {
                // searchKey is passed to the store as given; the matching happens there.
                realmWordHelper.deleteWordHistory(searchKey);
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> deleteAllFavorite() {
        return Observable.create(emitter -> {
            try {
                realmWordHelper.deleteAllFavorite();
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<List<Word>> getHistory() {
        return Observable.create(emitter -> {
            try {
                // An empty or null history is reported as ErrorCode.NULL rather than as an empty
                // list, so subscribers must read that error as nothing saved; getHistoricLimit
                // instead emits an empty list.
                List<Word> mList = realmWordHelper.getHistory();
                if (!emitter.isDisposed()) {
                    if (mList != null && mList.size() > 0) {
                        emitter.onNext(mList);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<List<Word>> getFavorite() {
        return Observable.create(emitter -> {
            try {
                // Same empty-as-error rule as getHistory, applied to favorites.
                List<Word> mList = realmWordHelper.getFavorite();
                if (!emitter.isDisposed()) {
                    if (mList != null && mList.size() > 0) {
                        emitter.onNext(mList);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            } catch (Throwable t) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Returns the translated text, or null or an empty string when there is none; callers test
     * with TextUtils.isEmpty. Only IOException becomes null here, and other exceptions, such as a
     * JSON parse error, reach the caller.
     */
    private String SearchByGoogle(String word, String sl, String tl) throws IOException, JSONException {
        try {
            // Only the query text is URL-encoded as UTF-8; sl and tl are inserted as given, so
            // they must already be plain language codes such as "en" and "vi".
            String url = "https://translate.googleapis.com/translate_a/single?client=gtx&" + "sl=" + sl + "&tl=" + tl + "&dt=t" + "&q=" + URLEncoder.encode(word, "UTF-8");

            // The request is sent when getInputStream is called below; connection or read failures
            // there surface as IOException, which the catch turns into null.
            URLConnection con = new URL(url).openConnection();
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            String data;
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()))) {
                // Only the first line is read, so the whole JSON reply must arrive on one line;
                // try-with-resources closes the reader.
                data = in.readLine();
            }

            if (data != null && !data.equals("")) {
                // Writes the raw reply to standard output on every non-empty read.
                System.out.println(data + "\n\n");
                // The first element holds one [translation, original, ...] array per sentence, as
                // in [[["a. ","x. "],["b","y"]]]; the translations are joined in order ("a. b"),
                // skipping entries without one (a reading). A line that is not such JSON throws.
                JSONArray sentences = new JSONArray(data).getJSONArray(0);
                String translation = "";
                for (int i = 0; i < sentences.length(); i++) {
                    if (!sentences.getJSONArray(i).isNull(0))
                        translation += sentences.getJSONArray(i).getString(0);
                }
                return translation;
            }
            // Reached for a null or empty first line, which is returned unchanged and counts as no
            // result to callers.
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Only a non-Vietnamese description with the Ja language type and a connected network is sent
     * for en to vi translation, and an empty translation keeps the original. Every other case
     * returns descWord unchanged, including a JSON or other exception thrown by SearchByGoogle.
     */
    private String translateDesc(String descWord, int languageType) {
        String translateDesc = descWord;
        try {
            if(!UtilsParse.isVietnamese(descWord) && languageType == LanguageTypes.Ja.getValue()){
                if(UtilNetwork.isConnected(context)){
                    String newTranslation = SearchByGoogle(descWord, "en", "vi");
                    if(!TextUtils.isEmpty(newTranslation)){
                        translateDesc = newTranslation;
                    }else{
                        translateDesc = descWord;
                    }
                }else{
                    translateDesc = descWord;
                }
            }else{
                translateDesc = descWord;
            }
            return translateDesc;
        }catch (Exception ignored){}
        // Reached only when an exception is thrown before translateDesc is reassigned, in which
        // case the input is returned unchanged.
        return translateDesc;
    }

}
