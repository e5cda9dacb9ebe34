/*
 * Drives the subscription screen from a BillingClientWrapper created for each view model and a
 * SubscriptionDataRepository built on that client. The connection starts in init and ends in
 * onCleared. The repository's flows are combined into productsForSaleFlows, and each value of
 * hasRenewableAdFreeYearly updates the stored ad-free flag and destinationScreen.
 */
package com.caltaro.comicshopper.billing.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.caltaro.comicshopper.billing.BillingClientWrapper
import com.caltaro.comicshopper.repository.SubscriptionDataRepository
import com.caltaro.comicshopper.util.PreferencesUtil
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The subscription screen's state: whether the billing connection is set up, the product for sale
 * and the purchases, and which screen to show. A renewing ad-free subscription is kept in the
 * preferences, where the ads read it.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {
    enum class DestinationScreen { SUBSCRIPTIONS_OPTIONS_SCREEN, AD_FREE_YEARLY_PURCHASED }

    val billingConnectionState = MutableLiveData(false)
    val destinationScreen = MutableLiveData(DestinationScreen.SUBSCRIPTIONS_OPTIONS_SCREEN)

    private val billingClient = BillingClientWrapper(application)
    private val repository = SubscriptionDataRepository(billingClient)

    /**
     * combine waits for a first value from every flow; starting the details with null lets the
     * state appear before the product details arrive, with the details null.
     */
    val productsForSaleFlows = combine(
        repository.hasRenewableAdFreeYearly,
        repository.adFreeProductDetails.onStart<com.android.billingclient.api.ProductDetails?> { emit(null) },
        repository.purchases
    ) { hasRenewableAdFreeYearly, adFreeProductDetails, purchases ->
        BillingState(hasRenewableAdFreeYearly, adFreeProductDetails, purchases)
    }

    init {
        billingClient.startBillingConnection(billingConnectionState)
        viewModelScope.launch {
            // Collects until viewModelScope is cancelled when the view model is cleared; for
            // example, a value of true stores the flag and switches to AD_FREE_YEARLY_PURCHASED.
            repository.hasRenewableAdFreeYearly.collect { adFree ->
                PreferencesUtil.getInstance().setBoughtAdFreeSub(adFree)
                destinationScreen.postValue(
                    if (adFree) DestinationScreen.AD_FREE_YEARLY_PURCHASED
                    else DestinationScreen.SUBSCRIPTIONS_OPTIONS_SCREEN
                )
            }
        }
    }

    override fun onCleared() {
        // Ends the connection that was opened in init.
        billingClient.terminateBillingConnection()
    }
}
