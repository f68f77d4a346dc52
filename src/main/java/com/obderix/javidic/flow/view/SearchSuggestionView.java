/*
 * Callbacks SearchViewPresenter makes when it has the suggestion list, or fails to build it.
 */
package com.obderix.javidic.flow.view;

import com.obderix.javidic.flow.entities.SearchItem;

import java.util.List;

/**
 * Suggestion results of SearchViewPresenter.
 */
public interface SearchSuggestionView {
    void searchSuggestionCompleted(List<SearchItem> searchItems);

    void searchSuggestionError();
}
