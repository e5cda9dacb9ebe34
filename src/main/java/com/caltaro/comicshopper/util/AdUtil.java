/*
 * Picks the ad network name. A value forced through AdUtilBase takes priority over the remote
 * config.
 */
package com.caltaro.comicshopper.util;

import com.caltaro.comicshopper.business.RemoteConfigHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdUtil extends AdUtilBase {
    public static String getAdNetwork() {
        //a forced network overrides remote config
        if(forcedAdNetwork != null)
            return forcedAdNetwork;
        FirebaseRemoteConfig firebase_config = RemoteConfigHolder.getRemoteConfigHolder().getFirebaseRemoteConfig(null);
        // Read from the "ad_network_1" remote config key.
        return firebase_config.getString("ad_network_1");
    }
}
