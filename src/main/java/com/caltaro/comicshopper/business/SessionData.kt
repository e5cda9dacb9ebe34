/*
 * Shared per-session state: a retrieved-once flag and a details map that is reloaded from
 * InternalFileHelper when the backing data changes.
 */
package com.caltaro.comicshopper.business

import android.content.Context
import com.caltaro.comicshopper.util.InternalFileHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class SessionData @Inject constructor(
    @ApplicationContext private val context: Context
) {
    var retrievedOnce = AtomicBoolean(false)
    var detailsDataMap: DetailsDataMap? = null

    /**
     * Replaces the map with whatever InternalFileHelper reads now, rather than clearing it.
     * Concurrent reloads are serialised on this instance.
     */
    @Synchronized
    fun resetDetailsDataMap() {
        detailsDataMap = InternalFileHelper(context).details
    }

}
