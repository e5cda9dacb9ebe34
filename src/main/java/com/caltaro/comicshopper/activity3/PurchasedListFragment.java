/*
 * Shows purchased comics in a paged, searchable RecyclerView fed by PurchasedListLoader through
 * the LoaderManager under one loader ID. Scrolling to the end raises pageNo and reloads;
 * onLoadFinished appends pages after the first and replaces the list for page 0. refreshLoader and
 * setCurFilter both go back to page 0. Purchase changes from the injected observable reload at
 * once when the fragment is visible, or set needsRefresh for a delayed check in onStart.
 * Swiped-away items collect in mUnpurchased under lock, undo drops the latest one, and onPause
 * writes what remains on a background thread.
 */
package com.caltaro.comicshopper.activity3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaro.comicshopper.activity2.BaseActivity;
import com.caltaro.comicshopper.business.ComicPurchaseChangedListener;
import com.caltaro.comicshopper.business.ComicPurchaseChangedObservable;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.util.FavoritesUtil;
import com.caltaro.comicshopper.util.PurchaseUtil;
import com.caltaro.comicshopper.util.SnackbarUtil;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper1.R;
import com.caltaro.comicshopper1.databinding.PurchaselistBinding;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import splitties.init.AppCtxKt;

import timber.log.Timber;

/**
 * PurchasedListFragment: manages the loading and display of Purchased entries.
 */
@AndroidEntryPoint
public class PurchasedListFragment extends Hilt_PurchasedListFragment implements LoaderManager.LoaderCallbacks<List<SelectComicModel>>, ComicPurchaseChangedListener, EndlessListScrollListener.IEndlessList, SearchView.OnQueryTextListener, DismissedItemCallback {

    /**
     * One ID for destroyLoader, initLoader and restartLoader, so all three act on the same loader.
     */
    private static final int PURCHASE_LIST_ID = -999;
    private PurchaselistBinding binding;
    private ComicListAdapter comicListAdapter;
    /**
     * Set when a purchase change arrives off screen; cleared by refreshLoader.
     */
    private boolean needsRefresh = false;

    @Inject
    ComicPurchaseChangedObservable comicPurchaseChangedObservable;

    private RecyclerView mRecyclerView;

    // pagination related fields:
    private int pageNo;
    private EndlessListScrollListener endlessListScrollListener;

    // for searching:
    private String mCurFilter;

    private Snackbar mCurrentActiveSnackbar;
    /**
     * Doubles as the count of swiped items and the index where the next one is inserted, so it
     * always equals mUnpurchased's size.
     */
    private int mRecordsModified = 0;
    private ArrayList<SelectComicModel> mUnpurchased;
    /**
     * Serves only as the monitor guarding mRecordsModified and mUnpurchased.
     */
    private final Object[] lock = new Object[1];


    public static Fragment newInstance() {
        return new PurchasedListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = PurchaselistBinding.inflate(inflater, container, false);
        RelativeLayout view = binding.getRoot();
        mRecyclerView = binding.fragmentRecyclerview.recyclerView;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setEmptyView(boolean empty) {
        TextView emptyView = binding.fragmentRecyclerview.emptyView;
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getResources().getText(R.string.empty_purchased_list));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActivity activity = (BaseActivity)getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(activity.getApplicationContext()));
        mRecyclerView.addOnScrollListener(new PicassoSampleScrollListener(getActivity()));
        // The adapter receives this fragment, which also implements DismissedItemCallback for
        // reporting swiped rows.
        comicListAdapter = new ComicListAdapter(this, true, ComicListFragment.BOUGHT_LIST);
        mRecyclerView.setAdapter(comicListAdapter);
        // On reaching the end of the list, the scroll listener calls loadMore through
        // IEndlessList.
        endlessListScrollListener = new EndlessListScrollListener(this);
        mRecyclerView.addOnScrollListener(endlessListScrollListener);

        activity.setSupportActionBar(binding.toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setTitle("Purchased");
        }

        activity.setAdView(this.binding.bottomAdContainer.adView, "G");

        setHasOptionsMenu(true);  // so we can receive onCreateOptionsMenu

        // Swipe handling is attached to the same adapter the list displays.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(comicListAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Starting at page 0 makes the first onLoadFinished replace rather than append.
        pageNo = 0;
        setEmptyView(false);

