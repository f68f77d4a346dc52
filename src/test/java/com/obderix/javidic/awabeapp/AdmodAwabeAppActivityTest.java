/*
 * Drives the promo that the main screen offers. offerFromMainScreen taps the offer menu item and
 * returns the intent that tap starts, and the test builds AdmodAwabeAppActivity from that intent.
 * offerShown rebuilds the options menu to read whether the offer item is visible. Both promo shows
 * read counters through ReferenceControl, so the steps must run in this order: the first show
 * reads 1, the second reads 2, and the offer is expected to be hidden only after both.
 */
package com.obderix.javidic.awabeapp;

import android.content.Intent;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.flow.activity.DictionaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdmodAwabeAppActivityTest {

    /** The main screen's offer item opens the promo of the first listed app; null if none came. */
    private Intent offerFromMainScreen(DictionaryActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.item_apps_offer);
        // A one-slot array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals. If nothing starts within waitFor's 10 s, the slot stays null.
        Intent[] promo = new Intent[1];
        waitFor(() -> (promo[0] = shadowOf(main).getNextStartedActivity()) != null);
        return promo[0];
    }

    private boolean offerShown(DictionaryActivity main) {
        // A fresh RoboMenu is filled by onCreateOptionsMenu and then passed to
        // onPrepareOptionsMenu. Any visibility change made in the prepare step is therefore seen,
        // not just the state the menu had at setup.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.item_apps_offer).isVisible();
    }

    @Test
    public void promoShowsCountsCancelsAndInstalls() throws Exception {
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        assertTrue(offerShown(main));
        Intent promo = offerFromMainScreen(main);
        assertEquals(AdmodAwabeAppActivity.class.getName(), promo.getComponent().getClassName());

        AdmodAwabeAppActivity first = Robolectric.buildActivity(AdmodAwabeAppActivity.class, promo).setup().get();
        assertEquals("Kanji Cards", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Learn kanji with flash cards.", ((TextView) first.findViewById(R.id.tv_des)).getText().toString());
        // After the first show, the app counter and the counter for this package both read 1.
        assertEquals(1, ReferenceControl.getNumAdsApp(first));
        assertEquals(1, ReferenceControl.getIntValue(first, "com.obderix.kanjicards"));
        // Back is expected to leave the promo open; only Cancel finishes it.
        first.onBackPressed();
        assertFalse(first.isFinishing());
        first.findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());

        // A second tap on the offer gives a new intent and a new promo, and the shared counter is
        // expected to rise to 2.
        AdmodAwabeAppActivity second = Robolectric.buildActivity(AdmodAwabeAppActivity.class, offerFromMainScreen(main))
                .setup().get();
        assertEquals(2, ReferenceControl.getNumAdsApp(second));
        second.findViewById(R.id.tv_install).performClick();
        // Install is expected to start a market VIEW intent for the shown package and also finish
        // the promo.
        Intent market = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.obderix.kanjicards", market.getDataString());
        assertTrue(second.isFinishing());

        // After NUM_ADS_APP shows the main screen no longer offers the promo.
        assertFalse(offerShown(main));
    }
}
