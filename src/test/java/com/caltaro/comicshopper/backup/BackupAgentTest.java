/*
 * Round-trip test of BackupAgent: it stores a purchased and an unpurchased comic along with the
 * favourite that recording the purchase creates, writes both backup files, empties the comics and
 * favorites tables, and restores from the files. Purchases and favourites are compared as sorted
 * summary strings, so row ids and query order don't matter. Agent steps that cannot be called
 * directly are invoked by name through reflection.
 */
package com.caltaro.comicshopper.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.provider.Database;
import com.caltaro.comicshopper.util.PurchaseUtil;
import com.caltaro.comicshopper.util.Repository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BackupAgentTest {

    private static void run(BackupAgent agent, String step) throws Exception {
        // Finds a no-argument BackupAgent method by name, private ones included, and calls it; any
        // exception it throws comes out wrapped in InvocationTargetException.
        Method method = BackupAgent.class.getDeclaredMethod(step);
        method.setAccessible(true);
        method.invoke(agent);
    }

    private static List<String> purchases(Context app) {
        return Repository.of(app).loadAllComicsPublishedSince(null).stream()
                .map(comic -> comic.title + " #" + comic.issue + (comic.purchaseDate > 0 ? " bought" : ""))
                .sorted().collect(Collectors.toList());
    }

    private static List<String> favourites(Context app) {
        return Repository.of(app).loadAllFavorites(null).stream()
                .map(favorite -> favorite.match1 + " " + favorite.match2 + " x" + favorite.count + " type "
                        + favorite.type + " source " + favorite.source)
                .sorted().collect(Collectors.toList());
    }

    @Test
    public void aBackupRestoredIntoAFreshInstallGivesBackThePurchasesAndFavourites() throws Exception {
        AppHost.startProcess();
        Context app = AppHost.app();
        // Ten days ago in milliseconds, used as the date for both comics.
        long recently = System.currentTimeMillis() - 10 * 86_400_000L;
        SelectComicModel bought = new SelectComicModel(21L, 21L, 1, "Space Cats", "11", "", "$3.99",
                "Acme Comics", 101, recently, 0L, "", false, "OCT260001", 0L, true, 0L, 0,
                "The cats, in orbit", "https://img.example/covers/1000001.png", "", "A. Writer", "", "");
        SelectComicModel wanted = new SelectComicModel(22L, 22L, 1, "Night Owl", "1", "", "$3.99",
                "Blue Moon Press", 102, recently, 0L, "", false, "", 0L, false, 0L, 0, "", "", "", "", "", "");
        Repository.of(app).insertComicPurchase(bought);
        Repository.of(app).insertComicPurchase(wanted);
        // Only Space Cats is recorded as a purchase; Night Owl stays in the table unbought, as the
        // expected strings show.
        new PurchaseUtil(app).recordPurchases(List.of(bought));
        List<String> purchases = purchases(app);
        List<String> favourites = favourites(app);
        assertEquals(List.of("Night Owl #1", "Space Cats #11 bought"), purchases);
        // Recording the purchase leaves exactly one favourite, for publisher 101 and that title.
        assertEquals(List.of("101 Space Cats x1 type 1 source 12"), favourites);

        BackupAgent agent = Robolectric.buildBackupAgent(BackupAgent.class).create().get();
        agent.backupPurchasesFile();
        run(agent, "backupFavoritesFile");
        // The purchases backup must be a non-empty ComicPurchases.backup file in the app's files
        // directory.
        assertTrue(new File(app.getFilesDir(), "ComicPurchases.backup").length() > 0);

        // A fresh install: empty tables, and the backed-up files put back by the backup helpers.
        Database.of(app).getDb().delete("comics", null, null);
        Database.of(app).getDb().delete("favorites", null, null);
        // Confirms the table really is empty, so whatever rows come back were brought back by the
        // restore.
        assertEquals(List.of(), purchases(app));
        run(agent, "restoreFromPurchasesFile");
        run(agent, "restoreFromFavoritesFile");

        // The restored rows must match the summaries taken before the backup.
        assertEquals(purchases, purchases(app));
        assertEquals(favourites, favourites(app));
        // Beyond the summaries, comic 21's detail description must also survive, so the backup
        // carries more than titles and dates.
        SelectComicModel restored = Repository.of(app).loadAllComicsPublishedSince(null).stream()
                .filter(comic -> comic.bid == 21L).findFirst().get();
        assertEquals("The cats, in orbit", restored.detail_desc);
    }
}
