/*
 * Callbacks FavoritePresenter makes after loading the favorite list or deleting favorites.
 */
package com.obderix.javidic.flow.view;

import com.obderix.javidic.flow.entities.Word;

import java.util.List;

/**
 * Results of FavoritePresenter.
 */
public interface FavoriteView {
    void getFavoriteComplete(List<Word> words);

    void getFavoriteError();

    void deleteFavoriteComplete(boolean result);
}
