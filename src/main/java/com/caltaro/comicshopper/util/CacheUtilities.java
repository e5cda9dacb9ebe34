/*
 * Deletes aged files from an external-storage cache directory and its "lists" subdirectory, and
 * reports whether external storage is mounted. The two public purge methods each choose a set of
 * files: everything under the cache root, or the files in the lists directory that match a
 * filename filter picked by type code. Both hand that set to purgeFiles, which recurses into
 * subdirectories and deletes each file at least maxDays old. The lists directory is created on
 * demand, and a newly created directory gets a .nomedia marker so the Android media scanner skips
 * it.
 */
package com.caltaro.comicshopper.util;

import android.os.Environment;
import android.util.Log;

import com.caltaro.comicshopper.business.SerializedFavoritesListFileNameFilter;
import com.caltaro.comicshopper.business.SerializedFavoritesPreviewFileNameFilter;
import com.caltaro.comicshopper.business.SerializedOrderedByPublisherListFileNameFilter;
import com.caltaro.comicshopper.business.SerializedOrderedByPublisherPreviewFileNameFilter;
import com.caltaro.comicshopper.business.SerializedOrderedByTitleListFileNameFilter;
import com.caltaro.comicshopper.business.SerializedOrderedByTitlePreviewFileNameFilter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

public class CacheUtilities {
    private static final String LOGTAG = CacheUtilities.class.getSimpleName();
    private static final String CACHE_DIRECTORY = "comics";
    private static final String LISTS_DIRECTORY = "lists";
    /**
     * Name of the media-scanner marker file; purgeFiles never deletes it, so the marker outlives
     * every purge.
     */
    private static final String NOMEDIA_FILENAME = ".nomedia";
    /**
     * Type codes recognised by getListFiles. They are all distinct, so at most one filter is
     * chosen; any other value means the whole lists directory is purged.
     */
    private static final int SERIALIZED_ORDERED_BY_TITLE_LIST_TYPE = 2;
    private static final int SERIALIZED_ORDERED_BY_PUBLISHER_LIST_TYPE = 3;
    private static final int SERIALIZED_FAVORITES_LIST_TYPE = 5;
    private static final int SERIALIZED_ORDERED_BY_PUBLISHER_PREVIEW_TYPE = 6;
    private static final int SERIALIZED_ORDERED_BY_TITLE_PREVIEW_TYPE = 7;
    private static final int SERIALIZED_FAVORITES_PREVIEW_TYPE = 8;
    /**
     * When false, purge candidates are still logged as "deleting" but no file is removed; no shown
     * code changes it from true.
     */
    private static boolean allowPurge = true;

    @Deprecated
    public static void purgeCache(int maxDays, int whichType) {
        // Only this path checks for a null root, and it creates no directories, unlike the lists
        // path.
        File cacheDirectory = getCacheDirectory();
        if (cacheDirectory == null) {
            return;
        }
        purgeCacheDirectory(maxDays, whichType, cacheDirectory);
    }

    @Deprecated
    public static void purgeListCache(int maxDays, int whichType) {
        // Null covers both an unavailable lists directory and one with no matching files, so one
        // check is enough.
        File[] listFiles = getListFiles(whichType);
        if (listFiles == null) {
            return;
        }
        purgeFiles(maxDays, whichType, listFiles);
    }


    private static void purgeCacheDirectory(int maxDays, int whichType, File cacheDirectory) {
        File[] listFiles = cacheDirectory.listFiles();
        // File.listFiles returns null when the path is not a directory or cannot be read.
        if (listFiles == null || listFiles.length == 0) {
            return;
        }
        purgeFiles(maxDays, whichType, listFiles);
    }

