/*
 * Tests the main dictionary screen with the test dictionary installed and no active network, so
 * answers come from the local database. Its search field starts the search screen for a result;
 * one test runs the real SearchActivity and hands back its result, and the others feed a result
 * intent through search(). The tests check the word, reading and meaning shown, history and
 * favorites in RealmWordHelper, the star and language icons by the drawable resource they were
 * made from, how the language switch changes the translation URL, and which screen each menu entry
 * starts.
 */
package com.obderix.javidic.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.TestData;
import com.obderix.javidic.awabeapp.AwabeAppActivity;
import com.obderix.javidic.database.RealmWordHelper;
import com.obderix.javidic.flow.entities.SearchItem;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.SharedPreferencesControl;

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
public class DictionaryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DictionaryActivity activity;

    @Before
    public void setUp() throws Exception {
        TestData.installDictionary(context);
        // Offline: the online sources fail at once, the local database answers.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built after the network is switched off, so every test starts on an offline screen.
        activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
    }

    private String meaning() {
        return shadowOf((WebView) activity.findViewById(R.id.web_mean)).getLastLoadDataWithBaseURL().data;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // Names the drawable resource the ImageView's drawable was created from, which tells the
        // icon states apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the search screen from the search field and returns it the word, as SearchActivity does. */
    private void search(SearchItem item) {
        activity.findViewById(R.id.tv_search).performClick();
        // receiveResult delivers the result as if the started screen had returned; 15 matches the
        // result code SearchActivityTest sees SearchActivity set.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 15,
                new Intent().putExtra(Contants.NameExtra.WORD_SEARCH_OBJECT, item));
    }

    @Test
    public void searchFieldLooksUpTheWordSavesHistoryAndTogglesTheStar() throws Exception {
        activity.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A real search screen, built from the very intent the main screen started.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.mt_editText);
        box.setText("にほん");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the search field shrinks back into the main screen's field, then the screen closes
        assertTrue(waitFor(search::isFinishing));
        // The code and intent the search screen set are handed back unchanged.
        shadowOf(activity).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // The lookup finishes after the result arrives, so the test polls on the reading; word and
        // meaning are checked once it shows.
        assertTrue(waitFor(() -> text(R.id.tv_word2).equals("にほん")));
        assertEquals("日本", text(R.id.tv_word));
        assertTrue(meaning().contains("Nhật Bản"));
        assertEquals("日本", new RealmWordHelper(context).getHistory().get(0).getWord());

        // Lets pending main-thread work finish, so the star taps act on the screen's settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.img_star).performClick();
        // The first tap fills the star and saves a favorite; the second tap below empties it and
        // removes the favorite, so the star toggles.
        assertEquals(R.drawable.ic_star, image(R.id.img_star));
        assertEquals("日本", new RealmWordHelper(context).getFavorite().get(0).getWord());
        activity.findViewById(R.id.img_star).performClick();
        assertEquals(R.drawable.ic_star_none, image(R.id.img_star));
        assertTrue(new RealmWordHelper(context).getFavorite().isEmpty());

        search(new SearchItem("川"));
        // A word missing from the local database, while offline, shows the not-in-local message as
        // its meaning.
        assertTrue(waitFor(() -> meaning().equals(context.getString(R.string.word_not_in_local))));
    }

    @Test
    public void languageSwitchChangesTheSearchDirection() throws Exception {
        // One tap changes the language to Vietnamese; the tap further down brings it back to
        // Japanese, so the switch toggles between the two.
        activity.findViewById(R.id.layout_language).performClick();
        assertEquals(LanguageTypes.Vi.getValue(), SharedPreferencesControl.getLanguageTypeCurrent(context));
        assertEquals(context.getString(R.string.string_vietnam), text(R.id.tv_language));
        assertEquals(R.drawable.ic_vietnamese, image(R.id.img_language));

        search(new SearchItem("nước"));
        assertTrue(waitFor(() -> meaning().contains("水")));
        shadowOf(activity).clickMenuItem(R.id.item_web_page);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), web.getComponent().getClassName());
        // With Vietnamese as the source, the URL has sl=vi and tl=ja and the typed word
        // percent-encoded, the reverse of the Japanese URL DetailActivityTest opens.
        assertEquals("https://translate.google.com/?sl=vi&tl=ja&text=n%C6%B0%E1%BB%9Bc",
                web.getStringExtra(Contants.NameExtra.URL_WEB_VIEW));

        activity.findViewById(R.id.layout_language).performClick();
        assertEquals(LanguageTypes.Ja.getValue(), SharedPreferencesControl.getLanguageTypeCurrent(context));
        assertEquals(context.getString(R.string.string_japanese), text(R.id.tv_language));
        assertEquals(R.drawable.ic_japan, image(R.id.img_language));
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        // Parallel arrays: menu item i must start screen i.
        int[] items = {R.id.item_bookmark, R.id.item_setting, R.id.item_more_apps};
        Class<?>[] screens = {BookmarkActivity.class, SettingActivity.class, AwabeAppActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            // getNextStartedActivity takes the intent off the queue, so each round reads only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
