/*
 * Stores and reads the user's favourite publisher ids as a string set under one key in the
 * "CSPREFS" shared preferences. Reads turn the stored strings back into Integers, dropping the
 * "#ALL#" entry and any non-numeric value. Writes replace the whole set.
 */
package com.caltaro.comicshopper.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class FavoritePublishersUtil {

    Context context;

    public FavoritePublishersUtil(Context context) {
        this.context = context;
    }



    public List<Integer> getFavoritePublishers() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CSPREFS", Context.MODE_PRIVATE);
        // If the key is missing, the empty-set default gives an empty list.
        Set<String> prefPublishers = sharedPreferences.getStringSet("pref_publishers_multiselect", Collections.emptySet());
        Timber.v("getFavoritePublishers() prefPublishers == " + prefPublishers);
        // The size is only a capacity hint; the list can end up shorter after entries are skipped.
        int arraySize = (null == prefPublishers ? 0 : prefPublishers.size());

        List<Integer> publisherIds = new ArrayList<>(arraySize);
        if (arraySize > 0) {
            for (String pid : prefPublishers) {
                // "#ALL#" is skipped rather than parsed. For example, {"#ALL#", "12", "abc"}
                // yields [12], and "abc" is only logged.
                if (!"#ALL#".equals(pid)) {
                    try {
                        publisherIds.add(Integer.valueOf(pid));
                    } catch (NumberFormatException ne) {
                        Timber.e(ne.toString());
                    }
                }
            }
        }
        return publisherIds;
    }

    public void setFavoritePublishers(List<Integer> favorites) {
        // The HashSet collapses duplicate ids and does not keep the caller's order.
        Set<String> publisherSet = new HashSet<>(favorites.size());
        for (Integer pid : favorites) {
            publisherSet.add(pid.toString());
        }

        Timber.i("setFavoritePublishers() prefPublishers == " + publisherSet);
        SharedPreferences sharedPreferences = context.getSharedPreferences("CSPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPreferences.edit();
        // Replaces the stored set as a whole, so any "#ALL#" entry stored earlier is dropped.
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefEditor.putStringSet("pref_publishers_multiselect", publisherSet);
        prefEditor.apply();
    }

}
