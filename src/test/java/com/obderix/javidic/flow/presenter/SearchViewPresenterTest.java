package com.obderix.javidic.flow.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.TestData;
import com.obderix.javidic.WithOnlineServices;
import com.obderix.javidic.flow.activity.DetailOfflineActivity;
import com.obderix.javidic.flow.activity.DictionaryActivity;
import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.SharedPreferencesControl;
import com.obderix.javidic.util.Utils;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.obderix.javidic.TestData.online;
import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online parts of a lookup, through the screens that drive this presenter: the main screen's
 * actionSearch (database, Google, Glosbe, Yandex) and the detail screen's searchSummit.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // stops the stand-in once, after the online cases
public class SearchViewPresenterTest extends WithOnlineServices {
    /** The sample dictionary, with 水 described in English as a Japanese entry may be. */
    @Before
    public void installDictionary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestData.installDictionary(context);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Utils.getPath(context) + "javi_dict.db", null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE ja_vi SET mean = ?, content = ? WHERE word = ?", new Object[]{"[]", "water. drink.", "水"});
        db.close();
    }

    private static String shown(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Looks 水 up on the main screen as if picked in the search screen. */
    private DictionaryActivity mainScreenLookup() throws Exception {
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        main.findViewById(R.id.tv_search).performClick();
        Intent picked = new Intent().putExtra(Contants.NameExtra.WORD_SEARCH_OBJECT,
                new SearchItem("6", "水", "みず", "water", 0, false));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 15, picked);
        waitFor(() -> shown(main.findViewById(R.id.web_mean)).contains("water")
                || shown(main.findViewById(R.id.web_mean)).contains("nước"));
        return main;
    }

    /** Confirms a word in the detail screen's search bar. */
    private DetailOfflineActivity detailLookup(String word) throws Exception {
        DetailOfflineActivity detail = Robolectric.buildActivity(DetailOfflineActivity.class).setup().get();
        EditText box = detail.findViewById(R.id.mt_editText);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> detail.findViewById(R.id.progressInWordDetail).getVisibility() == View.GONE);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lookupsShowTheOnlineAnswers() throws Exception {
        online(true);
        DictionaryActivity main = mainScreenLookup();
        waitFor(() -> !text(main, R.id.tv_mean_google).isEmpty() && !text(main, R.id.tv_mean_glosbe).isEmpty()
                && !text(main, R.id.tv_mean_yandex).isEmpty());
        // The English description of the database entry is shown translated, sentence by sentence.
        assertTrue(shown(main.findViewById(R.id.web_mean)).contains("nước. uống."));
        assertFalse(shown(main.findViewById(R.id.web_mean)).contains("water"));
        assertEquals("nước", text(main, R.id.tv_mean_google));
        assertEquals("nước", text(main, R.id.tv_mean_glosbe));
        assertEquals("nước", text(main, R.id.tv_mean_yandex));

        // 犬 is not in the sample dictionary: Google's translation is shown.
        DetailOfflineActivity detail = detailLookup("犬");
        assertEquals("con chó", shown(detail.findViewById(R.id.tvInfoMeanWord)));

        // A Vietnamese word of Latin letters goes to Google as typed.
        SharedPreferencesControl.setLanguageTypeCurrent(RuntimeEnvironment.getApplication(), LanguageTypes.Vi.getValue());
        assertEquals("テレビ", shown(detailLookup("ti vi").findViewById(R.id.tvInfoMeanWord)));
    }

    @Test
    public void lookupsTakeErrorPathsWithoutTheServices() throws Exception {
        online(false);
        DictionaryActivity main = mainScreenLookup();
        // Google, Glosbe and Yandex each report their failure.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(shown(main.findViewById(R.id.web_mean)).contains("water"));
        assertEquals("", text(main, R.id.tv_mean_google));
        assertEquals("", text(main, R.id.tv_mean_glosbe));
        assertEquals("", text(main, R.id.tv_mean_yandex));
        assertEquals(main.getString(R.string.search_api_error), ShadowToast.getTextOfLatestToast());

        DetailOfflineActivity detail = detailLookup("犬");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.content_results_word).getVisibility());
        assertEquals("", shown(detail.findViewById(R.id.tvInfoMeanWord)));
    }
}
