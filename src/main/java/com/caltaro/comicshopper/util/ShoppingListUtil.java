/*
 * Merges a freshly loaded preview list into the current weekly list, matching entries by bid. It
 * loads the current list's meta through ListUtil, then loads the preview comics for that list's
 * release date from the repository and indexes them by bid. For each current comic with a matching
 * preview, any stored Detail from the session's DetailsDataMap is first copied onto the current
 * comic, and then the repository merges the pair. Preview entries left without a match are logged,
 * and only those whose origin is the preview-list origin have their origin updated. SessionData
 * and ComicDataRepository come from the singleton Hilt component through the nested entry point.
 */
package com.caltaro.comicshopper.util;

import android.content.Context;

import com.caltaro.comicshopper.business.DetailsDataMap;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.business.SelectComicModelList;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.data.ComicDataRepository;
import com.caltaro.comicshopper.model.Comic;
import com.caltaro.comicshopper.model.Detail;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ShoppingListUtil
{
  private final Context context;

  public ShoppingListUtil(Context context)
  {
    this.context = context;
  }

  @EntryPoint
  @InstallIn(SingletonComponent.class)
  interface ShoppingListUtilEntryPoint
  {
    SessionData sessionData();
    ComicDataRepository comicSelectionRepository();
  }

  /**
   * Resolves the entry point from the application context on every call instead of caching it, so
   * each call returns whatever the singleton component provides.
   */
  SessionData sessionData()
  {
    ShoppingListUtilEntryPoint hiltEntryPoint =
        EntryPointAccessors.fromApplication(context.getApplicationContext(), ShoppingListUtilEntryPoint.class);
    return hiltEntryPoint.sessionData();
  }

  ComicDataRepository comicSelectionRepository()
  {
    ShoppingListUtilEntryPoint hiltEntryPoint =
      EntryPointAccessors.fromApplication(context.getApplicationContext(), ShoppingListUtilEntryPoint.class);
    return hiltEntryPoint.comicSelectionRepository();
  }

  /**
   * if there is a preview list, compare it with the current list looking for updates (currently just BID #)
   */
  @SuppressWarnings("unused")
  public void mergePreviewToCurrent()
  {
    ListUtil listUtil = new ListUtil(context);
    SelectComicModelListMeta selectComicModelListMeta = listUtil.getSelectComicModelListMeta(ListUtil.META_LIST_CURRENT, null);
    // No current-list meta means there is nothing to merge into; an empty current list is skipped
    // the same way below.
    if (selectComicModelListMeta == null) return;

    SelectComicModelList selectComicModelList = selectComicModelListMeta.getModelList();
    if (
        selectComicModelList != null &&
        !selectComicModelList.comicModels.isEmpty()
    ) {
      List<SelectComicModel> previewSelComics = comicSelectionRepository().loadPreviewComics(selectComicModelListMeta.releaseDate);
      // With no preview comics for that release date, nothing can match, so no merge or origin
      // update runs.
      if (previewSelComics.isEmpty()) return;

      // Only previews with a valid bid go into the map, so the others can neither match nor be
      // treated as leftovers; a duplicate bid keeps the later preview. Example: preview bids 5 and
      // 7 with current bid 7 merges 7 and leaves 5 as a leftover.
      HashMap<Long, SelectComicModel> removableMap = new HashMap<>(previewSelComics.size());
      for (SelectComicModel previewSelComic : previewSelComics) {
        if (previewSelComic.haveValidBid())
          removableMap.put(previewSelComic.bid, previewSelComic);
      }

      DetailsDataMap detailsDataMap = sessionData().getDetailsDataMap();

      for (SelectComicModel selectComic : selectComicModelList.comicModels) {
        if (removableMap.containsKey(selectComic.bid)) {
          Timber.i("mergePreviewToCurrent matched %s", selectComic);
          // Removing on match means a second current comic with the same bid finds nothing, and
          // whatever stays in the map afterwards is exactly the unmatched previews.
          SelectComicModel previewSelComic = removableMap.remove(selectComic.bid);
          // The detail is copied before the merge call, so the current comic already carries the
          // stored detail fields when it is handed to the repository.
          if (detailsDataMap != null) {
            Detail detail = detailsDataMap.detailsData.get(selectComic.bid);
            if (detail != null)
              detail.copyToComic(selectComic);
          }

          comicSelectionRepository().mergePreviewToCurrent(previewSelComic, selectComic);
        }
      }

      // These leftovers have no current counterpart. Only those of the preview list are updated.
      for (SelectComicModel previewSelComic : removableMap.values()) {
        Timber.w("mergePreviewToCurrent failed to match " + previewSelComic + ", origin == " + previewSelComic.origin);
        // Leftovers of any other origin are only logged.
        if (Comic.PREVIEW_LIST_ORIGIN == previewSelComic.origin) {
          comicSelectionRepository().updateOrigin(previewSelComic);
        }
      }
    }
  }

}
