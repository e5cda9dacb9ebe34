/*
 * Builds a fixed list of ViewPager2 tabs once, at construction, and turns each tab into a fragment
 * when the pager asks for it. The tabs run in this order: Comics A-Z, Favorites, one comic-list
 * tab for each displayed publisher, then Publishers, so three publishers give six tabs. Each entry
 * holds a fragment class name, its argument Bundle and a title. createFragment builds the class
 * with those arguments, and getPageTitle supplies the label for each tab.
 */
package com.caltaro.comicshopper.activity3;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.util.PublishersUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class PickListsAdapter extends FragmentStateAdapter {
  private final Fragment fragment;

  public PickListsAdapter(@NonNull Fragment fragment) {
    super(fragment);
    this.fragment = fragment;
    // Must run here, because getItemCount and createFragment read tabs, and tabs stays null until
    // this fills it.
    loadData();
  }

  private void loadData() {
    // Needs the fragment to be attached to an activity whose application context is
    // ComicShopperApp; otherwise the dereference or the cast throws.
    ComicShopperApp app = (ComicShopperApp) fragment.getActivity().getApplicationContext();
    PublishersUtil publishersUtil = new PublishersUtil(app);
    // The publisher list is read from disk on the calling thread, so disk-read checks are relaxed
    // for this one call and the defaults are restored right after.
    StrictModeCompat.allowThreadDiskReads(false, true);
    List<Map<String, Object>> publisherList = publishersUtil.getPublishersDisplayList(PublishersUtil.PUB_DISPLAY_ONLY, false);
    StrictModeCompat.enableDefaultsIfOnMainThread();

    // Fixed tabs at beginning and end
    this.tabs = new ArrayList<>(publisherList.size() + 3);

    // Comics A-Z
    Bundle comicsArgs = new Bundle();
    comicsArgs.putBoolean(TabInfo.USE_RELEASE_DATE_SEPARATORS_KEY, false);
    this.tabs.add(new TabInfo(ComicListFragment.class.getName(), comicsArgs, "Comics A-Z"));

    // Favorites
    this.tabs.add(new TabInfo(FavoriteListFragment.class.getName(), comicsArgs, "Favorites"));

    // Publishers tabs
    for (Map<String, Object> publisher : publisherList) {
      Bundle publisherArgs = new Bundle();
      publisherArgs.putBoolean(TabInfo.USE_RELEASE_DATE_SEPARATORS_KEY, false);
      publisherArgs.putString("NAME", (String) publisher.get("NAME"));
      // The unboxing cast throws if a publisher map has no Integer under "ID".
      publisherArgs.putInt("ID", (Integer) publisher.get("ID"));
      this.tabs.add(
          new TabInfo(ComicListFragment.class.getName(), publisherArgs, (String) publisher.get("NAME")));
    }

    // Publisher selection
    this.tabs.add(new TabInfo(PublisherListFragment.class.getName(), comicsArgs, "Publishers"));
  }

  @NonNull
  @Override
  public Fragment createFragment(int position) {
    // A position below zero, or at or past the tab count, yields no fragment; for example,
    // position 6 of six tabs.
    if (position < 0 || this.tabs.size() <= position) {
      return null;
    }
    TabInfo tabInfo = this.tabs.get(position);
    // Fragment.instantiate creates the named class by reflection and sets args as its arguments.
    return Fragment.instantiate(fragment.getContext(), tabInfo.clss, tabInfo.args);
  }

  @Override
  public int getItemCount() {
    return this.tabs.size();
  }

  public String getPageTitle(int position) {
    // An out-of-range position logs a warning and gets an empty title instead of throwing.
    if (position < 0 || this.tabs.size() <= position) {
      Timber.w("getPageTitle(%d)", position);
      return "";
    }
    TabInfo tabInfo = this.tabs.get(position);
    return tabInfo.title;
  }

  static final class TabInfo {
    static final String USE_RELEASE_DATE_SEPARATORS_KEY = "useReleaseDateSeparator";
    @SuppressWarnings("NullableProblems")
    final String title;
    @SuppressWarnings("NullableProblems")
    final String clss;
    @SuppressWarnings("NullableProblems")
    final Bundle args;

    TabInfo(@NonNull String clss, @NonNull Bundle args, String title) {
      this.clss = clss;
      this.args = args;
      this.title = title;
    }
  }

  /**
   * Filled only by loadData; the index of an entry in this list is its page position.
   */
  private List<TabInfo> tabs;
}
