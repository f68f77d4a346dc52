/*
 * Tests the offline word detail screen against the test dictionary installed before each test.
 * Opened with a Word parcel, it shows that word, its reading and its meaning HTML; a suggestion
 * picked from its search bar replaces the shown word, fills the meaning from the dictionary and
 * adds to history. Offline search for a word the dictionary lacks shows the not-in-local message.
 * Helpers read a TextView, the HTML last loaded into the meaning WebView and a view's visibility.
 * Where a result appears after the triggering call, the tests poll with waitFor.
 */
package com.obderix.javidic.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.TestData;
import com.obderix.javidic.database.RealmWordHelper;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.util.Contants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailOfflineActivityTest {
    /**
     * Application context shared with TestData and RealmWordHelper, so the activity and the checks
     * read the same database.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private DetailOfflineActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so lookups find the words the assertions expect.
        TestData.installDictionary(context);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String meaning() {
        // The meaning is loaded through loadDataWithBaseURL, so the HTML of its last call is what
        // the screen shows.
        return shadowOf((WebView) activity.findViewById(R.id.tvInfoMeanWord)).getLastLoadDataWithBaseURL().data;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheWordItIsOpenedWithAndAPickedSuggestion() throws Exception {
        // as a reminder notification or a bookmarks row opens it
        Word word = new Word();
        word.setId("6");
        word.setWord("水");
        word.setWord2("みず");
        word.setMeanWord("<div class=\"mean\">&raquo; nước</div>");
        // The cast selects the Parcelable overload of putExtra.
        Intent intent = new Intent(context, DetailOfflineActivity.class).putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) word);
        activity = Robolectric.buildActivity(DetailOfflineActivity.class, intent).setup().get();
        assertEquals("水", text(R.id.tvInfoWord));
        assertEquals("みず", text(R.id.tvInfoWord2));
        assertTrue(shown(R.id.layout_word2));
        // The meaning comes from the Word's own field here, not from a database lookup.
        assertTrue(meaning().contains("nước"));

        ((EditText) activity.findViewById(R.id.mt_editText)).setText("gakusei");
        RecyclerView list = activity.findViewById(R.id.mt_recycler);
        // Latin input is enough to bring up the suggestion; exactly one row must show before it is
        // tapped.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        list.getChildAt(0).findViewById(R.id.itemCardSuggestion).performClick();
        // The picked word loads after the click, so the test polls until the title changes.
        assertTrue(waitFor(() -> text(R.id.tvInfoWord).equals("学生")));
        assertEquals("がくせい", text(R.id.tvInfoWord2));
        assertTrue(shown(R.id.layoutControlSpeak));
        String mean = meaning();
        // The failure message is the whole HTML, so a mismatch shows what was built: kind,
        // meaning, then a ruby-annotated example sentence with its translation.
        assertTrue(mean, mean.contains("<div class=\"kind\">danh từ</div><div class=\"mean\">&raquo; học sinh</div>"));
        assertTrue(mean, mean.contains("<ruby>私<rt>わたし</rt></ruby>は<ruby>学生<rt>がくせい</rt></ruby>です。<div>Tôi là học sinh.</div>"));
        assertTrue(mean, mean.contains("&raquo; sinh viên"));

        // Runs the work still posted on the main thread, including the history write, before the
        // database is read.
        shadowOf(Looper.getMainLooper()).idle();
        // History lists newest first, so the picked word comes before the word the screen was
        // opened with.
        assertEquals("学生", new RealmWordHelper(context).getHistory().get(0).getWord());
        assertEquals("水", new RealmWordHelper(context).getHistory().get(1).getWord());
    }

    @Test
    public void wordNotInTheDictionaryWhileOffline() throws Exception {
        // With no active network no online source answers, so only the local database is
        // consulted.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Opened without extras, so the screen starts with no word.
        activity = Robolectric.buildActivity(DetailOfflineActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.mt_editText);
        box.setText("川");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The progress view hides when the lookup has ended, which is when the meaning can be
        // checked.
        assertTrue(waitFor(() -> !shown(R.id.progressInWordDetail)));
        assertEquals(context.getString(R.string.word_not_in_local), meaning());
        assertTrue(!shown(R.id.layoutControlSpeak));
    }
}
