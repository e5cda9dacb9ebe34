/*
 * Relays a checkbox change for a bid to every registered listener, synchronously and in
 * registration order. The sender passes non-null values, although the listener interface declares
 * its parameters nullable.
 */
package com.caltaro.comicshopper.business

import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

class SomeCheckedChangedObservable {

    private val someCheckboxChangedListeners: CopyOnWriteArrayList<SomeCheckboxChangedListener> =
        CopyOnWriteArrayList()

    fun someCheckedChanged(
        bid: Long,
        isChecked: Boolean,
        isShoppingList: Boolean
    ) {
        Timber.v("someCheckedChanged($bid, $isChecked, $isShoppingList)")
        // Iterates a copy-on-write snapshot, so a listener that unregisters itself here is still
        // called for this change but not for later ones.
        for (listener in someCheckboxChangedListeners) {
            listener.onSomeCheckedChanged(bid, isChecked, isShoppingList)
        }
    }

    fun addSomeCheckboxChangedListener(listener: SomeCheckboxChangedListener?) {
        // addIfAbsent keeps each listener registered at most once.
        someCheckboxChangedListeners.addIfAbsent(listener)
    }

    fun removeSomeCheckboxChangedListener(listener: SomeCheckboxChangedListener?) {
        someCheckboxChangedListeners.remove(listener)
    }
}
