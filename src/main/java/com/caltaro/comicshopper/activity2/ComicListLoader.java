package com.caltaro.comicshopper.activity2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.data.ComicDataRepository;
import com.caltaro.comicshopper.util.StrictModeCompat;
import com.caltaro.comicshopper.work.RetrieveAllListsWorker;

import dagger.hilt.android.EntryPointAccessors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

// A loader that queries the List<SelectComicModel> for analysis
public class ComicListLoader extends AsyncTaskLoader<List<SelectComicModel>> implements StatefulLoader {

    Fragment fragment;

    private final boolean displayVariants;

    private String publisherName = null;

    /**
     * publisherName stays null unless the bundle has "NAME"; null means no publisher filter and
     * also allows list retrieval on an empty load.
     */
    public ComicListLoader(Fragment fragment, Bundle args) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.args = args;
        if (args != null && args.containsKey("NAME")) {
            publisherName = args.getString("NAME");
        }
        mObserver = new ForceLoadContentObserver();
        state = State.Init;

        // The preference read touches disk, so disk reads are allowed just for it and StrictMode
        // defaults are restored right after. displayVariants defaults to true when the preference
        // is unset.
        StrictModeCompat.allowThreadDiskReads(false, false);
        // Read the displayVariants preference used to filter variant covers
        SharedPreferences preferences = fragment.getContext().getSharedPreferences("CSPREFS", Context.MODE_PRIVATE);
        displayVariants = preferences.getBoolean("pref_display_variants", true);
        StrictModeCompat.enableDefaultsIfOnMainThread();
        Timber.v("displayVariants == %s", displayVariants);
    }

    /**
     * These accessors resolve through the fragment's Hilt entry point on every call, so the
     * fragment must still be attached when loading runs.
     */
    ActiveComicList getActiveComicList() {
        return EntryPointAccessors.fromFragment(
                fragment, ComicListLoaderEntryPoint.class).activeComicList();
    }

    SessionData getSessionData() {
        return EntryPointAccessors.fromFragment(
                fragment, ComicListLoaderEntryPoint.class).sessionData();
    }

    ComicDataRepository comicSelectionRepository() {
        return EntryPointAccessors.fromFragment(
                fragment, ComicListLoaderEntryPoint.class).comicSelectionRepository();
    }

    // This is the current data set of releases to be analyzed
    List<SelectComicModel> releasesData;

    // Data set of All bid's currently selected
    List<Long> alreadySelectedbid;


    /**
     * This is where the bulk of our work is done.  This function is
     * called in a background thread and should generate a new set of
     * data to be published by the loader, filtered by the selection criteria
     * and overlaid with the stored selection and purchase data
     */
    @Override
    public List<SelectComicModel> loadInBackground() {
        Timber.v("loadInBackground()");
        StrictModeCompat.allowThreadDiskReads(false, true);
        // Set before any work so getState reports Loading for the whole run.
        state = State.Loading;

        releasesData = loadComicListData();
        // Only a null result triggers retrieval, not an empty list, and only for the unfiltered
        // loader; a publisher-scoped load never schedules it.
        if (releasesData == null && null == publisherName) {
            doRetrieveLists();
        }
        state = State.Loaded;
        StrictModeCompat.enableDefaultsIfOnMainThread();
        return releasesData;
    }

    protected void doRetrieveLists() {
        // Ensure we've retrieved and updated to a decent set of data on startup.
        if (getSessionData().getRetrievedOnce().compareAndSet(false, true)) {
            RetrieveAllListsWorker.scheduleWork(getContext(), "ao3");
        }
    }

    private List<SelectComicModel> loadComicListData() {
        Timber.v("loadComicListData()");
        ComicShopperApp msApp = (ComicShopperApp)(getContext().getApplicationContext());
        // Read data from the active comic list
        getActiveComicList().setActiveListParameters(null, null);
        final ArrayList<SelectComicModel> alist = getActiveComicList().getActiveComicList();
        // Null means no data is available yet; an empty list continues and yields an empty
        // filtered result.
        if (null == alist) {
            return null;
        }
        // alist is the full dataset before the selection criteria are applied; the cached
        // releasesData is only ever set to a filtered result.
        List<SelectComicModel> filteredReleaseList = new ArrayList<>();
        List<Long> bidList = new ArrayList<>();

        // Filter the list based on current criteria
        for (SelectComicModel selectComicModel : alist) {
            if (matchesSelectionCriteria(selectComicModel)) {
                // If cloning fails, the item is left out of the result, though its bid is still
                // added to the lookups below.
                try {
                    // need to clone otherwise chaos
                    filteredReleaseList.add((SelectComicModel) selectComicModel.clone());
                } catch (CloneNotSupportedException e) {
                    Timber.e(e.toString());
                }
                bidList.add(selectComicModel.bid);
            }
        }
        // Process already selected items into 'selected'
        // Finally - lets overlay ComicShopper data (selection, and purchased)
        List<Long> selectedBids = comicSelectionRepository().loadComicIdsByIdsAndPurchased(bidList, false);
        // A fresh list on every load, so it never carries bids from an earlier load.
        alreadySelectedbid = new CopyOnWriteArrayList<>();
        if (!selectedBids.isEmpty()) {
            for (SelectComicModel releaseData : filteredReleaseList) {
                if (selectedBids.contains(releaseData.bid)) {
                    releaseData.selected = true;
                    // Let's keep track of all the ones we picked for selection
                    alreadySelectedbid.add(releaseData.bid);
                }
            }
        }
        List<Long> purchasedBids = comicSelectionRepository().loadComicIdsByIdsAndPurchased(bidList, true);
        if (!purchasedBids.isEmpty()) {
            for (SelectComicModel releaseData : filteredReleaseList) {
                if (purchasedBids.contains(releaseData.bid)) {
                    releaseData.purchased = true;
                }
            }
        }
        releasesData = filteredReleaseList;
        return filteredReleaseList;
    }

    boolean matchesSelectionCriteria(SelectComicModel selectComicModel) {
        // Variants pass only when displayVariants is on. The publisher match is an exact,
        // case-sensitive equals, so a null model publisher never matches.
        boolean doesMatchCriteria = (displayVariants || !selectComicModel.isVariantNotMain());
        if (doesMatchCriteria && null != publisherName) {
            doesMatchCriteria = publisherName.equals(selectComicModel.publisher);
        }
        return doesMatchCriteria;
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        Timber.d("onStartLoading()");
        // A cached result is redelivered without reloading. A load that returned null leaves
        // nothing cached, so every start forces another load.
        if (releasesData != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(releasesData);
        }

        // If we don't have data yet, then we need to load it.
        if (releasesData == null) {
            forceLoad();
        }
    }

    // Content observer that forces a reload of this loader.
    final Loader<List<SelectComicModel>>.ForceLoadContentObserver mObserver;

    // Bundle we got passed in from last Loader creation
    final Bundle args;

    private final static String SELECTION_PURCHASEDATE_NOTNULL = "buy_date IS NOT NULL";

    //**************************
    // Code that wraps AsyncTaskLoader with a state that can be queried to assist with Stateful Loader management
    protected volatile State state;

    @Override
    public State getState() {
        return this.state;
    }

    /**
     * Accessors used by the getters above; each call goes through EntryPointAccessors.
     */
    interface ComicListLoaderEntryPoint {
        ActiveComicList activeComicList();
        ComicDataRepository comicSelectionRepository();
        SessionData sessionData();
    }
}
