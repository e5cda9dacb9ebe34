/*
 * Serves shopping lists and comics through one UriMatcher that maps each path pattern to an
 * integer code. Each operation switches on that code to pick the table and build the WHERE clause.
 * Callers receive the database from a DBHelper, which is looked up through the Hilt entry point on
 * every call. Queries register a notification URI, and insert, delete and update call
 * notifyChange, so observing cursors reload. A single-comic query that finds no row falls back to
 * the current list held by ListUtil and returns it through a one-row fake cursor.
 */
package com.caltaro.comicshopper.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.db.DBHelper;
import com.caltaro.comicshopper.db.SelectComicModelFakeCursor;
import com.caltaro.comicshopper.util.ListUtil;

import dagger.hilt.android.EntryPointAccessors;

import java.util.HashMap;
import java.util.Objects;

/**
 * Content provider for shopping lists and comics.
 */
public class ComicShopperProvider extends ContentProvider {

    // Used for the UriMatcher
    private static final int SHOPPING_LISTS = 1;
    private static final int SHOPPING_LIST_ID = 2;
    private static final int SHOPPING_LISTS_COMICS = 3;
    private static final int SHOPPING_LISTS_COMIC_ID = 4;
    private static final int COMICS = 5;
    private static final int COMIC_ID = 6;

    /**
     * Unmatched URIs return NO_MATCH, which falls into each switch's default branch.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(ComicShopperContract.AUTHORITY, "shoppinglists", SHOPPING_LISTS);
        uriMatcher.addURI(ComicShopperContract.AUTHORITY, "shoppinglists/#", SHOPPING_LIST_ID);
        // The two comics-under-a-list patterns are handled only by update. Query, getType, insert
        // and delete reject them.
        uriMatcher.addURI(ComicShopperContract.AUTHORITY, "shoppinglists/#/comics", SHOPPING_LISTS_COMICS);
        uriMatcher.addURI(ComicShopperContract.AUTHORITY, "shoppinglists/#/comics/#", SHOPPING_LISTS_COMIC_ID);
        uriMatcher.addURI(ComicShopperContract.AUTHORITY, "comics", COMICS);
        uriMatcher.addURI(ComicShopperContract.AUTHORITY, "comics/#", COMIC_ID); //main path for query
    }

    /**
     * Restricts list queries to _id and title. SQLiteQueryBuilder throws IllegalArgumentException
     * for any requested column outside this map, and expands a null projection to the map's
     * values.
     */
    private static final HashMap<String, String> shoppingListsProjectionMap;

    static {
        shoppingListsProjectionMap = new HashMap<>();
        shoppingListsProjectionMap.put(ComicShopperContract.ShoppingLists._ID, ComicShopperContract.ShoppingLists._ID);
        shoppingListsProjectionMap.put(ComicShopperContract.ShoppingLists.TITLE, ComicShopperContract.ShoppingLists.TITLE);
    }

    /**
     * Resolves the DBHelper from the application's Hilt component on every call. A null context
     * fails fast in requireNonNull.
     */
    DBHelper dbHelper() {
        final Context context = getContext();
        ComicShopperProviderEntryPoint hiltEntryPoint = EntryPointAccessors.fromApplication(
                Objects.requireNonNull(context).getApplicationContext(),
                ComicShopperProviderEntryPoint.class);
        return hiltEntryPoint.dbHelper();
    }

    @Override
    public boolean onCreate() {
        // The provider opens nothing here. The database is fetched through dbHelper() inside each
        // operation.
        return true; //nothing to do here.
    }

