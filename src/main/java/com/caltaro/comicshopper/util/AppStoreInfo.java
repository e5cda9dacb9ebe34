/*
 * Identifies which app store the build targets. Lookups fall back to Play when nothing matches.
 * AdUtilBase reads the resulting static appStoreId.
 */
package com.caltaro.comicshopper.util;

import com.caltaro.comicshopper1.BuildConfig;

import timber.log.Timber;

public class AppStoreInfo {

    /**
     * Each store carries a display name and a build number. The number is compared against the
     * version name's fourth part.
     */
    public enum AppStoreId {
        Play("Google Play", 0),
        GetJar("GetJar", 1),
        BlackBerry("BlackBerry App World", 2),
        Nook("Nook Apps", 3),
        Amazon("Amazon App Store", 4),
        Internal("Internal",998),
        Development("Devel", 999);

        public String storeDisplayName;
        public int buildNumber;
        AppStoreId(String s, int buildNumber) {
            storeDisplayName = s;
            this.buildNumber = buildNumber;
        }
        //unknown store names fall back to Play
        protected static AppStoreId find(final String storeName) {
        	for( AppStoreId as : AppStoreId.values()) {
        		if(as.storeDisplayName.equalsIgnoreCase(storeName)) {
        			return as;
        		}
        	}	
        	//default is Play
        	return Play;
        }
        /**
         * Matches the number exactly. For example, 4 gives Amazon and 5 gives Play through the
         * fallback.
         */
        public static AppStoreId find(final Integer number) {
            for (AppStoreId as : AppStoreId.values()) {
                if (as.buildNumber == number) {
                    return as;
                }
            }
            //default is Play
            return Play;
        }
    }

    
    /**
     * Stays Play until setAppStore runs.
     */
    public static AppStoreId appStoreId = AppStoreId.Play;

    /**
     * Sets the store from BuildConfig, then checks it against the version name. A mismatch is only
     * logged and never changes appStoreId.
     */
    public static void setAppStore() {
        appStoreId = AppStoreId.find(BuildConfig.APP_STORE_ID);
        Timber.i("setAppStore() found: %s", appStoreId.storeDisplayName);

        String versionName = AppUtil.getVersionName();
        String[] versionParts = versionName.split("\\.");

        // format like: 1.0.2.0, the fourth part is the build number
        int buildNumberFromVersionName = 0;
        if (3 < versionParts.length) {
            buildNumberFromVersionName = Integer.parseInt(versionParts[3]);
        }
        if (buildNumberFromVersionName != appStoreId.buildNumber) {
            Timber.i("setAppStore(): buildNumberFromVersionName %d != appStoreId.buildNumber %d",
                    buildNumberFromVersionName, appStoreId.buildNumber);
        }
    }

}
