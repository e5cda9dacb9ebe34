package com.caltaro.comicshopper.billing.ui.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.caltaro.comicshopper1.R

/**
 * Shared composable lambdas used by the billing composables.
 */
object ComposableSingletonsComposablesKt {
  /**
   * Each val is built once with the object, so every caller shares one lambda instance.
   */
  internal val lambda1: @Composable () -> Unit = {
    SubscriptionPurchased("addFree", null)
  }

  /**
   * The ColumnScope receiver means this can only run as content inside a Column.
   */
  internal val lambda2: @Composable ColumnScope.() -> Unit = {
    Text(stringResource(R.string.loading_message), style = MaterialTheme.typography.h1, textAlign = TextAlign.Center)
  }
}
