/*
 * Compound search field that inflates its layout into itself and passes user actions to one
 * OnSearchActionListener: back and handwrite taps as button codes, gaining focus as the search
 * turning on, and the keyboard's search action as a confirm with the current text. The class adds
 * no text watcher of its own, so the caller learns of typing through addTextChangeListener and
 * decides when to show suggestions or the clear button and when to end the search. The adapter and
 * the listener are set after construction, and several methods call them.
 */
package com.obderix.javidic.customize.searchview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obderix.javidic.R;
import com.obderix.javidic.customize.searchview.adapter.SuggestionsAdapter;

import java.util.List;

/**
 * Search bar: back button, text box, clear button, handwriting button, and below them the
 * suggestion list shown with the adapter given to setCustomSuggestionAdapter.
 */
public class MaterialSearchBar extends LinearLayout {

    public static final int BUTTON_HANDWRITE = 1;
    public static final int BUTTON_BACK = 2;

    private final EditText editText;
    private final View clearButton;
    private final RecyclerView recyclerView;
    private SuggestionsAdapter adapter;
    private OnSearchActionListener listener;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated with this view as its parent, so the findViewById calls below
        // find its children; it has to come before them.
        inflate(context, R.layout.searchbar, this);
        editText = findViewById(R.id.mt_editText);
        clearButton = findViewById(R.id.mt_clear);
        recyclerView = findViewById(R.id.mt_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        findViewById(R.id.mt_back).setOnClickListener(v -> listener.onButtonClicked(BUTTON_BACK));
        findViewById(R.id.mt_handwrite).setOnClickListener(v -> listener.onButtonClicked(BUTTON_HANDWRITE));
        // Clearing the text runs any added TextWatchers with the empty text, just as typing would.
        clearButton.setOnClickListener(v -> editText.setText(""));
        // Focusing the text box turns the search on; disableSearch turns it off.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus reports nothing here, so the off state is reported only by
            // disableSearch.
            if (hasFocus && listener != null) {
                listener.onSearchStateChanged(true);
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the search action so nothing else handles it; every other
            // action falls through to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                listener.onSearchConfirmed(editText.getText());
                return true;
            }
            return false;
        });
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    public void setCustomSuggestionAdapter(SuggestionsAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void addTextChangeListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Puts the cursor after the last character; for example, after setText("abc") the selection
     * sits at 3.
     */
    public void setCusorLastIndex() {
        editText.setSelection(editText.length());
    }

    public void showClearText() {
        clearButton.setVisibility(VISIBLE);
    }

    public void hideClearText() {
        clearButton.setVisibility(GONE);
    }

    /**
     * Takes the focus from the text box, hides the keyboard and reports the search as off.
     */
    public void disableSearch() {
        editText.clearFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The text box's window token tells the input manager which window's keyboard to hide.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        listener.onSearchStateChanged(false);
    }

    /**
     * An adapter has to be set first with setCustomSuggestionAdapter.
     */
    public void clearSuggestions() {
        adapter.clearSuggestions();
        hideSuggestionsList();
    }

    /**
     * Shows the given suggestions; an empty list hides the list.
     */
    @SuppressWarnings("unchecked")
    public void updateLastSuggestions(List suggestions) {
        // The raw List goes to the generic adapter unchecked, so its elements have to be of the
        // adapter's suggestion type. The adapter keeps this same list object.
        adapter.setSuggestions(suggestions);
        recyclerView.setVisibility(suggestions.isEmpty() ? GONE : VISIBLE);
    }

    public void hideSuggestionsList() {
        recyclerView.setVisibility(GONE);
    }

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        /**
         * buttonCode: BUTTON_HANDWRITE (1) or BUTTON_BACK (2).
         */
        void onButtonClicked(int buttonCode);
    }
}
