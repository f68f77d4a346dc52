package com.obderix.javidic.flow.view;

import com.obderix.javidic.flow.entities.Word;

/**
 * Lookup results of SearchViewPresenter. showError gets a Contants.ErrorCode value as text.
 */
public interface SearchSummitView {
    void showMeanWordSummitFinish(Word word);

    void showMeanWordByDbFinish(Word word);

    void showMeanWordByGoogleFinish(Word word);

    void showMeanWordByGlosbeFinish(Word word);

    void showMeanWordByYandexFinish(Word word);

    void showError(String message);

    void showExistsWordInFavorite(boolean checkExists);
}
