/*
 * Binds SearchItem suggestions to rows of the custom search view and highlights the current query
 * inside each word. setQuerySearchHighsLights stores the query, converting romaji to hiragana for
 * Japanese. onBindSuggestionHolder reads the stored query to colour the first match. Clicks are
 * passed to the abstract onClickItem that a subclass supplies.
 */
package com.obderix.javidic.flow.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.customize.searchview.adapter.SuggestionsAdapter;
import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.WanaKanaJava;

import java.util.Locale;

public abstract class CustomSuggestionsAdapter extends SuggestionsAdapter<SearchItem, CustomSuggestionsAdapter.SuggestionHolder> {
    /**
     * Starts empty, so until a query is set every word matches at index 0 with a zero-length span
     * and nothing is coloured.
     */
    private String searchString = "";
    private WanaKanaJava wk = new WanaKanaJava(false);

    public CustomSuggestionsAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public CustomSuggestionsAdapter.SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_custom_suggestion, parent, false);
        return new CustomSuggestionsAdapter.SuggestionHolder(view);
    }

    @Override
    public void onBindSuggestionHolder(SearchItem suggestion, SuggestionHolder holderSm, int pos) {
        // Any exception while binding is caught and dropped, leaving the row as far as it got.
        try {

            holderSm.titleWord.setText(suggestion.getWord());
            // The second form and its kep1 and kep2 views show only when getWord2 is non-empty.
            // Clearing them otherwise stops a recycled row from keeping another item's text.
            if (!TextUtils.isEmpty(suggestion.getWord2())) {
                holderSm.titleWord2.setText(suggestion.getWord2());
                holderSm.kep1.setVisibility(View.VISIBLE);
                holderSm.kep2.setVisibility(View.VISIBLE);
            } else {
                holderSm.titleWord2.setText("");
                holderSm.kep1.setVisibility(View.GONE);
                holderSm.kep2.setVisibility(View.GONE);
            }
            holderSm.id.setText(suggestion.getId());
            holderSm.meanWord.setText(suggestion.getMean());
            // A history item shows the history icon; otherwise the search icon is shown.
            if (suggestion.isHistory()) {
                holderSm.imgWordSuggest.setImageResource(R.drawable.search_ic_history_black_24dp);
            } else {
                holderSm.imgWordSuggest.setImageResource(R.drawable.search_ic_search_black_24dp);
            }
            if (!TextUtils.isEmpty(suggestion.getWord())) {

                // The word is lowercased with the default locale before the search, but
                // searchString is not, so an uppercase query finds no match.
                String strWord = suggestion.getWord().toLowerCase(Locale.getDefault());
                if (strWord.contains(searchString)) {
                    // Only the first match is coloured. For the word "Taberu" and the query "ber",
                    // the lowercase copy "taberu" gives startPos 2 and endPos 5, so "ber" in the
                    // shown text turns cyan.
                    int startPos = strWord.indexOf(searchString);
                    int endPos = startPos + searchString.length();

                    // The span is built on the text just set on titleWord, so the offsets found in
                    // the lowercase copy are applied to the original word.
                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(holderSm.titleWord.getText());
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8d4")), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holderSm.titleWord.setText(spanText, TextView.BufferType.SPANNABLE);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * With the language type Ja a romaji query is converted to hiragana so that it matches kana
     * words. Any other query is stored unchanged.
     */
    public void setQuerySearchHighsLights(String query) {
        String queryF = query;
        // The context of the layout inflater is used to read the current language type from
        // preferences.
        if (wk.isRomaji(query) && SharedPreferencesControl.getLanguageTypeCurrent(getLayoutInflater().getContext()) == LanguageTypes.Ja.getValue()) {
            queryF = wk.toHiragana(query);
        }
        this.searchString = queryF;
    }

    @Override
    public int getSingleViewHeight() {
        // Fixed height reported to SuggestionsAdapter for one suggestion row.
        return 80;
    }

    /**
     * Called with the tapped item by each row's click listener.
     */
    protected abstract void onClickItem(SearchItem suggestion);

    /**
     * Views are looked up once per holder. itemCardSuggestion must exist in the layout, because
     * the listener is set on it without a null check.
     */
    class SuggestionHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout itemCardSuggestion;
        protected TextView titleWord;
        protected TextView titleWord2;
        protected TextView kep1;
        protected TextView kep2;
        protected TextView meanWord;
        protected TextView id;
        protected ImageView imgWordSuggest;
        public SuggestionHolder(View itemView) {
            super(itemView);
            titleWord = itemView.findViewById(R.id.title);
            titleWord2 = itemView.findViewById(R.id.title2);
            kep1 = itemView.findViewById(R.id.kep1);
            kep2 = itemView.findViewById(R.id.kep2);
            id = itemView.findViewById(R.id.id_word);
            meanWord = itemView.findViewById(R.id.mean);
            itemCardSuggestion = itemView.findViewById(R.id.itemCardSuggestion);
            imgWordSuggest = itemView.findViewById(R.id.imgWordSuggest);
            // The tapped item is looked up by the holder's current adapter position. Nothing
            // happens when there are no suggestions or the holder has no position.
            itemCardSuggestion.setOnClickListener(view -> {
                if (getSuggestions() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickItem(getSuggestions().get(getAdapterPosition()));
                }
            });
        }
    }
}
