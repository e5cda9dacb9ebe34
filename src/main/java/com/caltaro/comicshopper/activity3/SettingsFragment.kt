/*
 * Builds the settings screen from the preferences XML, stored in the "CSPREFS" shared preferences
 * file. It fills the favorite-publishers multi-select from the locally stored publisher map and
 * sets up the about entry. If no publishers are stored yet, it schedules a background fetch of the
 * publisher list instead. Every change to the four listened preferences is recorded as a tracking
 * event. A retention change refreshes the favorites records, and display-related changes reset the
 * publisher display setting and notify the injected observable.
 */
package com.caltaro.comicshopper.activity3

import android.content.Intent
import android.os.Bundle

import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference

import com.caltaro.comicshopper.ComicShopperApp
import com.caltaro.comicshopper.business.BackingDataChangedObservable
import com.caltaro.comicshopper.util.AppStoreInfo
import com.caltaro.comicshopper.util.AppUtil
import com.caltaro.comicshopper.util.FavoritesUtil
import com.caltaro.comicshopper.util.PublishersUtil
import com.caltaro.comicshopper.util.StrictModeCompat
import com.caltaro.comicshopper.util.TrackingUtil
import com.caltaro.comicshopper.work.RetrievePublisherListWorker
import com.caltaro.comicshopper1.R

import dagger.hilt.android.AndroidEntryPoint

import java.util.TreeMap

import javax.inject.Inject

import timber.log.Timber

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment(), Preference.OnPreferenceChangeListener {
    /**
     * Hilt injects this when the fragment attaches, so it is set before onCreatePreferences or any
     * change callback uses it.
     */
    @Suppress("LateinitUsage")
    @Inject lateinit var backingDataChangedObservable: BackingDataChangedObservable

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        // This has to come before setPreferencesFromResource, so that the inflated preferences
        // read and write "CSPREFS" rather than the default shared preferences file.
        preferenceManager.sharedPreferencesName = "CSPREFS"
        // Inflating the preferences reads them from disk on the main thread, so disk reads are
        // allowed for this setup, and the defaults restored after it.
        StrictModeCompat.allowThreadDiskReads(false, false)
        setPreferencesFromResource(R.xml.preferences, rootKey)
        loadFavoritePublishers()
        setupAbout()
        setupPreferenceChangeListeners()
        StrictModeCompat.enableDefaultsIfOnMainThread()
    }

    /**
     * loadFavoritePublishers sets this to true when the stored publisher map has at least one
     * entry.
     */
    var havePublishers = false

    private fun setupPreferenceChangeListeners() {
        findPreference<Preference>("pref_publishers_display")?.onPreferenceChangeListener = this
        findPreference<Preference>("pref_favorites_retention")?.onPreferenceChangeListener = this
        findPreference<Preference>("pref_display_variants")?.onPreferenceChangeListener = this
        findPreference<Preference>("pref_publishers_multiselect")?.onPreferenceChangeListener = this
    }

    private fun setupAbout() {
        val aboutPref = findPreference<Preference>("pref_about") ?: return

        val aboutBuilder = StringBuilder()
        aboutBuilder.append("Version ")
        aboutBuilder.append(AppUtil.getVersionName())
        aboutBuilder.append(" From ")
        aboutBuilder.append(AppStoreInfo.appStoreId.storeDisplayName)
        aboutPref.summary = aboutBuilder.toString()

        aboutPref.onPreferenceClickListener =
            Preference.OnPreferenceClickListener {
                // The action name is prefixed with the app's package name, and setPackage limits
                // delivery to receivers in this same package.
                val intent = Intent("${requireContext().packageName}.action.TRY_UPDATE_ART_SOURCE")
                    .setPackage(requireContext().packageName)
                activity?.sendBroadcast(intent)
                // Returning false reports the click as not handled, so the preference's default
                // click handling still runs.
                false
            }
    }

    private fun loadFavoritePublishers() {
        val context = requireContext().applicationContext
        val publishersMap = PublishersUtil(context).publishersMap
        val publisherCount = publishersMap.size
        // An empty map has nothing to show, so a worker is scheduled to fetch the publisher list,
        // and the multi-select keeps whatever entries the XML defines.
        if (0 == publisherCount) {
            Timber.e("No publishers!")
            RetrievePublisherListWorker.scheduleWork(this.context, "mp")
        } else {
            havePublishers = true
            val publisherNames = arrayOfNulls<CharSequence>(publisherCount)
            val publisherIds = arrayOfNulls<CharSequence>(publisherCount)
            var i = 0
            // The TreeMap orders publishers by key, so both arrays are filled in the same order
            // and index i in one matches index i in the other. For example, keys "B" and "A" put
            // "A" at index 0.
            val sortedMap = TreeMap(publishersMap)
            for (publisher in sortedMap) {
                publisherNames[i] = publisher.value.toString()
                publisherIds[i] = publisher.key
                i++
            }
            val favoritePublishers =
                findPreference<MultiSelectListPreference>("pref_publishers_multiselect")
            favoritePublishers?.entryValues = publisherNames
            favoritePublishers?.entries = publisherIds
        }
    }

    override fun onPreferenceChange(
        preference: Preference,
        newValue: Any?
    ): Boolean {
        val application: ComicShopperApp = activity?.application as ComicShopperApp
        val preferenceKey: String = preference.key
        Timber.d("onPreferenceChange($preferenceKey, $newValue)")

        val trackingParameters =
            hashMapOf<String, String>(
                Pair("preferenceKey", preferenceKey),
                Pair("newValue", newValue.toString())
            )

        TrackingUtil.recordEvent("PreferenceChange", trackingParameters)

        if ("pref_favorites_retention" == preferenceKey) {
            try {
                // only validates that the new value is a number
                Integer.parseInt(newValue.toString())

                val favoritesUtil = FavoritesUtil(activity?.applicationContext as ComicShopperApp)
                // Disk reads are allowed around the refresh because this change callback runs on
                // the main thread.
                StrictModeCompat.allowThreadDiskReads(false, false)
                favoritesUtil.onFavoritesRecordsUpdated()
                StrictModeCompat.enableDefaultsIfOnMainThread()

                trackingParameters.clear()
                trackingParameters["newValue"] = newValue.toString()
                TrackingUtil.recordEvent(
                    "onPreferenceChange-FavoritesRetention",
                    trackingParameters
                )
            } catch (e: NumberFormatException) {
                Timber.e("onPreferenceChange(" + preference + ", " + newValue + "): " + e)
            }
        }

        if ("pref_publishers_display" == preferenceKey ||
            "pref_publishers_multiselect" == preferenceKey ||
            "pref_display_variants" == preferenceKey
        ) {
            Timber.w(preference.toString())
            // Any display-related change resets this setting to PUB_DISPLAY_UNSET and notifies observers so that
            // the shown lists are rebuilt.
            PublishersUtil(application).publishersDisplayPreference = PublishersUtil.PUB_DISPLAY_UNSET
            backingDataChangedObservable.backingDataChanged("onPreferenceChange($preferenceKey, $newValue)")
        }
        // Returning true lets the preference persist the new value in every case, including a
        // retention value that failed to parse.
        return true
    }
}
