/*
 * Walks history and favorites from end to end. The test installs the sample dictionary, reports no
 * network, and uses lookUp to type words into DetailOfflineActivity's search bar, waiting until
 * each is shown. It then builds BookmarkActivity, and cards waits until one tab's RecyclerView
 * shows the expected words from top to bottom, returning that list for taps. History is expected
 * newest first with each word once, and favorites to hold only the starred word. The bin is
 * expected to empty only the selected tab, which newly built screens confirm. Every step relies on
 * the words saved by the steps before it, so their order matters.
 */
package com.obderix.javidic.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.TestData;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.flow.fragment.FavoriteFragment;
import com.obderix.javidic.flow.fragment.HistoryFragment;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.LanguageTypes;
import com.obderix.javidic.util.SharedPreferencesControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Looks the word up in the detail screen's search bar and waits until it is shown. */
    private static void lookUp(DetailOfflineActivity detail, String text) throws Exception {
        EditText box = detail.findViewById(R.id.mt_editText);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait reads the activity's word field directly and ends once it holds the searched
        // text; the shown text is checked after.
        waitFor(() -> detail.word != null && text.equals(detail.word.getWord()));
        assertEquals(text, ((TextView) detail.findViewById(R.id.tvInfoWord)).getText().toString());
    }

    /** Waits until the tab's cards show the expected words, top to bottom. */
    private static RecyclerView cards(BookmarkActivity activity, Class<? extends Fragment> tab, String... expected) throws Exception {
        // A one-slot array keeps the found list across repeated runs of the lambda, which cannot
        // assign a captured local.
        RecyclerView[] list = new RecyclerView[1];
        List<String> words = new ArrayList<>();
        waitFor(() -> {
            // The tab's fragment is picked by class from all fragments of the activity, and its
            // root view is used as the RecyclerView.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(fragment)) {
                    list[0] = (RecyclerView) fragment.getView();
                }
            }
            words.clear();
            // Only laid-out children are read, so an expected list must fit on screen. With no
            // expected words, the wait ends once the list is found with zero children.
            for (int j = 0; list[0] != null && j < list[0].getChildCount(); j++) {
                words.add(((TextView) list[0].getChildAt(j).findViewById(R.id.tvWord)).getText().toString());
            }
            return list[0] != null && words.equals(Arrays.asList(expected));
        });
        assertEquals(Arrays.asList(expected), words);
        return list[0];
    }

    @Test
    public void listsHistoryAndFavoritesAndBinClearsTheSelectedTab() throws Exception {
        TestData.installDictionary(context);
        // A null active network is what should make the detail screen search the installed
        // dictionary.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DetailOfflineActivity detail = Robolectric.buildActivity(DetailOfflineActivity.class).setup().get();
        // 日本 and 猫 are looked up three times each but never starred
        for (String text : new String[]{"日本", "猫", "日本", "猫", "日本", "水"}) {
            lookUp(detail, text);
        }
        // The star is tapped while 水 is shown, so 水 becomes the only favorite. 猫 is looked up once
        // more afterwards, which makes it the newest history entry.
        detail.findViewById(R.id.layoutInfoStart).performClick();
        lookUp(detail, "猫");

        ActivityController<BookmarkActivity> bookmark = Robolectric.buildActivity(BookmarkActivity.class).setup();
        BookmarkActivity activity = bookmark.get();
        cards(activity, FavoriteFragment.class, "水");
        // History runs by last lookup: 猫, then 水, then 日本, each listed once despite the repeated
        // lookups.
        RecyclerView history = cards(activity, HistoryFragment.class, "猫", "水", "日本");
        history.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailOfflineActivity.class.getName(), intent.getComponent().getClassName());
        DetailOfflineActivity opened = Robolectric.buildActivity(DetailOfflineActivity.class, intent).setup().get();
        assertEquals("猫", ((TextView) opened.findViewById(R.id.tvInfoWord)).getText().toString());
        assertEquals("猫", ((Word) intent.getParcelableExtra(Contants.NameExtra.WORDOBJECT)).getWord());

        // A Vietnamese word looked up meanwhile comes first on return, with no second word.
        SharedPreferencesControl.setLanguageTypeCurrent(context, LanguageTypes.Vi.getValue());
        lookUp(detail, "học sinh");
        // Pausing and resuming the open bookmark screen is what should make it show the word saved
        // in the meantime.
        bookmark.pause().resume();
        history = cards(activity, HistoryFragment.class, "học sinh", "猫", "水", "日本");
        // The Vietnamese entry's second-word field is expected to be empty.
        assertEquals("", ((TextView) history.getChildAt(0).findViewById(R.id.tvWord2)).getText().toString());

        // The bin acts on the selected tab, which is History here, and leaves favorites untouched.
        shadowOf(activity).clickMenuItem(R.id.itemBin);
        cards(activity, HistoryFragment.class);

        // A newly built screen reads the saved data, which shows the clear was stored and not only
        // removed from the view.
        activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        cards(activity, HistoryFragment.class);
        cards(activity, FavoriteFragment.class, "水");
        ((TabLayout) activity.findViewById(R.id.tab_bookmark_layout)).getTabAt(1).select();
        // Tab index 1 holds the favorites here, so this bin tap clears that list.
        shadowOf(activity).clickMenuItem(R.id.itemBin);
        cards(activity, FavoriteFragment.class);

        activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        cards(activity, HistoryFragment.class);
        cards(activity, FavoriteFragment.class);
        // No toast is expected at any step, including the two bin taps.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
