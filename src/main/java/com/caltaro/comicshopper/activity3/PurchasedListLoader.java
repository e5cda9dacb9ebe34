/*
 * Loads one page of purchased comics, up to PAGE_SIZE entries, off the main thread, using the page
 * number and optional search text from the Bundle it was built with. On each load, the repository
 * is looked up through a Hilt entry point on the owning fragment. onStartLoading delivers a cached
 * list at once or forces a load; loadInBackground moves state from Loading to Loaded and caches
 * the result. Page and filter are final, so a new page or search needs a new loader instance.
 */
package com.caltaro.comicshopper.activity3;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.content.AsyncTaskLoader;

import com.caltaro.comicshopper.activity2.StatefulLoader;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.data.ComicDataRepository;

import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.android.components.FragmentComponent;

import java.util.List;

import timber.log.Timber;

/**
 * PurchasedListLoader: loader class for getting Purchased entries.
 */
public class PurchasedListLoader extends AsyncTaskLoader<List<SelectComicModel>> implements StatefulLoader {

    private static final int PAGE_SIZE = 15;
    private static final String TAG = "PurchasedListLoader";

    private List<SelectComicModel> comics;
    private final Fragment fragment;
    private final int pageNo;
    private final String mSearchFilter;

    /**
     * volatile because loadInBackground writes it on a worker thread while getState may read it
     * from another.
     */
    protected volatile State state;

    PurchasedListLoader(Fragment fragment, Bundle args) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.state = State.Init;
        // Defaults to 0 when the bundle has no "page" key; mSearchFilter is null when there is no
        // "search" key.
        this.pageNo = args.getInt("page");
        this.mSearchFilter = args.getString("search");
    }

    @dagger.hilt.EntryPoint
    @InstallIn(FragmentComponent.class)
    interface PurchasedListLoaderEntryPoint {
        ComicDataRepository comicSelectionRepository();
    }

    /**
     * Resolved through the fragment's component on each call, so the fragment must still be
     * attached when a load runs.
     */
    ComicDataRepository comicSelectionRepository() {
        PurchasedListLoaderEntryPoint entryPoint = EntryPointAccessors.fromFragment(this.fragment, PurchasedListLoaderEntryPoint.class);
        return entryPoint.comicSelectionRepository();
    }

    @Override
    public List<SelectComicModel> loadInBackground() {
        state = State.Loading;
        comics = loadComicListData();
        state = State.Loaded;
        return comics;
    }

    private List<SelectComicModel> loadComicListData() {
        List<SelectComicModel> purchasedComics = comicSelectionRepository().loadPurchasedComics(pageNo, PAGE_SIZE, mSearchFilter);
        Timber.d(purchasedComics.toString());
        return purchasedComics;
    }

    @Override
    protected void onStartLoading() {
        // if we have a cached result available, deliver it immediately...
        if (comics != null) {
            // After a successful load, a restarted loader re-delivers the cached page without
            // querying again.
            deliverResult(comics);
        }
        if (comics == null) {
            this.forceLoad();
        }
    }

    @Override
    public State getState() {
        return state;
    }
}
