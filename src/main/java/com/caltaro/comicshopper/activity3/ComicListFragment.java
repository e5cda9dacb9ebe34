/*
 * Shows the comics of the active list in a RecyclerView and keeps the user's checkbox selections
 * in step with stored comic purchases. Loading starts in onActivityCreated: loadNow destroys and
 * re-creates a ComicListLoader, and onLoadFinished stores the list, snapshots the selected bids as
 * a baseline and hands the list to the adapter. persistSelections compares the current selections
 * with that baseline, deletes or inserts purchases through the repository, takes a new baseline
 * and then broadcasts a backing-data change. Three observables feed events in from onResume until
 * onDetach; an event that arrives while the fragment cannot reload sets needsRefresh, which is
 * checked 1.2 seconds after the next resume.
 */
package com.caltaro.comicshopper.activity3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.activity2.ComicListLoader;
import com.caltaro.comicshopper.activity2.StatefulLoader;
import com.caltaro.comicshopper.backup.BackupUtil;
import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.BackingDataChangedListener;
import com.caltaro.comicshopper.business.BackingDataChangedObservable;
import com.caltaro.comicshopper.business.ComicPurchaseChangedListener;
import com.caltaro.comicshopper.business.ComicPurchaseChangedObservable;
import com.caltaro.comicshopper.business.DetailsDataMap;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.business.SomeCheckboxChangedListener;
import com.caltaro.comicshopper.business.SomeCheckedChangedObservable;
import com.caltaro.comicshopper.data.ComicDataRepository;
import com.caltaro.comicshopper.model.Detail;
import com.caltaro.comicshopper.util.AdUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper1.R;
import com.caltaro.comicshopper1.databinding.FragmentRecyclerviewBinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class ComicListFragment extends Hilt_ComicListFragment implements LoaderManager.LoaderCallbacks<List<SelectComicModel>>, ComicPurchaseChangedListener, BackingDataChangedListener, SomeCheckboxChangedListener {

    /**
     * Supplies the active list date that getListId turns into the loader id, and the preview flag
     * that picks the footer text.
     */
    @Inject public ActiveComicList activeComicList;

    private FragmentRecyclerviewBinding binding;

    /**
     * List kinds for the ListType annotation; this fragment reports PICK_LIST, and the separator
     * rows show a subtotal only for SHOP_LIST.
     */
    public static final int PICK_LIST = 1;
    public static final int SHOP_LIST = 2;
    public static final int BOUGHT_LIST = 3;
    @IntDef({PICK_LIST, SHOP_LIST, BOUGHT_LIST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {}

    protected ComicListAdapter comicListAdapter;

    @Inject BackingDataChangedObservable backingDataChangedObservable;
    @Inject ComicDataRepository comicDataRepository;
    @Inject public SessionData sessionData;
    @Inject SomeCheckedChangedObservable someCheckedChangedObservable;

    @Inject ComicPurchaseChangedObservable comicPurchaseChangedObservable;

    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    TextView emptyView;

    /**
     * Last list delivered by the loader, null until the first load; purchase and checkbox events
     * change it in place, so it can differ from what the loader returned.
     */
    List<SelectComicModel> comics;
    /**
     * Bids that were selected at the last load or persist; persistSelections deletes purchases
     * that left this set and inserts those that joined it.
     */
    List<Long> alreadySelectedBid;

    protected TextView footerView;
    boolean footerViewAdded = false;

    /**
     * Set when an event cannot trigger a reload straight away; cleared by refreshLoader.
     */
    boolean needsRefresh = false;


    /**
     * Saved scroll position of the layout manager, kept until the first data set after a restore
     * has been applied.
     */
    Parcelable mListState = null;
    private static final String LIST_STATE = "listState";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.v("onCreateView(" + savedInstanceState + ")");

        binding = FragmentRecyclerviewBinding.inflate(inflater, container, false);

        FrameLayout root = binding.getRoot();

        FragmentActivity activity = getActivity();

        // The scroll listener and divider both get the activity, so the view must be created while
        // attached.
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView = binding.recyclerView;
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new PicassoSampleScrollListener(activity));
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(activity.getApplicationContext()));

        emptyView = binding.emptyView;

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.v("onViewCreated(" + view + ", " + savedInstanceState + ")");
        super.onViewCreated(view, savedInstanceState);

        initViews(savedInstanceState);
    }

    /**
     * Builds the footer text view without adding it to the RecyclerView, then restores any saved
     * scroll state.
     */
    protected void initViews(Bundle savedInstanceState) {
        footerView = new TextView(getActivity());
        footerView.setPadding(20, 10, 20, 10);
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.tab_unselected_pressed_comicshopper);
        footerView.setContentDescription("");
        ViewCompat.setImportantForAccessibility(footerView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // The state is also kept in mListState, because the adapter has no rows yet at this point;
        // onLoadFinished applies it again once data arrives.
        if(savedInstanceState != null) {
            mListState = savedInstanceState.getParcelable(LIST_STATE);
            if(mListState != null) {
                mLayoutManager.onRestoreInstanceState(mListState);
            }
        }
    }

    /**
     * When a loader with today's id already exists, reconnects this fragment's callbacks to it.
     */
    private void setupLoader() {
        Timber.v("setupLoader()");
        StatefulLoader loader = (StatefulLoader) getLoaderManager().getLoader(getListId());
        if(loader != null) {
            initStatefulLoader();
            switch(loader.getState()) {
                case Loading: {
                    updateUiLoading();
                    break;
                }
            }
        }
    }

    /**
     * Whole days since the epoch of the active list date, so every date within one day maps to one
     * loader id; for example 172,800,000 ms divided by 86,400,000 gives id 2.
     */
    protected int getListId() {
        ComicShopperApp app = (ComicShopperApp) getActivity().getApplication();
        // one loader id per day of the active list
        return (int) (activeComicList.getActiveListDate() / 86400000L);
    }

    private void initStatefulLoader() {
        Timber.v("initStatefulLoader()");
        // initLoader reuses an existing loader with this id and calls onCreateLoader only when
        // there is none.
        getLoaderManager().initLoader(getListId(), getArguments(), this/*callbacks*/);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Timber.v("onActivityCreated(" + savedInstanceState + ")");
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        boolean disableClicks = false;
        // Clicks stay enabled and the adapter is told it shows a pick list.
        comicListAdapter = new ComicListAdapter(this, disableClicks, PICK_LIST);

        // The adapter must exist before loading, since onLoadFinished and onLoaderReset use it.
        setupLoader();
        loadNow();

        ComicShopperApp myApp = (ComicShopperApp) getActivity().getApplication();
    }

    /**
     * Does nothing once detached. Destroying the loader before init forces a new ComicListLoader
     * and a fresh query instead of redelivering the cached result.
     */
    private void loadNow() {
        if(getActivity() == null) {
            return;
        }
        updateUiLoading();

        getLoaderManager().destroyLoader(getListId());
        initStatefulLoader();
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.v("onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.v("onResume(), args = " + getArguments() + ", needsRefresh == " + needsRefresh);
        // The no-argument Handler posts to the current thread's looper; after 1200 ms it reloads
        // only if an event was deferred while the fragment was not shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(needsRefresh) {
                    refreshLoader();
                }
            }
        }, 1200);

        // Registered on each resume but removed only in onDetach.
        backingDataChangedObservable.addBackingDataChangedListener(this);
        comicPurchaseChangedObservable.addOnComicPurchaseChangedListener(this);
        someCheckedChangedObservable.addSomeCheckboxChangedListener(this);

        TrackingUtil.recordPageView();

        recordEvent();
    }

    /**
     * Sends the publisher from the "NAME" argument as an event parameter; with no arguments or no
     * such key the parameters are null.
     */
    protected void recordEvent() {
        Bundle args = getArguments();

        HashMap<String, String> params = null;
        if(args != null && args.containsKey("NAME")) {
            params = new HashMap<>();
            params.put("publisher", args.getString("NAME"));
        }
        TrackingUtil.recordEvent("ComicListFragment", params);
    }

    @Override
    public Loader<List<SelectComicModel>> onCreateLoader(int id, Bundle args) {
        Timber.v("onCreateLoader(" + id + ", " + args + ")");

        // The loader gets the fragment itself and the fragment's arguments.
        return new ComicListLoader(ComicListFragment.this, args);
    }

    @Override
    public void onLoadFinished(Loader<List<SelectComicModel>> loader, final List<SelectComicModel> comics) {
        final FragmentActivity activity = getActivity();

        if(activity == null) {
            return;
        }

        Timber.v("onLoadFinished(" + loader.getId() + ", " + (comics == null ? "[null]" : comics.size()) + " comics)");

        // A null result keeps the previous list and baseline and only hides the footer.
        if(comics != null) {
            setEmptyView(false);
            this.comics = comics;

            // The baseline must come from the freshly loaded flags, or the next persist would diff
            // against the previous list.
            recordAlreadySelected(comics);

            boolean isPreview = activeComicList.isActiveListAPreview();

            // A non-empty list shows the footer, with text chosen by whether the active list is a
            // preview; an empty list shows the empty view instead.
            if(comics.size() > 0) {
                if (!footerViewAdded) {
                    footerViewAdded = true;
                }
                footerView.setVisibility(View.VISIBLE);
                if(isPreview) {
                    footerView.setText(R.string.select_comics_footer_preview2);
                } else {
                    footerView.setText(R.string.select_comics_footer2);
                }
            } else {
                setEmptyView(true);
                if (footerViewAdded) {
                    footerView.setVisibility(View.GONE);
                }
            }

            Bundle args = getArguments();
            if(args != null) {
                boolean useReleaseDateSeparator = args.getBoolean("useReleaseDateSeparator", true);
            }
            // runOnUiThread runs at once on the UI thread and posts otherwise.
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    comicListAdapter.setComics(comics);
                    // notifyDataSetChanged is called on the adapter that AdUtil.configureAdapter
                    // returns for the RecyclerView.
                    AdUtil.configureAdapter(mRecyclerView, comicListAdapter, getActivity())
                            .notifyDataSetChanged();

                    // Restoring after the rows are set lets the saved position resolve; nulling it
                    // keeps later reloads from jumping back.
                    if(mListState != null) {
                        mLayoutManager.onRestoreInstanceState(mListState);
                        mListState = null;
                    }
                }
            });
        } else {
            if (footerViewAdded) {
                footerView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows the empty view with its message, or hides it.
     */
    protected void setEmptyView(boolean enable) {
        if(enable) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getResources().getText(R.string.empty_list_monday_blues));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the baseline from the selected flags; a null list gives an empty baseline, never
     * null. For example, comics with bids 5 (selected) and 7 (not selected) give [5].
     */
    void recordAlreadySelected(List<SelectComicModel> comics) {
        alreadySelectedBid = new CopyOnWriteArrayList<>();
        if(comics != null) {
            for (SelectComicModel comic : comics) {
                if (comic.selected) {
                    alreadySelectedBid.add(comic.bid);
                    Timber.d("alreadySelected: %s", comic.getTitleAndIssueAndVariant());
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<SelectComicModel>> loader) {
        Timber.v("onLoaderReset(" + loader.getId() + ")");

        // Clears the adapter's rows when the loader's data is no longer valid.
        comicListAdapter.reset();
        comicListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackingDataChanged(final String notes) {
        Timber.v("onBackingDataChanged(" + notes + "), isAdded == " + isAdded());
        // Needs the fragment attached and a looper on the calling thread; otherwise the reload
        // waits for the next resume.
        if(isAdded() && Looper.myLooper() != null) {
            final FragmentActivity activity = getActivity();
            final ComicShopperApp application = (ComicShopperApp)activity.getApplication();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Pending selections are saved before the reload, so the new query sees them.
                    // persistSelections takes its new baseline before it broadcasts, so if the
                    // broadcast reaches this method again, the nested persist finds no differences
                    // and does not broadcast once more.
                    persistSelections(application, "onBackingDataChanged(" + notes + ")");
                    refreshLoader();
                }
            });
        } else {
            needsRefresh = true;
        }
    }

    @Override
    public void onComicPurchaseChanged(List<Long> bids) {
        Timber.v("onComicPurchaseChanged(" + bids + "), isVisible == " + isVisible());

        // Drops each bought comic from the list; an empty bid list skips this but still triggers
        // the reload below.
        if(comics != null && !bids.isEmpty()) {
            for(Long bid : bids) {
                SelectComicModel toRemove = null;
                for (SelectComicModel comic : comics) {
                    if (bid.equals(comic.bid)) {
                        toRemove = comic;
                        break;
                    }
                }
                if(toRemove != null) {
                    // bid is a Long, so this calls remove(Object) by value and not remove(int) by
                    // index.
                    comics.remove(toRemove);
                    // Out of the baseline too, so the next persist does not delete its purchase.
                    alreadySelectedBid.remove(bid);
                }
            }
        }
        // isVisible is stricter than isAdded: a fragment that is attached but hidden defers the
        // reload.
        if(isVisible() && Looper.myLooper() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLoader();
                }
            });
        } else {
            needsRefresh = true;
        }
    }

    /**
     * An IllegalStateException from the loader manager is logged, and needsRefresh is cleared even
     * then, so a failed reload is not retried on resume.
     */
    void refreshLoader() {
        Timber.v("refreshLoader()");

        try {
            loadNow();
        } catch (IllegalStateException ex) {
            Timber.e(ex.toString());
        }

        needsRefresh = false;
    }




    @Override
    public void onSomeCheckedChanged(Long bid, Boolean isChecked, Boolean isShoppingList) {
        Timber.i("onSomeCheckedChanged(" + bid + ", " + isChecked + ", " + isShoppingList + ")");
        // The adapter is refreshed as a whole once per matching change.
        if (comics != null) {
            // Changes made on a shopping list are ignored. Only the first comic with that bid is
            // updated, and only when its value actually differs.
            if(!isShoppingList) {
                for (SelectComicModel comic : comics) {
                    if (bid.equals(comic.bid) && comic.selected != isChecked) {
                        Timber.i("updating state of " + comic + " to " + isChecked);
                        comic.selected = isChecked;
                        comicListAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }


    /**
     * The layout inflated through FragmentRecyclerviewBinding.
     */
    int getLayoutRes() {
        return R.layout.fragment_recyclerview;
    }

    /**
     * Reports the list kind; overriding methods must return one of the ListType constants.
     */
    protected @ListType int getListType() {
        return PICK_LIST;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Also kept in mListState so that a load finishing after this call can restore the same
        // position.
        mListState = mLayoutManager.onSaveInstanceState();
        outState.putParcelable(LIST_STATE, mListState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Saves selections while the fragment is still attached. Disk reads and writes are allowed
     * under StrictMode around the call, and any exception is logged so that super.onPause still
     * runs.
     */
    @Override
    public void onPause() {
        Bundle thisArgs = getArguments();

        String msg = "onPause()" + (thisArgs == null ? "" : " " + thisArgs);
        Timber.v(msg);

        ComicShopperApp application = (ComicShopperApp) getActivity().getApplication();

        StrictModeCompat.allowThreadDiskReads(false, false);
        StrictModeCompat.allowThreadDiskWrites();
        try {
            persistSelections(application, msg);
        } catch (Exception ex) {
            Timber.e(ex.toString());
        }
        StrictModeCompat.enableDefaults();

        super.onPause();
    }

    @Override
    public void onStop() {
        Timber.v("onStop()");
        super.onStop();
    }

    /**
     * Example: baseline [1, 2] and selected bids [2, 3] delete the purchase of 1, insert comic 3
     * and leave 2 alone. With a null baseline, every selected comic is inserted.
     */
    protected void persistSelections(ComicShopperApp application, String msg) {
        Timber.d("persistSelections(" + msg + ")");

        // Both lists grow together, so index x in one matches index x in the other when inserting
        // below.
        List<Long> selectedbid = new ArrayList<Long>();
        List<SelectComicModel> selectedcomics = new ArrayList<SelectComicModel>();

        DetailsDataMap detailsDataMap = sessionData.getDetailsDataMap();

        if(comics != null) {
            for (SelectComicModel comic : comics) {
                if (comic.selected) {
                    selectedbid.add(comic.bid);

                    if (detailsDataMap != null) {
                        // Details held for the session are copied onto the comic before it is
                        // inserted.
                        Detail detail = detailsDataMap.detailsData.get(comic.bid);
                        if (detail != null) {
                            detail.copyToComic(comic);
                        }
                    }

                    selectedcomics.add(comic);
                }
            }
            Timber.d("persistSelections() added " + selectedbid.size() + " selected");
        }

        // Logs "0" when no baseline has been recorded yet.
        Object alreadySelected = alreadySelectedBid == null ? "0" : alreadySelectedBid.size();
        Timber.d("persistSelections() alreadySelectedbid == %s", alreadySelected);

        boolean hadChange = false;

        if(alreadySelectedBid != null) {
            for(Long already : alreadySelectedBid) {
                if(!selectedbid.contains(already)) {
                    Timber.i("deleteComicPurchase(" + already + ")");
                    comicDataRepository.deleteComicPurchase(already);
                    hadChange = true;
                }
            }
            for(int x = 0; x < selectedbid.size(); x++) {
                Long bid = selectedbid.get(x);
                if(!alreadySelectedBid.contains(bid)) {
                    Timber.i("insertComicPurchase(" + bid + ")");
                    comicDataRepository.insertComicPurchase(selectedcomics.get(x));
                    hadChange = true;
                }
            }
        } else if(alreadySelectedBid == null && selectedbid.size() > 0) {
            for(int x = 0; x < selectedbid.size(); x++) {
                Long bid = selectedbid.get(x);
                Timber.i("insertComicPurchase(" + bid + ")");
                comicDataRepository.insertComicPurchase(selectedcomics.get(x));
                hadChange = true;
            }
        }

        // Re-baselining before the broadcast keeps a second call from repeating the same deletes
        // and inserts.
        recordAlreadySelected(comics);

        if(hadChange) {
            Timber.v("persistSelections() hadChange");
            // Runs only when the repository was changed.
            backupDataChanged(application);

            // we are calling this on the main thread
            StrictModeCompat.allowThreadDiskReads(false, true);
            backingDataChangedObservable.backingDataChanged("persistSelections(" + msg + ") hadChange");
            StrictModeCompat.enableDefaultsIfOnMainThread();
        }
    }

    protected void backupDataChanged(ComicShopperApp application) {
        BackupUtil.dataChanged(application);
    }


    @Override
    public void onDetach() {

        // Unregisters from all three observables that onResume registered with.
        someCheckedChangedObservable.removeSomeCheckboxChangedListener(this);
        backingDataChangedObservable.removeBackingDataChangedListener(this);
        comicPurchaseChangedObservable.removeOnComicPurchaseChangedListener(this);
        super.onDetach();
    }




    private void updateUiLoading() {

    }
}
