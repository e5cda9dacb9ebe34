/*
 * Shows the publishers in a RecyclerView, loaded through a Loader keyed by the active list date,
 * and opens a publisher's comic list when a row is clicked. onActivityCreated installs an empty
 * adapter, starts a fresh load and registers for backing-data changes. onLoadFinished swaps in an
 * adapter over the loaded maps and restores any saved scroll state. A favorite toggle on a row
 * only sets a flag. onPause then collects the ids of maps whose "FAV" is true, stores them, and
 * sends a "favoritesUpdated" change through the observable. The injected fields must be set before
 * onActivityCreated runs.
 */
package com.caltaro.comicshopper.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.activity2.PublisherListLoader;
import com.caltaro.comicshopper.activity2.StatefulLoader;
import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.BackingDataChangedListener;
import com.caltaro.comicshopper.business.BackingDataChangedObservable;
import com.caltaro.comicshopper.util.FavoritePublishersUtil;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper1.databinding.FragmentRecyclerviewBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

/**
 * Fragment listing comic publishers.
 */
@AndroidEntryPoint
public class PublisherListFragment extends Hilt_PublisherListFragment
    implements LoaderManager.LoaderCallbacks<List<Map<String, Object>>>, View.OnClickListener,
    PublisherAdapter.OnFavoriteCheckboxChangedListener,
    BackingDataChangedListener {
  private static final String TAG = "PublisherListFragment";
  /**
   * Bundle key for the layout manager's saved scroll state.
   */
  private static final String LIST_STATE = "listState";
  private FragmentRecyclerviewBinding binding;

  /**
   * Empty adapter kept so that onLoaderReset can switch back to it without building a new one.
   */
  private PublisherAdapter emptyComicPublisherAdapter;
  PublisherAdapter mAdapter;
  LinearLayoutManager mLayoutManager;

  /**
   * Set when a row reports a favorite change and cleared after every finished load, so onPause
   * writes favorites only if something changed since the last load.
   */
  private boolean favoritesUpdated;

  private LayoutInflater layoutInflater;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentRecyclerviewBinding.inflate(inflater, container, false);
    FrameLayout root = binding.getRoot();
    FragmentActivity activity = getActivity();
    // Created here, before onViewCreated, because initViews restores the saved state into it.
    mLayoutManager = new LinearLayoutManager(activity);
    return root;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    Timber.v("onViewCreated(" + view + ", " + savedInstanceState + ")");
    super.onViewCreated(view, savedInstanceState);
    initViews(savedInstanceState);
  }

  private RecyclerView mRecyclerView;
  Parcelable state;

  private void initViews(@Nullable Bundle savedInstanceState) {

    // On first creation there is no bundle, so nothing is restored.
    if (savedInstanceState != null) {

      // Retrieve list state and list/item positions
      mListState = savedInstanceState.getParcelable(LIST_STATE);
      if (mListState != null) {
        // mListState is also kept, so the same state is applied again in onLoadFinished after the
        // real adapter is set, and cleared there.
        mLayoutManager.onRestoreInstanceState(mListState);
      }
    }
  }

  private void setupLoader() {
    Timber.v("setupLoader()");
    // The loader id is the active list date, so an existing loader is found only for the same
    // date.
    StatefulLoader loader =
        (StatefulLoader) getLoaderManager().getLoader(this.getListId());
    if (loader != null) {
      // Reconnects an existing loader so its callbacks reach this fragment; among its states, only
      // Loading is acted on.
      initStatefulLoader();
      switch (loader.getState()) {
        case Loading: // loading
          updateUiLoading();
      }
    }
  }

  @SuppressWarnings("UnnecessaryParentheses")
  protected int getListId() {
    ComicShopperApp app = (ComicShopperApp) getActivity().getApplication();
    // The active list date is cast to int and used as the loader id, so each date has its own
    // loader.
    return (int) activeComicList.getActiveListDate();
  }

  private void initStatefulLoader() {
    Timber.v("initStatefulLoader()");
    // initLoader reuses the loader with this id, or creates one through onCreateLoader; results
    // arrive in onLoadFinished.
    getLoaderManager().initLoader(this.getListId(), null, this);
  }
  
  @Inject
  BackingDataChangedObservable backingDataChangedObservable;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Timber.d("onActivityCreated(" + savedInstanceState + ")");
    FragmentActivity activity = getActivity();
    setHasOptionsMenu(true);

    this.layoutInflater = getActivity().getLayoutInflater();

    // The list has an adapter before any data arrives. mAdapter is replaced when a load finishes
    // and reset to this empty one when the loader resets.
    this.mAdapter = this.emptyComicPublisherAdapter = new PublisherAdapter(this, new ArrayList<>());
    this.mRecyclerView = this.binding.recyclerView;
    this.mRecyclerView.setLayoutManager(mLayoutManager);
    this.mRecyclerView.addItemDecoration(
        new SimpleDividerItemDecoration(activity.getApplicationContext()));
    this.mRecyclerView.setAdapter(this.mAdapter);

    // setupLoader reconnects any existing loader, then loadNow destroys it and starts a new one,
    // so the data is reloaded every time the activity is created.
    this.setupLoader();
    this.loadNow();

    ComicShopperApp app = (ComicShopperApp) getActivity().getApplication();
    // Registration is repeated in onResume and removed in onDetach.
    this.backingDataChangedObservable.addBackingDataChangedListener(this);
  }

  private void loadNow() {
    // getListId dereferences the activity, so nothing is loaded while the fragment is detached.
    if (getActivity() == null) {
      return;
    }
    this.updateUiLoading();
    LoaderManager loaderManager = getLoaderManager();
    // Destroying the loader before initLoader forces a new load; initLoader alone would hand back
    // the cached result.
    loaderManager.destroyLoader(this.getListId());
    this.initStatefulLoader();
  }

  @Override
  public void onResume() {
    super.onResume();
    Timber.d("onResume()");
    this.backingDataChangedObservable.addBackingDataChangedListener(this);

    TrackingUtil.recordPageView();
    TrackingUtil.recordEvent("PublisherListFragment", null);
  }

  @Inject
  public ActiveComicList activeComicList;

  @Override
  public void onClick(View view) {
    Timber.v("onClick(" + view + " [tag == " + view.getTag() + "])");
    // The clicked row's view carries its PublisherViewHolder as a tag, and the holder's stored
    // position selects the item.
    PublisherViewHolder vh = (PublisherViewHolder) view.getTag();
    // The adapter has one view type, so this test always passes.
    if (this.mAdapter.getItemViewType(vh.position) == PublisherAdapter.TYPE_ITEM) {
      Intent comicListActivityIntent = new Intent(getActivity(),
          ComicListActivity.class);

      @SuppressWarnings("unchecked") Map<String, Object> itemAtPosition =
          (Map<String, Object>) this.mAdapter.getItem(vh.position);

      // getItem returns null for a position outside the current list.
      if (itemAtPosition == null) {
        Timber.w("Clicked view but null item");
      } else {
        comicListActivityIntent.putExtra("NAME", (String) itemAtPosition.get("NAME"));
        // The id is read through ListUtil.getPublisherId rather than by casting the map entry.
        comicListActivityIntent.putExtra("ID", ListUtil.getPublisherId(itemAtPosition));
        startActivity(comicListActivityIntent);
      }
    }
  }

  @SuppressWarnings("unchecked")
  public void onListItemClick(ListView l, View v, int position, int id) {
    Map<String, Object> itemAtPosition = (Map<String, Object>) this.mAdapter.getItem(position);

    String publisherName = (String) itemAtPosition.get("NAME");

    Timber.v("onListItemClick(ListView, View, " + position + "," + id + "): " + publisherName);
    if (publisherName != null) {
      Intent comicListActivityIntent = new Intent(getActivity(),
          ComicListActivity.class);

      comicListActivityIntent.putExtra("NAME", publisherName);
      comicListActivityIntent.putExtra("ID", (Integer) itemAtPosition.get("ID"));
      startActivity(comicListActivityIntent);
    }
  }

  // Save state of list
  private Parcelable mListState;

  @SuppressWarnings("OverlyStrongTypeCast")
  @Override
  public void onSaveInstanceState(@NonNull Bundle bundle) {

    // Save list state
    mListState = mLayoutManager.onSaveInstanceState();
    bundle.putParcelable(LIST_STATE, mListState);

    super.onSaveInstanceState(bundle);
  }

  @Override
  public Loader<List<Map<String, Object>>> onCreateLoader(int id, Bundle args) {
    Timber.d("onCreateLoader(" + id + ", " + args + ")");
    // id and args are not used; every loader created here is a PublisherListLoader for the
    // activity.
    return new PublisherListLoader(getActivity());
  }

  @Override
  public void onLoadFinished(Loader<List<Map<String, Object>>> loader,
      List<Map<String, Object>> mapList) {
    FragmentActivity activity = getActivity();
    // A load can finish after the fragment is detached; its result is then dropped.
    if (activity == null) {
      return;
    }
    Timber.d(new StringBuilder()
        .append("onLoadFinished(")
        .append(mapList == null ? "[null]" : (mapList.size() + " publishers"))
        .append(")")
        .toString());

    if (mapList != null) {
      this.publishersMapList = mapList;
      this.mAdapter = new PublisherAdapter(this, mapList);
      // The adapter swap and state restore are posted to the UI thread, where views must be
      // changed. mListState is cleared once applied, so later loads do not apply it again.
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          mRecyclerView.setAdapter(mAdapter);
          // Restore previous state (including selected item index and scroll position)
          if (mListState != null) {
            mLayoutManager.onRestoreInstanceState(mListState);
            mListState = null;
          }
        }
      };

      activity.runOnUiThread(runnable);
    }
    // Cleared even when the result is null, so earlier checkbox changes are not written on the
    // next pause.
    this.favoritesUpdated = false;

    Timber.d("resumed " + isResumed() + ", visible " + isVisible());
    try {
      isResumed();
    } catch (IllegalStateException e) {
      Timber.e(e.toString());
    }
  }

  private List<Map<String, Object>> publishersMapList;

  // store the checked publishers as favorites
  private void updateFavorites() {
    Timber.d("updateFavorites(), favoritesUpdated == " + favoritesUpdated);
    if (this.publishersMapList != null && this.favoritesUpdated) {

      // collect the ids of the checked publishers
      List<Integer> newValues = new ArrayList<>();
      for (Map<String, Object> pubMap : this.publishersMapList) {
        Boolean isFav = (Boolean) pubMap.get("FAV");
        // A missing or false FAV leaves that publisher out.
        if (isFav != null && isFav.equals(Boolean.TRUE)) {
          Integer pId = (Integer) pubMap.get("ID");
          Timber.d("updateFavorites(), found true for pId == " + pId + ", map == " + pubMap);
          newValues.add(pId);
        }
      }
      Timber.d("updateFavorites(), newValues == " + newValues.toString());

      ComicShopperApp app = (ComicShopperApp) getActivity().getApplication();
      new FavoritePublishersUtil(app).setFavoritePublishers(newValues);

      // notify listeners that the backing data changed
      this.backingDataChangedObservable.backingDataChanged("favoritesUpdated");
    }
  }

  @Override
  public void onLoaderReset(Loader<List<Map<String, Object>>> loader) {
    Timber.d("onLoaderReset()");
    this.publishersMapList = null;
    this.mAdapter = this.emptyComicPublisherAdapter;
    this.mRecyclerView.setAdapter(this.mAdapter);
  }

  private void updateUiLoading() {

  }

  // reload the list when the backing data changes
  @Override
  public void onBackingDataChanged(String source) {
    Timber.d("onBackingDataChanged(), isAdded == " + isAdded());
    if (isAdded()) {
      final FragmentActivity activity = getActivity();
      ComicShopperApp app = (ComicShopperApp) activity.getApplication();
      this.activeComicList.getActiveListDate();
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            loadNow();
          } catch (IllegalStateException e) {
            Timber.e(e.toString());
          }
        }
      });
    }
  }

  @Override
  public void onPause() {
    Timber.d("onPause()");
    // Favorites are written before the pause completes, so leaving the screen keeps checkbox
    // changes.
    this.updateFavorites();
    super.onPause();
  }

  @Override
  public void onDetach() {
    // Unregisters before detaching, so no later change reloads a detached fragment.
    this.backingDataChangedObservable.removeBackingDataChangedListener(this);
    super.onDetach();
  }

  @Override
  public void onFavoriteCheckboxChanged() {
    this.favoritesUpdated = true;
  }
}
