/*
 * Holds the billing UI state: the ad-free flag, that product's details and the purchase list.
 */
package com.caltaro.comicshopper.billing.ui

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

data class BillingState(
    val hasRenewableAdFreeYearly: Boolean? = false,
    val adFreeProductDetails: ProductDetails? = null,
    val purchases: List<Purchase>? = null,
)
