/*
 * Keeps the user's saved words in a local Realm database, where each Word row's Type holds a
 * WordSaveTypes value: HISTORY, FAVORITE, or FAVORITE_HISTORY for a word saved in both roles.
 * Saving merges a new role into an existing row, and deleting one role turns a FAVORITE_HISTORY
 * row into the other role instead of removing it. Every method opens Realm through
 * configuringRealm. Write methods and the existence check close their instance, while list queries
 * return live RealmResults and leave it open so those results stay readable. Language filtering
 * uses the current type from SharedPreferencesControl.
 */
package com.obderix.javidic.database;

import android.content.Context;
import android.text.TextUtils;

import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.interfaces.RealmHelperInterface;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.WordSaveTypes;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

public class RealmWordHelper implements RealmHelperInterface {
    /**
     * Needed for Realm.init and for reading the current language type.
     */
    private Context context;

    public RealmWordHelper(Context context) {
        this.context = context;
    }

    @Override
    public void createOrUpdateWord(Word word, WordSaveTypes wordSaveType) {
        Realm realm = Realm.getInstance(configuringRealm());
        Date today = new Date();
        // Rows are matched on WordId, which holds the dictionary id copied from getId below.
        Word historyWord = realm.where(Word.class).equalTo("WordId", word.getId()).findFirst();
        realm.beginTransaction();
        word.setWordLanguageType(SharedPreferencesControl.getLanguageTypeCurrent(context));
        word.setType(wordSaveType.getValue());
        word.setWordId(word.getId());

        // Only the count, timestamps and type of an existing row change; other fields of the
        // incoming word are not copied onto it.
        if (historyWord != null) {
            historyWord.setCountSearch(historyWord.getCountSearch() + 1);
            historyWord.setTimeUpdate(today);
            // Resetting TimeCreate on a history save moves the word to the top of lists sorted by
            // TimeCreate.
            if (wordSaveType == WordSaveTypes.HISTORY)
                historyWord.setTimeCreate(today);

            // Counts start at 0 and grow by one per later save. A word saved in the other role as
            // well keeps both as FAVORITE_HISTORY.
            if (historyWord.getType() != word.getType())
                historyWord.setType(WordSaveTypes.FAVORITE_HISTORY.getValue());
            else
                historyWord.setType(word.getType());

            // Example: an existing HISTORY row saved as FAVORITE becomes FAVORITE_HISTORY, and a
            // FAVORITE_HISTORY row saved in either role stays FAVORITE_HISTORY.
            realm.copyToRealmOrUpdate(historyWord);
        } else {
            word.setCountSearch(0);
            word.setTimeCreate(today);
            word.setTimeUpdate(today);
            realm.copyToRealm(word);
        }

        realm.commitTransaction();
        realm.close();
    }

    @Override
    public List<Word> searchHistories(String keyword) {
        Realm realm = Realm.getInstance(configuringRealm());
        // Matches rows that are not FAVORITE-only, are in the current language, and have a Word or
        // Word2 starting with keyword, newest TimeCreate first.
        return realm.where(Word.class)
                .notEqualTo("Type", WordSaveTypes.FAVORITE.getValue())
                .equalTo("WordLanguageType", SharedPreferencesControl.getLanguageTypeCurrent(context))
                .beginGroup()
                .beginsWith("Word", keyword)
                .or()
                .beginsWith("Word2", keyword)
                .endGroup()
                .findAllSorted("TimeCreate", Sort.DESCENDING);
    }

    @Override
    public List<Word> getHistorySuggestByLimit() {
        Realm realm = Realm.getInstance(configuringRealm());
        // Returns every matching row, with no limit applied here, ordered by last update.
        return realm.where(Word.class)
                .notEqualTo("Type", WordSaveTypes.FAVORITE.getValue())
                .equalTo("WordLanguageType", SharedPreferencesControl.getLanguageTypeCurrent(context))
                .findAllSorted("TimeUpdate", Sort.DESCENDING);
    }

    @Override
    public List<Word> getHistory() {
        Realm realm = Realm.getInstance(configuringRealm());
        // No language filter here, so history from every language is listed, and FAVORITE_HISTORY
        // rows count as history.
        return realm.where(Word.class).notEqualTo("Type", WordSaveTypes.FAVORITE.getValue()).findAllSorted("TimeCreate", Sort.DESCENDING);
    }

