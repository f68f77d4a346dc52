/*
 * Checks that saved words outlive the helper that wrote them. save writes a Word of the given type
 * through RealmWordHelper and sleeps briefly between saves. The test then empties Realm's static
 * stores map by reflection and reads history and favorites through a new helper. History is
 * expected newest first: 本, saved after 日本, leads. Saving id 7 twice, as HISTORY and as
 * FAVORITE_HISTORY, still lists it only once.
 */
package com.obderix.javidic.database;

import android.app.Application;

import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.util.WordSaveTypes;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RealmWordHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Saves a word as the screens do: a fresh Word with the dictionary id and texts. */
    private static void save(RealmWordHelper helper, String id, String text, WordSaveTypes type) throws InterruptedException {
        Word word = new Word();
        word.setId(id);
        word.setWord(text);
        word.setWord2("");
        helper.createOrUpdateWord(word, type);
        Thread.sleep(5); // distinct save times
    }

    private static List<String> words(List<Word> list) {
        List<String> words = new ArrayList<>();
        for (Word word : list) {
            words.add(word.getWord());
        }
        return words;
    }

    @Test
    public void savedWordsSurviveARestart() throws Exception {
        RealmWordHelper helper = new RealmWordHelper(app);
        save(helper, "1", "日本", WordSaveTypes.HISTORY);
        save(helper, "7", "本", WordSaveTypes.HISTORY);
        save(helper, "7", "本", WordSaveTypes.FAVORITE_HISTORY);

        // A new process: the Realm stand-in's open stores live only in memory, so drop them.
        Field stores = Realm.class.getDeclaredField("stores");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();

        RealmWordHelper restarted = new RealmWordHelper(app);
        assertEquals(Arrays.asList("本", "日本"), words(restarted.getHistory()));
        // Only the word saved as FAVORITE_HISTORY appears among favorites, and it stays in the
        // history as well.
        assertEquals(Arrays.asList("本"), words(restarted.getFavorite()));
    }
}
