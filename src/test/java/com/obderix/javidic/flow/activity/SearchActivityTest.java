/*
 * Tests the search screen's suggestion list and the result it returns. open() starts it as the
 * main screen does; type() sets the text and polls the RecyclerView until its row titles equal the
 * expected words. With an empty box the rows come from history, and while typing history matches
 * come before dictionary entries, with the matched part coloured by one ForegroundColorSpan.
 * Picking a row or confirming with the search action finishes the screen with result code 15 and a
 * SearchItem extra.
 */
package com.obderix.javidic.flow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.TestData;
import com.obderix.javidic.database.RealmWordHelper;
import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.WordSaveTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestData.installDictionary(context);
    }

    /** Opens the search screen as the main screen does, with the text of its search field. */
    private SearchActivity open() {
        // The TEXT extra is the main screen's field text, here empty.
        Intent intent = new Intent(context, SearchActivity.class).putExtra(Contants.NameExtra.TEXT, "");
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Types text into the search bar and waits until the suggestion rows show the expected words. */
    private List<TextView> type(Activity activity, String text, String... expected) throws Exception {
        EditText box = activity.findViewById(R.id.mt_editText);
        box.setText(text);
        RecyclerView list = activity.findViewById(R.id.mt_recycler);
        List<String> words = new ArrayList<>();
        List<TextView> rows = new ArrayList<>();
        // Both lists are cleared on each poll so rows from an earlier poll do not pile up; the
        // poll result is not checked here, since the assertion below fails with the actual titles
        // if the wait ran out.
        waitFor(() -> {
            words.clear();
            rows.clear();
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView title = list.getChildAt(j).findViewById(R.id.title);
                rows.add(title);
                words.add(title.getText().toString());
            }
            return words.equals(Arrays.asList(expected));
        });
        assertEquals(Arrays.asList(expected), words);
        // Rows come back in display order, so callers pick one by index.
        return rows;
    }

    private static void assertHighlighted(TextView title, int start, int end) {
        Spanned text = (Spanned) title.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one coloured span; its start and end are character offsets, end exclusive.
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
    }

    private void save(String id, String word, String word2, WordSaveTypes type) {
        Word w = new Word();
        w.setId(id);
        w.setWord(word);
        w.setWord2(word2);
        new RealmWordHelper(context).createOrUpdateWord(w, type);
    }

    @Test
    public void showsHistoryWhenEmptyAndHighlightedSuggestionsWhileTyping() throws Exception {
        save("4", "学校", "がっこう", WordSaveTypes.HISTORY);
        // The pause gives the two history saves different times, so 水, saved later, lists before
        // 学校 in the empty-text check below.
        Thread.sleep(5);
        save("6", "水", "みず", WordSaveTypes.HISTORY);
        // A favorite only, never in history, so the empty box must not list it.
        save("10", "猫", "ねこ", WordSaveTypes.FAVORITE);
        SearchActivity activity = open();

        // Empty text lists history only, newest first.
        type(activity, "", "水", "学校");
        // In 日本語, the second row, only the typed 日 is coloured: offsets 0 to 1.
        assertHighlighted(type(activity, "日", "日本", "日本語").get(1), 0, 1);
        // kana: the history match first, then the readings of the dictionary
        type(activity, "が", "学校", "がくせい", "がっこう");
        // a favorite that is not in the history is no history match, by reading either
        type(activity, "ね", "ねこ");
        // The five typed letters match as kana, and the span covers the three kana of せんせい that
        // they stand for: offsets 0 to 3.
        assertHighlighted(type(activity, "sense", "せんせい").get(0), 0, 3);

        // The preference is changed directly; the screen picks it up on the next typing.
        SharedPreferencesControl.setLanguageTypeCurrent(context, LanguageTypes.Vi.getValue());
        List<TextView> vi = type(activity, "họ", "học", "học sinh");
        // "họ" is two characters, so the span in "học sinh" runs from 0 to 2.
        assertHighlighted(vi.get(1), 0, 2);
        // a row bound before to a Japanese word with a reading shows no second word now
        assertEquals("", ((TextView) ((View) vi.get(0).getParent()).findViewById(R.id.title2)).getText().toString());
        // Latin letters stay as typed for Vietnamese
        assertHighlighted(type(activity, "nh", "nhà").get(0), 0, 2);
    }

    @Test
    public void pickingOrConfirmingReturnsTheWord() throws Exception {
        SearchActivity activity = open();
        // The screen is waited on until both rows show, so the tap below hits 日本語 at index 1.
        type(activity, "日本", "日本", "日本語");
        ((RecyclerView) activity.findViewById(R.id.mt_recycler)).getChildAt(1)
                .findViewById(R.id.itemCardSuggestion).performClick();
        // The tap finishes the screen at once, with no waiting.
        assertTrue(activity.isFinishing());
        assertEquals(15, shadowOf(activity).getResultCode());
        SearchItem item = shadowOf(activity).getResultIntent().getParcelableExtra(Contants.NameExtra.WORD_SEARCH_OBJECT);
        // The id comes from the dictionary entry, not from the typed text.
        assertEquals("2", item.getId());
        assertEquals("日本語", item.getWord());

        activity = open();
        EditText box = activity.findViewById(R.id.mt_editText);
        box.setText("ねこ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(activity.isFinishing());
        assertEquals(15, shadowOf(activity).getResultCode());
        item = shadowOf(activity).getResultIntent().getParcelableExtra(Contants.NameExtra.WORD_SEARCH_OBJECT);
        // Confirming returns the typed text itself as the word.
        assertEquals("ねこ", item.getWord());
    }
}
