/*
 * Builds the app's Material theme and provides helpers that each read one theme attribute.
 * RefAppTheme takes the colors that createMdcTheme derives from the current context's theme and
 * replaces several of them with values from the app's own attributes. It then wraps the content in
 * MaterialTheme with custom typography and shapes. Each Resources.Theme extension obtains a
 * one-element TypedArray for its attribute, reads index 0 and recycles the array before returning.
 * The composable wrappers at the end call those extensions on LocalContext's theme.
 */
@file:JvmName("AppThemeKt")

package com.solleto.corecompose

import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.themeadapter.material.createMdcTheme

@Composable
fun RefAppTheme(content: @Composable () -> Unit) {
    // Shapes takes small, medium and large in that order, giving corner radii of 4, 8 and 12 dp.
    val shapes = Shapes(
            RoundedCornerShape(4.dp),
            RoundedCornerShape(8.dp),
            RoundedCornerShape(12.dp)
    )
    // The colors component of the result is nullable, and the !! on the copy below throws if it is
    // null.
    val mdcColors = createMdcTheme(LocalContext.current, LocalLayoutDirection.current)

    // Each fallback is the context's resolved color resource wrapped in a Color. The canvas color
    // falls back to the colorCard resource, not a canvas resource.
    val colorCanvasColor = ComposeUtils.getColorAttribute(R.attr.colorCanvas, Color(LocalContext.current.getColor(R.color.colorCard)))
    val colorErrorColor = ComposeUtils.getColorAttribute(R.attr.colorError, Color(LocalContext.current.getColor(R.color.colorError)))
    val textPrimaryColor = ComposeUtils.getColorAttribute(R.attr.textPrimary, Color(LocalContext.current.getColor(R.color.textPrimary)))
    val colorSecondaryColor = ComposeUtils.getColorAttribute(R.attr.colorSecondary, Color(LocalContext.current.getColor(R.color.colorSecondary)))
    val textSecondaryColor = ComposeUtils.getColorAttribute(R.attr.textSecondary, Color(LocalContext.current.getColor(R.color.textSecondary)))

    // Override the MDC-derived colors with the app's theme attributes
    val finalColors = mdcColors.component1()!!.copy(secondary = colorSecondaryColor, background = colorCanvasColor, error = colorErrorColor, onSecondary = textSecondaryColor, onSurface = textPrimaryColor)

    // Every text style given here is colored with finalColors.primary, so text using them takes
    // the primary color unless a caller overrides it. Any style not listed keeps the Typography
    // default.
    MaterialTheme(colors = finalColors, typography = Typography(
            h3 = TextStyle(
                    fontWeight = FontWeight.Normal,
                    fontSize = 48.sp,
                    letterSpacing = 0.sp,
                    color = finalColors.primary
            ),
            h4 = TextStyle(
                    fontWeight = FontWeight.Normal,
                    fontSize = 34.sp,
                    letterSpacing = 0.25.sp,
                    color = finalColors.primary
            ),
            h5 = TextStyle(
                    fontSize = 24.sp,
                    color = finalColors.primary
            ),
            h6 = TextStyle(
                    fontSize = 20.sp,
                    color = finalColors.primary
            ),
            body1 = TextStyle(
                    fontFamily = FontFamily.Default,
                    fontSize = 18.sp,
                    letterSpacing = 0.5.sp,
                    color = finalColors.primary
            ),
            body2 = TextStyle(
                    fontFamily = FontFamily.Default,
                    fontSize = 16.sp,
                    letterSpacing = 0.5.sp,
                    color = finalColors.primary
            )
    ), shapes = shapes) {
        content()
    }
}

/**
 * The Colors receiver is ignored; the result comes only from the colorAccent resource.
 */
@Composable
fun Colors.getAccentColor() = colorResource(R.color.colorAccent)

/**
 * The block runs while the array is still open, so its result must not keep a reference to the
 * array, which is recycled right after. If the block throws, recycle is skipped.
 */
fun <T> Resources.Theme.getAttribute(@AttrRes attribute: Int, block: TypedArray.() -> T): T {
    val array = obtainStyledAttributes(intArrayOf(attribute))
    val result = block(array)
    array.recycle()
    return result
}

fun Resources.Theme.getDrawableAttribute(@AttrRes attribute: Int): Drawable {
    val array = obtainStyledAttributes(intArrayOf(attribute))
    // The !! throws a NullPointerException when the attribute does not resolve to a drawable.
    return array.getDrawable(0)!!.also {
        array.recycle()
    }
}

/**
 * TypedArray.getDimension returns pixels, converted from dp or sp as needed, and returns default
 * when the attribute is not set.
 */
fun Resources.Theme.getDimensionAttribute(@AttrRes attribute: Int, default: Float = 0f): Float {
    val array = obtainStyledAttributes(intArrayOf(attribute))
    return array.getDimension(0, default).also {
        array.recycle()
    }
}

/**
 * Returns null when the attribute is unset or is not a string.
 */
fun Resources.Theme.getStringAttribute(@AttrRes attribute: Int): String? {
    val array = obtainStyledAttributes(intArrayOf(attribute))
    return array.getString(0).also {
        array.recycle()
    }
}

/**
 * The default of 0 is a fully transparent ARGB color.
 */
fun Resources.Theme.getColorAttribute(@AttrRes attribute: Int, @ColorInt default: Int = 0): Int {
    val array = obtainStyledAttributes(intArrayOf(attribute))
    return array.getColor(0, default).also {
        array.recycle()
    }
}

/**
 * Reads LocalContext each time it is called, and the result is not remembered across
 * recompositions.
 */
@Composable
fun getDimensionAttribute(attr: Int, default: Float = 0f): Float {
    return LocalContext.current.theme.getDimensionAttribute(attr, default)
}

@Composable
fun getStringAttribute(attr: Int): String? {
    return LocalContext.current.theme.getStringAttribute(attr)
}

/**
 * The default Color is converted to an ARGB int for the lookup, and the result is wrapped back
 * into a Color, so an unset attribute yields the default, which is black unless given.
 */
@Composable
fun getColorAttribute(attr: Int, default: Color = Color.Black): Color {
    return Color(LocalContext.current.theme.getColorAttribute(attr, default.toArgb()))
}
