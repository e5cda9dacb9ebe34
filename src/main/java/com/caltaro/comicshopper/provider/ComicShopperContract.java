/*
 * Declares the provider's authority, the content URIs, the MIME types and the column names for the
 * shopping lists and comics tables. ComicShopperProvider matches incoming URIs against these
 * strings and uses the table names in its SQL. Every URI is built on AUTHORITY_URI, so the
 * AUTHORITY string must stay the same as the one the provider matches.
 */
package com.caltaro.comicshopper.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import com.caltaro.comicshopper.business.SelectComicModel;

/**
 * ContentProvider Contract class. Every nested class describes one table
 * served by the provider.
 */
public final class ComicShopperContract {

    public static final String AUTHORITY = "com.caltaro.comicshopper1.provider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    //this cannot be instantiated
    private ComicShopperContract() {
    }

    /**
     * shoppinglists table
     */
    public static final class ShoppingLists implements BaseColumns {

        private ShoppingLists() {
        } //cannot be instantiated

        public static final String SHOPPING_LIST_TABLE_NAME = "shoppinglists";
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.com.caltaro.comicshopper1.shoppinglists";
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.com.caltaro.comicshopper1.shoppinglists";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, SHOPPING_LIST_TABLE_NAME);

        /**
         * Title of lists
         * <P>Type: TEXT</P>
         */
        public static final String TITLE = "title";
        /**
         * Redeclares BaseColumns._ID with the same "_id" value, so it can be used as
         * ShoppingLists._ID.
         */
        public static final String _ID = "_id";
        /**
         * Newest lists come first, assuming higher ids are created later. The provider applies
         * this only to list queries that give no sort order.
         */
        public static final String DEFAULT_SORT_ORDER = "_id DESC";

        //Note that all present values are being returned
        public static final String[] PROJECTION = new String[]{
            _ID,
            TITLE
        };

    }

    /**
     * comics table
     */
    public static final class Comics implements BaseColumns {

        public static final String COMICS_TABLE_NAME = "comics";
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.com.caltaro.comicshopper1.comics";
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.com.caltaro.comicshopper1.comics";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, COMICS_TABLE_NAME);

        /**
         * Builds the single-comic URI from the model's bid. For example, bid 42 gives
         * .../comics/42, which the provider matches as one comic and queries by _id.
         */
        public static Uri getUri(SelectComicModel model) {
            return ContentUris.withAppendedId(CONTENT_URI, model.bid);
        }
    }

}
