/*
 * Builds and looks up favourites, which link comics in the active weekly or preview list to stored
 * favourite records. calculateFavorites matches series comics against stored favourites by
 * publisher id and title, then saves the resulting comic-to-favourite map to internal storage
 * under a name derived from the list's release date. getFavorites and getFromFavorites read that
 * map back through the active list's meta. generateFavorites creates missing favourite records for
 * the repository's candidate comics and records a purchase on each. Each call fetches the
 * ActiveComicList and ComicDataRepository afresh through a Hilt entry point on the application
 * context. onFavoritesRecordsUpdated deletes the saved favourites list files and resets the
 * favourites held in the list metas.
 */
package com.caltaro.comicshopper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.Favorite;
import com.caltaro.comicshopper.business.FavoriteMap;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.business.SelectComicModelList;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.data.ComicDataRepository;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class FavoritesUtil {

    /**
     * Holds the application context injected by Hilt; the entry point lookups below call
     * getApplicationContext() on it.
     */
    Context context;

    @Inject
    public FavoritesUtil(@ApplicationContext Context context) {
        this.context = context;
    }

    /**
     * Resolved on every call rather than stored, so each caller gets whatever the singleton
     * component holds at that moment.
     */
    ActiveComicList activeComicList() {
        return EntryPointAccessors.fromApplication(context.getApplicationContext(), FavoritesUtilEntryPoint.class).activeComicList();
    }
    ComicDataRepository comicSelectionRepository() {
        return EntryPointAccessors.fromApplication(context.getApplicationContext(), FavoritesUtilEntryPoint.class).comicSelectionRepository();
    }

    /**
     * Returns null when there is no active meta or it has no favourites map.
     */
    public HashMap<Long, Long> getFavorites() {
        SelectComicModelListMeta activeComicModelListMeta = activeComicList().getActiveComicModelListMeta();
        if (null != activeComicModelListMeta) {
            FavoriteMap favoritesMap = activeComicModelListMeta.getFavorites();
            if (null != favoritesMap) {
                Timber.v("getFavorites(), has favorites map: %s", favoritesMap);
                // This is the map object held by the FavoriteMap itself, so any change a caller
                // makes to it is visible through the active meta.
                return favoritesMap.favorites;
            }
        }
        return null;
    }

    public List<SelectComicModel> getFromFavorites() {
        List<SelectComicModel> fromFavoritesList = new ArrayList<>();
        // With no active list the result is an empty list, never null.
        List<SelectComicModel> activeComicList = activeComicList().getActiveComicList();
        if (null != activeComicList) {
            HashMap<Long, Long> favoritesMap = getFavorites();
            List<Long> matchedBids = new ArrayList<>();
            for (SelectComicModel selectComicModel : activeComicList) {
                // A null favourites map means no comic matches, so an empty list comes back.
                if (null != favoritesMap && favoritesMap.containsKey(selectComicModel.bid)) {
                    try {
                        // Each match is added as a clone. If cloning fails, the comic is skipped
                        // but its bid is still recorded.
                        fromFavoritesList.add((SelectComicModel) selectComicModel.clone());
                    } catch (CloneNotSupportedException e) {
                        Timber.e(e.toString());
                    }
                    matchedBids.add(selectComicModel.bid);
                }
            }
        }
        return fromFavoritesList;
    }

    /*
    makes sure each series comic from loadComicsForFavorites has a favorite record
    (filling in the publisher id from the publishers map when needed),
    records a favorite purchase for each, and returns those favorites
     */
    public List<Favorite> generateFavorites() {
        // Collects the id of each favourite that gets a purchase recorded; these ids drive the
        // final lookup.
        List<Long> addedIds = new ArrayList<>();

        List<SelectComicModel> fromComics = comicSelectionRepository().loadComicsForFavorites();

        // Maps publisher names to publisher ids and is used only for comics that have no valid
        // pid.
        Map<String, Integer> publishersMap = new PublishersUtil(context).getPublishersMap();
        for (SelectComicModel selectComicModel : fromComics) {
            Timber.v(selectComicModel.toString());
            // Comics that are not part of a series never become favourites.
            if (selectComicModel.isInASeries()) {
                // A null id means no favourite record exists yet for this comic.
                Long selectedFavoriteId = comicSelectionRepository().getFavoriteId(selectComicModel);
                if (null == selectedFavoriteId) {
                    // The comic is rebuilt with the publisher's id in place of its pid, and every
                    // other field is copied unchanged. This only happens when its pid is invalid
                    // and its publisher name is in the map.
                    if (! selectComicModel.haveValidPid() && publishersMap.containsKey(selectComicModel.publisher)) {
                        Integer pid = publishersMap.get(selectComicModel.publisher);
                        selectComicModel = new SelectComicModel(
                                selectComicModel.aid,
                                selectComicModel.bid,
                                selectComicModel.origin,
                                selectComicModel.title,
                                selectComicModel.issue,
                                selectComicModel.variant,
                                selectComicModel.price,
                                selectComicModel.publisher,
                                pid,
                                selectComicModel.releaseDate,
                                selectComicModel.purchaseDate,
                                selectComicModel.tid,
                                selectComicModel.purchaseSelected,
                                selectComicModel.previewsid,
                                selectComicModel.shoplistid,
                                selectComicModel.hasDetails,
                                selectComicModel.vid,
                                selectComicModel.variants,
                                selectComicModel.detail_desc,
                                selectComicModel.detail_img,
                                selectComicModel.detail_thumb,
                                selectComicModel.detail_writer,
                                selectComicModel.detail_artist,
                                selectComicModel.detail_coverArtist);
                    }
                    // A favourite is inserted only when a valid pid is now available. Otherwise
                    // the id stays null and the comic is skipped.
                    if (selectComicModel.haveValidPid()) {
                        selectedFavoriteId = comicSelectionRepository().insertFavorite(selectComicModel);
                    }
                }
                // A purchase is recorded on existing and newly inserted favourites alike.
                if (null != selectedFavoriteId) {
                    comicSelectionRepository().recordFavoritePurchase(selectedFavoriteId, true);
                    addedIds.add(selectedFavoriteId);
                }
            }
        }
        // Returns the favourites for the ids that were recorded; with no ids, the result depends
        // on the repository.
        return comicSelectionRepository().loadFavoritesByIds(addedIds);
    }

    /*
    maps each series comic of the list to the id of its matching favorite
    (by publisher id and title), saves that map to internal storage and returns it
     */
    public FavoriteMap calculateFavorites(SelectComicModelListMeta selectComicModelListMeta) {

        // A null model list returns null without writing anything.
        SelectComicModelList selectComicModelList = selectComicModelListMeta.getModelList();
        FavoriteMap modelListFavoriteMap = null;
        if (null != selectComicModelList) {

            ArrayList<SelectComicModel> mWeeklyListModels = selectComicModelList.comicModels;
            HashMap<Long, Long> favoritesMap = new HashMap<>();

            // An empty or null list of comics also returns null, and no file is saved.
            int listSize = (null == mWeeklyListModels ? 0 : mWeeklyListModels.size());
            if (listSize > 0) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("CSPREFS", Context.MODE_PRIVATE);
                // Retention is stored as a string count of days. For example, "30" moves fromCal
                // 30 days back from now. Without the setting, fromCal stays null and is passed
                // that way to loadAllFavorites.
                String daysCountString = sharedPreferences.getString("pref_favorites_retention", null);
                Calendar fromCal = null;
                if (null != daysCountString) {
                    fromCal = Calendar.getInstance();
                    int daysCount = Integer.parseInt(daysCountString);
                    fromCal.add(Calendar.DAY_OF_YEAR, - daysCount);
                }

                List<Favorite> favorites = comicSelectionRepository().loadAllFavorites(fromCal);

                Map<String, Favorite> mapOfFavorites = new HashMap<>();
                for (Favorite favorite : favorites) {
                    // Keys are "match1^match2". If two favourites share a key, the later one in
                    // the loaded list replaces the earlier.
                    mapOfFavorites.put(favorite.match1 + "^" + favorite.match2, favorite);
                }

                for (SelectComicModel selectComicModel : mWeeklyListModels) {
                    // Only series comics with a valid pid can match, because the lookup key starts
                    // with the pid.
                    if (selectComicModel.isInASeries() && selectComicModel.haveValidPid()) {
                            // For example, pid 12 and title "Saga" give the key "12^Saga", which
                            // must equal a favourite's match1 "12" joined with match2 "Saga".
                            String favoriteComicTitle = selectComicModel.pid + "^" + selectComicModel.title;
                            if (mapOfFavorites.containsKey(favoriteComicTitle)) {
                                Favorite matchedFavorite = mapOfFavorites.get(favoriteComicTitle);
                                favoritesMap.put(selectComicModel.bid, matchedFavorite.id);
                            }
                    }
                }
                // Keyed by comic bid, with the matched favourite id as the value; it is tagged
                // with the list's release date string.
                modelListFavoriteMap = new FavoriteMap(favoritesMap, selectComicModelListMeta.releaseDateString);
                // Preview lists get an "sp" prefix, so both list kinds for one release date are
                // saved to separate files.
                String prefix = (SelectComicModelListMeta.PREVIEW_LIST_NEXT_WEEK_TYPE == selectComicModelListMeta.listWeekType ? "sp" : "");
                // For a release date string R, this gives "f-R" for the current list and "spf-R"
                // for the next-week preview.
                String favoritesFilename = prefix + "f-" + selectComicModelListMeta.releaseDateString;
                InternalFileHelper internalFileHelper = new InternalFileHelper(context);
                internalFileHelper.serializeObjectToInternalStorage(favoritesFilename, modelListFavoriteMap);
            }
        }
        return modelListFavoriteMap;
    }

    public void onFavoritesRecordsUpdated() {
        InternalFileHelper internalFileHelper = new InternalFileHelper(context);
        // A max age of 0 covers every age, so the favourites files for both the current and the
        // preview lists are purged.
        internalFileHelper.purgeFiles(0, ListUtil.FAVORITES_LIST_TYPE, ListUtil.META_LIST_CURRENT);
        internalFileHelper.purgeFiles(0, ListUtil.FAVORITES_LIST_TYPE, ListUtil.META_LIST_PREVIEW);

        ListUtil listUtil = new ListUtil(context);
        // Runs after the purge so the metas are reset once the stored files are gone.
        listUtil.resetFavoritesInMetas();
    }

    /**
     * Lets this class, which is not created inside a Hilt component, fetch singleton-scoped
     * bindings from the application.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface FavoritesUtilEntryPoint {
        ActiveComicList activeComicList();

        ComicDataRepository comicSelectionRepository();
    }

}
