/*
 * Reads package metadata through the app context held by splitties. The version code and version
 * names are cached in static fields after the first successful lookup. A failed lookup leaves the
 * cache empty, so the next call tries again.
 */
package com.caltaro.comicshopper.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import splitties.init.AppCtxKt;

import timber.log.Timber;

public class AppUtil {
    private static int versionCode;
    private static String versionName;
    private static String fullVersionName;

    /**
     * @throws PackageManager.NameNotFoundException
     */
    public static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        // Queries the PackageManager for this app's own package.
        return AppCtxKt.getAppCtx().getPackageManager().getPackageInfo(
                AppCtxKt.getAppCtx().getPackageName(), PackageManager.GET_META_DATA);
    }


    public static boolean isDebugBuild() {
        // True when the installed package has FLAG_DEBUGGABLE set.
        return (0 != (AppCtxKt.getAppCtx().getApplicationInfo().flags &
		        ApplicationInfo.FLAG_DEBUGGABLE));
    }


    public static int getVersionCode() {
        // Zero doubles as "not loaded", so a real version code of 0 would be looked up again on
        // every call.
        if (0 == versionCode) {
            try {
                versionCode = getPackageInfo().versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("ComicShopper1", e.toString());
            }
        }
        return versionCode;
    }

    static String getFullVersionName() {
        if (null == fullVersionName) {
            try {
                // Trimmed so that a leading or trailing space does not affect the split done in
                // getVersionName.
                fullVersionName = getPackageInfo().versionName;
                if (null != fullVersionName)
                    fullVersionName = fullVersionName.trim();
            } catch (PackageManager.NameNotFoundException e) {
                Timber.tag("ComicShopper1").e(e.toString());
            }
        }
        return fullVersionName;
    }

    public static String getVersionName() {
        if (null == versionName) {
            getFullVersionName();
            if (null != fullVersionName) {
                //drop anything after the first space
                int i = fullVersionName.indexOf(' ');
                // A name with no space (index -1) is used whole.
                if (0 < i) {
                    versionName = fullVersionName.substring(0, i);
                } else {
                    versionName = fullVersionName;
                }
            }
        }
        return versionName;
    }

}