        refreshLoader();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        BaseActivity activity = (BaseActivity)getActivity();
        if (activity != null) {
            // The activity's shared search view reports to this fragment until
            // onDestroyOptionsMenu detaches it.
            activity.addSearchListOption(menu, this);
            activity.mSearchView.setOnQueryTextListener(this);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyOptionsMenu() {
        BaseActivity activity = (BaseActivity)getActivity();
        if (activity != null) {
            // Clearing the listener stops the activity's search view from calling into this
            // fragment once its menu is gone.
            activity.mSearchView.setOnQueryTextListener(null);
        }
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.v("onStart(), args = "+getArguments()+", needsRefresh == "+needsRefresh);
        // The Handler is created in onStart on the main thread, so the check runs there 1200 ms
        // later. It reloads only if a change arrived while hidden.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needsRefresh) {
                    Timber.v("onStart() calling refreshLoader");
                    refreshLoader();
                }
            }
        }, 1200);  // delay the deferred refresh by 1200 ms
        TrackingUtil.recordPageView();
        // reset the counter for any swiped list items (i.e., "un-purchases")
        synchronized (this.lock) {
            // onPause already handed a copy of the previous list to its writer thread, so starting
            // fresh here drops nothing that was pending.
            mRecordsModified = 0;
            mUnpurchased = new ArrayList<>();
        }
    }

    @Override
    public void onPause() {
        Timber.d("onPause(), mRecordsModified == %s", mRecordsModified);
        // dismiss() reports a non-action event to snackbarCallback, so the pending un-purchase is
        // kept rather than undone.
        if (mCurrentActiveSnackbar != null  &&  mCurrentActiveSnackbar.isShown()) {
            mCurrentActiveSnackbar.dismiss();
        }
        // The copy gives the writer thread a list that later swipes and undos cannot change. The
        // application context is used because the fragment may be detached by the time the thread
        // runs.
        if (mRecordsModified > 0) {
            final List<SelectComicModel> unpurchased = (List<SelectComicModel>) mUnpurchased.clone();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Timber.d("onPause(), updating purchase records");
                    PurchaseUtil purchaseUtil = new PurchaseUtil(AppCtxKt.getAppCtx());
                    purchaseUtil.recordUnpurchases(unpurchased);
                    FavoritesUtil favoritesUtil = new FavoritesUtil(AppCtxKt.getAppCtx());
                    favoritesUtil.onFavoritesRecordsUpdated();
                }
            }).start();
        }
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is paired with onDetach so the observable never holds a detached fragment.
        comicPurchaseChangedObservable.addOnComicPurchaseChangedListener(this);
    }

    @Override
    public void onDetach() {
        comicPurchaseChangedObservable.removeOnComicPurchaseChangedListener(this);
        super.onDetach();
    }

    /**
     * Destroying first is needed because initLoader reuses an existing loader with the same ID and
     * ignores new args. Without it, a higher pageNo would just redeliver the old page. A detached
     * fragment skips loading.
     */
    private void loadNow() {
        Timber.v("loadNow()");
        if (getActivity() == null)
            return;
        updateUiLoading();
        this.getLoaderManager().destroyLoader(getListId());
        initStatefulLoader();
    }

    private void updateUiLoading() {  // no loading UI state is used for the purchased list
        return;
    }

    protected int getListId() {
        return PURCHASE_LIST_ID;
    }

    /**
     * For example, with page 0 shown, reaching the end sets pageNo to 1; a fresh loader with
     * page=1 runs and onLoadFinished appends its rows.
     */
    @Override
    public void loadMore() {
        // fetch and append entries from the next-sequential pageNo
        pageNo ++;
        loadNow();
    }

    /**
     * Only the page number is put in the bundle here; onCreateLoader adds the search text.
     */
    private void initStatefulLoader() {
        Bundle args = new Bundle();
        args.putInt("page", pageNo);
        Timber.v("initStatefulLoader calling initLoader("+getListId()+", "+args+")");
        LoaderManager loaderManager = getLoaderManager();
        loaderManager.initLoader(getListId(), args, this);
    }

    @Override
    public Loader<List<SelectComicModel>> onCreateLoader(int i, Bundle bundle) {
        Timber.v("onCreateLoader("+i+", "+bundle+")");
        // restartLoader in setCurFilter passes no bundle, so the loader reads page 0 by default,
        // which matches pageNo being reset there.
        Bundle args = (bundle != null) ? bundle : new Bundle();
        // if we are searching the list, forward the search text on into the loader:
        if (!TextUtils.isEmpty(mCurFilter)) {
            // Empty or null filters are left out, so the loader sees no search key.
            args.putString("search", mCurFilter);
        }
        return new PurchasedListLoader(this, args);
    }

    @Override
    public void onLoadFinished(Loader<List<SelectComicModel>> loader, List<SelectComicModel> list) {
        Timber.v("onLoadFinished("+loader+", "+(list == null ? "null" : list.size())+")");
        // Any page past 0 is appended; page 0, after a refresh or new search, replaces the
        // contents.
        if (pageNo > 0) {
            comicListAdapter.addComics(list);
        } else {
            comicListAdapter.setComics(list);
        }
        comicListAdapter.notifyDataSetChanged();
        Timber.d("new itemcount == %s", Integer.toString(comicListAdapter.getItemCount()));
        // The empty message changes only while the fragment is visible, and shows when the adapter
        // ends with zero items.
        if (isVisible()) {
            if (comicListAdapter.getItemCount() <= 0) {
                setEmptyView(true);
            } else {
                setEmptyView(false);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<SelectComicModel>> loader) {
        Timber.v("onLoaderReset("+loader+")");
    }

    @Override
    public void onComicPurchaseChanged(List<Long> bids) {
        // When off screen only needsRefresh is set; the delayed check started in onStart does the
        // reload.
        if (!isVisible()) {
            // The delayed check started in the next onStart performs the reload.
            needsRefresh = true;   // defer load until onStart()
            return;
        }
        // else reload the list on the UI thread:
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                refreshLoader();
            }
        });

    }

    /**
     * Clears the adapter and reloads from page 0.
     */
    void refreshLoader() {
        // Clearing the adapter and the scroll listener first keeps a later loadMore from counting
        // pages of the old list.
        Timber.v("refreshLoader()");
        comicListAdapter.setComics(null);
        pageNo = 0;
        endlessListScrollListener.reset();
        // once cleared, we call load() to start things back up:
        try {
            // If the LoaderManager throws IllegalStateException, the error is logged and the list
            // stays cleared. needsRefresh is still reset afterwards.
            loadNow();
        } catch (IllegalStateException e) {
            Timber.e(e.toString());
            // log and ignore this exception
        }
        needsRefresh = false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.setCurFilter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.setCurFilter(newText);
        return true;
    }

    /**
     * Example: going from null to "" returns at the first check; "bat" to "bat" returns at the
     * second; "bat" to "batm" clears the adapter and restarts the loader at page 0.
     */
    private void setCurFilter(String query) {
        // In the event that the user has queried one or more chars, set mCurFilter to be that query,
        // else null it out.
        // Note TextUtils.isEmpty() returns true if length is zero OR the string is null.
        String newFilter = !TextUtils.isEmpty( query ) ? query : null;
        // If our search filter didn't actually change, just bail out now:
        if (TextUtils.isEmpty(mCurFilter) && TextUtils.isEmpty(newFilter)) {
            return;
        }
        if (TextUtils.equals(mCurFilter, newFilter)) {
            return;
        }
        // update RecyclerView state to not be displaying stale data:
        comicListAdapter.reset();
        // The filter is stored before restartLoader because onCreateLoader reads mCurFilter to
        // build the loader's search argument.
        comicListAdapter.notifyDataSetChanged();
        // reset paging state and Endless Scroller:
        pageNo = 0;
        endlessListScrollListener.reset();
        // Now let's (re-)initialize our search Loader:
        mCurFilter = newFilter;
        getLoaderManager().restartLoader(getListId(), null, this);
        // The search view is collapsed to its icon when the new query is empty.
        BaseActivity activity = (BaseActivity)getActivity();
        // Make sure search view is iconified if the query text is empty:
        activity.getSearchView().setIconified(TextUtils.isEmpty(query));
    }


    /**
     * The item goes in at index mRecordsModified, which then grows by one. An indefinite snackbar
     * offers undo until its action is pressed or it is dismissed. The comic's bid is logged with
     * the event.
     */
    @Override
    public void notifyUserItemDismissed(SelectComicModel comic, String actionDescription, View.OnClickListener undoClickListener) {
        synchronized (this.lock) {
            mUnpurchased.add(mRecordsModified++, comic);
        }
        mCurrentActiveSnackbar = SnackbarUtil.displaySnackbar(binding.coordinatorLayout, "Deleted", actionDescription, SnackbarUtil.SNACKBAR_NO_DELAY, Snackbar.LENGTH_INDEFINITE, snackbarCallback, undoClickListener);
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", Long.toString(comic.bid));
        TrackingUtil.recordEvent("PurchasedItemDismissed", params);
    }

    /**
     * Only the undo action removes an entry, and always the latest one. For example, after two
     * swipes the count is 2; undo removes index 1 and leaves 1.
     */
    Snackbar.Callback snackbarCallback = new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            Timber.d("Snackbar.Callback.onDismissed("+event+")");
            if (Snackbar.Callback.DISMISS_EVENT_ACTION == event) {
                synchronized (lock) {
                    mUnpurchased.remove(--mRecordsModified);
                }
                TrackingUtil.recordEvent("PurchasedItemDismissalReversed", null);
            }
        }
    };
}
