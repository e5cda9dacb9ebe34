/*
 * Keeps one writable SQLite connection and runs the reads and writes on the "comics" and
 * "favorites" tables. Comic rows are keyed by bid. Whether PURCHASE_DATE is null separates
 * shopping-list entries from purchases, and the loadComics(ordering, ...) overload filters and
 * sorts on that. Query results go through loadComics(Cursor), which turns rows into
 * SelectComicModel objects. Favorites carry a _count that recordFavoritePurchase raises or lowers,
 * and loadFavoritesByIds returns only favorites whose count is above zero.
 */
package com.caltaro.comicshopper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.caltaro.comicshopper.business.Favorite;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.model.Comic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class DBHelper {

	/**
	 * Opened once in the constructor and shared by every method; nothing in this class closes it.
	 */
	private final SQLiteDatabase db;
	
	public DBHelper(final Context context) {
		DatabaseOpenHelper openHelper = new DatabaseOpenHelper(context);
		this.db = openHelper.getWritableDatabase();
	}

	/**
	 * Writes one new comics row from the model's fields. SQLiteDatabase.insert signals failure by
	 * returning -1 rather than throwing, and here that result is only logged.
	 */
	public void insertComicPurchase(final SelectComicModel comic) {

		Timber.v("insertComicPurchase(" + comic + ")");
		
		ContentValues cv = new ContentValues();
		cv.put(ComicPurchase.AID, comic.aid);
		cv.put(ComicPurchase.BID, comic.bid);
		cv.put(ComicPurchase.ORIGIN, comic.origin);
		cv.put(ComicPurchase.TITLE, comic.title);
		cv.put(ComicPurchase.ISSUE, comic.issue);
		cv.put(ComicPurchase.VARIANT, comic.variant);
		cv.put(ComicPurchase.PRICE, comic.price);
		cv.put(ComicPurchase.PUBLISHER, comic.publisher);
		cv.put(ComicPurchase.PUBLISHERID, comic.pid);
		cv.put(ComicPurchase.PUBLICATION_DATE, comic.releaseDate);
		// A zero or negative date leaves the column out of the insert. Only a positive time makes
		// loadComics read the row back as purchased.
		if (0L < comic.purchaseDate) {
			cv.put(ComicPurchase.PURCHASE_DATE, comic.purchaseDate);
		}
		cv.put(ComicPurchase.TDETAILID, comic.tid);
		cv.put(ComicPurchase.PREVIEWSID, comic.previewsid);
		cv.put(ComicPurchase.SHOPPING_LIST_ID, comic.shoplistid);
		cv.put(ComicPurchase.HAS_DETAIL, comic.hasDetails);
		cv.put(ComicPurchase.DESCRIPTION, comic.detail_desc);
		cv.put(ComicPurchase.COVER_IMAGE, comic.detail_img);
		cv.put(ComicPurchase.THUMB_IMAGE, comic.detail_thumb);
		cv.put(ComicPurchase.WRITER, comic.detail_writer);
		cv.put(ComicPurchase.ARTIST, comic.detail_artist);
		cv.put(ComicPurchase.COVER_ARTIST, comic.detail_coverArtist);

		long rowId = this.db.insert("comics", ComicPurchase.TITLE, cv);
		Timber.v("insert returned rowId == " + rowId);
	}

	private static final String SELECTION_PURCHASEDATE_NOTNULL  = ComicPurchase.PURCHASE_DATE + " IS NOT NULL";

	/**
	 * Returns which of the given bids have a row in comics. With purchased true, only rows with a
	 * purchase date count; with false, purchase state is ignored. Example: for bids [5, 7, 9],
	 * where 5 is purchased, 7 is not and 9 has no row, true gives [5] and false gives [5, 7], in
	 * no set order.
	 */
	public List<Long> loadComicIdsByIdsAndPurchased(final List<Long> bidList, final boolean purchased) {
		return queryComicPurchaseIds(bidList, purchased ? SELECTION_PURCHASEDATE_NOTNULL : null, null);
	}

	private List<Long> queryComicPurchaseIds(final List<Long> bidList, final String selection,
											 @SuppressWarnings("SameParameterValue") final String[] selectionArgs) {
		Timber.v("queryComicPurchaseIds(" + (null != bidList && 2 < bidList.size() ? bidList.size() : bidList) + ", " + selection + ", " + selectionArgs + ")");
		
		List<Long> bids = new ArrayList<>();
		
		// A null or empty list skips the query and returns an empty list, which also avoids an "IN
		// ()" clause.
		if (null != bidList && !bidList.isEmpty()) {

			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("comics");
			// List.toString gives "[5, 7]"; cutting off the first and last characters leaves "5,
			// 7".
			String list = bidList.toString();
			qb.appendWhere(ComicPurchase.BID + " IN (" + list.substring(1, list.length() - 1) + ")");

			String[] projection = {ComicPurchase.BID};
			Cursor c = qb.query(this.db, projection, selection, selectionArgs,
					null, null, null);

			while (c.moveToNext()) {

				long bid = c.getLong(c.getColumnIndex(ComicPurchase.BID));
				bids.add(bid);

			}
			
			c.close();
			
			Timber.v("query returning " + bids.size());
		}

		return bids;
	}

	/**
	 * Deletes only those listed rows that are still unpurchased; listed rows with a purchase date
	 * remain. A null or empty list deletes nothing.
	 */
	public void deleteComicPurchases(final List<Long> bids) {
		
		Timber.v("deleteComicPurchases(" + bids + ")");
		
		if (null != bids && !bids.isEmpty()) {
			String list = bids.toString();
			String whereClause = ComicPurchase.BID
					+ " IN (" + list.substring(1, list.length() - 1) + ")"
					+ " AND " + ComicPurchase.PURCHASE_DATE + " IS NULL";
			Timber.v("whereClause == " + whereClause);
			int affected = this.db.delete("comics", whereClause, null);
			Timber.v("delete returning " + affected);
		}
	}

	/**
	 * Unlike deleteComicPurchases, this removes every row with the bid, purchased or not. bid must
	 * be non-null, since toString is called on it.
	 */
	public void deleteComicPurchase(final Long bid) {

		Timber.v("deleteComicPurchase(" + bid + ")");
		
		String whereClause = ComicPurchase.BID + " = ?";
		String[] whereArgs = {bid.toString()};
		int affected = this.db.delete("comics", whereClause, whereArgs);
		Timber.v("delete returning " + affected);
	}

	/**
	 * PURCHASED keeps rows with a purchase date, oldest publication first. NOT_PURCHASED keeps
	 * rows without one, newest publication first and then by title. Any other value, such as
	 * PURCHASED_OR_NOT, adds no filter and no ordering.
	 */
	private List<SelectComicModel> loadComics(final int ordering,
											  final String selection, final String[] selectionArgs) {
		Timber.v("loadComics(" + ordering + ", " + selection + ", " + (null != selectionArgs ? Arrays.asList(selectionArgs) : "[null]") + ")");
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("comics");
		qb.setDistinct(true);

		StringBuilder sbWhere = new StringBuilder();
		StringBuilder sbOrderBy = new StringBuilder();
		if (PURCHASED == ordering) {
			sbWhere.append(ComicPurchase.PURCHASE_DATE + " IS NOT NULL");
			sbOrderBy.append(ComicPurchase.PUBLICATION_DATE + " ASC");
		} else if (NOT_PURCHASED == ordering) {
			sbWhere.append(ComicPurchase.PURCHASE_DATE + " IS NULL");
			sbOrderBy.append(ComicPurchase.PUBLICATION_DATE + " DESC");
			sbOrderBy.append(", " + ComicPurchase.TITLE + " ASC");
		}
		if (sbWhere.length() > 0) {
			qb.appendWhere(sbWhere.toString());
		}

		// SQLiteQueryBuilder ANDs the appended WHERE text with the caller's selection. The null
		// projection returns every column, which loadComics(Cursor) needs.
		Cursor c = qb.query(this.db, null, selection, selectionArgs,
				null, null, sbOrderBy.toString());

		List<SelectComicModel> comics = loadComics(c);
		
		c.close();
		
		Timber.v("query returning " + comics.size());
		
		return comics;
	}

	/**
	 * Marking as purchased stamps the current time; unmarking clears the date and also resets the
	 * selected flag to 0. Each bid gets its own update, with no enclosing transaction. A null or
	 * empty list does nothing.
	 */
	public void updateComicsByIdsAndPurchased(final List<Long> bids, final boolean purchased) {
		
		Timber.v("updatePurchased(" + bids + ", " + purchased + ")");
		
		if (null != bids && !bids.isEmpty()) {
			ContentValues values = new ContentValues();
			if (purchased) {
				values.put(ComicPurchase.PURCHASE_DATE, System.currentTimeMillis());
			} else {
				values.putNull(ComicPurchase.PURCHASE_DATE);
				values.put(ComicPurchase.PURCHASE_SELECTED, 0);
			}
			for (Long bid : bids) {
				this.db.update("comics", values, ComicPurchase.BID + "=" + bid, null);
			}
		}
		
	}

	/**
	 * Looks for a favorite with t = 1, m1 equal to the comic's pid and m2 equal to its title, and
	 * returns the first match's _id, or null if there is none. appendWhereEscapeString quotes the
	 * title as an SQL literal, so apostrophes in it are handled.
	 */
	public Long getFavoriteId(final SelectComicModel selectComic) {

		Timber.v("getFavoriteId(" + selectComic + ")");
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("favorites");
		qb.appendWhere("t = 1 AND m1 = " + selectComic.pid + " AND m2 = ");
		qb.appendWhereEscapeString(selectComic.title);

		String[] projection = {"_id"};
		Cursor c = qb.query(this.db, projection, null, null,
				null, null, null);

		Long favoriteId = null;
		if (c.moveToNext()) {
			favoriteId = c.getLong(0);
		}

		c.close();

		return favoriteId;
	}

	/**
	 * Creates a favorite with _count 1, c and l both set to now, m1 set to the pid and m2 set to
	 * the title. No check for an existing match is made here. Returns -1 if the insert fails.
	 */
	public long insertFavorite(final SelectComicModel selectComic) {

		Timber.v("insertFavorite(" + selectComic + ")");

		long generatedId;
		
		ContentValues cv = new ContentValues();
		cv.put("_count", 1);
		long now = new Date().getTime();
		cv.put("c", now);
		cv.put("l", now);
		cv.put("t", FavoriteColumns.TITLE_TYPE);
		cv.put("s", FavoriteColumns.APP_SOURCE);
		cv.put("m1", selectComic.pid);
		cv.put("m2", selectComic.title);

		generatedId = this.db.insert("favorites", "t", cv);
		
		Timber.v("insert returned rowId == " + generatedId);

		return generatedId;
	}

	/**
	 * Copies the Favorite's values into a new row. No _id is written, so the database assigns one,
	 * and that id is returned.
	 */
	public long insertFavorite(final Favorite favorite) {
		
		Timber.v("insertFavorite(" + favorite + ")");
		
		long generatedId;
		ContentValues cv = new ContentValues();
		cv.put("_count", favorite.count);
		cv.put("c", favorite.created);
		cv.put("l", favorite.modified);
		cv.put("t", favorite.type);
		cv.put("s", favorite.source);
		cv.put("m1", favorite.match1);
		cv.put("m2", favorite.match2);
		generatedId = this.db.insert("favorites", "t", cv);
		Timber.v("insert returned rowId == " + generatedId);

		return generatedId;
	}

	/**
	 * Reads the current _count first and treats a missing row as 0. A purchase adds one and
	 * refreshes l; an unpurchase subtracts one only while the count is positive. Example: count 2
	 * with bought false writes 1, while count 0 with bought false has nothing to write and logs an
	 * error.
	 */
	public void recordFavoritePurchase(final Long favoriteId, final boolean bought) {
		Timber.v("recordFavoritePurchase(" + favoriteId + ", " + bought + ")");

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("favorites");
		qb.appendWhere("_id = " + favoriteId);

		String[] projection = {"_count"};
		Cursor c = qb.query(this.db, projection, null, null,
				null, null, null);
		
		int count = c.moveToNext() ? c.getInt(0) : 0;
		c.close();

		ContentValues v = new ContentValues();
		if (bought) {
			v.put("_count", count + 1);
			long now = new Date().getTime();
			v.put("l", now);
		} else {
			if (0 < count) {
				v.put("_count", count - 1);
			}
		}

		if (0 < v.size()) {
			this.db.update("favorites", v, "_id = " + favoriteId, null);
		} else {
			Timber.e("recordFavoritePurchase empty values");
		}
	}

	/**
	 * Only favorites with a positive _count are returned. Given ids narrow the result further, a
	 * null or empty list applies no id restriction, and the caller's selection is ANDed on top.
	 */
	public List<Favorite> loadFavoritesByIds(final List<Long> favoriteIds,
											 final String selection, final String[] selectionArgs) {

		Timber.v("loadFavoritesByIds(" + favoriteIds + ", " + selection + ", " + (null != selectionArgs ? Arrays.asList(selectionArgs) : "[null]") + ")");

		List<Favorite> favorites = new ArrayList<>();

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("favorites");
		qb.appendWhere("_count > 0");

		if (favoriteIds != null && !favoriteIds.isEmpty()) {
			String list = favoriteIds.toString();
			// The leading AND is needed because appendWhere joins its pieces with no separator.
			String qbWhere = " AND _id IN (" + list.substring(1, list.length() - 1) + ")";
			Timber.v("query appendWhere(" + qbWhere + ")");
			qb.appendWhere(qbWhere);
		}

		Cursor c = qb.query(this.db, null, selection, selectionArgs,
				null, null, null);

		while (c.moveToNext()) {

			long _id = c.getLong(c.getColumnIndex("_id"));
			int count = c.getInt(c.getColumnIndex("_count"));
			int type = c.getInt(c.getColumnIndex("t"));
			int source = c.getInt(c.getColumnIndex("s"));
			String match1 = c.getString(c.getColumnIndex("m1"));
			String match2 = c.getString(c.getColumnIndex("m2"));
			long created = c.getLong(c.getColumnIndex("c"));
			long modified = c.getLong(c.getColumnIndex("l"));

			Favorite favorite = new Favorite(_id, count, type, source, match1, match2,
					created, modified);
			favorites.add(favorite);

		}
		c.close();

		Timber.v("query returning " + favorites.size());

		return favorites;
	}

	/**
	 * Sets the selected flag to 1 or 0 on every row with this bid; the purchase date is left
	 * unchanged.
	 */
	public void updatePurchasedSelected(final Long bid, final boolean selected) {

		Timber.v("updatePurchasedSelected(" + bid + ", " + selected + ")");

		ContentValues values = new ContentValues();
		values.put(ComicPurchase.PURCHASE_SELECTED, (selected ? 1 : 0));

		this.db.update("comics", values, ComicPurchase.BID + "=" + bid, null);
	}

	// update a shopping list preview entry with the values of its current list listing
	public void mergePreviewToCurrent(final SelectComicModel previewComic, final SelectComicModel currentComic) {
		
		// The row is matched on previewComic's aid and bid, but its AID is overwritten with
		// currentComic's. A later updatePreview or updateOrigin with the same previewComic matches
		// only if that object's aid is changed to match. Bid, publisher, purchase date and
		// shopping list are left unchanged.
		Timber.v("mergePreviewToCurrent(" + previewComic + ")");
		
		ContentValues values = new ContentValues();
		values.put(ComicPurchase.AID, currentComic.aid);
		values.put(ComicPurchase.ORIGIN, Comic.FROM_PREVIEW_TO_CURRENT_ORIGIN);
		values.put(ComicPurchase.TITLE, currentComic.title);
		values.put(ComicPurchase.ISSUE, currentComic.issue);
		values.put(ComicPurchase.VARIANT, currentComic.variant);
		values.put(ComicPurchase.PRICE, currentComic.price);
		values.put(ComicPurchase.PUBLICATION_DATE, currentComic.releaseDate);
		// The ids and detail texts below are copied only when present, so an empty value in the
		// current listing keeps the preview row's existing value.
		if (currentComic.haveTid()) {
			values.put(ComicPurchase.TDETAILID, currentComic.tid);
		}
		if (currentComic.havePreviewsId()) {
			values.put(ComicPurchase.PREVIEWSID, currentComic.previewsid);
		}

		if (!TextUtils.isEmpty(currentComic.detail_desc)) {
			values.put(ComicPurchase.DESCRIPTION, currentComic.detail_desc);
		}
		if (!TextUtils.isEmpty(currentComic.detail_img)) {
			values.put(ComicPurchase.COVER_IMAGE, currentComic.detail_img);
		}
		if (!TextUtils.isEmpty(currentComic.detail_thumb)) {
			values.put(ComicPurchase.THUMB_IMAGE, currentComic.detail_thumb);
		}
		if (!TextUtils.isEmpty(currentComic.detail_writer)) {
			values.put(ComicPurchase.WRITER, currentComic.detail_writer);
		}
		if (!TextUtils.isEmpty(currentComic.detail_artist)) {
			values.put(ComicPurchase.ARTIST, currentComic.detail_artist);
		}
		if (!TextUtils.isEmpty(currentComic.detail_coverArtist)) {
			values.put(ComicPurchase.COVER_ARTIST, currentComic.detail_coverArtist);
		}

		updatePreview(previewComic, values);
		
	}

	private void updatePreview(final SelectComicModel previewComic, final ContentValues values) {

		// Rows are matched on both aid and bid taken from previewComic, so previewComic must carry the stored
		// aid. If no row matches, 0 rows are updated.
		int upCount = this.db.update("comics", values, ComicPurchase.AID + " = ? and " + ComicPurchase.BID + " = ?",
				new String[] { Long.toString(previewComic.aid), Long.toString(previewComic.bid) } );

		Timber.v("updated %s", upCount);

	}

	/**
	 * Changes only the origin of the row matched on previewComic's aid and bid.
	 */
	public void updateOrigin(final SelectComicModel previewComic, final int origin) {
		
		Timber.v("updateOrigin(" + previewComic + ", " + origin + ")");
		
		ContentValues values = new ContentValues();
		values.put(ComicPurchase.ORIGIN, origin);
		
		updatePreview(previewComic, values);
		
	}
	
	/**
	 * Checks bid blocks of 1000, starting at 1000, for the first block with room above its highest
	 * used bid. Returns that bid plus one, or the block's first value if the block is empty. Gaps
	 * below a block's highest bid are never reused, and values below 1000 are never returned.
	 */
	public Long getNextAvailableBidForUser() {
		
		Long bid = null;
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("comics");
		String[] projection = {ComicPurchase.BID};
		final int bidIncrement = 1000;
		long minVal = bidIncrement;  // never negative
		String orderBy = ComicPurchase.BID + " DESC";
		String limit = Integer.toString(bidIncrement);
		
		while (null == bid) {
		
			Cursor c = qb.query(this.db, projection, ComicPurchase.BID + " >= ? AND " + ComicPurchase.BID + " < ?",
					new String[] {Long.toString(minVal), Long.toString(minVal + bidIncrement)},
					null, null, orderBy, limit);
			
			// DESC order puts the block's highest bid first, so only that row is read. Example: a
			// highest bid of 1042 gives 1043 and 1997 gives 1998. A highest bid of 1998 or 1999
			// gives a candidate of 1999 or more, so the search moves on to 2000.
			if (c.moveToNext()) {
				bid = c.getLong(c.getColumnIndexOrThrow(ComicPurchase.BID)) + 1L;
				// This check also excludes each block's last value, so 1999, 2999 and so on are
				// never returned.
				if (bid >= (minVal + bidIncrement - 1L)) {
					bid = null;
				}
			} else {
				bid = minVal;
			}
			
			c.close();
			
			minVal += bidIncrement;
		}
		
		Timber.d("getNextAvailableBidForUser returns " + bid);
		
		return bid;
	}
	
	@SuppressWarnings("unused")
	public SQLiteDatabase getDb() {
		return this.db;
	}
	
	/**
	 * Reads from the cursor's current position onward and leaves the cursor open for the caller to
	 * close. The cursor must include every column read below, because getColumnIndex returns -1
	 * for a missing one.
	 */
	public List<SelectComicModel> loadComics(final Cursor c) {
		
		List<SelectComicModel> comics = new ArrayList<>();
		
		while (c.moveToNext()) {
		
			SelectComicModel model = new SelectComicModel(
					c.getLong(c.getColumnIndex(ComicPurchase.AID)),
					c.getLong(c.getColumnIndex(ComicPurchase.BID)),
					c.getInt(c.getColumnIndex(ComicPurchase.ORIGIN)),
					c.getString(c.getColumnIndex(ComicPurchase.TITLE)),
					c.getString(c.getColumnIndex(ComicPurchase.ISSUE)),
					c.getString(c.getColumnIndex(ComicPurchase.VARIANT)),
					c.getString(c.getColumnIndex(ComicPurchase.PRICE)),
					c.getString(c.getColumnIndex(ComicPurchase.PUBLISHER)),
					c.getInt(c.getColumnIndex(ComicPurchase.PUBLISHERID)),
					c.getLong(c.getColumnIndex(ComicPurchase.PUBLICATION_DATE)),
					c.getLong(c.getColumnIndex(ComicPurchase.PURCHASE_DATE)),
					c.getString(c.getColumnIndex(ComicPurchase.TDETAILID)),
					c.getInt(c.getColumnIndex(ComicPurchase.PURCHASE_SELECTED)) != 0,
					c.getString(c.getColumnIndex(ComicPurchase.PREVIEWSID)),
					c.getLong(c.getColumnIndex(ComicPurchase.SHOPPING_LIST_ID)),
					c.getInt(c.getColumnIndex(ComicPurchase.HAS_DETAIL)) != 0,
					null,
					null,
					c.getString(c.getColumnIndex(ComicPurchase.DESCRIPTION)),
					c.getString(c.getColumnIndex(ComicPurchase.COVER_IMAGE)),
					c.getString(c.getColumnIndex(ComicPurchase.THUMB_IMAGE)),
					c.getString(c.getColumnIndex(ComicPurchase.WRITER)),
					c.getString(c.getColumnIndex(ComicPurchase.ARTIST)),
					c.getString(c.getColumnIndex(ComicPurchase.COVER_ARTIST))
					);
			
			// getLong returns 0 for a NULL purchase date, so purchased is true only for a positive
			// stored time.
			model.purchased = 0L < model.purchaseDate;
			
			comics.add(model);
			
		}
		
		return comics;
	}
	
	/**
	 * Ordering codes for loadComics(int, ...). PURCHASED_OR_NOT matches neither branch there, so
	 * it applies no filter and no sort.
	 */
	public static final int PURCHASED            = 1;
	public static final int NOT_PURCHASED        = 2;
	public static final int PURCHASED_OR_NOT     = 3;
	
	/**
	 * Returns one page of purchased comics, newest publication first and then by title, optionally
	 * only titles containing titleFilter. Earlier pages are excluded by a NOT IN subquery over the
	 * first pageCount * pageSize ids, using the same filter and order. Example: pageCount 2 and
	 * pageSize 20 skip 40 matches and return the next 20, and pageCount 0 returns the first page.
	 */
	public List<SelectComicModel> loadPurchasedComics(final int pageCount, final int pageSize, final String titleFilter) {
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("comics");
		qb.setDistinct(true);
		
		// skip the first pageCount * pageSize rows like SELECT * from comics WHERE _id NOT IN
		// ( SELECT DISTINCT _id FROM comics ORDER BY ... LIMIT offset ) ORDER BY ... LIMIT pageSize
		
		// quotes doubled so the filter stays inside the SQL string literal
		final String escapedFilter = null == titleFilter ? null : titleFilter.replace("'", "''");
		
		StringBuilder sbWhere = new StringBuilder();
		sbWhere.append(ComicPurchase.PURCHASE_DATE + " IS NOT NULL");
		if (!TextUtils.isEmpty(titleFilter)) {
			sbWhere.append(" AND " + ComicPurchase.TITLE + " LIKE ('%");
			sbWhere.append(escapedFilter);
			sbWhere.append("%')");
		}
		
		if (0 < pageCount) {
			sbWhere.append(" AND _id NOT IN ( SELECT DISTINCT _id FROM comics WHERE " + ComicPurchase.PURCHASE_DATE + " IS NOT NULL");
			if (!TextUtils.isEmpty(titleFilter)) {
				sbWhere.append(" AND " + ComicPurchase.TITLE + " LIKE ('%");
				sbWhere.append(escapedFilter);
				sbWhere.append("%')");
			}
			sbWhere.append(" ORDER BY " + ComicPurchase.PUBLICATION_DATE + " DESC, " + ComicPurchase.TITLE + " ASC LIMIT ");
			sbWhere.append(pageCount * pageSize);
			sbWhere.append(")");
		}
		
		qb.appendWhere(sbWhere.toString());
		
		// The subquery's ordering must match this one, or consecutive pages would overlap or skip
		// rows.
		Cursor c = qb.query(this.db, null, null, new String[0],
				ComicPurchase._ID, null, ComicPurchase.PUBLICATION_DATE + " DESC, " + ComicPurchase.TITLE + " ASC", Integer.toString(pageSize));
		
		List<SelectComicModel> comics = loadComics(c);
		
		c.close();
		
		return comics;
		
	}
	
	/**
	 * A ready-made value list for the IN and NOT IN clauses below, holding the single origin value
	 * 2.
	 */
	private static final String PREVIEW_LIST_ORIGIN = "(2)";
	
	private static final String SELECTION_SHOPPING_LIST     = ComicPurchase.SHOPPING_LIST_ID + " = ?";
	
	private static final String SELECTION_ONLY_PREVIEW_SHOPPING     = ComicPurchase.ORIGIN + " IN " + PREVIEW_LIST_ORIGIN;
	private static final String SELECTION_NOT_PREVIEW_SHOPPING      = ComicPurchase.ORIGIN + " NOT IN " + PREVIEW_LIST_ORIGIN;
	
	/**
	 * Returns unpurchased comics. A non-null listId restricts the result to that shopping list.
	 * The preview flag applies only when listId is null or 0: true keeps rows whose origin is in
	 * PREVIEW_LIST_ORIGIN, false keeps the rest. Example: with listId 5 the flag is ignored, and
	 * with listId 0 and true you get list 0's preview-origin rows.
	 */
	public List<SelectComicModel> loadComicsForShoppingList(final Long listId, final Boolean displayPreviewItems) {
		final StringBuilder sbWhere = new StringBuilder();
		boolean listIdNonNull = false;
		String[] whereArgs = null;
		if (listId != null) {
			sbWhere.append(SELECTION_SHOPPING_LIST);
			whereArgs = new String[]{listId.toString()};
			listIdNonNull = (0L != listId);
		}
		if (!listIdNonNull && null != displayPreviewItems) {
			
			if (sbWhere.length() > 0) {
				sbWhere.append(" AND ");
			}
			if (displayPreviewItems) {
				// only display previews items in preview list
				sbWhere.append(SELECTION_ONLY_PREVIEW_SHOPPING);
			} else {
				sbWhere.append(SELECTION_NOT_PREVIEW_SHOPPING);
			}
			
		}
		
		return loadComics(NOT_PURCHASED, sbWhere.toString(), whereArgs);
	}
	
	/**
	 * Returns comics, purchased or not, published strictly after since, in no set order; a null
	 * since returns every row.
	 */
	public List<SelectComicModel> loadAllComicsPublishedSince(final Calendar since) {

		final StringBuilder sbWhere = new StringBuilder();
		String[] whereArgs = new String[0];
		if (null != since) {
			sbWhere.append(ComicPurchase.PUBLICATION_DATE + " > ?");
			whereArgs = new String[] { Long.toString(since.getTimeInMillis()) };
		}
		return loadComics(PURCHASED_OR_NOT, sbWhere.toString(), whereArgs);
		
	}
	
	public List<SelectComicModel> loadComicsForFavorites() {
		// length(NULL) is NULL, so rows with a null issue are excluded as well as rows with an
		// empty one.
		return loadComics(PURCHASED, "length(" + ComicPurchase.ISSUE + ") > 0", new String[0]);
	}
	
	/**
	 * Returns unpurchased comics with either of the two origins that were published on or before
	 * maxDate, which must be non-null.
	 */
	public List<SelectComicModel> loadPreviewComicsFor(final Date maxDate) {
		return loadComics(NOT_PURCHASED,
				"(" + ComicPurchase.ORIGIN + " = ? or " + ComicPurchase.ORIGIN + " = ?) and " +
						ComicPurchase.PUBLICATION_DATE + " <= ?",
				new String[]{Integer.toString(Comic.PREVIEW_LIST_ORIGIN), Integer.toString(Comic.WAS_PREVIEW_NOT_CURRENT_ORIGIN),
				Long.toString(maxDate.getTime())});
	}
	
	/**
	 * Returns favorites with a positive count whose l is later than since; a null since returns
	 * all such favorites.
	 */
	public List<Favorite> loadAllFavoritesMatchedSince(final Calendar since) {

		final StringBuilder sbWhere = new StringBuilder();
		String[] whereArgs = new String[0];
		if (null != since) {
			sbWhere.append("l > ?");
			whereArgs = new String[] { Long.toString(since.getTimeInMillis()) };
		}
		return loadFavoritesByIds(null, sbWhere.toString(), whereArgs);
		
	}
	
}
