/*
 * Loads, in the background, the comics that belong to one shopping list through the data
 * repository, which is resolved through a Hilt entry point on the owning fragment. The list id and
 * preview flag come from the loader's bundle. The inherited state moves to Loading before the
 * query and to Loaded after it.
 */
package com.caltaro.comicshopper.activity2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.data.ComicDataRepository;

import dagger.hilt.android.EntryPointAccessors;

import java.util.List;

import timber.log.Timber;

/**
 * Loads the shopping (purchase) sub-list
 */
public class ShoppingListLoader extends ComicListLoader {

    interface ShoppingListLoaderEntryPoint {
        ComicDataRepository comicSelectionRepository();
    }

    /**
     * Both stay null when the bundle or its key is missing, and are passed to the repository as
     * null in that case.
     */
    private Long shoppingList = null;
    private Boolean isPreview = null;

    public ShoppingListLoader(Fragment fragment, Bundle b) {
        super(fragment, b);

        if (null != b) {
            if (b.containsKey("shoppingListId")) {
                shoppingList = b.getLong("shoppingListId");
            }

            if (b.containsKey("previewShoppingList")) {
                isPreview = b.getBoolean("previewShoppingList");
            }
        }
    }

    @Override
    ComicDataRepository comicSelectionRepository() {
        // Resolved again on each call, not cached in a field.
        return EntryPointAccessors.fromFragment(fragment, ShoppingListLoaderEntryPoint.class).comicSelectionRepository();
    }

    @Override
    public List<SelectComicModel> loadInBackground() {
        Timber.v("loadInBackground()");
        state = State.Loading;

        List<SelectComicModel> data = loadShoppingList();

        // Reached only if the query returns; an exception leaves the state at Loading.
        state = State.Loaded;

        return data;
    }

    private List<SelectComicModel> loadShoppingList() {
        return comicSelectionRepository().loadComicsForShoppingList(shoppingList, isPreview);
    }
}
