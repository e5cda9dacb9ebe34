/*
 * Holds shared ad state and helpers. The static forced network set here is read by
 * AdUtil.getAdNetwork.
 */
package com.caltaro.comicshopper.util;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

public class AdUtilBase {
    /**
     * Null means no override. It is package-visible so AdUtil can read it directly.
     */
    static String forcedAdNetwork;

    public static void forceAdNetwork(final String network) {
        forcedAdNetwork = network;
    }

    /**
     * The Nook store build never shows the ad view. Every other build hides it only once the
     * ad-free purchase is recorded in preferences.
     */
    public static boolean shouldAdviewBeVisibile() {
        if (AppStoreInfo.AppStoreId.Nook == AppStoreInfo.appStoreId) {
            return false;
        }
        //if they got the ad free thing, show no ad,
        return !PreferencesUtil.getInstance().isBoughtAdFreeSub();
    }

    /**
     * Attaches the adapter to the list and returns the same adapter instance.
     */
    public static RecyclerView.Adapter configureAdapter(final RecyclerView list, final RecyclerView.Adapter adapter, final Activity activity) {

        list.setAdapter(adapter);
        return adapter;
    }
}
