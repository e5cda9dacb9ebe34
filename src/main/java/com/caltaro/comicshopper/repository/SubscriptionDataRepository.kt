/*
 * Derives ad-free subscription state from the Flows exposed by BillingClientWrapper. Each property
 * is built once when the object is created and maps or filters the wrapper's streams, so
 * collectors see updates whenever the wrapper emits.
 */
package com.caltaro.comicshopper.repository

import com.caltaro.comicshopper.billing.BillingClientWrapper
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class SubscriptionDataRepository(billingClientWrapper: BillingClientWrapper) {
    companion object {
        private const val AD_FREE_YEARLY_SUB = "ad_free_yearly"
    }

    val hasRenewableAdFreeYearly = billingClientWrapper.purchases
        .map { purchaseList ->
            purchaseList.any {
                // True only when a single purchase both lists the yearly product and auto-renews,
                // so an empty purchase list yields false.
                it.products.contains(AD_FREE_YEARLY_SUB) && it.isAutoRenewing
            }
        }

    val adFreeProductDetails = billingClientWrapper.productWithProductDetails
        .filter { it.containsKey(AD_FREE_YEARLY_SUB) }
        .map { it[AD_FREE_YEARLY_SUB]!! }

    val purchases = billingClientWrapper.purchases

    /**
     * The wrapper is queried once, at construction, and the same result is returned on every later
     * call.
     */
    private val isNewPurchaseAcknowledged = billingClientWrapper.isNewPurchaseAcknowledged()

    fun isNewPurchaseAcknowledged() = isNewPurchaseAcknowledged
}
