/*
 * Hosts the billing screens in Compose, with the activity taking an activity-scoped view model and
 * rendering BillingNavHost inside the billing theme. The host reads the view model's connection
 * state, product flow and destination as Compose state. It shows a loading screen while the
 * connection state is false, and otherwise picks the purchased screen or the subscription options
 * from the destination.
 */
package com.caltaro.comicshopper.billing.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.compose.rememberNavController
import com.caltaro.comicshopper.billing.ui.composable.LoadingScreen
import com.caltaro.comicshopper.billing.ui.composable.SubscriptionNavigationComponent
import com.caltaro.comicshopper.billing.ui.composable.SubscriptionPurchased
import com.caltaro.comicshopper.billing.ui.theme.BillingTheme

class BillingActivity : ComponentActivity() {

    private val viewModel: BillingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BillingTheme {
                BillingNavHost(viewModel)
            }
        }
    }
}

@Composable
private fun BillingNavHost(
    model: BillingViewModel
) {

    // Only an explicit false shows loading; a null value, as before the LiveData first emits,
    // falls through to the screen selection below.
    val isInitialized = model.billingConnectionState.observeAsState().value

    if (isInitialized == false) {
        LoadingScreen()
    } else {
        val navController = rememberNavController()
        // The product flow starts from a default BillingState until its first emission.
        val state by model.productsForSaleFlows.collectAsState(initial = BillingState())
        val destination = model.destinationScreen.observeAsState().value

        when (destination) {
            BillingViewModel.DestinationScreen.AD_FREE_YEARLY_PURCHASED -> SubscriptionPurchased("addFree", null)
            BillingViewModel.DestinationScreen.SUBSCRIPTIONS_OPTIONS_SCREEN -> SubscriptionNavigationComponent(
                state,
                navController,
                model
            )
            null -> throw NotImplementedError()
            else -> {}
        }
    }
}
