/*
 * Describes one downloaded list by its week type and release date string and lazily loads its
 * comic list, publisher data and favorites from the internal file cache. That cache is keyed by
 * list kind, listWeekType and releaseDateString, so releaseDateString must be set before the first
 * getter call. Each getter keeps what it loads in a field. A null result is not kept, so the next
 * call tries the disk again. Favorites missing from the cache are calculated from this object.
 */
package com.caltaro.comicshopper.business;

import android.content.Context;

import androidx.annotation.IntDef;

import com.caltaro.comicshopper.util.AppUtil;
import com.caltaro.comicshopper.util.FavoritesUtil;
import com.caltaro.comicshopper.util.InternalFileHelper;
import com.caltaro.comicshopper.util.ListUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

import timber.log.Timber;

public class SelectComicModelListMeta {

    public static final int COMIC_LIST_THIS_WEEK_TYPE = 1;
    public static final int PREVIEW_LIST_NEXT_WEEK_TYPE = 2;
    public static final int UNKNOWN_LIST_TYPE = 3;
    public static final int DETAIL_LIST_TYPE = 4;
    public static final int PUBLISHER_LIST_TYPE = 5;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COMIC_LIST_THIS_WEEK_TYPE, PREVIEW_LIST_NEXT_WEEK_TYPE, UNKNOWN_LIST_TYPE, DETAIL_LIST_TYPE, PUBLISHER_LIST_TYPE})
    public @interface DownloadListType {
    }


    public int listWeekType;
    public String releaseDateString;
    public Date releaseDate;
    public SelectComicModelList modelList;
    public PublishersDataMap publishersDataMap;
    public FavoriteMap favorites;

    Context context;

    public SelectComicModelListMeta(int listType, Context appContext) {
        listWeekType = listType;
        context = appContext;
    }

    /**
     * A cached file of the wrong type throws ClassCastException from here, unlike the publisher
     * getter.
     */
    public SelectComicModelList getModelList() {
        if (modelList == null) {
            // then load from disk cache
            modelList = (SelectComicModelList) new InternalFileHelper(context).getMatchingList(ListUtil.COMIC_LIST_TYPE, listWeekType, releaseDateString);
        }
        return modelList;
    }

    /**
     * A wrong-typed cache file is logged and null is returned, so the next call retries the load.
     */
    public PublishersDataMap getPublisherCountListMap() {
        if (publishersDataMap == null) {
            // then load from disk cache
            AppUtil.isDebugBuild();
            try {
                publishersDataMap = (PublishersDataMap) new InternalFileHelper(context).getMatchingList(ListUtil.PUBLISHER_LIST_TYPE, listWeekType, releaseDateString);
            } catch (ClassCastException e) {
                Timber.e(e.toString());
                // publishersDataMap remains null
            }
        }
        return publishersDataMap;
    }

    public FavoriteMap getFavorites() {
        if (favorites == null) {
            // then load from disk cache
            favorites = (FavoriteMap) new InternalFileHelper(context).getMatchingList(ListUtil.FAVORITES_LIST_TYPE, listWeekType, releaseDateString);

            // then compute if still null
            if (favorites == null) {
                // The calculated map is kept in the field but is not saved to disk here.
                favorites = new FavoritesUtil(context).calculateFavorites(this);
            }
        }
        return favorites;
    }

    /**
     * Passing null makes the next getFavorites reload or recalculate.
     */
    public void setFavorites(FavoriteMap faves) {
        favorites = faves;
    }

    /**
     * For example, "1:" followed by the release date string for a this-week comic list.
     */
    public String toString() {
        return listWeekType + ":" + releaseDateString;
    }
}
