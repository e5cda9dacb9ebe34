/*
 * Defines fixed colour constants plus three colours read from app resources through appCtx. These
 * are top-level vals, so they are resolved when this file's properties are first accessed, and
 * appCtx must be initialised by then.
 */
package com.caltaro.comicshopper.billing.ui.theme

import androidx.compose.ui.graphics.Color
import com.caltaro.comicshopper1.R
import splitties.init.appCtx

val purple200 = Color(0xFFBB86FC)
val purple500 = Color(0xFF6200EE)
val purple700 = Color(0xFF3700B3)
val teal200 = Color(0xFF03DAC5)
val navy = Color(0xFF073042)
val blue = Color(0xFF4285F4)
val lightBlue = Color(0xFFD7EFFE)
val chartreuse = Color(0xFFEFF7CF)
val screenBackgroundBlack = Color(0xFF000000)
val colorPrimary = Color(appCtx.getColor(R.color.colorPrimary))
val colorPrimaryDark = Color(appCtx.getColor(R.color.colorPrimaryDark))
val colorAccent = Color(appCtx.getColor(R.color.colorAccent))
