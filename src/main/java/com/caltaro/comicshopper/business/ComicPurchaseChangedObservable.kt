/*
 * Forwards each purchase change to every registered listener, synchronously and in registration
 * order. The copy-on-write list means a dispatch works on a snapshot, so listeners added or
 * removed during it take effect only for later calls.
 */
package com.caltaro.comicshopper.business

import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

class ComicPurchaseChangedObservable {

    private val onComicPurchaseChangedListeners: CopyOnWriteArrayList<ComicPurchaseChangedListener> =
        CopyOnWriteArrayList()

    fun addOnComicPurchaseChangedListener(listener: ComicPurchaseChangedListener?) {
        // A duplicate registration is ignored, so one listener is never notified twice for the
        // same change.
        onComicPurchaseChangedListeners.addIfAbsent(listener)
    }

    fun removeOnComicPurchaseChangedListener(listener: ComicPurchaseChangedListener?) {
        onComicPurchaseChangedListeners.remove(listener)
    }

    fun onComicPurchaseChanged(purchasedBids: List<Long>) {
        Timber.v("onComicPurchaseChanged($purchasedBids)")
        for (listener in onComicPurchaseChangedListeners) {
            listener.onComicPurchaseChanged(purchasedBids)
        }
    }
}
