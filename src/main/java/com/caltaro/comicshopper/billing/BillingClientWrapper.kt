/*
 * Wraps a Play BillingClient for subscriptions and turns its callbacks into flows.
 * startBillingConnection connects, and once setup answers OK it queries the owned subscriptions
 * and the details of the ad-free yearly product. Those results land in purchases and
 * productWithProductDetails. Later purchases reach onPurchasesUpdated through the same client,
 * which republishes them, acknowledges the new ones and sets isNewPurchaseAcknowledged.
 * terminateBillingConnection ends the connection, and BillingViewModel calls it when cleared.
 */
package com.caltaro.comicshopper.billing

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/**
 * The Play billing client for the subscription screen: the purchases (once queried), the details
 * of the products for sale, and whether a new purchase was acknowledged.
 */
class BillingClientWrapper(context: Context) : PurchasesUpdatedListener {
    /**
     * A replay of 1 hands the latest purchase list to collectors that subscribe after it was
     * emitted; until a query or update succeeds there is no value, so collectors wait.
     */
    private val _purchases = MutableSharedFlow<List<Purchase>>(replay = 1)
    val purchases: SharedFlow<List<Purchase>> = _purchases

    /**
     * Keyed by product id, for example {"ad_free_yearly" -> details} once the details query
     * answers OK; it stays empty until then.
     */
    private val _productWithProductDetails = MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    val productWithProductDetails: StateFlow<Map<String, ProductDetails>> = _productWithProductDetails

    /**
     * Holds only the result of the most recent acknowledgement; when several purchases are
     * acknowledged, the last callback to finish decides the value.
     */
    private val _isNewPurchaseAcknowledged = MutableStateFlow(false)
    fun isNewPurchaseAcknowledged(): StateFlow<Boolean> = _isNewPurchaseAcknowledged

    /**
     * This object is the purchase listener, so purchases made through this client arrive in
     * onPurchasesUpdated; the billing library requires pending purchases to be enabled before the
     * client can be built.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** The connection state turns true once the setup finished, whatever its answer. */
    fun startBillingConnection(billingConnectionState: MutableLiveData<Boolean>) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Timber.d("onBillingSetupFinished %s", billingResult.responseCode)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchases()
                    queryProductDetails()
                }
                // postValue can be called from the billing callback's thread. A failed setup also
                // posts true, so observers see a finished connection even though no purchases or
                // details follow.
                billingConnectionState.postValue(true)
            }

            // Only logged; the flows keep whatever values they last had.
            override fun onBillingServiceDisconnected() {
                Timber.d("onBillingServiceDisconnected")
            }
        })
    }

    private fun queryPurchases() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { billingResult, purchaseList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // A failed query emits nothing, which leaves the previous list (or no value at
                // all) in place.
                _purchases.tryEmit(purchaseList)
            }
        }
    }

    private fun queryProductDetails() {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(BillingHelper.AD_FREE_YEARLY_SUB)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        ) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Each OK answer replaces the whole map; if product ids repeat, the last entry is
                // kept.
                _productWithProductDetails.value = productDetailsList.associateBy { it.productId }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Any other response code, or a null list, leaves every flow unchanged.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            _purchases.tryEmit(purchases)
            // Only completed purchases that are not yet acknowledged get acknowledged; pending
            // purchases are skipped.
            purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
                .forEach { purchase ->
                    billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    ) { result ->
                        _isNewPurchaseAcknowledged.value = result.responseCode == BillingClient.BillingResponseCode.OK
                    }
                }
        }
    }

    fun terminateBillingConnection() {
        billingClient.endConnection()
    }
}
