/*
 * Reads marker files in the app's external files directory and switches runtime behaviour on or
 * off by whether they exist. The checks cover image display flags, extra logging on release
 * builds, and a forced ad network. The image flags are written on every call, so deleting a marker
 * file clears its flag the next time this runs.
 */
package com.caltaro.comicshopper.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class ExternalFilesUtil {
    public static void checkExternalFiles(Context context) {
        StrictModeCompat.allowThreadDiskWrites();
        File externalFilesDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; in that case no
        // flag is touched and the earlier values stay in place.
        if (externalFilesDir == null) {
            return;
        }
        try {
            Timber.d(externalFilesDir.getCanonicalPath());
        } catch (IOException ignore) {
            Timber.w(externalFilesDir.getAbsolutePath());
        }
        File showImages = new File(externalFilesDir, "ShowImages");
        Timber.d("showImages " + showImages.getAbsolutePath() + " exists == " + showImages.exists());
        // Only the existence of the file matters, not its contents.
        IntelUtil.setShowImages(showImages.exists());
        File showAdultImages = new File(externalFilesDir, "ShowAdultImages");
        Timber.d("showAdultImages " + showAdultImages.getAbsolutePath() + " exists == " + showAdultImages.exists());
        IntelUtil.setShowAdultImages(showAdultImages.exists());
        // The ShowLogging marker is checked only on non-debug builds, and a DebugTree is planted
        // only when it exists.
        if (! AppUtil.isDebugBuild()) {
            File showLogging = new File(externalFilesDir, "ShowLogging");
            Timber.d("showLogging " + showLogging.getAbsolutePath() + " exists == " + showLogging.exists());
            if (showLogging.exists()) {
                Timber.plant(new Timber.DebugTree());
            }
        }
        // AdNetwork must be a directory whose entry names select a network; only an entry named
        // exactly "G" has an effect here.
        File adNetwork = new File(externalFilesDir, "AdNetwork");
        if (adNetwork.exists() && adNetwork.isDirectory()) {
            String[] list = adNetwork.list();
            for (String name : list) {
                if (TextUtils.equals(name, "G")) {
                    AdUtil.forceAdNetwork("G");
                }
            }
        }
    }
}
