/*
 * Checks that the web detail screen, opened with a URL extra, switches between its wait, page and
 * no-data layouts as its WebViewClient reports page events, and that retry reloads only while a
 * network is active. The single test builds the activity, takes the client the activity set on the
 * shadow WebView and calls its callbacks by hand in a fixed order. After each step it reads the
 * visible layout through state(). Connectivity is switched on the shadow ConnectivityManager, and
 * reloads are counted on the shadow WebView.
 */
package com.obderix.javidic.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obderix.javidic.R;
import com.obderix.javidic.util.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's WebView loads no page: the test plays the client callbacks a WebView makes for a
 * page that loads (started, finished) or fails (started, error, finished).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Sent as the intent extra and expected back unchanged as the last URL the WebView loaded.
     */
    private static final String URL = "https://translate.google.com/?sl=ja&tl=vi&text=%E6%B0%B4";
    /**
     * Set inside the test before state() is first called, because state() reads its views.
     */
    private DetailActivity activity;

    /** The visible one of the three states: wait, page, no data. */
    private String state() {
        String[] names = {"wait", "page", "no data"};
        int[] ids = {R.id.layout_result_wait, R.id.web_view, R.id.layout_result_not_data};
        // Names of all visible layouts are joined, so "" means none is visible and "waitpage"
        // means two are; each equality check below therefore also proves that exactly one layout
        // is visible.
        String shown = "";
        for (int i = 0; i < ids.length; i++) {
            if (activity.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                shown += names[i];
            }
        }
        return shown;
    }

    /**
     * A request with isForMainFrame false stands for one resource of the page, such as an image,
     * rather than the page itself.
     */
    private static WebResourceRequest imageRequest() {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://translate.google.com/logo.png");
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void showsWaitThenPageOrNoDataWithRetry() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, DetailActivity.class).putExtra(Contants.NameExtra.URL_WEB_VIEW, URL);
        // setup() runs the activity through create, start and resume, so it has read the URL extra
        // and started loading before the assertions.
        activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        // The client is read after setup, because the activity installs it while it is being
        // created.
        WebViewClient client = shadow.getWebViewClient();
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertEquals("wait", state());

        client.onPageStarted(web, URL, null);
        assertEquals("wait", state());
        client.onPageFinished(web, URL);
        assertEquals("page", state());

        // an image of the page that fails to load leaves the page shown
        client.onPageStarted(web, URL, null);
        // This is the request-based overload, and its request is not for the main frame, so the
        // assertion after onPageFinished shows that such an error does not switch to no data.
        client.onReceivedError(web, imageRequest(), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        client.onPageFinished(web, URL);
        assertEquals("page", state());

        client.onPageStarted(web, URL, null);
        // The older four-argument overload carries no frame information; with the page URL it is
        // treated as a failure of the whole page.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", URL);
        client.onPageFinished(web, URL);
        assertEquals("no data", state());

        // offline, retry leaves the page as it is
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored for the second retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_retry_result).performClick();
        // A count of zero shows that retry with no active network does not call reload.
        assertEquals(0, shadow.getReloadInvocations());
        assertEquals("no data", state());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.btn_retry_result).performClick();
        // One reload, and the wait layout shows at once on the click, before any page callback
        // arrives.
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals("wait", state());
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
        assertEquals("page", state());
    }
}
