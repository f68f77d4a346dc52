/*
 * Shows a history list and a favorites list as two swipeable pages under a tab strip, and lets the
 * toolbar's bin item clear whichever page is selected. initViews builds the adapter and adds its
 * pages once. Later, onOptionsItemSelected reads that same adapter and the selected tab position
 * to find the fragment to clear. The up arrow closes the activity.
 */
package com.obderix.javidic.flow.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.obderix.javidic.R;
import com.obderix.javidic.base.BaseActivity;
import com.obderix.javidic.flow.adapter.PagerAdapter;
import com.obderix.javidic.flow.fragment.FavoriteFragment;
import com.obderix.javidic.flow.fragment.HistoryFragment;

public class BookmarkActivity extends BaseActivity {

  private TabLayout tabLayout;
  private ViewPager viewPager;
  /**
   * Stays null until initTab runs, which is why the bin handler checks it. Page order comes from
   * setupViewPager: position 0 is history and position 1 is favorites.
   */
  private PagerAdapter paperAdapter;

  @Override
  protected void bind() {

  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_bookmark);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.title_bookmark);
  }

  @Override
  protected void initViews() {
    initTab();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_bookmarks, menu);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.itemBin:
        if (paperAdapter != null && tabLayout != null) {
          // The selected tab position can index the adapter's pages directly because
          // setupWithViewPager builds one tab per page, in page order. For example, tab 1 selected
          // gives the FavoriteFragment.
          Fragment fragment = paperAdapter.getItem(tabLayout.getSelectedTabPosition());
          if (fragment != null) {
            // A fragment of any other type is ignored and nothing is deleted.
            if (fragment instanceof HistoryFragment) {
              HistoryFragment historyFragment = (HistoryFragment) fragment;
              historyFragment.DeleteAllHistory();
            } else if (fragment instanceof FavoriteFragment) {
              FavoriteFragment favoriteFragment = (FavoriteFragment) fragment;
              favoriteFragment.DeleteAllFavorite();
            }
          }
        }
        break;
      default:
        break;
    }

    // Handled items still fall through to the base handler, so the returned value is always the
    // superclass result.
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void setListeners(@Nullable Bundle savedInstanceState) {

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
  }

  private void initTab() {
    tabLayout = findViewById(R.id.tab_bookmark_layout);
    viewPager = findViewById(R.id.pager_bookmark);
    paperAdapter = new PagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(paperAdapter);
    // Passing true makes the tabs rebuild whenever the adapter reports a change. That is how the
    // tabs appear after setupViewPager adds the pages and calls notifyDataSetChanged.
    tabLayout.setupWithViewPager(viewPager, true);

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

    // Moves the selected tab to match the page when the user swipes.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    setupViewPager();
  }

  /**
   * Pages are added after the adapter is already attached to the pager. The final
   * notifyDataSetChanged lets both the pager and the auto-refreshing tabs pick up the two pages.
   */
  private void setupViewPager() {
    paperAdapter.addFrag(new HistoryFragment(), getResources().getString(R.string.title_history));
    paperAdapter.addFrag(new FavoriteFragment(),
        getResources().getString(R.string.title_fragment_favorite));
    paperAdapter.notifyDataSetChanged();
  }
}
