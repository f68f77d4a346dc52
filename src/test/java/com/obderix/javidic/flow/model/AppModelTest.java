/*
 * Loads the sample dictionary and reads a Vietnamese word's meaning through AppModel in Vi mode.
 * It then checks the HTML that is built: the word kind, the Japanese meaning after a » mark, and
 * an example made of a Vietnamese sentence followed by its Japanese sentence with ruby readings.
 */
package com.obderix.javidic.flow.model;

import android.app.Application;

import com.obderix.javidic.TestData;
import com.obderix.javidic.util.LanguageTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppModelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The screens' tests read Japanese meanings; a Vietnamese word's examples come the other way round. */
    @Test
    public void vietnameseMeaningHtmlHasKindsAndExamplesWithReadings() throws Exception {
        TestData.installDictionary(app);
        // blockingFirst waits on the test thread for the first result of the query.
        String vi = new AppModel(app).getWordByDatabase("học sinh", LanguageTypes.Vi.getValue()).blockingFirst().getMeanWord();
        // The HTML itself is the failure message, so a mismatch shows the whole string.
        assertTrue(vi, vi.contains("<div class=\"kind\">danh từ</div><div class=\"mean\">&raquo; 学生</div>"
                + "<div class=\"example\"><div>Em là học sinh.</div><ruby>私<rt>わたし</rt></ruby>は<ruby>学生<rt>がくせい</rt></ruby>です。</div>"));
    }
}
