/*
 * Decides whether cover images, and separately adult images, may be fetched. The checks for cover
 * images run in a fixed order: debug build, the ShowImages marker flag, the Firebase Remote Config
 * "show_covers" switch, and then a waiting period counted from the last app update or, failing
 * that, from install. Adult images depend only on their marker flag. A single static flag means
 * only the first diagnostic message of the process is logged.
 */
package com.caltaro.comicshopper.util;

import com.caltaro.comicshopper.business.RemoteConfigHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import timber.log.Timber;

public class IntelUtil {
    static final String TAG = "IntelUtil";
    /**
     * Set from marker files by ExternalFilesUtil; both flags stay false until then.
     */
    private static boolean showImages = false;
    private static boolean showAdultImages = false;

    /**
     * Once true, logIt and the guarded calls below log nothing more for the rest of the process.
     */
    private static boolean logged = false;

    public static boolean canGetImages() {
        if (AppUtil.isDebugBuild()) {
            logIt("0:showImages");
            return true;
        }
        if (showImages) {
            logIt("0:showImages");
            return true;
        }
        // Reached only on release builds without the marker. A false "show_covers" wins over the
        // waiting periods.
        FirebaseRemoteConfig firebaseRemoteConfig = RemoteConfigHolder.getRemoteConfigHolder().getFirebaseRemoteConfig(null);
        if (! firebaseRemoteConfig.getBoolean("show_covers")) {
            logIt("1:!showImages");
            return false;
        }
        long daysAfterInstall = firebaseRemoteConfig.getLong("days_after_install");
        long daysAfterUpdate = firebaseRemoteConfig.getLong("days_after_update");
        PreferencesUtil preferencesUtil = PreferencesUtil.getInstance();
        long updateTimeMs = preferencesUtil.getAppUpdatedTimestamp();
        // An update timestamp takes precedence, and the install timestamp is used only when no
        // update was stored.
        if (0L < updateTimeMs) {
            // This is the time elapsed past the waiting period. For example, with
            // days_after_update = 3 and an update 2 days ago, the value is 2d − 3d = −1 day, so
            // images stay off until the third day has passed.
            long sinceUpdateMs = System.currentTimeMillis() - updateTimeMs - (86400000L * daysAfterUpdate);
            boolean okToShow = (0L < sinceUpdateMs);
            if (! logged) {
                logIt("2:updated: " + okToShow + " " + daysAfterUpdate + " " + sinceUpdateMs);
            }
            return okToShow;
        }
        long installTimeMs = preferencesUtil.getAppInstalledTimestamp();
        if (0L < installTimeMs) {
            long sinceInstallMs = System.currentTimeMillis() - installTimeMs - (86400000L * daysAfterInstall);
            boolean okToShow = (0L < sinceInstallMs);
            if (! logged) {
                logIt("3:installed: " + okToShow + " " + daysAfterInstall + " " + sinceInstallMs);
            }
            return okToShow;
        }
        // With neither timestamp stored, the current time is saved as the install time and images
        // are allowed this once. Later calls then fall into the install-based wait.
        preferencesUtil.setAppInstalledTimestamp(System.currentTimeMillis());
        logIt("4:end");
        return true;
    }

    /**
     * Adult images need the ShowAdultImages marker; neither debug builds nor remote config enable
     * them.
     */
    public static boolean canGetAdultImages() {
        if (showAdultImages) {
            logIt("X:showAdultImages");
            return true;
        }
        return false;
    }

    private static void logIt(String msg) {
        if (! logged) {
            Timber.d(msg);
            logged = true;
        }
    }

    public static void setShowImages(boolean showImages) {
        IntelUtil.showImages = showImages;
    }

    public static void setShowAdultImages(boolean showAdultImages) {
        IntelUtil.showAdultImages = showAdultImages;
    }

}
