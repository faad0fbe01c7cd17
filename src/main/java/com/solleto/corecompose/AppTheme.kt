/*
 * Exposes app colors as composable getters, most of which pass a theme attribute and its matching
 * color resource to ComposeUtils.getColorAttribute. It also holds a process-wide top app bar
 * color, which callers set from an ARGB int; when none has been set, the getter returns the
 * Material primary color.
 */
package com.solleto.corecompose

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

object AppTheme {
    val accentColor @Composable get() = ComposeUtils.getColorAttribute(R.attr.colorAccent, colorResource(R.color.colorAccent))
    val colorDarkHighlight @Composable get() = ComposeUtils.getColorAttribute(R.attr.colorDarkHighlight, colorResource(R.color.colorDarkHighlight))
    /**
     * Unlike its neighbours, this reads the color resource directly and does no theme attribute
     * lookup.
     */
    val colorLightHighlight @Composable get() = colorResource(R.color.colorLightHighlight)
    val errorColor @Composable get() = ComposeUtils.getColorAttribute(R.attr.colorError, colorResource(R.color.colorError))
    val textTertiaryColor @Composable get() = ComposeUtils.getColorAttribute(R.attr.textTertiary, colorResource(R.color.textTertiary))

    val navColor @Composable get() = ComposeUtils.getColorAttribute(R.attr.colorNav, colorResource(R.color.colorNav))

    /**
     * This is a plain field, not Compose state, so calling setTopAppbarColor does not by itself
     * recompose anything that already read topAppbarColor. Because AppTheme is an object, the
     * value is shared by every caller in the process.
     */
    var backingTopAppBarColor: Color? = null

    fun setTopAppbarColor(colorInt: Int) {
        backingTopAppBarColor = Color(colorInt)
    }

    // Falls back to the theme's primary color when no app bar color was set
    val topAppbarColor @Composable get() = backingTopAppBarColor ?: MaterialTheme.colors.primary
}
