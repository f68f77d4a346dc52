package com.obderix.javidic.customize.searchview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a search bar's suggestion list: holds the suggestions and binds each row through
 * onBindSuggestionHolder.
 */
public abstract class SuggestionsAdapter<S, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    private final LayoutInflater layoutInflater;
    private List<S> suggestions = new ArrayList<>();

    public SuggestionsAdapter(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public List<S> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<S> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    /**
     * A new empty list replaces the old one, so a list given to setSuggestions is never changed.
     */
    public void clearSuggestions() {
        suggestions = new ArrayList<>();
        notifyDataSetChanged();
    }

    public abstract void onBindSuggestionHolder(S suggestion, V holder, int position);

    /**
     * Height of one row.
     */
    public abstract int getSingleViewHeight();

    @Override
    public void onBindViewHolder(V holder, int position) {
        onBindSuggestionHolder(suggestions.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }
}
