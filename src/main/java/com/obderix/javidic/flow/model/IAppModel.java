/*
 * Contract for the app's data operations, each returned as an RxJava Observable: suggestion lists
 * from the dictionary or from saved history, single Word lookups by database, by Google
 * translation, or in AppModel by database with translation fallback, and saving, deleting, listing
 * and existence checks for history and favorites.
 */
package com.obderix.javidic.flow.model;

import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.flow.entities.Word;

import io.reactivex.Observable;

import java.util.List;

public interface IAppModel {
    Observable<List<SearchItem>> getSuggestion(String word, int languageType);
    Observable<List<SearchItem>> getSuggestionKana(String descWord);
    Observable<Word> getWordSummit(String word, int languageType);
    Observable<Word> getWordByGoogleApi(String word, int languageType);
    Observable<Word> getWordByDatabase(String word, int languageType);
    Observable<List<SearchItem>> getSuggestionHistoric(String word);
    Observable<List<SearchItem>> getHistoricLimit();
    Observable<Boolean> saveWordToHistoric(Word word);
    Observable<Boolean> saveWordToFavorite(Word word);
    Observable<Boolean> removeWordFromFavorite(String idword);
    Observable<Boolean> checkExistsItemFromDb(String searchKey);
    Observable<Boolean> deleteAllHistory();
    Observable<Boolean> deleteWordHistory(String searchKey);
    Observable<Boolean> deleteAllFavorite();
    Observable<List<Word>> getHistory();
    Observable<List<Word>> getFavorite();
}
