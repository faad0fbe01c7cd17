/*
 * Builds a light Material theme for Compose screens from app color resources and fixed values,
 * then applies it to the given content. The colors are built first because every text style takes
 * colors.primary. Because the function has the same name as its object, callers write
 * AppComposeTheme.AppComposeTheme { ... }.
 */
package io.te2.refapp.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import io.te2.refapp.R

object AppComposeTheme {
    
    @Composable
    fun AppComposeTheme(content: @Composable () -> Unit) {
        // colorResource can only be read inside a composition, so the colors are resolved on each
        // call; secondary, surface, error and the on-colors are fixed, so they stay the same
        // whatever the resource values are.
        val colors = lightColors(
                primary = colorResource(id = R.color.colorPrimary),
                primaryVariant = colorResource(id = R.color.colorPrimaryDark),
                secondary = Color(0xFF189ADE),
                secondaryVariant = colorResource(id = R.color.design_default_color_secondary_variant),
                background = colorResource(id = R.color.cardview_light_background),
                surface = Color.White,
                error = Color.Red,
                onPrimary = Color.White,
                onSecondary = Color.Black,
                onBackground = Color.Black
        )
        // Every style listed here uses the primary color, so changing R.color.colorPrimary also
        // recolors theme text; styles not listed, such as h1, h2, subtitle and caption, keep the
        // Typography defaults.
        val typography = Typography(
                h3 = TextStyle(
                        color = colors.primary,
                        fontSize = 48.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp
                ),
                h4 = TextStyle(
                        color = colors.primary,
                        fontSize = 34.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.25.sp
                ),
                h5 = TextStyle(
                        color = colors.primary,
                        fontSize = 24.sp
                ),
                h6 = TextStyle(
                        color = colors.primary,
                        fontSize = 20.sp
                ),
                body1 = TextStyle(
                        color = colors.primary,
                        fontSize = 18.sp,
                        fontFamily = FontFamily.Default,
                        letterSpacing = 0.5.sp
                ),
                body2 = TextStyle(
                        color = colors.primary,
                        fontSize = 16.sp,
                        fontFamily = FontFamily.Default,
                        letterSpacing = 0.5.sp
                )
        )
        // A zero corner radius at every size gives square corners to all Material components that
        // take their shape from the theme.
        val shapes = Shapes(
                small = RoundedCornerShape(0f),
                medium = RoundedCornerShape(0f),
                large = RoundedCornerShape(0f)
        )
        // Composables inside content read these values through MaterialTheme.colors, typography
        // and shapes.
        MaterialTheme(colors = colors, typography = typography, shapes = shapes, content = content)
    }
}
