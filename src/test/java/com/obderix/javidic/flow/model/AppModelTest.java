package com.obderix.javidic.flow.model;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obderix.javidic.TestData;
import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.flow.presenter.SearchViewPresenter;
import com.obderix.javidic.flow.view.SearchSuggestionView;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.LanguageTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppModelTest {
    private static final int JA = LanguageTypes.Ja.getValue();
    private static final int VI = LanguageTypes.Vi.getValue();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offlineWithDictionary() throws Exception {
        TestData.installDictionary(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The words a search bar lists for query, as SearchViewPresenter delivers them. */
    private List<String> suggest(String query, int languageType) throws InterruptedException {
        List<String> words = new ArrayList<>();
        boolean[] done = new boolean[1];
        SearchViewPresenter presenter = new SearchViewPresenter(app, new SearchSuggestionView() {
            @Override
            public void searchSuggestionCompleted(List<SearchItem> searchItems) {
                for (SearchItem item : searchItems) {
                    words.add(item.getWord());
                }
                done[0] = true;
            }

            @Override
            public void searchSuggestionError() {
            }
        });
        presenter.searchSuggestion(query, languageType);
        for (int i = 0; i < 100 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return words;
    }

    @Test
    public void suggestsForKanjiKanaRomajiAndVietnamesePrefixes() throws Exception {
        assertEquals(Arrays.asList("日本", "日本語"), suggest("日本", JA));
        // Words written with the typed kana first, then words read with it.
        assertEquals(Arrays.asList("こんにちは", "こんにちは"), suggest("こん", JA));
        assertEquals(Arrays.asList("がくせい", "がっこう"), suggest("が", JA));
        assertEquals(Arrays.asList("にほん", "にほんご"), suggest("nihon", JA));
        assertEquals(Arrays.asList("học", "học sinh"), suggest("họ", VI));
    }

    @Test
    public void meaningHtmlHasKindsMeaningsAndExamplesWithReadings() {
        AppModel model = new AppModel(app);
        String ja = model.getWordSummit("学生", JA).blockingFirst().getMeanWord();
        assertTrue(ja, ja.startsWith("<html>") && ja.endsWith("</body></html>"));
        assertTrue(ja, ja.contains("<div class=\"kind\">danh từ</div><div class=\"mean\">&raquo; học sinh</div>"
                + "<div class=\"example\"><ruby>私<rt>わたし</rt></ruby>は<ruby>学生<rt>がくせい</rt></ruby>です。<div>Tôi là học sinh.</div></div>"));
        assertTrue(ja, ja.contains("<div class=\"mean\">&raquo; sinh viên</div>"));

        String vi = model.getWordByDatabase("học sinh", VI).blockingFirst().getMeanWord();
        assertTrue(vi, vi.contains("<div class=\"kind\">danh từ</div><div class=\"mean\">&raquo; 学生</div>"
                + "<div class=\"example\"><div>Em là học sinh.</div><ruby>私<rt>わたし</rt></ruby>は<ruby>学生<rt>がくせい</rt></ruby>です。</div>"));
    }

    @Test
    public void missingWordOfflineGivesTheCodesShownAsNotInLocal() {
        AppModel model = new AppModel(app);
        // DetailOfflineActivity and the popup show "word not in local" for NETWORK (getWordSummit),
        // DictionaryActivity for NULL from the database lookup (getWordByDatabase).
        assertEquals(String.valueOf(Contants.ErrorCode.NETWORK), error(model.getWordSummit("存在しない", JA)));
        assertEquals(String.valueOf(Contants.ErrorCode.NULL), error(model.getWordByDatabase("存在しない", JA)));
    }

    private static String error(io.reactivex.Observable<?> observable) {
        return observable.test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).errors().get(0).getMessage();
    }
}
