/*
 * Callback for changes to the active comic list, with a reason string.
 */
package com.caltaro.comicshopper.business

interface BackingDataChangedListener {
    fun onBackingDataChanged(reason: String)
}
