/*
 * Broadcasts changes to the active list's backing data. Each broadcast first reloads SessionData's
 * details map, then calls every registered listener synchronously on the caller's thread, in
 * registration order.
 */
package com.caltaro.comicshopper.business

import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import timber.log.Timber

class BackingDataChangedObservable @Inject constructor(
    private val sessionData: SessionData
) {
    /**
     * Dispatch iterates a snapshot of this copy-on-write list, so listeners may unregister
     * themselves during a callback without a ConcurrentModificationException.
     */
    private val backingDataChangedListeners = CopyOnWriteArrayList<BackingDataChangedListener>()

    // this is fired when the underlying list changes
    fun backingDataChanged(reason: String) {
        Timber.v("backingDataChanged($reason)")
        sessionData.resetDetailsDataMap()
        for (listener in backingDataChangedListeners) {
            listener.onBackingDataChanged(reason)
        }
    }

    fun addBackingDataChangedListener(listener: BackingDataChangedListener?) {
        // addIfAbsent keeps a listener from being registered twice, so each listener gets one
        // callback per change.
        backingDataChangedListeners.addIfAbsent(listener)
    }

    fun removeBackingDataChangedListener(listener: BackingDataChangedListener?) {
        backingDataChangedListeners.remove(listener)
    }
}
