/*
 * Backs up and restores the app's preferences and its purchase and favorite records through
 * Android's backup framework. onCreate registers a preferences helper for the CSPREFS preferences
 * and a file helper for two files under the files directory. Before the framework copies those
 * files, onBackup rewrites them as CSV from the repository, covering the past year. After the
 * framework restores them, onRestore reads them back and inserts each record into the repository.
 * The repository is looked up through a Hilt entry point on the singleton component.
 */
package com.caltaro.comicshopper.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import com.caltaro.comicshopper.business.Favorite;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.data.ComicDataRepository;
import com.caltaro.comicshopper.util.CSVHelper;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class BackupAgent extends BackupAgentHelper {

    /**
     * Key names group each helper's entities in the backup set, and restore hands data back to the
     * helper registered under the same key.
     */
    private static final String PREFS_KEY = "prefs";
    /**
     * Names are relative to getFilesDir(); the FileBackupHelper and the read and write methods
     * below must use the same names.
     */
    private static final String FAVORITES_FILE = "Favorites.backup";
    private static final String COMIC_PURCHASES_FILE = "ComicPurchases.backup";
    private static final String DATA_KEY = "data";

    /**
     * Hilt entry point that exposes the singleton ComicDataRepository to this agent, which the
     * framework creates itself.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface BackupAgentEntryPoint {
        ComicDataRepository comicSelectionRepository();
    }

    @Override
    public void onCreate() {
        Timber.d("onCreate()");

        // Create the shared preferences helper and add it to this BackupAgentHelper.
        SharedPreferencesBackupHelper prefsHelper = new SharedPreferencesBackupHelper(this, "CSPREFS");
        addHelper(PREFS_KEY, prefsHelper);

        // Create the helper for backing up the files that hold the user's data.
        FileBackupHelper dataHelper = new FileBackupHelper(this, COMIC_PURCHASES_FILE, FAVORITES_FILE);
        addHelper(DATA_KEY, dataHelper);
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        Timber.d("onBackup(" + oldState + ", " + data + ", " + newState + ")");

        // The CSV files must be written before super.onBackup, because the helpers copy whatever
        // is on disk at that moment.
        backupPurchasesFile();

        backupFavoritesFile();

        super.onBackup(oldState, data, newState);
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        Timber.d("onRestore(" + data + ", " + appVersionCode + ", " + newState + ")");

        // super.onRestore writes the backed-up files to disk first, so the reads below see the
        // restored content; an IOException from the purchases read propagates and the favorites
        // restore is not reached.
        super.onRestore(data, appVersionCode, newState);

        restoreFromPurchasesFile();

        restoreFromFavoritesFile();
    }

    @Override
    public void onRestoreFinished() {
        Timber.d("onRestoreFinished()");
    }

    @Override
    public void onQuotaExceeded(long backupDataBytes, long quotaBytes) {
        Timber.w("onQuotaExceeded(" + backupDataBytes + ", " + quotaBytes + ")");
    }

    /**
     * Resolves the repository through the application's Hilt component on every call, so the
     * restore loops do one lookup per record.
     */
    ComicDataRepository comicSelectionRepository() {
        return EntryPointAccessors.fromApplication(getApplicationContext(), BackupAgentEntryPoint.class)
                .comicSelectionRepository();
    }

    void backupPurchasesFile() throws IOException {
        // FileWriter truncates the file, so each backup replaces the previous snapshot;
        // try-with-resources closes it even if the query or write throws.
        try (Writer fileWriter = new FileWriter(getComicPurchaseFile())) {
            // Date exactly one year ago
            Calendar yearsAgoCal = Calendar.getInstance();
            // The cutoff is the same day and time one calendar year before now, so only comics
            // published since then are written.
            yearsAgoCal.add(Calendar.YEAR, -1);
            int updateCount = CSVHelper.writeComicsCsvInternal(comicSelectionRepository().loadAllComicsPublishedSince(yearsAgoCal), fileWriter);
            Timber.d("backupPurchasesFile() backed up %s", updateCount);
        }
    }

    /**
     * Inserts every row parsed from the purchases CSV one at a time and counts them for the log;
     * nothing here checks for duplicates.
     */
    private void restoreFromPurchasesFile() throws NumberFormatException, IOException {
        int updateCount = 0;
        try (Reader fileReader = new FileReader(getComicPurchaseFile())) {
            List<SelectComicModel> data = CSVHelper.readComicsCsvInternal(fileReader);

            for (SelectComicModel model : data) {
                comicSelectionRepository().insertComicPurchase(model);
                ++updateCount;
            }
            Timber.d("restoreFromPurchasesFile() restored %s", updateCount);
        }
    }

    private void backupFavoritesFile() throws IOException {
        try (Writer fileWriter = new FileWriter(getFavoritesFile())) {
            // Date exactly one year ago
            Calendar yearsAgoCal = Calendar.getInstance();
            yearsAgoCal.add(Calendar.YEAR, -1);
            // Favorites use the same one-year cutoff, passed to the repository as a Calendar.
            int updateCount = CSVHelper.writeFavoritesCsvInternal(comicSelectionRepository().loadAllFavorites(yearsAgoCal), fileWriter);
            Timber.d("backupFavoritesFile() backed up %s", updateCount);
        }
    }

    /**
     * Same flow as restoreFromPurchasesFile, reading the favorites file; a missing file throws
     * FileNotFoundException from the FileReader constructor.
     */
    private void restoreFromFavoritesFile() throws IOException {
        int updateCount = 0;
        try (Reader fileReader = new FileReader(getFavoritesFile())) {
            List<Favorite> data = CSVHelper.readFavoritesCsvInternal(fileReader);

            for (Favorite model : data) {
                comicSelectionRepository().insertFavorite(model);
                ++updateCount;
            }
            Timber.d("restoreFromFavoritesFile() restored %s", updateCount);
        }
    }

    private File getFavoritesFile() {
        return new File(getFilesDir(), FAVORITES_FILE);
    }

    private File getComicPurchaseFile() {
        return new File(getFilesDir(), COMIC_PURCHASES_FILE);
    }
}
