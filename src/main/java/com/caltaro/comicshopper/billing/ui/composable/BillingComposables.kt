/*
 * Renders two billing UI pieces with Jetpack Compose: a subscription offer with a title, a
 * description and a fixed-size button, and a single line of error-colored text. Both read their
 * colors and type styles from the current MaterialTheme, so they change with the app theme.
 */
package com.caltaro.comicshopper.billing.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.caltaro.comicshopper1.R

@Composable
fun PurchaseAdFreeSub() {
    // Children stack top to bottom as title, description and button, with each 4 dp Spacer giving
    // a fixed gap between them.
    Column() {
        Text(
            text = stringResource(R.string.billing_purchase_ad_free_sub_title),
            style = MaterialTheme.typography.subtitle2,
            color = MaterialTheme.colors.secondaryVariant
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.billing_purchase_ad_free_sub),
            color = MaterialTheme.colors.secondaryVariant
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The size comes from dimension resources, width first and then height, so the button
        // keeps the same size whatever its label is.
        Button(
            onClick = { },
            modifier = Modifier
                .size(
                    dimensionResource(R.dimen.ui_button_width),
                    dimensionResource(R.dimen.ui_button_height)
                )
        ) {
            Text(
                text = stringResource(R.string.billing_purchase_ad_free_sub_button_label)
            )
        }
    }
}

@Composable
fun PreviewMBillingError() {
    // The label is a hard-coded literal and is not loaded from string resources, so it is not
    // localized.
    Text(
        text = "Billing Errors",
        color = MaterialTheme.colors.error,
        style = MaterialTheme.typography.subtitle1
    )
}
