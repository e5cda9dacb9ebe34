/*
 * Hosts the pick-list screen: a toolbar, a ViewPager2 of tabs linked to a TabLayout, and a bottom
 * banner ad. onCreateView inflates the layout and installs the toolbar as the activity's action
 * bar. It takes the title from the arguments and builds a subtitle from the active comic list's
 * week and release date. onViewCreated then attaches a PickListsAdapter and labels each tab with
 * that adapter's page titles. The injected ActiveComicList must be in place before onCreateView,
 * because the subtitle reads it.
 */
package com.caltaro.comicshopper.activity3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.caltaro.comicshopper.activity2.BaseActivity;
import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.BackingDataChangedObservable;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper1.R;
import com.caltaro.comicshopper1.databinding.PicklistspagerBinding;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

@AndroidEntryPoint
public class PickListsTabsPagerFragment extends Hilt_PickListsTabsPagerFragment {
  /**
   * Keeps the title in the fragment arguments, so it survives when the fragment is recreated;
   * onCreateView reads it back from there.
   */
  public static Fragment newInstance(String pickListTitle) {
    Fragment fragment = new PickListsTabsPagerFragment();

    Bundle args = new Bundle();
    args.putString(PICK_LIST_TITLE, pickListTitle);
    fragment.setArguments(args);

    return fragment;
  }

  private static final String PICK_LIST_TITLE = "pickListTitle";

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    Timber.d("onCreateView(" + savedInstanceState + ")");

    PicklistspagerBinding binding =
        PicklistspagerBinding.inflate(inflater, container, false);
    RelativeLayout root = binding.getRoot();
    Toolbar toolbar = binding.toolbar;
    this.viewPager = binding.viewpager2;
    this.tabLayout = binding.tabLayout;

    // The host must be a BaseActivity; the cast fails otherwise, and the toolbar and ad setup
    // depend on it.
    BaseActivity baseActivity = (BaseActivity) getActivity();
    baseActivity.setSupportActionBar(toolbar);

    ActionBar actionBar = baseActivity.getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
    actionBar.setTitle(getArguments().getString(PICK_LIST_TITLE));
    actionBar.setSubtitle(getActionBarSubtitle());

    // Kept in a field so that onResume can resume the same ad view.
    this.adView = binding.bottomAdContainer.adView;
    baseActivity.setAdView(adView, null);

    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    setupAdapter();
  }

  private AdView adView;

  @Override
  public void onResume() {
    super.onResume();
    Timber.d("onResume");
    // onResume comes after onCreateView, so adView is already set here.
    adView.resume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDetach() {
    Timber.d("onDetach");
    super.onDetach();
  }


  @Inject
  public ActiveComicList activeComicList;

  @Inject
  BackingDataChangedObservable backingDataChangedObservable;

  /**
   * The date is formatted in the device locale's medium style but in the GMT zone, so the day
   * shown does not depend on the device's own time zone. The date stays empty when there is no
   * meta or no release date. The whole subtitle stays empty when the week id is none of preview,
   * current or previous.
   */
  private String getActionBarSubtitle() {
    SelectComicModelListMeta meta = activeComicList.getActiveComicModelListMeta();
    String dateStr = "";
    if (meta != null) {
      DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
      dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      if (meta.releaseDate != null) {
        dateStr = dateFormat.format(meta.releaseDate);
      }
    }
    String actionBarTitle = "";
    int weekItemId = activeComicList.getWeekItemId();
    if (ListUtil.META_LIST_PREVIEW == weekItemId) {
      actionBarTitle = getResources().getString(R.string.actionbar_subtitle_upcoming_week_and_date, dateStr);
    } else if (ListUtil.META_LIST_CURRENT == weekItemId) {
      actionBarTitle = getResources().getString(R.string.actionbar_subtitle_current_week_and_date, dateStr);
    } else if (ListUtil.META_LIST_PREVIOUS == weekItemId) {
      actionBarTitle = getResources().getString(R.string.actionbar_subtitle_previous_week_and_date, dateStr);
    }
    return actionBarTitle;
  }

  private ViewPager2 viewPager;
  private TabLayout tabLayout;

  private void setupAdapter() {
    Timber.d("setupAdapter()");
    PickListsAdapter pickListsAdapter = new PickListsAdapter(this);
    this.viewPager.setAdapter(pickListsAdapter);
    // The limit equals the tab count, so every page is kept alive offscreen and switching tabs
    // does not recreate fragments.
    this.viewPager.setOffscreenPageLimit(pickListsAdapter.getItemCount());

    TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
        this.tabLayout,
        this.viewPager,
        (tab, position) -> {
          tab.setText(pickListsAdapter.getPageTitle(position));
        }
    );
    // attach() fills the TabLayout from the adapter and keeps its selection in step with the
    // pager. It must come after setAdapter, because the mediator requires the pager to already
    // have an adapter.
    tabLayoutMediator.attach();
  }

}
