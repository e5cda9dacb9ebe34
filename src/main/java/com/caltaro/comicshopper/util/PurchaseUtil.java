/*
 * Marks comics as purchased or unpurchased in the repository and keeps series favorites in step.
 * Each method first collects the models' bids in input order and updates all the comics in one
 * repository call. It then walks the models again, changing the favorite for each model that is in
 * a series. It calls onFavoritesRecordsUpdated once at the end if any favorite changed. The
 * repository and FavoritesUtil come from a Hilt entry point that is looked up on every access.
 */
package com.caltaro.comicshopper.util;

import android.content.Context;

import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.data.ComicDataRepository;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import java.util.ArrayList;
import java.util.List;

public class PurchaseUtil {
		 

	public static final String TAG = "PurchaseUtil";

	@EntryPoint
	@InstallIn(SingletonComponent.class)
	interface PurchaseUtilEntryPoint {
		ComicDataRepository comicSelectionRepository();
		FavoritesUtil favoritesUtil();
	}

	private final Context context;

	/**
	 * Only this context's getApplicationContext() is used, to reach the entry point.
	 */
	public PurchaseUtil(Context context) {
		this.context = context;
	}

	ComicDataRepository comicSelectionRepository() {
		PurchaseUtilEntryPoint entryPoint = EntryPointAccessors.fromApplication(
				context.getApplicationContext(), PurchaseUtilEntryPoint.class);
		return entryPoint.comicSelectionRepository();
	}

	FavoritesUtil favoritesUtil() {
		PurchaseUtilEntryPoint entryPoint = EntryPointAccessors.fromApplication(
				context.getApplicationContext(), PurchaseUtilEntryPoint.class);
		return entryPoint.favoritesUtil();
	}

	public List<Long> recordPurchases(List<SelectComicModel> selectItems) {
		/*
		 * Record the passed in selectComicModels as purchased, and any of their
		 * series as favorites, and then return the bids of the comics that were recorded.
		 */

		List<Long> bids = new ArrayList<>(selectItems.size());
		for (SelectComicModel model : selectItems) {
			bids.add(model.bid);
		}

		// Runs even for an empty list, with an empty bid list; duplicate models produce duplicate
		// bids.
		comicSelectionRepository().updateComicsByIdsAndPurchased(bids, true);

		boolean updatedFavorites = false;
		for (SelectComicModel model : selectItems) {
			if (model.isInASeries()) {
				Long favoriteId = comicSelectionRepository().getFavoriteId(model);
				if (null == favoriteId) {
					// create a favorite for this series
					comicSelectionRepository().insertFavorite(model);
				}
				else {
					// update the existing favorite and mark it as purchased
					comicSelectionRepository().recordFavoritePurchase(favoriteId, true);
				}
				// Set for every series item, whether its favorite was created or updated, so a
				// single purchase in a series triggers the notification.
				updatedFavorites = true;
			}
		}

		if (updatedFavorites) {
			favoritesUtil().onFavoritesRecordsUpdated();
		}

		return bids;
	}

	public List<Long> recordUnpurchases(List<SelectComicModel> selectItems) {
		/*
		 * Un-mark any these selectItems as purchased.
		 */
		List<Long> bids = new ArrayList<>(selectItems.size());
		for (SelectComicModel model : selectItems) {
			bids.add(model.bid);
		}

		comicSelectionRepository().updateComicsByIdsAndPurchased(bids, false);

		boolean updatedFavorites = false;
		for (SelectComicModel model : selectItems) {
			if (model.isInASeries()) {
				Long favoriteId = comicSelectionRepository().getFavoriteId(model);
				// Unlike recordPurchases, no favorite is created here. A series item without a
				// favorite is skipped and does not trigger the notification.
				if (null != favoriteId) {
					// update the existing favorite and mark it as not purchased
					comicSelectionRepository().recordFavoritePurchase(favoriteId, false);
					updatedFavorites = true;
				}
			}
		}

		if (updatedFavorites) {
			favoritesUtil().onFavoritesRecordsUpdated();
		}

		return bids;
	}
}
