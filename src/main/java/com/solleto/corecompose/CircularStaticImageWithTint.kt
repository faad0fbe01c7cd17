/*
 * Draws a drawable resource as a 24dp icon centered in a 48dp filled circle, taking its tint and
 * background from the current theme unless the caller passes its own filter and color.
 */
package com.solleto.corecompose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Each default reads a theme attribute through ComposeUtils.getColorAttribute and falls back to
 * the matching color resource when the theme does not define it; passing null as filter shows the
 * drawable in its own colors.
 */
@Composable
fun CircularStaticImageWithTint(@DrawableRes painterId: Int,
                                filter: ColorFilter? = ColorFilter.tint(ComposeUtils.getColorAttribute(R.attr.colorNav, colorResource(R.color.colorNav))),
                                color: Color = ComposeUtils.getColorAttribute(R.attr.colorSecondary, colorResource(R.color.colorSecondary))) {

    // Clipping to CircleShape before background makes the fill round, and the fill modifiers after
    // the fixed 48dp size stay bounded to it.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .height(48.dp)
            .width(48.dp)
            .clip(CircleShape)
            .background(color)
            .fillMaxWidth()
            .fillMaxHeight()
    ) {
        Image(
            painter = painterResource(painterId),
            contentDescription = null,
            modifier = Modifier.height(24.dp).width(24.dp),
            colorFilter = filter)
    }
}