    /**
     * @param uri           to query on
     * @param projection    array of columns to be returned (for each row), null for all columns
     * @param selection     (SQL where clause without where word)
     * @param selectionArgs containing values for the ? placeholders in selection
     * @param sortOrder     no sort order, or if defining a sort order, the ColumnName [asc,desc]
     * @return a cursor over the result set of this query
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy = null;
        Cursor result;

        switch (uriMatcher.match(uri)) {
            case SHOPPING_LISTS:
                qb.setTables(ComicShopperContract.ShoppingLists.SHOPPING_LIST_TABLE_NAME);
                qb.setProjectionMap(shoppingListsProjectionMap);
                // Only the list-collection query honours sortOrder or falls back to the default.
                // The single-item and comics queries pass a null orderBy.
                orderBy = sortOrder;
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = ComicShopperContract.ShoppingLists.DEFAULT_SORT_ORDER;
                }

                break;
            case SHOPPING_LIST_ID:
                qb.setTables(ComicShopperContract.ShoppingLists.SHOPPING_LIST_TABLE_NAME);
                qb.setProjectionMap(shoppingListsProjectionMap);
                // The "#" in the pattern guarantees a numeric last segment for parseId. The
                // builder ANDs this condition with any caller selection.
                qb.appendWhere(ComicShopperContract.ShoppingLists._ID + "=" + ContentUris.parseId(uri));
                break;
            case COMIC_ID:
                qb.setTables(ComicShopperContract.Comics.COMICS_TABLE_NAME);
                qb.appendWhere(ComicShopperContract.Comics._ID + "=" + ContentUris.parseId(uri));
                break;

            case COMICS:
                qb.setTables(ComicShopperContract.Comics.COMICS_TABLE_NAME);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Make the query.
        SQLiteDatabase db = dbHelper().getDb();

        // No GROUP BY or HAVING is used.
        result = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // The cursor is tied to the request URI, so notifyChange calls from insert, delete or
        // update wake its observers.
        result.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        // comic not stored yet: fall back to the current list
        if( uriMatcher.match(uri) == COMIC_ID && result.getCount() <=0 ){
            ComicShopperApp context = (ComicShopperApp) getContext().getApplicationContext();
            ListUtil listUtil = new ListUtil(context);
            SelectComicModel comic = listUtil.getComicFromCurrent( ContentUris.parseId(uri) );
            if(comic != null){
                // The database cursor is closed before it is replaced, so it is not left open.
                result.close();
                result = new SelectComicModelFakeCursor(comic);
            }

        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        // Choose the MIME type based on incoming URI pattern
        switch (uriMatcher.match(uri)) {
            case SHOPPING_LISTS:
                return ComicShopperContract.ShoppingLists.CONTENT_TYPE;

            case SHOPPING_LIST_ID:
                return ComicShopperContract.ShoppingLists.CONTENT_ITEM_TYPE;

            case COMICS:
                return ComicShopperContract.Comics.CONTENT_TYPE;

            case COMIC_ID:
                return ComicShopperContract.Comics.CONTENT_ITEM_TYPE;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Validate the requested uri
        if (uriMatcher.match(uri) != SHOPPING_LISTS) {
            throw new IllegalArgumentException("Cannot insert, unknown URI " + uri);
        }

        // A fresh ContentValues is filled, so any key in initialValues other than title is
        // dropped.
        ContentValues values = new ContentValues();

        //avoid null exception
        final String title_key = ComicShopperContract.ShoppingLists.TITLE;
        if (!initialValues.containsKey(title_key)) {
            throw new SQLException("No title, cannot insert row into " + uri);
        }
        values.put(title_key, (String) initialValues.get(title_key));

        SQLiteDatabase db = dbHelper().getDb();
        // Title is given as the null-column hack. SQLiteDatabase.insert returns -1 on failure,
        // which skips the success branch.
        long rowId = db.insert(ComicShopperContract.ShoppingLists.SHOPPING_LIST_TABLE_NAME, title_key, values);
        //we succeeded
        if (rowId > 0) {
            // For example, rowId 7 yields .../shoppinglists/7, which is both notified and
            // returned.
            Uri shoppingListsURI = ContentUris.withAppendedId(ComicShopperContract.ShoppingLists.CONTENT_URI, rowId);
            Context context = getContext();
            Objects.requireNonNull(context).getContentResolver().notifyChange(shoppingListsURI, null);
            return shoppingListsURI;
        }


        // Reached only when the insert did not produce a positive row id.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        String finalWhere;
        SQLiteDatabase db = dbHelper().getDb();
        int count;

        // Only a single list can be deleted. The collection and comics paths throw.
        switch (uriMatcher.match(uri)) {
            case SHOPPING_LIST_ID:
                // Generate where clause from path
                long listid = ContentUris.parseId(uri);
                // Ids of zero and below are rejected before any SQL runs.
                if (0 >= listid) {
                    throw new IllegalArgumentException("Bad Uri: " + uri);
                }
                finalWhere = ComicShopperContract.ShoppingLists._ID + " = " + listid;
                // If there were additional selection criteria, append them to the final WHERE clause
                if (where != null) {
                    // For example, .../shoppinglists/3 with where "title=?" becomes "_id = 3 AND
                    // (title=?)", with whereArgs bound to the caller's part.
                    finalWhere = finalWhere + " AND (" + where + ")";
                }
                // Perform the delete
                count = db.delete(ComicShopperContract.ShoppingLists.SHOPPING_LIST_TABLE_NAME, finalWhere, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        // Notify any observers of our change
        Objects.requireNonNull(getContext()).getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        String finalWhere;
        SQLiteDatabase db = dbHelper().getDb();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            // The list id in the path is not added to the WHERE clause. Comics rows are chosen by
            // the caller's where alone.
            case SHOPPING_LISTS_COMICS: {
                count = db.update(
                        ComicShopperContract.Comics.COMICS_TABLE_NAME,
                        values,
                        where,
                        whereArgs);
                break;
            }
            case SHOPPING_LISTS_COMIC_ID:
                // parseId takes the last segment, so .../shoppinglists/2/comics/15 updates the
                // comics row with _id 15.
                long comicid = ContentUris.parseId(uri);
                if (0 >= comicid) {
                    throw new IllegalArgumentException("Bad Uri: " + uri);
                }
                finalWhere = ComicShopperContract.ShoppingLists._ID + " = " + comicid;
                // If there were additional selection criteria, append them to the final WHERE clause
                if (where != null) {
                    finalWhere = finalWhere + " AND (" + where + ")";
                }
                count = db.update(
                        ComicShopperContract.Comics.COMICS_TABLE_NAME
                        , values,
                        finalWhere,
                        whereArgs
                );

                break;
            // Any other URI leaves count at 0 without throwing, and the notification below still
            // fires.
            default:
                break;
        }

        // Notify any observers of our change
        Objects.requireNonNull(getContext()).getContentResolver().notifyChange(uri, null);

        return count;
    }


    /**
     * Gives the provider access to the DBHelper binding. The Hilt wrapper interface installs it in
     * the singleton component.
     */
    interface ComicShopperProviderEntryPoint {
        DBHelper dbHelper();
    }
}
