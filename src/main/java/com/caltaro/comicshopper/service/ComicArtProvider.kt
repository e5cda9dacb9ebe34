/*
 * Supplies comic artwork to Muzei. On each load request it trims the stored artwork down to one
 * row and then queues a ComicArtWorker run to add fresh comics. Artwork without a persistent URI
 * is rejected.
 */
package com.caltaro.comicshopper.service

import android.provider.BaseColumns
import com.caltaro.comicshopper.extensions.getString
import com.caltaro.comicshopper.util.TrackingUtil
import com.google.android.apps.muzei.api.provider.Artwork
import com.google.android.apps.muzei.api.provider.MuzeiArtProvider
import timber.log.Timber

class ComicArtProvider : MuzeiArtProvider() {
    override fun onLoadRequested(initial: Boolean) {
        TrackingUtil.recordEvent(
            "ComicArtProvider", hashMapOf("onLoadRequested" to initial.toString())
        )

        query(contentUri, null, null, null, null).use { currentArtwork ->
            Timber.d("Found ${currentArtwork.count} existing artwork")
            // The row at the cursor's first position keeps its _ID and every other row is deleted,
            // so four stored rows lose three; zero or one row is left untouched.
            if (currentArtwork.count > 1 && currentArtwork.moveToFirst()) {
                // Keep only the first artwork and delete the rest.
                Timber.d(
                    "Deleted ${
                        delete(contentUri,
                            BaseColumns._ID + " != ?",
                            arrayOf(currentArtwork.getString(BaseColumns._ID)))
                    }")
            }
        }

        context?.let { ComicArtWorker.scheduleWork(it) }
    }

    override fun isArtworkValid(artwork: Artwork) = artwork.persistentUri != null

}
