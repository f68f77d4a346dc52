/*
 * Checks the screen that lists other apps. The first test registers one package as installed,
 * waits for the list to lay out rows, then checks the row texts, the Install and Open labels, and
 * the intents started by install, share and back. The second test starts the local online services
 * and waits until the first row's icon is a drawable not made from a resource. Rows are reached
 * with getChildAt, so each check waits on getChildCount first. The services are stopped in
 * finally, so later tests start without them.
 */
package com.obderix.javidic.awabeapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obderix.javidic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obderix.javidic.TestData.online;
import static com.obderix.javidic.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AwabeAppActivityTest {

    @Test
    public void listsAssetAppsWithInstallOpenShareAndBack() throws Exception {
        // Registering this package as installed is what turns a row's button from Install to Open;
        // here that row is the second one.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.obderix.jlptquiz";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        AwabeAppActivity activity = Robolectric.buildActivity(AwabeAppActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_app);
        waitFor(() -> list.getChildCount() > 0);
        // The adapter holds three apps, but only the first two laid-out rows are inspected.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Kanji Cards", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Learn kanji with flash cards.", ((TextView) first.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("Install", ((TextView) first.findViewById(R.id.tv_install)).getText().toString());
        assertEquals("Open", ((TextView) second.findViewById(R.id.tv_install)).getText().toString());

        first.findViewById(R.id.tv_install).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.obderix.kanjicards", market.getDataString());

        first.findViewById(R.id.btn_share).performClick();
        // The share tap starts a chooser, and the ACTION_SEND intent itself travels inside it as
        // EXTRA_INTENT, so it is unwrapped before its checks.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Learn kanji with flash cards."));

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsIconsFromTheAppServer() throws Exception {
        online(true);
        try {
            AwabeAppActivity activity = Robolectric.buildActivity(AwabeAppActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.list_app);
            // The wait ends only when a row exists and its icon's creating resource id is -1.
            // Robolectric's drawable shadow reports -1 for a drawable that was not created from a
            // resource.
            waitFor(() -> list.getChildCount() > 0
                    && shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.img_icon_app)).getDrawable()).getCreatedFromResId() == -1);
            ImageView icon = list.getChildAt(0).findViewById(R.id.img_icon_app);
            // The placeholder came from R.drawable.ic_android_app; the loaded icon from no resource.
            assertEquals(-1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        } finally {
            online(false);
        }
    }
}
