/*
 * Declares the reads, writes and deletes on saved Word rows; createOrUpdateWord takes a
 * WordSaveTypes alongside the Word, and the single deletes take a wordId.
 */
package com.obderix.javidic.interfaces;

import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.util.WordSaveTypes;

import java.util.List;

/**
 * Saved words (history and favorites).
 */
public interface RealmHelperInterface {
    void createOrUpdateWord(Word word, WordSaveTypes wordSaveType);

    List<Word> searchHistories(String keyword);

    List<Word> getHistorySuggestByLimit();

    List<Word> getHistory();

    List<Word> getFavorite();

    void deleteWordHistory(String wordId);

    void deleteWordFavorite(String wordId);

    void deleteAllHistory();

    void deleteAllFavorite();

    /**
     * Tells whether a saved row exists for wordId.
     */
    boolean checkExistsItemFromDb(String wordId);
}
