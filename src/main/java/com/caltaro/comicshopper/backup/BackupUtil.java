/*
 * Static wrappers around Android's BackupManager. dataChanged tells the framework that this
 * package's backup data has changed so it can schedule a backup. requestRestore asks for a restore
 * and reports progress to an observer that only logs each callback.
 */
package com.caltaro.comicshopper.backup;

import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;

import timber.log.Timber;

public class BackupUtil {

    public static void dataChanged(Context context) {
        BackupManager bm = new BackupManager(context);
        bm.dataChanged();
    }

    public static void requestRestore(Context context) {
        BackupManager bm = new BackupManager(context);
        bm.requestRestore(new RestoreObserverUtil());
    }

    /**
     * Observer passed to requestRestore; it takes no action on failure and only logs the status
     * code given to restoreFinished.
     */
    private static class RestoreObserverUtil extends RestoreObserver {

        private static final String TAG = "RestoreObserverUtil";

        @Override
        public void restoreStarting(int numPackages) {
            Timber.d("restoreStarting() called with: numPackages = [" + numPackages + "]");
        }

        @Override
        public void onUpdate(int nowBeingRestored, String currentPackage) {
            Timber.d("onUpdate() called with: nowBeingRestored = [" + nowBeingRestored + "], currentPackage = [" + currentPackage + "]");
        }

        @Override
        public void restoreFinished(int error) {
            Timber.d("restoreFinished() called with: error = [" + error + "]");
        }

    }
}
