package com.caltaro.comicshopper.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import com.caltaro.comicshopper.util.AppStoreInfo;

// Automatically creates/opens/upgrades database when needed
// Abstracts all of it so you don't have to worry about the library specifics or version upgrading
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * Table names are concatenated straight into the SQL below, so renaming one means adding an
     * upgrade step that renames the stored table.
     */
    public static final String COMICS_DATABASE_TABLE = "comics";
    public static final String SHOPPING_LISTS_DATABASE_TABLE = "shoppinglists";
    static final String FAVORITES_DATABASE_TABLE = "favorites";
    // Database information
    private static final String DATABASE_NAME = "comics.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, so each increase
     * needs a matching step at the end of the chain in onUpgrade.
     */
    private static final int DATABASE_VERSION = 18;

    // Android logging tag
    private static final String TAG = "DatabaseOpenHelper";

    DatabaseOpenHelper(Context context) {
        // Passing null uses the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Fresh installs build the current schema here and never pass through onUpgrade, so a
        // schema change must appear both in the create methods and in an upgrade step.
        Log.i(TAG, "Creating database version " + DATABASE_VERSION);
        // Create a table in the database for comics
        createComicsTable(database, COMICS_DATABASE_TABLE);
        // Create a table in the database for favorites
        createFavoritesTable(database);
        // Create a table in the database for shopping lists
        createShoppingListsTable(database);
        // Create indexes in the comics database
        createComicsIndexes(database);
        // Create indexes in the favorites database
        createFavoritesIndexes(database);
        // Create indexes in the shoppinglists database
        createShoppingListsIndexes(database);
    }

    // Creates the original comics table
    /** @noinspection UnusedDeclaration*/
    private void createComicsTableV1(SQLiteDatabase database) {

        // SQL CREATE TABLE statement
        final String SQL_CREATE_TABLE =
                "CREATE TABLE " + COMICS_DATABASE_TABLE + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY, aid INTEGER, bid INTEGER, "
                        + "origin INTEGER, title TEXT, issue TEXT, variant TEXT, "
                        + "price TEXT, publisher TEXT, pid INTEGER, buy_date INTEGER, "
                        + "pub_date INTEGER, tid TEXT, buy_check INTEGER, picid TEXT, "
                        + "shoplistid INTEGER, has_det INTEGER);";

        // Execute the query to create the table in the database
        database.execSQL(SQL_CREATE_TABLE);
    }

    // used by onCreate and onUpgrade
    private void createComicsTable(SQLiteDatabase database, String tableName) {
        // the current version of the database should always create the latest table

        // SQL CREATE TABLE statement
        String SQL_CREATE_COMIC_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY, aid INTEGER, "
                + "bid INTEGER, origin INTEGER, title TEXT, issue TEXT, variant"
                + " TEXT, price TEXT, publisher TEXT, pid INTEGER, buy_date INTEGER, "
                + "pub_date INTEGER, tid TEXT, buy_check INTEGER, picid TEXT, "
                + "shoplistid INTEGER, has_det INTEGER, desc TEXT, cover TEXT, "
                + "thumb TEXT, writer TEXT, artist TEXT, cov_art TEXT, " + " UNIQUE ("
                + "bid) ON CONFLICT REPLACE);";

        // Execute the query to create the table in the database
        database.execSQL(SQL_CREATE_COMIC_TABLE);
    }

    /**
     * Plain CREATE TABLE fails if the table already exists; oldOnUpgrade checks sqlite_master
     * before calling this.
     */
    private void createFavoritesTable(SQLiteDatabase database) {
        // SQL CREATE TABLE statement
        final String SQL_CREATE_FAV_TABLE =
                "CREATE TABLE " + FAVORITES_DATABASE_TABLE + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY, " + FavoriteColumns.TYPE + " INTEGER, " + FavoriteColumns.MATCH1
                        + " TEXT, " + FavoriteColumns.MATCH2 + " TEXT, " + FavoriteColumns.SOURCE + " INTEGER, " + BaseColumns._COUNT + " INTEGER, "
                        + FavoriteColumns.DATE_CREATED + " INTEGER, " + FavoriteColumns.DATE_LAST_MATCHED + " INTEGER);";

        // Execute the query to create the table in the database
        database.execSQL(SQL_CREATE_FAV_TABLE);
    }

    /**
     * Like the favorites table, this has no IF NOT EXISTS, so callers check for the table first.
     */
    private void createShoppingListsTable(SQLiteDatabase database) {
        // SQL CREATE TABLE statement
        final String SQL_CREATE_FAV_TABLE =
                "CREATE TABLE " + SHOPPING_LISTS_DATABASE_TABLE + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY, title TEXT);";

        // Execute the query to create the table in the database
        database.execSQL(SQL_CREATE_FAV_TABLE);
    }

    /**
     * CREATE INDEX without IF NOT EXISTS fails on a second run, which is why oldOnUpgrade checks
     * for comicsIndexBId first.
     */
    private void createComicsIndexes(SQLiteDatabase database) {
        // SQL CREATE INDEX statements
        final String SQL_CREATE_BID_INDEX = "CREATE INDEX comicsIndexBId ON " + COMICS_DATABASE_TABLE + "(bid);";

        // Execute the queries to create various indexes in the database - for searching
        database.execSQL(SQL_CREATE_BID_INDEX);
    }

    private void createFavoritesIndexes(SQLiteDatabase database) {
        // SQL CREATE INDEX statements
        final String SQL_CREATE_AID_INDEX = "CREATE INDEX favoritesIndexAId ON " + FAVORITES_DATABASE_TABLE + "(" + BaseColumns._ID + ");";

        // Execute the queries to create various indexes in the database - for searching
        database.execSQL(SQL_CREATE_AID_INDEX);
    }

    private void createShoppingListsIndexes(SQLiteDatabase database) {
        // SQL CREATE INDEX statements
        final String SQL_CREATE_BID_INDEX = "CREATE INDEX shoppinglistsIndexId ON " + SHOPPING_LISTS_DATABASE_TABLE + "(" + BaseColumns._ID + ");";

        // Execute the queries to create various indexes in the database - for searching
        database.execSQL(SQL_CREATE_BID_INDEX);
    }

    /**
     * SQLiteOpenHelper runs this inside its own transaction, so the transaction in the 14-to-15
     * step nests inside it.
     */
    @Override
    // Called when the library is upgraded and the version number is increased
    public void onUpgrade(SQLiteDatabase database, int old, int current) {
        // The stored version is ignored and 1 is passed, so every old step runs; each checks for
        // the table, column or index before adding it. The chain below still runs from old
        // afterwards.
        if (AppStoreInfo.AppStoreId.Amazon.equals(AppStoreInfo.appStoreId) || AppStoreInfo.AppStoreId.GetJar.equals(AppStoreInfo.appStoreId)) {
            // use old upgrade routine
            oldOnUpgrade(database, 1, current);
        }

        // start the upgrade logic from the old version
        int last = old;

        // Each step sets last to the next version, so one call applies every step in order.
        // Example: old 14 rebuilds the table, becomes 15, is lifted to 17, then gets the 18 step.
        if (11 == last) { // upgrade from version 11 to version 12
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", which adds HAS_DETAIL column");
            database.execSQL("ALTER TABLE " + COMICS_DATABASE_TABLE + " ADD COLUMN has_det INTEGER");
            // Existing rows get 0 instead of NULL, so they read the same as rows written with an
            // explicit value.
            database.execSQL("UPDATE " + COMICS_DATABASE_TABLE + " SET has_det = 0");
            last = 12;
        }

        if (12 == last) { // upgrade from version 12 to 13
            // do nothing - old table structure should work
            last = 13;
        }

        if (13 == last) { // upgrade from version 13 to 14
            // do nothing - old table structure should work
            last = 14;
        }

        // SQLite's ALTER TABLE cannot add a UNIQUE constraint, so the table is rebuilt with
        // UNIQUE(bid) ON CONFLICT REPLACE. Rows sharing a bid collapse to the last one copied, and
        // _id is not copied, so rows get new ids.
        if (14 == last) { // upgrade from version 14 to 15
            // target the new comics table to copy old comics table to
            String new_comics_table = "comics_bid";

            // use a transaction for data integrity
            database.beginTransaction();
            // If any statement throws, endTransaction runs without setTransactionSuccessful and
            // the copy, drop and rename roll back together.
            try {
                // create the new comics table
                createComicsTable(database, new_comics_table);

                // COPY the data
                final String SQL_INSERT_INTO = "INSERT INTO " + new_comics_table + " (aid, bid, origin, "
                        + "title, issue, variant, price, publisher, "
                        + "pid, buy_date, pub_date, tid, buy_check, "
                        + "picid, shoplistid, has_det) SELECT aid, bid, "
                        + "origin, title, issue, variant, price, "
                        + "publisher, pid, buy_date, pub_date, tid, "
                        + "buy_check, picid, shoplistid, has_det FROM "
                        + COMICS_DATABASE_TABLE;

                // Execute the queries
                database.execSQL(SQL_INSERT_INTO);

                // remove the old table
                database.execSQL("DROP TABLE " + COMICS_DATABASE_TABLE);

                // rename the temp table to the old comics table
                database.execSQL("ALTER TABLE " + new_comics_table + " RENAME TO " + COMICS_DATABASE_TABLE);

                // This must come after the rename, so a failure anywhere before it leaves the
                // original table in place.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            last = 15;
        }

        // Versions 15 and 16 needed no schema change and jump straight to 17.
        if (17 > last) { // upgrade from versions less than 17 to version 17
            last = 17; // no database changes required here
        }

        // This is the final step, so last is not advanced. A step for 19 would need last = 18
        // here.
        if (17 == last) { // upgrade from version 17 to version 18
            // Adds 1 to _count on every favorites row; a row holding 0 becomes 1, and NULL stays
            // NULL.
            database.execSQL("UPDATE " + FAVORITES_DATABASE_TABLE + " SET " + BaseColumns._COUNT + " = (" + BaseColumns._COUNT + " + " + 1 + ")");
        }
    }

    // Called when the library is upgraded and the version number is increased
    public void oldOnUpgrade(SQLiteDatabase database, int old, int current) {
        int last = old;
        // Versions 1 and 2 share one step.
        if (1 == last || 2 == last) { // upgrade from version 1 or 2 to version 3
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", which adds publisher ID column");
            if (!checkIfTableExists(database, "table", COMICS_DATABASE_TABLE)) {
                // This creates the full current table, so the column checks in later steps find
                // the columns and skip the ALTERs.
                createComicsTable(database, COMICS_DATABASE_TABLE);
            }
            if (!isColumnExistInTable(database, COMICS_DATABASE_TABLE, "pid")) {
                database.execSQL("ALTER TABLE " + COMICS_DATABASE_TABLE + " ADD COLUMN pid INTEGER");
            }
            last = 3;
        }

        if (3 == last) { // upgrade from version 3 to version 4
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", which fixes missing buy_date");
            if (!isColumnExistInTable(database, COMICS_DATABASE_TABLE, "buy_date")) {
                database.execSQL("ALTER TABLE " + COMICS_DATABASE_TABLE + " ADD COLUMN buy_date INTEGER");
            }
            last = 4;
        }

        if (4 == last) { // upgrade from version 4 to version 5
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", adding Favorites");
            if (!checkIfTableExists(database, "table", FAVORITES_DATABASE_TABLE)) {
                createFavoritesTable(database);
            }
            if (!checkIfTableIndexExists(database, FAVORITES_DATABASE_TABLE, "favoritesIndexAId")) {
                createFavoritesIndexes(database);
            }
            last = 5;
        }

        if (5 == last) { // upgrade from version 5 to version 6
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", which adds detail ID column");
            if (!isColumnExistInTable(database, COMICS_DATABASE_TABLE, "tid")) {
                database.execSQL("ALTER TABLE " + COMICS_DATABASE_TABLE + " ADD COLUMN tid TEXT");
            }
            last = 6;
        }

        if (6 == last) { // upgrade from version 6 to version 7
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", which adds purchase selected column");
            if (!isColumnExistInTable(database, COMICS_DATABASE_TABLE, "buy_check")) {
                database.execSQL("ALTER TABLE " + COMICS_DATABASE_TABLE + " ADD COLUMN buy_check INTEGER");
            }
            last = 7;
        }

        if (7 == last) { // upgrade from version 7 to version 8
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", which adds BID column");
            if (!isColumnExistInTable(database, COMICS_DATABASE_TABLE, "bid")) {
                database.execSQL("ALTER TABLE " + COMICS_DATABASE_TABLE + " ADD COLUMN bid INTEGER");
            }
            if (!isColumnExistInTable(database, COMICS_DATABASE_TABLE, "origin")) {
                // DEFAULT 1 also fills origin with 1 on rows that already exist.
                database.execSQL("ALTER TABLE " + COMICS_DATABASE_TABLE + " ADD COLUMN origin INTEGER DEFAULT 1");
            }
            if (!isColumnExistInTable(database, COMICS_DATABASE_TABLE, "picid")) {
                database.execSQL("ALTER TABLE " + COMICS_DATABASE_TABLE + " ADD COLUMN picid TEXT");
                // The bid backfill only runs when picid was also missing, since it sits inside
                // that check.
                database.execSQL("UPDATE " + COMICS_DATABASE_TABLE + " SET bid = aid");
            }
            last = 8;
        }

        if (8 == last) { // upgrade from version 8 to version 9
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", which adds index for BID");
            if (!checkIfTableIndexExists(database, COMICS_DATABASE_TABLE, "comicsIndexBId")) {
                createComicsIndexes(database);
                // This tests old rather than last, so the NULL-bid backfill only runs when the
                // chain started at version 8.
                if (8 == old) {
                    // Update any NULL values in the BID column with the AID
                    database.execSQL("UPDATE " + COMICS_DATABASE_TABLE + " SET bid = aid WHERE bid IS NULL");
                }
            }
            last = 9;
        }
        if (9 == last) { // upgrade from version 9 to version 10
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", delete records with bad BIDs");
            // blow away any entries with invalid BIDs that haven't already been purchased
            String whereClause = "bid <= " + 0 + " AND buy_date IS NULL";
            Log.v(TAG, "whereClause == " + whereClause);
            // The count of deleted rows is only logged.
            int returnValue = database.delete(COMICS_DATABASE_TABLE, whereClause, null);
            Log.v(TAG, "delete returning " + returnValue);
            last = 10;
        }
        if (10 == last) { // upgrade from version 10 to version 11
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", which adds SHOPPING_LIST_ID column");
            if (!isColumnExistInTable(database, COMICS_DATABASE_TABLE, "shoplistid")) {
                database.execSQL("ALTER TABLE " + COMICS_DATABASE_TABLE + " ADD COLUMN shoplistid INTEGER");
                // Existing rows get list id 0 instead of NULL.
                database.execSQL("UPDATE " + COMICS_DATABASE_TABLE + " SET shoplistid = 0");
            }
            if (!checkIfTableExists(database, "table", SHOPPING_LISTS_DATABASE_TABLE)) {
                createShoppingListsTable(database);
            }
            if (!checkIfTableIndexExists(database, SHOPPING_LISTS_DATABASE_TABLE, "shoppinglistsIndexId")) {
                createShoppingListsIndexes(database);
            }
            last = 11;
        }
        // last is not advanced here, so the chain ends at 12.
        if (11 == last) { // upgrade from version 11 to version 12
            Log.i(TAG, "Upgrading database from version " + last + " to " + current + ", which adds HAS_DETAIL column");
            if (!isColumnExistInTable(database, COMICS_DATABASE_TABLE, "has_det")) {
                database.execSQL("ALTER TABLE " + COMICS_DATABASE_TABLE + " ADD COLUMN has_det INTEGER");
                database.execSQL("UPDATE " + COMICS_DATABASE_TABLE + " SET has_det = 0");
            }
        }
    }

    // Check if a column exists in a table
    public static boolean isColumnExistInTable(SQLiteDatabase database, String table, String column) {
        // This starts out true and only getColumnIndexOrThrow's IllegalArgumentException clears
        // it. Other failures, such as a missing table, propagate to the caller.
        boolean found = true;
        Cursor tableInfo = null;
        try {
            // Column names come from the table schema, so the check works even when the table has
            // no rows.
            tableInfo = database.query(table, null, null, null, null, null, null);
            tableInfo.getColumnIndexOrThrow(column);
        } catch (IllegalArgumentException ex) {
            found = false;
        } finally {
            if (tableInfo != null) {
                tableInfo.close();
            }
        }
        return found;
    }

    public static boolean checkIfTableExists(SQLiteDatabase database, String type, String name) {
        // Any query error is logged and reported as not found.
        boolean found = false;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("sqlite_master");
        String whereClause = "type=? AND name=?";
        String[] params = new String[] { type, name };

        Cursor tableInfo = null;
        try {
            tableInfo = builder.query(database, null, whereClause, params, null, null, null);
            // On an empty result moveToFirst leaves the cursor after the last row, which means not
            // found.
            tableInfo.moveToFirst();
            if (!tableInfo.isAfterLast()) {
                found = true;
                // optional - print the table columns
                Log.i(TAG, tableInfo.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (tableInfo != null) {
                tableInfo.close();
            }
        }

        return found;
    }

    /**
     * The index must also belong to parentTable, so an index with this name on another table
     * counts as not found.
     */
    public static boolean checkIfTableIndexExists(SQLiteDatabase database, String parentTable, String name) {
        boolean found = false;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("sqlite_master");
        String whereClause = "type=? AND tbl_name=? AND name=?";
        String[] params = new String[] { "index", parentTable, name };

        Cursor tableInfo = null;
        try {
            tableInfo = builder.query(database, null, whereClause, params, null, null, null);
            tableInfo.moveToFirst();
            if (!tableInfo.isAfterLast()) {
                found = true;
                // optional - print the table columns
                Log.i(TAG, tableInfo.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (tableInfo != null) {
                tableInfo.close();
            }
        }

        return found;
    }
}
