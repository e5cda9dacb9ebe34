/*
 * Gives callers one injected entry point for comic, purchase and favorite storage by passing each
 * call straight to DBHelper and returning its result unchanged. Every method runs synchronously on
 * the caller's thread. The only state is the dbHelper reference, so any needed order of calls is
 * whatever DBHelper enforces. A few methods fill in fixed arguments or map to differently named
 * DBHelper calls instead of forwarding everything as is.
 */
package com.caltaro.comicshopper.data

import com.caltaro.comicshopper.AppExecutors
import com.caltaro.comicshopper.business.Favorite
import com.caltaro.comicshopper.business.SelectComicModel
import com.caltaro.comicshopper.db.DBHelper
import com.caltaro.comicshopper.model.Comic
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class ComicDataRepository @Inject constructor(private val appExecutors: AppExecutors, private val dbHelper: DBHelper) {

    /**
     * Returns the subset of the given ids whose purchased flag equals the purchased argument, as
     * DBHelper computes it.
     */
    fun loadComicIdsByIdsAndPurchased(ids: List<Long>, purchased: Boolean): List<Long> {
        return dbHelper.loadComicIdsByIdsAndPurchased(ids, purchased)
    }

    fun updateComicsByIdsAndPurchased(ids: List<Long>, purchased: Boolean) {
        dbHelper.updateComicsByIdsAndPurchased(ids, purchased)
    }

    fun insertComicPurchase(selectComicModel: SelectComicModel) {
        dbHelper.insertComicPurchase(selectComicModel)
    }

    fun deleteComicPurchase(id: Long) {
        dbHelper.deleteComicPurchase(id)
    }

    fun deleteComicPurchases(ids: List<Long>) {
        dbHelper.deleteComicPurchases(ids)
    }

    fun loadComicsForShoppingList(
        shoppingList: Long?,
        isPreview: Boolean?
    ): List<SelectComicModel> {
        return dbHelper.loadComicsForShoppingList(shoppingList, isPreview)
    }

    fun loadAllComicsPublishedSince(publishedSince: Calendar?): List<SelectComicModel> {
        return dbHelper.loadAllComicsPublishedSince(publishedSince)
    }

    fun loadComicsForFavorites(): List<SelectComicModel> {
        return dbHelper.loadComicsForFavorites()
    }

    fun loadPreviewComics(releaseDate: Date): List<SelectComicModel> {
        return dbHelper.loadPreviewComicsFor(releaseDate)
    }

    fun getFavoriteId(comic: SelectComicModel): Long? {
        return dbHelper.getFavoriteId(comic)
    }

    /**
     * This overload hands back the Long that DBHelper returns; the Favorite overload below returns
     * nothing.
     */
    fun insertFavorite(selectComicModel: SelectComicModel): Long {
        return dbHelper.insertFavorite(selectComicModel)
    }

    fun insertFavorite(favorite: Favorite) {
        dbHelper.insertFavorite(favorite)
    }

    fun recordFavoritePurchase(id: Long, purchased: Boolean) {
        dbHelper.recordFavoritePurchase(id, purchased)
    }

    fun updatePurchasedSelected(id: Long, selected: Boolean) {
        dbHelper.updatePurchasedSelected(id, selected)
    }

    fun loadAllFavorites(matchedSince: Calendar?): List<Favorite> {
        return dbHelper.loadAllFavoritesMatchedSince(matchedSince)
    }

    fun loadFavoritesByIds(favIds: List<Long>): List<Favorite> {
        // The two trailing DBHelper parameters are always passed as null here, so callers can
        // filter only by id.
        return dbHelper.loadFavoritesByIds(favIds, null, null)
    }

    fun mergePreviewToCurrent(previewComic: SelectComicModel, currentComic: SelectComicModel) {
        dbHelper.mergePreviewToCurrent(previewComic, currentComic)
    }

    fun updateOrigin(previewComic: SelectComicModel) {
        // The origin written is always Comic.WAS_PREVIEW_NOT_CURRENT_ORIGIN; callers cannot choose
        // another value.
        dbHelper.updateOrigin(previewComic, Comic.WAS_PREVIEW_NOT_CURRENT_ORIGIN)
    }

    fun nextAvailableIdForUser(): Long {
        // Forwards to getNextAvailableBidForUser, whose name differs from this method's.
        return dbHelper.getNextAvailableBidForUser()
    }

    /**
     * The page number, page size and nullable search filter go to DBHelper unchanged, so paging
     * rules and null-filter behaviour are DBHelper's.
     */
    fun loadPurchasedComics(pageNo: Int, pageSize: Int, searchFilter: String?): List<SelectComicModel> {
        return dbHelper.loadPurchasedComics(pageNo, pageSize, searchFilter)
    }
}