    @Override
    public List<Word> getFavorite() {
        Realm realm = Realm.getInstance(configuringRealm());
        // Favorites are all rows that are not HISTORY-only, across languages, ordered by last
        // update.
        return realm.where(Word.class).notEqualTo("Type", WordSaveTypes.HISTORY.getValue()).findAllSorted("TimeUpdate", Sort.DESCENDING);
    }

    @Override
    public void deleteWordHistory(String wordId) {
        Realm realm = Realm.getInstance(configuringRealm());
        realm.beginTransaction();
        RealmResults<Word> results = realm.where(Word.class).equalTo("WordId", wordId).findAll();
        for (int i = 0; i < results.size(); i++) {
            Word word = results.get(i);
            // Rows with an empty Word are skipped. A FAVORITE_HISTORY row keeps its favorite role
            // as FAVORITE, and any other match is deleted.
            if (word != null && !TextUtils.isEmpty(word.getWord()) && word.getWordId().equalsIgnoreCase(wordId)) {
                if (word.getType() == WordSaveTypes.FAVORITE_HISTORY.getValue()) {
                    word.setType(WordSaveTypes.FAVORITE.getValue());
                    realm.copyToRealmOrUpdate(word);
                } else {
                    word.deleteFromRealm();
                }
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void deleteWordFavorite(String wordId) {
        Realm realm = Realm.getInstance(configuringRealm());
        realm.beginTransaction();
        RealmResults<Word> results = realm.where(Word.class).equalTo("WordId", wordId).findAll();
        for (int i = 0; i < results.size(); i++) {
            Word word = results.get(i);
            if (word != null && !TextUtils.isEmpty(word.getWord()) && word.getWordId().equalsIgnoreCase(wordId)) {
                // Mirrors deleteWordHistory: FAVORITE_HISTORY falls back to HISTORY.
                if (word.getType() == WordSaveTypes.FAVORITE_HISTORY.getValue()) {
                    word.setType(WordSaveTypes.HISTORY.getValue());
                    realm.copyToRealmOrUpdate(word);
                } else {
                    word.deleteFromRealm();
                }
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void deleteAllHistory() {
        Realm realm = Realm.getInstance(configuringRealm());
        realm.beginTransaction();
        // Uses getHistory, so all languages are cleared. The loop always takes the head and ends
        // only when the list is empty, so it relies on each deletion or change to FAVORITE
        // dropping that row from the list.
        List<Word> historyList = getHistory();
        while (historyList.size() > 0) {
            Word word = historyList.get(0);
            if (word != null) {
                if (word.getType() == WordSaveTypes.FAVORITE_HISTORY.getValue()) {
                    word.setType(WordSaveTypes.FAVORITE.getValue());
                } else
                    word.deleteFromRealm();
            }
        }

        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void deleteAllFavorite() {
        Realm realm = Realm.getInstance(configuringRealm());
        realm.beginTransaction();
        // Same pattern as deleteAllHistory; FAVORITE_HISTORY rows become HISTORY, which drops them
        // from the non-HISTORY list.
        List<Word> favoriteList = getFavorite();
        while (favoriteList.size() > 0) {
            Word word = favoriteList.get(0);
            if (word != null) {
                if (word.getType() == WordSaveTypes.FAVORITE_HISTORY.getValue()) {
                    word.setType(WordSaveTypes.HISTORY.getValue());
                } else
                    word.deleteFromRealm();
            }
        }

        realm.commitTransaction();
        realm.close();
    }

    @Override
    public boolean checkExistsItemFromDb(String wordId) {
        Realm realm = Realm.getInstance(configuringRealm());
        // True when the id is saved as FAVORITE or FAVORITE_HISTORY, that is, when the word is a
        // favorite.
        RealmResults<Word> wordList = realm.where(Word.class).equalTo("WordId", wordId).notEqualTo("Type", WordSaveTypes.HISTORY.getValue()).findAll();
        boolean exists = wordList.size() > 0;
        realm.close();
        return exists;
    }

    private RealmConfiguration configuringRealm() {
        Realm.init(context);
        // With deleteRealmIfMigrationNeeded, a schema change that has no matching migration wipes
        // all saved words instead of failing to open.
        return new RealmConfiguration.Builder()
                .name("DictionaryKorean.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
    }
}
