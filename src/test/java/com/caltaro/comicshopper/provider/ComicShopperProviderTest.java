/*
 * Robolectric tests of the app's content provider and of its database upgrade. The first test
 * works only through the ContentResolver. It inserts a shopping list and reads it back, stores a
 * comic through the app's repository, and moves that comic into the list by updating the list's
 * comics path. It then reads a comic of the current week by id and deletes the list. The second
 * test writes a version-11 database file before the app process starts, then checks through the
 * provider's helper that the file now reports version 18 and still holds its rows.
 */
package com.caltaro.comicshopper.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.util.Repository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ComicShopperProviderTest {

    @Test
    public void theProviderServesShoppingListsAndComicsAndFallsBackToTheCurrentList() throws Exception {
        AppHost.launch();
        ContentResolver resolver = AppHost.app().getContentResolver();
        ContentValues list = new ContentValues();
        list.put("title", "Convention");
        // insert returns the new list's URI. Its last path segment is the id parsed below, and the
        // URI is also the base of the list's comics path.
        Uri created = resolver.insert(ComicShopperContract.ShoppingLists.CONTENT_URI, list);
        long listId = ContentUris.parseId(created);
        try (Cursor lists = resolver.query(ComicShopperContract.ShoppingLists.CONTENT_URI, null, null, null, null)) {
            assertTrue(lists.moveToFirst());
            assertEquals("Convention", lists.getString(lists.getColumnIndexOrThrow("title")));
        }

        // One of the two 31s is the comic's bid. The update and query below select the comic by
        // bid = 31.
        SelectComicModel comic = new SelectComicModel(31L, 31L, 1, "Alpha", "1", "", "$1.00", "Acme Comics", 101,
                0L, 0L, "", false, "", 0L, false, 0L, 0, "", "", "", "", "", "");
        Repository.of(AppHost.app()).insertComicPurchase(comic);
        ContentValues move = new ContentValues();
        move.put("shoplistid", listId);
        Uri listComics = Uri.withAppendedPath(created, "comics");
        // Updating the list's comics path with a shoplistid moves the matching comics into that
        // list. Exactly one row, the comic just stored, has bid 31.
        assertEquals(1, resolver.update(listComics, move, "bid = ?", new String[]{"31"}));
        try (Cursor comics = resolver.query(ComicShopperContract.Comics.CONTENT_URI, new String[]{"shoplistid"},
                "bid = ?", new String[]{"31"}, null)) {
            assertTrue(comics.moveToFirst());
            assertEquals(listId, comics.getLong(0));
        }

        // A comic of the current week that is not stored: the one-row cursor over the list's comic.
        try (Cursor fallback = resolver.query(Uri.parse("content://com.caltaro.comicshopper1.provider/comics/1000010"),
                null, null, null, null)) {
            assertTrue(fallback.moveToFirst());
            assertEquals("Night Owl", fallback.getString(fallback.getColumnIndexOrThrow("title")));
            // The bid column gives back the id taken from the URI, 1000010, even though no such
            // comic is stored.
            assertEquals(1000010L, fallback.getLong(fallback.getColumnIndexOrThrow("bid")));
        }

        // Deleting the list's own URI removes one row, the list inserted above.
        assertEquals(1, resolver.delete(created, null, null));
    }

    @Test
    public void anOlderDatabaseIsUpgradedToVersion18WithItsRows() throws Exception {
        // The file is built under the name the app's helper opens. This happens before the process
        // starts, so the helper finds an old file rather than creating a fresh one.
        File path = AppHost.app().getDatabasePath("comics.db");
        path.getParentFile().mkdirs();
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null)) {
            // Version 11: comics before the detail columns, favorites and shopping lists.
            old.execSQL("CREATE TABLE comics (_id INTEGER PRIMARY KEY, aid INTEGER, bid INTEGER, origin INTEGER, "
                    + "title TEXT, issue TEXT, variant TEXT, price TEXT, publisher TEXT, pid INTEGER, buy_date INTEGER, "
                    + "pub_date INTEGER, tid TEXT, buy_check INTEGER, picid TEXT, shoplistid INTEGER)");
            old.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, t INTEGER, m1 TEXT, m2 TEXT, s INTEGER, "
                    + "_count INTEGER, c INTEGER, l INTEGER)");
            old.execSQL("CREATE TABLE shoppinglists (_id INTEGER PRIMARY KEY, title TEXT)");
            old.execSQL("INSERT INTO comics (aid, bid, origin, title, issue, variant, price, publisher, pid, buy_date, "
                    + "pub_date, tid, buy_check, picid, shoplistid) VALUES (7, 7, 1, 'Old Timer', '3', '', '$2.00', "
                    + "'Acme Comics', 101, 1000, 500, '', 0, '', 0)");
            old.execSQL("INSERT INTO favorites (t, m1, m2, s, _count, c, l) VALUES (1, '101', 'Old Timer', 12, 2, 0, 0)");
            // setVersion writes 11 into the file. The helper compares this stored version with its
            // own, so the upgrade steps from 11 run on the next open.
            old.setVersion(11);
        }
        AppHost.startProcess();

        SQLiteDatabase db = Database.of(AppHost.app()).getDb();
        assertEquals(18, db.getVersion());
        // has_det and desc are not in the version-11 table, so this query only works if the
        // upgrade added them. The old row reads has_det 0.
        try (Cursor comic = db.rawQuery("SELECT title, has_det, desc FROM comics WHERE bid = ?", new String[]{"7"})) {
            assertTrue(comic.moveToFirst());
            assertEquals("Old Timer", comic.getString(0));
            assertEquals(0, comic.getInt(1));
        }
        try (Cursor favourite = db.rawQuery("SELECT _count FROM favorites", null)) {
            assertTrue(favourite.moveToFirst());
            // The favourite stored with _count 2 reads 3 after the upgrade.
            assertEquals(3, favourite.getInt(0));
        }
    }
}
