package com.caltaro.comicshopper.db;

import android.database.MatrixCursor;
import android.provider.BaseColumns;

import com.caltaro.comicshopper.business.SelectComicModel;

/**
 * A one-row cursor with the comics table's columns, over a comic of the current list that is not
 * stored in the database. Its _id is the bid; a comic not stored has no purchase date (null).
 */
public class SelectComicModelFakeCursor extends MatrixCursor {
    private static final String[] COLUMNS = {
            BaseColumns._ID, ComicPurchase.AID, ComicPurchase.BID, ComicPurchase.ORIGIN, ComicPurchase.TITLE,
            ComicPurchase.ISSUE, ComicPurchase.VARIANT, ComicPurchase.PRICE, ComicPurchase.PUBLISHER,
            ComicPurchase.PUBLISHERID, ComicPurchase.PURCHASE_DATE, ComicPurchase.PUBLICATION_DATE,
            ComicPurchase.TDETAILID, ComicPurchase.PURCHASE_SELECTED, ComicPurchase.PREVIEWSID,
            ComicPurchase.SHOPPING_LIST_ID, ComicPurchase.HAS_DETAIL, ComicPurchase.DESCRIPTION,
            ComicPurchase.COVER_IMAGE, ComicPurchase.THUMB_IMAGE, ComicPurchase.WRITER, ComicPurchase.ARTIST,
            ComicPurchase.COVER_ARTIST};

    public SelectComicModelFakeCursor(SelectComicModel comic) {
        super(COLUMNS, 1);
        addRow(new Object[]{comic.bid, comic.aid, comic.bid, comic.origin, comic.title, comic.issue,
                comic.variant, comic.price, comic.publisher, comic.pid, null, comic.releaseDate, comic.tid,
                comic.purchaseSelected ? 1 : 0, comic.previewsid, comic.shoplistid, comic.hasDetails ? 1 : 0,
                comic.detail_desc, comic.detail_img, comic.detail_thumb, comic.detail_writer,
                comic.detail_artist, comic.detail_coverArtist});
    }
}
