/*
 * Callback that receives the list of purchased bids after a change.
 */
package com.caltaro.comicshopper.business

interface ComicPurchaseChangedListener {
    fun onComicPurchaseChanged(purchasedBids: List<Long>)
}
