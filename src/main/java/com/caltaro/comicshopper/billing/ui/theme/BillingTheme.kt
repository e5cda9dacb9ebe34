/*
 * Wraps composable content in MaterialTheme, choosing the dark or light palette from the darkTheme
 * flag, which defaults to the system dark-mode setting. Both modes share the typography and shapes
 * defined in this package.
 */
package com.caltaro.comicshopper.billing.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val darkColorPalette = darkColors(
    primary = colorPrimaryDark,
    primaryVariant = purple700,
    secondary = colorAccent
)

/**
 * The light palette sets a black surface with white content on it, so surfaces stay dark even when
 * darkTheme is false.
 */
private val lightColorPalette = lightColors(
    primary = colorPrimary,
    secondary = colorAccent,
    surface = screenBackgroundBlack,
    onPrimary = navy,
    onSurface = Color.White
)

@Composable
fun BillingTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colors =  if (darkTheme) {
        darkColorPalette
    } else {
        lightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content
    )
}