    private static void purgeFiles(int maxDays, int whichType, File[] listFiles) {
        // Read once, so every file in this call, including those reached by recursion within this
        // array, is aged against the same instant.
        long now = System.currentTimeMillis();
        for (File file : listFiles) {
            Log.v(LOGTAG, "file " + file.getAbsolutePath() + ", lastMod == " + new Date(file.lastModified()));
            // Subdirectories are purged recursively, but the directories themselves are never
            // deleted.
            if (file.isDirectory()) {
                purgeCacheDirectory(maxDays, whichType, file);
            } else if (! NOMEDIA_FILENAME.equals(file.getName())) {
                long lastMod = file.lastModified();
                long age = now - lastMod;
                // Integer division truncates to whole days: a file modified 36 hours ago gives
                // 129,600,000 / 86,400,000 = 1, so it goes when maxDays is 1 but not when it is 2.
                // A maxDays of 0 removes every file except .nomedia.
                int fileDaysOld = (int) (age / 86400000); // milliseconds per day
                Log.v(LOGTAG, "fileDaysOld " + fileDaysOld);
                if (fileDaysOld >= maxDays) {
                    Log.d(LOGTAG, "deleting " + file.getAbsolutePath());
                    if (allowPurge) {
                        file.delete();
                    }
                }
            }
        }
    }

    private static File[] getListFiles(int whichType) {
        // Stays null when whichType matches none of the codes, which makes the listing below
        // unfiltered.
        FilenameFilter fileNameFilter = null;
        if (SERIALIZED_ORDERED_BY_TITLE_LIST_TYPE == whichType) {
            fileNameFilter = new SerializedOrderedByTitleListFileNameFilter();
        }
        if (SERIALIZED_ORDERED_BY_PUBLISHER_LIST_TYPE == whichType) {
            fileNameFilter = new SerializedOrderedByPublisherListFileNameFilter();
        }
        if (SERIALIZED_FAVORITES_LIST_TYPE == whichType) {
            fileNameFilter = new SerializedFavoritesListFileNameFilter();
        }
        if (SERIALIZED_ORDERED_BY_PUBLISHER_PREVIEW_TYPE == whichType) {
            fileNameFilter = new SerializedOrderedByPublisherPreviewFileNameFilter();
        }
        if (SERIALIZED_ORDERED_BY_TITLE_PREVIEW_TYPE == whichType) {
            fileNameFilter = new SerializedOrderedByTitlePreviewFileNameFilter();
        }
        if (SERIALIZED_FAVORITES_PREVIEW_TYPE == whichType) {
            fileNameFilter = new SerializedFavoritesPreviewFileNameFilter();
        }
        // Resolving the subdirectory also creates it, with its .nomedia marker, if it does not
        // exist yet.
        File listDir = getCacheSubDirectory(LISTS_DIRECTORY);
        if (listDir == null) {
            return null;
        }
        File[] listFiles;
        if (fileNameFilter == null) {
            listFiles = listDir.listFiles();
        } else {
            listFiles = listDir.listFiles(fileNameFilter);
        }
        // An empty listing is turned into null so callers have a single "nothing to purge" case.
        if (listFiles == null || listFiles.length == 0) {
            return null;
        }
        return listFiles;
    }

    private static File getCacheSubDirectory(String subname) {
        File cacheDir = null;
        // If ensureCache throws, cacheDir is still null and null is returned. If only the
        // subdirectory's marker creation throws, the File is returned anyway, even though the
        // directory may be missing.
        try {
            File cacheRoot = ensureCache();
            cacheDir = new File(cacheRoot, subname);
            ensureCacheSubdirectory(cacheDir);
        } catch (IOException e) {
            Log.e(LOGTAG, e.toString());
        }
        return cacheDir;
    }

    private static File getCacheDirectory() {
        return IOUtilities.getExternalFile(CACHE_DIRECTORY);
    }

    private static File ensureCache() throws IOException {
        File cache = getCacheDirectory();
        // The marker is written only when this call creates the directory, so an existing
        // directory without a .nomedia file stays without one.
        if (!cache.exists()) {
            Log.i(LOGTAG, "Creating cache directory " + cache.getName());
            cache.mkdirs();
            new File(cache, NOMEDIA_FILENAME).createNewFile();
        }
        return cache;
    }

    private static void ensureCacheSubdirectory(File subDir) throws IOException {
        if (!subDir.exists()) {
            Log.i(LOGTAG, "Creating cache subdirectory " + subDir.getName());
            subDir.mkdirs();
            new File(subDir, NOMEDIA_FILENAME).createNewFile();
        }
    }

    @Deprecated
    public static boolean hasStorage(boolean requireWritable) {
        // A read-only mount counts as storage only when the caller does not need to write; every
        // other state returns false.
        String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            return true;
        } else if (!requireWritable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            return true;
        }
        return false;
    }
}
