/*
 * Callbacks HistoryPresenter makes after loading the history list or deleting history entries.
 */
package com.obderix.javidic.flow.view;

import com.obderix.javidic.flow.entities.Word;

import java.util.List;

/**
 * Results of HistoryPresenter.
 */
public interface HistoryView {
    void getHistoryComplete(List<Word> words);

    void getHistoryError();

    void deleteHistoryComplete(boolean result);
}
