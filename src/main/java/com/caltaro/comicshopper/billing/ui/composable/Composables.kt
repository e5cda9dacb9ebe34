/*
 * Compose screens for the subscription flow: a loading message, a purchased notice, and a
 * navigation host with one subscriptions destination. That destination picks between the purchased
 * notice and the purchase offer based on the BillingState it is given.
 */
package com.caltaro.comicshopper.billing.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.android.billingclient.api.Purchase
import com.caltaro.comicshopper.billing.ui.BillingState
import com.caltaro.comicshopper.billing.ui.BillingViewModel
import com.caltaro.comicshopper1.R

/** Shown until the billing connection is set up. */
@Composable
fun LoadingScreen() {
    // Fills the screen and centres the loading text horizontally; the column places it at the top.
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.loading_message),
                style = MaterialTheme.typography.h1,
                textAlign = TextAlign.Center
            )
        }
    }
}

/** The subscription the user has; product names it, purchase is the purchase when known. */
@Composable
fun SubscriptionPurchased(product: String, purchase: Purchase?) {
    Surface(modifier = Modifier.fillMaxSize()) {
        Text(
            text = stringResource(R.string.billing_ad_free_sub_purchased),
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.h6
        )
    }
}

/** The subscription options: the ad-free subscription for sale, or the one bought. */
@Composable
fun SubscriptionNavigationComponent(
    state: BillingState,
    navController: NavHostController,
    model: BillingViewModel
) {
    // The only route, subscriptions, is also the start destination, so the host shows it straight
    // away.
    NavHost(navController = navController, startDestination = "subscriptions") {
        composable("subscriptions") {
            Surface(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    // Only a true flag shows the purchased notice; any other value shows the
                    // purchase offer.
                    if (state.hasRenewableAdFreeYearly == true) {
                        // Passes the first purchase, or null when the list is null or empty.
                        SubscriptionPurchased("addFree", state.purchases?.firstOrNull())
                    } else {
                        PurchaseAdFreeSub()
                    }
                }
            }
        }
    }
}
