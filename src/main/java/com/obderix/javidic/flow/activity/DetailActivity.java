/*
 * Loads a web page, whose URL arrives as an intent extra, into a WebView and switches between a
 * waiting layout, a no-data layout and the page itself as loading proceeds. getBundleData, called
 * from initViews, must set the URL before setListeners requests the load. The WebViewClient
 * records a main-frame failure in the static isError flag, and onPageFinished reads that flag to
 * choose between the no-data layout and the result layout. The retry button reloads only while the
 * network is connected. Links inside the page are never followed, because both
 * shouldOverrideUrlLoading overloads return true.
 */
package com.obderix.javidic.flow.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obderix.javidic.R;
import com.obderix.javidic.base.BaseActivity;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.UtilNetwork;

public class DetailActivity extends BaseActivity implements View.OnClickListener {
  private LinearLayout layoutResultWait;
  private Button btnRetry;
  private WebView webView;
  private LinearLayout layoutNotData;
  /**
   * Static, so if a later intent carries no extras, the URL from an earlier instance is kept.
   */
  private static String urlHtml;
  /**
   * Codes understood by showControl: 1 is waiting, 2 is no data, 3 is the loaded page.
   */
  private static int LAYOUT_WAIT = 1;
  private int LAYOUT_NOT_DATA = 2;
  private static int LAYOUT_RESULT = 3;

  /**
   * Static and set by any reported load error. It is cleared in onResume and again on retry so
   * that an old failure does not mark the next load as failed.
   */
  private static boolean isError = false;

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_detail);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  protected void bind() {

  }

  @Override
  protected void initViews() {
    getBundleData();
    initView();
  }

  @Override
  protected void setListeners(@Nullable Bundle savedInstanceState) {
    btnRetry.setOnClickListener(this);
    // 5 * 1024 * 1024 = 5,242,880 bytes is the app-cache limit. LOAD_NO_CACHE below still makes
    // each load go to the network instead of using cached copies.
    webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.loadUrl(urlHtml);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        // Only records the failure; the layout switch waits until onPageFinished.
        isError = true;
      }

      @TargetApi(23)
      @Override
      public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        // Only the page itself failing counts; a failed image or script leaves the page shown.
        if (req.isForMainFrame())
          onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(),
              req.getUrl().toString());
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // When a load that reported an error finishes, the no-data layout with its retry button
        // replaces the WebView. Otherwise the page is shown.
        if (isError) {
          showControl(LAYOUT_NOT_DATA);
        } else {
          showControl(LAYOUT_RESULT);
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Every page start, including one caused by a retry, hides the WebView behind the waiting
        // layout.
        showControl(LAYOUT_WAIT);
      }

      @TargetApi(24)
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true cancels the navigation, so tapping a link inside the page leaves the
        // current page in place.
        return true;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clears an error left from an earlier load each time the activity comes back to the
    // foreground.
    isError = false;
  }

  @Override
  public void finish() {
    super.finish();
  }


  /**
   * Without extras, urlHtml keeps whatever it held before, which is null on first use.
   */
  private void getBundleData() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      urlHtml = extras.getString(Contants.NameExtra.URL_WEB_VIEW);
    }
  }

  private void initView() {
    layoutNotData = findViewById(R.id.layout_result_not_data);
    layoutResultWait = findViewById(R.id.layout_result_wait);
    btnRetry = findViewById(R.id.btn_retry_result);
    webView = findViewById(R.id.web_view);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_retry_result:
        // Offline, the tap does nothing and the no-data layout stays visible.
        if (UtilNetwork.isConnected(this)) {
          webView.reload();
          // Clearing the flag lets the outcome of the reload alone decide which layout follows.
          isError = false;
          showControl(LAYOUT_WAIT);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Exactly one of the three views is made visible. A number other than 1, 2 or 3 leaves the
   * visibility unchanged.
   */
  private void showControl(int number) {
    if (number == LAYOUT_WAIT) {
      layoutResultWait.setVisibility(View.VISIBLE);
      layoutNotData.setVisibility(View.GONE);
      webView.setVisibility(View.GONE);
    } else if (number == LAYOUT_NOT_DATA) {
      layoutResultWait.setVisibility(View.GONE);
      layoutNotData.setVisibility(View.VISIBLE);
      webView.setVisibility(View.GONE);
    } else if (number == LAYOUT_RESULT) {
      layoutResultWait.setVisibility(View.GONE);
      layoutNotData.setVisibility(View.GONE);
      webView.setVisibility(View.VISIBLE);
    }
  }
}
