/*
 * Reuses the parent comic list loading path but keeps only comics whose bid is a key in the
 * favorites map, which is read at the start of each load. This filter replaces the variant and
 * publisher filters, and an empty result does not start list retrieval.
 */
package com.caltaro.comicshopper.activity2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.util.FavoritesUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;

import java.util.HashMap;
import java.util.List;

// A loader that queries the List<SelectComicModel> restricted to favorites
public class FavoriteListLoader extends ComicListLoader {

    public FavoriteListLoader(Fragment fragment, Bundle args){
        super(fragment, args);
    }

    @Override
    public List<SelectComicModel> loadInBackground() {

        state = State.Loading;

        final ComicShopperApp msApp = (ComicShopperApp)(getContext().getApplicationContext());
        FavoritesUtil favUtil = new FavoritesUtil(msApp);

        // Loosens disk-write checks while favorites are read; the parent load resets the defaults
        // afterwards.
        StrictModeCompat.allowThreadDiskWrites();
        bidsFromFavorites = favUtil.getFavorites();
        return super.loadInBackground();
    }

    @Override
    boolean matchesSelectionCriteria(SelectComicModel selectComicModel) {
        // A null map matches nothing, so the loader yields an empty list.
        return null != bidsFromFavorites
                && bidsFromFavorites.containsKey(selectComicModel.bid);
    }

    HashMap<Long, Long> bidsFromFavorites;

    @Override
    protected void doRetrieveLists() {
        // override to NoOp; don't do the expensive magic on empty.
    }

}
