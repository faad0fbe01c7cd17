/*
 * Provides Compose color helpers, a dialog that shows until it is dismissed, and a hex-string
 * parser. Theme colors are resolved through the current context. Darkening converts an ARGB int to
 * HSV and then to HSL, lowers the lightness, and converts back, so hue and HSL saturation are
 * kept.
 */
package com.solleto.corecompose

import android.graphics.Color as AndroidColor
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ComposeUtils {

    @Composable
    fun getColorAttribute(@AttrRes attr: Int, default: Color = Color.Black): Color {
        val theme = LocalContext.current.theme
        // Only one attribute is requested, so its value sits at index 0; the default is used when
        // the attribute does not resolve to a color, and recycling must come after the read.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(attr))
        val color = typedArray.getColor(0, default.toArgb())
        typedArray.recycle()
        return Color(color)
    }

    fun darken(color: Color, amount: Int = 3): Color = Color(darken(color.toArgb(), amount))

    fun darken(@ColorInt color: Int, amount: Int = 3): Int {
        var hsv = FloatArray(3)
        AndroidColor.colorToHSV(color, hsv)
        hsv = hsv2hsl(hsv)
        // amount is a percentage of lightness: pure red, HSV (0, 1, 1), becomes HSL (0, 1, 0.5),
        // and the default 3 lowers lightness to 0.47, which maps back to HSV (0, 1, 0.94).
        hsv[2] -= amount / 100f
        if (hsv[2] < 0) hsv[2] = 0f
        hsv = hsl2hsv(hsv)
        return AndroidColor.HSVToColor(hsv)
    }

    /**
     * Converts an HSV color to HSL
     */
    private fun hsv2hsl(hsv: FloatArray): FloatArray {
        val hue = hsv[0]
        val sat = hsv[1]
        val value = hsv[2]
        val doubleLightness = (2f - sat) * value
        // Saturation is found by dividing by the doubled lightness or by 2 minus it, whichever is
        // below 1; the zero check covers black and white, and the result is capped at 1.
        val newSaturation = (if (doubleLightness < 1) doubleLightness else 2 - doubleLightness).let { if (it == 0f) 0f else value * sat / it }
        val lightness = doubleLightness / 2f
        return floatArrayOf(hue, if (newSaturation > 1) 1f else newSaturation, lightness)
    }

    /**
     * Converts an HSL color back to HSV
     */
    private fun hsl2hsv(hsl: FloatArray): FloatArray {
        val hue = hsl[0]
        var sat = hsl[1]
        val light = hsl[2]

        // Scaling by the smaller of L and 1 - L gives the term added to L to get V.
        sat *= if (light < 0.5) light else 1 - light

        val newValue = light + sat
        val newSaturation = if (newValue == 0f) 0f else 2f * sat / newValue

        return floatArrayOf(hue, newSaturation, newValue)
    }

    @Composable
    fun GenericErrorDialog(@StringRes titleText: Int, @StringRes confirmButtonText: Int) {
        // The dialog starts open, and dismissing or confirming sets this flag to false, so it
        // stays hidden while this call site remains in composition.
        val openDialog = remember { mutableStateOf(true) }
        if (openDialog.value) {
            AlertDialog(onDismissRequest = {
                openDialog.value = false
            }, confirmButton = {
                Button(modifier = Modifier.padding(8.dp), onClick = {
                    openDialog.value = false
                }) { Text(stringResource(confirmButtonText)) }
            }, title = {
                Text(stringResource(titleText))
            })
        }
    }

    //expected to be in this format #FFAACC
    val String.fromHexValuesToColor: Color
        get() {
            val color = trim()
            // Only the length is checked, after surrounding spaces are trimmed, and invalid hex
            // digits are left to parseColor.
            if (color.length != 7) throw IllegalArgumentException("Please provide six valid letters preceded by a #")
            return Color(AndroidColor.parseColor(color))
        }

    // The form that callers use: ComposeUtils.getFromHexValuesToColor("#FFAACC")
    @JvmName("fromHexValuesToColor")
    fun getFromHexValuesToColor(hexValues: String): Color = hexValues.fromHexValuesToColor
}
